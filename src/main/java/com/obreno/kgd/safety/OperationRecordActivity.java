/*
 * Shows the operation records for the stored project and room as a paged list with pull-to-refresh
 * and pull-up loading, and no progress dialog. initView builds the adapter over mList before the
 * first request, so the pull listeners and the response handler can update it directly. Each
 * response with rows is appended to mList and recorded in loaded_page. onFinish ends both
 * indicators after every request.
 */
package com.obreno.kgd.safety;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.obreno.kgd.BaseActivity;
import com.obreno.kgd.R;
import com.obreno.kgd.adapter.OperationRecordAdapter;
import com.obreno.kgd.bean.OperationRecordBean;
import com.obreno.kgd.callback.JsonCallback;
import com.obreno.kgd.utils.OkGoUtil;
import com.obreno.kgd.utils.OnMultiClickListener;
import com.obreno.kgd.utils.PortUtils;
import com.obreno.kgd.view.CommonToolbar;

import java.util.ArrayList;
import java.util.List;

import net.grandcentrix.tray.AppPreferences;

public class OperationRecordActivity extends BaseActivity {
    CommonToolbar commonToolbar;
    private SmartRefreshLayout mSmartRefreshLayout;
    private AppPreferences mPreferences;
    private String mProject_id;
    private String mRoom_id;
    private RecyclerView mRecyclerView;
    private LinearLayoutManager mLayoutManager;
    private OperationRecordAdapter mAdapter;
    /**
     * Rows per page; it is the first path segment after the endpoint in the request URL.
     */
    private int page_size = 20;
    private int current_page = 1;
    /**
     * Last page that returned rows, 0 before any. Load-more asks for the page after it: after
     * pages 1 and 2 it requests 3, and if page 3 is empty it stays at 2, so page 3 is asked for
     * again.
     */
    private int loaded_page = 0;
    private List<OperationRecordBean.ReBean> mList = new ArrayList<>();
    /**
     * Body of the last response that brought rows; its list is the one appended to mList.
     */
    private OperationRecordBean mOperationRecordBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_operation_record);
        mPreferences = new AppPreferences(this);
        initView();
        initData();
    }

    private void initData() {
        mProject_id = mPreferences.getString("project_id", null);
        mRoom_id = mPreferences.getString("room_id", null);
        toOperationRecord();
    }



    private void initView() {
        commonToolbar = (CommonToolbar) findViewById(R.id.common_toolbar);
        mSmartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.operation_record_refreshLayout);
        View viewById = findViewById(R.id.mko);
        // mutate() keeps the alpha of 20 out of 255 on this view's own copy of the drawable, so
        // views that share it are not changed.
        viewById.getBackground().mutate().setAlpha(20);
        mRecyclerView = (RecyclerView) findViewById(R.id.operation_record_review);
        commonToolbar.getLlRightOne().setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                showSpeakPop();
            }
        });
        mSmartRefreshLayout.setEnableFooterTranslationContent(false);//融合Footer
        mSmartRefreshLayout.setDisableContentWhenRefresh(true);
        mSmartRefreshLayout.setDisableContentWhenLoading(true);
        // 下拉刷新
        mSmartRefreshLayout.setOnRefreshListener(refreshLayout -> {
            // Page and list are reset before the request so page 1 replaces the old rows. The
            // indicator ends when the request does.
            current_page = 1;
            loaded_page = 0;
            mList.clear();
            // mAdapter is never null here, because initAdapter runs at the end of initView, before
            // any pull can happen.
            mAdapter.notifyDataSetChanged();
            toOperationRecord();
        });

        // 上拉加载
        mSmartRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            //上拉加载更多网络请求
            current_page = loaded_page + 1;
            // current_page was already set past the last loaded page, so this requests the next page.
            toOperationRecord();
        });
        // This runs before initData, so the adapter and layout manager already exist when the
        // first request's response calls notifyDataSetChanged.
        initAdapter();
    }

    private void toOperationRecord() {
        // The path holds page size, page, project id and room id; for example, page 2 gives
        // .../20/2/<project_id>/<room_id>/. JsonCallback parses the body into OperationRecordBean.
        OkGo.<OperationRecordBean>get(OkGoUtil.getUrl(PortUtils.API_URL + PortUtils.GET_OPERATION_RECORD + page_size + "/" + current_page + "/" + mProject_id + "/" + mRoom_id + "/", 2))
                .tag(this)
                .execute(new JsonCallback<OperationRecordBean>() {
                    @Override
                    public void onSuccess(Response<OperationRecordBean> response) {
                        // Rows are added only for HTTP 200, a non-null body, code 1 and a
                        // non-empty list. If any check fails, the list is unchanged; onFinish
                        // still ends the indicators.
                        if (response.code() == 200) {
                            if (response.body() == null) return;
                            if (response.body().getCode() == 1) {
                                if (response.body().getRe() != null) {
                                    if (response.body().getRe().size() > 0) {
                                        mOperationRecordBean = response.body();
                                        mSmartRefreshLayout.finishRefresh();
                                        mSmartRefreshLayout.finishLoadMore();
                                        mList.addAll(mOperationRecordBean.getRe());
                                        loaded_page = current_page;
                                        mAdapter.notifyDataSetChanged();
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onFinish() {
                        mSmartRefreshLayout.finishRefresh();
                        mSmartRefreshLayout.finishLoadMore();
                    }
                });
    }

    /**
     * The first call creates a vertical layout manager and an adapter bound to mList itself, so
     * appending to mList and notifying is enough to show new rows. If the adapter already exists,
     * page 1 empties mList, and later pages stack the list from its end.
     */
    private void initAdapter() {
        if (mLayoutManager == null) {
            mLayoutManager = new LinearLayoutManager(this);
            mRecyclerView.setLayoutManager(mLayoutManager);

        }
        if (mAdapter == null) {
            mAdapter = new OperationRecordAdapter(R.layout.alarm_history_item_layout, mList);
            mRecyclerView.setAdapter(mAdapter);
        } else {
            if (current_page == 1) {
                mList.clear();
            }
            mAdapter.notifyDataSetChanged();
            if (current_page > 1) {
                mLayoutManager.setStackFromEnd(true);
                mRecyclerView.setLayoutManager(mLayoutManager);
            }
        }

    }
}
