/*
 * Tells whether the Wi-Fi radio is switched on, whether or not it is connected, through the
 * application's WifiManager.
 */
package com.obreno.kgd.utils;

import android.content.Context;
import android.net.wifi.WifiManager;

public class networkUtils {

    public static boolean checkWifiIsEnable(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return wifiManager.isWifiEnabled();
    }
}
