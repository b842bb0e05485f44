/*
 * View click listener that ignores clicks arriving under 400 ms after the previous accepted click:
 * clicks at 1000 and 1300 ms keep only the first. Accepted clicks run onMultiClick and then post
 * ScreenSaverVo(true).
 */
package com.obreno.kgd.utils;

import android.view.View;

import com.obreno.kgd.bean.ScreenSaverVo;

import org.greenrobot.eventbus.EventBus;

public abstract class OnMultiClickListener implements View.OnClickListener {
    // 两次点击按钮之间的点击间隔不能少于400毫秒
    private static final int MIN_CLICK_DELAY_TIME = 400;
    private static long lastClickTime;


    @Override
    public void onClick(View v) {
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastClickTime >= MIN_CLICK_DELAY_TIME) {
            LogUtil.error("超过点击间隔后再将lastClickTime重置为当前点击时间");
            lastClickTime = currentTime;
            onMultiClick(v);
            EventBus.getDefault().post(new ScreenSaverVo(true));
        }
    }
    public abstract void onMultiClick(View v);
}
