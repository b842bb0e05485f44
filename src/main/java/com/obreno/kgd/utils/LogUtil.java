/*
 * Wraps android.util.Log: each message, null included, passes through String.valueOf and is logged
 * under the fixed tag or a given one.
 */
package com.obreno.kgd.utils;

import android.util.Log;

public class LogUtil {

    private static final String TAG = "kgd";

    public static void error(Object msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void verbose(Object msg) {
        Log.v(TAG, String.valueOf(msg));
    }
}
