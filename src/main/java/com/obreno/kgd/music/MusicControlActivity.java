/*
 * Shows one row per music room with playback controls, sends each user action to the server as a
 * command, and merges pushed player state back into the rows. The room list comes from
 * CommRequestMusicRoom, whose callbacks rebuild mMusicList, the list the adapter draws from. Each
 * row action sets allPos and mRoomId before calling toOperateDevice, which reads both to choose
 * the target room and the row to update when the server answers with code 1. Pushed updates arrive
 * as HomeMusicVo JSON on the EventBus and are matched to rows by room_id.
 */
package com.obreno.kgd.music;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hjq.toast.ToastUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.obreno.kgd.BaseActivity;
import com.obreno.kgd.R;
import com.obreno.kgd.adapter.MusicControlAdapter;
import com.obreno.kgd.bean.DqfResponse;
import com.obreno.kgd.bean.HomeMusicVo;
import com.obreno.kgd.bean.MusicControlBean;
import com.obreno.kgd.bean.SelectPartyBean;
import com.obreno.kgd.bean.ShareRoomLists;
import com.obreno.kgd.callback.EncryptCallback;
import com.obreno.kgd.home.HomeActivity;
import com.obreno.kgd.utils.CommRequestMusicRoom;
import com.obreno.kgd.utils.Constant;
import com.obreno.kgd.utils.LogUtil;
import com.obreno.kgd.utils.OnMultiClickListener;
import com.obreno.kgd.utils.PortUtils;
import com.obreno.kgd.view.CommonToolbar;
import com.obreno.kgd.view.SelectPartyUtils;

import java.util.ArrayList;
import java.util.List;

import net.grandcentrix.tray.AppPreferences;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * Implements IMusicRoomResponse so that the musicRoom helper built in onCreate reports the room
 * list to onMusicRoomSuccess and failures to onMusicRoomError.
 */
public class MusicControlActivity extends BaseActivity implements CommRequestMusicRoom.IMusicRoomResponse {
    SmartRefreshLayout smartRefresh;
    private RecyclerView mMc_review;
    private MusicControlAdapter mAdapter;
    /**
     * The same list instance is handed to the adapter, so it is cleared and refilled in place
     * rather than replaced; replacing it would leave the adapter drawing the old rows.
     */
    private List<ShareRoomLists.ReBean> mMusicList = new ArrayList<>();

    private AppPreferences mPreferences;
    /**
     * mRoom_id holds the room stored in preferences, while mRoomId is the room the next command
     * targets and is overwritten by every row action.
     */
    private String mRoom_id;
    private String mRoomId;
    private String mProject_id;
    private String mEmployee_id;
    private String mEmployee_name;

    /**
     * Room names and party choices are rebuilt together with mMusicList in onMusicRoomSuccess, in
     * the same order.
     */
    ArrayList<String> mStringList = new ArrayList<String>();
    private List<SelectPartyBean> mPartyBeans = new ArrayList<>();
    /**
     * Index of the row last acted on; toOperateDevice reads it when it sends a request to pick the
     * row its success callback updates.
     */
    private int allPos;

    CommRequestMusicRoom musicRoom;

    CommonToolbar commonToolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_music_control);
        // EventBus throws when the same subscriber registers twice, so registration is skipped if
        // it has already happened.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        mPreferences = new AppPreferences(this);
        // Must exist before initView and initData, because initData calls getMusicRoomList on it
        // and the refresh listener calls initData again.
        musicRoom = new CommRequestMusicRoom(this, this);
        // Views, the adapter and smartRefresh are created before initData starts the request,
        // because the response callbacks use mAdapter and smartRefresh.
        initView();
        initData();
    }

    private void initView() {
        try {
            commonToolbar = findViewById(R.id.common_toolbar);
            // The right toolbar button goes to HomeActivity and finishes this screen instead of
            // leaving it on the back stack.
            commonToolbar.getLlRightOne().setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View v) {
                    Intent intent = new Intent(MusicControlActivity.this, HomeActivity.class);
                    startActivity(intent);
                    finish();
                }
            });
            Button mc_btn_party = findViewById(R.id.mc_btn_party);
            // The party button is hidden when Constant.isVersion530 is set.
            if (Constant.isVersion530) {
                mc_btn_party.setVisibility(View.GONE);
            } else {
                mc_btn_party.setVisibility(View.VISIBLE);
            }
            mc_btn_party.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View v) {
                    // Passes the shared mPartyBeans list, which stays empty until
                    // onMusicRoomSuccess has filled it.
                    new SelectPartyUtils(MusicControlActivity.this, mRoom_id, mEmployee_id, mEmployee_name, mPartyBeans);
                }
            });

            Button mc_btn_close = findViewById(R.id.mc_btn_close);
            mc_btn_close.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View v) {
                    // Resets the target to the stored room, so close_all is not sent to whichever
                    // row was touched last.
                    mRoomId = mPreferences.getString("room_id", null);
                    toAllClose();
                }
            });
            mMc_review = findViewById(R.id.mc_review);
            musicControlReviewAdapter();

            smartRefresh = findViewById(R.id.smart_refresh);
            // Only pull-to-refresh is enabled; a refresh reruns initData, and both room-list
            // callbacks end it with finishRefresh.
            smartRefresh.setEnableLoadMore(false);
            smartRefresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
                @Override
                public void onLoadMore(RefreshLayout refreshLayout) {
                }

                @Override
                public void onRefresh(RefreshLayout refreshLayout) {
                    initData();
                }
            });
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Sends close_all and marks every row as off and paused (player state 4) at once, without
     * waiting for the server response.
     */
    private void toAllClose() {
        toOperateDevice("close_all", 0);
        for (int i = 0; i < mMusicList.size(); i++) {
            mMusicList.get(i).setUpState(0);
            mMusicList.get(i).setPlayerInfoState(1);
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * The layout manager and adapter are created only once, while the click and change listeners
     * are set again on every call.
     */
    private void musicControlReviewAdapter() {
        if (mAdapter == null) {
            GridLayoutManager gridLayoutManager;
            // Two columns on tablets, one on other devices.
            if (PortUtils.isTabletDevice) {
                gridLayoutManager = new GridLayoutManager(MusicControlActivity.this, 2);
            } else {
                gridLayoutManager = new GridLayoutManager(MusicControlActivity.this, 1);
            }
            mMc_review.setLayoutManager(gridLayoutManager);
            mAdapter = new MusicControlAdapter(R.layout.music_control_item_layout, mMusicList);
            mMc_review.setAdapter(mAdapter);
        }
        // Each handler sets allPos and mRoomId before it sends a command, because toOperateDevice
        // takes the room and the row from those fields.
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                allPos = position;
                mRoomId = mMusicList.get(position).getRoom_id();
                int playerInfoState = mMusicList.get(position).getPlayerInfoState();
                int upState = mMusicList.get(position).getUpState();
                int party_model = mMusicList.get(position).getPartyModel();
                // While a row is off (upState 0), all of its buttons are ignored, including the
                // party info button.
                if (upState == 0) return;
                switch (view.getId()) {
                    case R.id.img_party:
                        Intent partyIntent = new Intent(MusicControlActivity.this, MusicPartyInfoActivity.class);
                        partyIntent.putExtra("ROOM_ID", mRoomId);
                        startActivity(partyIntent);
                        LogUtil.error("mRoomId=" + mRoom_id);

                        break;
                    case R.id.music_control_backward:
                        toOperateDevice("up", 0);
                        break;
                    case R.id.music_control_play:
                        // Play and pause are blocked with a toast while the row's party mode is 2.
                        if (party_model == 2) {
                            ToastUtils.show(getResources().getString(R.string.MUSIC_PARTY));
                        } else {
                            // State 3 is what a successful play sets, so a row in state 3 gets
                            // pause; any other state gets play.
                            if (playerInfoState == 3) {
                                //暂停
                                toOperateDevice("pause", 0);
                            } else {
                                toOperateDevice("play", 0);
                            }
                        }
                        break;
                    case R.id.music_control_forward:
                        toOperateDevice("down", 0);
                        break;
                    case R.id.volume_add:
                        toOperateDevice("volume_up", 0);
                        break;
                    case R.id.volume_cut:
                        toOperateDevice("volume_down", 0);
                        break;
                    case R.id.play_music_loop:
                        // Cycles the play mode 0 → 1 → 2 → 0 by sending the next mode as the
                        // value, and the toast names the new mode. Any other mode value sends
                        // nothing. The row's own mode changes only in the success callback.
                        if (mMusicList.get(position).getPlayMode() == 0) {
                            ToastUtils.show("随机播放");
                            toOperateDevice("set_play_mode", 1);
                        } else if (mMusicList.get(position).getPlayMode()==1) {
                            ToastUtils.show("单曲循环");
                            toOperateDevice("set_play_mode", 2);
                        }else if (mMusicList.get(position).getPlayMode()==2){
                            ToastUtils.show("列表循环");
                            toOperateDevice("set_play_mode", 0);
                        }
                        break;
                }
            }
        });

        // The seek bar, play-time slider and power switch inside a row report here, each with the
        // row position.
        mAdapter.setOnItemChangeListener(new MusicControlAdapter.OnItemChangeListener() {
            @Override
            public void onItemSeekBarListener(int progress, ShareRoomLists.ReBean rollInfo, int position) {
                allPos = position;
                mRoomId = mMusicList.get(position).getRoom_id();
                // The slider progress becomes the request's value parameter, for example 40 gives
                // value=40.
                toOperateDevice("setVolumeCmd", progress);
            }

            @Override
            public void onItemPlayTimerListener(int progress, ShareRoomLists.ReBean rollInfo, int position) {
                allPos = position;
                mRoomId = mMusicList.get(position).getRoom_id();
                toOperateDevice("set_play_time", progress);
            }

            @Override
            public void onItemCheckedListener(boolean isChecked, ShareRoomLists.ReBean rollInfo, int position) {
                allPos = position;
                mRoomId = mMusicList.get(position).getRoom_id();
                // The switch state chooses between the power_on and power_off commands.
                if (isChecked) {
                    //开机
                    toOperateDevice("power_on", 0);
                } else {
                    //关机
                    toOperateDevice("power_off", 0);
                }
            }
        });
    }

    /**
     * Runs on start and on every refresh, so it also resets mRoomId to the stored room before
     * reloading the list.
     */
    private void initData() {
        mRoom_id = mPreferences.getString("room_id", null);
        mRoomId = mPreferences.getString("room_id", null);
        mProject_id = mPreferences.getString("project_id", null);
        mEmployee_id = mPreferences.getString("employee_id", null);
        mEmployee_name = mPreferences.getString("employee_name", null);
        musicRoom.getMusicRoomList();
    }

    /**
     * Posts a share request for room_id with albumId fixed at 0 and the current mRoomId as
     * c_room_id; the response body is not read.
     */
    private void toShareMusic(String room_id, int id) {
        String url = PortUtils.API_URL + PortUtils.GET_SHARE_MUSIC;
        HttpParams httpParams = new HttpParams();
        httpParams.put("room_id", room_id, new boolean[0]);
        httpParams.put("employee_id", mEmployee_id, new boolean[0]);
        httpParams.put("id", id, new boolean[0]);
        httpParams.put("albumId", 0, new boolean[0]);
        httpParams.put("employee_name", mEmployee_name, new boolean[0]);
        httpParams.put("c_room_id", mRoomId, new boolean[0]);
        OkGo.<DqfResponse>post(url).tag(this).params(httpParams).execute(new EncryptCallback<DqfResponse>() {
            @Override
            public void onSuccess(Response<DqfResponse> response) {
            }
        });
    }

    /**
     * Posts operation_command for mRoomId. Only setVolumeCmd, set_play_time and set_play_mode
     * carry a value: set_play_mode with 2 sends value=2, while power_on sends no value.
     */
    private void toOperateDevice(String command, int progress) {
        String url = PortUtils.API_URL + PortUtils.GET_CURRENT_MUSIC_INFO;
        HttpParams httpParams = new HttpParams();
        httpParams.put("employee_id", mEmployee_id, new boolean[0]);
        httpParams.put("room_id", mRoomId, new boolean[0]);
        httpParams.put("operation_command", command, new boolean[0]);
        httpParams.put("employee_name", mEmployee_name, new boolean[0]);
        if ("setVolumeCmd".equals(command) || "set_play_time".equals(command)||"set_play_mode".equals(command)) {
            httpParams.put("value", progress, new boolean[0]);
        }
        // The row and room are taken when the request is sent, so the callback updates the row
        // the command was for.
        final ShareRoomLists.ReBean row = allPos >= 0 && allPos < mMusicList.size() ? mMusicList.get(allPos) : null;
        final String roomId = mRoomId;
        OkGo.<DqfResponse>post(url).tag(this).params(httpParams).execute(new EncryptCallback<DqfResponse>() {
            @Override
            public void onSuccess(Response<DqfResponse> response) {
                // Rows change only when the response code is 1. row is null when allPos was out of
                // range at send time, for example after a reload shortened the list.
                if (response.body().code == 1 && row != null) {
                    // After power_on the callback asks the same room for music_info. It does this
                    // by swapping mRoomId to the captured room for the nested call and then
                    // restoring it, so a target chosen since then is kept. The nested call
                    // captures its row from allPos as it stands at that moment.
                    if (command.equals("power_on")) {
                        row.setUpState(1);
                        String current = mRoomId;
                        mRoomId = roomId;
                        toOperateDevice("music_info", 0);
                        mRoomId = current;
                    }
                    if (command.equals("power_off")) row.setUpState(0);
                    if (command.equals("pause"))
                        row.setPlayerInfoState(4);
                    if (command.equals("play"))
                        row.setPlayerInfoState(3);
                    // The local value is set to the number that was sent, not to anything read
                    // from the response.
                    if (command.equals("setVolumeCmd")) row.setVolume(progress);
                    if (command.equals("set_play_time")) row.setPlayTime(progress);
                    if (command.equals("set_play_mode"))
                        row.setPlayMode(progress);
                    // Redraws every row, including for commands that change no field, such as up,
                    // down or close_all.
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        // Matches the registration in onCreate, so events stop reaching a destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Delivered on the main thread, where runOnUiThread runs its Runnable immediately.
     * vo.getData() is JSON with room_id and a music_list object that holds arg plus either a
     * notify or an ack name.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusData(HomeMusicVo vo) {
        try {
            if (!TextUtils.isEmpty(vo.getData())) {
                JSONObject jsonObject = new JSONObject(vo.getData());
                String room_id = jsonObject.optString("room_id", "");
                JSONObject music_list = jsonObject.optJSONObject("music_list");
                // Messages whose music_list has no arg are dropped before any row changes.
                if (!music_list.has("arg")) return;
                JSONObject arg = music_list.optJSONObject("arg");

                if (music_list.has("notify")) {
                    for (int i = 0; i < mMusicList.size(); i++) {
                        // Every row whose room_id matches is updated and redrawn with payload 1;
                        // messages for rooms not in the list change nothing.
                        if (mMusicList.get(i).getRoom_id().equals(room_id)) {
                            String notify = music_list.optString("notify");
                            if ("player.volume".equals(notify)) {
                                int volume = arg.optInt("volume");
                                LogUtil.error(volume + "=volume");
                                mMusicList.get(i).setVolume(volume);
                            } else if ("player.info".equals(notify)) {
                                onShowMusicInfo(mMusicList.get(i), arg, -1);
                            } else if ("channel.state".equals(notify)) {
                                // A channel state of 0 clears the track through
                                // onMusicChannelClose; any other value is stored as upState.
                                int state = arg.optInt("state", 0);
                                if (state == 0) {
                                    onMusicChannelClose(mMusicList.get(i), state);
                                } else {
                                    mMusicList.get(i).setUpState(state);
                                }
                            } else if ("player.state".equals(notify)) {
                                // A missing state defaults to 3, which the play button treats as
                                // playing.
                                int state = arg.optInt("state", 3);
                                mMusicList.get(i).setPlayerInfoState(state);
                            } else if ("party.info".equals(notify)) {
                                int state = arg.optInt("state", 0);
                                mMusicList.get(i).setPartyModel(state);
                            }
                            int finalI = i;
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mAdapter.notifyItemChanged(finalI, 1);
                                }
                            });
                        }
                    }
                }
                if (music_list.has("ack")) {
                    String ack = music_list.optString("ack");
                    // channel.info carries a full snapshot: the channel state plus optional
                    // partyInfo and playerInfo objects.
                    if ("channel.info".equals(ack)) {
                        int state = arg.optInt("state", 0);
                        for (int i = 0; i < mMusicList.size(); i++) {
                            if (mMusicList.get(i).getRoom_id().equals(room_id)) {
                                if (state == 0) {
                                    onMusicChannelClose(mMusicList.get(i), state);
                                } else {
                                    mMusicList.get(i).setUpState(state);
                                    if (arg.has("partyInfo")) {
                                        JSONObject partyInfo = arg.optJSONObject("partyInfo");
                                        int partystate = partyInfo.optInt("state");
                                        mMusicList.get(i).setPartyModel(partystate);
                                    }
                                    if (arg.has("playerInfo")) {
                                        JSONObject playerInfo = arg.optJSONObject("playerInfo");
                                        // Passes the channel state, so onShowMusicInfo also stores
                                        // it as upState.
                                        onShowMusicInfo(mMusicList.get(i), playerInfo, state);
                                    }
                                }
                                int finalI = i;
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        mAdapter.notifyItemChanged(finalI, 1);
                                    }
                                });
                            }
                        }
                    } else if ("player.info".equals(ack)) {
                        for (int i = 0; i < mMusicList.size(); i++) {
                            if (mMusicList.get(i).getRoom_id().equals(room_id)) {
                                // Passes 1, so a player.info ack also marks the row as on, unlike
                                // the notify case, which passes -1 and leaves upState alone.
                                onShowMusicInfo(mMusicList.get(i), arg, 1);
                                int finalI = i;
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        mAdapter.notifyItemChanged(finalI, 1);
                                    }
                                });
                            }
                        }
                    }
                }
            }
        } catch (Exception exception) {
            // Any parse or lookup exception is printed and swallowed, so rows updated before the
            // failure keep their new values.
            exception.printStackTrace();
        }
    }

    /**
     * The second argument is stored as upState; both callers pass 0, so the row ends up off,
     * paused (state 4), with empty track text, picture and times.
     */
    public void onMusicChannelClose(ShareRoomLists.ReBean rollInfo, int partyModel) {
        rollInfo.setPlayerInfoState(4);
        rollInfo.setName("");
        rollInfo.setArtist("");
        rollInfo.setAlbum("");
        rollInfo.setPicUrl("");
        rollInfo.setPlayTime(0);
        rollInfo.setDuration(0);
        rollInfo.setUpState(partyModel);
    }

    /**
     * Copies player fields with defaults; musicState -1 leaves upState alone. For
     * {"name":"A","state":4} the row gets name A, id 0, volume -1, state 4, empty artist, album
     * and picture, times 0 and play mode 0.
     */
    public void onShowMusicInfo(ShareRoomLists.ReBean rollInfo, JSONObject playerInfo, int musicState) {
        rollInfo.setName(playerInfo.optString("name", ""));
        rollInfo.setId(playerInfo.optInt("id", 0));
        rollInfo.setVolume(playerInfo.optInt("volume", -1));
        rollInfo.setPlayerInfoState(playerInfo.optInt("state", 3));
        if (musicState != -1) {
            rollInfo.setUpState(musicState);
        }
        rollInfo.setPicUrl(playerInfo.optString("picUrl", ""));
        rollInfo.setArtist(playerInfo.optString("artist", ""));
        rollInfo.setAlbum(playerInfo.optString("album", ""));
        rollInfo.setPlayTime(playerInfo.optInt("playTime"));
        rollInfo.setDuration(playerInfo.optInt("duration"));
        rollInfo.setPlayMode(playerInfo.optInt("playMode"));
    }

    @Override
    public void onMusicRoomSuccess(List<MusicControlBean.ReBean> musicList) {
        // Null or empty results only stop the refresh and keep the rows already shown.
        try {
            smartRefresh.finishRefresh();
            if (musicList != null && musicList.size() > 0) {
                mStringList.clear();
                mPartyBeans.clear();
                mMusicList.clear();
                // New rows carry only room_id and room_name; player fields keep their defaults
                // until push messages fill them.
                for (int i = 0; i < musicList.size(); i++) {
                    MusicControlBean.ReBean reBean = musicList.get(i);
                    ShareRoomLists.ReBean shareRoomLists = new ShareRoomLists.ReBean();
                    shareRoomLists.setRoom_id(reBean.getRoom_id());
                    shareRoomLists.setRoom_name(reBean.getRoom_name());
                    mMusicList.add(shareRoomLists);
                }

                // Party choices mirror the room list in the same order, each starting unselected.
                for (int i = 0; i < musicList.size(); i++) {
                    SelectPartyBean selectPartyBean = new SelectPartyBean();

                    mStringList.add(musicList.get(i).getRoom_name());
                    selectPartyBean.setName(musicList.get(i).getRoom_name());
                    selectPartyBean.setId(musicList.get(i).getRoom_id());
                    selectPartyBean.setTrue(false);
                    mPartyBeans.add(selectPartyBean);
                }
                mAdapter.notifyDataSetChanged();
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    @Override
    public void onMusicRoomError() {
        // Only the refresh indicator is stopped; the rows already shown stay as they were.
        smartRefresh.finishRefresh();
    }
}
