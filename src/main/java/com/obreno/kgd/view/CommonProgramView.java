package com.obreno.kgd.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obreno.kgd.R;

/**
 * Step row of a multi-lamp program: the lamp kinds to be programmed one after another, with the
 * current step and those before it highlighted. The type is the one the program screens pass on:
 * "0", "1", "8" plain → adjustable → group; "2", "3" plain → adjustable; "4", "5" plain → group;
 * "6", "7" adjustable → group.
 */
public class CommonProgramView extends LinearLayout {
    private static final String PLAIN = "普通灯";
    private static final String ADJUST = "调光调色灯";
    private static final String GROUP = "组灯";

    public CommonProgramView(Context context) {
        this(context, null);
    }

    public CommonProgramView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        // Index 0 of the CommonProgram styleable is the starting type, as in CommonMovieView.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CommonProgram);
        setStats(typedArray.getString(0));
        typedArray.recycle();
    }

    public void setTvType(String type) {
        setStats(type);
    }

    private void setStats(String type) {
        removeAllViews();
        String[] steps;
        int current;
        if ("0".equals(type) || "1".equals(type) || "8".equals(type)) {
            steps = new String[]{PLAIN, ADJUST, GROUP};
            current = "0".equals(type) ? 0 : "1".equals(type) ? 1 : 2;
        } else if ("2".equals(type) || "3".equals(type)) {
            steps = new String[]{PLAIN, ADJUST};
            current = "2".equals(type) ? 0 : 1;
        } else if ("4".equals(type) || "5".equals(type)) {
            steps = new String[]{PLAIN, GROUP};
            current = "4".equals(type) ? 0 : 1;
        } else if ("6".equals(type) || "7".equals(type)) {
            steps = new String[]{ADJUST, GROUP};
            current = "6".equals(type) ? 0 : 1;
        } else {
            return;
        }
        for (int i = 0; i < steps.length; i++) {
            if (i > 0) {
                addStep("——", i <= current);
            }
            addStep((i + 1) + "." + steps[i], i <= current);
        }
    }

    private void addStep(String text, boolean done) {
        TextView tv = new TextView(getContext());
        tv.setText(text);
        tv.setTextSize(13);
        tv.setPadding(8, 0, 8, 0);
        tv.setTextColor(done ? Color.parseColor("#433BE7") : Color.parseColor("#999999"));
        addView(tv);
    }
}
