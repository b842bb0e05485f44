/*
 * Small helpers: a numeric version comparison, a random UUID without dashes, and an OkHttp JSON
 * request body.
 */
package com.obreno.kgd.utils.recordingUtils;

import java.util.UUID;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class StringUtil {

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    /**
     * True when version is at least minVersion, comparing the dot-separated parts as numbers
     * ("5.10.0" is newer than "5.9.1"; missing parts count as 0).
     */
    public static boolean compareVersion(String version, String minVersion) {
        String[] v1 = version.split("\\.");
        String[] v2 = minVersion.split("\\.");
        for (int i = 0; i < Math.max(v1.length, v2.length); i++) {
            // Each part is parsed as a decimal int, so a part like "1a" throws
            // NumberFormatException.
            int a = i < v1.length ? Integer.parseInt(v1[i].trim()) : 0;
            int b = i < v2.length ? Integer.parseInt(v2[i].trim()) : 0;
            if (a != b) {
                return a > b;
            }
        }
        // Equal versions, such as "5.1" against "5.1.0", meet the minimum.
        return true;
    }

    public static String get32UUID() {
        // With its four dashes removed a UUID is 32 hex characters.
        return UUID.randomUUID().toString().replace("-", "");
    }

    public static RequestBody getRequestBody(String json) {
        return RequestBody.create(JSON, json);
    }
}
