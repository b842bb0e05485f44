/*
 * Shows one music list page by page, and either plays a tapped track or hands its URL back to the
 * caller. initData posts a read_music_list request, and the entries arrive as JSON through
 * getWebSocketMusicListItemData. That method parses on a worker thread and passes the bean to
 * mHandler, whose message 6666 drives toGlobalRightListAdapter on the handler's thread.
 * Pull-to-refresh resets begin to 0 and load-more advances it by 15, and begin then decides
 * whether the adapter rows are replaced or appended. onDestroy detaches the WebSocket listener and
 * drops pending handler work.
 */
package com.obreno.kgd.music;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.obreno.kgd.BaseActivity;
import com.obreno.kgd.R;
import com.obreno.kgd.adapter.GlobalMusicListAdapter;
import com.obreno.kgd.bean.DqfResponse;
import com.obreno.kgd.bean.GlobalMusicListBean;
import com.obreno.kgd.bean.MusicVo;
import com.obreno.kgd.callback.EncryptCallback;
import com.obreno.kgd.service.WebSocKetUtil;
import com.obreno.kgd.service.WebSocketMusicListItemInterface;
import com.obreno.kgd.utils.Constant;
import com.obreno.kgd.utils.GsonUtils;
import com.obreno.kgd.utils.OnMultiClickListener;
import com.obreno.kgd.utils.PortUtils;
import com.obreno.kgd.view.CommonToolbar;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.grandcentrix.tray.AppPreferences;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class MusicListItemActivity extends BaseActivity implements WebSocketMusicListItemInterface, GlobalMusicListAdapter.OnAddSongSheetClickListener {
    /**
     * Offset of the next page sent to the server: 0 on the first page and after a refresh, then
     * 15, 30 and so on as load-more advances it by the page size.
     */
    private int begin = 0;
    private SmartRefreshLayout mMusic_list_item_refreshLayout;
    private AppPreferences mPreferences;
    /**
     * Read once in onCreate; the two device ids come from different preference keys depending on
     * isSelectMusic.
     */
    private String mA_device_input_id, mA_device_output_id, mEmployee_id, mEmployee_name, mRoom_id;
    private RecyclerView mMusic_list_item_review;
    private GlobalMusicListAdapter mGlobalMusicListAdapter;
    private ArrayList<GlobalMusicListBean> mListBeanList;
    private GlobalMusicListBean mMusicListBean;
    /**
     * Backing list shared with the adapter, so it is changed in place and followed by
     * notifyDataSetChanged rather than replaced.
     */
    private List<GlobalMusicListBean.NodeListBean> mNodeList = new ArrayList<>();
    /**
     * Created while the activity is constructed on the main thread, so messages and posts sent
     * from the worker pool run where views can be touched.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // 6666 is the what-code that getWebSocketMusicListItemData attaches to a parsed list
            // bean.
            if (msg.what == 6666) {
                mMusicListBean = (GlobalMusicListBean) msg.obj;
                toGlobalRightListAdapter();
            }
        }
    };
    CommonToolbar commonToolbar;
    private ExecutorService mExecutorService;
    boolean isSelectMusic;
    /**
     * Stays -1 until a socket message carrying "source" arrives; it is forwarded unchanged to the
     * add-to-sheet screen.
     */
    int source = -1;//歌单音源

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_music_list_item);

        isSelectMusic = getIntent().getBooleanExtra(Constant.IS_SELECT_MUSIC, false);
        // Registered before the first request so that the socket reply to initData has a receiver.
        WebSocKetUtil.setMusicListItemDataInterface(this);
        mPreferences = new AppPreferences(this);
        mExecutorService = Executors.newCachedThreadPool();

        // Select mode reads the NEW_ device keys, but toPlayMusic always reads the plain keys.
        if (isSelectMusic) {
            //选择音乐
            mA_device_input_id = mPreferences.getString(Constant.NEW_A_DEVICE_INPUT_ID, null);
            mA_device_output_id = mPreferences.getString(Constant.NEW_A_DEVICE_OUTPUT_ID, null);
        } else {
            //非选择音乐
            mA_device_input_id = mPreferences.getString("a_device_input_id", null);
            mA_device_output_id = mPreferences.getString("a_device_output_id", null);
        }
        mEmployee_id = mPreferences.getString("employee_id", null);
        mEmployee_name = mPreferences.getString("employee_name", null);
        mRoom_id = mPreferences.getString("room_id", null);


        initView();
        initData();
    }

    /**
     * Asks the server for the page at offset begin; the rows are rendered from the WebSocket
     * callback, and this HTTP response is only checked for status 200.
     */
    private void initData() {
        HttpParams params = new HttpParams();
        params.put("a_device_input_id", mA_device_input_id);
        params.put("a_device_output_id", mA_device_output_id);
        params.put("employee_id", mEmployee_id);
        params.put("operation_command", "read_music_list");
        params.put("room_id", mRoom_id);
        params.put("begin", begin);
        params.put("type", 2);
        // Page size 15 must match the step that the load-more listener adds to begin.
        params.put("size", 15);
        // getWebSocketMusicListItemData compares the incoming "id" against this same
        // PortUtils.MusicListID, so replies for other lists are ignored.
        params.put("id",PortUtils.MusicListID);
        OkGo.<DqfResponse>post(PortUtils.API_URL + PortUtils.OPERATE_DEVICE)
                .tag(this)
                .params(params)
                .execute(new EncryptCallback<DqfResponse>() {
                    @Override
                    public void onSuccess(Response<DqfResponse> response) {
                        if (response.code() == 200) {
                            int code = response.body().code;
                        }
                    }
                });
    }

    private void toGlobalRightListAdapter() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mMusic_list_item_review.setLayoutManager(linearLayoutManager);

        // The first delivered page creates the adapter over mNodeList; later pages reuse it.
        if (mGlobalMusicListAdapter == null) {
            mNodeList.addAll(mMusicListBean.getNodeList());
            mGlobalMusicListAdapter = new GlobalMusicListAdapter(R.layout.global_music_item_layout, mNodeList, isSelectMusic);
            mGlobalMusicListAdapter.setOnClickListener(this::setAddSongSheetClickListener);
            mMusic_list_item_review.setAdapter(mGlobalMusicListAdapter);
        } else {
            // begin == 0 means a refresh, so the old rows are dropped; otherwise the page is
            // appended, e.g. begin 15 adds rows 15 to 29 after the first 15.
            if (begin == 0) mNodeList.clear();
            mNodeList.addAll(mMusicListBean.getNodeList());
            mGlobalMusicListAdapter.notifyDataSetChanged();

            // True from the second page on, since begin only takes multiples of 15.
            if (begin > 10) {
                linearLayoutManager.setStackFromEnd(true);
                mMusic_list_item_review.setLayoutManager(linearLayoutManager);
            }
        }

        // Set again on every update; position indexes into mNodeList.
        mGlobalMusicListAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (isSelectMusic) {
                // In select mode the tapped URL is posted on EventBus, tagged with this activity's
                // name, and the screen closes instead of playing the track.
                EventBus.getDefault().post(new MusicVo("MusicListItemActivity", mNodeList.get(position).getUrl()));
                finish();
            } else {
                toPlayMusic(position);
            }
        });
    }

    /**
     * 播放音乐
     */
    private void toPlayMusic(int i) {
        // Stores the tapped entry's id under "MusicListID" before the play command is sent.
        mPreferences.put("MusicListID", mNodeList.get(i).getId());
        // These locals shadow the fields of the same names and always use the non-select
        // preference keys.
        String mA_device_input_id = mPreferences.getString("a_device_input_id", null);
        String mA_device_output_id = mPreferences.getString("a_device_output_id", null);
        String mEmployee_id = mPreferences.getString("employee_id", null);
        String mEmployee_name = mPreferences.getString("employee_name", null);
        String mRoom_id = mPreferences.getString("room_id", null);

        HttpParams params = new HttpParams();
        params.put("a_device_input_id", mA_device_input_id);
        params.put("a_device_output_id", mA_device_output_id);
        params.put("employee_id", mEmployee_id);
        params.put("operation_command", "play_music");
        params.put("room_id", mRoom_id);
        // albumId carries the list id, and id carries the tapped track's id.
        params.put("albumId",PortUtils.MusicListID);
        params.put("id", mNodeList.get(i).getId());

        OkGo.<DqfResponse>post(PortUtils.API_URL + PortUtils.OPERATE_DEVICE)
                .tag(this)
                .params(params)
                .execute(new EncryptCallback<DqfResponse>() {
                    @Override
                    public void onSuccess(Response<DqfResponse> response) {
                        if (response.code() == 200) {
                            // Body code 1 is treated as success and opens the player screen; other
                            // codes leave the screen as it is.
                            if (response.body().code == 1) {
                                Intent intent = new Intent(MusicListItemActivity.this, PlayMusicActivity.class);
                                startActivity(intent);
                            }
                        }
                    }
                });
    }

    private void initView() {
        mMusic_list_item_refreshLayout = findViewById(R.id.music_list_item_refreshLayout);
        commonToolbar = findViewById(R.id.common_toolbar);
        commonToolbar.getLlRightOne().setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                showSpeakPop();
            }
        });

        mMusic_list_item_review = findViewById(R.id.music_list_item_review);
        //上拉加载时内容不跟随偏移
        mMusic_list_item_refreshLayout.setEnableFooterTranslationContent(false);
        //刷新时禁止操作内容
        mMusic_list_item_refreshLayout.setDisableContentWhenRefresh(true);
        //加载时禁止操作内容
        mMusic_list_item_refreshLayout.setDisableContentWhenLoading(true);

        // A refresh restarts paging at 0 so that toGlobalRightListAdapter clears the rows before
        // adding.
        mMusic_list_item_refreshLayout.setOnRefreshListener(refreshLayout -> {
            begin = 0;
            initData();
            // The 2000 ms finish is a fallback; the socket callback also ends the refresh as soon
            // as a non-empty page arrives.
            refreshLayout.finishRefresh(2000);
        });
        // Advances begin by the page size before requesting the next page.
        mMusic_list_item_refreshLayout.setOnLoadMoreListener(refreshLayout -> {
            begin += 15;
            initData();
            refreshLayout.finishLoadMore(2000);
        });
    }

    @Override
    public void getWebSocketMusicListItemData(String MusicListItemData) {
        // Parsing runs on the cached thread pool, and every view change is routed back through
        // mHandler.
        mExecutorService.execute(() -> {
            try {
                JSONObject jsonObject = new JSONObject(MusicListItemData);
                JSONObject music_list = jsonObject.optJSONObject("music_list");

                JSONObject arg = music_list.optJSONObject("arg");
                // Messages without an "arg" object are ignored.
                if (arg == null) return;

                if (arg.has("source")) {
                    source = arg.getInt("source");
                }

                // Only the list this screen requested is rendered; a missing id reads as -1 and is
                // skipped.
                if (arg.optInt("id", -1) == PortUtils.MusicListID) {
                    GlobalMusicListBean musicListBean = GsonUtils.toGlass(arg.toString(), GlobalMusicListBean.class);
                    List<GlobalMusicListBean.NodeListBean> node_list = musicListBean.getNodeList();
                    // A non-empty page re-enables pull-to-refresh, sends the bean as message 6666,
                    // then ends both spinners; the handler runs these in the order they were
                    // posted.
                    if (node_list != null && node_list.size() > 0) {
                        mHandler.post(() -> mMusic_list_item_refreshLayout.setEnableRefresh(true));
                        mHandler.obtainMessage(6666, musicListBean).sendToTarget();
                        mHandler.post(() -> {
                            mMusic_list_item_refreshLayout.finishRefresh();
                            mMusic_list_item_refreshLayout.finishLoadMore();
                        });
                    } else {
                        // An empty page disables pull-to-refresh and only ends the load-more
                        // spinner, so the current rows stay.
                        mHandler.post(() -> {
                            mMusic_list_item_refreshLayout.setEnableRefresh(false);
                            mMusic_list_item_refreshLayout.finishLoadMore();
                        });
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaching stops later socket messages from reaching this activity, and
        // removeCallbacksAndMessages(null) drops any queued list updates.
        WebSocKetUtil.setMusicListItemDataInterface(null);
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void setAddSongSheetClickListener(GlobalMusicListBean.NodeListBean dataBean) {
        //打开添加到歌单页面
        Intent intent = new Intent(this, MusicAddSongSheetActivity.class);
        // Passes the tapped entry together with the list's source, which is -1 if no source has
        // arrived yet.
        intent.putExtra("GlobalMusicListBean", dataBean);
        intent.putExtra("source", source);
        startActivity(intent);
    }
}
