/*
 * Holds the request code used for audio permission requests.
 */
package com.obreno.kgd.utils.recordingUtils;

public class Cons {
    public static final int PERMISSIONS_REQUEST_AUDIO = 2;
}
