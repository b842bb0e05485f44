/*
 * Prepares each screen that extends it. It measures the physical display before the activity is
 * created, reports that height to AutoSize through the CustomAdapt callbacks, locks orientation by
 * screen size class and applies a theme chosen from the stored "font" preference. The
 * loading-dialog and speak-popup helpers are built once in onCreate, so the wrapper methods that
 * use them work only after onCreate has run.
 */
package com.obreno.kgd;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;

import androidx.fragment.app.FragmentActivity;

import com.jaeger.library.StatusBarUtil;
import com.obreno.kgd.utils.PortUtils;
import com.obreno.kgd.utils.RequestDialogUtil;
import com.obreno.kgd.utils.SpeakPopUtils;

import java.lang.reflect.Method;

import me.jessyan.autosize.AutoSizeConfig;
import me.jessyan.autosize.internal.CustomAdapt;

import net.grandcentrix.tray.AppPreferences;

public class BaseFragmentActivity extends FragmentActivity implements CustomAdapt {
    private RequestDialogUtil mDialogUtil;
    private AppPreferences mPreferences;
    private SpeakPopUtils mSpeakPopUtils;
    private int realWidth = 0;
    private int realHeight = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // realHeight stays 0 until this runs. While it is 0, getSizeInDp() returns 0. AutoSize
        // asks for it during super.onCreate, so the screen is measured first.
        getScreenInch();
        super.onCreate(savedInstanceState);
        mPreferences = new AppPreferences(this);
        // Large and xlarge screen layouts are forced to landscape; every smaller size is forced to
        // portrait.
        if (!isTabletDevice(this)) {
            //竖屏
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            //横屏
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        StatusBarUtil.setTransparent(this);
        // Turns on AutoSize's custom adaptation for fragments too, so fragments implementing
        // CustomAdapt, such as BaseLazyFragment, can supply their own values.
        AutoSizeConfig.getInstance().setCustomFragment(true);
        mSpeakPopUtils = new SpeakPopUtils(this);

        mDialogUtil = new RequestDialogUtil(this);
        // Runs last because it reads mPreferences, which is created above.
        baseSetTheme();
    }

    /**
     * Maps font 0–3 to the small, standard, middle or large style, using the Land variants on
     * large screens. The default of 1 gives the standard style when nothing is stored, and any
     * other value, such as 4, sets no theme here.
     */
    public void baseSetTheme() {
        int font = mPreferences.getInt("font", 1);
        if (isTabletDevice(this)) {
            //横屏
            if (font == 0) {
                setTheme(R.style.SmallThemeLand);
            } else if (1 == font) {
                setTheme(R.style.StandardThemeLand);
            } else if (2 == font) {
                setTheme(R.style.MiddleThemeLand);
            } else if (3 == font) {
                setTheme(R.style.LargeThemeLand);
            }
        } else {
            //竖屏
            if (font == 0) {
                setTheme(R.style.SmallTheme);
            } else if (1 == font) {
                setTheme(R.style.StandardTheme);
            } else if (2 == font) {
                setTheme(R.style.MiddleTheme);
            } else if (3 == font) {
                setTheme(R.style.LargeTheme);
            }
        }

    }

    public void show() {
        mDialogUtil.dialogShow();
    }

    public int hide() {
        return mDialogUtil.dialogHide();
    }

    public void hideGo() {
        mDialogUtil.dialogHideGo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public float getSizeInDp() {
        // Each time AutoSize calls this getter, it also publishes the measured height through the
        // static PortUtils.sRealHeight.
        PortUtils.sRealHeight = realHeight;
        // Only screens taller than 1920 physical pixels get 585; for example, realHeight 2340
        // yields 585, while exactly 1920, or 0 before measurement, yields 0.
        return realHeight > 1920 ? 585 : 0;
    }

    @Override
    public boolean isBaseOnWidth() {
        // False makes AutoSize scale by height, matching the height-based value above.
        return false;
    }

    /**
     * Masks the size bits out of screenLayout and compares them to SCREENLAYOUT_SIZE_LARGE, so
     * both large and xlarge count as tablets.
     */
    public boolean isTabletDevice(Context activityContext) {
        return (activityContext.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }


    public void showSpeakPop() {
        mSpeakPopUtils.showSpeak();
    }

    /**
     * Despite its name, this computes no inch value; it writes the raw pixel width and height of
     * the display.
     */
    public void getScreenInch() {
        try {
            int ver = Build.VERSION.SDK_INT;
            // 获取屏幕原始尺寸高度，包括虚拟功能键高度
            Display display = getWindowManager().getDefaultDisplay();
            DisplayMetrics dm = new DisplayMetrics();

            display.getMetrics(dm);
            if (ver >= 17) {
                Point point = new Point();
                display.getRealSize(point);
                realWidth = point.x;
                realHeight = point.y;
            } else if (ver < 17 && ver >= 14) {
                // On API 14–16 the raw size getters are reached by reflection; a missing method
                // throws and lands in the catch below.
                Method mGetRawH = Display.class.getMethod("getRawHeight");
                Method mGetRawW = Display.class.getMethod("getRawWidth");
                realWidth = (Integer) mGetRawW.invoke(display);
                realHeight = (Integer) mGetRawH.invoke(display);
            } else {// 结果就是我们的dm.widthPixels和dm.heightPixels
                realWidth = dm.widthPixels;
                realHeight = dm.heightPixels;
            }
        } catch (Exception e) {
            // A failure is only logged, and both fields keep their previous values, which are 0 on
            // the first call.
            e.printStackTrace();
        }

    }

}
