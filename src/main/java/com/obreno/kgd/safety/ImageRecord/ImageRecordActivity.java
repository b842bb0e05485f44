/*
 * Shows a paged list of image records for the current project and opens a tapped record's image in
 * a detail screen. onCreate wires the views, the pull-to-refresh and load-more handlers and the
 * adapter, then requests the first page. The adapter is built over mList, so each response edits
 * mList in place and then calls notifyDataSetChanged. current_page holds the last page loaded:
 * refresh resets it to 1, and load more asks for the page after it and advances it only when the
 * server returns a list.
 */
package com.obreno.kgd.safety.ImageRecord;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.obreno.kgd.BaseActivity;
import com.obreno.kgd.R;
import com.obreno.kgd.adapter.ImageRecordAdapter;
import com.obreno.kgd.bean.ImageRecordBean;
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

public class ImageRecordActivity extends BaseActivity {

    SmartRefreshLayout mSmartRefreshLayout;

    RecyclerView mRecyclerView;

    AppPreferences mPreferences;

    LinearLayoutManager mLayoutManager;

    ImageRecordAdapter mAdapter;

    CommonToolbar commonToolbar;


    /**
     * This is the adapter's backing list, so it is changed in place and never reassigned; a new
     * instance would not be seen by the adapter.
     */
    List<ImageRecordBean> mList = new ArrayList<>();

    /**
     * Records asked for per page; both response handlers also treat a page shorter than 20 as the
     * last one.
     */
    int page_size = 20;

    /**
     * 1-based index of the last page shown; starting at 1 makes the first refresh fetch page 1.
     */
    int current_page = 1;

    /**
     * Set from preferences on each refresh; a missing preference gives null, which string
     * concatenation writes into the URL as the text null.
     */
    String mProject_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_record);
        mPreferences = new AppPreferences(this);
        initView();
        initRefresh();
        initClickListener();
        // Must run before requestRefresh, because the response handler notifies mAdapter.
        initAdapter();
        requestRefresh();
    }

    private void initView(){
        mSmartRefreshLayout = findViewById(R.id.image_record_refreshLayout);
        commonToolbar = findViewById(R.id.common_toolbar);
        mRecyclerView = findViewById(R.id.image_record_recycler_view);
        // Creates statusLayoutManager around the list; both requests hand it to their callbacks,
        // and an empty first page shows its empty layout.
        setupStatusLayoutManager(StatusType.DEFAULT_STATUS, mRecyclerView);
    }

    private void initRefresh() {
        mSmartRefreshLayout.setEnableFooterTranslationContent(false);
        mSmartRefreshLayout.setDisableContentWhenRefresh(true);//刷新的时候禁止列表的操作
        mSmartRefreshLayout.setDisableContentWhenLoading(true);
        mSmartRefreshLayout.setOnRefreshListener(refreshLayout -> {
            // Reset before the request so the refresh asks for page 1 and the next load more
            // continues from page 2.
            current_page = 1;
            requestRefresh();
        });
        mSmartRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            requestLoadMoreList();
        });
    }

    public void initClickListener() {
        commonToolbar.getLlRightOne().setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                showSpeakPop();
            }
        });

    }

    private void initAdapter(){
        if (mLayoutManager == null) {
            mLayoutManager = new LinearLayoutManager(this);
            mRecyclerView.setLayoutManager(mLayoutManager);
        }
        if (mAdapter == null) {
            // The adapter gets mList itself, so a click position indexes straight into mList.
            mAdapter = new ImageRecordAdapter(R.layout.image_record_layout,mList);
            mRecyclerView.setAdapter(mAdapter);
        }

        mAdapter.setOnItemClickListener(new OnMultiAdapterClickListener() {
            @Override
            public void onMultiClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent;
                intent = new Intent(ImageRecordActivity.this, ImageRecordParticularsActivity.class);
                // Only the image path is passed on; the detail screen builds the full URL from it.
                intent.putExtra("image_url", mList.get(position).getImage_url());
                startActivity(intent);

            }
        });
    }

    private void requestLoadMoreList(){
        // The path is API_URL + GET_IMAGE_LIST + "20/<current_page + 1>/<project_id>/", e.g. page 2
        // gives ".../20/2/<id>/". It uses the project id captured by the last refresh.
        final int next_page = current_page + 1;
        String mUrl = OkGoUtil.getUrl(PortUtils.API_URL + PortUtils.GET_IMAGE_LIST + page_size + "/" + next_page + "/" + mProject_id + "/", 2);
        OkGo.<LzyResponse<List<ImageRecordBean>>>get(mUrl)
                .execute(new NewDialogCallback<LzyResponse<List<ImageRecordBean>>>(this, false, statusLayoutManager, mSmartRefreshLayout) {
                    @Override
                    public void onSuccess(Response<LzyResponse<List<ImageRecordBean>>> response, String msg) {
                        super.onSuccess(response, msg);
                        try {
                            LzyResponse<List<ImageRecordBean>> data = response.body();
                            List<ImageRecordBean> list = data.getRe();
                            if (list != null) {
                                // A null list leaves current_page unchanged, so the next load more
                                // asks for the same page again; a non-null list, even an empty
                                // one, moves the counter forward.
                                current_page = next_page;
                                if (current_page == 1) {
                                    mList.clear();
                                }
                                // A short page ends the list; for example, 13 records when 20 were
                                // asked for puts the footer in its no-more-data state.
                                if (list.size() < 20) {
                                    mSmartRefreshLayout.finishLoadMoreWithNoMoreData();
                                }
                                mList.addAll(list);
                                mAdapter.notifyDataSetChanged();
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                });
    }

    private void requestRefresh(){
        // Re-read on every refresh so a changed project is picked up; load more reuses the value
        // stored here.
        mProject_id = mPreferences.getString("project_id",null);
        String mUrl = OkGoUtil.getUrl(PortUtils.API_URL + PortUtils.GET_IMAGE_LIST + page_size + "/" + current_page + "/" + mProject_id + "/",2);
        OkGo.<LzyResponse<List<ImageRecordBean>>>get(mUrl)
                .execute(new NewDialogCallback<LzyResponse<List<ImageRecordBean>>>(this, false,statusLayoutManager, mSmartRefreshLayout) {
                    @Override
                    public void onSuccess(Response<LzyResponse<List<ImageRecordBean>>> response,String msg) {
                        super.onSuccess(response, msg);
                        try {
                            LzyResponse<List<ImageRecordBean>> data = response.body();

                            List<ImageRecordBean> list = data.getRe();
                            // Only a non-empty first page replaces the list; a null or empty page
                            // shows the empty layout and leaves mList untouched.
                            if(list != null && list.size() > 0 ){
                                mList.clear();
                                mList.addAll(list);
                                mAdapter.notifyDataSetChanged();
                                // The same end-of-data check as load more, applied to the first
                                // page.
                                if (list.size() < 20) {
                                    mSmartRefreshLayout.finishLoadMoreWithNoMoreData();
                                }
                            }else{
                                statusLayoutManager.showEmptyLayout();
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }

                    }
                });
    }



}
