// Stand-in for the Tuya Home SDK (not served on Maven Central).
package com.tuya.smart.sdk.api;

public interface ITuyaActivator {
    void start();

    void stop();

    void onDestroy();
}
