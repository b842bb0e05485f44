/*
 * Sends remote-control commands for a movie device to a server and labels four custom keys with
 * names the server returns. onCreate reads the input id, output id and employee name from
 * AppPreferences, wires every control to this activity's onClick, and then queries the custom key
 * names. Each click maps the pressed view to an action string and sends one GET request whose path
 * carries the three stored values plus that action. Both requests use the values read in initData,
 * so these are loaded before any click or label query can run.
 */
package com.obreno.kgd.movie;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.hjq.toast.ToastUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.obreno.kgd.BaseActivity;
import com.obreno.kgd.R;
import com.obreno.kgd.bean.CustomButtonBean;
import com.obreno.kgd.bean.ScreenSaverVo;
import com.obreno.kgd.callback.JsonCallback;
import com.obreno.kgd.newcallback.LzyResponse;
import com.obreno.kgd.newcallback.NewDialogCallback;
import com.obreno.kgd.utils.OkGoUtil;
import com.obreno.kgd.utils.PortUtils;
import com.obreno.kgd.view.CommonToolbar;

import java.util.List;

import net.grandcentrix.tray.AppPreferences;

import org.greenrobot.eventbus.EventBus;

/**
 * ClassName: OperatingMovieActivity
 * Function: 电影控制操作
 */
public class OperatingMovieActivity extends BaseActivity implements View.OnClickListener {

    //控制屏幕ID
    private String mV_device_output_id;
    //要控制的设备ID
    private String mV_device_input_id;
    //员工名称
    private String mEmployee_name;
    /**
     * Labels of the four custom keys, filled with server names by toCustomButton.
     */
    TextView mMovie_operating_tv_custom1, mMovie_operating_tv_custom2, mMovie_operating_tv_custom3, mMovie_operating_tv_custom4;
    //共享数据
    private AppPreferences mPreferences;
    CommonToolbar common_toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_operating_movie);
        // Created before initData runs, because initData reads the stored ids and employee name
        // from these preferences.
        mPreferences = new AppPreferences(this);
        // Views come before data: the custom-button callback writes to the label TextViews that
        // initView assigns.
        initView();
        initData();
    }

    private void initData() {
        // These three values are read once per onCreate, so later changes to the stored
        // preferences are not seen until the activity is created again.
        mV_device_output_id = mPreferences.getString("v_device_output_id", null);
        mV_device_input_id = mPreferences.getString("v_device_input_id", null);
        mEmployee_name = mPreferences.getString("employee_name", null);
        // Called only after the ids are read, because the query path uses the input id.
        toCustomButton();
    }

    private void initView() {
        common_toolbar = findViewById(R.id.common_toolbar);
        // The toolbar's first right-hand item opens the inherited showSpeakPop popup.
        common_toolbar.getLlRightOne().setOnClickListener(v -> {
            showSpeakPop();
        });
        // All control buttons share this activity as their listener, and onClick tells them apart
        // by view id.
        findViewById(R.id.movie_operating_img_on).setOnClickListener(this);
        findViewById(R.id.movie_operating_img_off).setOnClickListener(this);
        findViewById(R.id.movie_operating_img_up).setOnClickListener(this);
        findViewById(R.id.movie_operating_img_down).setOnClickListener(this);
        findViewById(R.id.movie_operating_img_left).setOnClickListener(this);
        findViewById(R.id.movie_operating_img_right).setOnClickListener(this);
        findViewById(R.id.movie_operating_img_enter).setOnClickListener(this);
        findViewById(R.id.movie_operating_img_previous).setOnClickListener(this);
        findViewById(R.id.movie_operating_img_next).setOnClickListener(this);

        findViewById(R.id.movie_operating_img_volume_up).setOnClickListener(this);
        findViewById(R.id.movie_operating_img_volume_down).setOnClickListener(this);
        findViewById(R.id.movie_operating_tv_movie_rewind).setOnClickListener(this);
        findViewById(R.id.movie_operating_tv_movie_play).setOnClickListener(this);
        findViewById(R.id.movie_operating_tv_movie_pause).setOnClickListener(this);
        findViewById(R.id.movie_operating_tv_movie_fast_forward).setOnClickListener(this);
        findViewById(R.id.movie_operating_tv_movie_top_menu).setOnClickListener(this);
        findViewById(R.id.movie_operating_tv_movie_menu).setOnClickListener(this);
        findViewById(R.id.movie_operating_tv_movie_captions).setOnClickListener(this);
        findViewById(R.id.movie_operating_tv_movie_back).setOnClickListener(this);
        findViewById(R.id.movie_operating_tv_custom1).setOnClickListener(this);
        findViewById(R.id.movie_operating_tv_custom2).setOnClickListener(this);
        findViewById(R.id.movie_operating_tv_custom3).setOnClickListener(this);
        findViewById(R.id.movie_operating_tv_custom4).setOnClickListener(this);
        // These four image keys pair with the four custom text keys, and both views of a pair send
        // the same colour-key action.
        findViewById(R.id.img_remote_control_sub1).setOnClickListener(this);
        findViewById(R.id.img_remote_control_sub2).setOnClickListener(this);
        findViewById(R.id.img_remote_control_sub3).setOnClickListener(this);
        findViewById(R.id.img_remote_control_sub4).setOnClickListener(this);
        // The labels are found by the tv_remote_control_sub ids, which are not the
        // movie_operating_tv_custom ids registered for clicks above.
        mMovie_operating_tv_custom1 = findViewById(R.id.tv_remote_control_sub1);
        mMovie_operating_tv_custom2 = findViewById(R.id.tv_remote_control_sub2);
        mMovie_operating_tv_custom3 = findViewById(R.id.tv_remote_control_sub3);
        mMovie_operating_tv_custom4 = findViewById(R.id.tv_remote_control_sub4);
    }

    /**
     * 配置控制
     */
    private void toOperateDevice(String action) {
        // The path joins input id, output id, action and employee name, each followed by a slash;
        // with input id 7, output id 3, action play and employee name A it ends in 7/3/play/A/. A
        // success does nothing beyond the base callback.
        OkGo.<LzyResponse<Object>>get(OkGoUtil.getUrl(PortUtils.API_URL + PortUtils.VIDEO_OPERATE_DEVICE + mV_device_input_id + "/" + mV_device_output_id + "/" + action + "/" + mEmployee_name + "/", 2))
                .execute(new NewDialogCallback<LzyResponse<Object>>(this, false) {
                    @Override
                    public void onSuccess(Response<LzyResponse<Object>> response, String tip) {
                        super.onSuccess(response, tip);
                    }

                    @Override
                    public void onFail(int error_code, String error_msg) {
                        super.onFail(error_code, error_msg);
                        // The server's error message is shown as a toast after the base callback
                        // has handled the failure.
                        ToastUtils.show(error_msg);
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Posted on every click before the switch, so even a view id with no case still notifies
        // ScreenSaverVo subscribers with a true flag.
        EventBus.getDefault().post(new ScreenSaverVo(true));
        // Each case maps one view to a fixed action string that becomes a path segment of the
        // request; the power keys send power_on and power_off, and the custom keys send red_key
        // through blue_key.
        switch (v.getId()) {
            case R.id.movie_operating_img_up:
                toOperateDevice("up");
                break;
            case R.id.movie_operating_img_down:
                toOperateDevice("down");
                break;
            case R.id.movie_operating_img_left:
                toOperateDevice("left");
                break;
            case R.id.movie_operating_img_right:
                toOperateDevice("right");
                break;
            case R.id.movie_operating_img_enter:
                toOperateDevice("enter");
                break;
            case R.id.movie_operating_img_previous:
                toOperateDevice("previous");
                break;
            case R.id.movie_operating_img_next:
                toOperateDevice("next");
                break;
            case R.id.movie_operating_img_volume_up:
                toOperateDevice("volume_up");
                break;
            case R.id.movie_operating_img_volume_down:
                toOperateDevice("volume_down");
                break;
            case R.id.movie_operating_tv_movie_back:
                toOperateDevice("back");
                break;
            case R.id.movie_operating_tv_movie_captions:
                toOperateDevice("captions");
                break;
            case R.id.movie_operating_tv_movie_fast_forward:
                toOperateDevice("fast_forward");
                break;
            case R.id.movie_operating_tv_movie_menu:
                toOperateDevice("menu");
                break;
            case R.id.movie_operating_tv_movie_pause:
                toOperateDevice("pause");
                break;
            case R.id.movie_operating_tv_movie_play:
                toOperateDevice("play");
                break;
            case R.id.movie_operating_tv_movie_rewind:
                toOperateDevice("rewind");
                break;
            case R.id.movie_operating_tv_movie_top_menu:
                toOperateDevice("top_menu");
                break;
            case R.id.movie_operating_img_on:
                toOperateDevice("power_on");
                break;
            case R.id.movie_operating_img_off:
                toOperateDevice("power_off");
                break;
            // The text and image variants of each custom key fall through to one action, so either
            // one sends the same command.
            case R.id.movie_operating_tv_custom1:
            case R.id.img_remote_control_sub1:
                toOperateDevice("red_key");
                break;
            case R.id.movie_operating_tv_custom2:
            case R.id.img_remote_control_sub2:
                toOperateDevice("green_key");
                break;
            case R.id.movie_operating_tv_custom3:
            case R.id.img_remote_control_sub3:
                toOperateDevice("yellow_key");
                break;
            case R.id.movie_operating_tv_custom4:
            case R.id.img_remote_control_sub4:
                toOperateDevice("blue_key");
                break;
        }
    }

    /**
     * 查询自定义按钮名称
     */
    private void toCustomButton() {
        // The path holds only the input device id, not the output id or employee name; the request
        // is tagged with this activity so OkGo can cancel it by tag.
        OkGo.<CustomButtonBean>get(OkGoUtil.getUrl(PortUtils.API_URL + PortUtils.GET_CUSTOM_BUTTON + mV_device_input_id + "/", 2))
                .tag(this)
                .execute(new JsonCallback<CustomButtonBean>() {
                    @Override
                    public void onSuccess(Response<CustomButtonBean> response) {
                        // Any exception while reading the body is printed and swallowed, leaving
                        // the labels as they were.
                        try {
                            CustomButtonBean body = response.body();
                            if (body != null) {
                                List<CustomButtonBean.ReBean> re = body.getRe();
                                // A null or empty list keeps the default labels.
                                if (re != null && re.size() > 0) {
                                    // Index i sets label i+1, and entries past the fourth match no
                                    // branch and are ignored; for names Red, empty, Blue, label 1
                                    // becomes Red, label 2 keeps its text, label 3 becomes Blue
                                    // and label 4 is untouched.
                                    for (int i = 0; i < re.size(); i++) {
                                        CustomButtonBean.ReBean reBean = re.get(i);
                                        if (i == 0 && !TextUtils.isEmpty(reBean.getRemote_control_sub_name())) {
                                            mMovie_operating_tv_custom1.setText(reBean.getRemote_control_sub_name());
                                        }
                                        if (i == 1 && !TextUtils.isEmpty(reBean.getRemote_control_sub_name())) {
                                            mMovie_operating_tv_custom2.setText(reBean.getRemote_control_sub_name());
                                        }
                                        if (i == 2 && !TextUtils.isEmpty(reBean.getRemote_control_sub_name())) {
                                            mMovie_operating_tv_custom3.setText(reBean.getRemote_control_sub_name());
                                        }
                                        if (i == 3 && !TextUtils.isEmpty(reBean.getRemote_control_sub_name())) {
                                            mMovie_operating_tv_custom4.setText(reBean.getRemote_control_sub_name());
                                        }
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
}
