/*
 * Lets the user set up one lamp dimming program and hands it back as SaveProgramVo objects. The
 * launch extras pick the mode: adding for one device, adding for a batch of lights with a type
 * code, or editing a saved scene whose command object fills the controls. The tabs switch between
 * command mode (is_condition 2) and condition mode (1). The open and close rows build the display
 * string common through setOffOrOpenState. The finish button adds the slider and text values,
 * fills the program, and either posts it on EventBus or passes it on to
 * LampGroupAndControllerProgramActivity.
 */
package com.obreno.kgd.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.hjq.toast.ToastUtils;
import com.obreno.kgd.BaseActivity;
import com.obreno.kgd.R;
import com.obreno.kgd.bean.DeviceTypeAllVo;
import com.obreno.kgd.bean.SaveProgramVo;
import com.obreno.kgd.bean.SceneListVo;
import com.obreno.kgd.utils.Constant;
import com.obreno.kgd.utils.recordingUtils.StringUtil;
import com.obreno.kgd.view.CommonProgramView;
import com.obreno.kgd.view.IndicatorSeekBar;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 灯调光程序
 */
public class LampAdjustProgramActivity extends BaseActivity {
    /**
     * Views are looked up in initView, and tabRoom in initTab, so every view field stays null
     * until onCreate has run those steps.
     */
    CommonProgramView commonProgram;
    IndicatorSeekBar lampOffIntensity;
    LinearLayout llClose;
    LinearLayout llOpen;
    TabLayout tabRoom;
    ImageView imgOpen;
    ImageView imgOff;
    IndicatorSeekBar seekBarLampIntensity;
    EditText etLampChangeTime;
    EditText etLampOffTime;
    EditText etLampOffIntensityTime;
    IndicatorSeekBar mLampMinSeekBar;
    TextView tvUnit;
    Button btnFinish;
    //初始化发送方
    DeviceTypeAllVo.DevicesVo devicesVo;

    //编辑时传入的场景
    SceneListVo sceneListVo;

    //判断是添加的还是编辑的
    boolean isAddProgram;

    //命令
    String common = "";

    //编辑的命令text
    String sceneCommond = "";

    //接受方
    List<DeviceTypeAllVo.DevicesVo> adjustLightVo;

    /**
     * Lights passed on to LampGroupAndControllerProgramActivity after finishing; read from the
     * intent only when type is "1" or "6".
     */
    List<DeviceTypeAllVo.DevicesVo> groupLightVo;

    //面板基类
    String mBaseId;

    //返回数据
    SaveProgramVo saveProgramVo;


    /**
     * Batch type code from the launch intent; empty or missing means single device mode. "1", "2"
     * and "6" decide where the finished programs go, and "-1" keeps the program header hidden.
     */
    String type;

    /**
     * Programs gathered by earlier screens; read only for type "1" or "2", and copied before new
     * entries are added.
     */
    List<SaveProgramVo> programVoList;

    //判断是条件触发还是事件  1 条件 2 设备开关
    int is_condition = 2;

    /**
     * Holds the command and condition tabs; hidden whenever a type is given, so batch programs
     * stay in command mode.
     */
    RelativeLayout rlTab;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.lamp_adjust_program_layout);
            // Registration is paired with the unregister in onDestroy; the subscriber below closes
            // this screen when a list of programs is posted.
            EventBus.getDefault().register(this);
            // initView must come first because initTab and initClick use its views, and initTab
            // must come before initData because edit mode selects a tab.
            initView();
            initTab();
            initClick();
            initData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initData() {
        try {

            // A fresh program for add mode; edit mode replaces it with the saved scene's command
            // object, so later setters change that object.
            saveProgramVo = new SaveProgramVo();
            //是不是添加程序
            isAddProgram = getIntent().getBooleanExtra("isAddProgram", true);
            // A missing "isAddProgram" extra counts as add mode.
            if (isAddProgram) {
                devicesVo = (DeviceTypeAllVo.DevicesVo) getIntent().getSerializableExtra("DeviceTypeAllVo");
                mBaseId = getIntent().getStringExtra("BASE_ID");
                type = getIntent().getStringExtra("type");
                // A non-empty type marks a batch add: the lights to program come from
                // adjustLightVo instead of a single device.
                if (!TextUtils.isEmpty(type)) {
                    adjustLightVo = (List<DeviceTypeAllVo.DevicesVo>) getIntent().getSerializableExtra("adjustLightVo");
                    if (!"-1".equals(type)) {
                        commonProgram.setVisibility(View.VISIBLE);
                        commonProgram.setTvType(type);

                        if (type.equals("1") || type.equals("2")) {
                            programVoList = (List<SaveProgramVo>) getIntent().getSerializableExtra("programVoList");
                        }
                        if (type.equals("1") || type.equals("6")) {
                            groupLightVo = (List<DeviceTypeAllVo.DevicesVo>) getIntent().getSerializableExtra("groupLightVo");
                        }
                        // For type "2" the header label is replaced with "3" right after it was
                        // set to "2".
                        if (type.equals("2")) {
                            commonProgram.setTvType("3");
                        }
                    }
                    // Hiding the tabs leaves is_condition at its default 2, so batch programs
                    // always record brightness and timings.
                    rlTab.setVisibility(View.GONE);
                }
            } else {
                sceneListVo = (SceneListVo) getIntent().getSerializableExtra("sceneListVos");
                if (sceneListVo != null && sceneListVo.getCommandObject() != null) {
                    saveProgramVo = sceneListVo.getCommandObject();
                    sceneCommond = saveProgramVo.getScene_commond();
                    // Keeps only the text before the first Constant.SIGN; common is rebuilt from
                    // this prefix plus the relationship name and an action. For example, "Room"
                    // SIGN "Lamp" SIGN "设备开->…" becomes "Room".
                    if (!TextUtils.isEmpty(sceneCommond) && sceneCommond.contains(Constant.SIGN)) {
                        sceneCommond = sceneCommond.split(Constant.SIGN)[0];
                    }
                    // Selecting tab 1 fires onTabSelected, which sets is_condition to 1 and clears
                    // common and both icons; the icons and common are therefore set after the
                    // select.
                    if (saveProgramVo.getIs_condition().equals("1")) {
                        llCloseTime.setVisibility(View.GONE);
                        tabRoom.getTabAt(1).select();
                        // Condition state "1" means close, matching the code that the close row
                        // passes to setOffOrOpenState.
                        if ("1".equals(saveProgramVo.getCondition_state())) {
                            imgOpen.setImageResource(R.drawable.if_time_white);
                            imgOff.setImageResource(R.drawable.if_time_blue);
                            common = sceneCommond + Constant.SIGN + saveProgramVo.getRelationship_name() + Constant.SIGN + "如果-关";
                        } else {
                            imgOff.setImageResource(R.drawable.if_time_white);
                            imgOpen.setImageResource(R.drawable.if_time_blue);
                            common = sceneCommond + Constant.SIGN + saveProgramVo.getRelationship_name() + Constant.SIGN + "如果-开";
                        }
                    } else if (saveProgramVo.getIs_condition().equals("2")) {
                        llCloseTime.setVisibility(View.VISIBLE);
                        // Tab 0 is already selected after initTab, so this select does not fire
                        // onTabSelected and is_condition keeps its default 2.
                        tabRoom.getTabAt(0).select();
                        // Event id "1" marks close and anything else marks open, the same codes
                        // the open and close rows write.
                        if ("1".equals(saveProgramVo.getEvent_id())) {
                            imgOpen.setImageResource(R.drawable.if_time_white);
                            imgOff.setImageResource(R.drawable.if_time_blue);
                            common = sceneCommond + Constant.SIGN + saveProgramVo.getRelationship_name() + Constant.SIGN + "设备关";
                        } else {
                            imgOff.setImageResource(R.drawable.if_time_white);
                            imgOpen.setImageResource(R.drawable.if_time_blue);
                            common = sceneCommond + Constant.SIGN + saveProgramVo.getRelationship_name() + Constant.SIGN + "设备开";
                        }

                        // Only non-empty saved values replace the defaults. Slider values go
                        // through Integer.parseInt, so a non-number throws into the catch below
                        // and the remaining fields stay unloaded.
                        if (!TextUtils.isEmpty(saveProgramVo.getGradient_time())) {
                            etLampChangeTime.setText(saveProgramVo.getGradient_time());
                        }
                        if (!TextUtils.isEmpty(saveProgramVo.getAuto_off_time())) {
                            etLampOffTime.setText(saveProgramVo.getAuto_off_time());
                        }
                        if (!TextUtils.isEmpty(saveProgramVo.getAuto_light())) {
                            lampOffIntensity.setProgress(Integer.parseInt(saveProgramVo.getAuto_light()));
                        }

                        if (!TextUtils.isEmpty(saveProgramVo.getChange_time())) {
                            etLampOffIntensityTime.setText(saveProgramVo.getChange_time());
                        }
                        if (!TextUtils.isEmpty(saveProgramVo.getIntensity())) {
                            seekBarLampIntensity.setProgress(Integer.parseInt(saveProgramVo.getIntensity()));
                        }
                        if (!TextUtils.isEmpty(saveProgramVo.getIntensity_min())) {
                            mLampMinSeekBar.setProgress(Integer.parseInt(saveProgramVo.getIntensity_min()));
                        }
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void initTab() {
        // tabRoom is looked up here rather than in initView.
        tabRoom = findViewById(R.id.tab_room);
        // The first tab added becomes selected, so "指令" (command, is_condition 2) is the starting
        // mode.
        tabRoom.addTab(tabRoom.newTab());
        tabRoom.addTab(tabRoom.newTab());
        tabRoom.getTabAt(0).setText("指令");
        tabRoom.getTabAt(1).setText("条件");
        tabRoom.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Switching mode clears common and both icons, so open or close must be chosen
                // again before finish will accept the program.
                common = "";
                imgOpen.setImageResource(R.drawable.if_time_white);
                imgOff.setImageResource(R.drawable.if_time_white);
                if (tab.getPosition() == 0) {
                    is_condition = 2;
                    // Only command mode shows the closing time section.
                    llCloseTime.setVisibility(View.VISIBLE);
                } else {
                    is_condition = 1;
                    llCloseTime.setVisibility(View.GONE);
                }

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    private void initClick() {
        llClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Close writes code "1" and drops the brightness slider to 0; open below writes
                // "0" and raises it to 100.
                imgOpen.setImageResource(R.drawable.if_time_white);
                imgOff.setImageResource(R.drawable.if_time_blue);
                // Read on finish to label each batch light's command with 设备关 or 设备开.
                isClose = true;
                setOffOrOpenState("1", "关闭", "设备关");
                seekBarLampIntensity.setProgress(0);
            }
        });

        llOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imgOff.setImageResource(R.drawable.if_time_white);
                imgOpen.setImageResource(R.drawable.if_time_blue);
                isClose = false;
                setOffOrOpenState("0", "打开", "设备开");
                seekBarLampIntensity.setProgress(100);
            }
        });

        mLampMinSeekBar.setOnSeekBarChangeListener(new IndicatorSeekBar.OnIndicatorSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, float progressFloat) {
                // The unit label reads 秒 only at 100 and 毫秒 for every other value.
                if (progress == 100) {
                    tvUnit.setText("秒");
                } else {
                    tvUnit.setText("毫秒");
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        btnFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // common is saved here and restored in the finally block, so the brightness and
                // time segments added below do not pile up when finish is pressed again after an
                // early return or a post that leaves the screen open. For example, "R|L|设备开" is
                // saved as "R|L|设备开->灯光亮度：100…" and then goes back to "R|L|设备开".
                final String baseCommon = common;
                try {
                    // common stays empty until open or close has been chosen or an edited scene
                    // has been loaded.
                    if (TextUtils.isEmpty(common)) {
                        ToastUtils.show("请先设置设备开关");
                        return;
                    }
                    // Only command mode records brightness and timings; condition mode saves just
                    // the trigger text.
                    if (is_condition == 2) {
                        // For example, with brightness 80, auto-off brightness 0 and minimum 10,
                        // the text becomes "…->灯光亮度：80->自动关闭亮度：0->灯光最低亮度：10".
                        common = common + "->灯光亮度：" + seekBarLampIntensity.getProgress();
                        saveProgramVo.setIntensity(seekBarLampIntensity.getProgress() + "");
                        common = common + "->自动关闭亮度：" + lampOffIntensity.getProgress();
                        saveProgramVo.setAuto_light(lampOffIntensity.getProgress() + "");
                        common = common + "->灯光最低亮度：" + mLampMinSeekBar.getProgress();
                        saveProgramVo.setIntensity_min(mLampMinSeekBar.getProgress() + "");
                        // An empty field is stored as "" so that a value loaded during editing
                        // does not survive a cleared field.
                        if (!TextUtils.isEmpty(etLampChangeTime.getText().toString())) {
                            common = common + "->灯光渐变时间：" + etLampChangeTime.getText();
                            saveProgramVo.setGradient_time(etLampChangeTime.getText().toString());
                        } else {
                            saveProgramVo.setGradient_time("");
                        }

                        if (!TextUtils.isEmpty(etLampOffTime.getText().toString())) {
                            common = common + "->自动关闭时间：" + etLampOffTime.getText();
                            saveProgramVo.setAuto_off_time(etLampOffTime.getText().toString());
                        } else {
                            saveProgramVo.setAuto_off_time("");
                        }

                        if (!TextUtils.isEmpty(etLampOffIntensityTime.getText().toString())) {
                            common = common + "->自动关闭亮度渐变时间：" + etLampOffIntensityTime.getText();
                            saveProgramVo.setChange_time(etLampOffIntensityTime.getText().toString());
                        } else {
                            saveProgramVo.setChange_time("");
                        }
                    }
                    saveProgramVo.setScene_commond(common);
                    saveProgramVo.setIs_condition(is_condition + "");
                    if (!TextUtils.isEmpty(mBaseId)) {
                        saveProgramVo.setBaseId(mBaseId);
                    }

                    // Batch path: builds one program per light, each copying the shared settings
                    // gathered above.
                    if (adjustLightVo != null && adjustLightVo.size() > 0) {

                        //把所有的结尾赋值完毕
                        List<SaveProgramVo> saveProgramVos = new ArrayList<>();
                        List<SaveProgramVo> allProgramVos = null;
                        if (type.equals("1") || type.equals("2")) {
                            // Copying leaves the caller's list unchanged while the new programs
                            // are added after the earlier ones.
                            allProgramVos = new ArrayList<>(programVoList);
                        }
                        for (int i = 0; i < adjustLightVo.size(); i++) {
                            SaveProgramVo saveProgramVo1 = new SaveProgramVo();
                            // Each light's command is its room, name and open or close action,
                            // followed by common. In batch mode there is no device, so common
                            // starts as a single space, giving "Room" SIGN "Lamp" SIGN "设备开
                            // ->灯光亮度：…".
                            saveProgramVo1.setScene_commond(
                                    (isClose ? adjustLightVo.get(i).getRoomName() + Constant.SIGN + adjustLightVo.get(i).getName() + Constant.SIGN + "设备关" : adjustLightVo.get(i).getRoomName() + Constant.SIGN + adjustLightVo.get(i).getName() + Constant.SIGN + "设备开") + common);
                            saveProgramVo1.setEvent_id(saveProgramVo.getEvent_id());
                            saveProgramVo1.setEvent_name(saveProgramVo.getEvent_name());
                            // Each copy starts with an empty scene_device_id, so setDevicesInfo
                            // gives every light its own new id.
                            setDevicesInfo(saveProgramVo1, adjustLightVo.get(i));
                            saveProgramVo1.setBaseId(saveProgramVo.getBaseId());
                            saveProgramVo1.setIs_condition(saveProgramVo.getIs_condition());
                            saveProgramVo1.setAuto_off_time(saveProgramVo.getAuto_off_time());
                            saveProgramVo1.setAuto_light(saveProgramVo.getAuto_light());
                            saveProgramVo1.setIntensity(saveProgramVo.getIntensity());
                            saveProgramVo1.setIntensity_min(saveProgramVo.getIntensity_min());
                            saveProgramVo1.setChange_time(saveProgramVo.getChange_time());
                            saveProgramVo1.setIntensity(saveProgramVo.getIntensity());
                            saveProgramVo1.setGradient_time(saveProgramVo.getGradient_time());
                            saveProgramVo.setGradient_time(etLampChangeTime.getText().toString());
                            saveProgramVos.add(saveProgramVo1);
                            // Appends to a copy of the list received from the caller, so earlier
                            // programs are carried along.
                            if (type.equals("1") || type.equals("2")) {
                                allProgramVos.add(saveProgramVo1);
                            }
                        }
                        // Type "1" sends the combined list on to the group screen with code "8".
                        // Type "2" posts the combined list and closes. Type "6" sends only the new
                        // programs on with code "7". Any other type posts the new list, which this
                        // screen's own subscriber receives and closes on.
                        if (type.equals("1")) {
                            LampGroupAndControllerProgramActivity.startActivity(LampAdjustProgramActivity.this, true, groupLightVo, mBaseId, "8", allProgramVos);
                        } else if (type.equals("2")) {
                            EventBus.getDefault().post(allProgramVos);
                            finish();
                        } else if (type.equals("6")) {
                            LampGroupAndControllerProgramActivity.startActivity(LampAdjustProgramActivity.this, true, groupLightVo, mBaseId, "7", saveProgramVos);
                        } else {
                            EventBus.getDefault().post(saveProgramVos);
                        }
                    } else {
                        // A single device or an edited scene posts one object, which the list
                        // subscriber does not receive, so finish is called here.
                        EventBus.getDefault().post(saveProgramVo);
                        finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Runs on every exit, including the empty-common return and any caught
                    // exception.
                    common = baseCommon;
                }
            }
        });

    }

    /**
     * Copies routing fields from the device and marks the program as scene type "4" with
     * relationship type "1". An existing scene_device_id is kept, so an edited program keeps its
     * id. A null device leaves the program unchanged.
     */
    private void setDevicesInfo(SaveProgramVo saveProgramVo1, DeviceTypeAllVo.DevicesVo vo) {
        if (vo != null) {
            if (TextUtils.isEmpty(saveProgramVo1.getScene_device_id())) {
                saveProgramVo1.setScene_device_id(StringUtil.get32UUID());
            }
            saveProgramVo1.setDevice_type(vo.getType());
            saveProgramVo1.setControl_sub_type(vo.getType());
            saveProgramVo1.setScene_type("4");
            saveProgramVo1.setMaster_id(vo.getMasterId());
            saveProgramVo1.setSub_address(vo.getSubAddress());
            saveProgramVo1.setDevice_id(vo.getDeviceId());
            saveProgramVo1.setRelationship_type("1");
            saveProgramVo1.setRelationship_id(vo.getUuid());
            saveProgramVo1.setRelationship_name(vo.getName());
        }
    }

    private void initView() {
        mLampMinSeekBar = findViewById(R.id.lamp_min_seekBar);
        btnFinish = findViewById(R.id.btn_finish);
        tvUnit = findViewById(R.id.tv_unit);
        llClose = findViewById(R.id.ll_close);
        llOpen = findViewById(R.id.ll_open);
        imgOpen = findViewById(R.id.img_open);
        imgOff = findViewById(R.id.img_off);
        seekBarLampIntensity = findViewById(R.id.seek_bar_lamp_intensity);
        etLampChangeTime = findViewById(R.id.et_lamp_change_time);
        etLampOffTime = findViewById(R.id.et_lamp_off_time);
        etLampOffIntensityTime = findViewById(R.id.et_lamp_off_intensity_time);
        lampOffIntensity = findViewById(R.id.lamp_off_intensity);
        llCloseTime = findViewById(R.id.ll_close_time);
        commonProgram = findViewById(R.id.common_program);
        rlTab = findViewById(R.id.rl_tab);
    }

    /**
     * Set by the open and close rows; used only when building batch commands.
     */
    boolean isClose = false;
    /**
     * Closing time section, shown only in command mode.
     */
    LinearLayout llCloseTime;

    /**
     * s is the state code ("1" close, "0" open), s2 the event name and s3 the command action.
     * Command mode stores the event id and name and uses s3. Condition mode stores the condition
     * state and uses 如果-开 or 如果-关. The prefix comes from the device when adding, or from
     * sceneCommond and the relationship name when editing.
     */
    private void setOffOrOpenState(String s, String s2, String s3) {
        if (is_condition == 2) {
            saveProgramVo.setEvent_id(s);
            saveProgramVo.setEvent_name(s2);
            if (isAddProgram) {
                setDevicesInfo(saveProgramVo, devicesVo);
                if (devicesVo != null) {
                    common = devicesVo.getRoomName() + Constant.SIGN + devicesVo.getName() + Constant.SIGN + s3;
                } else {
                    // A single space rather than an empty string, so the finish check passes in
                    // batch mode where no single device was given.
                    common = " ";
                }
            } else {
                common = sceneCommond + Constant.SIGN + saveProgramVo.getRelationship_name() + Constant.SIGN + s3;
            }
        } else {
            setDevicesInfo(saveProgramVo, devicesVo);
            // Covers the case where devicesVo is null, because setDevicesInfo then adds no id.
            if (TextUtils.isEmpty(saveProgramVo.getScene_device_id())) {
                String deviceSceneId = StringUtil.get32UUID();
                saveProgramVo.setScene_device_id(deviceSceneId);
            }
            String product;
            saveProgramVo.setCondition_state(s);
            // The action follows the state code: "0" gives 如果-开 and any other code gives 如果-关.
            if (s.equals("0")) {
                product = "如果-开";
            } else {
                product = "如果-关";
            }

            if (isAddProgram) {
                common = devicesVo.getRoomName() + Constant.SIGN + devicesVo.getName() + Constant.SIGN + product;
            } else {
                common = sceneCommond + Constant.SIGN + saveProgramVo.getRelationship_name() + Constant.SIGN + product;
            }
        }
    }

    /**
     * @param context       上下文
     * @param isAdd         是否为添加程序
     * @param manyDevicesVo 自己控制的集合
     * @param mBaseId       面板基类
     * @param type          事件类型
     */
    public static void startActivity(Activity context, boolean isAdd, List<DeviceTypeAllVo.DevicesVo> groupVo, List<DeviceTypeAllVo.DevicesVo> manyDevicesVo, String mBaseId, String type, List<SaveProgramVo> programVoList) {
        // Batch launch: the device lists and earlier programs travel as Serializable extras, and a
        // non-empty type switches initData into batch mode.
        Intent intent = new Intent(context, LampAdjustProgramActivity.class);
        intent.putExtra("groupLightVo", (Serializable) groupVo);
        intent.putExtra("adjustLightVo", (Serializable) manyDevicesVo);
        intent.putExtra("programVoList", (Serializable) programVoList);
        intent.putExtra("BASE_ID", mBaseId);
        intent.putExtra("type", type);
        intent.putExtra("isAddProgram", isAdd);
        context.startActivity(intent);
    }

    /**
     * @param context      上下文
     * @param isAdd        添加程序
     * @param devicesVo    设备
     * @param mBastId      面板id
     */
    public static void startActivity(Activity context, boolean isAdd, DeviceTypeAllVo.DevicesVo devicesVo, String mBastId) {
        // Single device launch with no type, so the tabs stay visible and both modes are
        // available.
        Intent intent = new Intent(context, LampAdjustProgramActivity.class);
        intent.putExtra("DeviceTypeAllVo", devicesVo);
        intent.putExtra("BASE_ID", mBastId);
        intent.putExtra("isAddProgram", isAdd);
        context.startActivity(intent);
    }


    /**
     * @param context      上下文
     * @param isAdd        添加程序
     */
    public static void startActivity(Activity context, boolean isAdd, SceneListVo sceneListVo1) {
        // Edit launch: initData rebuilds the controls and common from the scene's command object.
        Intent intent = new Intent(context, LampAdjustProgramActivity.class);
        intent.putExtra("sceneListVos", sceneListVo1);
        intent.putExtra("isAddProgram", isAdd);
        context.startActivity(intent);
    }

    /**
     * Receives any List posted on EventBus, including one this screen posts itself, and closes the
     * screen so a chain of program screens shuts down together.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void oEventBusListData(List<SaveProgramVo> saveProgramVo) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

}
