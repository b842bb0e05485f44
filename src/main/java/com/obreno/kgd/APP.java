/*
 * Application subclass that starts the app's libraries once per process and holds state that every
 * screen shares. onCreate stores the instance for the static getters, opens a preferences store,
 * configures the shared HTTP client, and starts the push, toast, device, camera and home SDKs. It
 * also registers a connectivity receiver, which onTerminate removes. The device login handle and
 * device info are plain fields behind setters and getters, so the screen that logs in must call
 * the setters before other screens read them.
 */
package com.obreno.kgd;

import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.view.Gravity;

import androidx.multidex.MultiDex;

import cn.jpush.android.api.JPushInterface;

import com.company.NetSDK.NET_DEVICEINFO_Ex;
import com.hikvision.netsdk.HCNetSDK;
import com.hjq.toast.ToastUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.interceptor.HttpLoggingInterceptor;
import com.obreno.kgd.service.NetWorkChangReceiver;
import com.obreno.kgd.utils.INetSDKutils.NetSDKLib;
import com.tuya.smart.home.sdk.TuyaHomeSdk;

import java.net.Proxy;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;

import me.jessyan.autosize.AutoSizeConfig;

import net.grandcentrix.tray.AppPreferences;

import okhttp3.OkHttpClient;

public class APP extends Application {
    private static APP instance;

    private NET_DEVICEINFO_Ex mDeviceInfo;
    private long mloginHandle;

    private NetWorkChangReceiver netStateReceiver;

    /**
     * Static copy of the first Application to reach onCreate; getContext depends on it, so
     * getContext must not be called before onCreate has run.
     */
    private static Application mApplication;


    //获取app上下文
    public static Context getContext() {
        return mApplication.getApplicationContext();
    }


    private AppPreferences mPreferences;

    public static APP getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (mApplication == null) {
            mApplication = this;
        }
        this.instance = this;
        // Must come after mApplication is set, because getContext reads that field.
        mPreferences = new AppPreferences(getContext());
        // initOKGO also passes mApplication to the client setup, so it has to stay after the
        // assignment above.
        initOKGO();
        JPushInterface.init(this);
        ToastUtils.init(this);
        ToastUtils.setGravity(Gravity.CENTER, 0, 0);
        NetSDKLib.getInstance().init();
        // 海康监控SDK初始化
        HCNetSDK.getInstance().NET_DVR_Init();
        registerReceiver();
        AutoSizeConfig.getInstance().setCustomFragment(true);
        TuyaHomeSdk.init(this);
        TuyaHomeSdk.setDebugMode(true);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installed here, before onCreate, so classes in secondary dex files can be loaded when
        // onCreate starts the libraries.
        MultiDex.install(this);
    }

    /**
     * 网络请求信息拦截
     */
    public void initOKGO() {

        // Every request made through this client gets body-level logging, 6-second read, write and
        // connect limits, no proxy and zero retries, so a stalled call gives up after about 6
        // seconds and is not attempted a second time.
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
//日志拦截器
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor("OkGo>>>>>>>>");
        //log打印级别，决定了log显示的详细程度
        loggingInterceptor.setPrintLevel(HttpLoggingInterceptor.Level.BODY);

//log颜色级别，决定了log在控制台显示的颜色
        loggingInterceptor.setColorLevel(Level.INFO);
        builder.addInterceptor(loggingInterceptor);

//超时时间设置
        builder.readTimeout(6, TimeUnit.SECONDS);      //全局的读取超时时间
        builder.writeTimeout(6, TimeUnit.SECONDS);     //全局的写入超时时间
        builder.connectTimeout(6, TimeUnit.SECONDS);   //全局的连接超时时间

        builder.proxy(Proxy.NO_PROXY);

        OkGo.getInstance().init(mApplication)
                .setOkHttpClient(builder.build())
                .setRetryCount(0);
    }

    public long getLoginHandle() {
        return mloginHandle;
    }

    public void setLoginHandle(long loginHandle) {
        this.mloginHandle = loginHandle;
    }

    public NET_DEVICEINFO_Ex getDeviceInfo() {
        return mDeviceInfo;
    }

    public void setDeviceInfo(NET_DEVICEINFO_Ex deviceInfo) {
        this.mDeviceInfo = deviceInfo;
    }

    private void registerReceiver() {
//检测网络连接状态
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        netStateReceiver = new NetWorkChangReceiver();
        registerReceiver(netStateReceiver, filter);
    }

    private void unregisterReceiver() {
        if (netStateReceiver != null) {
            unregisterReceiver(netStateReceiver);
        }
    }

    @Override
    public void onTerminate() {
        unregisterReceiver();
        super.onTerminate();
    }
}
