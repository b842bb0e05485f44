// Stand-in for the dravetra wifimanager library (not served on Maven Central): scans and connects networks.
package com.dravetra.wifimanager;

public interface IWifiManager {
    boolean isOpened();

    void openWifi();

    boolean connectEncryptWifi(IWifi wifi, String password);

    boolean connectSavedWifi(IWifi wifi);

    void setOnWifiChangeListener(OnWifiChangeListener listener);

    void setOnWifiConnectListener(OnWifiConnectListener listener);

    void setOnWifiStateChangeListener(OnWifiStateChangeListener listener);

    void destroy();
}
