/*
 * Shows the music rooms that can be grouped into a party and lets the user create, join, leave or
 * dissolve one for the current room. onCreate takes the room id from preferences, with a non-empty
 * ROOM_ID intent extra taking precedence, and builds the request helpers. It then runs initView,
 * initData and initListener in that order, because the listeners use the adapter that initData
 * creates. initData sends the party-info and room-list requests. onMusicRoomSuccess refills the
 * room list that backs the adapter. onMusicPartyModel switches which action panels are visible,
 * and EventBus HomeMusicVo events are passed on to musicControlUtil.
 */
package com.obreno.kgd.music;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hjq.toast.ToastUtils;
import com.obreno.kgd.BaseActivity;
import com.obreno.kgd.R;
import com.obreno.kgd.adapter.MusicRoomPartyAdapter;
import com.obreno.kgd.bean.HomeMusicVo;
import com.obreno.kgd.bean.MusicControlBean;
import com.obreno.kgd.bean.MusicRoomVo;
import com.obreno.kgd.service.IMusicControlInterface;
import com.obreno.kgd.utils.CommRequestMusicRoom;
import com.obreno.kgd.utils.LogUtil;
import com.obreno.kgd.utils.MusicControlUtil;
import com.obreno.kgd.utils.MusicRequestUtil;
import com.obreno.kgd.utils.OnMultiClickListener;

import java.util.ArrayList;
import java.util.List;

import net.grandcentrix.tray.AppPreferences;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 狂嗨趴
 */
public class MusicPartyInfoActivity extends BaseActivity implements IMusicControlInterface, CommRequestMusicRoom.IMusicRoomResponse {
    FrameLayout flClose;
    RecyclerView rlMusicRoom;

    LinearLayout llPartyClose;
    LinearLayout llPartyOut;
    LinearLayout llPartyAdd;
    LinearLayout llCraterParty;
    TextView tvAllCheck;
    TextView tvCreate;
    LinearLayout llStats;
    TextView tvClose;
    ImageView imgClose;

    /**
     * The list handed to the adapter is only cleared and refilled in place, never replaced, and
     * each change is followed by notifyDataSetChanged.
     */
    MusicRoomPartyAdapter sheetAdapter;
    List<MusicRoomVo> musicRoomVoList;
    /**
     * mRoomId stays null if neither the stored room_id nor the intent extra supplies one.
     */
    String mRoomId, mProjectId;
    AppPreferences mPreferences;

    MusicRequestUtil musicRequestUtil;
    CommRequestMusicRoom requestMusicRoom;
    MusicControlUtil musicControlUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initAnimation();
        setContentView(R.layout.music_patry_info_layout);
        // Registration is required because the class declares a @Subscribe method, and it is
        // undone in onDestroy.
        EventBus.getDefault().register(this);
        mPreferences = new AppPreferences(this);
        mProjectId = mPreferences.getString("project_id", null);
        mRoomId = mPreferences.getString("room_id", null);
        // An empty or missing extra keeps the stored room_id rather than replacing it with an
        // empty value.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("ROOM_ID"))) {
            mRoomId = getIntent().getStringExtra("ROOM_ID");
        }

        musicRequestUtil = new MusicRequestUtil(this);
        musicControlUtil = new MusicControlUtil(this, this);
        requestMusicRoom = new CommRequestMusicRoom(this, this);
        // initView must run before the other two because both use its views, and initListener must
        // follow initData or sheetAdapter would still be null.
        initView();
        initData();
        initListener();
    }

    private void initView() {
        flClose = findViewById(R.id.fl_close);
        rlMusicRoom = findViewById(R.id.rl_music_room);

        llPartyClose = findViewById(R.id.ll_party_close);
        llPartyOut = findViewById(R.id.ll_party_out);
        llPartyAdd = findViewById(R.id.ll_party_add);
        llCraterParty = findViewById(R.id.ll_crater_party);

        tvAllCheck = findViewById(R.id.tv_all_check);
        tvCreate = findViewById(R.id.tv_create);
        llStats = findViewById(R.id.ll_stats);
        tvClose = findViewById(R.id.tv_close);
        imgClose = findViewById(R.id.img_close);
    }

    private void initListener() {
        // The close image, the frame and the close text all route through the overridden finish(),
        // so each of them plays the close transition.
        imgClose.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                finish();
            }
        });

        flClose.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                finish();
            }
        });
        tvClose.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                finish();
            }
        });
        //解散
        llPartyClose.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // Party command 2 with the current room id; the success toast and finish() run
                // right after the request is sent, not when a reply arrives.
                musicRequestUtil.requestMusicSetParty(2, mRoomId);
                ToastUtils.show("解散成功");
                finish();
            }
        });
        //加入
        llPartyAdd.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // Command 1 is sent with the current room id.
                musicRequestUtil.requestMusicSetParty(1, mRoomId);
                ToastUtils.show("加入成功");
                finish();
            }
        });
        //退出
        llPartyOut.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // Command 0 is sent with the current room id.
                musicRequestUtil.requestMusicSetParty(0, mRoomId);
                ToastUtils.show("退出成功");
                finish();
            }
        });

        sheetAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only the checkbox or the row container toggle the tapped room's selection flag;
                // other child views are ignored.
                if (view.getId() == R.id.select_party_item_cb || view.getId() == R.id.relativeLayout) {
                    MusicRoomVo partyVo = musicRoomVoList.get(position);
                    if (!partyVo.isTrue()) {
                        partyVo.setTrue(true);
                    } else {
                        partyVo.setTrue(false);
                    }

                    int is = 0;
                    for (int i = 0; i < musicRoomVoList.size(); i++) {
                        if (musicRoomVoList.get(i).isTrue()) {
                            is++;
                        }
                    }

                    if (musicRoomVoList.size() == is) {
                        tvAllCheck.setText("全选");
                    } else {
                        tvAllCheck.setText("取消");
                    }

                    // The whole list is redrawn so the toggled checkbox shows its new state.
                    sheetAdapter.notifyDataSetChanged();
                }
            }
        });

        //全选
        tvAllCheck.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // The label text also holds the mode: when it reads 全选, every room is selected and
                // the label flips to 取消; otherwise every room is cleared and the label goes back
                // to 全选.
                boolean is = false;
                if (tvAllCheck.getText().equals("全选")) {
                    tvAllCheck.setText("取消");
                    is = true;
                } else {
                    tvAllCheck.setText("全选");
                }
                for (int i = 0; i < musicRoomVoList.size(); i++) {
                    musicRoomVoList.get(i).setTrue(is);
                }
                sheetAdapter.notifyDataSetChanged();
            }
        });
        //确定创建
        tvCreate.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // Builds a comma-separated list of the selected room ids. For example, with rooms
                // 5 and 7 selected it builds "5,7," and the trailing comma is then cut to give
                // "5,7", which is sent as command 3.
                String ids = "";
                for (int i = 0; i < musicRoomVoList.size(); i++) {
                    MusicRoomVo vo = musicRoomVoList.get(i);
                    if (vo.isTrue()) {
                        ids += vo.getRoom_id() + ",";
                    }
                }
                // When nothing is selected the string stays empty, so no request is sent and the
                // user is asked to pick rooms.
                if (!TextUtils.isEmpty(ids)) {
                    ids = ids.substring(0, ids.length() - 1);
                    musicRequestUtil.requestMusicSetParty(3, ids);
                    ToastUtils.show("创建成功");
                    finish();
                } else {
                    ToastUtils.show("请选择要创建的房间");
                }
                // The id string is logged even when it is empty.
                LogUtil.error(ids);
            }
        });
    }


    /**
     * Creates the list, the layout manager and the adapter before sending any request, so a
     * room-list callback always finds musicRoomVoList and sheetAdapter in place.
     */
    private void initData() {
        musicRoomVoList = new ArrayList<>();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        sheetAdapter = new MusicRoomPartyAdapter(musicRoomVoList);
        rlMusicRoom.setLayoutManager(layoutManager);
        rlMusicRoom.setAdapter(sheetAdapter);
        setupStatusLayoutManager(StatusType.DEFAULT_STATUS, rlMusicRoom);

        musicRequestUtil.requestMusicPartyInfo(mRoomId);
        requestMusicRoom.getMusicRoomList();

    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * POSTING delivers the event on the thread that posted it. Registration happens before
     * musicControlUtil is built, so the null check covers an event that arrives in between.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onEventBusData(HomeMusicVo vo) {

        if (musicControlUtil != null) {
            musicControlUtil.setMusicControl(vo);
        }
    }

    /**
     * This screen does nothing with the playback callbacks below; only onMusicPartyModel and
     * onMusicRoomSuccess change the UI.
     */
    @Override
    public void onMusicStateInfo(int state) {

    }

    @Override
    public void onMusicNameInfo(String musicNameInfo) {

    }

    @Override
    public void onMusicArtistInfo(String musicArtistInfo) {

    }

    @Override
    public void onMusicIdInfo(int id) {

    }

    @Override
    public void onMusicPicUrlInfo(String url) {

    }

    @Override
    public void onMusicChannelOpen() {

    }

    @Override
    public void onMusicChannelClose() {

    }

    @Override
    public void onMusicPartyModel(int type, String partyRoomId) {
        // Updates for other rooms are ignored; partyRoomId must be non-null because equals is
        // called on it.
        if (!partyRoomId.equals(mRoomId)) {
            return;
        }

        // Type 0 shows only the create panel. Type 1 shows join and dissolve plus the status area.
        // Type 2 shows dissolve and leave plus the status area. Any other type leaves the panels
        // as they are.
        if (type == 0) {
            llPartyAdd.setVisibility(View.GONE);
            llPartyClose.setVisibility(View.GONE);
            llPartyOut.setVisibility(View.GONE);
            llCraterParty.setVisibility(View.VISIBLE);
            llStats.setVisibility(View.GONE);
            LogUtil.error("解散party=" + type);
        } else if (type == 1) {
            llPartyAdd.setVisibility(View.VISIBLE);
            llPartyClose.setVisibility(View.VISIBLE);
            llPartyOut.setVisibility(View.GONE);
            llCraterParty.setVisibility(View.GONE);
            llStats.setVisibility(View.VISIBLE);
            LogUtil.error("加入party=" + type);
        } else if (type == 2) {
            llPartyAdd.setVisibility(View.GONE);
            llPartyClose.setVisibility(View.VISIBLE);
            llPartyOut.setVisibility(View.VISIBLE);
            llCraterParty.setVisibility(View.GONE);
            llStats.setVisibility(View.VISIBLE);
            LogUtil.error("退出party=" + type);
        }
    }

    @Override
    public void onMusicRoomSuccess(List<MusicControlBean.ReBean> list) {
        try {
            // The previous entries and their selection flags are dropped, and each room becomes a
            // fresh MusicRoomVo holding only its id and name.
            musicRoomVoList.clear();
            for (int i = 0; i < list.size(); i++) {
                MusicRoomVo vo = new MusicRoomVo();
                vo.setRoom_id(list.get(i).getRoom_id());
                vo.setRoom_name(list.get(i).getRoom_name());
                musicRoomVoList.add(vo);

            }
            sheetAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * On error the list keeps whatever it held before.
     */
    @Override
    public void onMusicRoomError() {

    }

    @Override
    public void onMusicSourceAndId(int source,int id){

    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(activityCloseEnterAnimation, activityCloseExitAnimation);
    }

}
