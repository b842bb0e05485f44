// Stand-in for SwipeRecyclerView 1.x (not served on Maven Central): one menu button.
package com.yanzhenjie.recyclerview.swipe;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SwipeMenuItem {
    private final Context context;
    private int backgroundRes, textColor, textSize, width = -2, height = -2, weight;
    private String text;

    public SwipeMenuItem(Context context) {
        this.context = context;
    }

    public SwipeMenuItem setBackground(int resId) {
        backgroundRes = resId;
        return this;
    }

    public SwipeMenuItem setText(String text) {
        this.text = text;
        return this;
    }

    public SwipeMenuItem setTextColor(int color) {
        textColor = color;
        return this;
    }

    /** In sp. */
    public SwipeMenuItem setTextSize(int size) {
        textSize = size;
        return this;
    }

    public SwipeMenuItem setWidth(int width) {
        this.width = width;
        return this;
    }

    public SwipeMenuItem setHeight(int height) {
        this.height = height;
        return this;
    }

    public SwipeMenuItem setWeight(int weight) {
        this.weight = weight;
        return this;
    }

    TextView createView() {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setText(text);
        if (textColor != 0) view.setTextColor(textColor);
        if (textSize > 0) view.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        if (backgroundRes != 0) view.setBackgroundResource(backgroundRes);
        view.setLayoutParams(new LinearLayout.LayoutParams(width, height, weight));
        return view;
    }
}
