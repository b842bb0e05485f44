// Stand-in for the Dahua NetSDK (vendor zip, not on Maven): a device time (month 1..12).
package com.company.NetSDK;

import java.util.Calendar;

public class NET_TIME {
    public int dwYear;
    public int dwMonth;
    public int dwDay;
    public int dwHour;
    public int dwMinute;
    public int dwSecond;

    Calendar toCalendar() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(dwYear, dwMonth - 1, dwDay, dwHour, dwMinute, dwSecond);
        return calendar;
    }
}
