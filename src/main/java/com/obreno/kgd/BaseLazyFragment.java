/*
 * Base fragment that calls the subclass's loadData each time setUserVisibleHint marks it visible,
 * and calls onInVisible when it is hidden. On attach it measures the physical screen height, so
 * getSizeInDp can answer AutoSize with the same rule as BaseFragmentActivity. It also builds a
 * loading-dialog helper bound to the host activity.
 */
package com.obreno.kgd;

import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.Fragment;

import com.obreno.kgd.utils.PortUtils;
import com.obreno.kgd.utils.RequestDialogUtil;

import java.lang.reflect.Method;

import me.jessyan.autosize.AutoSizeConfig;
import me.jessyan.autosize.internal.CustomAdapt;

/**
 * Fragment基类
 */
public abstract class BaseLazyFragment extends Fragment implements CustomAdapt {
    /**
     * Holds the last hint passed to setUserVisibleHint, for subclasses to read.
     */
    protected boolean isVisble;
    public boolean isPrepared = false;
    private RequestDialogUtil mDialogUtil;

    private int realHeight = 0;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        AutoSizeConfig.getInstance().setCustomFragment(true);
        // Runs after super.onAttach, so getActivity() returns the host used for measuring.
        getScreenInch();
        mDialogUtil = new RequestDialogUtil(getActivity());
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Every switch to visible calls loadData again, so the data reloads each time this page is
        // shown.
        if (getUserVisibleHint()) {
            isVisble = true;
            onVisible();
        } else {
            isVisble = false;
            onInVisible();
        }
    }

    public void show() {
        mDialogUtil.dialogShow();
    }

    public int hide() {
        return mDialogUtil.dialogHide();
    }

    /**
     * Closes the soft keyboard using the window token of the given view.
     */
    public void hideSoftKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public int hides() {
        return mDialogUtil.dialogHides();
    }

    protected void onVisible() {
        loadData();
    }

    protected abstract void loadData();

    protected void onInVisible() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public float getSizeInDp() {
        PortUtils.sRealHeight = realHeight;
        // Same rule as the activity: a height of 2340 gives 585, and 1920 or below gives 0.
        return realHeight > 1920 ? 585 : 0;
    }

    @Override
    public boolean isBaseOnWidth() {
        return false;
    }

    /**
     * Only the height is kept here; on failure it stays 0, and getSizeInDp then returns 0.
     */
    public void getScreenInch() {
        try {
            int ver = Build.VERSION.SDK_INT;
            // 获取屏幕原始尺寸高度，包括虚拟功能键高度
            Display display = getActivity().getWindowManager().getDefaultDisplay();
            DisplayMetrics dm = new DisplayMetrics();

            display.getMetrics(dm);
            if (ver >= 17) {
                Point point = new Point();
                display.getRealSize(point);
                realHeight = point.y;
            } else if (ver < 17 && ver >= 14) {
                Method mGetRawH = Display.class.getMethod("getRawHeight");
                Method mGetRawW = Display.class.getMethod("getRawWidth");
                realHeight = (Integer) mGetRawH.invoke(display);
            } else {// 结果就是我们的dm.widthPixels和dm.heightPixels
                realHeight = dm.heightPixels;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
