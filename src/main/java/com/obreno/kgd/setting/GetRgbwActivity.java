/*
 * Lets the user pick red, green, blue and white levels on four seek bars and returns them to the
 * caller. Start values come from the intent extras r, g, b and w. Finish writes the current
 * progress back under the same keys with result code 1000, and the close icon finishes without
 * setting a result. A preview oval's background is filled with the RGB colour and takes the white
 * level as its alpha, so more white makes the preview more opaque, and an int array posted on
 * EventBus also moves the four bars.
 */
package com.obreno.kgd.setting;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.obreno.kgd.BaseActivity;
import com.obreno.kgd.R;
import com.obreno.kgd.view.RgbwIndicatorSeekBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GetRgbwActivity extends BaseActivity implements RgbwIndicatorSeekBar.OnIndicatorSeekBarChangeListener {
    RgbwIndicatorSeekBar seekBarR, seekBarG, seekBarB, seekBarW;
    TextView tvRagOval;
    Button btnFinish;
    ImageView imgClose;
    /**
     * Last known levels; onProgressChanged updates one and redraws from these fields, so they must
     * track the bars.
     */
    int red, green, blue, white;
    GradientDrawable gradientDrawable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        setContentView(R.layout.rgbw_layout);
        seekBarR = findViewById(R.id.seek_bar_r);
        seekBarG = findViewById(R.id.seek_bar_g);
        seekBarB = findViewById(R.id.seek_bar_b);
        seekBarW = findViewById(R.id.seek_bar_w);
        tvRagOval = findViewById(R.id.tv_rag_oval);
        btnFinish = findViewById(R.id.btn_finish);
        imgClose = findViewById(R.id.img_close);
        // The cast requires the oval's background to be a GradientDrawable, which is the drawable
        // recoloured below.
        gradientDrawable = (GradientDrawable) tvRagOval.getBackground();
        seekBarR.setOnSeekBarChangeListener(this);
        seekBarG.setOnSeekBarChangeListener(this);
        seekBarB.setOnSeekBarChangeListener(this);
        seekBarW.setOnSeekBarChangeListener(this);
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GetRgbwActivity.this.finish();
            }
        });
        btnFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reuses the launch intent, so the start values under r, g, b and w are
                // overwritten by the current ones.
                Intent intent = getIntent();
                intent.putExtra("r", seekBarR.getProgress());
                intent.putExtra("g", seekBarG.getProgress());
                intent.putExtra("b", seekBarB.getProgress());
                intent.putExtra("w", seekBarW.getProgress());
                // 1000 is the result code the caller sees; closing through imgClose leaves the
                // default cancelled result.
                GetRgbwActivity.this.setResult(1000, intent);
                GetRgbwActivity.this.finish();
            }
        });

        // Missing extras default to 0, and the values go unchanged to Color.rgb and setAlpha,
        // which expect 0 to 255.
        red = getIntent().getIntExtra("r", 0);
        green = getIntent().getIntExtra("g", 0);
        blue = getIntent().getIntExtra("b", 0);
        white = getIntent().getIntExtra("w", 0);
        seekBarR.setProgress(red);
        seekBarG.setProgress(green);
        seekBarB.setProgress(blue);
        seekBarW.setProgress(white);

        // The preview opens with the starting white level as its opacity.
        gradientDrawable.setColor(Color.rgb(red, green, blue));
        tvRagOval.getBackground().mutate().setAlpha(white);
    }

    @Override
    public void finish() {
        super.finish();
        // Both the close icon and Finish go through here, so both get the closing animations from
        // BaseActivity.
        overridePendingTransition(activityCloseEnterAnimation, activityCloseExitAnimation);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, float progressFloat) {
        // White changes only the alpha and returns early, leaving the colour as it is; for example
        // white 128 makes the oval about half opaque.
        if (seekBar.getId() == R.id.seek_bar_w) {
            white = progress;
            tvRagOval.getBackground().mutate().setAlpha(white);
            return;
        }

        if (seekBar.getId() == R.id.seek_bar_r) {
            red = progress;
        } else if (seekBar.getId() == R.id.seek_bar_g) {
            green = progress;
        } else if (seekBar.getId() == R.id.seek_bar_b) {
            blue = progress;
        }
        // Any RGB change keeps the current white level as the alpha.
        gradientDrawable.setColor(Color.rgb(red, green, blue));
        tvRagOval.getBackground().mutate().setAlpha(white);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    /**
     * Opened for result, so the caller gets r, g, b and w back in onActivityResult under
     * requestCode.
     */
    public static void startActivity(Activity activity, int requestCode, int r, int g, int b, int w) {
        Intent intent = new Intent(activity, GetRgbwActivity.class);
        intent.putExtra("r", r);
        intent.putExtra("g", g);
        intent.putExtra("b", b);
        intent.putExtra("w", w);
        activity.startActivityForResult(intent, requestCode);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void oEventBusData(int[] rgbw) {
        seekBarR.setProgress(rgbw[0]);
        seekBarG.setProgress(rgbw[1]);
        seekBarB.setProgress(rgbw[2]);
        seekBarW.setProgress(rgbw[3]);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
