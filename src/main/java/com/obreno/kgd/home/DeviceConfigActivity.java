/*
 * Shows the device network-configuration screen with a blinking option text and forwards the name,
 * pwd and optional id extras to DeviceConfigThreeActivity. A CountDownTimer toggles the visibility
 * of tvOption every 500 ms and restarts itself when each 10-second run ends, so the blinking
 * continues until onDestroy cancels it. Pressing next starts the following step and finishes this
 * screen. The toolbar's right button opens the speak popup.
 */
package com.obreno.kgd.home;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.obreno.kgd.BaseActivity;
import com.obreno.kgd.R;
import com.obreno.kgd.utils.OnMultiClickListener;
import com.obreno.kgd.view.CommonToolbar;

/**
 * 设备配网界面
 */

public class DeviceConfigActivity extends BaseActivity {

    CommonToolbar commonToolbar;
    Button configNext;
    ImageView imgStatusLight;
    TextView tvOption;
    /**
     * Each tick flips visibility, so one 10-second run gives roughly 20 flips. onTick uses
     * tvOption, which onCreate assigns before start is called.
     */
    CountDownTimer countDownTimer = new CountDownTimer(10000, 500) {
        @Override
        public void onTick(long millisUntilFinished) {
            if (tvOption.getVisibility() == View.VISIBLE) {
                tvOption.setVisibility(View.GONE);
            } else {
                tvOption.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onFinish() {
            // Restarting from onFinish makes the timer loop with no end of its own.
            countDownTimer.start();
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.device_config);
        imgStatusLight = (ImageView) findViewById(R.id.img_status_light);
        commonToolbar = (CommonToolbar) findViewById(R.id.common_toolbar);
        configNext = (Button) findViewById(R.id.config_next);
        tvOption = (TextView) findViewById(R.id.tv_option);
        configNext.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                Intent intent = new Intent(DeviceConfigActivity.this, DeviceConfigThreeActivity.class);
                intent.putExtra("name", getIntent().getStringExtra("name"));
                intent.putExtra("pwd", getIntent().getStringExtra("pwd"));
                // The id is forwarded only when it is non-null and non-empty. Otherwise the next
                // screen receives no id extra at all.
                if (!TextUtils.isEmpty(getIntent().getStringExtra("id"))) {
                    intent.putExtra("id", getIntent().getStringExtra("id"));
                }
                startActivity(intent);
                finish();
            }
        });
        countDownTimer.start();
        commonToolbar.getLlRightOne().setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                showSpeakPop();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null) {
            // Cancelling here ends the self-restarting loop. Without it, the timer would keep
            // toggling a view of a destroyed activity.
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }
}
