// Stand-in for Android-PickerView 4.x (not served on Maven Central): settings a builder hands to its picker.
package com.bigkoo.pickerview.configure;

import android.content.Context;
import android.graphics.Color;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

/**
 * The library's PickerOptions is built with a picker-type argument; here there is only a
 * no-argument constructor.
 */
public class PickerOptions {
    public Context context;
    public OnTimeSelectListener timeSelectListener;
    public OnOptionsSelectListener optionsSelectListener;
    public boolean[] type = {true, true, true, false, false, false};
    public String[] labels = new String[6];
    public Calendar date, startDate, endDate;
    public String textContentTitle;
    public int option1, option2, option3;
    public int dividerColor = 0xFFd5d5d5, textColorCenter = 0xFF2a2a2a, textSizeContent = 18, itemsVisibleCount = 9;
    public int textColorTitle = Color.BLACK;
}
