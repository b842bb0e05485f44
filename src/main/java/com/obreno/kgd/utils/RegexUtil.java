/*
 * Whole-string checks with Pattern.matches: a dotted IPv4 address whose parts run 0 to 255, and an
 * 11-digit number starting with 1.
 */
package com.obreno.kgd.utils;

import java.util.regex.Pattern;

public class RegexUtil {

    /**
     * Each octet alternative rejects leading zeros, so "01" fails while "0" passes.
     */
    private static final String REGEX_IP = "((25[0-5]|2[0-4]\\d|1\\d{2}|[1-9]?\\d)\\.){3}(25[0-5]|2[0-4]\\d|1\\d{2}|[1-9]?\\d)";
    private static final String REGEX_MOBILE_SIMPLE = "^[1]\\d{10}$";

    public static boolean isIp(CharSequence input) {
        return Pattern.matches(REGEX_IP, input);
    }

    public static boolean isMobileSimple(CharSequence input) {
        return Pattern.matches(REGEX_MOBILE_SIMPLE, input);
    }
}
