/*
 * Shows one alarm's snapshot and lets the user open live video from the device that took it.
 * initData creates the IPLoginModule and fetches the alarm details by the uuid extra. The response
 * fills item and mItemVStorageType and loads the picture into the zoomable PhotoView. The video
 * button reads those two fields, chooses the LAN or WAN address by whether PortUtils.API_URL
 * contains the stored inner_net_ip, logs in, and starts HikActivity or
 * MonitoringStreamingActivity. The back key and both toolbar exits log mIpLoginModule out before
 * leaving.
 */
package com.obreno.kgd.safety;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;

import com.bumptech.glide.Glide;
import com.github.chrisbanes.photoview.PhotoView;
import com.hjq.toast.ToastUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.obreno.kgd.APP;
import com.obreno.kgd.BaseActivity;
import com.obreno.kgd.R;
import com.obreno.kgd.bean.ImgDetailsBean;
import com.obreno.kgd.home.HomeActivity;
import com.obreno.kgd.newcallback.LzyResponse;
import com.obreno.kgd.newcallback.NewDialogCallback;
import com.obreno.kgd.safety.monitoring.HikActivity;
import com.obreno.kgd.safety.monitoring.MonitoringStreamingActivity;
import com.obreno.kgd.utils.Control.DevManageGuider;
import com.obreno.kgd.utils.Control.SDKGuider;
import com.obreno.kgd.utils.INetSDKutils.IPLoginModule;
import com.obreno.kgd.utils.INetSDKutils.NetSDKLib;
import com.obreno.kgd.utils.OkGoUtil;
import com.obreno.kgd.utils.OnMultiClickListener;
import com.obreno.kgd.utils.PortUtils;

import java.util.ArrayList;

import net.grandcentrix.tray.AppPreferences;

public class ImgDetailsActivity extends BaseActivity {
    private PhotoView mImageView;
    private IPLoginModule mIpLoginModule;
    /**
     * Alarm details from the last response with code 1; null until such a response arrives.
     */
    ImgDetailsBean item;
    AppPreferences mPreferences;
    /**
     * Stored inner network IP. When PortUtils.API_URL contains it, the app is taken to be on the
     * LAN and the local addresses are used.
     */
    String innerNetIp;
    String netIP;
    /**
     * Storage type from the details response; it decides which login path the video button takes.
     */
    private String mItemVStorageType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_img_details);
        mPreferences = new AppPreferences(this);
        initView();
        initData();
        // The NetSDKLib singleton is initialised after the details request has been queued, so
        // this step does not wait for the response.
        NetSDKLib.getInstance().init();
    }

    private void initView() {
        findViewById(R.id.title_img_details_img_back).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                mIpLoginModule.logout();
                finish();
            }
        });

        findViewById(R.id.title_img_details_img_home).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                Intent home = new Intent(ImgDetailsActivity.this, HomeActivity.class);
                startActivity(home);
                mIpLoginModule.logout();
                finish();
            }
        });

        findViewById(R.id.title_img_details_img_shout).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                showSpeakPop();
            }
        });
        findViewById(R.id.title_img_details_jian).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // Channel handed to the stream screen. It stays 0 unless the storage type is
                // VIDEO_STORAGE, and for the two monitor types it is also the index where the
                // device-list scan starts.
                int channel = 0;
                try {
                    innerNetIp = mPreferences.getString("inner_net_ip", "");
                    boolean loadResult;
                    // Both monitor types log in with the monitor data, not the storage data. They
                    // hand off to HikActivity with a user id and a start channel instead of going
                    // through mIpLoginModule.
                    if ("HIKVISION_STORAGE".equals(mItemVStorageType) || "HIKVISION_MONITOR".equals(mItemVStorageType)) {//监护设备
                        String deviceName;
                        if (PortUtils.API_URL.contains(innerNetIp)) {
                            deviceName = item.getMonitorData().getLocal_area_net_ip();
                        } else {
                            deviceName = item.getMonitorData().getWide_area_net_ip();
                        }
                        // 登录海康设备
                        DevManageGuider.DeviceItem deviceinfo = SDKGuider.g_sdkGuider.m_comDMGuider.new DeviceItem();
                        deviceinfo.m_struNetInfo = SDKGuider.g_sdkGuider.m_comDMGuider.new
                                DevNetInfo(
                                deviceName,
                                item.getMonitorData().getV_monitor_port(),
                                item.getMonitorData().getV_monitor_account(),
                                item.getMonitorData().getV_monitor_password()
                        );
                        SDKGuider.g_sdkGuider.m_comDMGuider.login_v40_jna(deviceinfo.m_szDevName, deviceinfo.m_struNetInfo);

                        // The device-list scan below matches entries by this name, so the login
                        // made under it supplies the id and channel that are used.
                        deviceinfo.m_szDevName = "HIKVISION_MONITOR";
                        SDKGuider.g_sdkGuider.m_comDMGuider.login_v40_jna(deviceinfo.m_szDevName, deviceinfo.m_struNetInfo);

                        ArrayList<DevManageGuider.DeviceItem> devItems = SDKGuider.g_sdkGuider.m_comDMGuider.getDevList();
                        // If both values are still -1, no matching device was found; they are
                        // passed on unchanged in that case.
                        int lUserID = -1;
                        byte startChan = -1;
                        // The loop has no break, so when several entries carry the name, the last
                        // one wins.
                        for (int i = channel; i < devItems.size(); i++) {
                            if ("HIKVISION_MONITOR".equals(devItems.get(i).m_szDevName)) {
                                startChan = devItems.get(i).m_struDeviceInfoV40_jna.struDeviceV30.byStartChan;
                                lUserID = devItems.get(i).m_lUserID;
                            }
                        }
                        Intent mIntent = new Intent(ImgDetailsActivity.this, HikActivity.class);

                        mIntent.putExtra("returnCode", lUserID);
                        // byStartChan is a signed byte, so the cast to int keeps its sign; a
                        // stored value above 127 arrives as a negative int.
                        mIntent.putExtra("startDChan", (int) startChan);
                        mIntent.putExtra("monitor_name", "");
                        startActivity(mIntent);
                    } else {
                        // VIDEO_STORAGE logs in to the storage device with its own credentials and
                        // takes its v_monitor_channel. Any other type logs in to the monitor
                        // device and keeps channel 0.
                        if ("VIDEO_STORAGE".equals(mItemVStorageType)) {
                            ImgDetailsBean.StorageDataBean storageData = item.getStorageData();
                            if (PortUtils.API_URL.contains(innerNetIp)) {
                                netIP = item.getStorageData().getLocal_area_net_ip();
                            } else {
                                netIP = item.getStorageData().getWide_area_net_ip();
                            }
                            loadResult = mIpLoginModule.login(netIP, storageData.getV_storage_port(), storageData.getV_storage_account(),
                                    storageData.getV_storage_password());
                            channel = item.getStorageData().getV_monitor_channel();
                        } else {
                            if (PortUtils.API_URL.contains(innerNetIp)) {
                                netIP = item.getMonitorData().getLocal_area_net_ip();
                            } else {
                                netIP = item.getMonitorData().getWide_area_net_ip();
                            }
                            ImgDetailsBean.MonitorDataBean monitorData = item.getMonitorData();
                            loadResult = mIpLoginModule.login(netIP, monitorData.getV_monitor_port(), monitorData.getV_monitor_account(),
                                    monitorData.getV_monitor_password());
                        }
                        // Device info is stored only after a successful login. The stream activity
                        // is started only then, using the current login handle.
                        if (loadResult) {
                            APP.getInstance().setDeviceInfo(mIpLoginModule.getDeviceInfo());
                        }
                        // new Handler() binds to the looper of the thread that runs the click,
                        // which is the main thread. hideGo therefore runs there about one second
                        // later, whether or not the login worked.
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                hideGo();
                            }
                        }, 1000);

                        if (loadResult) {
                            Intent intent = new Intent(ImgDetailsActivity.this, MonitoringStreamingActivity.class);
                            intent.putExtra("loginID", mIpLoginModule.getLoginHandle());
                            intent.putExtra("curChannel", channel);
                            startActivity(intent);
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        mImageView = (PhotoView) findViewById(R.id.img_details_img);

    }

    /**
     * Creates the login module once, then requests the alarm details with a progress dialog. The
     * module must exist before any exit path runs, because back and home call logout on it.
     */
    private void initData() {
        if (mIpLoginModule == null) {
            mIpLoginModule = new IPLoginModule();
        }
        String uuid = getIntent().getStringExtra("uuid");
        OkGo.<LzyResponse<ImgDetailsBean>>get(OkGoUtil.getUrl(PortUtils.API_URL + PortUtils.GET_ALARM_IMAGE_URL + uuid + "/", 2))
                .tag(this)
                .execute(new NewDialogCallback<LzyResponse<ImgDetailsBean>>(this, true) {
                    @Override
                    public void onSuccess(Response<LzyResponse<ImgDetailsBean>> response,String desc) {
                        super.onSuccess(response,desc);
                        // The inner IP is read again here because this callback can run before the
                        // video button has ever read it.
                        innerNetIp = mPreferences.getString("inner_net_ip", "");
                        // Only code 1 fills item and shows an image. Any other code leaves item
                        // null and the picture empty.
                        if (response.body().getCode() == 1) {
                            item = response.body().getRe();
                            mItemVStorageType = item.getV_storage_type();
                            String url;
                            // Images of type intel_alarm_data are loaded directly from the LAN or
                            // outer address given in the response. Other types are served from the
                            // API host under /SmartHome/ plus the relative url.
                            if (item.getType().equals("intel_alarm_data")){
                                if (PortUtils.API_URL.contains(innerNetIp)) {//内网地址
                                    url = item.getLocalIp();
                                } else {
                                    url = item.getOuterNetIp();
                                }
                            }else {
                                url = PortUtils.API_URL+"/SmartHome/"+item.getUrl();
                            }

                            // Glide loads the image asynchronously and ties the request to this
                            // activity's lifecycle.
                            Glide.with(ImgDetailsActivity.this).load(url).into(mImageView);
                        }
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        super.onFail(code, msg);
                        ToastUtils.show(msg);
                    }
                });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Logout happens here on the back key. The toolbar back and home buttons log out before
        // calling finish.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            mIpLoginModule.logout();
        }

        return super.onKeyDown(keyCode, event);
    }
}
