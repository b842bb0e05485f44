/*
 * Drives a countdown on a TextView used as a resend button: while ticking, the view is not
 * clickable and shows the seconds left in parentheses, and at the end it shows "重新获取" and can be
 * clicked again. The caller must call start() for the countdown to run.
 */
package com.obreno.kgd.utils;

import android.annotation.SuppressLint;
import android.os.CountDownTimer;
import android.widget.TextView;

import com.obreno.kgd.R;

public class CountDownTimerUtils extends CountDownTimer {
    private TextView mTextView;

    public CountDownTimerUtils(TextView mTextView, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.mTextView = mTextView;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onTick(long millisUntilFinished) {
        mTextView.setClickable(false);
        // Integer division truncates, so 59500 ms left shows "(59)".
        mTextView.setText("("+millisUntilFinished/1000+")");
        mTextView.setBackgroundResource(R.mipmap.login_btn_login);
    }

    @Override
    public void onFinish() {
        // Re-enabling the click only here means the view stays locked for the whole countdown.
        mTextView.setText("重新获取");
        mTextView.setClickable(true);
        mTextView.setBackgroundResource(R.mipmap.login_btn_login);
    }
}
