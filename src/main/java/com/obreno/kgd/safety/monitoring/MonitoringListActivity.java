/*
 * Loads the current project's monitoring devices and shows their video channels in a grid.
 * onResume starts a load once per foreground period, guarded by isForeground. initData sends one
 * of two requests depending on the service version, and both hand their response to setData.
 * setData logs into each device through one of two SDK paths, expands multi-channel devices into
 * one entry per channel, and then builds the adapter. Live streams recorded in the adapter's
 * arrayListDH and arrayListHK are stopped when the app leaves the foreground or a matching
 * HomeActivityVo event arrives; onDestroy also logs out every device and cleans up the SDK.
 */
package com.obreno.kgd.safety.monitoring;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.company.NetSDK.INetSDK;
import com.hjq.toast.ToastUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.obreno.kgd.APP;
import com.obreno.kgd.BaseActivity;
import com.obreno.kgd.R;
import com.obreno.kgd.adapter.MonitoringListAdapter;
import com.obreno.kgd.bean.HomeActivityVo;
import com.obreno.kgd.bean.MonitoringListBean;
import com.obreno.kgd.newcallback.LzyResponse;
import com.obreno.kgd.newcallback.NewDialogCallback;
import com.obreno.kgd.utils.Constant;
import com.obreno.kgd.utils.Control.DevManageGuider;
import com.obreno.kgd.utils.Control.SDKGuider;
import com.obreno.kgd.utils.INetSDKutils.IPLoginModule;
import com.obreno.kgd.utils.INetSDKutils.NetSDKLib;
import com.obreno.kgd.utils.LogUtil;
import com.obreno.kgd.utils.OkGoUtil;
import com.obreno.kgd.utils.OnMultiClickListener;
import com.obreno.kgd.utils.PortUtils;
import com.obreno.kgd.utils.RequestDialogUtil;
import com.obreno.kgd.utils.recordingUtils.StringUtil;
import com.obreno.kgd.view.CommonToolbar;
import com.obreno.kgd.view.MyGridLayoutManager;

import java.util.ArrayList;
import java.util.List;

import net.grandcentrix.tray.AppPreferences;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MonitoringListActivity extends BaseActivity {
    ImageView imgNull;
    CommonToolbar commonToolbar;
    private IPLoginModule mIpLoginModule;
    MonitoringListAdapter mAdapter;
    private RecyclerView mRecyclerView;
    //GridLayoutManager
    private com.obreno.kgd.view.MyGridLayoutManager mMyGridLayoutManager;
    private AppPreferences mPreferences;
    /**
     * Replaced with a fresh list only when a response has at least one item, and then handed to a
     * new adapter, so an empty response leaves the previous entries in place.
     */
    private List<MonitoringListBean.ReBean> mList = new ArrayList<>();
    /**
     * Starts false, so the first onResume always loads; onStop (when the app is backgrounded) and
     * the HomeActivityVo handler reset it so that the next onResume loads again.
     */
    public boolean isForeground = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_monitoring_list);
        EventBus.getDefault().register(this);
        // On tablets, a portrait start is switched to landscape.
        if (PortUtils.isTabletDevice) {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        }
        //NetSDK_API初始化
        NetSDKLib.getInstance().init();
        mIpLoginModule = new IPLoginModule();
        mPreferences = new AppPreferences(this);
        initView();
    }

    private void initView() {
        commonToolbar = findViewById(R.id.common_toolbar);
        imgNull = findViewById(R.id.img_null);
        commonToolbar.getLlRightOne().setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                showSpeakPop();
            }
        });
        // The RecyclerView gets no layout manager or adapter until the first non-empty response
        // reaches initAdapter.
        mRecyclerView = findViewById(R.id.monitoring_list_review);
    }

    private void initAdapter() {
        //3.创建布局管理
        if (mMyGridLayoutManager == null) {
            if (PortUtils.isTabletDevice) {
                mMyGridLayoutManager = new MyGridLayoutManager(MonitoringListActivity.this, 4);
            } else {
                mMyGridLayoutManager = new MyGridLayoutManager(MonitoringListActivity.this, 2);
            }
            mRecyclerView.setLayoutManager(mMyGridLayoutManager);
        }
        //4.1创建适配器
        mAdapter = new MonitoringListAdapter(R.layout.monitoring_list_item_layout, mList);
        mAdapter.setIsIPad(isTabletDevice(this));
        //4.设置适配器
        mRecyclerView.setAdapter(mAdapter);
    }

    private void initData() {
        // Either id may be null when it was never stored, and it is passed on unchanged.
        String project_id = mPreferences.getString("project_id", null);
        String employee_id = mPreferences.getString("employee_id", null);
        show();
        // When compareVersion returns true, the employee-scoped POST is used; otherwise a GET is
        // sent with project_id appended to the path plus a trailing slash.
        if (StringUtil.compareVersion(getServiceVersion(), Constant.mVersion600)) {
            requestMonitorsByEmpId(project_id, employee_id);
        } else {
            //请求数据
            OkGo.<LzyResponse<List<MonitoringListBean.ReBean>>>get(OkGoUtil.getUrl(PortUtils.API_URL + PortUtils.GET_MONITOR_BY_PROJECT_ID + project_id + "/", 2))
                    .execute(new NewDialogCallback<LzyResponse<List<MonitoringListBean.ReBean>>>(MonitoringListActivity.this, false) {
                        @Override
                        public void onSuccess(Response<LzyResponse<List<MonitoringListBean.ReBean>>> response, String message) {
                            super.onSuccess(response, message);
                            // On a non-empty result setData does not call hide(); in this class,
                            // only oEventBusHideGo does in that case.
                            setData(response);
                        }

                        @Override
                        public void onFail(int code, String message) {
                            super.onFail(code, message);
                            hide();
                        }

                        @Override
                        public void onError(String message) {
                            super.onError(message);
                            hide();
                        }
                    });
        }
    }

    private void setData(Response<LzyResponse<List<MonitoringListBean.ReBean>>> response) {
        try {
            String inner_net_ip = mPreferences.getString("inner_net_ip", "");
            List<MonitoringListBean.ReBean> list = response.body().getRe();
            // A null list from getRe() throws here, and the catch below calls hide(). An empty
            // list shows the placeholder image and keeps the old adapter.
            if (list.size() > 0) {
                mList = new ArrayList<>();
                for (int i = 0; i < list.size(); i++) {
                    MonitoringListBean.ReBean itemReBean = list.get(i);
                    // Entries are sorted by v_storage_type into three groups: record hosts are
                    // added unchanged, two types go through IPLoginModule, and two go through
                    // SDKGuider. Any other type is dropped.
                    if ("RECORD_VIDEO_HOST".equals(itemReBean.getV_storage_type())) {
                        mList.add(list.get(i));
                    } else if ("VIDEO_STORAGE".equals(itemReBean.getV_storage_type()) || "VIDEO_MONITOR".equals(itemReBean.getV_storage_type())) {
                        String myIp;
                        // Uses the LAN address when the API URL contains the stored inner network
                        // IP, and the WAN address otherwise.
                        if (PortUtils.API_URL.contains(inner_net_ip)) {
                            myIp = itemReBean.getLocal_area_net_ip();
                        } else {
                            myIp = itemReBean.getWide_area_net_ip();
                        }
                        // One login per device on a shared module, so getLoginHandle and
                        // getDeviceInfo are read straight away, before the next device's login
                        // replaces them.
                        boolean isLogin = mIpLoginModule.login(myIp, itemReBean.getV_storage_port(), itemReBean.getV_storage_account(), itemReBean.getV_storage_password());
                        // Each sub channel becomes its own entry: project_id holds the channel
                        // number, and the connection fields come from the parent. The WAN IP is
                        // not copied.
                        if (itemReBean.getSub().size() > 0) {
                            for (int j = 0; j < itemReBean.getSub().size(); j++) {
                                MonitoringListBean.ReBean mItemReBean = new MonitoringListBean.ReBean();
                                mItemReBean.setProject_id(itemReBean.getSub().get(j).getV_monitor_channel());
                                mItemReBean.setV_monitor_name(itemReBean.getSub().get(j).getV_monitor_name());
                                mItemReBean.setLocal_area_net_ip(itemReBean.getLocal_area_net_ip());
                                mItemReBean.setV_storage_account(itemReBean.getV_storage_account());
                                mItemReBean.setV_storage_password(itemReBean.getV_storage_password());
                                mItemReBean.setV_storage_port(itemReBean.getV_storage_port());
                                mItemReBean.setV_storage_type(itemReBean.getV_storage_type());
                                mItemReBean.setControl_type(itemReBean.getSub().get(j).getControl_type());
                                // When login fails, no return code is set on the entry and the
                                // app-wide device info is left unchanged.
                                if (isLogin) {
                                    mItemReBean.setReturnCode(mIpLoginModule.getLoginHandle());
                                    // Each successful login overwrites the app-wide device info,
                                    // so after the loop it holds the last device that logged in.
                                    APP.getInstance().setDeviceInfo(mIpLoginModule.getDeviceInfo());
                                }
                                mList.add(mItemReBean);
                            }
                        } else {
                            // A device without sub channels is listed as itself, carrying its own
                            // login handle.
                            if (isLogin) {
                                itemReBean.setReturnCode(mIpLoginModule.getLoginHandle());
                                APP.getInstance().setDeviceInfo(mIpLoginModule.getDeviceInfo());
                            }
                            mList.add(itemReBean);
                        }
                    } else if ("HIKVISION_STORAGE".equals(itemReBean.getV_storage_type()) || "HIKVISION_MONITOR".equals(itemReBean.getV_storage_type())) {
                        String myIp;
                        if (PortUtils.API_URL.contains(inner_net_ip)) {
                            myIp = itemReBean.getLocal_area_net_ip();
                        } else {
                            myIp = itemReBean.getWide_area_net_ip();
                        }
                        // DeviceItem and DevNetInfo are inner classes, so they are created through
                        // the shared m_comDMGuider instance.
                        DevManageGuider.DeviceItem deviceItem = SDKGuider.g_sdkGuider.m_comDMGuider.new DeviceItem();
                        deviceItem.m_struNetInfo = SDKGuider.g_sdkGuider.m_comDMGuider.new DevNetInfo(myIp,
                                itemReBean.getV_storage_port(),
                                itemReBean.getV_storage_account(),
                                itemReBean.getV_storage_password());
                        List<MonitoringListBean.ReBean.SubBean> subList = itemReBean.getSub();
                        //登录海康
                        if (subList.size() > 0) {
                            // The name is the type prefix plus the index in the response, for
                            // example "HIKVISION_STORAGE2". It is used to find this login in
                            // getDevList afterwards.
                            deviceItem.m_szDevName = "HIKVISION_STORAGE" + i;
                            SDKGuider.g_sdkGuider.m_comDMGuider.login_v40_jna(deviceItem.m_szDevName, deviceItem.m_struNetInfo);
                            ArrayList<DevManageGuider.DeviceItem> devList = SDKGuider.g_sdkGuider.m_comDMGuider.getDevList();
                            int m_lLoginID = -1;
                            int startDChan = -1;
                            // The scan has no break, so the last matching entry wins; when nothing
                            // matches, both values stay -1.
                            for (int j = 0; j < devList.size(); j++) {
                                if (("HIKVISION_STORAGE" + i).equals(devList.get(j).m_szDevName)) {
                                    startDChan = devList.get(j).m_struDeviceInfoV40_jna.struDeviceV30.byStartDChan;
                                    m_lLoginID = devList.get(j).m_lUserID;
                                }
                            }
                            for (int j = 0; j < subList.size(); j++) {
                                MonitoringListBean.ReBean mItemReBean = new MonitoringListBean.ReBean();
                                mItemReBean.setProject_id(subList.get(j).getV_monitor_channel());
                                mItemReBean.setV_monitor_name(subList.get(j).getV_monitor_name());
                                // Unlike the other device branch, these entries take each sub
                                // channel's own IP, account, password and port, and use
                                // parent_type as their storage type.
                                mItemReBean.setLocal_area_net_ip(subList.get(j).getLocal_area_net_ip());
                                mItemReBean.setV_storage_account(subList.get(j).getV_monitor_account());
                                mItemReBean.setV_storage_password(subList.get(j).getV_monitor_password());
                                mItemReBean.setV_storage_port(subList.get(j).getV_monitor_port());
                                mItemReBean.setV_storage_type(subList.get(j).getParent_type());
                                mItemReBean.setControl_type(subList.get(j).getControl_type());
                                mItemReBean.setUserID(m_lLoginID);
                                if (!TextUtils.isEmpty(subList.get(j).getV_monitor_channel())) {
                                    // The start channel is the sub channel number offset by the
                                    // device's byStartDChan; for example, channel "3" with
                                    // byStartDChan 1 gives 4. An empty channel leaves it unset. A
                                    // non-numeric channel throws, and the outer catch then skips
                                    // the rest of the load, including initAdapter.
                                    mItemReBean.setStartDChan(Integer.parseInt(subList.get(j).getV_monitor_channel()) + startDChan);
                                }
                                mList.add(mItemReBean);
                            }
                        } else {
                            deviceItem.m_szDevName = "HIKVISION_MONITOR" + i;
                            SDKGuider.g_sdkGuider.m_comDMGuider.login_v40_jna(deviceItem.m_szDevName, deviceItem.m_struNetInfo);
                            ArrayList<DevManageGuider.DeviceItem> devList = SDKGuider.g_sdkGuider.m_comDMGuider.getDevList();
                            // Devices without sub channels read byStartChan rather than
                            // byStartDChan. The value is widened from byte and stored through
                            // setStartDChan.
                            byte startChan = -1;
                            int userId = -1;
                            for (int k = 0; k < devList.size(); k++) {
                                if (devList.get(k).m_szDevName.equals("HIKVISION_MONITOR" + i)) {
                                    startChan = devList.get(k).m_struDeviceInfoV40_jna.struDeviceV30.byStartChan;
                                    userId = devList.get(k).m_lUserID;
                                }
                            }
                            itemReBean.setUserID(userId);
                            itemReBean.setStartDChan(startChan);
                            mList.add(itemReBean);
                        }
                    }
                }
                // Reached only when the loop finishes; an exception in any entry leaves the
                // previous adapter on screen.
                initAdapter();
                imgNull.setVisibility(View.GONE);
            } else {
                imgNull.setVisibility(View.VISIBLE);
                hide();
            }
        } catch (Exception e) {
            e.printStackTrace();
            hide();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        //关闭全局Preview标记
        Constant.MONITORING_TAG = false;
        // Returning from another screen of the app while isForeground is still true does not
        // reload, so the current streams keep playing.
        if (!isForeground) {
            isForeground = true;
            initData();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        try {
            //退到后台调用
            LogUtil.error("onPause");
            // Streams are stopped only when the whole app has left the foreground. Before the
            // first load mAdapter is null, and the resulting exception is caught below.
            if (!isAppOnForeground()) {
                isForeground = false;
                // arrayListDH entries are stopped through INetSDK.StopRealPlayEx and arrayListHK
                // entries through RealPlay_Stop_jni. The same pairing is used in the event handler
                // and in onDestroy.
                for (int i = 0; i < mAdapter.arrayListDH.size(); i++) {
                    INetSDK.StopRealPlayEx(mAdapter.arrayListDH.get(i));
                }
                for (int i = 0; i < mAdapter.arrayListHK.size(); i++) {
                    SDKGuider.g_sdkGuider.m_comPreviewGuider.RealPlay_Stop_jni(mAdapter.arrayListHK.get(i));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void oEventBusScene(HomeActivityVo homeActivityVo) {
        try {
            LogUtil.error("oEventBusScene");
            if (homeActivityVo.getData().equals("MonitoringListActivity")) {
                isForeground = false;
                for (int i = 0; i < mAdapter.arrayListDH.size(); i++) {
                    INetSDK.StopRealPlayEx(mAdapter.arrayListDH.get(i));
                }
                for (int i = 0; i < mAdapter.arrayListHK.size(); i++) {
                    SDKGuider.g_sdkGuider.m_comPreviewGuider.RealPlay_Stop_jni(mAdapter.arrayListHK.get(i));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void oEventBusHideGo(RequestDialogUtil dialogUtil) {
        hide();
    }

    @Override
    protected void onDestroy() {
        // Unregistering first keeps events away during teardown. An exception at any step skips
        // the remaining steps, but super.onDestroy still runs after the catch.
        try {
            EventBus.getDefault().unregister(this);
            // Logs out the IPLoginModule session that setData used for each device login.
            mIpLoginModule.logout();
            for (int i = 0; i < mAdapter.arrayListHK.size(); i++) {
                SDKGuider.g_sdkGuider.m_comPreviewGuider.RealPlay_Stop_jni(mAdapter.arrayListHK.get(i));
            }
            for (int i = 0; i < mAdapter.arrayListDH.size(); i++) {
                INetSDK.StopRealPlayEx(mAdapter.arrayListDH.get(i));
            }
            GSYVideoManager.onPause();
            if (SDKGuider.g_sdkGuider != null) {
                ArrayList<DevManageGuider.DeviceItem> devList = SDKGuider.g_sdkGuider.m_comDMGuider.getDevList();
                // Devices are logged out by index from 0 to the list size taken here, one call per
                // entry.
                for (int i = 0; i < devList.size(); i++) {
                    SDKGuider.g_sdkGuider.m_comDMGuider.logout_jna(i);
                }
            }
            mIpLoginModule = null;
            mAdapter.onDetachedFromRecyclerView(mRecyclerView);
            mAdapter = null;
            // Cleanup comes last, after every logout and stream stop that still uses the SDK.
            NetSDKLib.getInstance().cleanup();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }


    private void requestMonitorsByEmpId(String project_id, String employee_id) {
        try {
            // Sends project_id and employee_id as form parameters; unlike the GET path, a failure
            // also shows the server message as a toast.
            OkGo.<LzyResponse<List<MonitoringListBean.ReBean>>>post(PortUtils.API_URL + PortUtils.GET_MONITORS_BY_EMP_ID)
                    .params("project_id", project_id)
                    .params("employee_id", employee_id)
                    .execute(new NewDialogCallback<LzyResponse<List<MonitoringListBean.ReBean>>>(MonitoringListActivity.this, false) {
                        @Override
                        public void onSuccess(Response<LzyResponse<List<MonitoringListBean.ReBean>>> response, String message) {
                            super.onSuccess(response, message);
                            setData(response);
                        }

                        @Override
                        public void onFail(int code, String message) {
                            super.onFail(code, message);
                            ToastUtils.show(message);
                            hide();
                        }

                        @Override
                        public void onError(String message) {
                            super.onError(message);
                            hide();
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
