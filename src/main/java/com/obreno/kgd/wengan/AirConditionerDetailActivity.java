/*
 * Shows one climate device and lets the user control it: power, mode, fan and target temperature.
 * The device can be an air conditioner, a Nest unit, a floor-heating thermostat or a panel. Intent
 * extras and stored preferences pick one of three load endpoints, the response is kept in
 * mDetailBean, and toUpdateView renders it. User input goes through shared fields: mHvacValue for
 * mode or power, mFanTimerActive for the fan, and mTargetTemperatureC for the set point. Each
 * input writes its field and then calls requestControl, which posts all of these fields and
 * refreshes the views on success. EventBus pushes for the same nest id are merged into mDetailBean
 * and rendered again.
 */
package com.obreno.kgd.wengan;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.Switch;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.carbswang.android.numberpickerview.library.NumberPickerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hjq.toast.ToastUtils;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.obreno.kgd.BaseActivity;
import com.obreno.kgd.R;
import com.obreno.kgd.adapter.AirConditioningFanAdapter;
import com.obreno.kgd.adapter.AirConditioningModeAdapter;
import com.obreno.kgd.bean.AirConditionerDetailBean;
import com.obreno.kgd.bean.AirConditionerVo;
import com.obreno.kgd.bean.DqfResponse;
import com.obreno.kgd.callback.EncryptCallback;
import com.obreno.kgd.callback.JsonCallback;
import com.obreno.kgd.utils.LogUtil;
import com.obreno.kgd.utils.OkGoUtil;
import com.obreno.kgd.utils.OnMultiAdapterClickListener;
import com.obreno.kgd.utils.PortUtils;
import com.obreno.kgd.view.CommonToolbar;
import com.obreno.kgd.view.SpaceItemDecoration;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import net.grandcentrix.tray.AppPreferences;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every control needs mDetailBean to be loaded first, because requestControl takes device_id,
 * access_token and nest_id from it rather than from the intent.
 */
public class AirConditionerDetailActivity extends BaseActivity {
    CommonToolbar commonToolbar;
    private Switch mSwitch;
    private ImageView mScaleImg;
    private ImageView mStateImg;
    private RecyclerView mBntRecyclerReview;
    private RecyclerView mWindStateRecyclerReview;
    private AirConditioningModeAdapter mModeAdapter;
    private AirConditioningFanAdapter mFanAdapter;
    private List<AirConditionerDetailBean.ReBean.ModeListBean> mModeList = new ArrayList<>();
    private List<AirConditionerDetailBean.ReBean.FanListBean> mFanList = new ArrayList<>();
    private LinearLayoutManager mLinearLayoutManager;
    private LinearLayoutManager mLinearFanLayoutManager;
    private TextView mTemperature_tv;
    private TextView mHumidity_tv;
    private TextView tvDetailNumber;
    private Group mCountGroup;
    private String mHvacValue;//状态的值
    private String mNestType;//设备类型
    private String mFanTimerActive;//风态的值
    private String mTargetTemperatureC;//当前设置温度
    private NumberPickerView mNumberPicker;
    /**
     * The wheel index maps to degrees as index plus 16, so index 0 is "16" and index 14 is "30";
     * toUpdateView and the scroll listener both rely on this offset.
     */
    String[] mNumberPickerArray = {"16", "17", "18", "19", "20", "21", "22", "23", "24", "25", "26", "27", "28", "29", "30"};
    private AppPreferences mPreferences;
    private String mProject_id;
    private String mRoom_id;
    private String mEmployee_name;
    private String mEmployee_id;
    private String mDevice_id;
    /**
     * Set only by a successful load response. EventBus pushes change it in place, so it always
     * holds the latest merged device state.
     */
    private AirConditionerDetailBean.ReBean mDetailBean;
    private String mNest_id;
    private String access_token;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before any load starts so that pushes arriving during the first request are
        // delivered; onDestroy unregisters to balance this.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_air_conditioner_detail);
        mPreferences = new AppPreferences(this);
        // initView must run first: initData may hide the picker, and its callbacks call
        // toUpdateView, which needs every view and adapter bound.
        initView();
        initData();
    }

    private void initData() {
        Intent intent = getIntent();
        mNest_id = intent.getStringExtra("nest_id");
        String subAddress = intent.getStringExtra("sub_address");
//        设备类型
        String nestType = intent.getStringExtra("nest_type");
        access_token = intent.getStringExtra("access_token");
        // The access token and sub address are persisted in AppPreferences so other screens can
        // read them later.
        mPreferences.put("access_token", access_token);
        mPreferences.put("sub_address", subAddress);

        // These identifiers come from AppPreferences and are null when absent; requestControl and
        // the Nest sync request send them as they are.
        mProject_id = mPreferences.getString("project_id", null);
        mRoom_id = mPreferences.getString("room_id", null);
        mEmployee_id = mPreferences.getString("employee_id", null);
        mEmployee_name = mPreferences.getString("employee_name", null);
        mDevice_id = mPreferences.getString("device_id", null);
        // Three-in-one fresh-air panels have no temperature set point, so the wheel and its label
        // are hidden. INVISIBLE keeps their space in the layout.
        if ("THREEINONE_PANEL_FRESH_AIR".equals(nestType)||"THREE_IN_ONE_PANEL_fresh_air".equals(nestType)) {
            mNumberPicker.setVisibility(View.INVISIBLE);
            tvDetailNumber.setVisibility(View.INVISIBLE);
        }

        // The device type picks the load path. Nest types use an encrypted POST sync.
        // Floor-heating types GET by nest id and project id. Every other type GETs the IRACC info
        // by nest id, sub address and type.
        if (nestType.equals("NEST_DEVICE") || nestType.equals("NESTDEVICE")) {
            requestAirConditionerSync(PortUtils.API_URL + PortUtils.SYNC_DATA);
        } else if (nestType.equals("floor_heating") || nestType.equals("FH_THERMOSTAT")) {
            requestAirConditioner(PortUtils.API_URL + PortUtils.GET_FHT_INFO + mNest_id + "/" + mProject_id + "/");
        } else {
            requestAirConditioner(PortUtils.API_URL + PortUtils.IRACC_INFO + mNest_id + "/" + subAddress + "/" + nestType + "/");
        }
    }

    /**
     * Renders a device snapshot. It is called by both load callbacks and by the EventBus handler.
     * Any exception, such as a non-numeric set point, is printed, and the views already updated
     * stay as they are.
     */
    private void toUpdateView(AirConditionerDetailBean.ReBean reBean) {
        try {
            // A snapshot without an hvac mode is ignored entirely, so no view is changed.
            if (TextUtils.isEmpty(reBean.getHvac_mode())) {
                return;
            }
            mHvacValue = reBean.getHvac_mode();
            mNestType = reBean.getNest_type();//设备类型
            mFanTimerActive = reBean.getFan_timer_active();

            commonToolbar.getTvTitle().setText(reBean.getNest_name());

            //            获取设置温度
            String target_temperature_c = reBean.getTarget_temperature_c();
            if (!TextUtils.isEmpty(target_temperature_c)) {
                // Only the integer part is kept, because the wheel holds whole degrees; for
                // example, "24.5" splits on the escaped dot into "24" and "5", and "24" is stored.
                if (target_temperature_c.contains(".")) {
                    String st[] = target_temperature_c.split("\\.");
                    for (int i = 0; i < st.length; i++) {
                        mTargetTemperatureC = st[0];
                    }
                } else {
                    mTargetTemperatureC = reBean.getTarget_temperature_c();
                }
            }
//            设置设置温度
            if (!TextUtils.isEmpty(mTargetTemperatureC)) {
                // The set point is clamped into the wheel range. "24" gives 24 - 16 = 8, which
                // selects "24". "35" gives 19, clamped to 14, which selects "30". "10" gives -6,
                // clamped to 0, which selects "16".
                mNumberPicker.setValue(Math.max(0, Math.min(mNumberPickerArray.length - 1, Integer.parseInt(mTargetTemperatureC) - 16)));
            }
//            设置当前温度
            if (!TextUtils.isEmpty(reBean.getAmbient_temperature_c())) {
                // The ambient temperature is only shown for MXI_MODULE and IRACC types; for other
                // types the previous text stays. An empty value clears the text for every type.
                if ("MXI_MODULE".equals(mNestType) || "IRACC".equals(mNestType)) {
                    mTemperature_tv.setText("当前温度：" + reBean.getAmbient_temperature_c() + "°C");
                }
            } else {
                mTemperature_tv.setText("");
            }

//            设置湿度
            if (!TextUtils.isEmpty(reBean.getHumidity())) {
                mHumidity_tv.setText("当前湿度：" + reBean.getHumidity() + "%");
            } else {
                mHumidity_tv.setText("");
            }

            setHvacModeView();

//            设置状态模式
            if (reBean.getModeList() != null && reBean.getModeList().size() > 0) {
                for (int i = 0; i < reBean.getModeList().size(); i++) {
                    if (mHvacValue.equals(reBean.getModeList().get(i).getValue())) {
                        reBean.getModeList().get(i).setPos(1);
                    } else {
                        reBean.getModeList().get(i).setPos(0);
                    }
                }
                // The mode list is copied only on the first render. Later renders keep the entries
                // already held and only notify the adapter.
                if (mModeList.size() == 0) {
                    mModeList.addAll(reBean.getModeList());
                }
                mModeAdapter.notifyDataSetChanged();
            }
//            设置风态模式
            if (reBean.getFanList() != null && reBean.getFanList().size() > 0) {
                // The fan list is replaced on every render, unlike the mode list.
                mFanList.clear();
                mFanList.addAll(reBean.getFanList());
                // The adapter is given the current mode and fan value before it redraws.
                mFanAdapter.setFenMode(mHvacValue, mFanTimerActive);

                mFanAdapter.notifyDataSetChanged();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void initView() {
        commonToolbar = findViewById(R.id.common_toolbar);
        mTemperature_tv = findViewById(R.id.air_conditioner_detail_tv_temperature);
        mHumidity_tv = findViewById(R.id.air_conditioner_detail_tv_humidity);
        mSwitch = (Switch) findViewById(R.id.air_conditioner_detail_switch);
        mCountGroup = findViewById(R.id.air_conditioner_detail_count_group);
        mNumberPicker = findViewById(R.id.air_conditioner_detail_number);
        tvDetailNumber = findViewById(R.id.tv_detail_number);
        // The toolbar's first right-hand button opens showSpeakPop.
        commonToolbar.getLlRightOne().setOnClickListener(v -> showSpeakPop());
        mNumberPicker.setWrapSelectorWheel(false);
        mNumberPicker.refreshByNewDisplayedValues(mNumberPickerArray);
        mNumberPicker.setOnScrollListener(new NumberPickerView.OnScrollListener() {
            @Override
            public void onScrollStateChange(NumberPickerView view, int scrollState) {
                //当NumberPickerView的状态发生变化时回调到这里
                //scrollState有三种状态，分别是SCROLL_STATE_IDLE, SCROLL_STATE_TOUCH_SCROLL, SCROLL_STATE_FLING
                if (scrollState == 0) {

                    LogUtil.error("onScrollStateChange: 不滑动" + mNumberPickerArray[view.getValue()]);
                    // The wheel index is converted to degrees through the same array it displays.
                    mTargetTemperatureC = mNumberPickerArray[view.getValue()];
                    LogUtil.error("mTargetTemperatureC" + mTargetTemperatureC);
                    requestControl("TARGET_TEMPERATURE_C");
                }
            }
        });

        mSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // setHvacModeView calls setChecked when it renders. Those programmatic changes are not
            // presses, so this check keeps a render from sending a control request.
            if (!buttonView.isPressed()) {
                return;
            }
            // The "switch on" value depends on the device: "on" for floor-heating types and "open"
            // for the rest. "off" is used for every type.
            if (isChecked) {
                if ("floor_heating".equals(mNestType) || "FH_THERMOSTAT".equals(mNestType) || "THREEINONE_PANEL_FLOOR_HEATING".equals(mNestType)) {
                    mHvacValue = "on";
                } else {
                    mHvacValue = "open";
                }
            } else {
                mHvacValue = "off";
            }
            requestControl(mHvacValue);
        });
        mScaleImg = (ImageView) findViewById(R.id.air_conditioner_detail_scale);
        mStateImg = (ImageView) findViewById(R.id.air_conditioner_detail_state_img);
        mBntRecyclerReview = (RecyclerView) findViewById(R.id.air_conditioner_detail_bnt_recycler_review);
        mWindStateRecyclerReview = (RecyclerView) findViewById(R.id.air_conditioner_detail_img_wind_state_recycler_review);
        toBntRecyclerReviewAdapter();
        toWindStateRecyclerReview();
    }

    private void toWindStateRecyclerReview() {
        mLinearFanLayoutManager = new LinearLayoutManager(this);
        mLinearFanLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mWindStateRecyclerReview.setLayoutManager(mLinearFanLayoutManager);
        // The fan adapter shares mFanList, so toUpdateView changes it by clearing and refilling
        // the same list.
        mFanAdapter = new AirConditioningFanAdapter(R.layout.air_conditioning_fan_layout, mFanList);
        mWindStateRecyclerReview.setAdapter(mFanAdapter);
        mFanAdapter.setOnItemClickListener(new OnMultiAdapterClickListener() {
            @Override
            public void onMultiClick(BaseQuickAdapter adapter, View view, int i) {
                // The new fan value is stored and shown at once, before the server answers;
                // requestControl then sends it.
                mFanTimerActive = mFanList.get(i).getValue();
                mFanAdapter.setFenMode(mHvacValue, mFanTimerActive);
                mFanAdapter.notifyDataSetChanged();
                requestControl("FAN_TIMER_ACTIVE");

            }
        });
    }

    /**
     * Sends one control command. type is either "FAN_TIMER_ACTIVE", "TARGET_TEMPERATURE_C" or an
     * hvac mode value, and the values sent come from the shared fields, not from parameters.
     */
    private void requestControl(String type) {
        // Without loaded device data there are no device id or token to send, so the user gets a
        // toast and nothing is posted.
        if (mDetailBean == null) {
            ToastUtils.show("获取设备数据异常");
            return;
        }
        HttpParams httpParams = new HttpParams();
        httpParams.put("project_id", mProject_id);
        httpParams.put("employee_id", mEmployee_id);
        httpParams.put("device_id", mDetailBean.getDevice_id());
        httpParams.put("employee_name", mEmployee_name);
        httpParams.put("access_token", mDetailBean.getAccess_token());
        httpParams.put("nest_id", mDetailBean.getNest_id());
        httpParams.put("nest_type", mNestType);
        httpParams.put("room_id", mRoom_id);
        // hvac_mode is sent only for switch and mode commands, where type is the mode value
        // itself.
        if (!("FAN_TIMER_ACTIVE".equals(type)) && !("TARGET_TEMPERATURE_C".equals(type))) {
            httpParams.put("hvac_mode", mHvacValue);
        }
        // In "heat-cool" mode, the high and low set points both receive the current target on
        // every command, whatever the type. In other modes, target_temperature_c is sent only for
        // set-point commands.
        if ("heat-cool".equals(mHvacValue)) {

            httpParams.put("target_temperature_high_c", mTargetTemperatureC);
            httpParams.put("target_temperature_low_c", mTargetTemperatureC);
        } else if ("TARGET_TEMPERATURE_C".equals(type)) {
            httpParams.put("target_temperature_c", mTargetTemperatureC);

        }
        if ("FAN_TIMER_ACTIVE".equals(type)) {
            httpParams.put("fan_timer_active", mFanTimerActive);
        }
        // The IRACC operate endpoint is the default. Nest types use the Nest control endpoint, and
        // floor-heating types use the thermostat one.
        String url = PortUtils.API_URL + PortUtils.IRACC_OPERATE_IRACC;
        if (mNestType.equals("NEST_DEVICE") || mNestType.equals("NESTDEVICE")) {
            url = PortUtils.API_URL + PortUtils.CONTROL_NEST;
        } else if (mNestType.equals("floor_heating") || mNestType.equals("FH_THERMOSTAT")) {
            url = PortUtils.API_URL + PortUtils.FH_THERMOSTAT_CONTROL_FH;
        }

        OkGoUtil.postEncrypt(url, this, httpParams, new EncryptCallback<DqfResponse>() {
            @Override
            public void onSuccess(final Response<DqfResponse> response) {
                // Only response code 1 refreshes the views: images, switch, mode marks and fan
                // adapter, all from the shared fields. On any other code the local selection
                // changed by the click stays as it is.
                if (response.body().code == 1) {
                    setHvacModeView();

                    for (int i = 0; i < mModeList.size(); i++) {
                        if (mHvacValue.equals(mModeList.get(i).getValue())) {
                            mModeList.get(i).setPos(1);
                        } else {
                            mModeList.get(i).setPos(0);
                        }
                    }
                    if (mFanList.size() > 0) {
                        mFanAdapter.setFenMode(mHvacValue, mFanTimerActive);
                        mFanAdapter.notifyDataSetChanged();
                    }
                    // The mode adapter is notified through runOnUiThread so its redraw runs on the
                    // main thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mModeAdapter.notifyDataSetChanged();
                        }
                    });

                }
            }
        });
    }

    private void toBntRecyclerReviewAdapter() {
        mLinearLayoutManager = new LinearLayoutManager(this);
        mLinearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);//设置为横向滑动的
        // Adds a gap of 30 between mode buttons.
        mBntRecyclerReview.addItemDecoration(new SpaceItemDecoration(30));//设置item距离
        mBntRecyclerReview.setLayoutManager(mLinearLayoutManager);
        mModeAdapter = new AirConditioningModeAdapter(R.layout.air_conditioning_mode_layout, mModeList);
        mBntRecyclerReview.setAdapter(mModeAdapter);
        // A mode click marks the chosen entry locally. The adapter is only notified after the
        // server accepts the command, in requestControl's success branch.
        mModeAdapter.setOnItemClickListener(new OnMultiAdapterClickListener() {
            @Override
            public void onMultiClick(BaseQuickAdapter adapter, View view, int i) {
                mHvacValue = mModeList.get(i).getValue();
                for (int j = 0; j < mModeList.size(); j++) {
                    if (j == i) {
                        mModeList.get(j).setPos(1);
                    } else {
                        mModeList.get(j).setPos(0);
                    }
                }

                // The mode value doubles as the request type, so hvac_mode goes into the request.
                requestControl(mHvacValue);
            }
        });


    }

    //    设置状态
    private void setHvacModeView() {

        // The mode picks the pair of images and whether mCountGroup is shown. Heat, cool and
        // heat-cool each have their own pair. Floor-heating types in any other mode fall back to
        // the heat pair. Any other mode hides the group.
        if ("heat".equals(mHvacValue)) {//制热
            mScaleImg.setImageResource(R.mipmap.cold_3
            );
            mStateImg.setImageResource(R.mipmap.cold_c
            );
            mCountGroup.setVisibility(View.VISIBLE);
            mCountGroup.requestLayout();
        } else if ("cool".equals(mHvacValue)) {
            mScaleImg.setImageResource(R.mipmap.cold_1
            );
            mStateImg.setImageResource(R.mipmap.cold_a
            );
            mCountGroup.setVisibility(View.VISIBLE);
            mCountGroup.requestLayout();
        } else if ("heat-cool".equals(mHvacValue)) {
            mScaleImg.setImageResource(R.mipmap.cold_2
            );
            mStateImg.setImageResource(R.mipmap.cold_b
            );
            mCountGroup.setVisibility(View.VISIBLE);
            mCountGroup.requestLayout();
        } else if ("floor_heating".equals(mNestType) || "FH_THERMOSTAT".equals(mNestType) || "THREEINONE_PANEL_FLOOR_HEATING".equals(mNestType)) {
            mCountGroup.setVisibility(View.VISIBLE);
            mCountGroup.requestLayout();
            mScaleImg.setImageResource(R.mipmap.cold_3);
            mStateImg.setImageResource(R.mipmap.cold_c);
        } else {
            mCountGroup.setVisibility(View.GONE);
            mCountGroup.requestLayout();
        }
        // "off" overrides the branch above: it hides the group and unchecks the switch. The switch
        // listener ignores this because it is not a press.
        if ("off".equals(mHvacValue)) {//关闭
            mSwitch.setChecked(false);
            mCountGroup.setVisibility(View.GONE);
            mCountGroup.requestLayout();
        } else {
            mSwitch.setChecked(true);
        }

    }

    /**
     * 获取主机设备数据
     */
    private void requestAirConditioner(String url) {
        // The result is stored only when the body carries a non-null "re" object; other responses
        // leave mDetailBean unchanged.
        OkGoUtil.getOKGO(url, this, 2, new JsonCallback<AirConditionerDetailBean>() {
            @Override
            public void onSuccess(Response<AirConditionerDetailBean> response) {
                if (response.body().getRe() != null) {
                    mDetailBean = response.body().getRe();
                    toUpdateView(mDetailBean);
                }
            }
        });
    }

    /**
     * 获取NEST设备数据
     */
    private void requestAirConditionerSync(String url) {
        // The Nest sync posts the project and device ids from preferences, and the nest id and
        // token from the intent.
        HttpParams httpParams = new HttpParams();
        httpParams.put("project_id", mProject_id);
        httpParams.put("device_id", mDevice_id);
        httpParams.put("nest_id", mNest_id);
        httpParams.put("access_token", access_token);
        OkGoUtil.postEncrypt(url, this, httpParams, new EncryptCallback<AirConditionerDetailBean>() {
            @Override
            public void onSuccess(Response<AirConditionerDetailBean> response) {
                // Unlike the GET path, this one also requires response code 1 before storing the
                // result.
                if (response.body().getCode() == 1 && response.body().getRe() != null) {
                    mDetailBean = response.body().getRe();
                    toUpdateView(mDetailBean);
                }
            }
        });
    }

    private void setNumberPickerDividerColor(NumberPicker picker) {
        Field[] pickerFields = NumberPicker.class.getDeclaredFields();
        for (Field pf : pickerFields) {
            if (pf.getName().equals("mSelectionDivider")) {
                pf.setAccessible(true);
                try {
                    pf.set(picker, new ColorDrawable(ContextCompat.getColor(this, R.color.lucency)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusData(AirConditionerVo bean) {
        if (bean != null) {
            try {
                // The pushed payload is a JSON string with a "data" object inside. If that object
                // is missing, JSONException is thrown and caught below, and the push is ignored.
                JSONObject jsonObject = new JSONObject(bean.getData());
                JSONObject data = jsonObject.getJSONObject("data");
                data.optString("type");
                String nest_id = data.optString("nest_id");
                // The push uses the key "havc_mode", so that exact spelling is read here.
                String havc_mode = data.optString("havc_mode");
                String target_temperature_c = data.optString("target_temperature_c");
                String ambient_temperature_c = data.optString("ambient_temperature_c");
                String fan_timer_active = data.optString("fan_timer_active");
                // Only pushes for the nest shown on this screen are applied.
                if (nest_id != null && mNest_id.equals(nest_id)) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (mDetailBean != null) {
                                // Each field is applied only when present. Empty values and the
                                // text "null" are skipped, so a push overwrites just the fields it
                                // carries and keeps the rest of mDetailBean.
                                if (!TextUtils.isEmpty(havc_mode) && !havc_mode.equals("null")) {
                                    mDetailBean.setHvac_mode(havc_mode);
                                }
                                if (!TextUtils.isEmpty(target_temperature_c) && !target_temperature_c.equals("null")) {
                                    mDetailBean.setTarget_temperature_c(target_temperature_c);

                                }
                                if (!TextUtils.isEmpty(ambient_temperature_c) && !ambient_temperature_c.equals("null")) {
                                    mDetailBean.setAmbient_temperature_c(ambient_temperature_c);

                                }
                                if (!TextUtils.isEmpty(fan_timer_active) && !fan_timer_active.equals("null")) {
                                    mDetailBean.setFan_timer_active(fan_timer_active);
                                }

                                // The merged snapshot is rendered like a fresh load; if its hvac
                                // mode is empty, nothing is redrawn.
                                toUpdateView(mDetailBean);

                            }
                        }
                    });
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
