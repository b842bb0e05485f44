/*
 * Shows a two-pane broadcast music picker: a list of category buttons on the left and a paged grid
 * of music lists on the right. Both panes are filled from web socket replies, because the HTTP
 * callbacks have empty bodies. loadData reads the device, employee and room ids from preferences
 * and posts a read_music_list request for PortUtils.sBroadcastID. The reply carrying that id fills
 * the buttons, selects the first one and triggers a second request for that button's lists.
 * Replies carrying the selected button id feed the grid, with begin as the shared page offset in
 * steps of 15.
 */
package com.obreno.kgd.music.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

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
import com.obreno.kgd.adapter.BroadcastMusicAdapter;
import com.obreno.kgd.adapter.MusicGlobalButtonAdapter;
import com.obreno.kgd.bean.BroadcastBean;
import com.obreno.kgd.bean.DqfResponse;
import com.obreno.kgd.bean.MusicGlobalButtonListBean;
import com.obreno.kgd.callback.EncryptCallback;
import com.obreno.kgd.music.MusicListItemActivity;
import com.obreno.kgd.service.WebSocKetUtil;
import com.obreno.kgd.service.WebSocketBroadcastInterface;
import com.obreno.kgd.utils.Constant;
import com.obreno.kgd.utils.GsonUtils;
import com.obreno.kgd.utils.OnMultiAdapterClickListener;
import com.obreno.kgd.utils.PortUtils;
import com.obreno.kgd.view.GridSpacingItemDecoration;
import com.obreno.kgd.view.MyGridLayoutManager;

import java.util.ArrayList;
import java.util.List;

import net.grandcentrix.tray.AppPreferences;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Registers itself with WebSocKetUtil, so getWebSocketBroadcastData receives the socket replies to
 * the requests this class posts.
 */
public class BroadcastFragment extends BaseLazyFragment implements WebSocketBroadcastInterface {
    private View mView;
    private SmartRefreshLayout mBroad_refreshLayout;
    private RecyclerView mBroad_left_review;
    private RecyclerView mBroad_right_review;
    private Context mContext;

    //监听全局喊话中自定义按钮
    private MusicGlobalButtonListBean mMusicGlobalButtonListBean;

    //监听全局喊话中右侧列表
    private BroadcastBean mBroadcastMusicBean;

    private AppPreferences mPreferences;
    /**
     * Offset of the first grid item requested. A value of 0 means a fresh first page that replaces
     * the grid, and each load-more adds 15, matching the request size.
     */
    private int begin = 0;
    private String mA_device_input_id;
    private String mA_device_output_id;
    private String mEmployee_id;
    private String mRoom_id;

    private MyGridLayoutManager mGridLayoutManager;
    private GridSpacingItemDecoration mItemOffsetDecoration;
    private MusicGlobalButtonAdapter mButtonAdapter;
    private BroadcastMusicAdapter mRankingAdapter;
    /**
     * When true, the device ids come from the NEW_A_DEVICE_* preference keys, and the flag is
     * passed on to MusicListItemActivity.
     */
    boolean isSelectMusic;

    public BroadcastFragment() {
    }

    public BroadcastFragment(boolean isSelectMusic) {
        this.isSelectMusic = isSelectMusic;
        // Kept in the arguments, so a page that the system rebuilds through the constructor
        // above gets the mode back in onAttach.
        Bundle arguments = new Bundle();
        arguments.putBoolean(Constant.IS_SELECT_MUSIC, isSelectMusic);
        setArguments(arguments);
    }

    /**
     * Backing list for the left adapter. It holds the same node objects as
     * mMusicGlobalButtonNodeList, so a button status set through one list shows in the other.
     */
    private List<MusicGlobalButtonListBean.NodeListBean> mNodeListBeans = new ArrayList<>();
    private List<MusicGlobalButtonListBean.NodeListBean> mMusicGlobalButtonNodeList;
    /**
     * Backing list for the grid adapter: it is cleared and refilled on page 0 and appended to
     * otherwise.
     */
    private List<BroadcastBean.NodeListBean> mBroadcastList = new ArrayList<>();

    /**
     * Message 6666 means a new button list is ready: it rebuilds the left list and requests the
     * grid for the selected button. Message 8888 carries a parsed BroadcastBean for the grid.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 6666:
                    toMusicLeftAdapter();
                    toGlobalRightListData();
                    break;
                case 8888:
                    mBroadcastMusicBean = (BroadcastBean) msg.obj;
                    toMusicRightAdapter();
                    break;
            }
        }
    };

    @Override
    public void onAttach(Context context) {
        // requireArguments throws IllegalStateException when no arguments were set, so this
        // fragment must be built with the boolean constructor or restored with its arguments.
        isSelectMusic = requireArguments().getBoolean(Constant.IS_SELECT_MUSIC);
        mContext = context;
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = View.inflate(mContext, R.layout.fragment_broadcasting, null);
        // Sets this fragment as the receiver for broadcast socket data; loadData, which may run
        // before this, sets it too, so it is set before any request is sent.
        WebSocKetUtil.setBroadcastDataInterface(this);
        initView();
        isVisble = true;
        return mView;
    }

    @Override
    protected void loadData() {
        WebSocKetUtil.setBroadcastDataInterface(this);
        // mPreferences stays null until this line runs, so initData must only be called after it.
        mPreferences = new AppPreferences(APP.getContext());
        initData();
    }

    private void initData() {
        // Which preference keys are read depends on the mode set in onAttach.
        if (isSelectMusic) {
            mA_device_input_id = mPreferences.getString(Constant.NEW_A_DEVICE_INPUT_ID, null);
            mA_device_output_id = mPreferences.getString(Constant.NEW_A_DEVICE_OUTPUT_ID, null);
        } else {
            mA_device_input_id = mPreferences.getString("a_device_input_id", null);
            mA_device_output_id = mPreferences.getString("a_device_output_id", null);
        }
        mEmployee_id = mPreferences.getString("employee_id", null);
        mRoom_id = mPreferences.getString("room_id", null);
        toBroadcaseData();
    }

    /**
     * 初始化数据
     */
    private void toBroadcaseData() {
        HttpParams params = new HttpParams();
        params.put("a_device_input_id", mA_device_input_id);
        params.put("a_device_output_id", mA_device_output_id);
        params.put("employee_id", mEmployee_id);
        params.put("operation_command", "read_music_list");
        params.put("room_id", mRoom_id);
        // The begin, type and size values page the reply. The id chooses the list, and
        // getWebSocketBroadcastData routes replies by comparing arg.id with the stored ids.
        params.put("begin", begin);
        params.put("type", 2);
        params.put("size", 15);
        params.put("id", PortUtils.sBroadcastID);
        // onSuccess is empty because the data is read from the socket, not from this HTTP
        // response.
        OkGo.<DqfResponse>post(PortUtils.API_URL + PortUtils.OPERATE_DEVICE).tag(this).params(params).execute(new EncryptCallback<DqfResponse>() {
            @Override
            public void onSuccess(Response<DqfResponse> response) {
            }
        });
    }


    /**
     * 右侧列表数据适配器
     */
    private void toMusicRightAdapter() {
        // The layout manager and spacing decoration are created only once: adding the decoration
        // on every reply would stack the spacing. Tablets get 5 columns and other devices 3.
        if (mGridLayoutManager == null) {
            if (PortUtils.isTabletDevice) {
                mGridLayoutManager = new MyGridLayoutManager(APP.getContext(), 5);
            } else {
                mGridLayoutManager = new MyGridLayoutManager(APP.getContext(), 3);
            }
            mBroad_right_review.setLayoutManager(mGridLayoutManager);
        }
        if (mItemOffsetDecoration == null) {
            if (PortUtils.isTabletDevice) {
                mItemOffsetDecoration = new GridSpacingItemDecoration(5, 24, true);
            } else {
                mItemOffsetDecoration = new GridSpacingItemDecoration(3, 24, true);
            }
            mBroad_right_review.addItemDecoration(mItemOffsetDecoration);
        }
        // The first reply creates the adapter over mBroadcastList, and later replies reuse it.
        // When begin is 0 (a refresh or a new button), the items are replaced; otherwise they are
        // appended. For example, at begin 15 the reply is added after the first 15 items.
        if (mRankingAdapter == null) {
            mBroadcastList.addAll(mBroadcastMusicBean.getNodeList());
            mRankingAdapter = new BroadcastMusicAdapter(R.layout.broadcast_music_item_layout, mBroadcastList);
            mBroad_right_review.setAdapter(mRankingAdapter);
        } else {
            if (begin == 0) {
                mBroadcastList.clear();
            }
            mBroadcastList.addAll(mBroadcastMusicBean.getNodeList());
            mRankingAdapter.notifyDataSetChanged();
        }
        // The listener is set again on every reply. It passes the clicked list id through the
        // static PortUtils.MusicListID and the mode through the intent extra.
        mRankingAdapter.setOnItemClickListener(new OnMultiAdapterClickListener() {
            @Override
            public void onMultiClick(BaseQuickAdapter adapter, View view, int position) {
                PortUtils.MusicListID = mBroadcastList.get(position).getId();
                Intent intent = new Intent(mContext, MusicListItemActivity.class);
                intent.putExtra(Constant.IS_SELECT_MUSIC, isSelectMusic);
                startActivity(intent);
            }
        });
    }

    /**
     * 左侧列表适配器
     */
    private void toMusicLeftAdapter() {
        // Any failure while building the list is caught and printed, leaving the left pane as it
        // was.
        try {
            if (mButtonAdapter == null) {
                mBroad_left_review.setLayoutManager(new LinearLayoutManager(mContext));
                DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(mContext, LinearLayoutManager.VERTICAL);
                // Context.getDrawable(int) exists only from API 21, so older devices use
                // Resources.getDrawable.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                    dividerItemDecoration.setDrawable(mContext.getDrawable(R.drawable.divider_button_18));
                } else {
                    dividerItemDecoration.setDrawable(mContext.getResources().getDrawable(R.drawable.divider_button_18));
                }
                mBroad_left_review.addItemDecoration(dividerItemDecoration);
                mNodeListBeans.addAll(mMusicGlobalButtonListBean.getNodeList());
                mButtonAdapter = new MusicGlobalButtonAdapter(R.layout.music_list_button_item, mNodeListBeans);
                mBroad_left_review.setAdapter(mButtonAdapter);
            } else {
                // A new button reply replaces this list only when the grid offset begin is 0;
                // otherwise its nodes are appended.
                if (begin == 0) {
                    mNodeListBeans.clear();
                }
                mNodeListBeans.addAll(mMusicGlobalButtonListBean.getNodeList());
                mButtonAdapter.notifyDataSetChanged();
            }
            mButtonAdapter.setOnItemClickListener(new OnMultiAdapterClickListener() {
                @Override
                public void onMultiClick(BaseQuickAdapter adapter, View view, int position) {
                    // Only the clicked button gets status 1 and every other button gets 0. The
                    // offset is then reset, so the grid's next reply replaces the current page.
                    for (int i = 0; i < mMusicGlobalButtonNodeList.size(); i++) {
                        if (i == position) {
                            mMusicGlobalButtonNodeList.get(i).setButtonStatus(1);
                        } else {
                            mMusicGlobalButtonNodeList.get(i).setButtonStatus(0);
                        }
                    }
                    begin = 0;
                    if (mMusicGlobalButtonNodeList != null && mMusicGlobalButtonNodeList.size() > 0) {
                        // Storing the id here makes the next request and the routing in
                        // getWebSocketBroadcastData both follow the clicked button.
                        PortUtils.mGlobalBroadcastButtonID = mMusicGlobalButtonNodeList.get(position).getId();
                        mButtonAdapter.notifyDataSetChanged();
                        toGlobalRightListData();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 初始化右侧列表数据
     */
    private void toGlobalRightListData() {
        // Same request as toBroadcaseData, but keyed by the selected button id, so the reply takes
        // the grid branch of getWebSocketBroadcastData.
        HttpParams params = new HttpParams();
        params.put("a_device_input_id", mA_device_input_id);
        params.put("a_device_output_id", mA_device_output_id);
        params.put("employee_id", mEmployee_id);
        params.put("operation_command", "read_music_list");
        params.put("room_id", mRoom_id);
        params.put("begin", begin);
        params.put("type", 2);
        params.put("size", 15);
        params.put("id", PortUtils.mGlobalBroadcastButtonID);
        OkGo.<DqfResponse>post(PortUtils.API_URL + PortUtils.OPERATE_DEVICE).tag(this).params(params).execute(new EncryptCallback<DqfResponse>() {
            @Override
            public void onSuccess(Response<DqfResponse> response) {
            }
        });
    }

    private void initView() {
        mBroad_refreshLayout = mView.findViewById(R.id.broad_refreshLayout);
        mBroad_left_review = mView.findViewById(R.id.broad_left_review);
        mBroad_right_review = mView.findViewById(R.id.broad_right_review);
        // Content touches are blocked while a refresh or load-more is running.
        mBroad_refreshLayout.setEnableFooterTranslationContent(false);
        mBroad_refreshLayout.setDisableContentWhenRefresh(true);
        mBroad_refreshLayout.setDisableContentWhenLoading(true);
        // Pull-to-refresh restarts at offset 0. The spinner closes after 2000 ms at the latest, or
        // earlier when a socket reply calls finishRefresh.
        mBroad_refreshLayout.setOnRefreshListener(refreshLayout -> {
            begin = 0;
            toGlobalRightListData();
            refreshLayout.finishRefresh(2000);
        });
        // Load-more advances the offset by one page of 15, for example 0 to 15 to 30, and the
        // reply is appended to the grid.
        mBroad_refreshLayout.setOnLoadMoreListener(refreshLayout -> {
            begin += 15;
            toGlobalRightListData();
            refreshLayout.finishLoadMore(2000);
        });
    }

    @Override
    public void getWebSocketBroadcastData(String data) {
        // Parse failures throw and are caught below, which drops the message. A missing music_list
        // gives a null object, and a missing nodeList makes jsonArg.get throw.
        try {
            JSONObject jsonObject = new JSONObject(data);
            JSONObject music_list = jsonObject.optJSONObject("music_list");
            JSONObject jsonArg = music_list.optJSONObject("arg");
            if (jsonArg == null) {
                return;
            }
            // This is a plain text check on the whole message. If the key appears only outside
            // arg, jsonArg.get throws and the message is dropped.
            if (!data.contains("nodeList")) {
                return;
            }
            if (jsonArg.get("nodeList") instanceof JSONArray) {
                // The id defaults to -1 when arg has none, and it is then compared with both
                // stored ids.
                int messageID = jsonArg.optInt("id", -1);
                if (messageID == PortUtils.sBroadcastID) {
                    mMusicGlobalButtonListBean = GsonUtils.toGlass(jsonArg.toString(), MusicGlobalButtonListBean.class);
                    mMusicGlobalButtonNodeList = mMusicGlobalButtonListBean.getNodeList();
                    int size = mMusicGlobalButtonNodeList.size();
                    // An empty button list is ignored, so the previous buttons and selection stay
                    // in place.
                    if (size > 0) {
                        for (int i = 0; i < size; i++) {
                            if (i == 0) {
                                //点中第一个，并获取到对应的ID
                                mMusicGlobalButtonNodeList.get(i).setButtonStatus(1);
                                // The first button is selected, so the 6666 handler's
                                // toGlobalRightListData call requests the grid for this id.
                                PortUtils.mGlobalBroadcastButtonID = mMusicGlobalButtonNodeList.get(i).getId();
                            } else {
                                mMusicGlobalButtonNodeList.get(i).setButtonStatus(0);
                            }
                        }
                        mHandler.sendEmptyMessage(6666);
                    }
                }
                // This branch handles replies to toGlobalRightListData, whose id is the selected
                // button's.
                if (messageID == PortUtils.mGlobalBroadcastButtonID) {
                    BroadcastBean broadcastBean = GsonUtils.toGlass(jsonArg.toString(), BroadcastBean.class);
                    // An empty page turns off pull-to-refresh and stops the load-more spinner; an
                    // empty first page also clears the grid. A non-empty page turns refresh back
                    // on and ends both spinners.
                    if (broadcastBean.getNodeList().size() > 0) {
                        mBroad_refreshLayout.setEnableRefresh(true);
                        mHandler.obtainMessage(8888, broadcastBean).sendToTarget();
                        mBroad_refreshLayout.finishRefresh();
                        mBroad_refreshLayout.finishLoadMore();
                    } else {
                        mBroad_refreshLayout.setEnableRefresh(false);
                        mBroad_refreshLayout.finishLoadMore();
                        if (begin == 0) {
                            mHandler.obtainMessage(8888, broadcastBean).sendToTarget();
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
