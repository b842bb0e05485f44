// Stand-in for the dravetra wifimanager library (not served on Maven Central): Wi-Fi switch listener.
package com.dravetra.wifimanager;

public interface OnWifiStateChangeListener {
    void onStateChanged(State state);
}
