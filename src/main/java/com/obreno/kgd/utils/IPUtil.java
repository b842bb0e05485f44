package com.obreno.kgd.utils;

public class IPUtil {

    /**
     * The host of an address such as "http://192.168.1.10:8081" ("192.168.1.10"), as it is kept
     * in the "locality" preference.
     */
    public static String ipData(String url) {
        String host = url;
        int scheme = host.indexOf("://");
        if (scheme >= 0) host = host.substring(scheme + 3);
        int end = host.indexOf(':');
        if (end < 0) end = host.indexOf('/');
        return end < 0 ? host : host.substring(0, end);
    }
}
