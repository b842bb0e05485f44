/*
 * Shows a two-pane music catalogue: a vertical list of category buttons on the left and a paged
 * grid of music lists on the right. loadData reads device, employee and room ids from
 * AppPreferences, then posts a read_music_list request. The reply comes back through
 * getWebSocketClassifyData, not the HTTP callback. A reply whose id equals PortUtils.sClassifyID
 * fills the buttons, selects the first one and requests its page; a reply whose id equals
 * PortUtils.classifyButtonID fills the grid. Parsed data reaches the adapters through mHandler
 * messages, and a single begin offset drives paging for both requests.
 */
package com.obreno.kgd.music.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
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
import com.obreno.kgd.adapter.ClassifyMusicAdapter;
import com.obreno.kgd.adapter.MusicGlobalButtonAdapter;
import com.obreno.kgd.bean.ClassifyBean;
import com.obreno.kgd.bean.DqfResponse;
import com.obreno.kgd.bean.MusicGlobalButtonListBean;
import com.obreno.kgd.callback.EncryptCallback;
import com.obreno.kgd.music.MusicListItemActivity;
import com.obreno.kgd.service.WebSocKetUtil;
import com.obreno.kgd.service.WebSocketClassifyInterface;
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
 * Implements WebSocketClassifyInterface so WebSocKetUtil can pass classify replies to it through
 * getWebSocketClassifyData.
 */
public class ClassifyFragment extends BaseLazyFragment implements WebSocketClassifyInterface {

    private View mView;
    private Context mContext;

    /**
     * Request parameters set in initData; a missing preference leaves the field null.
     */
    private String mA_device_input_id;
    private String mA_device_output_id;
    private String mRoom_id;
    private String mEmployee_id;
    private AppPreferences mPreferences;
    /**
     * Offset sent as begin. Refresh sets it to 0 and load-more adds 15, matching the size of 15
     * sent with each request, so the third page asks for begin 30. It is shared by the grid and
     * the button list, and both clear their items only when it is 0.
     */
    private int begin = 0;

    private ClassifyBean mClassifyBean;
    private SmartRefreshLayout mClassify_refreshLayout;
    private RecyclerView mClassify_left_review, mClassify_right_review;
    private MyGridLayoutManager mGridLayoutManager;
    private GridSpacingItemDecoration mItemOffsetDecoration;

    private ClassifyMusicAdapter mRankingAdapter;

    private MusicGlobalButtonAdapter mButtonAdapter;
    private MusicGlobalButtonListBean mMusicGlobalButtonListBean;
    /**
     * Both lists are handed to the adapters themselves, so they are changed in place and followed
     * by notifyDataSetChanged rather than replaced.
     */
    private List<MusicGlobalButtonListBean.NodeListBean> mGlobalButtonList = new ArrayList<>();
    private List<ClassifyBean.NodeListBean> mClassifyNodeList = new ArrayList<>();

    /**
     * Selects which preference keys supply the device ids, and is passed on to
     * MusicListItemActivity.
     */
    boolean isSelectMusic;

    public ClassifyFragment() {
    }

    public ClassifyFragment(boolean isSelectMusic) {
        this.isSelectMusic = isSelectMusic;
        // Kept in the arguments, so a page that the system rebuilds through the constructor
        // above gets the mode back in onAttach.
        Bundle arguments = new Bundle();
        arguments.putBoolean(Constant.IS_SELECT_MUSIC, isSelectMusic);
        setArguments(arguments);
    }

    @Override
    public void onAttach(Context context) {
        // Restores the mode from the arguments each time the fragment attaches, replacing whatever
        // the constructor set.
        isSelectMusic = requireArguments().getBoolean(Constant.IS_SELECT_MUSIC);
        this.mContext = context;
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // mContext is set in onAttach, which runs before onCreateView, so it is available here.
        mView = View.inflate(mContext, R.layout.fragment_classify, null);
        // Registers this fragment to receive classify replies; loadData, which may run before
        // this, registers too, as it must happen before any request is sent.
        WebSocKetUtil.setSClassifyDataInterface(this);
        initView();
        super.isVisble = true;
        return mView;
    }

    @Override
    protected void loadData() {
        WebSocKetUtil.setSClassifyDataInterface(this);
        // mPreferences is first set here, and initData reads from it, so it must come after this
        // line.
        mPreferences = new AppPreferences(APP.getContext());
        initData();
    }

    private void initData() {
        // In select mode the device ids come from the NEW_ keys; otherwise they come from the
        // plain a_device_input_id and a_device_output_id keys.
        if (isSelectMusic) {
            mA_device_input_id = mPreferences.getString(Constant.NEW_A_DEVICE_INPUT_ID, null);
            mA_device_output_id = mPreferences.getString(Constant.NEW_A_DEVICE_OUTPUT_ID, null);

        } else {
            mA_device_input_id = mPreferences.getString("a_device_input_id", null);
            mA_device_output_id = mPreferences.getString("a_device_output_id", null);
        }
        mEmployee_id = mPreferences.getString("employee_id", null);
        mRoom_id = mPreferences.getString("room_id", null);
        toClassifyData();
    }

    /**
     * Requests the category buttons. The id sent is PortUtils.sClassifyID, which
     * getWebSocketClassifyData matches to route the reply to the button list.
     */
    private void toClassifyData() {
        HttpParams params = new HttpParams();
        params.put("a_device_input_id", mA_device_input_id);
        params.put("a_device_output_id", mA_device_output_id);
        params.put("employee_id", mEmployee_id);
        params.put("operation_command", "read_music_list");
        params.put("room_id", mRoom_id);
        params.put("begin", begin);
        params.put("type", 2);
        params.put("size", 15);
        params.put("id", PortUtils.sClassifyID);
        // onSuccess does nothing. The reply arrives over the web socket registered in loadData
        // and is handled in getWebSocketClassifyData.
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
     * Requests one page of 15 grid items from begin for the selected button. It sends the same
     * fields as toClassifyData but with id PortUtils.classifyButtonID, so the reply is routed to
     * the grid.
     */
    private void toClassifyList() {
        HttpParams params = new HttpParams();
        params.put("a_device_input_id", mA_device_input_id);
        params.put("a_device_output_id", mA_device_output_id);
        params.put("employee_id", mEmployee_id);
        params.put("operation_command", "read_music_list");
        params.put("room_id", mRoom_id);
        params.put("begin", begin);
        params.put("type", 2);
        params.put("size", 15);
        params.put("id", PortUtils.classifyButtonID);
        // As with toClassifyData, onSuccess is empty and the reply is handled in
        // getWebSocketClassifyData.
        OkGo.<DqfResponse>post(PortUtils.API_URL + PortUtils.OPERATE_DEVICE)
                .tag(this)
                .params(params)
                .execute(new EncryptCallback<DqfResponse>() {
                    @Override
                    public void onSuccess(Response<DqfResponse> response) {
                    }
                });
    }

    private void initView() {
        mClassify_refreshLayout = mView.findViewById(R.id.classify_refreshLayout);
        mClassify_left_review = mView.findViewById(R.id.classify_left_review);
        mClassify_right_review = mView.findViewById(R.id.classify_right_review);

        // Blocks touches on the content while a refresh or load-more is running.
        mClassify_refreshLayout.setDisableContentWhenRefresh(true);
        mClassify_refreshLayout.setDisableContentWhenLoading(true);
        // Pull-to-refresh restarts the selected category from offset 0. The indicator is closed
        // after 1000 ms whether or not a reply came, and getWebSocketClassifyData closes it sooner
        // if one arrives.
        mClassify_refreshLayout.setOnRefreshListener(refreshLayout -> {
            begin = 0;
            toClassifyList();
            refreshLayout.finishRefresh(1000);
        });
        // Load-more asks for the next 15 items of the same category; the reply is appended because
        // begin is then non-zero.
        mClassify_refreshLayout.setOnLoadMoreListener(refreshLayout -> {
            begin += 15;
            toClassifyList();
            refreshLayout.finishLoadMore(1000);
        });
    }

    /**
     * Built with the no-argument Handler constructor, so messages run on the looper of the thread
     * that creates the fragment; adapter and view changes are made here rather than in the socket
     * callback.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Sent after a button list is parsed: builds or refreshes the left list, then
                // requests the grid for the button just selected.
                case 6666:
                    toMusicLeftAdapter();
                    toClassifyList();
                    break;
                case 8888:
                    // The parsed page travels in msg.obj and is stored before toMusicRightAdapter
                    // reads it.
                    mClassifyBean = (ClassifyBean) msg.obj;
                    toMusicRightAdapter();
                    break;
            }

        }
    };

    /**
     * Fills the grid from mClassifyBean, which must be set before this runs; the layout manager,
     * spacing and adapter are each created once.
     */
    private void toMusicRightAdapter() {
        if (mGridLayoutManager == null) {
            // 5 columns on tablets and 3 otherwise; the spacing decoration below is given the same
            // count.
            if (PortUtils.isTabletDevice) {
                mGridLayoutManager = new MyGridLayoutManager(mContext, 5);
            } else {
                mGridLayoutManager = new MyGridLayoutManager(mContext, 3);
            }
            mClassify_right_review.setLayoutManager(mGridLayoutManager);
        }
        // Created only once, because each addItemDecoration call adds another decoration and would
        // stack spacing on every page.
        if (mItemOffsetDecoration == null) {
            if (PortUtils.isTabletDevice) {
                mItemOffsetDecoration = new GridSpacingItemDecoration(5, 24, true);
            } else {
                mItemOffsetDecoration = new GridSpacingItemDecoration(3, 24, true);
            }
            mClassify_right_review.addItemDecoration(mItemOffsetDecoration);
        }
        // The first page fills the list before the adapter is built. Later pages append, or
        // replace the items when begin is 0, for example after a refresh or a new button.
        if (mRankingAdapter == null) {
            mClassifyNodeList.addAll(mClassifyBean.getNodeList());
            mRankingAdapter = new ClassifyMusicAdapter(R.layout.classify_music_item_layout, mClassifyNodeList);
            mClassify_right_review.setAdapter(mRankingAdapter);
        } else {
            if (begin == 0) mClassifyNodeList.clear();
            mClassifyNodeList.addAll(mClassifyBean.getNodeList());
            mRankingAdapter.notifyDataSetChanged();
        }

        // Registered again on every call; it reads mClassifyNodeList at click time, so it always
        // uses the current items.
        mRankingAdapter.setOnItemClickListener(new OnMultiAdapterClickListener() {
            @Override
            public void onMultiClick(BaseQuickAdapter adapter, View view, int position) {
                // The chosen list id is handed over through the static PortUtils.MusicListID; the
                // intent carries only the select mode.
                PortUtils.MusicListID = mClassifyNodeList.get(position).getId();
                Intent intent = new Intent(mContext, MusicListItemActivity.class);
                intent.putExtra(Constant.IS_SELECT_MUSIC, isSelectMusic);
                startActivity(intent);
            }
        });
    }

    /**
     * Builds or refreshes the button list from mMusicGlobalButtonListBean, which
     * getWebSocketClassifyData sets before sending the message.
     */
    private void toMusicLeftAdapter() {
        if (mButtonAdapter == null) {
            mClassify_left_review.setLayoutManager(new LinearLayoutManager(mContext));

            DividerItemDecoration mDividerItemDecoration = new DividerItemDecoration(
                    mContext,
                    DividerItemDecoration.VERTICAL);
            // Context.getDrawable(int) exists only from API 21, so older versions load the divider
            // through Resources.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                mDividerItemDecoration.setDrawable(mContext.getDrawable(R.drawable.divider_button_18));
            } else {
                mDividerItemDecoration.setDrawable(mContext.getResources().getDrawable(R.drawable.divider_button_18));
            }

            mGlobalButtonList.addAll(mMusicGlobalButtonListBean.getNodeList());
            mClassify_left_review.addItemDecoration(mDividerItemDecoration);
            mButtonAdapter = new MusicGlobalButtonAdapter(R.layout.music_list_button_item, mGlobalButtonList);
            mClassify_left_review.setAdapter(mButtonAdapter);
        } else {
            // Clears only when begin is 0; otherwise the new buttons are appended after the
            // existing ones.
            if (begin == 0) mGlobalButtonList.clear();
            mGlobalButtonList.addAll(mMusicGlobalButtonListBean.getNodeList());
            mButtonAdapter.notifyDataSetChanged();
        }

        mButtonAdapter.setOnItemClickListener(new OnMultiAdapterClickListener() {
            @Override
            public void onMultiClick(BaseQuickAdapter adapter, View view, int position) {
                // Gives status 1 to the tapped button and 0 to every other one, so only one is
                // marked.
                for (int i = 0; i < mGlobalButtonList.size(); i++) {
                    if (i == position) {
                        mGlobalButtonList.get(i).setButtonStatus(1);
                    } else {
                        mGlobalButtonList.get(i).setButtonStatus(0);
                    }
                }
                // A new category starts from offset 0, so its first page replaces the grid. Its id
                // becomes classifyButtonID so that the reply is matched to the grid.
                begin = 0;
                PortUtils.classifyButtonID = mGlobalButtonList.get(position).getId();
                mButtonAdapter.notifyDataSetChanged();
                toClassifyList();
            }
        });
    }

    @Override
    public void getWebSocketClassifyData(String data) {
        // Expects a reply with a music_list.arg object that holds nodeList and id. A JSON or null
        // error, such as a missing music_list or arg object, is caught and only printed, so that
        // reply is dropped.
        try {
            JSONObject jsonObject = new JSONObject(data);
            JSONObject musicListObject = jsonObject.optJSONObject("music_list");
            JSONObject arguObject = musicListObject.optJSONObject("arg");
            // Checks the raw text, so a reply without nodeList anywhere is ignored before the key
            // is read.
            if (!data.contains("nodeList")) return;
            if (arguObject.get("nodeList") instanceof JSONArray) {
                // A missing id gives -1. The two id checks are independent, so a reply whose id
                // equals both sClassifyID and classifyButtonID is handled as buttons and as a grid
                // page.
                int id = arguObject.optInt("id", -1);
                if (id == PortUtils.sClassifyID) {
                    mMusicGlobalButtonListBean = GsonUtils.toGlass(arguObject.toString(), MusicGlobalButtonListBean.class);
                    int size = mMusicGlobalButtonListBean.getNodeList().size();
                    // An empty button list sends no message, so the left list and the grid stay as
                    // they were.
                    if (size > 0) {
                        for (int i = 0; i < size; i++) {
                            // The first button is preselected and its id becomes classifyButtonID,
                            // which the 6666 case then requests. For example, buttons with ids 7
                            // and 9 give status 1 to id 7 and a grid request for id 7.
                            if (i == 0) {
                                mMusicGlobalButtonListBean.getNodeList().get(i).setButtonStatus(1);
                                PortUtils.classifyButtonID = mMusicGlobalButtonListBean.getNodeList().get(i).getId();
                            } else {
                                mMusicGlobalButtonListBean.getNodeList().get(i).setButtonStatus(0);
                            }
                        }
                        mHandler.sendEmptyMessage(6666);
                    }
                }
                if (id == PortUtils.classifyButtonID) {
                    ClassifyBean classifyBean = GsonUtils.toGlass(arguObject.toString(), ClassifyBean.class);
                    // An empty page turns pull-to-refresh off and ends loading. An empty first
                    // page clears the grid items already shown.
                    if (classifyBean.getNodeList().size() > 0) {
                        mClassify_refreshLayout.setEnableRefresh(true);
                        // Adapter work is posted through mHandler, and 8888 rebuilds or extends
                        // the grid from the page it carries.
                        mHandler.obtainMessage(8888, classifyBean).sendToTarget();
                        // Ends any running refresh or load-more indicator now instead of waiting
                        // for the 1000 ms close set by the listeners.
                        mClassify_refreshLayout.finishRefresh();
                        mClassify_refreshLayout.finishLoadMore();
                    } else {
                        mClassify_refreshLayout.setEnableRefresh(false);
                        mClassify_refreshLayout.finishLoadMore();
                        // An empty page past the first sends nothing, so the grid keeps the items
                        // already loaded and begin stays at its advanced value.
                        if (begin == 0) {
                            mHandler.obtainMessage(8888, classifyBean).sendToTarget();
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
