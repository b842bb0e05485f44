// Stand-in for the dravetra wifimanager library (not served on Maven Central): Wi-Fi switch state.
package com.dravetra.wifimanager;

public enum State {
    ENABLED, UNKNOWN, DISABLED, ENABLING, DISABLING
}
