/*
 * Shows an album browser with a left list of album categories and a right grid of albums for the
 * selected category, paged 15 items at a time. The flow starts when loadData calls initData, which
 * reads device, employee and room ids from preferences and posts a category request with
 * PortUtils.sAlbumID. Replies come back through getWebSocketAlbumData, not through the HTTP
 * callbacks. A category reply marks its first entry selected, stores that entry's id in
 * PortUtils.albumButtonID and asks for that category's albums; an album reply fills the grid. The
 * begin offset and the static PortUtils ids are shared between the request methods, the reply
 * parser and the click and refresh handlers.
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
import com.obreno.kgd.adapter.AlbumMusicAdapter;
import com.obreno.kgd.adapter.MusicGlobalButtonAdapter;
import com.obreno.kgd.bean.AlbumBean;
import com.obreno.kgd.bean.DqfResponse;
import com.obreno.kgd.bean.MusicGlobalButtonListBean;
import com.obreno.kgd.callback.EncryptCallback;
import com.obreno.kgd.music.MusicListItemActivity;
import com.obreno.kgd.service.WebSocKetUtil;
import com.obreno.kgd.service.WebSocketAlbumInterface;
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

public class AlbumFragment extends BaseLazyFragment implements WebSocketAlbumInterface {
    private Context mContext;
    private View mView;
    private SmartRefreshLayout mAlbum_refreshLayout;
    private RecyclerView mAlbum_left_review;
    private RecyclerView mAlbum_right_review;
    private MyGridLayoutManager mGridLayoutManager;
    private GridSpacingItemDecoration mItemOffsetDecoration;
    private AppPreferences mPreferences;
    private String mA_device_input_id;
    private String mA_device_output_id;
    private String mEmployee_id;
    private String mRoom_id;
    /**
     * Backing lists handed to the adapters; they are refilled in place, so the adapters keep
     * seeing the same objects after clear and addAll.
     */
    private List<MusicGlobalButtonListBean.NodeListBean> mButtonBeanList = new ArrayList<>();
    private List<AlbumBean.NodeListBean> mAlbumNodeList = new ArrayList<>();
    /**
     * Paging offset sent as "begin": 0 for a first page, then raised by 15 per load-more.
     */
    private int begin = 0;
    private AlbumMusicAdapter mRankingAdapter;
    private MusicGlobalButtonAdapter mButtonAdapter;
    private AlbumBean mAlbumBean;
    private MusicGlobalButtonListBean mMusicGlobalButtonListBean;
    /**
     * Chooses which preference keys initData reads for the device ids and is forwarded to
     * MusicListItemActivity.
     */
    boolean isSelectMusic;

    /**
     * onAttach calls requireArguments, so a fragment built here needs arguments set before it is
     * attached.
     */
    public AlbumFragment() {
    }

    public AlbumFragment(boolean isSelectMusic) {
        this.isSelectMusic = isSelectMusic;
        // Kept in the arguments, so a page that the system rebuilds through the constructor
        // above gets the mode back in onAttach.
        Bundle arguments = new Bundle();
        arguments.putBoolean(Constant.IS_SELECT_MUSIC, isSelectMusic);
        setArguments(arguments);
    }

    @Override
    public void onAttach(Context context) {
        // Reads the mode back from the arguments, which overrides the field the boolean
        // constructor set.
        isSelectMusic = requireArguments().getBoolean(Constant.IS_SELECT_MUSIC);
        this.mContext = context;
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = View.inflate(mContext, R.layout.fragment_album, null);
        // Registering here routes album messages to this fragment; loadData, which may run before
        // this, registers too, so the fragment listens before any request is sent.
        WebSocKetUtil.setAlbumDataInterface(this);
        initView();
        isVisble = true;

        return mView;
    }

    @Override
    protected void loadData() {
        WebSocKetUtil.setAlbumDataInterface(this);
        // mPreferences must exist before initData reads from it.
        mPreferences = new AppPreferences(APP.getContext());
        initData();
    }

    /**
     * Asks for one page of albums in the category held in PortUtils.albumButtonID, starting at the
     * current begin offset.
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
        params.put("id", PortUtils.albumButtonID);
        // The success callback ignores the body; the album page is handled when
        // getWebSocketAlbumData receives it.
        OkGo.<DqfResponse>post(PortUtils.API_URL + PortUtils.OPERATE_DEVICE).tag(this).params(params).execute(new EncryptCallback<DqfResponse>() {
            @Override
            public void onSuccess(Response<DqfResponse> response) {
            }
        });
    }

    private void initData() {
        // Missing preference values stay null and are sent as such.
        if (isSelectMusic) {
            mA_device_input_id = mPreferences.getString(Constant.NEW_A_DEVICE_INPUT_ID, null);
            mA_device_output_id = mPreferences.getString(Constant.NEW_A_DEVICE_OUTPUT_ID, null);
        } else {
            mA_device_input_id = mPreferences.getString("a_device_input_id", null);
            mA_device_output_id = mPreferences.getString("a_device_output_id", null);
        }
        mEmployee_id = mPreferences.getString("employee_id", null);
        mRoom_id = mPreferences.getString("room_id", null);

        toAlbumData();
    }

    /**
     * Same request as toGlobalRightListData but with PortUtils.sAlbumID, so the reply carries the
     * category list.
     */
    private void toAlbumData() {
        HttpParams params = new HttpParams();
        params.put("a_device_input_id", mA_device_input_id);
        params.put("a_device_output_id", mA_device_output_id);
        params.put("employee_id", mEmployee_id);
        params.put("operation_command", "read_music_list");
        params.put("room_id", mRoom_id);
        params.put("begin", begin);
        params.put("type", 2);
        params.put("size", 15);
        params.put("id", PortUtils.sAlbumID);
        OkGo.<DqfResponse>post(PortUtils.API_URL + PortUtils.OPERATE_DEVICE).tag(this).params(params).execute(new EncryptCallback<DqfResponse>() {
            @Override
            public void onSuccess(Response<DqfResponse> response) {
            }
        });
    }

    private void toMusicLeftAdapter() {
        // The first call sets up the list's layout, divider and adapter; later calls only refill
        // the existing list.
        if (mButtonAdapter == null) {
            mAlbum_left_review.setLayoutManager(new LinearLayoutManager(mContext));
            DividerItemDecoration mDividerItemDecoration = new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL);
            // Context.getDrawable exists from Lollipop on; older devices use the Resources method.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                mDividerItemDecoration.setDrawable(mContext.getDrawable(R.drawable.divider_button_18));
            } else {
                mDividerItemDecoration.setDrawable(mContext.getResources().getDrawable(R.drawable.divider_button_18));
            }
            mAlbum_left_review.addItemDecoration(mDividerItemDecoration);
            mButtonBeanList.addAll(mMusicGlobalButtonListBean.getNodeList());
            mButtonAdapter = new MusicGlobalButtonAdapter(R.layout.music_list_button_item, mButtonBeanList);
            mAlbum_left_review.setAdapter(mButtonAdapter);
        } else {
            // Categories are replaced when begin is 0 and appended otherwise.
            if (begin == 0) {
                mButtonBeanList.clear();
            }
            mButtonBeanList.addAll(mMusicGlobalButtonListBean.getNodeList());
            mButtonAdapter.notifyDataSetChanged();
        }
        // Set on every call, replacing the previous listener.
        mButtonAdapter.setOnItemClickListener(new OnMultiAdapterClickListener() {
            @Override
            public void onMultiClick(BaseQuickAdapter adapter, View view, int position) {
                // Only the tapped category gets status 1, so exactly one row shows as selected.
                for (int j = 0; j < mButtonBeanList.size(); j++) {
                    if (j == position) {
                        mButtonBeanList.get(j).setButtonStatus(1);
                    } else {
                        mButtonBeanList.get(j).setButtonStatus(0);
                    }
                }
                // Resets paging so the new category's first page replaces the grid instead of
                // being appended.
                begin = 0;
                PortUtils.albumButtonID = mButtonBeanList.get(position).getId();
                adapter.notifyDataSetChanged();
                toGlobalRightListData();
            }
        });
    }

    private void toMusicRightAdapter() {
        // The grid uses 5 columns on tablets and 3 otherwise, and its spacing decoration is given
        // the same count; both are created once so repeated fills don't stack decorations.
        if (mGridLayoutManager == null) {
            if (PortUtils.isTabletDevice) {
                mGridLayoutManager = new MyGridLayoutManager(APP.getContext(), 5);
            } else {
                mGridLayoutManager = new MyGridLayoutManager(APP.getContext(), 3);
            }
            mAlbum_right_review.setLayoutManager(mGridLayoutManager);
        }
        if (mItemOffsetDecoration == null) {
            if (PortUtils.isTabletDevice) {
                mItemOffsetDecoration = new GridSpacingItemDecoration(5, 24, true);
            } else {
                mItemOffsetDecoration = new GridSpacingItemDecoration(3, 24, true);
            }
            mAlbum_right_review.addItemDecoration(mItemOffsetDecoration);
        }
        if (mRankingAdapter == null) {
            mAlbumNodeList.addAll(mAlbumBean.getNodeList());
            mRankingAdapter = new AlbumMusicAdapter(R.layout.album_music_item_layout, mAlbumNodeList);
            mAlbum_right_review.setAdapter(mRankingAdapter);
        } else {
            // Example: a load-more with begin 30 appends items 31 to 45; a refresh or new category
            // with begin 0 clears first.
            if (begin == 0) {
                mAlbumNodeList.clear();
            }
            mAlbumNodeList.addAll(mAlbumBean.getNodeList());
            mRankingAdapter.notifyDataSetChanged();
        }
        mRankingAdapter.setOnItemClickListener(new OnMultiAdapterClickListener() {
            @Override
            public void onMultiClick(BaseQuickAdapter adapter, View view, int position) {
                // The album id reaches the next screen through the static PortUtils.MusicListID;
                // only the mode travels in the intent.
                PortUtils.MusicListID = mAlbumNodeList.get(position).getId();
                Intent intent = new Intent(mContext, MusicListItemActivity.class);
                intent.putExtra(Constant.IS_SELECT_MUSIC, isSelectMusic);
                startActivity(intent);
            }
        });
    }

    private void initView() {
        mAlbum_refreshLayout = mView.findViewById(R.id.album_refreshLayout);
        mAlbum_left_review = (RecyclerView) mView.findViewById(R.id.album_left_review);
        mAlbum_right_review = (RecyclerView) mView.findViewById(R.id.album_right_review);

        // Blocks touches on the lists while a refresh or load-more is running.
        mAlbum_refreshLayout.setDisableContentWhenRefresh(true);
        mAlbum_refreshLayout.setDisableContentWhenLoading(true);
        mAlbum_refreshLayout.setOnRefreshListener(refreshlayout -> {
            //刷新
            begin = 0;
            toGlobalRightListData();
            // Ends the spinner after 1000 ms even if no reply comes; a reply with items ends it
            // sooner.
            refreshlayout.finishRefresh(1000);

        });
        mAlbum_refreshLayout.setOnLoadMoreListener(refreshlayout -> {
            //加载
            begin = begin + 15;
            toGlobalRightListData();
            refreshlayout.finishLoadMore(1000);
        });
    }

    @Override
    public void getWebSocketAlbumData(String result) {
        try {
            // The reply must hold music_list.arg.nodeList as an array; any other shape returns
            // early, and parse errors, including a missing music_list, are caught and printed.
            JSONObject musicListObject = new JSONObject(result).optJSONObject("music_list");
            JSONObject arguObject = musicListObject.optJSONObject("arg");
            if (arguObject == null) return;
            if (!result.contains("nodeList")) return;
            Object nodeListObject = arguObject.get("nodeList");
            if (!(nodeListObject instanceof JSONArray)) return;

            // A reply without an id gets -1; the id decides whether it is the category list, an
            // album page or neither.
            int id = arguObject.optInt("id", -1);
            if (id == PortUtils.sAlbumID) {
                mMusicGlobalButtonListBean = GsonUtils.toGlass(arguObject.toString(), MusicGlobalButtonListBean.class);
                int count = mMusicGlobalButtonListBean.getNodeList().size();
                if (count > 0) {
                    // The first category starts selected and becomes the category whose albums are
                    // requested next.
                    for (int i = 0; i < count; i++) {
                        if (i == 0) {
                            mMusicGlobalButtonListBean.getNodeList().get(i).setButtonStatus(1);
                            PortUtils.albumButtonID = mMusicGlobalButtonListBean.getNodeList().get(i).getId();
                        } else {
                            mMusicGlobalButtonListBean.getNodeList().get(i).setButtonStatus(0);
                        }
                    }
                    // An empty category list sends nothing, so the left list and grid stay as they
                    // were.
                    mHandler.sendEmptyMessage(6666);
                }
            }

            // Checked separately from the category branch, so a reply whose id matches both runs
            // both.
            if (id == PortUtils.albumButtonID) {
                AlbumBean albumBean = GsonUtils.toGlass(arguObject.toString(), AlbumBean.class);
                // An empty page turns pull to refresh off and ends the load-more spinner. An empty
                // first page clears the grid.
                if (albumBean.getNodeList().size() > 0) {
                    mAlbum_refreshLayout.setEnableRefresh(true);
                    mHandler.obtainMessage(8888, albumBean).sendToTarget();
                    mAlbum_refreshLayout.finishRefresh();
                    mAlbum_refreshLayout.finishLoadMore();
                } else {
                    mAlbum_refreshLayout.setEnableRefresh(false);
                    mAlbum_refreshLayout.finishLoadMore();
                    if (begin == 0) {
                        mHandler.obtainMessage(8888, albumBean).sendToTarget();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Moves adapter work onto the handler's thread: 6666 builds the category list and requests
     * albums for the selected category, 8888 stores the album page and fills the grid.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 6666:
                    toMusicLeftAdapter();
                    //请求 对应 元素下的平台数据
                    toGlobalRightListData();
                    break;
                case 8888:
                    mAlbumBean = (AlbumBean) msg.obj;
                    toMusicRightAdapter();
                    break;
            }
        }
    };
}
