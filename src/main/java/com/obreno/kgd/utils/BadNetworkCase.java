package com.obreno.kgd.utils;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;

/**
 * Reads the Wi-Fi network's mask, gateway and DNS (from DHCP) and hands them to the callback.
 */
public class BadNetworkCase {

    private BadCaseCallback badCaseCallback;

    public void setBadCaseCallback(BadCaseCallback badCaseCallback) {
        this.badCaseCallback = badCaseCallback;
    }

    public void showNetworkInfo(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        DhcpInfo dhcpInfo = wifiManager.getDhcpInfo();
        if (dhcpInfo == null) {
            return;
        }
        badCaseCallback.onSetBadCase(intToIp(dhcpInfo.netmask), intToIp(dhcpInfo.gateway), intToIp(dhcpInfo.dns1));
    }

    /**
     * DhcpInfo holds addresses with the first octet in the lowest byte.
     */
    private static String intToIp(int ip) {
        return (ip & 0xFF) + "." + ((ip >> 8) & 0xFF) + "." + ((ip >> 16) & 0xFF) + "." + ((ip >> 24) & 0xFF);
    }

    public interface BadCaseCallback {
        void onSetBadCase(String mask, String gateway, String dns);
    }
}
