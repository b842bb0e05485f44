/*
 * Base activity that the app's screens build on: it sizes layouts for phone or tablet, picks
 * orientation and font theme, and offers shared helpers for a loading dialog, HTTP error logging,
 * status layouts and opening scene program screens. onCreate measures the real screen first so
 * getSizeInDp can answer the screen-adaptation library, then creates the preferences and dialog
 * helpers and sets orientation and theme from the screen-size class. Audio recording goes through
 * the permission dispatcher, which calls back into onAudioNeeds, onAudioShow, onAudioDenied or
 * onAudioAgain. A finger lift that reaches this activity posts a screen-saver event on EventBus.
 */
package com.obreno.kgd;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;

import com.hjq.toast.ToastUtils;
import com.jaeger.library.StatusBarUtil;
import com.lzy.okgo.model.Response;
import com.obreno.kgd.bean.HomeActivityVo;
import com.obreno.kgd.bean.SaveProgramVo;
import com.obreno.kgd.bean.SceneListVo;
import com.obreno.kgd.bean.ScreenSaverVo;
import com.obreno.kgd.home.IfTimeActivity;
import com.obreno.kgd.home.LampAdjustProgramActivity;
import com.obreno.kgd.home.LampGroupAndControllerProgramActivity;
import com.obreno.kgd.home.LampPlainProgramActivity;
import com.obreno.kgd.home.MusicProgramActivity;
import com.obreno.kgd.setting.DelayedSceneActivity;
import com.obreno.kgd.utils.Constant;
import com.obreno.kgd.utils.LogUtil;
import com.obreno.kgd.utils.PortUtils;
import com.obreno.kgd.utils.RequestDialogUtil;
import com.obreno.kgd.utils.SpeakPopUtils;
import com.obreno.kgd.view.BoxDialog;

import java.io.File;
import java.lang.reflect.Method;
import java.util.List;

import me.bakumon.statuslayoutmanager.library.StatusLayoutManager;
import me.jessyan.autosize.internal.CustomAdapt;

import net.grandcentrix.tray.AppPreferences;

import okhttp3.Call;
import okhttp3.Headers;

import org.greenrobot.eventbus.EventBus;

import permissions.dispatcher.PermissionRequest;

public class BaseActivity extends Activity implements CustomAdapt, View.OnClickListener {
    /**
     * Created in onCreate; baseSetTheme and getServiceVersion read it, so neither may run before
     * onCreate.
     */
    public AppPreferences mPreferences;
    /**
     * 屏幕的真实尺寸
     */
    private int realWidth = 0;
    /**
     * Physical pixel size including system bars, filled by getScreenInch; both stay 0 if measuring
     * throws.
     */
    private int realHeight = 0;
    private RequestDialogUtil mDialogUtil;
    private boolean isIP = false;
    private SpeakPopUtils mSpeakPopUtils;
    /**
     * 内网
     */
    private boolean innerNetIp;
    /**
     * 外网
     */
    private boolean outerNetIp;

    /**
     * Close-transition animation resource ids; they stay 0 until initAnimation runs, and also stay
     * 0 when the theme defines none.
     */
    protected int activityCloseEnterAnimation;
    protected int activityCloseExitAnimation;
    /**
     * Null until setupStatusLayoutManager is called.
     */
    public StatusLayoutManager statusLayoutManager;
    LayoutInflater inflater;

    public enum StatusType {
        DEFAULT_STATUS
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // getSizeInDp reads realHeight, which stays 0 until this has run. AutoSize asks for it
        // during super.onCreate, so the screen is measured first.
        getScreenInch();
        super.onCreate(savedInstanceState);
        StatusBarUtil.setTransparent(this);
        mPreferences = new AppPreferences(this);
        mDialogUtil = new RequestDialogUtil(this);
        mSpeakPopUtils = new SpeakPopUtils(this);
        // Phones get portrait with a music size of 667, tablets get landscape with 550. These are
        // static values, so each new activity overwrites what the previous one set.
        if (!isTabletDevice(this)) {
            PortUtils.isTabletDevice = false;
            Constant.MUSIC_SIZE_DP = 667;
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            PortUtils.isTabletDevice = true;
            Constant.MUSIC_SIZE_DP = 550;
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        // Runs after super.onCreate but before any subclass calls setContentView, which is
        // required for the chosen theme to affect the inflated views.
        baseSetTheme();
    }

    public void baseSetTheme() {
        // Font setting 0 to 3 maps to small, standard, middle and large; with no stored value it
        // is 1 (standard). Any other value sets no theme, leaving the manifest theme in place.
        // Example: font 2 on a tablet gives MiddleThemeLand.
        int font = mPreferences.getInt("font", 1);
        if (isTabletDevice(this)) {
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

    public boolean isTabletDevice(Context context) {
        // Only the screen-size bits are compared, so LARGE and XLARGE count as tablets and SMALL
        // and NORMAL do not; a screen reporting XLARGE returns true.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }


    public void show() {
        mDialogUtil.dialogShow();
    }

    /**
     * Returns whatever the dialog helper returns, or 0 if onCreate has not yet created the helper.
     */
    public int hide() {
        if (mDialogUtil != null) {
            return mDialogUtil.dialogHide();
        }
        return 0;
    }

    public void hideGo() {
        mDialogUtil.dialogHideGo();
    }

    public void showSpeakPop() {
        // The dispatcher runs onAudioNeeds at once when storage and audio permissions are all
        // held; otherwise it shows the rationale dialog or asks the system.
        BaseActivityPermissionsDispatcher.onAudioNeedsWithPermissionCheck(this);
    }

    /**
     * 获取屏幕分辨率
     */
    public void getScreenInch() {
        try {
            Display defaultDisplay = getWindowManager().getDefaultDisplay();
            DisplayMetrics realDisplayMetrics;
            realDisplayMetrics = new DisplayMetrics();
            defaultDisplay.getMetrics(realDisplayMetrics);
            // API 17 and up reads the real size directly, API 14 to 16 calls the raw size methods
            // through reflection, and older versions fall back to the metrics size. Any exception
            // leaves the previous values, which are 0 on the first call.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                Point realSize = new Point();
                defaultDisplay.getRealSize(realSize);
                realWidth = realSize.x;
                realHeight = realSize.y;
            } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                Method mGetRawH = Display.class.getMethod("getRawHeight");
                Method mGetRawW = Display.class.getMethod("getRawWidth");
                realWidth = (Integer) mGetRawW.invoke(defaultDisplay);
                realHeight = (Integer) mGetRawH.invoke(defaultDisplay);
            } else {
                realWidth = realDisplayMetrics.widthPixels;
                realHeight = realDisplayMetrics.heightPixels;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public float getSizeInDp() {
        // Publishes the measured height through PortUtils, then answers the adaptation library: a
        // screen 2400 px tall gets 585, while one exactly 1920 px tall, or one never measured (0),
        // gets 0.
        PortUtils.sRealHeight = realHeight;
        if (realHeight > 1920) {
            return 585;
        } else {
            return 0;
        }
    }

    /**
     * 自适应
     */
    @Override
    public boolean isBaseOnWidth() {
        // False means sizes are adapted against the screen height, matching the height-based value
        // from getSizeInDp.
        return false;
    }

    /**
     * A null response is ignored. Otherwise the exception is printed, the dialog is always hidden
     * through hideGo, and code -1 is logged as a timeout and sets PortUtils.isCall. A 404 is
     * logged with its URL, and the raw status code is logged whenever a raw response exists.
     */
    protected <T> void handleError(final Response<T> response) {
        if (response == null) {
            return;
        }
        //统一的异常处理,如果不需要统一处理的异常,这里可以不写
        if (response.getException() != null) {
            response.getException().printStackTrace();
        }
        Call rawCall = response.getRawCall();
        hideGo();
        if (rawCall != null) {
            // This method only ever sets the shared isCall flag to true, never back to false.
            if (response.code() == -1) {
                LogUtil.verbose(PortUtils.isCall + "--==链接超时-=-" + rawCall.request().url());
                if (!PortUtils.isCall) {
                    PortUtils.isCall = true;
                }
            }
            if (response.code() == 404) {
                LogUtil.verbose("--==-=-" + rawCall.request().url());
            }
        }
        okhttp3.Response rawResponse = response.getRawResponse();
        if (rawResponse != null) {
            Headers headers = rawResponse.headers();
            LogUtil.verbose("----请求失败  请求方式--rawResp------" + rawResponse.code());
        }
    }

    //权限动态申请
    void onAudioNeeds() {
        // The recordList folder is created before the speaking popup opens, so it already exists
        // while the popup is in use.
        this.createFile();
        mSpeakPopUtils.showSpeak();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The dispatcher maps request code 0 to onAudioNeeds, onAudioAgain or onAudioDenied.
        BaseActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * Rationale dialog: cancel goes through request.cancel, which leads to onAudioDenied, and OK
     * goes through request.proceed, which asks the system again; either button closes the dialog.
     */
    void onAudioShow(PermissionRequest request) {
        //对话框
        View inflate = View.inflate(this, R.layout.app_permissions_dispatcher_layout, null);
        BoxDialog boxDialog = new BoxDialog(this, inflate, BoxDialog.LocationView.CENTER);
        inflate.findViewById(R.id.tv_ip_project_cancel).setOnClickListener(view -> {
            request.cancel();
            boxDialog.dismiss();
        });
        inflate.findViewById(R.id.tv_ip_project_ok).setOnClickListener(view -> {
            request.proceed();
            boxDialog.dismiss();
        });
        boxDialog.show();
    }

    /**
     * Shown when the user turns down the request in the rationale dialog, or rejects the system
     * prompt while a rationale would still be shown.
     */
    void onAudioDenied() {
        ToastUtils.show("获取权限失败将无法正常使用");
    }

    /**
     * Shown when the system prompt is rejected and no rationale would be shown any more, so asking
     * again produces no prompt.
     */
    void onAudioAgain() {
        ToastUtils.show("获取权限失败将无法正常使用");
    }


    @Override
    public void onClick(View view) {
        LogUtil.error("onClick=======");
    }

    /**
     * 设置网络页面
     */
    public void setupStatusLayoutManager(StatusType code, View adapter) {
        // DEFAULT_STATUS is the only enum value, so the empty layout is inflated whenever that
        // value is passed. The builder wraps the given content view and makes the error layout's
        // refresh view the retry target.
        View emptyLayout = null;
        if (code == StatusType.DEFAULT_STATUS) {
            emptyLayout = inflate(R.layout.status_layout_empty_layout);
        }
        statusLayoutManager = new StatusLayoutManager.Builder(adapter)
                .setEmptyLayout(emptyLayout)
                .setErrorLayout(R.layout.status_layout_error_layout)
                .setErrorClickViewID(R.id.tv_status_refresh)
                .setDefaultLayoutsBackgroundColor(getResources().getColor(R.color.transparent))
                .build();
    }

    public View inflate(int layoutResID) {
        // The inflater is created on first use and reused. A null parent means the root's layout_
        // attributes are not applied.
        if (null == inflater) {
            inflater = LayoutInflater.from(this);
        }
        return inflater.inflate(layoutResID, null);
    }

    /**
     * 应用程序是否在前台
     *
     * @return true 在前台
     */
    public boolean isAppOnForeground() {
        // True only when a running process named after this package has foreground importance; a
        // null process list or any exception gives false.
        try {
            ActivityManager activityManager = (ActivityManager) getApplicationContext()
                    .getSystemService(Context.ACTIVITY_SERVICE);
            String packageName = getApplicationContext().getPackageName();

            List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager
                    .getRunningAppProcesses();
            if (appProcesses == null) {
                return false;
            }

            for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
                if (appProcess.processName.equals(packageName)
                        && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    /**
     * Any EventBus subscriber to HomeActivityVo receives "HomeSettingActivity" as its data.
     */
    public void sendMessageEventBus() {
        HomeActivityVo homeActivityVo = new HomeActivityVo();
        homeActivityVo.setData("HomeSettingActivity");
        EventBus.getDefault().post(homeActivityVo);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            // Only a finger lift posts the screen-saver event; other actions go straight to the
            // normal handler. Touches consumed by child views never arrive here.
            case MotionEvent.ACTION_UP:
                EventBus.getDefault().post(new ScreenSaverVo(true));
                break;
        }
        LogUtil.error("-------event---------");
        return super.onTouchEvent(event);
    }

    public void initAnimation() {
        // Two theme lookups: first the window animation style, then that style's close enter and
        // exit animations, with 0 for a missing attribute. Each TypedArray is recycled after it is
        // read.
        int[] resources = {android.R.attr.windowAnimationStyle};
        TypedArray typedArray = getTheme().obtainStyledAttributes(resources);
        int windowAnimationStyleResId = typedArray.getResourceId(0, 0);
        typedArray.recycle();
        typedArray = getTheme().obtainStyledAttributes(windowAnimationStyleResId, new int[]{
                android.R.attr.activityCloseEnterAnimation,
                android.R.attr.activityCloseExitAnimation,
        });
        activityCloseEnterAnimation = typedArray.getResourceId(0, 0);
        activityCloseExitAnimation = typedArray.getResourceId(1, 0);
        typedArray.recycle();
    }

    public String getServiceVersion() {
        // Falls back to "5.0.1" when no version is stored.
        return mPreferences.getString("version", "5.0.1");
    }


    /**
     * saveProgramVo must be non-null; a null or empty device type starts nothing. Each type test
     * is separate: ODINARY_LIGHT, ADJUST_LIGHT, LIGHT_CONTROLLER or LIGHT_GROUP, any type
     * containing YODAR, and "schedule", which opens the delayed scene screen when condition_type
     * is empty and the time-condition screen otherwise. Every screen is opened with false, and
     * types that match no test open nothing.
     */
    public static void startProgramActivity(Activity context, SceneListVo sceneListVo, SaveProgramVo saveProgramVo) {
        if (!TextUtils.isEmpty(saveProgramVo.getDevice_type())) {
            if ("ODINARY_LIGHT".equals(saveProgramVo.getDevice_type())) {
                LampPlainProgramActivity.startActivity(context, false, sceneListVo);
            }
            if ("ADJUST_LIGHT".equals(saveProgramVo.getDevice_type())) {
                LampAdjustProgramActivity.startActivity(context, false, sceneListVo);
            }
            if ("LIGHT_CONTROLLER".equals(saveProgramVo.getDevice_type()) ||
                    "LIGHT_GROUP".equals(saveProgramVo.getDevice_type())) {
                LampGroupAndControllerProgramActivity.startActivity(context, false, sceneListVo);
            }
            if (saveProgramVo.getDevice_type().contains("YODAR")) {
                MusicProgramActivity.startActivity(context, false, sceneListVo);
            }
            if (saveProgramVo.getDevice_type().equals("schedule")) {
                if (TextUtils.isEmpty(saveProgramVo.getCondition_type())) {
                    DelayedSceneActivity.startActivity(context, false, sceneListVo);
                } else {
                    IfTimeActivity.startActivity(context, false, sceneListVo);
                }
            }
        }
    }

    //文件夹创建
    public static void createFile() {
        // mkdirs also creates missing parent folders, and nothing happens if the folder already
        // exists.
        File savedir = new File(Environment.getExternalStorageDirectory() + "/recordList/");
        if (!savedir.exists()) {
            savedir.mkdirs();
        }
    }
}
