/*
 * Shows the project's curtain controllers in a grouped list, sends control commands for them and
 * keeps their displayed state current. initData reads the project and employee ids from
 * AppPreferences and, depending on the stored version, loads groups through either a POST or a GET
 * endpoint. Both load paths refill the shared mList and notify the title adapter. Item taps come
 * back through the StateView callback and post a control request. EventBus messages, registered in
 * onStart and released in onDestroy, either patch a single device's state or trigger a full
 * reload.
 */
package com.obreno.kgd.curtain;

import android.os.Build;
import android.os.Bundle;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.obreno.kgd.BaseActivity;
import com.obreno.kgd.R;
import com.obreno.kgd.adapter.AllCurtainItemAdapter;
import com.obreno.kgd.adapter.AllCurtainTitleAdapter;
import com.obreno.kgd.bean.AllCurtainBean;
import com.obreno.kgd.bean.CommonVo;
import com.obreno.kgd.bean.DqfResponse;
import com.obreno.kgd.callback.EncryptCallback;
import com.obreno.kgd.callback.JsonCallback;
import com.obreno.kgd.utils.OkGoUtil;
import com.obreno.kgd.utils.PortUtils;
import com.obreno.kgd.utils.recordingUtils.StringUtil;
import com.obreno.kgd.view.CommonToolbar;

import java.util.ArrayList;
import java.util.List;

import net.grandcentrix.tray.AppPreferences;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself as the item adapter's StateView in onCreate, so device taps inside nested item
 * views reach setOnItemClick here.
 */
public class AllCurtainActivity extends BaseActivity implements AllCurtainItemAdapter.StateView {

    CommonToolbar commonToolbar;
    private SmartRefreshLayout mAll_curtain_refreshLayout;
    private RecyclerView mAll_curtain_review;
    private AllCurtainTitleAdapter mTitleAdapter;
    private LinearLayoutManager mLayoutManager;
    /**
     * The title adapter holds this same list instance, so loads refill it with clear and addAll
     * rather than reassigning it; a new list would leave the adapter showing stale data.
     */
    private List<AllCurtainBean.ReBean> mList = new ArrayList<>();
    private AppPreferences mPreferences;
    private String mProject_id;
    private String mEmployee_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_curain);
        mPreferences = new AppPreferences(this);
        // The setter is called on the class, not an instance, so every AllCurtainItemAdapter
        // reports to the most recently created activity.
        AllCurtainItemAdapter.setStateView(this);
        // initView must run first because the network callbacks started by initData call
        // mTitleAdapter.notifyDataSetChanged, which needs the adapter to exist.
        initView();
        initData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onStart; between them the activity keeps receiving events
        // even while stopped.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs again each time the screen becomes visible, and EventBus throws if an
        // already registered subscriber registers again, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * POSTING delivers on the sender's thread, so the view update is moved to the UI thread below.
     * Strings whose event_type is not control_curtain are ignored, and malformed JSON is only
     * logged.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onEventBusData(final String eventData) {
        if (eventData != null) {
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(eventData);
                if ("control_curtain".equals(jsonObject.optString("event_type"))) {
                    final JSONObject finalJsonObject = jsonObject;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // With opt getters a missing master_id becomes an empty string and
                            // missing numbers become 0, so an incomplete event simply matches no
                            // device.
                            toRefreshViewData(finalJsonObject.optString("master_id")
                                    , finalJsonObject.optInt("control_device_id")
                                    , finalJsonObject.optInt("state"));
                        }
                    });
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    // 刷新改变的视图
    private void toRefreshViewData(String masterId, int control_device_id, int state) {
        // For each group, finds the first device whose master_id and device_id both match, stores
        // the new state and notifies that group with payload 1. The break leaves only the inner
        // loop, so if device 3 of master "A" sits in groups 0 and 2, both get updated and
        // notified.
        for (int i = 0; i < mList.size(); i++) {
            if (mList.get(i).getDeviceList().size() > 0) {
                for (int j = 0; j < mList.get(i).getDeviceList().size(); j++) {
                    if (masterId.equals(mList.get(i).getDeviceList().get(j).getMaster_id())
                            && control_device_id == mList.get(i).getDeviceList().get(j).getDevice_id()) {
                        mList.get(i).getDeviceList().get(j).setController_state(state);
                        mTitleAdapter.notifyItemChanged(i, 1);
                        break;
                    }
                }
            }
        }
    }

    private void initData() {
        // Both default to null when never stored, and are then sent as-is in requests.
        mProject_id = mPreferences.getString("project_id", null);
        mEmployee_id = mPreferences.getString("employee_id", null);
        // Numeric comparison per dot-separated part: "5.0.3" and "5.0.10" pick the POST path. A
        // missing version defaults to "5.0.1" and uses the GET path.
        if (!StringUtil.compareVersion("5.0.2", mPreferences.getString("version", "5.0.1"))) {
            toCurtainByProEmp();
        } else {
            toDeviceByMasterId();
        }
    }

    private void toCurtainByProEmp() {
        // The POST path identifies the user by project and employee and filters on the curtain
        // type.
        String url = PortUtils.API_URL + PortUtils.POST_CURTAIN_BY_PRO_EMP;
        HttpParams params = new HttpParams();
        params.put("project_id", mProject_id);
        params.put("employee_id", mEmployee_id);
        params.put("type_uuid", "CONTROLLER_CURTAIN");

        OkGo.<AllCurtainBean>post(url).tag(this).params(params).execute(new EncryptCallback<AllCurtainBean>() {
            @Override
            public void onSuccess(Response<AllCurtainBean> response) {
                // The list is replaced only for HTTP 200 with a body whose code is 1; any other
                // result leaves the previous list on screen.
                if (response.code() == 200) {
                    if (response.body() == null) return;
                    AllCurtainBean allCurtainBean = response.body();
                    if (allCurtainBean.getCode() == 1) {
                        mList.clear();
                        mList.addAll(allCurtainBean.getRe());
                        mTitleAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    private void toDeviceByMasterId() {
        // The GET path puts the project id and curtain type into the URL path and sends no
        // employee id.
        String url = OkGoUtil.getUrl(PortUtils.API_URL + PortUtils.GET_DEVICE_BY_MASTER_ID + mProject_id + "/CONTROLLER_CURTAIN/", 2);
        OkGo.<AllCurtainBean>get(url).tag(this).execute(new JsonCallback<AllCurtainBean>() {
            @Override
            public void onSuccess(Response<AllCurtainBean> response) {
                if (response.code() == 200) {
                    if (response.body() == null) return;
                    AllCurtainBean allCurtainBean = response.body();
                    if (allCurtainBean.getCode() == 1) {
                        mList.clear();
                        mList.addAll(allCurtainBean.getRe());
                        mTitleAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    private void initView() {
        commonToolbar = findViewById(R.id.common_toolbar);
        commonToolbar.getLlRightOne().setOnClickListener(v -> showSpeakPop());

        mAll_curtain_refreshLayout = findViewById(R.id.all_curtain_refreshLayout);
        mAll_curtain_review = findViewById(R.id.all_curtain_review);
        initTitleAdapter();
        // While refreshing or loading, the content is not interactive, and pull-to-refresh reloads
        // through initData. The spinner is closed after a fixed 2000 ms, whether or not the
        // request has finished. Load-more is disabled because each request returns the whole list.
        mAll_curtain_refreshLayout.setEnableFooterTranslationContent(false);
        mAll_curtain_refreshLayout.setDisableContentWhenRefresh(true);
        mAll_curtain_refreshLayout.setDisableContentWhenLoading(true);
        mAll_curtain_refreshLayout.setOnRefreshListener(refreshLayout -> {
            initData();
            refreshLayout.finishRefresh(2000);
        });
        mAll_curtain_refreshLayout.setEnableLoadMore(false);
    }

    private void initTitleAdapter() {
        // The null checks stop a second call from adding another divider or replacing the adapter.
        if (mLayoutManager == null) {
            mLayoutManager = new LinearLayoutManager(this);
            mAll_curtain_review.setLayoutManager(mLayoutManager);
            DividerItemDecoration dividerItemDecoration1 = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
            // Context.getDrawable(int) exists only from API 21; older devices use the Resources
            // variant.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                dividerItemDecoration1.setDrawable(getDrawable(R.drawable.divider_button_18));
            } else {
                dividerItemDecoration1.setDrawable(getResources().getDrawable(R.drawable.divider_button_18));
            }
            mAll_curtain_review.addItemDecoration(dividerItemDecoration1);
        }
        if (mTitleAdapter == null) {
            mTitleAdapter = new AllCurtainTitleAdapter(R.layout.all_curtain_item_layout, mList);
            mAll_curtain_review.setAdapter(mTitleAdapter);
        }
    }


    @Override
    public void setOnItemClick(final AllCurtainBean.ReBean.DeviceListBean deviceBean, final String controlType) {
        // Builds the control request from the tapped device's fields plus the control type chosen
        // in the adapter. The response is ignored; the displayed state changes only when a
        // control_curtain event arrives through onEventBusData.
        HttpParams params = new HttpParams();
        params.put("master_id", deviceBean.getMaster_id());
        params.put("project_id", deviceBean.getProject_id());
        params.put("device_id", deviceBean.getDevice_id());
        params.put("control_type", controlType);
        params.put("control_range", deviceBean.getControl_range());
        params.put("controller_id", deviceBean.getController_id());
        params.put("controller_name", deviceBean.getController_name());
        params.put("room_id", deviceBean.getRoom_id());

        String url = PortUtils.API_URL + PortUtils.CONTROL_DEVICE;
        OkGo.<DqfResponse>post(url).tag(this).params(params).execute(new EncryptCallback<DqfResponse>() {
            @Override
            public void onSuccess(Response<DqfResponse> response) {
            }
        });
    }

    /**
     * Runs on the main thread and reloads the whole list when the message carries code 1000 and
     * the data "CreateReNameActivity".
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void oEventBusData(CommonVo commonVo) {
        String data = commonVo.getData();
        if ("CreateReNameActivity".equals(data) && commonVo.getCode() == 1000) {
            initData();
        }

    }

}
