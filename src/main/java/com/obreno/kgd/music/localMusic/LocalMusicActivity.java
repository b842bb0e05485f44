/*
 * Lets the user browse a folder tree of music held by a device, then play a track, pick one for
 * another screen, or add an entry to a song sheet. Requests go over HTTP to the device-operation
 * endpoint, but listings come back through the WebSocket callback getWebSocketLocalMusicData,
 * which fills mList and the adapter. Opened folders form a stack in mCountId whose top is mListId,
 * and paging is driven by the offset startBegin, so both must be set before requestData is called.
 * The toolbar back button and the hardware back key pop that stack the same way, and they close
 * the screen only when it is empty.
 */
package com.obreno.kgd.music.localMusic;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.obreno.kgd.BaseActivity;
import com.obreno.kgd.R;
import com.obreno.kgd.adapter.LocalMusicListAdapter;
import com.obreno.kgd.bean.DqfResponse;
import com.obreno.kgd.bean.LocalMusicListBean;
import com.obreno.kgd.bean.MusicVo;
import com.obreno.kgd.callback.EncryptCallback;
import com.obreno.kgd.music.MusicAddSongSheetActivity;
import com.obreno.kgd.music.PlayMusicActivity;
import com.obreno.kgd.newcallback.LzyResponse;
import com.obreno.kgd.newcallback.NewDialogCallback;
import com.obreno.kgd.service.WebSocKetUtil;
import com.obreno.kgd.service.WebSocketLocalMusicInterface;
import com.obreno.kgd.utils.Constant;
import com.obreno.kgd.utils.GsonUtils;
import com.obreno.kgd.utils.OnMultiAdapterClickListener;
import com.obreno.kgd.utils.PortUtils;
import com.obreno.kgd.view.CommonToolbar;

import java.util.ArrayList;
import java.util.List;

import net.grandcentrix.tray.AppPreferences;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 本地音乐
 */
public class LocalMusicActivity extends BaseActivity implements WebSocketLocalMusicInterface, LocalMusicListAdapter.OnAddSongSheetClickListener {

    CommonToolbar commonToolbar;
    /**
     * When true, tapping a track hands its url to another screen instead of playing it, and device
     * ids are read from the Constant.NEW_A_DEVICE_* preference keys.
     */
    boolean isSelectMusic;
    private RecyclerView mRecyclerView;
    private LinearLayoutManager mLinearLayoutManager;
    private LocalMusicListAdapter mAdapter;
    /**
     * Rows shown on screen; this same list instance is passed to every adapter created here, so
     * clearing or appending it changes what is displayed.
     */
    private List<LocalMusicListBean.NodeListBean> mList = new ArrayList<>();
    private String mA_device_input_id;
    private String mA_device_output_id;
    private String mEmployee_id;
    private String mRoom_id;
    SmartRefreshLayout mRefreshLayout;
    /**
     * Offset of the page requested next: 0 for a fresh listing, or the current row count for load
     * more.
     */
    int startBegin = 0;
    /**
     * Id of the folder being shown; toMusicListData resets it to 0 for the top-level list.
     */
    int mListId = 0;
    private AppPreferences mPreferences;
    /**
     * Stack of opened folder ids, with the current folder last; when it is empty, the top-level
     * list is showing.
     */
    List<Integer> mCountId = new ArrayList<>();
    /**
     * Source value from the last listing that carried one, or -1 until then; it is forwarded to
     * the add-to-song-sheet screen.
     */
    int source = -1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any exception during setup is only printed, so a failure leaves the screen partly
        // initialised.
        try {
            isSelectMusic = getIntent().getBooleanExtra(Constant.IS_SELECT_MUSIC, false);
            mPreferences = new AppPreferences(this);
            // Registered before any request is sent, so listing replies arriving over the
            // WebSocket reach this activity; onDestroy clears it.
            WebSocKetUtil.setWebSocketLocalMusicInterface(this);
            setContentView(R.layout.activity_local_music);
            initView();
            initListener();
            initData();
            // The first top-level listing is requested 300 ms after setup rather than at once.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    toMusicListData();
                }
            }, 300);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void initView() {
        commonToolbar = findViewById(R.id.common_toolbar);
        mRecyclerView = findViewById(R.id.local_music_recycler_view);
        mLinearLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        // The adapter builds its rows directly from mList and is told whether selection mode is
        // on.
        mAdapter = new LocalMusicListAdapter(R.layout.local_music_list_layout, mList, isSelectMusic);
        mRecyclerView.setAdapter(mAdapter);
        mRefreshLayout = findViewById(R.id.local_music_refreshLayout);
        mRefreshLayout.setEnableFooterTranslationContent(false);//加载更多时列表内容不跟随Footer移动
        mRefreshLayout.setDisableContentWhenRefresh(true);//是否在刷新的时候禁止列表的操作
        mRefreshLayout.setDisableContentWhenLoading(true);//是否在加载的时候禁止列表的操作
    }

    private void initListener() {

        commonToolbar.getLlRightOne().setOnClickListener(v -> {
            showSpeakPop();
        });

        // Pops the folder stack the same way onKeyDown does. For example, with mCountId [7, 12] it
        // removes 12, sets mListId to 7 and reloads folder 7 from offset 0; from [7] the stack
        // empties and the top-level list is reloaded; from [] the screen closes.
        commonToolbar.getLlLeftTwo().setOnClickListener(v -> {
            try {
                startBegin = 0;
                if (mCountId.size() > 0) {
                    mCountId.remove(mCountId.size() - 1);
                    if (mCountId.size() != 0) {
                        mListId = mCountId.get(mCountId.size() - 1);
                        requestData();
                    } else {
                        toMusicListData();
                    }
                } else {
                    finish();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });


        mAdapter.setOnItemClickListener(new OnMultiAdapterClickListener() {
            @Override
            public void onMultiClick(BaseQuickAdapter adapter, View view, int position) {
                try {
                    // Type 0 marks a track; any other type is treated as a folder to open.
                    if (mList.get(position).getType() == 0) {

                        if (isSelectMusic) {
                            // In selection mode, the track url is posted on EventBus tagged
                            // LocalMusicActivity, and the screen closes without playing it.
                            EventBus.getDefault().post(new MusicVo("LocalMusicActivity", mList.get(position).getUrl()));
                            finish();
                        } else {
                            toPlayMusic(position);
                        }

                    } else {
                        // Opening a folder pushes its id and restarts paging at 0, so the reply
                        // replaces the list instead of appending to it.
                        mListId = mList.get(position).getId();
                        mCountId.add(mListId);
                        startBegin = 0;
                        requestData();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        mRefreshLayout.setOnRefreshListener(refreshLayout -> {
            // Pull to refresh reloads the current folder from its first page.
            startBegin = 0;
            requestData();
        });

        mRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            // The next page starts after the rows already loaded; for example, with 15 rows shown
            // the request sends begin=15.
            startBegin = mList.size();
            requestData();
        });

        // Add-to-song-sheet clicks from a row are routed to setAddSongSheetClickListener.
        mAdapter.setOnClickListener(this::setAddSongSheetClickListener);

    }

    /**
     * Device ids come from different preference keys depending on selection mode; a missing key
     * leaves its field null.
     */
    private void initData() {
        if (isSelectMusic) {
            mA_device_input_id = mPreferences.getString(Constant.NEW_A_DEVICE_INPUT_ID, null);
            mA_device_output_id = mPreferences.getString(Constant.NEW_A_DEVICE_OUTPUT_ID, null);
        } else {
            mA_device_input_id = mPreferences.getString("a_device_input_id", null);
            mA_device_output_id = mPreferences.getString("a_device_output_id", null);
        }
        mEmployee_id = mPreferences.getString("employee_id", null);
        mRoom_id = mPreferences.getString("room_id", null);
    }

    /**
     * Requests the top-level list. mListId is reset to 0 and, unlike requestData, no room, offset
     * or size is sent. Callers set startBegin to 0 first, so the WebSocket reply replaces the
     * list. The callback subclass adds no handling of its own.
     */
    private void toMusicListData() {
        mListId = 0;
        HttpParams params = new HttpParams();
        params.put("a_device_input_id", mA_device_input_id);
        params.put("a_device_output_id", mA_device_output_id);
        params.put("employee_id", mEmployee_id);
        params.put("operation_command", "read_music_list");
        OkGo.<LzyResponse<Object>>post(PortUtils.API_URL + PortUtils.OPERATE_DEVICE)
                .tag(this)
                .params(params)
                .execute(new NewDialogCallback<LzyResponse<Object>>(LocalMusicActivity.this, false, mRefreshLayout) {
                });
    }

    /**
     * Sends play_music for the tapped track with the current folder id as albumId. Before the
     * request, it stores the track id in preferences under MusicListID.
     */
    private void toPlayMusic(int position) {
        try {
            int id = mList.get(position).getId();
            mPreferences.put("MusicListID", mList.get(position).getId());
            HttpParams params = new HttpParams();
            params.put("a_device_input_id", mA_device_input_id);
            params.put("a_device_output_id", mA_device_output_id);
            params.put("employee_id", mEmployee_id);
            params.put("operation_command", "play_music");
            params.put("room_id", mRoom_id);
            // The url is sent only when the row has a non-empty one.
            if (!TextUtils.isEmpty(mList.get(position).getUrl())) {
                params.put("url", mList.get(position).getUrl());
            }
            params.put("albumId", mListId);
            params.put("id", id);
            OkGo.<DqfResponse>post(PortUtils.API_URL + PortUtils.OPERATE_DEVICE)
                    .tag(this)
                    .params(params)
                    .execute(new EncryptCallback<DqfResponse>() {
                        @Override
                        public void onSuccess(Response<DqfResponse> response) {
                            // The player screen opens only when the HTTP status is 200 and the
                            // body code is 1; any other result is ignored here.
                            if (response.code() == 200 && response.body().code == 1) {
                                Intent intent = new Intent(LocalMusicActivity.this, PlayMusicActivity.class);
                                startActivity(intent);
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Asks for one page of 15 entries of folder mListId, starting at startBegin. Success and error
     * only stop the refresh and load-more indicators, because the entries themselves arrive
     * through getWebSocketLocalMusicData.
     */
    private void requestData() {
        HttpParams params = new HttpParams();
        params.put("a_device_input_id", mA_device_input_id);
        params.put("a_device_output_id", mA_device_output_id);
        params.put("employee_id", mEmployee_id);
        params.put("operation_command", "read_music_list");
        params.put("room_id", mRoom_id);
        params.put("begin", startBegin);
        params.put("type", 2);
        params.put("size", 15);
        params.put("id", mListId);
        OkGo.<DqfResponse>post(PortUtils.API_URL + PortUtils.OPERATE_DEVICE)
                .tag(this)
                .params(params)
                .execute(new EncryptCallback<DqfResponse>() {
                    @Override
                    public void onSuccess(Response<DqfResponse> response) {
                        mRefreshLayout.finishRefresh();
                        mRefreshLayout.finishLoadMore();
                    }

                    @Override
                    public void onError(Response<DqfResponse> response) {
                        super.onError(response);
                        mRefreshLayout.finishRefresh();
                        mRefreshLayout.finishLoadMore();
                    }
                });
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Every pending request tagged with this activity is cancelled whenever the screen stops.
        OkGo.getInstance().cancelTag(this);
    }

    /**
     * Handles messages shaped as music_list.arg.nodeList, with an optional arg.source; anything
     * else is ignored or ends in the catch.
     */
    @Override
    public void getWebSocketLocalMusicData(String quest) {
        try {
            JSONObject jsonObjectStart = new JSONObject(quest);
            // A text check that drops messages with no nodeList anywhere; the text has already
            // been parsed above, so malformed JSON lands in the catch before this point.
            if (!quest.contains("nodeList")) {
                return;
            }
            JSONObject music_list = jsonObjectStart.optJSONObject("music_list");
            if (music_list != null) {
                JSONObject arg = music_list.optJSONObject("arg");
                if (arg != null) {
                    // get throws if arg has no nodeList, and that exception is caught below.
                    Object nodeList = arg.get("nodeList");
                    if (arg.has("source")) {
                        source = arg.getInt("source");
                    }
                    // Only an array value is deserialised; any other nodeList value leaves the
                    // list untouched.
                    if (nodeList instanceof JSONArray) {
                        LocalMusicListBean localMusicListBean = GsonUtils.toGlass(arg.toString(), LocalMusicListBean.class);
                        if (localMusicListBean != null) {
                            // List and adapter changes are posted to the main thread, since views
                            // may only be touched there.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // An offset of 0 means this reply is a first page, so old rows
                                    // are dropped and load more is re-enabled.
                                    if (startBegin == 0) {
                                        mList.clear();
                                        mRefreshLayout.setNoMoreData(false);//恢复上拉状态
                                    }
                                    if (localMusicListBean.getNodeList() != null && localMusicListBean.getNodeList().size() > 0) {
                                        mList.addAll(localMusicListBean.getNodeList());
                                    }
                                    // For example, with a total of 20, a first page of 15 and then
                                    // a page of 5 reach 20 rows, so load more is switched off.
                                    if (mList.size() == localMusicListBean.getTotal()) {
                                        mRefreshLayout.finishLoadMoreWithNoMoreData();//将不会再次触发加载更多事件
                                    }
                                    // A first page gets a fresh adapter over the same mList.
                                    // initListener then runs again to attach the item and
                                    // add-to-sheet listeners, and it also reassigns the toolbar
                                    // and refresh listeners.
                                    if (startBegin == 0) {
                                        mAdapter = new LocalMusicListAdapter(R.layout.local_music_list_layout, mList, isSelectMusic);
                                        mRecyclerView.setAdapter(mAdapter);
                                        initListener();
                                    }
                                    mAdapter.notifyDataSetChanged();
                                }
                            });
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // Clears the registration so WebSocKetUtil stops delivering listings to this activity.
        WebSocKetUtil.setWebSocketLocalMusicInterface(null);
        super.onDestroy();
    }

    /**
     * The back key climbs one folder level while the stack has entries; at the top level the
     * activity finishes and the key is also passed to super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 只有返回键逐级返回上一层目录
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }
        try {
            startBegin = 0;
            if (mCountId.size() > 0) {
                mCountId.remove(mCountId.size() - 1);
                if (mCountId.size() != 0) {
                    mListId = mCountId.get(mCountId.size() - 1);
                    requestData();
                } else {
                    toMusicListData();
                }
                // Returning true consumes the key, so the default back handling does not close the
                // screen.
                return true;
            } else {
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Opens the add-to-song-sheet screen for a row, passing the row as NodeListBean and the last
     * source value, which is -1 if no listing carried one.
     */
    @Override
    public void setAddSongSheetClickListener(LocalMusicListBean.NodeListBean data) {
        Intent intent = new Intent(this, MusicAddSongSheetActivity.class);
        intent.putExtra("NodeListBean", data);
        intent.putExtra("source", source);
        startActivity(intent);
    }
}
