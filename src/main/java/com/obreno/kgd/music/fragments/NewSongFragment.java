/*
 * Shows a two-pane song browser: a left list of category buttons and a right, paged list of songs
 * for the selected button. Requests go out as HTTP posts whose reply bodies are not read here. The
 * lists come back as socket messages to getWebSocketNewSongData, which matches the message id
 * against PortUtils.sNewSongID for the buttons and PortUtils.mGlobalNewSongButtonID for the songs.
 * Parsed data is handed to mHandler, which builds or refreshes the adapters and, once the buttons
 * arrive, asks for the first button's songs. The begin offset and the selected button id are
 * shared by refresh, load-more, button clicks and playback.
 */
package com.obreno.kgd.music.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.obreno.kgd.APP;
import com.obreno.kgd.BaseLazyFragment;
import com.obreno.kgd.R;
import com.obreno.kgd.adapter.GlobalMusicListAdapter;
import com.obreno.kgd.adapter.MusicGlobalButtonAdapter;
import com.obreno.kgd.bean.DqfResponse;
import com.obreno.kgd.bean.GlobalMusicListBean;
import com.obreno.kgd.bean.MusicGlobalButtonListBean;
import com.obreno.kgd.bean.MusicVo;
import com.obreno.kgd.callback.EncryptCallback;
import com.obreno.kgd.music.MusicAddSongSheetActivity;
import com.obreno.kgd.music.PlayMusicActivity;
import com.obreno.kgd.service.WebSocKetUtil;
import com.obreno.kgd.service.WebSocketNewSongInterface;
import com.obreno.kgd.utils.Constant;
import com.obreno.kgd.utils.GsonUtils;
import com.obreno.kgd.utils.OnMultiAdapterClickListener;
import com.obreno.kgd.utils.PortUtils;

import java.util.ArrayList;
import java.util.List;

import net.grandcentrix.tray.AppPreferences;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Serves both as the socket listener for new-song data and as the listener for the
 * add-to-song-sheet button in each song row.
 */
public class NewSongFragment extends BaseLazyFragment implements WebSocketNewSongInterface, GlobalMusicListAdapter.OnAddSongSheetClickListener {

    private Context mContext;
    private RecyclerView mNew_song_right_review;
    private View mView;
    /**
     * Offset of the first song to request. A value of 0 means a fresh page whose results replace
     * the list; anything else appends. It is also sent with the button-list request and checked
     * when the button list is rebuilt.
     */
    private int begin = 0;
    private RecyclerView mNew_song_left_review;
    private SmartRefreshLayout mNew_song_refreshLayout;
    private String mA_device_input_id, mA_device_output_id, mEmployee_id, mRoom_id;
    private MusicGlobalButtonListBean mMusicGlobalButtonListBean;
    private MusicGlobalButtonAdapter mMusicGlobalButtonAdapter;
    /**
     * Backing list shared with the button adapter, so it is changed in place and then notified
     * instead of being replaced.
     */
    private List<MusicGlobalButtonListBean.NodeListBean> mGlobalButtonNodeList = new ArrayList<>();
    /**
     * Backing list shared with the song adapter; refresh and button clicks clear it and socket
     * song pages append to it.
     */
    private List<GlobalMusicListBean.NodeListBean> mMusicList = new ArrayList<>();
    private GlobalMusicListAdapter mGlobalMusicListAdapter;
    private GlobalMusicListBean mGlobalMusicListBean;
    private AppPreferences mPreferences;
    /**
     * True when the page is opened to pick a song. It chooses which stored device ids are used and
     * makes a song click return the song's URL instead of playing it.
     */
    boolean isSelectMusic;


    public NewSongFragment() {
    }

    public NewSongFragment(boolean isSelectMusic) {
        this.isSelectMusic = isSelectMusic;
        // Kept in the arguments, so a page that the system rebuilds through the constructor
        // above gets the mode back in onAttach.
        Bundle arguments = new Bundle();
        arguments.putBoolean(Constant.IS_SELECT_MUSIC, isSelectMusic);
        setArguments(arguments);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        // Read before super.onAttach, so the mode is already in place when onCreateView runs
        // initData.
        isSelectMusic = requireArguments().getBoolean(Constant.IS_SELECT_MUSIC);
        mContext = context;
        super.onAttach(context);
    }


    @SuppressLint("ResourceAsColor")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = View.inflate(mContext, R.layout.fragment_new_song, null);
        // Registered before any request is sent, so the socket replies triggered by initData reach
        // this fragment.
        WebSocKetUtil.setNewSongDataLislener(this);
        // initView must run before initData, because initData's adapter setup uses the
        // RecyclerViews found here.
        initView();
        initData();
        return mView;

    }


    private void initView() {
        mNew_song_refreshLayout = mView.findViewById(R.id.new_song_refreshLayout);
        mNew_song_right_review = mView.findViewById(R.id.new_song_right_review);
        mNew_song_left_review = mView.findViewById(R.id.new_song_left_review);

        // Content is blocked while a refresh or load is pending; the socket handler ends both
        // states with finishRefresh and finishLoadMore when a song page arrives.
        mNew_song_refreshLayout.setDisableContentWhenRefresh(true);
        mNew_song_refreshLayout.setDisableContentWhenLoading(true);
        mNew_song_refreshLayout.setEnableAutoLoadMore(true);

        mNew_song_refreshLayout.setOnRefreshListener(refreshLayout -> {
            // A pull to refresh drops the loaded songs and asks for the first page of the current
            // button again.
            mMusicList.clear();
            begin = 0;

            toGlobalRightListData();
        });

        //底部加载
        mNew_song_refreshLayout.setOnLoadMoreListener(refreshLayout -> {
            // Example: with 15 songs loaded, the next request starts at begin 15.
            begin = mMusicList.size();
            toGlobalRightListData();
        });

    }

    private void initData() {
        mPreferences = new AppPreferences(APP.getContext());

        // Pick mode uses the device ids stored under the Constant keys; normal mode uses the plain
        // preference keys.
        if (isSelectMusic) {
            mA_device_input_id = mPreferences.getString(Constant.NEW_A_DEVICE_INPUT_ID, null);
            mA_device_output_id = mPreferences.getString(Constant.NEW_A_DEVICE_OUTPUT_ID, null);
        } else {
            mA_device_input_id = mPreferences.getString("a_device_input_id", null);
            mA_device_output_id = mPreferences.getString("a_device_output_id", null);
        }
        mEmployee_id = mPreferences.getString("employee_id", null);
        mRoom_id = mPreferences.getString("room_id", null);
        // Only the button list is requested here; the first song page follows once the buttons
        // come back over the socket.
        toMusicListData();//推送左部按钮的数据
        toGlobalRightListAdapter();//显示右边歌曲的列表数据
    }

    /**
     * Asks for up to 15 songs of the selected button, starting at begin, with type 2. The answer
     * arrives through getWebSocketNewSongData, since the HTTP reply body is not read.
     */
    private void toGlobalRightListData() {
        HttpParams params = new HttpParams();
        params.put("a_device_input_id", mA_device_input_id);
        params.put("a_device_output_id", mA_device_output_id);
        params.put("employee_id", mEmployee_id);
        params.put("operation_command", "read_music_list");
        params.put("room_id", mRoom_id);
        params.put("begin", begin);
        params.put("type", 2);
        params.put("size", 15);
        // The selected button id lives in PortUtils, and the socket handler compares against the
        // same value to recognise the song reply.
        params.put("id", PortUtils.mGlobalNewSongButtonID);

        OkGo.<DqfResponse>post(PortUtils.API_URL + PortUtils.OPERATE_DEVICE)
                .tag(this)
                .params(params)
                .execute(new EncryptCallback<DqfResponse>() {
                    @Override
                    public void onSuccess(Response<DqfResponse> response) {
                    }
                });

    }

    //推送左部按钮的数据
    private void toMusicListData() {
        // Same request shape as the song request, but keyed by PortUtils.sNewSongID, which the
        // socket handler treats as the button list.
        HttpParams params = new HttpParams();
        params.put("a_device_input_id", mA_device_input_id);
        params.put("a_device_output_id", mA_device_output_id);
        params.put("employee_id", mEmployee_id);
        params.put("operation_command", "read_music_list");
        params.put("room_id", mRoom_id);
        params.put("begin", begin);
        params.put("type", 2);
        params.put("size", 15);
        params.put("id", PortUtils.sNewSongID);

        OkGo.<DqfResponse>post(PortUtils.API_URL + PortUtils.OPERATE_DEVICE)
                .tag(this)
                .params(params)
                .execute(new EncryptCallback<DqfResponse>() {
                    @Override
                    public void onSuccess(Response<DqfResponse> response) {

                    }
                });

    }

    /**
     * Moves adapter work onto the thread that created the fragment, whichever thread delivers the
     * socket data. Message 6666 means the buttons are parsed, so they are shown and the first
     * button's songs are requested. Message 8888 means songs were appended to mMusicList.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 6666:
                    toMusicLeftAdapter();
                    toGlobalRightListData();
                    break;
                case 8888:
                    mGlobalMusicListAdapter.notifyDataSetChanged();
                    break;
            }
        }
    };

    /**
     * Builds the button list once, with a vertical divider. Later calls reuse the adapter,
     * clearing its items first when begin is 0 and appending otherwise.
     */
    private void toMusicLeftAdapter() {
        if (mMusicGlobalButtonAdapter == null) {
            LinearLayoutManager manager = new LinearLayoutManager(mContext);
            //设置布局管理器
            mNew_song_left_review.setLayoutManager(manager);
            //设置 分隔线
            DividerItemDecoration divider = new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL);
            // getDrawable on Context exists from API 21; older releases go through Resources.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                divider.setDrawable(mContext.getDrawable(R.drawable.divider_button_18));
            } else {
                divider.setDrawable(mContext.getResources().getDrawable(R.drawable.divider_button_18));
            }
            //添加类分隔
            mNew_song_left_review.addItemDecoration(divider);
            mGlobalButtonNodeList.addAll(mMusicGlobalButtonListBean.getNodeList());
            mMusicGlobalButtonAdapter = new MusicGlobalButtonAdapter(R.layout.music_list_button_item, mGlobalButtonNodeList);
            mNew_song_left_review.setAdapter(mMusicGlobalButtonAdapter);

        } else {
            if (begin == 0) {
                mGlobalButtonNodeList.clear();
            }
            mGlobalButtonNodeList.addAll(mMusicGlobalButtonListBean.getNodeList());
            mMusicGlobalButtonAdapter.notifyDataSetChanged();
        }
        // The click listener is set again on each call, replacing the previous one.
        mMusicGlobalButtonAdapter.setOnItemClickListener(new OnMultiAdapterClickListener() {
            @Override
            public void onMultiClick(BaseQuickAdapter adapter, View view, int position) {
                // Exactly one button is marked with status 1, the clicked one. For example,
                // clicking position 2 of 4 gives statuses 0, 0, 1, 0.
                for (int i = 0; i < mGlobalButtonNodeList.size(); i++) {
                    if (i == position) {
                        mGlobalButtonNodeList.get(i).setButtonStatus(1);
                    } else {
                        mGlobalButtonNodeList.get(i).setButtonStatus(0);
                    }
                }
                // The old songs are cleared and shown empty right away. Then begin and the
                // selected id are reset, so the next socket reply is taken as the first page of
                // the new button.
                mMusicList.clear();
                mGlobalMusicListAdapter.notifyDataSetChanged();
                begin = 0;
                PortUtils.mGlobalNewSongButtonID = mGlobalButtonNodeList.get(position).getId();
                toGlobalRightListData();
                adapter.notifyDataSetChanged();
            }
        });

    }

    private void toGlobalRightListAdapter() {
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        //设置布局管理器
        mNew_song_right_review.setLayoutManager(manager);

        // The adapter is given mMusicList itself, so songs added by the socket handler show up
        // once the 8888 message notifies it.
        mGlobalMusicListAdapter = new GlobalMusicListAdapter(R.layout.global_music_item_layout, mMusicList, isSelectMusic);

        mNew_song_right_review.setAdapter(mGlobalMusicListAdapter);
        // The add-to-sheet button in a row is routed to setAddSongSheetClickListener.
        mGlobalMusicListAdapter.setOnClickListener(this::setAddSongSheetClickListener);
        mGlobalMusicListAdapter.setOnItemClickListener(new OnMultiAdapterClickListener() {
            @Override
            public void onMultiClick(BaseQuickAdapter adapter, View view, int position) {
                // In pick mode, the chosen song's URL is posted on the EventBus and the hosting
                // activity is closed; otherwise the song is played on the device.
                if (isSelectMusic) {
                    EventBus.getDefault().post(new MusicVo("MusicListItemActivity", mMusicList.get(position).getUrl()));
                    getActivity().finish();
                } else {
                    toPlayMusic(position);
                }
            }
        });

    }

    private void toPlayMusic(int position) {
        int id = mMusicList.get(position).getId();
        // The chosen song id is stored under MusicListID in the app preferences.
        mPreferences.put("MusicListID", mMusicList.get(position).getId());
        HttpParams params = new HttpParams();
        params.put("a_device_input_id", mA_device_input_id);
        params.put("a_device_output_id", mA_device_output_id);
        params.put("employee_id", mEmployee_id);
        params.put("operation_command", "play_music");
        params.put("room_id", mRoom_id);
        // albumId is the currently selected left button.
        params.put("albumId", PortUtils.mGlobalNewSongButtonID);
        params.put("id", id);
        OkGo.<DqfResponse>post(PortUtils.API_URL + PortUtils.OPERATE_DEVICE)
                .tag(this)
                .params(params)
                .execute(new EncryptCallback<DqfResponse>() {
                    @Override
                    public void onSuccess(Response<DqfResponse> response) {

                        // The player screen opens only when the HTTP status is 200 and the
                        // response body's code is 1.
                        if (response.code() == 200) {
                            if (response.body().code == 1) {
                                Intent intent = new Intent(mContext, PlayMusicActivity.class);
                                startActivity(intent);

                            }
                        }
                    }
                });

    }

    @Override
    protected void loadData() {

    }

    @Override
    public void getWebSocketNewSongData(String data) {
        try {
            // A missing arg returns early. A missing music_list makes the second lookup throw, and
            // the catch below swallows that.
            JSONObject jsonObject = new JSONObject(data).optJSONObject("music_list").optJSONObject("arg");
            if (jsonObject == null) {
                return;
            }
            // A missing id becomes -1, which is then compared with both the button-list id and the
            // selected button id.
            int id = jsonObject.optInt("id", -1);
            if (id == PortUtils.sNewSongID) {
                // The raw text is checked for nodeList first, and the button list is only taken
                // when nodeList is a JSON array.
                if (!data.contains("nodeList")) {
                    return;
                }
                Object obj = jsonObject.get("nodeList");
                // source is later passed to the add-to-sheet screen; it stays -1 until a
                // button-list message carries it.
                if(jsonObject.has("source")){
                    source  = jsonObject.getInt("source");
                }
                if (obj instanceof JSONArray) {
                    mMusicGlobalButtonListBean = GsonUtils.toGlass(jsonObject.toString(), MusicGlobalButtonListBean.class);

                    // only the first button is selected by default
                    for (int i = 0; i < 1; i++) {
                        if (i == 0) {
                            mMusicGlobalButtonListBean.getNodeList().get(i).setButtonStatus(1);
                            // The first button becomes the selection, so the song request sent for
                            // message 6666 asks for its songs. An empty nodeList makes get(0)
                            // throw, which the catch absorbs before the handler is notified.
                            PortUtils.mGlobalNewSongButtonID = mMusicGlobalButtonListBean.getNodeList().get(i).getId();
                        } else {
                            mMusicGlobalButtonListBean.getNodeList().get(i).setButtonStatus(0);
                        }
                    }
                    mHandler.sendEmptyMessage(6666);
                }
            }
            // A song page is only appended here. Clearing for a fresh page happens earlier, in
            // refresh and button clicks, so the list grows by up to 15 items per reply.
            if (id == PortUtils.mGlobalNewSongButtonID) {
                mGlobalMusicListBean = GsonUtils.toGlass(jsonObject.toString(), GlobalMusicListBean.class);
                mNew_song_refreshLayout.finishRefresh();
                mNew_song_refreshLayout.finishLoadMore();
                mMusicList.addAll(mGlobalMusicListBean.getNodeList());
                mHandler.sendEmptyMessage(8888);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    int source = -1;
    @Override
    public void setAddSongSheetClickListener(GlobalMusicListBean.NodeListBean nodeListBean) {
        // Opens the add-to-song-sheet screen with the tapped row's item and the last source
        // received.
        Intent intent = new Intent(getActivity(), MusicAddSongSheetActivity.class);
        intent.putExtra("GlobalMusicListBean", nodeListBean);
        intent.putExtra("source",source);
        startActivity(intent);
    }
}
