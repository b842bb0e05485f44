// Stand-in for Android-PickerView 4.x (not served on Maven Central): up to three linked option wheels in a dialog.
package com.bigkoo.pickerview.view;

import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {
    private final NumberPicker wheel1, wheel2, wheel3;
    private List<T> items1;
    private List<List<T>> items2;
    private List<List<List<T>>> items3;

    public OptionsPickerView(PickerOptions options) {
        super(options);
        wheel1 = addWheel(null);
        wheel2 = addWheel(null);
        wheel3 = addWheel(null);
        wheel1.setOnValueChangedListener((p, o, n) -> {
            fill(wheel2, texts(pick(items2, n)), 0);
            fill(wheel3, texts(pick(pick(items3, n), 0)), 0);
        });
        wheel2.setOnValueChangedListener((p, o, n) -> fill(wheel3, texts(pick(pick(items3, wheel1.getValue()), n)), 0));
    }

    /**
     * The lists are read only on the first show and when a wheel changes; the library's setPicker
     * refreshes the wheels at once.
     */
    public void setPicker(List<T> options1Items, List<List<T>> options2Items, List<List<List<T>>> options3Items) {
        items1 = options1Items;
        items2 = options2Items;
        items3 = options3Items;
    }

    @Override
    protected void onShow() {
        fill(wheel1, texts(items1), mPickerOptions.option1);
        fill(wheel2, texts(pick(items2, wheel1.getValue())), mPickerOptions.option2);
        fill(wheel3, texts(pick(pick(items3, wheel1.getValue()), wheel2.getValue())), mPickerOptions.option3);
    }

    @Override
    protected void returnData() {
        if (mPickerOptions.optionsSelectListener != null) {
            // Passes null as the view, where the library passes the clicked confirm button.
            mPickerOptions.optionsSelectListener.onOptionsSelect(wheel1.getValue(), wheel2.getValue(), wheel3.getValue(), null);
        }
    }

    private static <E> E pick(List<E> list, int index) {
        return list != null && index >= 0 && index < list.size() ? list.get(index) : null;
    }

    private static String[] texts(List<?> list) {
        String[] s = new String[list == null ? 0 : list.size()];
        for (int i = 0; i < s.length; i++) s[i] = String.valueOf(list.get(i));
        return s;
    }
}
