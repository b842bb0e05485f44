/*
 * Shows one ranking's song lists as a paged grid and opens a list's songs when one is tapped. Each
 * page is asked for with an OkGo POST whose reply body is not read. The page itself arrives as a
 * socket message in getWebSocketRanKingData, which parses it on a thread pool and keeps only
 * messages whose id equals PortUtils.sRanKingID. It then hands the bean to mHandler, which builds
 * or updates the grid. Pull-to-refresh and load-more share the begin offset: refresh resets it to
 * 0 so the grid is replaced, and load-more adds 15 so the next page is appended.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.obreno.kgd.APP;
import com.obreno.kgd.BaseLazyFragment;
import com.obreno.kgd.R;
import com.obreno.kgd.adapter.RankingMusicAdapter;
import com.obreno.kgd.bean.DqfResponse;
import com.obreno.kgd.bean.RankingMusicBean;
import com.obreno.kgd.callback.EncryptCallback;
import com.obreno.kgd.music.MusicListItemActivity;
import com.obreno.kgd.service.WebSocKetUtil;
import com.obreno.kgd.service.WebSocketRanKingInterface;
import com.obreno.kgd.utils.Constant;
import com.obreno.kgd.utils.GsonUtils;
import com.obreno.kgd.utils.OnMultiAdapterClickListener;
import com.obreno.kgd.utils.PortUtils;
import com.obreno.kgd.view.GridSpacingItemDecoration;
import com.obreno.kgd.view.MyGridLayoutManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.grandcentrix.tray.AppPreferences;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RankingFragment extends BaseLazyFragment implements WebSocketRanKingInterface {

    private View mView;
    private Context mContext;
    private SmartRefreshLayout mRanking_refreshLayout;
    private RecyclerView mRanking_review;
    /**
     * Item offset of the page last asked for by refresh or load-more. It moves in steps of the
     * page size, 15, and a value of 0 also tells toRanKingAdapter to replace the shown items
     * rather than append.
     */
    private int begin = 0;
    private String mA_device_input_id;
    private String mA_device_output_id;
    private GridLayoutManager mLayoutManager;
    private RankingMusicAdapter mRankingAdapter;
    private String mEmployee_id;
    private String mRoom_id;
    /**
     * The one list the adapter shows. It is cleared or appended in place, never swapped, so the
     * adapter and the click positions keep pointing at the same list.
     */
    private List<RankingMusicBean.NodeListBean> mNodeListBeans = new ArrayList<>();
    private RankingMusicBean mRankingMusicBean;
    private GridSpacingItemDecoration mItemOffsetDecoration;
    private AppPreferences mPreferences;
    /**
     * Pool that parses socket messages off the calling thread; it is created lazily if a message
     * comes in before onCreateView.
     */
    private ExecutorService mExecutorService;
    /**
     * Chooses which stored device ids the requests send and is passed on to MusicListItemActivity.
     */
    boolean isSelectMusic;


    public RankingFragment() {
    }

    public RankingFragment(boolean isSelectMusic) {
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
        mView = View.inflate(mContext, R.layout.fragment_ranking, null);
        // The listener is registered before initData sends the first request, so the socket reply
        // reaches this fragment.
        WebSocKetUtil.setRanKingDataInterface(this);
        initView();
        mPreferences = new AppPreferences(APP.getContext());
        mExecutorService = Executors.newCachedThreadPool();
        initData();
        isVisble = true;
        return mView;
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
        // The first page is requested once for each created view, since loadData does nothing
        // here.
        toRanKingData();
    }

    private void toRanKingData() {
        HttpParams params = new HttpParams();
        params.put("a_device_input_id", mA_device_input_id);
        params.put("a_device_output_id", mA_device_output_id);
        params.put("employee_id", mEmployee_id);
        params.put("operation_command", "read_music_list");
        params.put("room_id", mRoom_id);
        // This first request always asks for offset 0, whatever begin holds.
        params.put("begin", 0);
        params.put("type", 2);
        params.put("size", 15);
        // The id names the ranking list, and the socket reply carries it back so
        // getWebSocketRanKingData can tell this list's pages from others.
        params.put("id", PortUtils.sRanKingID);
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

    /**
     * Moves a parsed page from the pool thread onto the thread whose looper the handler was
     * created on, where the views are changed.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // 6666 is the code that getWebSocketRanKingData uses for a non-empty ranking page.
            if (msg.what == 6666) {
                mRankingMusicBean = (RankingMusicBean) msg.obj;
                toRanKingAdapter();
            }
        }
    };

    /**
     * Builds the grid on the first reply and updates it on later ones. It reads mRankingMusicBean,
     * which the 6666 handler sets from the message just before calling this.
     */
    private void toRanKingAdapter() {
        // The grid has 5 columns on tablets and 3 otherwise. The manager is built only once and
        // kept for later pages.
        if (mLayoutManager == null) {
            if (PortUtils.isTabletDevice) {
                mLayoutManager = new MyGridLayoutManager(mContext, 5);
            } else {
                mLayoutManager = new MyGridLayoutManager(mContext, 3);
            }
            mRanking_review.setLayoutManager(mLayoutManager);
        }

        // The null check adds the spacing decoration only once; adding it again on each page would
        // stack the gaps.
        if (mItemOffsetDecoration == null) {
            if (PortUtils.isTabletDevice) {
                mItemOffsetDecoration = new GridSpacingItemDecoration(5, 24, true);
            } else {
                mItemOffsetDecoration = new GridSpacingItemDecoration(3, 24, true);
            }
            mRanking_review.addItemDecoration(mItemOffsetDecoration);
        }

        // The first page fills the empty list and creates the adapter, so there is nothing to
        // clear.
        if (mRankingAdapter == null) {
            mNodeListBeans.addAll(mRankingMusicBean.getNodeList());
            mRankingAdapter = new RankingMusicAdapter(R.layout.ranking_music_item_layout,
                    mNodeListBeans);
            mRanking_review.setAdapter(mRankingAdapter);
        } else {
            // At offset 0 the page replaces the grid. For example, after two load-mores begin is
            // 30 and a reply adds its items after the 30 shown, while a refresh sets begin to 0
            // and the next reply replaces them all.
            if (begin == 0) {
                mNodeListBeans.clear();
            }
            mNodeListBeans.addAll(mRankingMusicBean.getNodeList());
            mRankingAdapter.notifyDataSetChanged();
        }
        // The listener is set again on every page, which replaces the previous one.
        mRankingAdapter.setOnItemClickListener(new OnMultiAdapterClickListener() {
            @Override
            public void onMultiClick(BaseQuickAdapter adapter, View view, int position) {
                // The chosen list's id is passed to the next screen through the static
                // PortUtils.MusicListID, not through the intent.
                PortUtils.MusicListID = mNodeListBeans.get(position).getId();
                Intent intent_to_music_list_item = new Intent(mContext,
                        MusicListItemActivity.class);
                intent_to_music_list_item.putExtra(Constant.IS_SELECT_MUSIC, isSelectMusic);
                startActivity(intent_to_music_list_item);
            }
        });
    }

    private void initView() {
        mRanking_refreshLayout = mView.findViewById(R.id.ranking_refreshLayout);
        mRanking_review = mView.findViewById(R.id.ranking_review);
        mRanking_refreshLayout.setEnableFooterTranslationContent(false);
        mRanking_review.setNestedScrollingEnabled(false); // 禁止嵌套滚动
        mRanking_review.setHasFixedSize(true);//如果规定recyclerview的宽度和高度是不可以改变的固定值。
        mRanking_review.setFocusable(false);//没有焦点时。按Tab键可以跳过这个控件。

        mRanking_refreshLayout.setOnRefreshListener(refreshLayout -> {
            begin = 0;
            toRanKingList();
            // Closes the header after at most one second even if no reply comes; a reply closes it
            // sooner.
            refreshLayout.finishRefresh(1000);
        });
        mRanking_refreshLayout.setOnLoadMoreListener(refreshLayout -> {
            // The next page starts 15 items further on, for example 0 to 15 to 30.
            begin = begin + 15;
            toRanKingList();
            refreshLayout.finishLoadMore(1000);
        });
    }

    private void toRanKingList() {
        HttpParams params = new HttpParams();
        params.put("a_device_input_id", mA_device_input_id);
        params.put("a_device_output_id", mA_device_output_id);
        params.put("employee_id", mEmployee_id);
        params.put("operation_command", "read_music_list");
        params.put("room_id", mRoom_id);
        // Unlike toRanKingData, this sends the current offset.
        params.put("begin", begin);
        params.put("type", 2);
        params.put("size", 15);
        params.put("id", PortUtils.sRanKingID);
        OkGo.<DqfResponse>post(PortUtils.API_URL + PortUtils.OPERATE_DEVICE)
                .tag(this)
                .params(params).
                execute(new EncryptCallback<DqfResponse>() {
                    @Override
                    public void onSuccess(Response<DqfResponse> response) {
                    }
                });
    }

    @Override
    protected void loadData() {

    }

    @Override
    public void getWebSocketRanKingData(String message) {
        if (mExecutorService == null) {
            mExecutorService = Executors.newCachedThreadPool();
        }
        mExecutorService.execute(() -> {
            try {
                JSONObject mJsonObject = new JSONObject(message)
                        .optJSONObject("music_list")
                        .optJSONObject("arg");
                if (mJsonObject != null) {
                    // The text check comes before get, because get throws when the key is missing.
                    if (message.contains("nodeList")) {
                        if (mJsonObject.get("nodeList") instanceof JSONArray) {
                            int id = mJsonObject.optInt("id", -1);
                            // Messages for other lists, or with no id (read as -1), are dropped.
                            if (id == PortUtils.sRanKingID) {
                                RankingMusicBean rankingMusicBean = GsonUtils.toGlass(mJsonObject.toString(), RankingMusicBean.class);
                                List<RankingMusicBean.NodeListBean> nodeList = rankingMusicBean.getNodeList();
                                if (nodeList != null && nodeList.size() > 0) {
                                    mRanking_refreshLayout.setEnableRefresh(true);
                                    // Only the handler touches the adapter; the pool thread just
                                    // passes it the bean.
                                    mHandler.obtainMessage(6666, rankingMusicBean).sendToTarget();

                                    mRanking_refreshLayout.finishRefresh();
                                    mRanking_refreshLayout.finishLoadMore();
                                } else {
                                    // An empty page turns off pull-to-refresh and ends load-more,
                                    // and the grid keeps what it shows.
                                    mRanking_refreshLayout.setEnableRefresh(false);
                                    mRanking_refreshLayout.finishLoadMore();
                                }
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                // A malformed message is logged and dropped, and the grid is left as it was.
                e.printStackTrace();
            }
        });

    }
}
