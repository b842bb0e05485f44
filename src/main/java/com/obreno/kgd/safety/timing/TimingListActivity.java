/*
 * Shows the schedules of the current project in a RecyclerView and lets each one be opened for
 * editing or toggled from the list. initView builds the adapter on the shared mList first;
 * initData then reads the project id from AppPreferences and loads the list. Every reload through
 * toScheduleList only refills that list and notifies the adapter. Tapping a row passes the row's
 * fields as extras to EditTimingActivity. The adapter's check callback posts the row's stored
 * fields to one of two schedule endpoints and reloads the list when the server reports success.
 */
package com.obreno.kgd.safety.timing;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hjq.toast.ToastUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.obreno.kgd.BaseActivity;
import com.obreno.kgd.R;
import com.obreno.kgd.adapter.TimingListAdapter;
import com.obreno.kgd.bean.DqfResponse;
import com.obreno.kgd.bean.TimingListBean;
import com.obreno.kgd.callback.EncryptCallback;
import com.obreno.kgd.callback.JsonCallback;
import com.obreno.kgd.utils.OkGoUtil;
import com.obreno.kgd.utils.OnMultiAdapterClickListener;
import com.obreno.kgd.utils.OnMultiClickListener;
import com.obreno.kgd.utils.PortUtils;
import com.obreno.kgd.utils.UtilsDate;
import com.obreno.kgd.view.CommonToolbar;

import java.util.ArrayList;
import java.util.List;

import net.grandcentrix.tray.AppPreferences;

public class TimingListActivity extends BaseActivity {

    boolean isTrue;
    CommonToolbar commonToolbar;
    private LinearLayoutManager mLayoutManager;
    private RecyclerView mRecyclerView;
    private TimingListAdapter mAdapter;
    /**
     * Handed to the adapter once, then cleared and refilled in place rather than replaced, so the
     * adapter always reads the same instance.
     */
    private List<TimingListBean.ReBean> mList = new ArrayList<>();
    /**
     * Read from preferences. If it is missing it stays null, and string concatenation puts the
     * text "null" into the list URL path.
     */
    private String mProject_id;
    private AppPreferences mPreferences;
    private TimingListBean mBody;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_timing_list);
        mPreferences = new AppPreferences(this);
        initView();
        initData();
    }

    private void initView() {
        commonToolbar = findViewById(R.id.common_toolbar);
        // 88 / 4 is integer division, giving alpha 22 out of 255. mutate() keeps the change on
        // this view's own drawable.
        findViewById(R.id.timing_list_below_cut_off_rule).getBackground().mutate().setAlpha(88 / 4);
        commonToolbar.getLlRightOne().setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                showSpeakPop();
            }
        });
        mRecyclerView = findViewById(R.id.timing_list_review);
        initAdapter();
    }

    /**
     * The null checks let this run again without replacing the layout manager or the adapter,
     * while the listeners are set again on every call.
     */
    private void initAdapter() {
        if (mLayoutManager == null) {
            mLayoutManager = new LinearLayoutManager(this);
            mRecyclerView.setLayoutManager(mLayoutManager);
        }
        if (mAdapter == null) {
            mAdapter = new TimingListAdapter(R.layout.timing_list_item_layout, mList);
            mRecyclerView.setAdapter(mAdapter);
        }
        mAdapter.setOnItemClickListener(new OnMultiAdapterClickListener() {
            @Override
            public void onMultiClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(TimingListActivity.this, EditTimingActivity.class);
                intent.putExtra("repeat_type", mList.get(position).getRepeat_type());
                intent.putExtra("schedule_id", mList.get(position).getSchedule_id());
                // The bean holds the start date as a stamp, converted here with
                // UtilsDate.stampToDate. The editor shows what it receives as-is and sends it back
                // unchanged unless the user picks a new date.
                intent.putExtra("start_date", UtilsDate.stampToDate(mList.get(position).getStart_date()));
                intent.putExtra("execution_time", mList.get(position).getExecution_time());
                startActivity(intent);
            }
        });
        mAdapter.setOnItemListener(new TimingListAdapter.OnItemListener() {
            @Override
            public void onItemChecked(boolean isChecked, int position) {
                // A checked item posts to the edit-schedule endpoint through toSchedule1, and an
                // unchecked one posts to the set-schedule endpoint through toSchedule. Both send
                // the same four fields taken from the row at that position.
                if (isChecked) {
                    toSchedule1(position);
                } else {
                    toSchedule(position);
                }
            }
        });
    }

    /**
     * Sends the row's stored values, with the start date converted from its stamp as in the item
     * click. On a 200 response with body code 1, it reloads the list and then shows a toast.
     */
    private void toSchedule1(int position) {
        HttpParams httpParams = new HttpParams();
        httpParams.put("schedule_id", mList.get(position).getSchedule_id());
        httpParams.put("execution_time", mList.get(position).getExecution_time());
        httpParams.put("schedule_start_date", UtilsDate.stampToDate(mList.get(position).getStart_date()));
        httpParams.put("repeat_type", mList.get(position).getRepeat_type());
        OkGo.<DqfResponse>post(PortUtils.API_URL + PortUtils.EDIT_SCHEDULE)
                .tag(this)
                .params(httpParams)
                .execute(new EncryptCallback<DqfResponse>() {

                    @Override
                    public void onSuccess(Response<DqfResponse> response) {
                        if (response.code() == 200 && response.body().code == 1) {
                            toScheduleList();
                            ToastUtils.show("修改成功");
                        }
                    }
                });
    }

    /**
     * Same parameters as toSchedule1 but sent to SET_SCHEDULE. A success reloads the list without
     * a toast.
     */
    private void toSchedule(int position) {
        HttpParams httpParams = new HttpParams();
        httpParams.put("schedule_id", mList.get(position).getSchedule_id());
        httpParams.put("execution_time", mList.get(position).getExecution_time());
        httpParams.put("schedule_start_date", UtilsDate.stampToDate(mList.get(position).getStart_date()));
        httpParams.put("repeat_type", mList.get(position).getRepeat_type());
        OkGo.<DqfResponse>post(PortUtils.API_URL + PortUtils.SET_SCHEDULE)
                .tag(this)
                .params(httpParams)
                .execute(new EncryptCallback<DqfResponse>() {

                    @Override
                    public void onSuccess(Response<DqfResponse> response) {
                        if (response.code() == 200 && response.body().code == 1) {
                            toScheduleList();
                        }
                    }
                });
    }

    private void initData() {
        mProject_id = mPreferences.getString("project_id", null);
        toScheduleList();
    }

    private void toScheduleList() {
        OkGo.<TimingListBean>get(OkGoUtil.getUrl(PortUtils.API_URL + PortUtils.GET_SCHEDULE_LIST + mProject_id + "/", 2))
                .tag(this)
                .execute(new JsonCallback<TimingListBean>() {
                    @Override
                    public void onSuccess(Response<TimingListBean> response) {
                        // Only a 200 response with a non-null body and code 1 replaces the rows.
                        // On any other outcome, the rows already shown stay on screen.
                        if (response.code() == 200 && response.body() != null && response.body().getCode() == 1) {
                            mBody = response.body();
                            // Clearing and refilling the list the adapter holds, then calling
                            // notifyDataSetChanged, redraws every row. An empty result leaves the
                            // list empty.
                            mList.clear();
                            mList.addAll(mBody.getRe());
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                });
    }


}
