/*
 * Lists the door locks for the current project and sends each tap to a control screen chosen by
 * the lock's type. initData reads the project, employee and app version from preferences and uses
 * the version to pick one of two list requests. Both requests replace mList in place on a code-1
 * reply and refresh the adapter. The list reloads through initData on pull-to-refresh, on load
 * more and whenever a CommonVo event arrives on the EventBus, which is registered in onCreate and
 * unregistered in onDestroy. Long-pressing an item can open a bubble popup whose edit and
 * configure callbacks come back to this activity.
 */
package com.obreno.kgd.safety.doorLock;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hjq.toast.ToastUtils;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.util.XPopupUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.obreno.kgd.BaseActivity;
import com.obreno.kgd.R;
import com.obreno.kgd.adapter.DoorLockListAdapter;
import com.obreno.kgd.bean.CommonVo;
import com.obreno.kgd.bean.DoorLockListBean;
import com.obreno.kgd.callback.EncryptCallback;
import com.obreno.kgd.callback.JsonCallback;
import com.obreno.kgd.home.CreateDoorLockNameActivity;
import com.obreno.kgd.home.DeviceConfigTwoActivity;
import com.obreno.kgd.utils.Constant;
import com.obreno.kgd.utils.LogUtil;
import com.obreno.kgd.utils.OkGoUtil;
import com.obreno.kgd.utils.OnMultiClickListener;
import com.obreno.kgd.utils.PortUtils;
import com.obreno.kgd.utils.recordingUtils.StringUtil;
import com.obreno.kgd.view.CommonToolbar;
import com.obreno.kgd.view.CustomHorizontalBubbleAttachPopup;

import java.util.ArrayList;
import java.util.List;

import net.grandcentrix.tray.AppPreferences;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DoorLockListActivity extends BaseActivity implements CustomHorizontalBubbleAttachPopup.OnPopupItemClickListener {

    CommonToolbar commonToolbar;
    private SmartRefreshLayout mSmartRefreshLayout;

    private String mProject_id;
    private String mEmployee_id;
    private RecyclerView mRecyclerView;
    private DoorLockListAdapter mAdapter;
    private LinearLayoutManager mLayoutManager;
    private AppPreferences mPreferences;
    private DoorLockListBean mDoorLockListBean;
    /**
     * The adapter's backing list; both requests clear and refill it in place so the adapter keeps
     * seeing the same instance.
     */
    private List<DoorLockListBean.ReBean> mList = new ArrayList<>();
    /**
     * Holds the most recent long-press popup so the popup callbacks can dismiss it before
     * navigating.
     */
    BasePopupView xPopup;

    /**
     * Filled by initData from preferences, with 5.0.1 when unset; the long-press handler reads it
     * too.
     */
    String version = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered once per onCreate and paired with the unregister in onDestroy, so the bus
        // does not keep this activity after it is destroyed.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_door_lock_list);
        mPreferences = new AppPreferences(this);
        initVew();
        initData();
    }

    private void initData(){
        // Both values are read again on every reload, so a reload triggered by an event uses the
        // current project and employee.
        mProject_id = mPreferences.getString("project_id", null);
        mEmployee_id = mPreferences.getString("employee_id", null);
        version = mPreferences.getString("version", "5.0.1");
        // Compares the dot-separated parts as numbers. "5.2.1" and "5.10.0" call the all-door
        // endpoint, while the default "5.0.1" and "5.2.0" itself use the per-project list.
        if (!StringUtil.compareVersion("5.2.0", version)) {
            toAllDoorList();
        }else {
            toDoorLockList();
        }

        LogUtil.error("当前版本=" + version   + " 对比版本=" + Constant.mVersion531);

        // When compareVersion(version, Constant.mVersion531) is false, the toolbar's right button
        // is hidden; the same check decides whether a long press opens the popup.
        if (!StringUtil.compareVersion(version,Constant.mVersion531)){
            commonToolbar.getLlRightOne().setVisibility(View.GONE);
        }

    }

    //全部门锁列表
    private void toAllDoorList() {
        // This POST carries project_id and employee_id as form parameters and goes through
        // EncryptCallback, unlike the per-project GET below.
        final HttpParams httpParams = new HttpParams();
        httpParams.put("project_id", mProject_id);
        httpParams.put("employee_id", mEmployee_id);
        OkGo.<DoorLockListBean>post(PortUtils.API_URL + PortUtils.POST_ALL_DOOR_LIST)
                .tag(this)
                .params(httpParams)
                .execute(new EncryptCallback<DoorLockListBean>() {
                    @Override
                    public void onSuccess(Response<DoorLockListBean> response) {
                        // hideGo runs on success and on error, so it is called whatever the
                        // outcome.
                        hideGo();
                        // Only reply code 1 replaces the list; any other code leaves the current
                        // items on screen.
                        if (response.body() != null && response.body().getCode() == 1) {
                            mDoorLockListBean = response.body();
                            mList.clear();
                            mList.addAll(mDoorLockListBean.getRe());
                            mAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onError(Response<DoorLockListBean> response) {
                        super.onError(response);
                        hideGo();
                        ToastUtils.show("当前房间没有部署门锁");
                    }
                });
    }

    //门锁列表
    private void toDoorLockList() {
        // The project id is part of the path here instead of being sent as a parameter.
        String url = OkGoUtil.getUrl(PortUtils.API_URL + PortUtils.GET_FL_LIST + mProject_id + "/", 2);
        OkGo.<DoorLockListBean>get(url)
                .tag(this)
                .execute(new JsonCallback<DoorLockListBean>() {
            @Override
            public void onSuccess(Response<DoorLockListBean> response) {
                hideGo();
                if (response.body() != null && response.body().getCode() == 1) {
                    mDoorLockListBean = response.body();
                    mList.clear();
                    mList.addAll(mDoorLockListBean.getRe());
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(Response<DoorLockListBean> response) {
                super.onError(response);
                hideGo();
                ToastUtils.show("当前房间没有部署门锁");
            }
        });
    }

    private void initVew(){
        commonToolbar = (CommonToolbar) findViewById(R.id.common_toolbar);
        commonToolbar.getLlRightOne().setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                Intent intent = new Intent(DoorLockListActivity.this, DeviceConfigTwoActivity.class);
                startActivity(intent);
            }
        });
        // mutate gives this view its own copy of the drawable, so the alpha of 20 (about 8% of
        // 255) does not spread to other views that share the same background.
        findViewById(R.id.door_lock_list_mko).getBackground().mutate().setAlpha(20);
        mSmartRefreshLayout = findViewById(R.id.door_lock_list_refreshLayout);
        mRecyclerView = findViewById(R.id.door_lock_list_review);

        // The adapter must exist before any request can finish, because the success handlers call
        // mAdapter.notifyDataSetChanged.
        initAdapter();
        mSmartRefreshLayout.setEnableFooterTranslationContent(false);
        mSmartRefreshLayout.setDisableContentWhenRefresh(true);//刷新的时候禁止列表的操作
        mSmartRefreshLayout.setDisableContentWhenLoading(true);
        mSmartRefreshLayout.setOnRefreshListener(refreshLayout -> {
            // Reloads the list, and the refresh indicator is closed after a fixed 2000 ms delay
            // instead of when the request completes.
            initData();
            refreshLayout.finishRefresh(2000);
        });
        mSmartRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            // Load more does not page; it reloads the same full list and closes the footer after
            // 2000 ms.
            initData();
            refreshLayout.finishLoadMore(2000);
        });
    }

    // 初始化适配器
    private void initAdapter() {
        if (mLayoutManager == null) {
            mLayoutManager = new LinearLayoutManager(this);
            mRecyclerView.setLayoutManager(mLayoutManager);
        }
        if (mAdapter == null) {
            mAdapter = new DoorLockListAdapter(R.layout.door_lock_list_item_layout, mList);
            mRecyclerView.setAdapter(mAdapter);
        }

        // Only two child views respond: the relativeLayout row opens a control screen, and
        // config_next opens device configuration for that lock.
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent;
                if (view.getId() == R.id.relativeLayout) {
                    // The type is compared by calling equals on the constant, so a lock with a
                    // null type_uuid falls through safely to the next branch.
                    if ("HikVisionDoor".equals(mList.get(position).getType_uuid())) {
                        intent = new Intent(DoorLockListActivity.this, HikVisionDoorActivity.class);
                        intent.putExtra("fingerprint_lock_id", mList.get(position).getFingerprint_lock_id());
                        intent.putExtra("fingerprint_lock_name", mList.get(position).getFingerprint_lock_name());
                        intent.putExtra("type_uuid", mList.get(position).getType_uuid());
                        startActivity(intent);
                    } else if ("S01ST".equals(mList.get(position).getType_uuid()) || mList.get(position).getType_uuid() == null) {
                        intent = new Intent(DoorLockListActivity.this, OperateDoorLockActivity.class);
                        intent.putExtra("fingerprint_lock_id", mList.get(position).getFingerprint_lock_id());
                        intent.putExtra("fingerprint_lock_name", mList.get(position).getFingerprint_lock_name());
                        intent.putExtra("device_id", mList.get(position).getDevice_id());
                        intent.putExtra("hardware_id", mList.get(position).getHardware_id());
                        intent.putExtra("f_l_state", mList.get(position).getF_l_state());
                        intent.putExtra("master_id", mList.get(position).getMaster_id());
                        startActivity(intent);
                    }  else if ("TYWIFILOCK".equals(mList.get(position).getType_uuid())) {
                        // A TYWIFILOCK lock with an empty hardware_id has not finished network
                        // setup, so a toast is shown instead of opening its screen; any other type
                        // does nothing.
                        if (!TextUtils.isEmpty(mList.get(position).getHardware_id()))
                        {
                            intent = new Intent(DoorLockListActivity.this, TuyaDoorLockActivity.class);
                            intent.putExtra("fingerprint_lock_name", mList.get(position).getFingerprint_lock_name());
                            intent.putExtra("fingerprint_lock_id", mList.get(position).getFingerprint_lock_id());
                            intent.putExtra("device_id", mList.get(position).getDevice_id());
                            intent.putExtra("hardware_id", mList.get(position).getHardware_id());
                            intent.putExtra("master_id", mList.get(position).getMaster_id());
                            startActivity(intent);
                        }else
                            ToastUtils.show("设备暂未配网，请先配网");
                    }
                } else if (view.getId() == R.id.config_next) {
                    intent = new Intent(DoorLockListActivity.this, DeviceConfigTwoActivity.class);
                    intent.putExtra("id", mList.get(position).getFingerprint_lock_id());
                    startActivity(intent);
                }
            }
        });
        mAdapter.setOnItemChildLongClickListener(new BaseQuickAdapter.OnItemChildLongClickListener() {
            @Override
            public boolean onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {
                LogUtil.error("当前版本=" + version + " 对比版本=" + Constant.mVersion531);
                // The popup is built only when the version passes the same check that controls the
                // toolbar button; isSignIn marks TYWIFILOCK locks for the popup.
                if (StringUtil.compareVersion(version,Constant.mVersion531)) {
                    final boolean isSignIn = "TYWIFILOCK".equals(mList.get(position).getType_uuid());
                    xPopup = new XPopup.Builder(DoorLockListActivity.this)
                            .atView(view)
                            .hasShadowBg(false) //去掉半透明背景
                            .isCenterHorizontal(true)
                            .asCustom(new CustomHorizontalBubbleAttachPopup(DoorLockListActivity.this,isSignIn,position,DoorLockListActivity.this)
                                .setArrowWidth(XPopupUtils.dp2px(DoorLockListActivity.this, 5))
                                .setArrowHeight(XPopupUtils.dp2px(DoorLockListActivity.this, 5)))
                            .show();
                }
                return false;
            }
        });

    }

    /**
     * Delivered on the main thread, so initData can touch the views and start requests directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBus(CommonVo commonVo) {
        initData();
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onItemEditClick(View v, int position) {
        //编辑
        try {
            // The popup is dismissed first; any exception from here or from indexing mList is
            // printed and the navigation is skipped.
            xPopup.dismiss();
            // Opens the rename screen with the id and current name of the lock that was
            // long-pressed.
            CreateDoorLockNameActivity.startActivity(this,mList.get(position).getFingerprint_lock_id(), mList.get(position).getFingerprint_lock_name());
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public void onItemCommentClick(View v, int position) {
        //配置
        try {
            xPopup.dismiss();
            Intent intent;
            intent = new Intent(this, DeviceConfigTwoActivity.class);
            // Sends the same id extra that the config_next child click sends to
            // DeviceConfigTwoActivity.
            intent.putExtra("id", mList.get(position).getFingerprint_lock_id());
            startActivity(intent);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
