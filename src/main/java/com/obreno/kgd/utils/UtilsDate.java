/*
 * Formats a millisecond epoch timestamp as a yyyy-MM-dd string in the default time zone.
 */
package com.obreno.kgd.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class UtilsDate {


    public static String stampToDate(long timestamp) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        return simpleDateFormat.format(new Date(timestamp));
    }
}
