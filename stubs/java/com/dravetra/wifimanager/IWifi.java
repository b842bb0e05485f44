// Stand-in for the dravetra wifimanager library (not served on Maven Central): one scanned network.
package com.dravetra.wifimanager;

public interface IWifi {
    String name();

    boolean isEncrypt();

    boolean isSaved();

    boolean isConnected();

    /** The last connection step reported for it ("已连接", "密码错误"...), or null. */
    String state();

    String description();

    String ip();
}
