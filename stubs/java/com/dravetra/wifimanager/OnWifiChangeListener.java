// Stand-in for the dravetra wifimanager library (not served on Maven Central): network list listener.
package com.dravetra.wifimanager;

import java.util.List;

public interface OnWifiChangeListener {
    void onWifiChanged(List<IWifi> wifis);
}
