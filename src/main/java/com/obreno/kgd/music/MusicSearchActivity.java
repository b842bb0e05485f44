/*
 * Searches songs and, when the query is empty, shows the newest-songs list for the stored room.
 * Requests go out over HTTP with empty success handlers, and the rows come back as WebSocket
 * messages through getWebSocketSearchData. That method keeps only messages for this room that
 * carry either the newest-songs id or the list.search ack. It hands the parsed batch to mHandler,
 * which appends it to or replaces mList through toGlobalMusicListAdapter. Paging is shared through
 * begin: a text change or a refresh resets it to 0, and each load-more adds 15. Tapping a song
 * sends a play request and opens PlayMusicActivity when the reply succeeds.
 */
package com.obreno.kgd.music;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.obreno.kgd.BaseActivity;
import com.obreno.kgd.R;
import com.obreno.kgd.adapter.GlobalMusicListAdapter;
import com.obreno.kgd.bean.DqfResponse;
import com.obreno.kgd.bean.GlobalMusicListBean;
import com.obreno.kgd.callback.EncryptCallback;
import com.obreno.kgd.service.WebSocKetUtil;
import com.obreno.kgd.service.WebSocketSearchInterface;
import com.obreno.kgd.utils.GsonUtils;
import com.obreno.kgd.utils.OnMultiAdapterClickListener;
import com.obreno.kgd.utils.PortUtils;
import com.obreno.kgd.view.CommonToolbar;
import com.obreno.kgd.view.DelEditText;

import java.util.ArrayList;
import java.util.List;

import net.grandcentrix.tray.AppPreferences;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 音乐搜索类
 */
public class MusicSearchActivity extends BaseActivity implements WebSocketSearchInterface, GlobalMusicListAdapter.OnAddSongSheetClickListener {

    CommonToolbar commonToolbar;
    private DelEditText mMusic_search_ed;
    private RecyclerView mMusic_search_review;
    private SmartRefreshLayout mSearch_refreshLayout;
    /**
     * Offset of the page being requested, in steps of 15 to match the size parameter. For example,
     * two load-mores after a refresh give begin = 30.
     */
    private int begin = 0;
    private String mEmployee_id, mRoom_id, mA_device_input_id, mA_device_output_id;
    private AppPreferences mPreferences;
    /**
     * The most recent batch, written by mHandler just before toGlobalMusicListAdapter reads it.
     */
    private GlobalMusicListBean mGlobalMusicListBean;
    private List<GlobalMusicListBean.NodeListBean> mList = new ArrayList<>();
    private GlobalMusicListAdapter mGlobalMusicListAdapter;
    private LinearLayoutManager mLayoutManager;
    /**
     * The trimmed query text; it is null until the first text change, and an empty value means the
     * newest-songs list is shown.
     */
    private String mString;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_music_search);
        // The search listener is set before initData sends its first request, so that request's
        // WebSocket reply can be received.
        WebSocKetUtil.setSearchDataInterface(this);
        initView();
        initData();
    }

    private void initData() {
        mPreferences = new AppPreferences(this);
        mA_device_input_id = mPreferences.getString("a_device_input_id", null);
        mA_device_output_id = mPreferences.getString("a_device_output_id", null);
        mEmployee_id = mPreferences.getString("employee_id", null);
        mRoom_id = mPreferences.getString("room_id", null);
        toMusicList();
    }


    /**
     * 最新歌曲按钮列表
     */
    private void toMusicList() {
        // Its onSuccess is empty because the rows are taken from WebSocket messages whose arg id
        // equals the same PortUtils.mGlobalNewSongButtonID sent here.
        HttpParams params = new HttpParams();
        params.put("a_device_input_id", mA_device_input_id);
        params.put("a_device_output_id", mA_device_output_id);
        params.put("employee_id", mEmployee_id);
        params.put("operation_command", "read_music_list");
        params.put("room_id", mRoom_id);
        params.put("begin", begin);
        params.put("type", 2);
        params.put("size", 15);
        params.put("id", PortUtils.mGlobalNewSongButtonID);
        PostRequest<DqfResponse> post = OkGo.<DqfResponse>post(PortUtils.API_URL + PortUtils.OPERATE_DEVICE).tag(this);
        post.params(params).execute(new EncryptCallback<DqfResponse>() {
            @Override
            public void onSuccess(Response<DqfResponse> response) {

            }
        });
    }

    /**
     * 搜索歌曲
     */
    private void toSearchList(String string) {
        // Unlike toMusicList, this sends no room_id or id; its results are recognised by the
        // list.search ack instead.
        HttpParams params = new HttpParams();
        params.put("a_device_input_id", mA_device_input_id);
        params.put("a_device_output_id", mA_device_output_id);
        params.put("employee_id", mEmployee_id);
        params.put("operation_command", "search_music");
        params.put("key", string);
        params.put("begin", begin);
        params.put("size", 15);
        params.put("type", 2);
        PostRequest<DqfResponse> post = OkGo.<DqfResponse>post(PortUtils.API_URL + PortUtils.OPERATE_DEVICE).tag(this);
        post.params(params).execute(new EncryptCallback<DqfResponse>() {
            @Override
            public void onSuccess(Response<DqfResponse> response) {

            }
        });
    }

    //刷新List
    private void toGlobalMusicListAdapter() {
        // The layout manager is created once and reused for every batch.
        if (mLayoutManager == null) {
            mLayoutManager = new LinearLayoutManager(this);
            mMusic_search_review.setLayoutManager(mLayoutManager);
        }
        // The first batch creates the adapter. After that, a batch with begin 0 replaces the rows
        // and any other batch is appended; for example, begin 15 adds rows 16 to 30 after the
        // first 15.
        if (mGlobalMusicListAdapter == null) {
            mList.addAll(mGlobalMusicListBean.getNodeList());
            mGlobalMusicListAdapter = new GlobalMusicListAdapter(R.layout.global_music_item_layout, mList, false);
            mMusic_search_review.setAdapter(mGlobalMusicListAdapter);
        } else {
            if (begin == 0) {
                mList.clear();
            }
            mList.addAll(mGlobalMusicListBean.getNodeList());
            mGlobalMusicListAdapter.notifyDataSetChanged();
            // Every load-more page has begin of at least 15, so it stacks the list from the end,
            // which keeps the newly appended rows in view; a fresh first page turns this off
            // again.
            if (begin > 10) {
                mLayoutManager.setStackFromEnd(true);
                mMusic_search_review.setLayoutManager(mLayoutManager);
            } else {
                mLayoutManager.setStackFromEnd(false);
            }
        }
        // Both listeners are set again after every batch, replacing the previous ones.
        mGlobalMusicListAdapter.setOnClickListener(this::setAddSongSheetClickListener);
        mGlobalMusicListAdapter.setOnItemClickListener(new OnMultiAdapterClickListener() {
            @Override
            public void onMultiClick(BaseQuickAdapter adapter, View view, int position) {
                toPlayMusic(position);
            }
        });
    }

    //播放音乐
    private void toPlayMusic(int position) {
        // position indexes mList, so the tapped row's id is stored under MusicListID and sent as
        // both albumId and id.
        int id = mList.get(position).getId();
        mPreferences.put("MusicListID",mList.get(position).getId());
        HttpParams params = new HttpParams();
        params.put("a_device_input_id", mA_device_input_id);
        params.put("a_device_output_id", mA_device_output_id);
        params.put("employee_id", mEmployee_id);
        params.put("operation_command", "play_music");
        params.put("room_id", mRoom_id);
        params.put("albumId", id);
        params.put("id", id);
        PostRequest<DqfResponse> post = OkGo.<DqfResponse>post(PortUtils.API_URL + PortUtils.OPERATE_DEVICE).tag(this);
        post.params(params).execute(new EncryptCallback<DqfResponse>() {
            @Override
            public void onSuccess(Response<DqfResponse> response) {
                // The player opens only on an HTTP 200 whose body code is 1; any other reply
                // leaves the user on this screen.
                if (response.code() == 200) {
                    if (response.body().code == 1) {
                        Intent intent = new Intent(MusicSearchActivity.this, PlayMusicActivity.class);
                        startActivity(intent);
                    }
                }
            }
        });
    }

    private void initView() {
        commonToolbar = findViewById(R.id.common_toolbar);
        commonToolbar.getLlRightOne().setOnClickListener(view -> showSpeakPop());
        mMusic_search_ed = findViewById(R.id.music_search_ed);
        mMusic_search_ed.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Every keystroke resets to the first page and sends a request; clearing the field
                // falls back to the newest-songs list.
                mString = charSequence.toString().trim();
                begin = 0;
                if (mString != null && mString.length() > 0) {
                    toSearchList(mString);
                } else {
                    toMusicList();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // The search icon hides the keyboard and repeats the current query from the first page; it
        // sends nothing when the query is empty.
        findViewById(R.id.music_search_img).setOnClickListener(v -> {
            hideSoftKeyboard(MusicSearchActivity.this);
            begin = 0;
            if (mString != null && mString.length() > 0) toSearchList(mString);
        });
        mMusic_search_review = findViewById(R.id.music_search_review);

        mSearch_refreshLayout = findViewById(R.id.search_refreshLayout);
        /*加载更多时内容不随底部平移*/
        mSearch_refreshLayout.setEnableFooterTranslationContent(false);
        /*刷新的时候，禁止列表的操作*/
        mSearch_refreshLayout.setDisableContentWhenRefresh(true);
        mSearch_refreshLayout.setDisableContentWhenLoading(true);
        // A refresh reloads the first page of whichever list is active; finishRefresh(1000) closes
        // the header after one second even if no reply has arrived.
        mSearch_refreshLayout.setOnRefreshListener(refreshlayout -> {
            begin = 0;
            if (mString != null && mString.length() > 0) {
                toSearchList(mString);
            } else {
                toMusicList();
            }
            refreshlayout.finishRefresh(1000);
        });
        mSearch_refreshLayout.setOnLoadMoreListener(refreshlayout -> {
            // begin is advanced before the request so that it asks for the next block of 15.
            begin = begin + 15;
            if (mString != null && mString.length() > 0) {
                toSearchList(mString);
            } else {
                toMusicList();
            }
            refreshlayout.finishLoadMore(1000);
        });
    }

    private void hideSoftKeyboard(Context context) {

        // The keyboard is hidden through the search field's window token, so nothing happens if
        // the field or the context is null.
        if (null == mMusic_search_ed || null == context) {

            return;

        }

        InputMethodManager imm = (InputMethodManager) context

                .getSystemService(Context.INPUT_METHOD_SERVICE);

        if (null == imm) {

            return;

        }

        imm.hideSoftInputFromWindow(mMusic_search_ed.getWindowToken(), 0);

    }

    /**
     * Message 6666 carries a parsed GlobalMusicListBean in obj. The handler runs the list update
     * as a separate step on this handler's queue, after the WebSocket runnable has returned.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 6666:
                    mGlobalMusicListBean = (GlobalMusicListBean) msg.obj;
                    toGlobalMusicListAdapter();//刷新List
                    break;
            }
        }
    };

    /**
     * Websocket 搜索数据回调
     */
    @Override
    public void getWebSocketSearchData(String message) {
        try {
            // All parsing and every refresh-layout call run on the UI thread, whatever thread the
            // WebSocket callback arrives on.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        JSONObject mJSONObject = new JSONObject(message);
                        // Messages without room_id, or for a different room, are dropped; mRoom_id
                        // must be non-null by this point because equals is called on it.
                        if (!mJSONObject.has("room_id")) return;
                        String room_id = mJSONObject.optString("room_id");
                        if (!TextUtils.isEmpty(room_id)) {
                            if (mRoom_id.equals(room_id)) {
                                JSONObject music_list = mJSONObject.optJSONObject("music_list");
                                if (music_list == null) return;
                                String ack = music_list.optString("ack");
                                JSONObject arg = music_list.optJSONObject("arg");
                                if (arg == null) return;
                                // When arg has no id, the value is -1, so only the list.search ack
                                // can let such a message through.
                                int id = arg.optInt("id", -1);
                                if (id == PortUtils.mGlobalNewSongButtonID || "list.search".equals(ack)) {//根据id判断是否全网最新歌曲，或为搜索结果
                                    // Each parsed batch travels with its own queued 6666
                                    // message.
                                    GlobalMusicListBean bean = GsonUtils.toGlass(arg.toString(), GlobalMusicListBean.class);
                                    // Both indicators are ended because the same reply path serves
                                    // both refresh and load-more.
                                    mSearch_refreshLayout.finishRefresh();
                                    mSearch_refreshLayout.finishLoadMore();
                                    mHandler.sendMessage(mHandler.obtainMessage(6666, bean));
                                }
                            }
                        }
                    } catch (JSONException jsonException) {
                        jsonException.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // Passing null unregisters this screen so that later search messages are no longer
        // delivered to it.
        WebSocKetUtil.setSearchDataInterface(null);
        super.onDestroy();
    }

    //歌单列表点击事件，添加到收藏 等
    @Override
    public void setAddSongSheetClickListener(GlobalMusicListBean.NodeListBean nodeListBean) {
        // Opens the add-to-sheet screen for the tapped song, passing the song bean and a source
        // value of 5.
        Intent intent = new Intent(this, MusicAddSongSheetActivity.class);
        intent.putExtra("GlobalMusicListBean", nodeListBean);
        intent.putExtra("source", 5);
        startActivity(intent);
    }
}
