// Stand-in for Android-PickerView 4.x (not served on Maven Central): year..second wheels in a dialog, kept within the range.
package com.bigkoo.pickerview.view;

import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.Calendar;

public class TimePickerView extends BasePickerView {
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH, Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private final NumberPicker[] pickers = new NumberPicker[6];

    public TimePickerView(PickerOptions options) {
        super(options);
        for (int i = 0; i < 6; i++) {
            pickers[i] = addWheel(options.type[i] ? options.labels[i] : null);
            pickers[i].setVisibility(options.type[i] ? View.VISIBLE : View.GONE);
        }
        NumberPicker.OnValueChangeListener dayRange = (p, oldVal, newVal) -> updateDays();
        pickers[0].setOnValueChangedListener(dayRange);
        pickers[1].setOnValueChangedListener(dayRange);
    }

    @Override
    protected void onShow() {
        Calendar c = clamp(mPickerOptions.date != null ? (Calendar) mPickerOptions.date.clone() : Calendar.getInstance());
        pickers[0].setMinValue(mPickerOptions.startDate != null ? mPickerOptions.startDate.get(Calendar.YEAR) : 1900);
        pickers[0].setMaxValue(mPickerOptions.endDate != null ? mPickerOptions.endDate.get(Calendar.YEAR) : 2100);
        int[] max = {0, 12, 31, 23, 59, 59};
        for (int i = 1; i < 6; i++) {
            pickers[i].setMinValue(i < 3 ? 1 : 0);
            pickers[i].setMaxValue(max[i]);
        }
        for (int i = 0; i < 6; i++) {
            pickers[i].setValue(c.get(FIELDS[i]) + (i == 1 ? 1 : 0));
        }
        updateDays();
    }

    private void updateDays() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(pickers[0].getValue(), pickers[1].getValue() - 1, 1);
        pickers[2].setMaxValue(c.getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    private Calendar clamp(Calendar c) {
        if (mPickerOptions.startDate != null && c.before(mPickerOptions.startDate)) return (Calendar) mPickerOptions.startDate.clone();
        if (mPickerOptions.endDate != null && c.after(mPickerOptions.endDate)) return (Calendar) mPickerOptions.endDate.clone();
        return c;
    }

    @Override
    protected void returnData() {
        Calendar c = Calendar.getInstance();
        c.clear();
        for (int i = 0; i < 6; i++) {
            c.set(FIELDS[i], pickers[i].getValue() - (i == 1 ? 1 : 0));
        }
        // The view passed is null, not the clicked button as in the library. A time outside the
        // range is clamped here, where the library's month and day wheels never allow one.
        if (mPickerOptions.timeSelectListener != null) mPickerOptions.timeSelectListener.onTimeSelect(clamp(c).getTime(), null);
    }
}
