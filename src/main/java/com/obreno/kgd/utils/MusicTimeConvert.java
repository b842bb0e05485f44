/*
 * Formats a count of seconds as zero-padded mm:ss with whole hours dropped, so 3725 leaves 125
 * seconds and gives "02:05"; the catch path returns an empty string.
 */
package com.obreno.kgd.utils;

public class MusicTimeConvert {

    public static String getTimeConvertStr(int time) {
        try {
            StringBuffer sb = new StringBuffer();
            int m = time % 3600 / 60;
            if (m < 10) {
                sb.append("0" + m + ":");
            } else {
                sb.append("" + m + ":");
            }

            int second = time % 3600 % 60;
            if (second < 10) {
                sb.append("0" + second);
            } else {
                sb.append("" + second);
            }
            String lastTime = sb.toString();
            return lastTime;
        }catch (Exception e){
            e.printStackTrace();
        }
        return "";
    }
}
