/*
 * Maps air-conditioner mode strings to Chinese display labels and maps air-quality readings to hex
 * colour strings. Each colour method tests half-open bands [low, high). Any value below 0, at or
 * above the top bound, or NaN for the float versions matches no band and gets "#000000".
 */
package com.obreno.kgd.utils;

public class ConditionerUtils {

    /**
     * 空调模式
     */
    public static String getHvacModeType(String mode) {
        // "未知" is returned for null and for any string not listed. Matching is case-sensitive, so
        // "ON" gives "未知".
        String modeType = "未知";
        // The null check is needed because a switch on a null String throws NullPointerException.
        if (mode == null) {
           return modeType;
        }
        switch (mode) {
            // "on" and "open" both give "打开", and "off" and "close" both give "关闭".
            case "on":
                modeType = "打开";
                break;
            case "off":
                modeType = "关闭";
                break;
            case "open":
                modeType = "打开";
                break;
            case "close":
                modeType = "关闭";
                break;
            case "heat-cool":
                modeType = "自动";
                break;
            case "cool":
                modeType = "制冷";
                break;
            case "heat":
                modeType = "制热";
                break;
            case "wind":
                modeType = "通风";
                break;
            case "damp":
                modeType = "除湿";
                break;
            default:
                break;
        }
        return modeType;
    }

    /**
     * get CO2 colour
     * co2 < 1000 绿色#32D564
     * co2 1000-2000 黄色#FFFF00
     * co2 2000-5000 橙色#FF8A2B
     * co2 5000-9999 红色#F32B2B
     * @param iCo2
     * @return
     */
    public static String getColorCO2(int iCo2) {
        // Upper bounds are exclusive: 999 is green, 1000 is yellow, and 9999 itself falls through
        // to black, as does any negative value.
        if(iCo2 >= 0 && iCo2 < 1000){
            return "#32D564";
        }else if(iCo2 >= 1000 && iCo2 < 2000){
            return "#FFFF00";
        }else if(iCo2 >= 2000 && iCo2 < 5000){
            return "#FF8A2B";
        }else if(iCo2 >= 5000 && iCo2 < 9999){
            return "#F32B2B";
        }
        return "#000000";
    }

    /**
     * get HCHO colour
     * 甲醛（mg/m³）值为0-0.08 
     * 浓度从低到高-->绿色#32D564 橙色#FF8A2B
     * 甲醛（mg/m³）为值0.08-0.3
     * 浓度从低到高-->黄色#FFFF00 橙色#FF8A2B
     * 甲醛（mg/m³）为值0.3-0.5以及0.5-9.999
     * 浓度从低到高-->橙色#FF8A2B. 红色#F32B2B
     * @param fHcho
     * @return
     */
    public static String getColorMethanal(float fHcho) {
        // The float reading is compared with double literals. For example, 0.2 gives yellow, 0.5
        // gives red, and 10 gives black.
        if(fHcho >= 0 && fHcho < 0.08){
            return "#32D564";
        }else if(fHcho >= 0.08 && fHcho < 0.3){
            return "#FFFF00";
        }else if(fHcho >= 0.3 && fHcho < 0.5){
            return "#FF8A2B";
        }else if(fHcho >= 0.5 && fHcho < 9.999){
            return "#F32B2B";
        }
        return "#000000";
    }

    /**
     * get PM2.5 colour
     * pm2.5 0-35 绿色#32D564
     * pm2.5 35-75 黄色#FFFF00
     * pm2.5 75-115/115-150/150-250 橙色#FF8A2B
     * pm2.5 250-999 红色#F32B2B
     * @param iPm2_5
     * @return
     */
    public static String getColorPm25(int iPm2_5) {
        if(iPm2_5 >= 0 && iPm2_5 < 35){
            return "#32D564";
        }else if(iPm2_5 >= 35 && iPm2_5 < 75){
            return "#FFFF00";
        }else if((iPm2_5 >= 75 && iPm2_5 < 115) ||
                (iPm2_5 >= 115 && iPm2_5 < 150) ||
                (iPm2_5 >= 150 && iPm2_5 < 250)){
            return "#FF8A2B";
        }else if(iPm2_5 >= 250 && iPm2_5 < 999){
            return "#F32B2B";
        }
        return "#"+"000000";
    }

    /**
     * get TVOC colour
     * 恶劣-红色#F32B2B >5-9
     *     一般-橙色#FF8A2B >2-5
     *     良好-黄色#FFFF00 >0.6-<2
     *     优秀-绿色#32D564 0-<0.6
     * @param tvoc tvoc
     * @return 颜色值
     */
    public static String getColorTvoc(float tvoc) {
        // Bands are tested from highest to lowest, but they do not overlap, so the order does not
        // change the result. For example, 0.6 gives yellow, and 9 or more gives black.
        if(tvoc >= 5 && tvoc < 9){
            return "#F32B2B";
        }else if(tvoc >= 2 && tvoc < 5){
            return "#FF8A2B";
        }else if(tvoc >= 0.6 && tvoc < 2){
            return "#FFFF00";
        }else if(tvoc >= 0 && tvoc < 0.6){
            return "#32D564";
        }
        return "#"+"000000";
    }
}
