/*
 * Builds one programming step for a plain lamp, either a command (is_condition 2: switch on or
 * off, with an auto-off time) or a condition (is_condition 1: "if on" or "if off"). initData reads
 * the intent extras, in add or edit mode, and pre-fills saveProgramVo and the label held in
 * common. The on and off rows call setOffOrOpenState, which fills the event or condition fields
 * and the device info, then rebuilds common. The finish button completes the label and either
 * posts a single SaveProgramVo on EventBus, or in multi-lamp mode builds one SaveProgramVo per
 * lamp and posts the list or hands it to a further screen. The screen closes itself whenever a
 * List<SaveProgramVo> is posted on the default bus.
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

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 普通灯编程
 */
public class LampPlainProgramActivity extends BaseActivity {
    /*******************************************   data  *************************************************/
    String common = "";
    /**
     * Tab position 0 sets this to 2 and position 1 sets it to 1; setOffOrOpenState and the finish
     * button branch on it.
     */
    int is_condition = 2;//1为条件;2为指令
    /**
     * Is the object that gets posted or copied from; in edit mode it is replaced by the scene's
     * own command object.
     */
    SaveProgramVo saveProgramVo;

    SceneListVo sceneListVo;
    DeviceTypeAllVo.DevicesVo devicesVo;
    /**
     * Holds only the text before the first Constant.SIGN of the existing command; edit-mode labels
     * are rebuilt from it.
     */
    String sceneCommond = "";
    /**
     * Is read only when building the per-lamp labels in multi-lamp mode.
     */
    boolean isClose = false;
    boolean isAddProgram;

    /**
     * Only set when the "type" extra is non-empty; a non-empty list switches the finish button to
     * per-lamp mode.
     */
    List<DeviceTypeAllVo.DevicesVo> devicesVoList;
    String mBaseId;
    /**
     * Null or empty means a single device; "-1" posts the per-lamp list back; "0", "2" and "4"
     * forward the list to a further screen.
     */
    String type;
    List<DeviceTypeAllVo.DevicesVo> adjustLightVo;
    List<DeviceTypeAllVo.DevicesVo> groupLightVo;

    /*******************************************   view  *************************************************/
    CommonProgramView commonProgram;
    Button btnFinish;
    EditText edCloseTime;
    LinearLayout llClose;
    LinearLayout llOpen;
    ImageView imgOpen;
    ImageView imgOff;
    LinearLayout llCloseTime;
    RelativeLayout rlTab;
    TabLayout tabRoom;

    /*******************************************  lifecycle  *************************************************/
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lamp_plain_program_layout);
        EventBus.getDefault().register(this);
        // initTab must run before initData, because initData selects tabs on tabRoom, which
        // initTab assigns.
        initView();
        initTab();
        initData();
        initClick();
    }

    private void initData() {
        saveProgramVo = new SaveProgramVo();
        // Defaults to add mode when the extra is absent, as in the edit overload only when it
        // passes true.
        isAddProgram = getIntent().getBooleanExtra("isAddProgram", true);
        if (isAddProgram) {
            devicesVo = (DeviceTypeAllVo.DevicesVo) getIntent().getSerializableExtra("DeviceTypeAllVo");
            mBaseId = getIntent().getStringExtra("BASE_ID");
            type = getIntent().getStringExtra("type");
            // Only the multi-lamp overload of startActivity sets "type"; the tab row is hidden, so
            // this mode stays in command mode.
            if (!TextUtils.isEmpty(type)) {//多功能编程
                devicesVoList = (List) getIntent().getSerializableExtra("odinaryLightVo");// 灯（单灯、指令）
                // Any type except "-1" shows the header and renames the button "下一步", because
                // finish then forwards to another screen.
                if (!"-1".equals(type)) {
                    commonProgram.setVisibility(View.VISIBLE);
                    commonProgram.setTvType(type);
                    // Which extra lists are read depends on type: "0" reads both, "2" only the
                    // adjustable list, "4" only the group list; the others stay null and are
                    // passed on as null.
                    if (type.equals("0")) {//多功能编程
                        groupLightVo = (List) getIntent().getSerializableExtra("groupLightVo");// 灯（组灯）
                        adjustLightVo = (List) getIntent().getSerializableExtra("adjustLightVo");// 调光调色灯
                    } else if (type.equals("2")) {
                        adjustLightVo = (List) getIntent().getSerializableExtra("adjustLightVo");// 调光调色灯
                    } else if (type.equals("4")) {
                        groupLightVo = (List) getIntent().getSerializableExtra("groupLightVo");// 灯（组灯）
                    }
                    btnFinish.setText("下一步");
                }
                rlTab.setVisibility(View.GONE);
            }
        } else {
            // If the scene or its command object is missing, nothing is pre-filled and common
            // stays empty, so finish only shows the prompt.
            sceneListVo = (SceneListVo) getIntent().getSerializableExtra("sceneListVos");
            if (sceneListVo != null && sceneListVo.getCommandObject() != null) {
                saveProgramVo = sceneListVo.getCommandObject();
                sceneCommond = saveProgramVo.getScene_commond();
                if (!TextUtils.isEmpty(sceneCommond)) {
                    // Keeps the first segment only. Example: "R"+SIGN+"L"+SIGN+"设备开" becomes "R",
                    // and the label is rebuilt below as "R"+SIGN+relationship_name+SIGN+state.
                    if (sceneCommond.contains(Constant.SIGN)) {
                        sceneCommond = sceneCommond.split(Constant.SIGN)[0];
                    }
                }
                if (saveProgramVo.getIs_condition().equals("1")) {//条件
                    llCloseTime.setVisibility(View.GONE);
                    // The tab listener clears common, so the tab must be selected before common is
                    // assigned below.
                    tabRoom.getTabAt(1).select();

                    // A condition_state of "1" means off; any other value is shown as on.
                    if ("1".equals(saveProgramVo.getCondition_state())) {//关闭
                        imgOpen.setImageResource(R.drawable.if_time_white);
                        imgOff.setImageResource(R.drawable.if_time_blue);
                        common = sceneCommond + Constant.SIGN + saveProgramVo.getRelationship_name() + Constant.SIGN + "如果-关";
                    } else {//打开
                        imgOff.setImageResource(R.drawable.if_time_white);
                        imgOpen.setImageResource(R.drawable.if_time_blue);
                        common = sceneCommond + Constant.SIGN + saveProgramVo.getRelationship_name() + Constant.SIGN + "如果-开";
                    }
                } else if (saveProgramVo.getIs_condition().equals("2")) {// 指令
                    llCloseTime.setVisibility(View.VISIBLE);
                    tabRoom.getTabAt(0).select();
                    if (!TextUtils.isEmpty(saveProgramVo.getAuto_off_time())) {
                        edCloseTime.setText(saveProgramVo.getAuto_off_time());
                    }
                    // An event_id of "1" means off, matching the "1" that the close row passes.
                    if ("1".equals(saveProgramVo.getEvent_id())) {//关闭
                        imgOpen.setImageResource(R.drawable.if_time_white);
                        imgOff.setImageResource(R.drawable.if_time_blue);
                        common = sceneCommond + Constant.SIGN + saveProgramVo.getRelationship_name() + Constant.SIGN + "设备关";
                    } else {//打开
                        imgOff.setImageResource(R.drawable.if_time_white);
                        imgOpen.setImageResource(R.drawable.if_time_blue);
                        common = sceneCommond + Constant.SIGN + saveProgramVo.getRelationship_name() + Constant.SIGN + "设备开";
                    }
                }
            }
        }
    }


    /**
     * 点击事件
     */
    private void initClick() {
        // The close row passes event_id "1" and change_rate "0"; the open row below passes "0" and
        // "100".
        llClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                imgOpen.setImageResource(R.drawable.if_time_white);
                imgOff.setImageResource(R.drawable.if_time_blue);
                isClose = true;
                setOffOrOpenState("1", "关闭", "0", "设备关");
            }
        });
        llOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                imgOff.setImageResource(R.drawable.if_time_white);
                imgOpen.setImageResource(R.drawable.if_time_blue);
                isClose = false;
                setOffOrOpenState("0", "打开", "100", "设备开");
            }
        });
        btnFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Any exception is only printed, and the screen stays open.
                try {
                    if (TextUtils.isEmpty(common)) {
                        ToastUtils.show("请先设置设备开关");
                    } else {
                        // Only command mode gets an auto-off suffix; an empty field counts as 0.
                        // Example: "R"+SIGN+"L"+SIGN+"设备开" with 30 entered becomes
                        // "R"+SIGN+"L"+SIGN+"设备开->自动关闭时间30".
                        if (is_condition == 2) {
                            if (TextUtils.isEmpty(edCloseTime.getText().toString())) {
                                saveProgramVo.setAuto_off_time("0");
                                common += "->自动关闭时间" + 0;
                            } else {
                                common += "->自动关闭时间" + edCloseTime.getText().toString();
                                saveProgramVo.setAuto_off_time(edCloseTime.getText().toString());
                            }
                        }
                        saveProgramVo.setScene_commond(common);
                        saveProgramVo.setIs_condition(is_condition + "");
                        // The minimum intensity is always sent as "100".
                        saveProgramVo.setIntensity_min(100 + "");

                        if (!TextUtils.isEmpty(mBaseId)) {
                            saveProgramVo.setBaseId(mBaseId);
                        }
                        // Per-lamp mode builds a fresh SaveProgramVo for each lamp, with a label
                        // made from that lamp's room and name plus the shared on or off state and
                        // the auto-off suffix. The event, rate, condition and base fields are
                        // copied from saveProgramVo.
                        if (devicesVoList != null && devicesVoList.size() > 0) {
                            List<SaveProgramVo> list = new ArrayList<>();
                            for (int i = 0; i < devicesVoList.size(); i++) {
                                SaveProgramVo programVo = new SaveProgramVo();
                                programVo.setScene_commond(isClose ? devicesVoList.get(i).getRoomName() + Constant.SIGN + devicesVoList.get(i).getName() + Constant.SIGN + "设备关" :
                                        devicesVoList.get(i).getRoomName() + Constant.SIGN + devicesVoList.get(i).getName() + Constant.SIGN + "设备开");
                                String currentComand = programVo.getScene_commond();
                                if (TextUtils.isEmpty(edCloseTime.getText().toString())) {
                                    programVo.setScene_commond(currentComand + "->自动关闭时间" + 0);
                                } else {
                                    programVo.setScene_commond(currentComand + "->自动关闭时间" + edCloseTime.getText().toString());
                                }
                                setDevicesInfo(programVo, devicesVoList.get(i));
                                // Replaces the id that setDevicesInfo just generated, so each
                                // lamp's entry gets its own new id.
                                programVo.setScene_device_id(StringUtil.get32UUID());
                                programVo.setBaseId(saveProgramVo.getBaseId());
                                programVo.setIs_condition(saveProgramVo.getIs_condition());
                                programVo.setAuto_off_time(saveProgramVo.getAuto_off_time());
                                programVo.setEvent_id(saveProgramVo.getEvent_id());
                                programVo.setEvent_name(saveProgramVo.getEvent_name());
                                programVo.setChange_rate(saveProgramVo.getChange_rate());
                                list.add(programVo);
                            }
                            // type is non-null here, because devicesVoList is only read when type
                            // is non-empty. Any value other than the four handled leaves the
                            // screen open without posting.
                            if (type.equals("-1")) {
                                EventBus.getDefault().post(list);
                                finish();
                            } else if (type.equals("0")) {
                                // Types "0" and "2" open the adjustable-lamp screen with mode "1"
                                // or "2"; type "4" opens the group screen with "5". Each carries
                                // the list built so far, and this screen stays open until a list
                                // is posted.
                                LampAdjustProgramActivity.startActivity(LampPlainProgramActivity.this, true, adjustLightVo, groupLightVo, mBaseId, "1", list);// 调光调色灯
                            } else if (type.equals("2")) {
                                LampAdjustProgramActivity.startActivity(LampPlainProgramActivity.this, true, adjustLightVo, groupLightVo, mBaseId, "2", list);// 调光调色灯
                            } else if (type.equals("4")) {
                                LampGroupAndControllerProgramActivity.startActivity(LampPlainProgramActivity.this, true, groupLightVo, mBaseId, "5", list);// 灯（组灯）
                            }
                        } else {
                            // Single-device mode posts the one object and closes.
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
     * @param event_id    0是打开;1是关闭
     * @param event_name
     * @param change_rate
     * @param common
     */
    private void setOffOrOpenState(String event_id, String event_name, String change_rate, String common) {
        // Command mode: sets the event fields. In add mode the label is prefixed with the device's
        // room and name when a device was passed; in edit mode it is prefixed with the stored
        // prefix and relationship name. The parameter named common shadows the field, so only
        // this.common writes the field.
        if (is_condition == 2) {//指令时候
            saveProgramVo.setEvent_id(event_id);
            saveProgramVo.setEvent_name(event_name);
            saveProgramVo.setChange_rate(change_rate);
            if (isAddProgram) {
                setDevicesInfo(saveProgramVo, devicesVo);
                if (devicesVo != null) {
                    this.common = devicesVo.getRoomName() + Constant.SIGN + devicesVo.getName() + Constant.SIGN + common;
                } else {
                    this.common = common;
                }
            } else {
                this.common = sceneCommond + Constant.SIGN + saveProgramVo.getRelationship_name() + Constant.SIGN + common;
            }
        } else {
            // Condition mode leaves the event fields untouched and stores event_id as
            // condition_state; the passed label is replaced by "如果-开" for "0" and "如果-关"
            // otherwise.
            setDevicesInfo(saveProgramVo, devicesVo);
            // setDevicesInfo skips a null device, so this still gives the entry an id.
            if (TextUtils.isEmpty(saveProgramVo.getScene_device_id())) {
                String s = StringUtil.get32UUID();
                saveProgramVo.setScene_device_id(s);
            }
            saveProgramVo.setCondition_state(event_id);
            common = event_id.equals("0") ? "如果-开" : "如果-关";
            if (isAddProgram) {
                this.common = devicesVo.getRoomName() + Constant.SIGN + devicesVo.getName() + Constant.SIGN + common;
            } else {
                this.common = sceneCommond + Constant.SIGN + saveProgramVo.getRelationship_name() + Constant.SIGN + common;
            }
        }
    }

    /**
     * Does nothing when the device is null, and keeps an existing scene_device_id, so repeated
     * clicks do not change it. scene_type and relationship_type are fixed at "4" and "1", and both
     * device_type and control_sub_type take the device's type.
     */
    private void setDevicesInfo(SaveProgramVo saveProgramVo, DeviceTypeAllVo.DevicesVo devicesVo) {
        if (devicesVo != null) {
            if (TextUtils.isEmpty(saveProgramVo.getScene_device_id())) {
                saveProgramVo.setScene_device_id(StringUtil.get32UUID());
            }
            saveProgramVo.setScene_type("4");
            saveProgramVo.setMaster_id(devicesVo.getMasterId());
            saveProgramVo.setSub_address(devicesVo.getSubAddress());
            saveProgramVo.setDevice_id(devicesVo.getDeviceId());
            saveProgramVo.setRelationship_id(devicesVo.getUuid());
            saveProgramVo.setRelationship_name(devicesVo.getName());
            saveProgramVo.setDevice_type(devicesVo.getType());
            saveProgramVo.setControl_sub_type(devicesVo.getType());
            saveProgramVo.setRelationship_type("1");
        }
    }

    /**
     * tabRoom is not looked up here; initTab assigns it.
     */
    private void initView() {
        btnFinish = (Button) findViewById(R.id.btn_finish);
        edCloseTime = (EditText) findViewById(R.id.ed_close_time);
        llClose = (LinearLayout) findViewById(R.id.ll_close);
        llOpen = (LinearLayout) findViewById(R.id.ll_open);
        imgOpen = (ImageView) findViewById(R.id.img_open);
        imgOff = (ImageView) findViewById(R.id.img_off);
        llCloseTime = (LinearLayout) findViewById(R.id.ll_close_time);
        commonProgram = (CommonProgramView) findViewById(R.id.common_program);
        rlTab = (RelativeLayout) findViewById(R.id.rl_tab);
    }

    /**
     * 初始化tab
     */
    private void initTab() {
        tabRoom = (TabLayout) findViewById(R.id.tab_room);

        // Position 0 is the command tab and position 1 the condition tab; the listener below maps
        // them to is_condition.
        tabRoom.addTab(tabRoom.newTab());
        tabRoom.addTab(tabRoom.newTab());

        tabRoom.getTabAt(0).setText("指令");
        tabRoom.getTabAt(1).setText("条件");

        tabRoom.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Switching tabs clears the label and both icons, so the user must choose on or
                // off again before finish will save.
                common = "";
                imgOpen.setImageResource(R.drawable.if_time_white);
                imgOff.setImageResource(R.drawable.if_time_white);
                if (tab.getPosition() == 0) {
                    is_condition = 2;//指令
                    llCloseTime.setVisibility(View.VISIBLE);
                } else {
                    is_condition = 1;//条件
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

    /**
     * isAddProgram    true： 添加编程
     * false：修改编程
     */
    public static void startActivity(Activity activity, boolean isAddProgram, DeviceTypeAllVo.DevicesVo devicesVo, String baseId) {
        // Single-device add: no "type" extra is set, so initData stays in single-device mode.
        Intent starter = new Intent(activity, LampPlainProgramActivity.class);
        starter.putExtra("DeviceTypeAllVo", devicesVo);
        starter.putExtra("BASE_ID", baseId);
        starter.putExtra("isAddProgram", isAddProgram);
        activity.startActivity(starter);
    }

    /**
     * 多功能编程
     *
     * @param activity
     * @param isAddProgram
     * @param odinaryLightVo
     * @param adjustLightVo
     * @param groupLightVo
     * @param baseId
     * @param type
     */
    public static void startActivity(Activity activity, boolean isAddProgram, List<DeviceTypeAllVo.DevicesVo> odinaryLightVo, List<DeviceTypeAllVo.DevicesVo> adjustLightVo, List<DeviceTypeAllVo.DevicesVo> groupLightVo, String baseId, String type) {
        // The lists are cast to Serializable for the extras; initData reads them back as raw
        // Lists.
        Intent starter = new Intent(activity, LampPlainProgramActivity.class);
        starter.putExtra("odinaryLightVo", (Serializable) odinaryLightVo);//单灯
        starter.putExtra("groupLightVo", (Serializable) groupLightVo);//组灯
        starter.putExtra("adjustLightVo", (Serializable) adjustLightVo);//调光调色灯
        starter.putExtra("BASE_ID", baseId);
        starter.putExtra("type", type);
        starter.putExtra("isAddProgram", isAddProgram);
        activity.startActivity(starter);
    }

    /**
     * Edit mode: only the scene is passed; initData rebuilds the state from its command object.
     */
    public static void startActivity(Activity activity, boolean isAddProgram, SceneListVo sceneListVos) {
        Intent starter = new Intent(activity, LampPlainProgramActivity.class);
        starter.putExtra("sceneListVos", sceneListVos);
        starter.putExtra("isAddProgram", isAddProgram);
        activity.startActivity(starter);
    }

    /**
     * Whoever posts a List<SaveProgramVo> on the default bus closes this screen; the argument is
     * not read.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)  //在ui线程执行
    public void oEventBusListData(List<SaveProgramVo> saveProgramVo) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate so the bus stops delivering to the destroyed
        // screen.
        EventBus.getDefault().unregister(this);
    }
}
