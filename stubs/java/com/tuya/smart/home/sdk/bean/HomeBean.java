// Stand-in for the Tuya Home SDK (not served on Maven Central): a created home.
package com.tuya.smart.home.sdk.bean;

public class HomeBean {
    private final long homeId;

    public HomeBean(long homeId) {
        this.homeId = homeId;
    }

    public long getHomeId() {
        return homeId;
    }
}
