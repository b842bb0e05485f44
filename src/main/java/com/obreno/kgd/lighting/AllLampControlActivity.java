/*
 * Shows a project's lighting devices as groups in a RecyclerView, with a preview made of an
 * ImageView picture for brightness and a TextView background used as a colour swatch. initData
 * reads ids from AppPreferences and runs one of two loaders chosen by the stored version. Both
 * loaders keep only groups that have a device list, highlight the device at indexI/indexJ, draw
 * the preview and refill mList. Adapter callbacks record those indices, update the preview and
 * post a control request whose success reloads through initData. EventBus pushes patch matching
 * devices in place. Throughout, control_sub_state "0" means on and "1" means off.
 */
package com.obreno.kgd.lighting;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.obreno.kgd.BaseActivity;
import com.obreno.kgd.R;
import com.obreno.kgd.adapter.AllLampControlAdapter;
import com.obreno.kgd.adapter.AllLampControlOutsideAdapter;
import com.obreno.kgd.bean.AllLampControlBean;
import com.obreno.kgd.bean.CommonVo;
import com.obreno.kgd.bean.DqfResponse;
import com.obreno.kgd.bean.LightingsBean;
import com.obreno.kgd.callback.EncryptCallback;
import com.obreno.kgd.callback.JsonCallback;
import com.obreno.kgd.utils.OkGoUtil;
import com.obreno.kgd.utils.OnMultiClickListener;
import com.obreno.kgd.utils.PortUtils;
import com.obreno.kgd.utils.recordingUtils.StringUtil;
import com.obreno.kgd.view.CommonToolbar;

import java.util.ArrayList;
import java.util.List;

import net.grandcentrix.tray.AppPreferences;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * The seek bar, switch and colour callbacks of the outside adapter's listener interface arrive
 * here, because onCreate registers this instance through the adapter class's static setter.
 */
public class AllLampControlActivity extends BaseActivity implements AllLampControlOutsideAdapter.toAllLampControlOutsideListener {

    /**
     * Ids re-read from AppPreferences on every initData. Any of them is null if never stored, and
     * they go into request parameters as read.
     */
    private String mProject_id, mRoom_id, mEmployee_name, mEmployee_id;
    private RecyclerView mRecyclerView;
    private LinearLayoutManager mLayoutManager;
    private AllLampControlAdapter mAdapter;
    /**
     * Backing list given to the adapter in initAdapter. It is only cleared and refilled in place,
     * never reassigned, so the adapter always holds the same instance.
     */
    private List<AllLampControlBean.ReBean> mList = new ArrayList<>();

    /**
     * Its GradientDrawable background is the colour swatch: alpha 0 hides it and alpha 255 shows
     * it fully.
     */
    private TextView mId_tv;
    /**
     * Preview picture: lc_lights_off for off, lc_light1 to lc_light10 by brightness.
     */
    private ImageView mLc_light;
    private int mPositionItem;
    private AppPreferences mPreferences;

    private PopupWindow mPopupWindow;
    /**
     * Captured from mId_tv in initView so the swatch colour can be changed without looking the
     * background up again.
     */
    private GradientDrawable mIdTvBackground;
    CommonToolbar commonToolbar;

    String version;


    /**
     * Group index (indexI) and device index (indexJ) of the device last acted on through a seek
     * bar, switch or colour callback. They survive reloads, so each loader re-highlights that
     * device; taps handled in initAdapter do not change them. Starting at 0,0 highlights the first
     * device of the first group on the first load. If the reloaded list is too short for either
     * index, no device is highlighted and the preview keeps its last look.
     */
    int indexI = 0;
    int indexJ = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_lamp_control);

        // Registered through a static method on the adapter class rather than on an adapter
        // instance.
        AllLampControlOutsideAdapter.setAllLampControlOutsideListener(this);
        mPreferences = new AppPreferences(AllLampControlActivity.this);

        mPopupWindow = new PopupWindow(AllLampControlActivity.this);
        // initView must run before initData: the load callbacks use mAdapter, mId_tv and
        // mIdTvBackground, which initView creates, and initData needs mPreferences from the line
        // above.
        initView();
        initData();
    }

    /**
     * Runs on create, again after control requests succeed, and on the CommonVo reload event. Each
     * run re-reads the preferences and replaces the whole list.
     */
    private void initData() {
        mProject_id = mPreferences.getString("project_id", null);
        mRoom_id = mPreferences.getString("room_id", null);
        mEmployee_name = mPreferences.getString("employee_name", null);
        mEmployee_id = mPreferences.getString("employee_id", null);

        version = mPreferences.getString("version", "5.0.1");
        // compareVersion compares the dot-separated parts as numbers. With the default "5.0.1"
        // or with "5.0.2" the project-only request runs; "5.0.3" takes the
        // project-and-employee request.
        if (!StringUtil.compareVersion("5.0.2", version)) {
            // Encrypted POST that sends employee_id as well as project_id.
            toLightByProAndEmp();
        } else {
            // Plain GET keyed only by the project id.
            toLightByProjectId();
        }

    }

    /**
     * 获取灯控分组
     */
    private void toLightByProAndEmp() {
        String url = PortUtils.API_URL + PortUtils.POST_LIGHT_BY_PROJECT_EMP;
        HttpParams params = new HttpParams();
        params.put("project_id", mProject_id);
        params.put("employee_id", mEmployee_id);
        // The callback runs once the response arrives and rebuilds the group list from scratch.
        OkGoUtil.postEncrypt(url, AllLampControlActivity.this, params, new EncryptCallback<AllLampControlBean>() {
            @Override
            public void onSuccess(Response<AllLampControlBean> response) {
                try{
                    // A null body or null re list throws here or just below. The catch prints it,
                    // and mList is left as it was because it is only replaced at the end.
                    final AllLampControlBean bean = response.body();
                    // Code 1 is the only accepted result; any other code leaves the current list
                    // on screen.
                    if (bean.getCode() == 1) {
                        List<AllLampControlBean.ReBean> allLampControlList = new ArrayList<>();
                        // With an empty re list nothing is refilled, so the previous groups stay
                        // visible.
                        if (bean.getRe().size() > 0) {
                            for (int i = 0; i < bean.getRe().size(); i++) {
                                // Groups with a null deviceList are dropped, which lets the
                                // highlight loop below index deviceList without a null check.
                                if (bean.getRe().get(i).getDeviceList() != null) {
                                    allLampControlList.add(bean.getRe().get(i));
                                }
                            }
                            for (int i = 0; i < allLampControlList.size(); i++) {
                                // setIsBaseShow(1) is set on every kept group, and only in this
                                // loader.
                                allLampControlList.get(i).setIsBaseShow(1);
                                List<AllLampControlBean.ReBean.DeviceListBean> deviceList = allLampControlList.get(i).getDeviceList();
                                if (deviceList != null) {
                                    for (int j = 0; j < deviceList.size(); j++) {
                                        // A missing state is treated as "0" (on), so the later
                                        // equals calls made on the state never run on null.
                                        if (deviceList.get(j).getControl_sub_state() == null) {
                                            deviceList.get(j).setControl_sub_state("0");
                                        }
                                    }
                                }
                            }

                            // The nested loops amount to taking element indexI, then device
                            // indexJ, when both are in range; otherwise nothing is marked.
                            for (int i = 0; i < allLampControlList.size(); i++) {
                                if (i == indexI) {
                                    List<AllLampControlBean.ReBean.DeviceListBean> deviceList = allLampControlList.get(indexI).getDeviceList();
                                    for (int j = 0; j < deviceList.size(); j++) {
                                        if (j == indexJ) {
                                            deviceList.get(indexJ).setIsShow(1);

                                            if ("ADJUST_LIGHT".equals(deviceList.get(indexJ).getControl_sub_type()) ||
                                                    "BUS_POWER_ADJUST_SUB".equals(deviceList.get(indexJ).getControl_sub_type()) ||
                                                    "CLOWIRE_PANEL_DIMMING".equals(deviceList.get(indexJ).getControl_sub_type()) ||
                                                    "AllInOne_NETWORK_BUS_POWER_ADJUST_SUB".equals(deviceList.get(indexJ).getControl_sub_type()) ||
                                                    "AllInOne_LORA_BUS_POWER_ADJUST_SUB".equals(deviceList.get(indexJ).getControl_sub_type())) {
                                                // The two AllInOne types count as dimmable in this
                                                // path and set the swatch colour to white. In
                                                // toLightByProjectId they are also dimmable but
                                                // the swatch colour is left as it was.
                                                mIdTvBackground.setColor(Color.parseColor("#FFFFFF"));
                                                // State "1" shows the off picture. Otherwise the
                                                // picture follows intensity, so 45 gives lc_light5
                                                // through updateView.
                                                if ("1".equals(deviceList.get(indexJ).getControl_sub_state())) {
                                                    mLc_light.setBackgroundResource(R.mipmap.lc_lights_off);
                                                } else {
                                                    int intensity = deviceList.get(indexJ).getIntensity();
                                                    updateView(intensity);
                                                }
                                                // Dimmers never show the swatch; only light groups
                                                // do.
                                                mId_tv.getBackground().mutate().setAlpha(0);
                                            } else if ("LIGHT_GROUP".equals(deviceList.get(indexJ).getControl_sub_type())) {
                                                int r_channel = deviceList.get(indexJ).getR_channel();
                                                int g_channel = deviceList.get(indexJ).getG_channel();
                                                int b_channel = deviceList.get(indexJ).getB_channel();
                                                int w_channel = deviceList.get(indexJ).getW_channel();
                                                mLc_light.setBackgroundResource(R.mipmap.lc_lights_off);
                                                // When on ("0") the swatch shows the stored RGB;
                                                // when off it is painted black. It is shown fully
                                                // opaque either way.
                                                if (deviceList.get(indexJ).getControl_sub_state().equals("0")) {
                                                    mIdTvBackground.setColor(Color.rgb(r_channel, g_channel, b_channel));
                                                } else {
                                                    mIdTvBackground.setColor(Color.rgb(0, 0, 0));
                                                }
                                                mId_tv.getBackground().mutate().setAlpha(255);
                                            } else {
                                                // Plain switches ignore intensity: full-brightness
                                                // picture when on, off picture otherwise.
                                                mId_tv.getBackground().mutate().setAlpha(0);
                                                if ("0".equals(deviceList.get(indexJ).getControl_sub_state())) {
                                                    mLc_light.setBackgroundResource(R.mipmap.lc_light10);
                                                } else {
                                                    mLc_light.setBackgroundResource(R.mipmap.lc_lights_off);
                                                }

                                            }

                                        }
                                    }

                                }
                            }

                            // Refilling in place keeps the adapter bound to the same list;
                            // notifyDataSetChanged then rebinds every row.
                            mList.clear();
                            mList.addAll(allLampControlList);
                            mAdapter.notifyDataSetChanged();
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 获取分组
     */
    private void toLightByProjectId() {
        OkGoUtil.getOKGO(PortUtils.API_URL + PortUtils.GET_LIGHT_BY_PROJECT_ID + mProject_id + "/", AllLampControlActivity.this, 2, new JsonCallback<AllLampControlBean>() {
            @Override
            public void onSuccess(Response<AllLampControlBean> response) {
                try{
                    // Before any list work, this loader checks the HTTP status, a null body and a
                    // null re list; each failed check leaves mList unchanged.
                    if (response.code() == 200) {
                        if (response.body() == null) return;
                        AllLampControlBean bean = response.body();
                        if (bean.getCode() == 1) {
                            if (bean.getRe() != null && bean.getRe().size() > 0) {
                                List<AllLampControlBean.ReBean> allLampControlList = new ArrayList<>();
                                for (int i = 0; i < bean.getRe().size(); i++) {
                                    if (bean.getRe().get(i).getDeviceList() != null) {
                                        allLampControlList.add(bean.getRe().get(i));
                                    }
                                }
                                // Same null-state default as the other loader; setIsBaseShow is
                                // not touched here.
                                for (int i = 0; i < allLampControlList.size(); i++) {
                                    final List<AllLampControlBean.ReBean.DeviceListBean> deviceList = allLampControlList.get(i).getDeviceList();
                                    if (deviceList != null) {
                                        for (int j = 0; j < deviceList.size(); j++) {
                                            if (deviceList.get(j).getControl_sub_state() == null) {
                                                deviceList.get(j).setControl_sub_state("0");
                                            }
                                        }
                                    }
                                }
                                for (int i = 0; i < allLampControlList.size(); i++) {
                                    if (i == indexI) {
                                        final List<AllLampControlBean.ReBean.DeviceListBean> deviceList = allLampControlList.get(indexI).getDeviceList();
                                        // An empty device list at indexI leaves nothing
                                        // highlighted and the preview as it was.
                                        if (deviceList != null && deviceList.size() > 0) {
                                            for (int j = 0; j < deviceList.size(); j++) {
                                                if (j == indexJ) {
                                                    // isShow 1 is the only highlight the loader sets,
                                                    // and the preview below is drawn from this same
                                                    // device.
                                                    deviceList.get(indexJ).setIsShow(1);
                                                    // LIGHT_GROUP is tested first here, and a group is
                                                    // drawn the same way as in the other loader.
                                                    if ("LIGHT_GROUP".equals(deviceList.get(indexJ).getControl_sub_type())) {
                                                        int r_channel = deviceList.get(indexJ).getR_channel();
                                                        int g_channel = deviceList.get(indexJ).getG_channel();
                                                        int b_channel = deviceList.get(indexJ).getB_channel();
                                                        int w_channel = deviceList.get(indexJ).getW_channel();
                                                        mLc_light.setBackgroundResource(R.mipmap.lc_lights_off);
                                                        if (deviceList.get(indexJ).getControl_sub_state().equals("0")) {
                                                            mIdTvBackground.setColor(Color.rgb(r_channel, g_channel, b_channel));
                                                        } else {
                                                            mIdTvBackground.setColor(Color.rgb(0, 0, 0));
                                                        }
                                                        mId_tv.getBackground().mutate().setAlpha(255);
                                                    } else {
                                                        if ("ADJUST_LIGHT".equals(deviceList.get(indexJ).getControl_sub_type()) ||
                                                                "BUS_POWER_ADJUST_SUB".equals(deviceList.get(indexJ).getControl_sub_type()) ||
                                                                "CLOWIRE_PANEL_DIMMING".equals(deviceList.get(indexJ).getControl_sub_type()) ||
                                                                "AllInOne_NETWORK_BUS_POWER_ADJUST_SUB".equals(deviceList.get(indexJ).getControl_sub_type()) ||
                                                                "AllInOne_LORA_BUS_POWER_ADJUST_SUB".equals(deviceList.get(indexJ).getControl_sub_type())) {
                                                            mId_tv.getBackground().mutate().setAlpha(0);
                                                            if ("1".equals(deviceList.get(indexJ).getControl_sub_state())) {
                                                                mLc_light.setBackgroundResource(R.mipmap.lc_lights_off);
                                                            } else {
                                                                // Intensity 0 with state "0" still shows the off
                                                                // picture, since updateView maps 0 to lc_lights_off.
                                                                updateView(deviceList.get(indexJ).getIntensity());
                                                            }
                                                        } else {
                                                            mId_tv.getBackground().mutate().setAlpha(0);
                                                            if ("0".equals(deviceList.get(indexJ).getControl_sub_state())) {
                                                                mLc_light.setBackgroundResource(R.mipmap.lc_light10);
                                                            } else {
                                                                mLc_light.setBackgroundResource(R.mipmap.lc_lights_off);
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }

                                mList.clear();
                                mList.addAll(allLampControlList);
                                mAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Finds the preview views, prepares the swatch, then sets up the RecyclerView and its adapter.
     */
    private void initView() {
        commonToolbar=findViewById(R.id.common_toolbar);
        commonToolbar.getLlRightOne().setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                showSpeakPop();
            }
        });
        mId_tv = (TextView) findViewById(R.id.my_id_tv_all);
        mLc_light = (ImageView) findViewById(R.id.lc_light_all);
        // The cast requires the layout to give my_id_tv_all a GradientDrawable background; any
        // other drawable type throws ClassCastException.
        mIdTvBackground = (GradientDrawable) mId_tv.getBackground();
        // The swatch starts white but hidden at alpha 0 until a light group is drawn.
        mIdTvBackground.setColor(Color.parseColor("#FFFFFF"));
        mId_tv.getBackground().mutate().setAlpha(0);

        mRecyclerView = (RecyclerView) findViewById(R.id.all_lamp_control_review);
        initAdapter();
    }

    /**
     * The layout manager and adapter are created only once, but the item tap listener is set again
     * on every call.
     */
    private void initAdapter() {
        if (null == mLayoutManager) {
            mLayoutManager = new LinearLayoutManager(AllLampControlActivity.this);
            mRecyclerView.setLayoutManager(mLayoutManager);
        }
        if (mAdapter == null) {
            mAdapter = new AllLampControlAdapter(R.layout.all_lamp_control_outside_list_item, mList);
            mRecyclerView.setAdapter(mAdapter);
        }
        // Handles a tap on a device row: it marks that device as shown, clears isShow on the other
        // devices of the same group, and redraws the preview from the device's stored values.
        // indexI/indexJ are not updated, so the next reload highlights the last controlled device,
        // not the tapped one.
        mAdapter.setAllLampControlListener(new AllLampControlAdapter.toAllLampControlListener() {
            @Override
            public void onControlItemClickListener(int positionOutside, int position, AllLampControlBean.ReBean.DeviceListBean item) {
                try{
                    // A positionOutside that is out of range throws before anything changes; the
                    // catch prints it.
                    List<AllLampControlBean.ReBean.DeviceListBean> deviceList = mList.get(positionOutside).getDeviceList();
                    for (int j = 0; j < deviceList.size(); j++) {
                        if (j == position) {
                            deviceList.get(j).setIsShow(1);
                            if ("LIGHT_GROUP".equals(deviceList.get(j).getControl_sub_type())) {
                                int r_channel = deviceList.get(j).getR_channel();
                                int g_channel = deviceList.get(j).getG_channel();
                                int b_channel = deviceList.get(j).getB_channel();
                                int w_channel = deviceList.get(j).getW_channel();
                                // A light group with all four channels at 0 is stored as off
                                // ("1"), matching the rule toGroupControlDevice sends. Otherwise
                                // a group already stored as off keeps that state.
                                if (r_channel == 0 && g_channel == 0 && b_channel == 0 && w_channel == 0) {
                                    deviceList.get(j).setControl_sub_state("1");
                                } else if (!"1".equals(deviceList.get(j).getControl_sub_state())) {
                                    deviceList.get(j).setControl_sub_state("0");
                                }
                                mLc_light.setBackgroundResource(R.mipmap.lc_lights_off);
                                // Unlike the loaders, a tap paints the swatch with the stored RGB
                                // even when the group is off.
                                mIdTvBackground.setColor(Color.rgb(r_channel, g_channel, b_channel));
                                mId_tv.getBackground().mutate().setAlpha(255);
                            } else if ("ADJUST_LIGHT".equals(deviceList.get(j).getControl_sub_type()) ||
                                    "BUS_POWER_ADJUST_SUB".equals(deviceList.get(j).getControl_sub_type()) ||
                                    "CLOWIRE_PANEL_DIMMING".equals(deviceList.get(j).getControl_sub_type()) ||
                                    "AllInOne_NETWORK_BUS_POWER_ADJUST_SUB".equals(deviceList.get(j).getControl_sub_type()) ||
                                    "AllInOne_LORA_BUS_POWER_ADJUST_SUB".equals(deviceList.get(j).getControl_sub_type())) {
                                mId_tv.getBackground().mutate().setAlpha(0);
                                int intensity = deviceList.get(j).getIntensity();
                                if ("1".equals(deviceList.get(j).getControl_sub_state())) {
                                    mLc_light.setBackgroundResource(R.mipmap.lc_lights_off);
                                } else {
                                    updateView(intensity);
                                }
                            } else {
                                mId_tv.getBackground().mutate().setAlpha(0);
                                if ("0".equals(deviceList.get(j).getControl_sub_state())) {
                                    mLc_light.setBackgroundResource(R.mipmap.lc_light10);
                                } else {
                                    mLc_light.setBackgroundResource(R.mipmap.lc_lights_off);
                                }
                            }
                        } else {
                            // Devices of other groups keep whatever isShow they had.
                            deviceList.get(j).setIsShow(0);
                        }
                    }

                    // Rebinds only the tapped group's row, passing payload 2 to the adapter.
                    mAdapter.notifyItemChanged(positionOutside, 2);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Posts one dimmer or switch command. control_type is 1 with lightness 0 for an off action
     * (seek bar at 0 or switch off), and 0 otherwise (seek bar above 0, or switch on at 100).
     */
    private void toControlDevice(int intensity, final AllLampControlBean.ReBean.DeviceListBean item, int control_type) {
        String url = PortUtils.API_URL + PortUtils.CONTROL_DEVICE;
        HttpParams params = new HttpParams();
        params.put("master_id", item.getMaster_id());
        params.put("employee_name", mEmployee_name);
        params.put("project_id", mProject_id);
        params.put("device_id", item.getDevice_id());
        params.put("type_uuid", item.getControl_sub_type());
        params.put("button_id", item.getButton_id());
        params.put("control_type", control_type);//0 控制 1 灯的开光
        params.put("lightness", intensity);//灯光强度
        params.put("controller_id", item.getControl_sub_id());
        params.put("controller_name", item.getControl_sub_name());
        params.put("room_id", mRoom_id);

        // Any successful response reloads the list; the body's code is not checked here, unlike in
        // the light-group requests.
        OkGoUtil.postEncrypt(url, AllLampControlActivity.this, params, new EncryptCallback<DqfResponse>() {
            @Override
            public void onSuccess(Response<DqfResponse> response) {
                initData();
            }
        });
    }

    @Override
    public void onDestroy() {
        // Unregistration happens only here, so events still arrive and patch mList while the
        // activity is stopped.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs on every return to the foreground. The check avoids a second register call,
        // which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * MAIN runs this on the main thread, the same thread that refills the list on reload, and
     * the refresh helpers post their adapter notifications with runOnUiThread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusData(String data) {
        try {
            // TextUtils.isEmpty already covers null, so empty or missing messages return before
            // parsing. Malformed JSON throws and is printed by the catch.
            if (TextUtils.isEmpty(data) || data == null) return;
            JSONObject object = new JSONObject(data);
            if (!object.has("event_type")) return;
            // Events that arrive before the first load are dropped, not kept for later.
            if (mList == null || mList.size() == 0) return;
            // Every group is patched, so a device that matches in several groups is updated in
            // each of them.
            for (int i = 0; i < mList.size(); i++) {
                List<AllLampControlBean.ReBean.DeviceListBean> deviceList = mList.get(i).getDeviceList();
                // optInt yields 0 and optString an empty string for a missing field, so an
                // incomplete message usually matches no device.
                if ("control_light".equals(object.optString("event_type"))) {
                    String mMasterId = object.optString("master_id");
                    int mDeviceId = object.optInt("control_device_id");
                    String mButtonId = object.optString("subsetAddr");
                    int mLightness = object.optInt("setLightness");
                    String controlSubState = object.optString("state");
                    toRefreshViewData(mMasterId, deviceList, mDeviceId, mButtonId, mLightness, controlSubState);
                }
                // Here control_device_id is read as a string and matched against control_sub_id,
                // not against device_id.
                if ("control_light_group".equals(object.optString("event_type"))) {
                    String mMasterId = object.optString("master_id");//主板id
                    String controlDeviceId = object.optString("control_device_id");//设备id
                    int r_channel = object.optInt("r_channel");
                    int g_channel = object.optInt("g_channel");
                    int b_channel = object.optInt("b_channel");
                    int w_channel = object.optInt("w_channel");
                    String controlState = object.optString("control_state");//控制种类
                    String controlSubState = object.optString("control_sub_state");//0 开 1 关
                    toRefreshViewData(mMasterId, deviceList, controlDeviceId, r_channel, g_channel, b_channel, w_channel, controlState, controlSubState);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Seek bar moved on a dimmer: records the indices, sends the brightness, sets the stored state
     * and redraws the preview at once, without waiting for the reply. Progress 0 counts as off
     * ("1", control_type 1) and anything else as on. Intensity is not written to the item here; it
     * comes back with the reload.
     */
    @Override
    public void onItemSeekBarListener(int progress, AllLampControlBean.ReBean.DeviceListBean item, int positionItem, int positionOutside) {
        mId_tv.getBackground().mutate().setAlpha(0);
        indexI = positionOutside;
        indexJ = positionItem;
        if (progress == 0) {
            mList.get(positionOutside).getDeviceList().get(positionItem).setControl_sub_state("1");
            toControlDevice(progress, item, 1);
        } else {
            toControlDevice(progress, item, 0);
            mList.get(positionOutside).getDeviceList().get(positionItem).setControl_sub_state("0");
        }
        updateView(progress);
    }

    /**
     * Switch toggled: on sends intensity 100 and off sends 0. The item's state and intensity are
     * set to match before the reply arrives.
     */
    @Override
    public void onItemCheckedListener(boolean isChecked, AllLampControlBean.ReBean.DeviceListBean item, int positionItem, int positionOutside) {
        indexI = positionOutside;
        indexJ = positionItem;
        if (isChecked) {
            toControlDevice(100, item, 0);
            mLc_light.setBackgroundResource(R.mipmap.lc_light10);
            item.setControl_sub_state("0");
            item.setIntensity(100);
        } else {
            toControlDevice(0, item, 1);
            mLc_light.setBackgroundResource(R.mipmap.lc_lights_off);
            item.setControl_sub_state("1");
            item.setIntensity(0);
        }
        mId_tv.getBackground().mutate().setAlpha(0);
    }

    /**
     * Colour change on a light group. With controlState true the swatch shows the RGB fully
     * opaque. Otherwise only its alpha changes to w_channel and its colour stays, so w_channel
     * must lie in 0 to 255; for example, 128 gives a half-transparent swatch. The request then
     * goes out through toGroupControlDevice.
     */
    @Override
    public void setLightGroupProgress(int r_channel, int g_channel, int b_channel, int w_channel, AllLampControlBean.ReBean.DeviceListBean item, String controlType, int positionItem, boolean controlState, int positionOutside) {
        indexI = positionOutside;
        indexJ = positionItem;
        mLc_light.setBackgroundResource(R.mipmap.lc_lights_off);
        if (controlState) {//是否手动选择颜色
            mId_tv.getBackground().mutate().setAlpha(255);
            mIdTvBackground.setColor(Color.argb(255, r_channel, g_channel, b_channel));
        } else {
            mId_tv.getBackground().mutate().setAlpha(w_channel);
        }
        List<AllLampControlBean.ReBean.DeviceListBean> deviceList = mList.get(positionOutside).getDeviceList();
        toGroupControlDevice(r_channel, g_channel, b_channel, w_channel, item, controlType);

    }

    /**
     * Group switch: checked maps to "0" (on) and unchecked to "1". The swatch changes only after
     * the reply, in toGroupControlSwitchDevice.
     */
    @Override
    public void setLightSwitch(boolean isChecked, AllLampControlBean.ReBean.DeviceListBean item, int positionItem, int positionOutside) {
        indexI = positionOutside;
        indexJ = positionItem;
        if (isChecked) {
            toGroupControlSwitchDevice("0", item);//0开
        } else {
            toGroupControlSwitchDevice("1", item);
        }
    }

    /**
     * 控制开关
     */
    private void toGroupControlSwitchDevice(final String isChecked, final AllLampControlBean.ReBean.DeviceListBean item) {
        String url = PortUtils.API_URL + PortUtils.CONTROL_DEVICE;
        HttpParams params = new HttpParams();
        params.put("master_id", item.getMaster_id());
        params.put("employee_name", mEmployee_name);
        params.put("project_id", mProject_id);
        params.put("device_id", item.getDevice_id());
        params.put("type_uuid", item.getControl_sub_type());
        params.put("control_type", item.getControl_state());//控制种类
        // All four channels are sent as 0. On or off travels in control_sub_state, and
        // control_type repeats the item's stored control_state.
        params.put("r_channel", 0);
        params.put("g_channel", 0);
        params.put("b_channel", 0);
        params.put("w_channel", 0);
        params.put("control_sub_state", isChecked);//0开 1 关
        params.put("controller_id", item.getControl_sub_id());
        params.put("controller_name", item.getControl_sub_name());
        params.put("room_id", mRoom_id);
        // Posted with OkGo directly and tagged with this activity, rather than through
        // OkGoUtil.postEncrypt.
        OkGo.<LightingsBean>post(url).tag(this).params(params).execute(new EncryptCallback<LightingsBean>() {
            @Override
            public void onSuccess(Response<LightingsBean> response) {
                // The swatch is set from the item's stored channels before the result code is
                // checked, so it changes even when code is not 1. The reload follows only for code
                // 1.
                if (item.getControl_sub_type().equals("LIGHT_GROUP")) {
                    if (isChecked.equals("0")) {
                        mIdTvBackground.setColor(Color.rgb(item.getR_channel(), item.getG_channel(), item.getB_channel()));
                    } else {
                        mIdTvBackground.setColor(Color.rgb(0, 0, 0));
                    }
                    mId_tv.getBackground().mutate().setAlpha(255);
                }
                int code = response.body().getCode();
                if (code == 1) {
                    initData();
                }
            }
        });
    }

    /**
     * Maps brightness to one of eleven pictures: 0 is off, each band of ten up to 90 selects
     * lc_light1 to lc_light9, and anything above 90 selects lc_light10. For example, 10 gives
     * lc_light1, 11 gives lc_light2 and 100 gives lc_light10; negative values fall into the first
     * band.
     */
    public void updateView(int progress) {
        if (progress == 0) {
            mLc_light.setBackgroundResource(R.mipmap.lc_lights_off);
        } else {
            if (progress <= 10) {
                mLc_light.setBackgroundResource(R.mipmap.lc_light1);
            } else if (progress <= 20) {
                mLc_light.setBackgroundResource(R.mipmap.lc_light2);
            } else if (progress <= 30) {
                mLc_light.setBackgroundResource(R.mipmap.lc_light3);
            } else if (progress <= 40) {
                mLc_light.setBackgroundResource(R.mipmap.lc_light4);
            } else if (progress <= 50) {
                mLc_light.setBackgroundResource(R.mipmap.lc_light5);
            } else if (progress <= 60) {
                mLc_light.setBackgroundResource(R.mipmap.lc_light6);
            } else if (progress <= 70) {
                mLc_light.setBackgroundResource(R.mipmap.lc_light7);
            } else if (progress <= 80) {
                mLc_light.setBackgroundResource(R.mipmap.lc_light8);
            } else if (progress <= 90) {
                mLc_light.setBackgroundResource(R.mipmap.lc_light9);
            } else {
                mLc_light.setBackgroundResource(R.mipmap.lc_light10);
            }
        }
    }


    /**
     * 控制彩灯
     */
    private void toGroupControlDevice(int r_channel, int g_channel, int b_channel, int w_channel, AllLampControlBean.ReBean.DeviceListBean item, String controlType) {
        String url = PortUtils.API_URL + PortUtils.CONTROL_DEVICE;
        HttpParams params = new HttpParams();
        params.put("master_id", item.getMaster_id());
        params.put("employee_name", mEmployee_name);
        params.put("project_id", mProject_id);
        params.put("device_id", item.getDevice_id());
        params.put("type_uuid", item.getControl_sub_type());
        params.put("control_type", controlType);//控制种类
        params.put("r_channel", r_channel);
        params.put("g_channel", g_channel);
        params.put("b_channel", b_channel);
        params.put("w_channel", w_channel);

        // 0 开 1 关
        if (r_channel == 0 && g_channel == 0 && b_channel == 0 && w_channel == 0) {
            params.put("control_sub_state", "1");
        } else {
            params.put("control_sub_state", "0");
        }
        params.put("controller_id", item.getControl_sub_id());
        params.put("controller_name", item.getControl_sub_name());
        params.put("room_id", mRoom_id);
        OkGo.<LightingsBean>post(url).tag(this).params(params).execute(new EncryptCallback<LightingsBean>() {
            @Override
            public void onSuccess(Response<LightingsBean> response) {
                // Reloads only when the body's code is 1.
                int code = response.body().getCode();
                if (code == 1) {
                    initData();
                }
            }
        });
    }

    /**
     * 刷新彩灯状态
     */
    private void toRefreshViewData(String masterId, List<AllLampControlBean.ReBean.DeviceListBean> deviceList, String controlSubId, int r_channel, int g_channel, int b_channel, int w_channel, String controlState, String controlSubState) {
        // A device matches on type LIGHT_GROUP, master id and control_sub_id; its channels and
        // both states are then overwritten from the event. Each match triggers a full
        // notifyDataSetChanged, and the preview views are left untouched.
        for (int k = 0; k < deviceList.size(); k++) {
            // masterId comes from optString, so it is never null here.
            if ("LIGHT_GROUP".equals(deviceList.get(k).getControl_sub_type()) && masterId.equals(deviceList.get(k).getMaster_id())) {
                if (controlSubId.equals(deviceList.get(k).getControl_sub_id())) {
                    deviceList.get(k).setW_channel(w_channel);
                    deviceList.get(k).setR_channel(r_channel);
                    deviceList.get(k).setG_channel(g_channel);
                    deviceList.get(k).setB_channel(b_channel);
                    deviceList.get(k).setControl_state(controlState);
                    deviceList.get(k).setControl_sub_state(controlSubState);
                    // This runs on the main thread, so runOnUiThread executes the notification
                    // immediately.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mAdapter.notifyDataSetChanged();
                        }
                    });
                }
            }
        }
    }


    /**
     * 刷新灯光状态
     */
    private void toRefreshViewData(String masterId, List<AllLampControlBean.ReBean.DeviceListBean> deviceList, int deviceId, String buttonId, int intensity, String controlSubState) {
        try {
            // -1 means no button. An empty subsetAddr can never match, because both sides must
            // differ from -1.
            int mButtonId = -1;
            if (!TextUtils.isEmpty(buttonId)) {
                // A non-numeric subsetAddr throws NumberFormatException, which the catch below
                // prints, and no device is updated.
                mButtonId = Integer.parseInt(buttonId);
            }
            for (int k = 0; k < deviceList.size(); k++) {
                int mDeviceButtonId = deviceList.get(k).getButton_id();
                if (masterId.equals(deviceList.get(k).getMaster_id())) {
                    if (deviceId == deviceList.get(k).getDevice_id()) {
                        // Example: subsetAddr "3" with control_device_id 12 updates only the
                        // device under the same master whose device id is 12 and button id is 3,
                        // setting its state and intensity from the event.
                        if (mButtonId == mDeviceButtonId && mButtonId != -1 && mDeviceButtonId != -1) {
                            deviceList.get(k).setControl_sub_state(controlSubState);
                            deviceList.get(k).setIntensity(intensity);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mAdapter.notifyDataSetChanged();
                                }
                            });
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * A CommonVo whose data is "CreateReNameActivity" with code 1000 triggers a full reload; every
     * other CommonVo is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void oEventBusData(CommonVo vo) {
        if ("CreateReNameActivity".equals(vo.getData())) {
            if (vo.getCode() == 1000) {
                initData();
            }
        }
    }

}
