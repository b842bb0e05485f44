// Stand-in for Android-PickerView 4.x (not served on Maven Central): bottom dialog with cancel/title/confirm bar over a row of wheels.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.configure.PickerOptions;

public abstract class BasePickerView {
    protected final PickerOptions mPickerOptions;
    protected final LinearLayout wheels;
    private Dialog dialog;

    protected BasePickerView(PickerOptions options) {
        mPickerOptions = options;
        wheels = new LinearLayout(options.context);
        wheels.setGravity(Gravity.CENTER);
    }

    /** Puts the wheels' first values into place; later shows keep the last position, as in the library. */
    protected abstract void onShow();

    /** Hands the chosen values to the listener. */
    protected abstract void returnData();

    /**
     * This stub always shows a bottom-anchored Dialog, built once on the first call; by default
     * the library adds its view to the activity's decor view and uses a dialog only when asked to.
     */
    public void show() {
        if (dialog == null) {
            LinearLayout root = new LinearLayout(mPickerOptions.context);
            root.setOrientation(LinearLayout.VERTICAL);
            root.setBackgroundColor(Color.WHITE);
            LinearLayout bar = new LinearLayout(mPickerOptions.context);
            TextView cancel = barText(mPickerOptions.context.getText(android.R.string.cancel));
            TextView title = barText(mPickerOptions.textContentTitle);
            title.setGravity(Gravity.CENTER);
            title.setTextColor(mPickerOptions.textColorTitle);
            TextView confirm = barText(mPickerOptions.context.getText(android.R.string.ok));
            bar.addView(cancel);
            bar.addView(title, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            bar.addView(confirm);
            root.addView(bar);
            root.addView(wheels);
            cancel.setOnClickListener(v -> dismiss());
            confirm.setOnClickListener(v -> {
                returnData();
                dismiss();
            });
            dialog = new Dialog(mPickerOptions.context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(root);
            Window window = dialog.getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.gravity = Gravity.BOTTOM;
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(lp);
            onShow();
        }
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null) dialog.dismiss();
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    private TextView barText(CharSequence text) {
        TextView tv = new TextView(mPickerOptions.context);
        int pad = (int) (12 * mPickerOptions.context.getResources().getDisplayMetrics().density);
        tv.setPadding(pad, pad, pad, pad);
        tv.setText(text);
        return tv;
    }

    /** Adds a wheel, followed by its label when there is one. */
    protected NumberPicker addWheel(String label) {
        NumberPicker picker = new NumberPicker(mPickerOptions.context);
        picker.setWrapSelectorWheel(false);
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        // Below API 29 NumberPicker has no text color or size setters, so there the center color
        // and text size are dropped; the library's wheels apply them on every version.
        if (Build.VERSION.SDK_INT >= 29) {
            picker.setTextColor(mPickerOptions.textColorCenter);
            picker.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, mPickerOptions.textSizeContent,
                    mPickerOptions.context.getResources().getDisplayMetrics()));
        }
        wheels.addView(picker);
        if (label != null) {
            TextView tv = new TextView(mPickerOptions.context);
            tv.setText(label);
            wheels.addView(tv);
        }
        return picker;
    }

    /** Shows values on a wheel (hidden when there are none) and selects one. */
    protected static void fill(NumberPicker picker, String[] values, int selected) {
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(Math.max(0, values.length - 1));
        if (values.length > 0) picker.setDisplayedValues(values);
        picker.setValue(Math.max(0, Math.min(selected, values.length - 1)));
        picker.setVisibility(values.length > 0 ? NumberPicker.VISIBLE : NumberPicker.GONE);
    }
}
