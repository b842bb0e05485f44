/*
 * Shows the current project's alarm history as a paged list with pull-to-refresh and pull-up
 * loading. initData reads the project id from AppPreferences and asks for page 1 with a progress
 * dialog. Each response that carries rows is appended to mList, which the adapter shares, and
 * initAdapter then redraws the list. The request and both pull listeners share current_page and
 * loaded_page, and a page counts as loaded only once it has returned rows. Tapping an
 * intelligent-alarm row opens ImgDetailsActivity for that alarm's uuid.
 */
package com.obreno.kgd.safety;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hjq.toast.ToastUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.obreno.kgd.BaseActivity;
import com.obreno.kgd.R;
import com.obreno.kgd.adapter.AlarmHistoryAdapter;
import com.obreno.kgd.bean.AlarmHistoryBean;
import com.obreno.kgd.newcallback.LzyResponse;
import com.obreno.kgd.newcallback.NewDialogCallback;
import com.obreno.kgd.utils.OkGoUtil;
import com.obreno.kgd.utils.OnMultiAdapterClickListener;
import com.obreno.kgd.utils.OnMultiClickListener;
import com.obreno.kgd.utils.PortUtils;
import com.obreno.kgd.view.CommonToolbar;

import java.util.ArrayList;
import java.util.List;

import net.grandcentrix.tray.AppPreferences;

public class AlarmHistoryActivity extends BaseActivity {
    CommonToolbar commonToolbar;
    private SmartRefreshLayout mSmartRefreshLayout;
    private AppPreferences mPreferences;
    private String mRoom_id;
    private String mProject_id;
    private RecyclerView mRecyclerView;
    private LinearLayoutManager mLayoutManager;

    private AlarmHistoryAdapter mAdapter;
    /**
     * Rows asked for per page; it is the first path segment after the endpoint.
     */
    private int page_size = 15;
    /**
     * current_page is the page being requested; loaded_page is the last page that returned rows,
     * and is 0 before any page has.
     */
    private int current_page = 1;
    private int loaded_page = 0;
    private List<AlarmHistoryBean> mList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alarm_history);
        mPreferences = new AppPreferences(this);
        initView();
        initData();
    }

    private void initData() {
        mProject_id = mPreferences.getString("project_id", null);
        mRoom_id = mPreferences.getString("room_id", null);
        toAlarmList(true);
    }

    /**
     * Requests page current_page of page_size rows for mProject_id; for example, 15 and 3 give
     * .../15/3/<project_id>/. isShow is true only for the first load, so pulls run without the
     * progress dialog.
     */
    private void toAlarmList(boolean isShow) {
        OkGo.<LzyResponse<List<AlarmHistoryBean>>>get(OkGoUtil.getUrl(PortUtils.API_URL + PortUtils.GET_ALARM_LIST + page_size + "/" + current_page + "/" + mProject_id + "/", 2))
                .tag(this)
                .execute(new NewDialogCallback<LzyResponse<List<AlarmHistoryBean>>>(this,isShow) {
                    @Override
                    public void onSuccess(Response<LzyResponse<List<AlarmHistoryBean>>> response,String desc) {
                        super.onSuccess(response,desc);
                        List<AlarmHistoryBean> re = response.body().getRe();
                        // An empty or null page adds nothing and leaves loaded_page unchanged, so
                        // the next pull-up asks for the same page number again. In that case the
                        // indicators end only through the 2000 ms timeouts set in the listeners.
                        if (re != null && re.size() > 0) {
                            mList.addAll(re);
                            loaded_page = current_page;
                            mSmartRefreshLayout.finishRefresh();
                            mSmartRefreshLayout.finishLoadMore();
                            initAdapter();
                        }
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        super.onFail(code, msg);
                        ToastUtils.show(msg);
                    }
                });
    }

    private void initView() {
        commonToolbar = (CommonToolbar) findViewById(R.id.common_toolbar);
        commonToolbar.getLlRightOne().setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                showSpeakPop();
            }
        });
        mSmartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.alarm_history_refreshLayout);
        View viewById = findViewById(R.id.mko);
        // mutate() gives this view its own drawable state, so the alpha of 20 out of 255 (about 8%
        // opacity) does not change other views that share the background.
        viewById.getBackground().mutate().setAlpha(20);
        mRecyclerView = (RecyclerView) findViewById(R.id.alarm_history_review);
        mSmartRefreshLayout.setEnableFooterTranslationContent(false);//融合Footer
        mSmartRefreshLayout.setDisableContentWhenRefresh(true);
        mSmartRefreshLayout.setDisableContentWhenLoading(true);
        // 下拉刷新
        mSmartRefreshLayout.setOnRefreshListener(refreshLayout -> {
            // The list is emptied and the adapter notified at once, so stale rows disappear while
            // page 1 loads. The adapter is still null if no page has ever returned rows.
            mList.clear();
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
            //重新进行网络请求
            current_page = 1;
            loaded_page = 0;
            toAlarmList(false);
            // Stops the refresh animation after 2000 ms even if no response has arrived.
            refreshLayout.finishRefresh(2000);
        });

        // 上拉加载
        mSmartRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            //上拉加载更多网络请求
            current_page = loaded_page + 1;
            // current_page was already set past the last loaded page, so this requests the next page.
            toAlarmList(false);
            refreshLayout.finishLoadMore(2000);
        });
    }

    /**
     * Creates the layout manager and adapter on the first response that has rows, and only
     * refreshes them after that. From page 2 on, stackFromEnd anchors the list at its bottom so
     * appended rows stay in view; page 1 sets it back to fill from the top.
     */
    private void initAdapter() {
        if (mLayoutManager == null) {
            mLayoutManager = new LinearLayoutManager(this);
            mRecyclerView.setLayoutManager(mLayoutManager);

        }
        if (mAdapter == null) {
            mAdapter = new AlarmHistoryAdapter(R.layout.alarm_history_item_layout, mList);
            mRecyclerView.setAdapter(mAdapter);
        } else {
            mAdapter.notifyDataSetChanged();
            if (current_page > 1) {
                mLayoutManager.setStackFromEnd(true);
                mRecyclerView.setLayoutManager(mLayoutManager);
            } else {
                mLayoutManager.setStackFromEnd(false);
            }
        }
        // The listener is set again on every call. It finds the row in mList by position, which
        // matches the adapter because both use the same list.
        mAdapter.setOnItemClickListener(new OnMultiAdapterClickListener() {
            @Override
            public void onMultiClick(BaseQuickAdapter adapter, View view, int position) {
                if ("intel_alarm_data".equals(mList.get(position).getType())) {//点进去查看详情
                    Intent details = new Intent(AlarmHistoryActivity.this, ImgDetailsActivity.class);
                    details.putExtra("uuid", mList.get(position).getUuid());
                    details.putExtra("JpType", "list");
                    startActivity(details);
                }
            }
        });
    }
}
