/*
 * On each connectivity broadcast, logs the network state, then posts a HomeActivityVo with data
 * NetWorkChangReceiver on the EventBus. Before Lollipop it checks the Wi-Fi and mobile networks by
 * type. From Lollipop on it walks every network the system reports. An exception is printed, and
 * the event is then not posted.
 */
package com.obreno.kgd.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;

import com.obreno.kgd.bean.HomeActivityVo;
import com.obreno.kgd.utils.LogUtil;

import org.greenrobot.eventbus.EventBus;

public class NetWorkChangReceiver extends BroadcastReceiver {

    public NetWorkChangReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            LogUtil.error("网络状态发生变化");
            // The per-type lookup is the pre-Lollipop path. Each of the four Wi-Fi and mobile
            // combinations logs one fixed message, and null info counts as disconnected.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                ConnectivityManager manager = (ConnectivityManager) context
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo mWifi = manager .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                NetworkInfo gprs = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                boolean wifiOn = mWifi != null && mWifi.isConnected();
                boolean gprsOn = gprs != null && gprs.isConnected();
                if (wifiOn && gprsOn) {
                    LogUtil.error("WIFI已连接,移动数据已连接");
                } else if (wifiOn && !gprsOn) {
                    LogUtil.error("WIFI已连接,移动数据已断开");
                } else if (!wifiOn && gprsOn) {
                    LogUtil.error("WIFI已断开,移动数据已连接");
                } else {
                    LogUtil.error("WIFI已断开,移动数据已断开");
                }
            } else {
                // Runs for API 21, Lollipop, and above.
                LogUtil.error("API level 大于23");
                ConnectivityManager manager=(ConnectivityManager) context.getSystemService(
                        Context.CONNECTIVITY_SERVICE);
                // Networks with no info are skipped and entries are joined with no separator. An
                // empty result, such as no networks at all, logs the disconnected message.
                Network[] networks = manager.getAllNetworks();
                NetworkInfo networkInfo;
                StringBuilder sb = new StringBuilder();
                for (int i=0; i < networks.length; i++){
                    networkInfo=manager.getNetworkInfo(networks[i]);
                    if (networkInfo == null) continue;
                    sb.append(networkInfo.getTypeName() + " connect is " + networkInfo.isConnected());
                }
                String b=sb.toString();
                LogUtil.error(b.equals("")?"网络已断开":b);
            }
            // Posted after either branch whatever the state, so subscribers get a signal on every
            // change.
            HomeActivityVo vo= new HomeActivityVo();
            vo.setData("NetWorkChangReceiver");
            EventBus.getDefault().post(vo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
