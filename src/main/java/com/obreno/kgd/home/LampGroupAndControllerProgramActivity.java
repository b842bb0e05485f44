/*
 * Android screen that builds one schedule entry for a lamp, lamp group or controller. The entry
 * holds an on/off event, three optional times, a "change" RGBW brightness and a control RGBW
 * brightness. onCreate binds the views, wires the listeners and then fills state from intent
 * extras. In add mode those extras are a device, or a device list with a type; in edit mode they
 * are the SaveProgramVo inside a SceneListVo. Seek bars and GetRgbwActivity results keep the
 * colour fields and two preview ovals in step. The finish button builds the summary string common,
 * fills SaveProgramVo, posts one record or a list over EventBus instead of returning an activity
 * result, and closes.
 */
package com.obreno.kgd.home;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.hjq.toast.ToastUtils;
import com.obreno.kgd.BaseActivity;
import com.obreno.kgd.R;
import com.obreno.kgd.bean.DeviceTypeAllVo;
import com.obreno.kgd.bean.SaveProgramVo;
import com.obreno.kgd.bean.SceneListVo;
import com.obreno.kgd.setting.GetRgbwActivity;
import com.obreno.kgd.utils.Constant;
import com.obreno.kgd.utils.recordingUtils.StringUtil;
import com.obreno.kgd.view.CommonProgramView;
import com.obreno.kgd.view.IndicatorSeekBar;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 灯组/控制器日程设置界面
 */
public class LampGroupAndControllerProgramActivity extends BaseActivity implements IndicatorSeekBar.OnIndicatorSeekBarChangeListener {

    Button btnFinish, btnGetRgbw, btnGetRgbws;
    LinearLayout llClose, llOpen;
    EditText etLampChangeTime, etLampOffTime, etAutoChangeTime;
    /**
     * Control-brightness bars; onProgressChanged mirrors them into red/green/blue/white, but
     * finish reads getProgress() directly rather than those int fields.
     */
    IndicatorSeekBar seekBarR, seekBarG, seekBarB, seekBarW;
    //控制亮度
    int red, green, blue, white;
    TextView tvRagOval;
    /**
     * Mutated background of tvRagOval, set up in initView; it previews the control colour, with
     * the white value used as its alpha.
     */
    GradientDrawable gradientDrawable;
    //变化亮度
    int changeR, changeG, changeB, changeW;
    /**
     * Mutated background of tvRagOvals, previewing the change-brightness colour held in
     * changeR..changeW.
     */
    GradientDrawable gradientDrawables;
    /**
     * In edit mode, the first SIGN-separated segment of the stored scene_commond, reused as the
     * prefix whenever common is rebuilt.
     */
    String sceneCommond = "";
    /**
     * Summary text saved as scene_commond; while it is empty, finish refuses to save, so an on/off
     * choice (or a restored entry) must set it first.
     */
    String common = "";
    TextView tvRagOvals;
    ImageView imgOpen;
    ImageView imgOff;
    CommonProgramView commonProgram;
    /**
     * Launch type: empty means a single device, "-1" means a group without the common program
     * view, and "5", "7" or "8" make finish merge into programVoList.
     */
    String type;
    List<DeviceTypeAllVo.DevicesVo> devicesVoList;
    /**
     * Set true only by the close row and back to false by the open row; it picks the per-device
     * off or on prefix in group mode.
     */
    boolean isClose = false;
    /**
     * Record being edited; in edit mode initData swaps in the scene's own object, so fields this
     * screen never touches keep their stored values.
     */
    SaveProgramVo saveProgramVo;
    SceneListVo sceneListVo;

    /**
     * Defaults to true when the extra is absent, so the edit path runs only when a caller passes
     * false.
     */
    boolean isAddProgram;
    DeviceTypeAllVo.DevicesVo devicesVo;
    /**
     * Existing entries passed in by the caller; for types 5, 7 and 8 new records are appended and
     * the whole list is posted.
     */
    List<SaveProgramVo> programVoList;
    String mBaseId;

    @Override
    protected void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        setContentView(R.layout.lamp_group_program_layout);
        // initView must run before initData, because initData writes into the views and into the
        // drawables cast here.
        initView();
        initClick();
        initData();
    }

    private void initData() {
        // Fresh record for add mode; edit mode replaces it below when the scene carries a command
        // object.
        saveProgramVo = new SaveProgramVo();
        isAddProgram = getIntent().getBooleanExtra("isAddProgram", true);
        if (isAddProgram) {
            devicesVo = (DeviceTypeAllVo.DevicesVo) getIntent().getSerializableExtra("DeviceTypeAllVo");
            mBaseId = getIntent().getStringExtra("BASE_ID");
            type = getIntent().getStringExtra("type");
            // A non-empty type only comes from the group overload of startActivity, which never
            // puts DeviceTypeAllVo, so devicesVo stays null here.
            if (!TextUtils.isEmpty(type)) {
                devicesVoList = (List<DeviceTypeAllVo.DevicesVo>) getIntent().getSerializableExtra("groupLightVo");
                if (!"-1".equals(type)) {
                    commonProgram.setVisibility(View.VISIBLE);
                    programVoList = (List<SaveProgramVo>) getIntent().getSerializableExtra("programVoList");
                    // Only types 5 and 7 pass their type to the common program view; type 8 shows
                    // it unchanged.
                    if (type.equals("5") || type.equals("7")) {
                        commonProgram.setTvType(type);
                    }
                }
            }

        } else {
            sceneListVo = (SceneListVo) getIntent().getSerializableExtra("sceneListVos");
            if (null != sceneListVo) {
                if (null != sceneListVo.getCommandObject()) {
                    saveProgramVo = sceneListVo.getCommandObject();
                    sceneCommond = saveProgramVo.getScene_commond();
                    if (!TextUtils.isEmpty(sceneCommond)) {
                        // Stored text starts with room, SIGN, device and state, so keeping segment
                        // 0 leaves the room; e.g. "Hall" + SIGN + "Lamp" + SIGN + "设备开->…" gives
                        // "Hall".
                        if (sceneCommond.contains(Constant.SIGN)) {
                            String[] split = sceneCommond.split(Constant.SIGN);
                            sceneCommond = split[0];
                        }
                    }
                    // Event id "1" is what the close row writes, so here the off icon is lit and
                    // common is preset, letting finish save without a new tap.
                    if ("1".equals(saveProgramVo.getEvent_id())) {
                        imgOpen.setImageResource(R.drawable.if_time_white);
                        imgOff.setImageResource(R.drawable.if_time_blue);
                        common = sceneCommond + Constant.SIGN + saveProgramVo.getRelationship_name() + Constant.SIGN + "设备关";
                    } else {
                        imgOff.setImageResource(R.drawable.if_time_white);
                        imgOpen.setImageResource(R.drawable.if_time_blue);
                        common = sceneCommond + Constant.SIGN + saveProgramVo.getRelationship_name() + Constant.SIGN + "设备开";
                    }
                    if (!TextUtils.isEmpty(saveProgramVo.getGradient_time())) {
                        etLampChangeTime.setText(saveProgramVo.getGradient_time());
                    }
                    if (!TextUtils.isEmpty(saveProgramVo.getAuto_off_time())) {
                        etLampOffTime.setText(saveProgramVo.getAuto_off_time());
                    }
                    if (!TextUtils.isEmpty(saveProgramVo.getChange_time())) {
                        etAutoChangeTime.setText(saveProgramVo.getChange_time());
                    }
                    // Parsing expects the "R,G,B,W" form that finish writes, such as
                    // "255,0,0,128"; fewer than four parts or non-numeric parts throw out of
                    // onCreate.
                    if (!TextUtils.isEmpty(saveProgramVo.getAuto_light()) && saveProgramVo.getAuto_light().contains(",")) {
                        String[] split = saveProgramVo.getAuto_light().split(",");
                        changeR = Integer.parseInt(split[0]);
                        changeG = Integer.parseInt(split[1]);
                        changeB = Integer.parseInt(split[2]);
                        changeW = Integer.parseInt(split[3]);
                        gradientDrawables.setColor(Color.rgb(changeR, changeG, changeB));//直接参数赋颜色值
                        // Alpha comes from the stored white value (0 to 255), so a W of 0 shows
                        // the change oval fully transparent.
                        tvRagOvals.getBackground().mutate().setAlpha(changeW);
                    }
                    if (!TextUtils.isEmpty(saveProgramVo.getR_channel())) {
                        red = Integer.parseInt(saveProgramVo.getR_channel());
                        seekBarR.setProgress(red);
                    }
                    if (!TextUtils.isEmpty(saveProgramVo.getG_channel())) {
                        green = Integer.parseInt(saveProgramVo.getG_channel());
                        seekBarG.setProgress(green);
                    }
                    if (!TextUtils.isEmpty(saveProgramVo.getB_channel())) {
                        blue = Integer.parseInt(saveProgramVo.getB_channel());
                        seekBarB.setProgress(blue);
                    }
                    if (!TextUtils.isEmpty(saveProgramVo.getW_channel())) {
                        white = Integer.parseInt(saveProgramVo.getW_channel());
                        seekBarW.setProgress(white);
                    }
                    // Channels missing from the record stay 0, so a record without channels
                    // previews as transparent black.
                    gradientDrawable.setColor(Color.rgb(red, green, blue));//直接参数赋颜色值
                    tvRagOval.getBackground().mutate().setAlpha(white);// 直接参数赋透明色
                }
            }
        }
    }

    private void initView() {
        btnFinish = findViewById(R.id.btn_finish);
        btnGetRgbw = findViewById(R.id.btn_get_rgbw);
        llClose = findViewById(R.id.ll_close);
        llOpen = findViewById(R.id.ll_open);
        imgOpen = (ImageView) findViewById(R.id.img_open);
        imgOff = (ImageView) findViewById(R.id.img_off);
        etLampChangeTime = findViewById(R.id.et_lamp_change_time);
        etLampOffTime = findViewById(R.id.et_lamp_off_time);
        etAutoChangeTime = findViewById(R.id.et_auto_change_time);
        seekBarR = findViewById(R.id.seek_bar_r);
        seekBarG = findViewById(R.id.seek_bar_g);
        seekBarB = findViewById(R.id.seek_bar_b);
        seekBarW = findViewById(R.id.seek_bar_w);
        tvRagOval = findViewById(R.id.tv_rag_oval);
        btnGetRgbws = findViewById(R.id.btn_get_rgbws);
        tvRagOvals = findViewById(R.id.tv_rag_ovals);
        // mutate() gives these views their own drawable state, so recolouring does not reach other
        // views that share the resource; the cast needs a shape (GradientDrawable) background.
        gradientDrawable = (GradientDrawable) tvRagOval.getBackground().mutate();
        gradientDrawables = (GradientDrawable) tvRagOvals.getBackground().mutate();
        commonProgram = (CommonProgramView) findViewById(R.id.common_program);
    }

    private void initClick() {
        llClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Close writes event "1" with name "关闭"; the open row below writes "0" and "打开",
                // and the last row tapped wins.
                isClose = true;
                imgOpen.setImageResource(R.drawable.if_time_white);
                imgOff.setImageResource(R.drawable.if_time_blue);
                saveProgramVo.setEvent_id("1");
                saveProgramVo.setEvent_name("关闭");
                if (isAddProgram) {
                    if (null != devicesVo) {
                        common = devicesVo.getRoomName() + Constant.SIGN + devicesVo.getName() + Constant.SIGN + "设备关";
                    } else {
                        // Group launches have no single device, so common becomes a single space;
                        // it is non-empty and passes finish's check, while each group record gets
                        // its own device prefix later.
                        common = " ";
                    }
                } else {
                    // Edit mode rebuilds common from the restored room prefix and the stored
                    // relationship name, swapping only the state word.
                    common = sceneCommond + Constant.SIGN + saveProgramVo.getRelationship_name() + Constant.SIGN + "设备关";
                }
            }
        });
        llOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isClose = false;
                saveProgramVo.setEvent_id("0");
                saveProgramVo.setEvent_name("打开");
                imgOff.setImageResource(R.drawable.if_time_white);
                imgOpen.setImageResource(R.drawable.if_time_blue);
                if (isAddProgram) {
                    if (null != devicesVo) {
                        common = devicesVo.getRoomName() + Constant.SIGN + devicesVo.getName() + Constant.SIGN + "设备开";
                    } else {
                        common = " ";
                    }
                } else {
                    // Same rebuild as the close row, ending in the "on" state word instead.
                    common = sceneCommond + Constant.SIGN + saveProgramVo.getRelationship_name() + Constant.SIGN + "设备开";
                }
            }
        });
        btnGetRgbw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 1000 makes onActivityResult route the picked colour to the control
                // seek bars.
                GetRgbwActivity.startActivity(LampGroupAndControllerProgramActivity.this, 1000, red, green, blue, white);
            }
        });
        btnGetRgbws.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 1001 routes the picked colour to the change-brightness fields
                // instead.
                GetRgbwActivity.startActivity(LampGroupAndControllerProgramActivity.this, 1001, changeR, changeG, changeB, changeW);
            }
        });
        seekBarR.setOnSeekBarChangeListener(this);
        seekBarG.setOnSeekBarChangeListener(this);
        seekBarB.setOnSeekBarChangeListener(this);
        seekBarW.setOnSeekBarChangeListener(this);
        btnFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Guard for add mode with neither row tapped, where common is still the empty
                    // initial value.
                    if (TextUtils.isEmpty(common)) {
                        ToastUtils.show("请先设置设备开关");
                    } else {
                        // Each optional time is appended to common when filled; when blank it is
                        // stored as "" so an edited record drops its old value.
                        if (!TextUtils.isEmpty(etLampOffTime.getText().toString())) {
                            common += "->自动关闭时间：" + etLampOffTime.getText();
                            saveProgramVo.setAuto_off_time(etLampOffTime.getText().toString());
                        } else {
                            saveProgramVo.setAuto_off_time("");
                        }
                        if (!TextUtils.isEmpty(etAutoChangeTime.getText().toString())) {
                            common += "->变化时间：" + etAutoChangeTime.getText();
                            saveProgramVo.setChange_time(etAutoChangeTime.getText().toString());
                        } else {
                            saveProgramVo.setChange_time("");
                        }
                        // The change brightness is always saved, even 0,0,0,0 when never picked,
                        // in the exact comma format initData parses back.
                        String changeAuto = changeR + "," + changeG + "," + changeB + "," + changeW;
                        common += "->变化亮度：" + changeAuto;
                        saveProgramVo.setAuto_light(changeAuto);
                        if (!TextUtils.isEmpty(etLampChangeTime.getText().toString())) {
                            common += "->渐变时间：" + etLampChangeTime.getText();
                            saveProgramVo.setGradient_time(etLampChangeTime.getText().toString());
                        } else {
                            saveProgramVo.setGradient_time("");
                        }
                        // Result reads e.g. "->控制亮度R:255->G:0->B:0->W:128", taken from the bar
                        // positions at the moment of the tap.
                        common += "->控制亮度R:" + seekBarR.getProgress() + "->G:" + seekBarG.getProgress() + "->B:" + seekBarB.getProgress() + "->W:" + seekBarW.getProgress();
                        saveProgramVo.setR_channel("" + seekBarR.getProgress());
                        // Every channel minimum is written as the fixed string "255", both here
                        // and for each group record.
                        saveProgramVo.setR_channel_min("255");
                        saveProgramVo.setG_channel("" + seekBarG.getProgress());
                        saveProgramVo.setG_channel_min("255");
                        saveProgramVo.setB_channel("" + seekBarB.getProgress());
                        saveProgramVo.setB_channel_min("255");
                        saveProgramVo.setW_channel("" + seekBarW.getProgress());
                        saveProgramVo.setW_channel_min("255");
                        saveProgramVo.setScene_commond(common);
                        if (!TextUtils.isEmpty(mBaseId)) {
                            saveProgramVo.setBaseId(mBaseId);
                        }
                        if (isAddProgram) {
                            // Group mode makes one fresh record per device, copying every shared
                            // value from saveProgramVo so each device carries the same settings.
                            if (null != devicesVoList && devicesVoList.size() > 0) {
                                List<SaveProgramVo> saveProgramVoList = new ArrayList<>();
                                for (int i = 0; i < devicesVoList.size(); i++) {
                                    SaveProgramVo savePVo = new SaveProgramVo();
                                    if (isClose) {
                                        // Prefix plus common; in group mode common starts with the
                                        // single space, giving e.g. "Room" + SIGN + "Lamp" + SIGN
                                        // + "设备关 ->变化亮度：…".
                                        savePVo.setScene_commond(devicesVoList.get(i).getRoomName() + Constant.SIGN + devicesVoList.get(i).getName() + Constant.SIGN + "设备关" + common);
                                    } else {
                                        savePVo.setScene_commond(devicesVoList.get(i).getRoomName() + Constant.SIGN + devicesVoList.get(i).getName() + Constant.SIGN + "设备开" + common);
                                    }
                                    // Each savePVo is new and has no scene_device_id, so
                                    // setDevicesInfo gives every device record its own generated
                                    // id.
                                    setDevicesInfo(savePVo, devicesVoList.get(i));
                                    savePVo.setBaseId(saveProgramVo.getBaseId());
                                    savePVo.setAuto_off_time(saveProgramVo.getAuto_off_time());
                                    savePVo.setEvent_id(saveProgramVo.getEvent_id());
                                    savePVo.setEvent_name(saveProgramVo.getEvent_name());
                                    savePVo.setAuto_light(saveProgramVo.getAuto_light());
                                    savePVo.setGradient_time(saveProgramVo.getGradient_time());
                                    savePVo.setChange_time(saveProgramVo.getChange_time());
                                    savePVo.setR_channel(saveProgramVo.getR_channel());
                                    savePVo.setR_channel_min("255");
                                    savePVo.setG_channel(saveProgramVo.getG_channel());
                                    savePVo.setG_channel_min("255");
                                    savePVo.setB_channel(saveProgramVo.getB_channel());
                                    savePVo.setB_channel_min("255");
                                    savePVo.setW_channel(saveProgramVo.getW_channel());
                                    savePVo.setW_channel_min("255");
                                    saveProgramVoList.add(savePVo);
                                    // Types 8, 5 and 7 merge new records into the caller's list;
                                    // programVoList was only read when type is not "-1", which
                                    // covers these three.
                                    if (type.equals("8") || type.equals("5") || type.equals("7")) {
                                        programVoList.add(savePVo);
                                    }
                                }
                                if (type.equals("8") || type.equals("5") || type.equals("7")) {
                                    EventBus.getDefault().post(programVoList);
                                } else {
                                    EventBus.getDefault().post(saveProgramVoList);
                                }
                                finish();
                            } else {
                                // Single-device add; when devicesVo is null the record is posted
                                // without any device fields.
                                setDevicesInfo(saveProgramVo, devicesVo);
                                EventBus.getDefault().post(saveProgramVo);
                                finish();
                            }
                        } else {
                            // Edit mode posts the restored record with its existing device fields
                            // and scene_device_id untouched.
                            EventBus.getDefault().post(saveProgramVo);
                            finish();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Copies the device identity into a record, keeping an existing scene_device_id or creating
     * one with StringUtil.get32UUID(); the type goes into three fields, is_condition and
     * scene_type get the fixed values "2" and "4", and a null device leaves the record unchanged.
     */
    private void setDevicesInfo(SaveProgramVo saveProgramVo, DeviceTypeAllVo.DevicesVo devicesVo) {
        if (null != devicesVo) {
            if (TextUtils.isEmpty(saveProgramVo.getScene_device_id())) {
                saveProgramVo.setScene_device_id(StringUtil.get32UUID());
            }
            saveProgramVo.setControl_sub_type(devicesVo.getType());
            saveProgramVo.setRelationship_type(devicesVo.getType());
            saveProgramVo.setRelationship_id(devicesVo.getUuid());
            saveProgramVo.setRelationship_name(devicesVo.getName());
            saveProgramVo.setIs_condition("2");
            saveProgramVo.setDevice_id(devicesVo.getDeviceId());
            saveProgramVo.setSub_address(devicesVo.getSubAddress());
            saveProgramVo.setMaster_id(devicesVo.getMasterId());
            saveProgramVo.setScene_type("4");
            saveProgramVo.setDevice_type(devicesVo.getType());
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, float progressFloat) {
        // The W bar only drives the preview's alpha; R, G and B recolour it and reset alpha to
        // 255, so after moving a colour bar the preview is opaque whatever W shows.
        if (seekBar.getId() == R.id.seek_bar_w) {
            white = progress;
            tvRagOval.getBackground().mutate().setAlpha(white);// 直接参数赋透明色
        } else {
            if (seekBar.getId() == R.id.seek_bar_r) {
                red = progress;
            } else if (seekBar.getId() == R.id.seek_bar_g) {
                green = progress;
            } else if (seekBar.getId() == R.id.seek_bar_b) {
                blue = progress;
            }
            gradientDrawable.setColor(Color.rgb(red, green, blue));//直接参数赋颜色值
            tvRagOval.getBackground().mutate().setAlpha(255);// 直接参数赋透明色
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked, so any returned non-null data is applied; a missing channel
        // extra reads as 0.
        if (requestCode == 1000 && data != null) {
            // Setting the bars changes the preview through the seek-bar listener, and finish reads
            // these positions.
            seekBarR.setProgress(data.getIntExtra("r", 0));
            seekBarG.setProgress(data.getIntExtra("g", 0));
            seekBarB.setProgress(data.getIntExtra("b", 0));
            seekBarW.setProgress(data.getIntExtra("w", 0));
        } else if (requestCode == 1001 && data != null) {
            changeR = data.getIntExtra("r", 0);
            changeG = data.getIntExtra("g", 0);
            changeB = data.getIntExtra("b", 0);
            changeW = data.getIntExtra("w", 0);
            // Change values are kept only in fields and the preview; the oval is set fully opaque
            // here, while initData uses changeW as its alpha.
            gradientDrawables.setColor(Color.rgb(changeR, changeG, changeB));//直接参数赋颜色值
            tvRagOvals.getBackground().mutate().setAlpha(255);
        }
    }

    /**
     * 跳转
     *
     * @param isAdd true新增，false修改
     */
    public static void startActivity(Activity at, boolean isAdd, DeviceTypeAllVo.DevicesVo devices, String mBaseId) {
        // Single-device add or edit launch; it sends no "type" extra, so initData takes the
        // single-device path and posts one record.
        Intent intent = new Intent(at, LampGroupAndControllerProgramActivity.class);
        intent.putExtra("DeviceTypeAllVo", devices);
        intent.putExtra("BASE_ID", mBaseId);
        intent.putExtra("isAddProgram", isAdd);
        at.startActivity(intent);
    }

    public static void startActivity(Activity at, boolean isAdd, List<DeviceTypeAllVo.DevicesVo> devicesVoList, String mBaseId, String type, List<SaveProgramVo> programVoList) {
        // Group launch; type decides whether the common program view shows and whether finish
        // merges into programVoList.
        Intent intent = new Intent(at, LampGroupAndControllerProgramActivity.class);
        intent.putExtra("groupLightVo", (Serializable) devicesVoList);
        intent.putExtra("programVoList", (Serializable) programVoList);
        intent.putExtra("BASE_ID", mBaseId);
        intent.putExtra("type", type);
        intent.putExtra("isAddProgram", isAdd);
        at.startActivity(intent);
    }

    public static void startActivity(Activity at, boolean isAdd, SceneListVo sceneListVo) {
        // Edit launch; the scene is only read when isAdd is false, because true takes the add path
        // and ignores it.
        Intent intent = new Intent(at, LampGroupAndControllerProgramActivity.class);
        intent.putExtra("sceneListVos", sceneListVo);
        intent.putExtra("isAddProgram", isAdd);
        at.startActivity(intent);
    }
}
