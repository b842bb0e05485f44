/*
 * Shows the devices that can be configured for a scene and lets the user pick them. A left list of
 * four categories (lights, music, scenes, time) decides which part of the server response fills
 * the right list, and room tabs re-request devices for one room. SceneDeviceConfigRequestUtil
 * fetches the devices and the rooms and reports back through the ISceneDeviceConfigPresenter
 * callbacks. The full response is kept in mDeviceTypeAllVo, and one category at a time is copied
 * into deviceInfoVoList for the right-hand adapter. In multi-select mode the checked lights are
 * sorted by type and one of three lamp program screens is opened. A SaveProgramVo event on
 * EventBus closes this screen.
 */
package com.obreno.kgd.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.tabs.TabLayout;
import com.hjq.toast.ToastUtils;
import com.obreno.kgd.BaseActivity;
import com.obreno.kgd.R;
import com.obreno.kgd.adapter.DeviceTypeAdapter;
import com.obreno.kgd.adapter.DeviceTypeSonAdapter;
import com.obreno.kgd.bean.DeviceTypeAllVo;
import com.obreno.kgd.bean.FloorListVo;
import com.obreno.kgd.bean.SaveProgramVo;
import com.obreno.kgd.home.LampAdjustProgramActivity;
import com.obreno.kgd.home.LampGroupAndControllerProgramActivity;
import com.obreno.kgd.home.LampPlainProgramActivity;
import com.obreno.kgd.utils.LogUtil;
import com.obreno.kgd.utils.SceneDeviceConfigRequestUtil;
import com.obreno.kgd.view.CommonToolbar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SceneDeviceConfigActivity extends BaseActivity implements SceneDeviceConfigRequestUtil.ISceneDeviceConfigPresenter {
    CommonToolbar commonToolbar;

    RecyclerView rvDeviceType;

    TextView moveSelect;

    TabLayout tabRoom;

    RecyclerView rvFloor;

    LinearLayout llHead;

    ImageView imgSceneMore;


    /**
     * Position of the selected room tab; it is passed to AllSceneRoomActivity and overwritten by
     * that screen's result.
     */
    int index = 0;

    /**
     * Labels of the left category list, in order: positions 0 to 3 map to light, music, scene and
     * the built-in time entries in the item click handler.
     */
    String[] deviceType = {"灯", "音乐", "情景", "时间"};

    DeviceTypeAdapter deviceTypeAdapter;
    DeviceTypeSonAdapter sonAdapter;

    /**
     * The list shown by the right-hand adapter; it is cleared and refilled in place rather than
     * replaced.
     */
    List<DeviceTypeAllVo.DeviceInfoVo> deviceInfoVoList;
    /**
     * Latest server response for the selected room. It starts empty so that a category click
     * before any response finds null lists and adds nothing.
     */
    DeviceTypeAllVo mDeviceTypeAllVo;

    /**
     * Rooms in tab order, each map read by its "roomId" and "roomName" keys; tab position i maps
     * to entry i.
     */
    List<HashMap<String, String>> mRoomListMap;

    SceneDeviceConfigRequestUtil configRequestUtil;

    String mBaseId;
    /**
     * Uuid of the scene being configured; it is removed from the selectable scene list so a scene
     * cannot include itself.
     */
    String scene_id;

    /**
     * Passes both a base id and the scene id; the overload below leaves BASE_ID unset, so mBaseId
     * is null.
     */
    public static void startActivity(Activity activity, String baseId, String scene_id) {
        Intent intent = new Intent(activity, SceneDeviceConfigActivity.class);
        intent.putExtra("BASE_ID", baseId);
        intent.putExtra("scene_id", scene_id);
        activity.startActivity(intent);
    }

    public static void startActivity(Activity activity, String scene_id) {
        Intent intent = new Intent(activity, SceneDeviceConfigActivity.class);
        intent.putExtra("scene_id", scene_id);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        setContentView(R.layout.scene_device_config_layout);
        initView();
        initAdapter(false);
        initLeftAdapter();
    }

    private void initView() {
        mBaseId = getIntent().getStringExtra("BASE_ID");
        scene_id = getIntent().getStringExtra("scene_id");
        mRoomListMap = new ArrayList<>();

        deviceInfoVoList = new ArrayList<>();
        mDeviceTypeAllVo = new DeviceTypeAllVo();
        configRequestUtil = new SceneDeviceConfigRequestUtil(this, this);

        // An empty room id is sent for the first load, before any room tab exists.
        configRequestUtil.requestAppAvailableConfigurableDevices("");
        configRequestUtil.requestListHavePermissionRoom();

        commonToolbar = findViewById(R.id.common_toolbar);
        rvDeviceType = findViewById(R.id.rv_device_type);
        moveSelect = findViewById(R.id.move_select);
        tabRoom = findViewById(R.id.tab_room);
        rvFloor = findViewById(R.id.rv_floor);
        llHead = findViewById(R.id.ll_head);
        imgSceneMore = findViewById(R.id.img_scene_more);

        commonToolbar.getLlRightImg().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtils.show("搜索");
            }
        });

        // When the first tab is added in requestListHavePermissionRoomSuccess, TabLayout selects
        // it and calls this listener, which loads the first room's devices. Reselecting the
        // current tab only reaches the empty onTabReselected.
        tabRoom.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                LogUtil.error("----" + tab.getPosition());
                index = tab.getPosition();
                // mRoomListMap is filled before its tabs are added, so every tab position here has
                // a matching entry.
                configRequestUtil.requestAppAvailableConfigurableDevices(mRoomListMap.get(tab.getPosition()).get("roomId"));
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        moveSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button text doubles as the mode flag: "多选" means checkboxes are off. The
                // first click switches to "完成" and rebuilds the adapter with checkboxes, and the
                // next click gathers the checked lights.
                if (moveSelect.getText().equals("多选")) {
                    moveSelect.setText("完成");
                    initAdapter(true);
                } else {
                    setMultiDevice();
                }
            }
        });

        imgSceneMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the room picker with the room list and the current tab; its result comes
                // back in onActivityResult with request code 1001.
                AllSceneRoomActivity.startActivity(SceneDeviceConfigActivity.this,mRoomListMap,index);
            }
        });
    }

    /**
     * The checkbox mode is fixed when the adapter is built, so switching modes means building a
     * new adapter and attaching it again.
     */
    private void initAdapter(boolean isShowYes) {
        sonAdapter = new DeviceTypeSonAdapter(isShowYes, R.layout.device_type_son_item_layout, deviceInfoVoList, mBaseId, isTabletDevice(this));
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        rvFloor.setLayoutManager(layoutManager);
        rvFloor.setAdapter(sonAdapter);
    }

    /**
     * Called again on every device response, which resets the highlight to the first category
     * (lights) to match the light list loaded there.
     */
    private void initLeftAdapter() {
        List<FloorListVo> floorListVos = new ArrayList<>();
        for (int i = 0; i < deviceType.length; i++) {
            FloorListVo vo = new FloorListVo();
            vo.setFloorName(deviceType[i]);
            if (i == 0) {
                vo.setCheck(true);
            } else {
                vo.setCheck(false);
            }
            floorListVos.add(vo);
        }

        deviceTypeAdapter = new DeviceTypeAdapter(R.layout.device_type_item_layout, floorListVos);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        rvDeviceType.setLayoutManager(layoutManager);
        rvDeviceType.setAdapter(deviceTypeAdapter);

        deviceTypeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                try {
                    // The header is hidden first and shown again only for a non-empty light list,
                    // so music, scene and time never show it.
                    llHead.setVisibility(View.GONE);
                    deviceInfoVoList.clear();
                    if (position == 0) {
                        // A null list from the response adds nothing.
                        if (mDeviceTypeAllVo.getLight() != null) {
                            deviceInfoVoList.addAll(mDeviceTypeAllVo.getLight());
                        }
                        if (deviceInfoVoList.size() > 0) {
                            llHead.setVisibility(View.VISIBLE);
                        } else {
                            llHead.setVisibility(View.GONE);
                        }
                    } else if (position == 1) {
                        if (mDeviceTypeAllVo.getMusic() != null) {
                            deviceInfoVoList.addAll(mDeviceTypeAllVo.getMusic());
                        }
                    } else if (position == 2) {
                        if (mDeviceTypeAllVo.getScene() != null) {
                            deviceInfoVoList.addAll(mDeviceTypeAllVo.getScene());
                        }
                    } else if (position == 3) {
                        // Time entries are not in the server response: one entry with an empty
                        // room name holds two locally made devices, a delay and a condition.
                        DeviceTypeAllVo.DeviceInfoVo vo = new DeviceTypeAllVo.DeviceInfoVo();
                        vo.setRoomName("");

                        DeviceTypeAllVo.DevicesVo vo1 = new DeviceTypeAllVo.DevicesVo();
                        vo1.setName("延时");

                        DeviceTypeAllVo.DevicesVo vo2 = new DeviceTypeAllVo.DevicesVo();
                        vo2.setName("条件");


                        List<DeviceTypeAllVo.DevicesVo> list = new ArrayList<>();
                        list.add(vo1);
                        list.add(vo2);
                        vo.setDevices(list);

                        deviceInfoVoList.add(vo);
                    }

                    // Checkboxes stay on only for lights while in "完成" mode; any other category
                    // always gets the plain adapter, even while the button still reads "完成".
                    if (position == 0 && moveSelect.getText().equals("完成")) {
                        initAdapter(true);
                    } else {
                        initAdapter(false);
                    }

                    // Exactly one category ends up checked, the clicked one, so the left list
                    // highlights a single row.
                    for (int i = 0; i < floorListVos.size(); i++) {
                        if (i == position) {
                            floorListVos.get(i).setCheck(true);
                        } else {
                            floorListVos.get(i).setCheck(false);
                        }
                    }

                    deviceTypeAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Gathers checked devices from every entry in deviceInfoVoList. Only ODINARY_LIGHT,
     * LIGHT_GROUP, LIGHT_CONTROLLER and ADJUST_LIGHT types are collected, and a checked device of
     * any other type is ignored.
     */
    private void setMultiDevice() {
        List<DeviceTypeAllVo.DevicesVo> normalLight = new ArrayList<>();
        List<DeviceTypeAllVo.DevicesVo> lightGroup = new ArrayList<>();
        List<DeviceTypeAllVo.DevicesVo> adjustLight = new ArrayList<>();

        if (deviceInfoVoList != null && deviceInfoVoList.size() > 0) {
            for (int i = 0; i < deviceInfoVoList.size(); i++) {
                DeviceTypeAllVo.DeviceInfoVo deviceInfoVo = deviceInfoVoList.get(i);
                if (deviceInfoVo.getDevices() != null && deviceInfoVo.getDevices().size() > 0) {
                    List<DeviceTypeAllVo.DevicesVo> devices = deviceInfoVo.getDevices();
                    for (int j = 0; j < devices.size(); j++) {
                        DeviceTypeAllVo.DevicesVo deviceStatus = devices.get(j);
                        if (deviceStatus.isCheck()) {
                            if (deviceStatus.getType().equals("ODINARY_LIGHT")) {
                                normalLight.add(deviceStatus);
                            } else if (deviceStatus.getType().equals("LIGHT_GROUP") || deviceStatus.getType().equals("LIGHT_CONTROLLER")) {
                                lightGroup.add(deviceStatus);
                            } else if (deviceStatus.getType().equals("ADJUST_LIGHT")) {
                                adjustLight.add(deviceStatus);
                            }
                        }
                    }
                }
            }
        }

        // Branches are tested from three kinds down to one, so the first match wins. For example,
        // two ordinary lights and one adjustable light fail the three-kind test, pass the second
        // one, and open LampPlainProgramActivity with code "2" and a null group list.
        if (normalLight.size() > 0 && adjustLight.size() > 0 && lightGroup.size() > 0) {
            LampPlainProgramActivity.startActivity(this, true, normalLight, adjustLight, lightGroup, mBaseId, "0");
        } else if (normalLight.size() > 0 && adjustLight.size() > 0) {
            LampPlainProgramActivity.startActivity(this, true, normalLight, adjustLight, null, mBaseId, "2");
        } else if (normalLight.size() > 0 && lightGroup.size() > 0) {
            LampPlainProgramActivity.startActivity(this, true, normalLight, null, lightGroup, mBaseId, "4");
        } else if (adjustLight.size() > 0 && lightGroup.size() > 0) {
            LampAdjustProgramActivity.startActivity(this, true, adjustLight, lightGroup, mBaseId, "6", null);
        } else if (normalLight.size() > 0) {
            LampPlainProgramActivity.startActivity(this, true, normalLight, null, null, mBaseId, "-1");
        } else if (adjustLight.size() > 0) {
            LampAdjustProgramActivity.startActivity(this, true, adjustLight, null, mBaseId, "-1", null);
        } else if (lightGroup.size() > 0) {
            LampGroupAndControllerProgramActivity.startActivity(this, true, lightGroup, mBaseId, "-1", null);
        } else {
            // Nothing checked: leave multi-select mode. When something is checked the button keeps
            // "完成" while the program screen opens.
            moveSelect.setText("多选");
            initAdapter(false);
        }

        LogUtil.error(normalLight.size() + "=普通 " + lightGroup.size() + "=组 " + adjustLight.size() + "=可调 ");
    }

    /**
     * Each response rebuilds the left list, replaces the stored response and shows its lights. The
     * current scene is then removed from the stored scene list before the user can open that
     * category.
     */
    @Override
    public void requestSceneDeviceConfigSuccess(DeviceTypeAllVo vo) {
        try {
            initLeftAdapter();
            mDeviceTypeAllVo = vo;
            deviceInfoVoList.clear();
            // The right list is refreshed through the existing adapter rather than rebuilt, so the
            // current checkbox mode is kept.
            deviceInfoVoList.addAll(mDeviceTypeAllVo.getLight());
            if (deviceInfoVoList.size() > 0) {
                llHead.setVisibility(View.VISIBLE);
            } else {
                llHead.setVisibility(View.GONE);
            }

            sonAdapter.notifyDataSetChanged();

            // Hide the scene being configured from the selectable scenes
            if (mDeviceTypeAllVo.getScene() != null) {
                List<DeviceTypeAllVo.DeviceInfoVo> sceneList = mDeviceTypeAllVo.getScene();
                for (int i = 0; i < sceneList.size(); i++) {
                    List<DeviceTypeAllVo.DevicesVo> devices = sceneList.get(i).getDevices();
                    if (devices!=null&&devices.size()>0){
                        for (int j = 0; j < devices.size(); j++) {
                            DeviceTypeAllVo.DevicesVo devicesVo = devices.get(j);
                            if (devicesVo.getUuid().equals(scene_id)){
                                // Only the first device whose uuid equals scene_id is removed. The
                                // method then returns at once, which also avoids going on with the
                                // loop after the list has shrunk.
                                devices.remove(j);
                                return;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void requestSceneDeviceConfigFail(String errorMsg) {
        ToastUtils.show(errorMsg);
    }

    /**
     * Rooms and tabs are appended in the same order, so the tab at position i shows mRoomListMap
     * entry i.
     */
    @Override
    public void requestListHavePermissionRoomSuccess(List<HashMap<String, String>> list) {
        mRoomListMap.clear();
        mRoomListMap.addAll(list);
        for (int i = 0; i < mRoomListMap.size(); i++) {
            tabRoom.addTab(tabRoom.newTab());
            tabRoom.getTabAt(i).setText(mRoomListMap.get(i).get("roomName"));
        }
    }

    /**
     * Posting a SaveProgramVo, or a list of them, from elsewhere closes this screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void oEventBusData(SaveProgramVo column) {
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void oEventBusListData(List<SaveProgramVo> columns) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register in onCreate; without it EventBus would keep a reference to the
        // destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Selecting a different tab fires onTabSelected, which stores the index and reloads that
        // room's devices. Selecting the current tab reloads nothing.
        if (requestCode == 1001 && data != null) {
            index = data.getIntExtra("index", 0);
            tabRoom.getTabAt(index).select();
        }
    }
}
