// Stand-in for the dravetra wifimanager library (not served on Maven Central): connection listener.
package com.dravetra.wifimanager;

public interface OnWifiConnectListener {
    void onConnectChanged(boolean connected);
}
