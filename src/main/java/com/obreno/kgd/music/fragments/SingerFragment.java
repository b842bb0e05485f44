/*
 * Shows a two-pane singer browser: a column of category buttons on the left and a paged grid of
 * singers for the chosen button on the right. loadData registers for socket replies and requests
 * the button list with PortUtils.sSingerID. When that list arrives, the first button is marked
 * chosen and its id is stored in PortUtils.singerButtonID. Handler code 6666 then builds the left
 * column and requests that button's singers. Replies whose id equals singerButtonID go through
 * handler code 8888 into the right grid. Tapping a button, pulling to refresh and loading more all
 * re-request by singerButtonID, and they share the begin offset, which steps by 15.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
import com.obreno.kgd.adapter.MusicGlobalButtonAdapter;
import com.obreno.kgd.adapter.SingerMusicAdapter;
import com.obreno.kgd.bean.DqfResponse;
import com.obreno.kgd.bean.MusicGlobalButtonListBean;
import com.obreno.kgd.bean.SingerBean;
import com.obreno.kgd.callback.EncryptCallback;
import com.obreno.kgd.music.MusicListItemActivity;
import com.obreno.kgd.service.WebSocKetUtil;
import com.obreno.kgd.service.WebSocketSingerInterface;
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

public class SingerFragment extends BaseLazyFragment implements WebSocketSingerInterface {

    private View mView;
    private Context mContext;
    private SmartRefreshLayout mSinger_refreshLayout;
    private RecyclerView mSinger_left_review, mSinger_right_review;
    /**
     * Item offset of the current singer page, shared by both panes. At 0, toMusicRightAdapter and
     * toMusicLeftAdapter replace their lists instead of appending.
     */
    private int begin = 0;
    private String mA_device_input_id;
    private String mA_device_output_id;
    private MyGridLayoutManager mGridLayoutManager;
    private String mEmployee_id;
    private String mRoom_id;
    private MusicGlobalButtonAdapter mButtonAdapter;
    /**
     * Backing list of the left buttons, where a button status of 1 marks the chosen one.
     */
    private List<MusicGlobalButtonListBean.NodeListBean> mButtonBeanList = new ArrayList<>();
    /**
     * Backing list of the right grid, filled in place so the adapter and click positions stay
     * valid.
     */
    private List<SingerBean.NodeListBean> mSingerBeanList = new ArrayList<>();
    private SingerMusicAdapter mSingerAdapter;
    /**
     * Set from the socket thread and read by the 6666 handler when it builds the left column.
     */
    private MusicGlobalButtonListBean mMusicGlobalButtonListBean;
    private SingerBean mSingerBean;
    private GridSpacingItemDecoration mItemOffsetDecoration;
    private AppPreferences mPreferences;
    boolean isSelectMusic;

    public SingerFragment() {
    }

    public SingerFragment(boolean isSelectMusic) {
        this.isSelectMusic = isSelectMusic;
        // Kept in the arguments, so a page that the system rebuilds through the constructor
        // above gets the mode back in onAttach.
        Bundle arguments = new Bundle();
        arguments.putBoolean(Constant.IS_SELECT_MUSIC, isSelectMusic);
        setArguments(arguments);
    }


    @Override
    public void onAttach(@NonNull Context context) {
        // Takes the mode from the arguments, which outlive re-creation. The fragment must have
        // arguments, since requireArguments throws when there are none.
        isSelectMusic = requireArguments().getBoolean(Constant.IS_SELECT_MUSIC);
        mContext = context;
        super.onAttach(context);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = View.inflate(mContext, R.layout.fragment_singer, null);
        // Registered when the view is created, and again in loadData, which may run first (a tab
        // tap shows the page before its view exists), so the fragment listens before any reply.
        WebSocKetUtil.setSingerDataInterface(this);
        initView();

        isVisble = true;
        return mView;
    }

    @Override
    protected void loadData() {
        // Preferences are created here and not in onCreateView, so initData and the requests
        // depend on loadData having run.
        WebSocKetUtil.setSingerDataInterface(this);
        mPreferences = new AppPreferences(APP.getContext());
        initData();
    }


    /**
     * Asks for one page of singers under the chosen button, starting at begin. The reply arrives
     * as a socket message matched against PortUtils.singerButtonID.
     */
    private void toSingerList() {
        HttpParams params = new HttpParams();
        params.put("a_device_input_id", mA_device_input_id);
        params.put("a_device_output_id", mA_device_output_id);
        params.put("employee_id", mEmployee_id);
        params.put("operation_command", "read_music_list");
        params.put("room_id", mRoom_id);
        params.put("begin", begin);
        params.put("type", 2);
        params.put("size", 15);
        params.put("id", PortUtils.singerButtonID);
        OkGo.<DqfResponse>post(PortUtils.API_URL + PortUtils.OPERATE_DEVICE)
                .tag(this)
                .params(params).
                execute(new EncryptCallback<DqfResponse>() {
                    // Left empty because the page comes through the socket callback, not this
                    // reply.
                    @Override
                    public void onSuccess(Response<DqfResponse> response) {
                    }
                });
    }

    private void initData() {
        // Select-music mode reads the device ids stored under the NEW_ keys, and the normal mode
        // reads the plain ones. A missing value is sent as null.
        if (isSelectMusic) {
            mA_device_input_id = mPreferences.getString(Constant.NEW_A_DEVICE_INPUT_ID, null);
            mA_device_output_id = mPreferences.getString(Constant.NEW_A_DEVICE_OUTPUT_ID, null);
        } else {
            mA_device_input_id = mPreferences.getString("a_device_input_id", null);
            mA_device_output_id = mPreferences.getString("a_device_output_id", null);
        }
        mEmployee_id = mPreferences.getString("employee_id", null);
        mRoom_id = mPreferences.getString("room_id", null);
        toSingerData();
    }

    /**
     * Asks for the button list. The id PortUtils.sSingerID is what getWebSocketSingerData checks
     * to know a reply holds buttons.
     */
    private void toSingerData() {
        HttpParams params = new HttpParams();
        params.put("a_device_input_id", mA_device_input_id);
        params.put("a_device_output_id", mA_device_output_id);
        params.put("employee_id", mEmployee_id);
        params.put("operation_command", "read_music_list");
        params.put("room_id", mRoom_id);
        params.put("begin", begin);
        params.put("type", 2);
        params.put("size", 15);
        params.put("id", PortUtils.sSingerID);
        OkGo.<DqfResponse>post(PortUtils.API_URL + PortUtils.OPERATE_DEVICE)
                .tag(this)
                .params(params).
                execute(new EncryptCallback<DqfResponse>() {
                    @Override
                    public void onSuccess(Response<DqfResponse> response) {
                    }
                });
    }

    /**
     * Moves work from the socket callback onto the thread whose looper the handler was created on,
     * where the views are changed.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 6666:
                    // The left column must be built, and the first button's id already stored,
                    // before toSingerList asks for that button's singers.
                    toMusicLeftAdapter();
                    toSingerList();

                    break;
                case 8888:
                    // 8888 carries a singer page, which may be empty when a first page came back
                    // with no items.
                    mSingerBean = (SingerBean) msg.obj;
                    toMusicRightAdapter();
                    break;
            }
        }
    };

    private void toMusicRightAdapter() {
        // The grid has 5 columns on tablets and 3 otherwise. The manager and the spacing
        // decoration are each added only once.
        if (mGridLayoutManager == null) {
            if (PortUtils.isTabletDevice) {
                mGridLayoutManager = new MyGridLayoutManager(APP.getContext(), 5);
            } else {
                mGridLayoutManager = new MyGridLayoutManager(APP.getContext(), 3);
            }

            mSinger_right_review.setLayoutManager(mGridLayoutManager);
        }
        if (mItemOffsetDecoration == null) {
            if (PortUtils.isTabletDevice) {
                mItemOffsetDecoration = new GridSpacingItemDecoration(5, 24, true);
            } else {
                mItemOffsetDecoration = new GridSpacingItemDecoration(3, 24, true);
            }
            mSinger_right_review.addItemDecoration(mItemOffsetDecoration);
        }
        // The first page fills the empty list and creates the adapter; later pages clear the list
        // first at offset 0 and otherwise append.
        if (mSingerAdapter == null) {
            mSingerBeanList.addAll(mSingerBean.getNodeList());
            mSingerAdapter = new SingerMusicAdapter(R.layout.singer_music_item_layout, mSingerBeanList);
            mSinger_right_review.setAdapter(mSingerAdapter);
        } else {
            if (begin == 0) {
                mSingerBeanList.clear();
            }
            mSingerBeanList.addAll(mSingerBean.getNodeList());
            mSingerAdapter.notifyDataSetChanged();
        }

        // The listener is set again on every page, which replaces the previous one.
        mSingerAdapter.setOnItemClickListener(new OnMultiAdapterClickListener() {
            @Override
            public void onMultiClick(BaseQuickAdapter adapter, View view, int position) {
                // The chosen singer's id is passed to the next screen through the static
                // PortUtils.MusicListID, not through the intent.
                PortUtils.MusicListID = mSingerBeanList.get(position).getId();
                Intent intent_to_music_list_item = new Intent(mContext,
                        MusicListItemActivity.class);
                intent_to_music_list_item.putExtra(Constant.IS_SELECT_MUSIC, isSelectMusic);
                startActivity(intent_to_music_list_item);
            }
        });
    }

    private void toMusicLeftAdapter() {
        // The layout and divider are set up only when the adapter is first made, so a later button
        // list does not add a second divider.
        if (mButtonAdapter == null) {
            mSinger_left_review.setLayoutManager(new LinearLayoutManager(mContext));
            DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL);
            //设置分割线的 Drawable
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                dividerItemDecoration.setDrawable(mContext.getDrawable(R.drawable.divider_button_18));

            } else {
                dividerItemDecoration.setDrawable(mContext.getResources().getDrawable(R.drawable.divider_button_18));
            }
            //recycleview添加分割线
            mSinger_left_review.addItemDecoration(dividerItemDecoration);
            mButtonBeanList.addAll(mMusicGlobalButtonListBean.getNodeList());
            mButtonAdapter = new MusicGlobalButtonAdapter(R.layout.music_list_button_item, mButtonBeanList);
            mSinger_left_review.setAdapter(mButtonAdapter);
        } else {
            // The buttons are replaced only when begin is 0. If a button list arrives while a
            // later singer page is loaded, it is appended.
            if (begin == 0) {
                mButtonBeanList.clear();
            }
            mButtonBeanList.addAll(mMusicGlobalButtonListBean.getNodeList());
            mButtonAdapter.notifyDataSetChanged();
        }
        mButtonAdapter.setOnItemClickListener(new OnMultiAdapterClickListener() {
            @Override
            public void onMultiClick(BaseQuickAdapter adapter, View view, int position) {


                // Only the tapped button keeps status 1. For example, tapping position 2 of 4
                // gives statuses 0, 0, 1, 0.
                for (int i = 0; i < mButtonBeanList.size(); i++) {
                    if (i == position) {
                        mButtonBeanList.get(i).setButtonStatus(1);
                    } else {
                        mButtonBeanList.get(i).setButtonStatus(0);
                    }
                }
                // A new button starts its singers from the first page, and the 8888 reply then
                // replaces the grid because begin is 0.
                begin = 0;
                PortUtils.singerButtonID = mButtonBeanList.get(position).getId();
                toSingerList();
                mButtonAdapter.notifyDataSetChanged();
            }
        });
    }

    private void initView() {
        mSinger_refreshLayout = mView.findViewById(R.id.singer_refreshLayout);
        mSinger_right_review = mView.findViewById(R.id.singer_right_review);
        mSinger_left_review = mView.findViewById(R.id.singer_left_review);

        mSinger_refreshLayout.setEnableFooterTranslationContent(false);
        mSinger_refreshLayout.setDisableContentWhenRefresh(true);//是否在刷新的时候禁止列表的操作
        mSinger_refreshLayout.setDisableContentWhenLoading(true);//是否在加载的时候禁止列表的操作
        mSinger_refreshLayout.setOnRefreshListener(refreshLayout -> {
            begin = 0;
            toSingerList();
            // Closes the header after at most two seconds even if no reply comes; a reply closes
            // it sooner.
            refreshLayout.finishRefresh(2000);
        });
        mSinger_refreshLayout.setOnLoadMoreListener(refreshLayout -> {
            // The next page starts 15 items further on, for example 0 to 15 to 30.
            begin = begin + 15;
            toSingerList();
            refreshLayout.finishLoadMore(2000);
        });
    }

    @Override
    public void getWebSocketSingerData(String message) {
        try {
            JSONObject mJsonObject = new JSONObject(message)
                    .optJSONObject("music_list")
                    .optJSONObject("arg");
            // The text check comes before get, because get throws when the key is missing. Any
            // exception, including from a missing music_list or arg, is caught and logged.
            if (message.contains("nodeList")) {
                if (mJsonObject.get("nodeList") instanceof JSONArray) {
                    int id = mJsonObject.optInt("id", -1);
                    //歌手按钮数据
                    if (id == PortUtils.sSingerID) {
                        mMusicGlobalButtonListBean = GsonUtils.toGlass(mJsonObject.toString(), MusicGlobalButtonListBean.class);
                        int size = mMusicGlobalButtonListBean.getNodeList().size();
                        if (size > 0) {
                            for (int i = 0; i < size; i++) {
                                if (i == 0) {
                                    mMusicGlobalButtonListBean.getNodeList().get(i).setButtonStatus(1);
                                    PortUtils.singerButtonID = mMusicGlobalButtonListBean.getNodeList().get(i).getId();
                                } else {
                                    mMusicGlobalButtonListBean.getNodeList().get(i).setButtonStatus(0);
                                }
                            }
                            mHandler.sendEmptyMessage(6666);
                        }
                    }
                    // This is checked separately from the button id, so only replies for the
                    // currently chosen button reach the grid.
                    if (id == PortUtils.singerButtonID) {
                        SingerBean singerBean = GsonUtils.toGlass(mJsonObject.toString(), SingerBean.class);
                        if (singerBean.getNodeList().size() > 0) {
                            // A non-empty page turns pull-to-refresh back on, which an earlier
                            // empty page may have turned off.
                            mSinger_refreshLayout.setEnableRefresh(true);
                            mHandler.obtainMessage(8888, singerBean).sendToTarget();
                            mSinger_refreshLayout.finishRefresh();
                            mSinger_refreshLayout.finishLoadMore();
                        } else {
                            // An empty page disables pull-to-refresh and ends load-more. An empty
                            // first page clears the singers already shown.
                            mSinger_refreshLayout.setEnableRefresh(false);
                            mSinger_refreshLayout.finishLoadMore();
                            if (begin == 0) {
                                mHandler.obtainMessage(8888, singerBean).sendToTarget();
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }
}
