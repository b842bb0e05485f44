package com.obreno.kgd.utils.Control;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateFormatUtils {

    /** The current time as "yyyy-MM-dd HH:mm:ss". */
    public static String getStringTime() {
        return long2Str(System.currentTimeMillis(), true);
    }

    /** "yyyy-MM-dd HH:mm:ss" when isPreciseTime, otherwise "yyyy-MM-dd". */
    public static String long2Str(long millis, boolean isPreciseTime) {
        String pattern = isPreciseTime ? "yyyy-MM-dd HH:mm:ss" : "yyyy-MM-dd";
        return new SimpleDateFormat(pattern).format(new Date(millis));
    }
}
