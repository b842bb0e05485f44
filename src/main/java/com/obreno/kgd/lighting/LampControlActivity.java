/*
 * Shows the lights of the room whose id is stored in preferences and lets the user dim, switch or
 * recolour each one, mirroring the selected light in a large lamp image and a colour swatch.
 * toLightByRoomId loads the list into mLampControlBeanList, the list the adapter was built over,
 * and marks one row selected through isShow. Adapter callbacks post control requests through
 * toControlDevice, toGroupControlDevice and toGroupControlSwitchDevice, and some of their
 * responses write back into the same list. EventBus string events patch matching rows, and a
 * rename event reloads the list. The code treats control_sub_state "0" as on and "1" as off.
 */
package com.obreno.kgd.lighting;

import android.content.Intent;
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

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hjq.toast.ToastUtils;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.util.XPopupUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.obreno.kgd.BaseActivity;
import com.obreno.kgd.R;
import com.obreno.kgd.adapter.LampControlAdapter;
import com.obreno.kgd.bean.CommonVo;
import com.obreno.kgd.bean.DqfResponse;
import com.obreno.kgd.bean.LampControlBean;
import com.obreno.kgd.bean.LightingsBean;
import com.obreno.kgd.callback.EncryptCallback;
import com.obreno.kgd.callback.JsonCallback;
import com.obreno.kgd.home.CreateReNameActivity;
import com.obreno.kgd.home.HomeRoomListActivity;
import com.obreno.kgd.utils.Constant;
import com.obreno.kgd.utils.OkGoUtil;
import com.obreno.kgd.utils.OnMultiAdapterClickListener;
import com.obreno.kgd.utils.OnMultiClickListener;
import com.obreno.kgd.utils.PortUtils;
import com.obreno.kgd.utils.recordingUtils.StringUtil;
import com.obreno.kgd.view.CommonToolbar;
import com.obreno.kgd.view.CustomReNamePopup;

import java.net.ConnectException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import net.grandcentrix.tray.AppPreferences;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 亮度调节
 */
public class LampControlActivity extends BaseActivity implements CustomReNamePopup.OnPopupItemClickListener{
    private LampControlActivity mActivity;
    CommonToolbar commonToolbar;
    private AppPreferences mPreferences;
    private TextView mId_tv;
    private ImageView mLc_light;
    private RecyclerView mLc_review;
    /**
     * Filled in place by toLightByRoomId and edited by every callback and event handler. The row
     * with isShow 1 is the one shown in the lamp image and swatch.
     */
    private List<LampControlBean.ReBean> mLampControlBeanList = new ArrayList<>();
    private String mRoom_id;
    private String mEmployee_name;
    private String mProject_id;
    private LampControlAdapter mAdapter;
    private LinearLayoutManager mLayoutManager;
    /**
     * The same drawable object as mId_tv's background. It is recoloured for LIGHT_GROUP rows and
     * hidden, through alpha 0, for other rows.
     */
    private GradientDrawable mIdTvBackground;
    /**
     * Written only from a toGroupControlDevice response, with the control_sub_state the server
     * returned.
     */
    private String mControl_sub_state;
    /**
     * Created in onCreate and handed to the adapter once, when the adapter is built.
     */
    private PopupWindow mPopupWindow;
    /**
     * The rename popup from the last long press. onItemReNameClick dismisses it after opening the
     * rename screen.
     */
    BasePopupView basePopupView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lamp_control);
        mActivity = this;
        // Must be set before initView, which reads globalTitle from it, and before initData, which
        // reads the room, employee and project ids.
        mPreferences = new AppPreferences(this);
        mPopupWindow = new PopupWindow(this);
        // Views and the adapter must exist before initData, because the list callback writes to
        // mLc_light, mIdTvBackground and mAdapter.
        initView();
        initData();
    }

    private void initView() {
        commonToolbar = (CommonToolbar) findViewById(R.id.common_toolbar);
        // Tapping the title opens the room list and finishes this screen, so the user does not
        // come back to it with Back.
        commonToolbar.getLlTitle().setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                Intent intent = new Intent(LampControlActivity.this, HomeRoomListActivity.class);
                startActivity(intent);
                finish();
            }
        });
        // Without a stored globalTitle, the toolbar keeps the title from its layout.
        String globalTitle = mPreferences.getString("globalTitle", null);
        if (globalTitle != null) {
            commonToolbar.getTvTitle().setText(globalTitle);
        }
        commonToolbar.getLlRightText().setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                Intent intent = new Intent(LampControlActivity.this,AllLampControlActivity.class);
                startActivity(intent);
            }
        });

        mId_tv = (TextView) findViewById(R.id.my_id_tv);
        mLc_light = (ImageView) findViewById(R.id.lc_light);
        mLc_review = (RecyclerView) findViewById(R.id.lc_review);
        // The cast requires my_id_tv's background in activity_lamp_control to be a
        // GradientDrawable; any other drawable throws ClassCastException here.
        mIdTvBackground = (GradientDrawable) mId_tv.getBackground();
        LampControlReViewAdapter();


    }

    /**
     * Builds the list view once and wires the adapter callbacks. Each callback updates
     * mLampControlBeanList first and then sends the matching control request.
     */
    private void LampControlReViewAdapter() {
        // The null checks keep a repeated call from creating a second layout manager or adapter.
        // The listeners below are set again on every call.
        if (mLayoutManager == null) {
            mLayoutManager = new LinearLayoutManager(mActivity);
            mLayoutManager.setOrientation(RecyclerView.VERTICAL);
            mLc_review.setLayoutManager(mLayoutManager);
        }

        if (mAdapter == null) {
            mAdapter = new LampControlAdapter(R.layout.lamp_control_item_layout, mLampControlBeanList);
            mLc_review.setAdapter(mAdapter);
            mAdapter.setPopupWindow(mPopupWindow);
        }

        // Selecting a row puts it into the preview area. The lamp image and swatch are chosen by
        // control_sub_type, and every other row gets isShow 0.
        mAdapter.setOnItemClickListener(new OnMultiAdapterClickListener() {
            @Override
            public void onMultiClick(BaseQuickAdapter adapter, View view, int position) {

                for (int i = 0; i < mLampControlBeanList.size(); i++) {
                    if (i == position) {
                        // Tapping the row that is already selected changes nothing and skips the
                        // adapter update.
                        if (mLampControlBeanList.get(i).getIsShow() == 1) {
                            return;
                        }
                        mLampControlBeanList.get(i).setIsShow(1);


                        // Group lights are shown by colour. The lamp image goes to its off
                        // picture, and the swatch shows the stored RGB, or black when the group is
                        // off.
                        if ("LIGHT_GROUP".equals(mLampControlBeanList.get(i).getControl_sub_type())) {
                            int r_channel = mLampControlBeanList.get(i).getR_channel();
                            int g_channel = mLampControlBeanList.get(i).getG_channel();
                            int b_channel = mLampControlBeanList.get(i).getB_channel();
                            mLc_light.setBackgroundResource(R.mipmap.lc_lights_off);
                            // control_sub_state is never null here, because toLightByRoomId
                            // replaces null with "0" before any row reaches the list.
                            if (mLampControlBeanList.get(i).getControl_sub_state().equals("0")) {
                                mIdTvBackground.setColor(Color.rgb(r_channel, g_channel, b_channel));
                            } else {
                                mIdTvBackground.setColor(Color.rgb(0, 0, 0));
                            }
                            // mutate() keeps the alpha change on this view's drawable instead of
                            // on state shared with other users of the same resource. Alpha 255
                            // makes the swatch fully visible.
                            mId_tv.getBackground().mutate().setAlpha(255);

                        } else if ("ADJUST_LIGHT".equals(mLampControlBeanList.get(i).getControl_sub_type())
                                || "BUS_POWER_ADJUST_SUB".equals(mLampControlBeanList.get(i).getControl_sub_type())
                                || "CLOWIRE_PANEL_DIMMING".equals(mLampControlBeanList.get(i).getControl_sub_type())
                                || "AllInOne_NETWORK_BUS_POWER_ADJUST_SUB".equals(mLampControlBeanList.get(i).getControl_sub_type())
                                || "AllInOne_LORA_BUS_POWER_ADJUST_SUB".equals(mLampControlBeanList.get(i).getControl_sub_type())
                        ) {
                            // Dimmable types show the brightness step from the stored intensity,
                            // or the off picture when the state is "1". The swatch is hidden.
                            int intensity = mLampControlBeanList.get(i).getIntensity();
                            String control_sub_state = mLampControlBeanList.get(i).getControl_sub_state();
                            if ("1".equals(control_sub_state)) {
                                mLc_light.setBackgroundResource(R.mipmap.lc_lights_off);
                            } else {
                                updateView(intensity);
                            }
                            mId_tv.getBackground().mutate().setAlpha(0);
                        } else {
                            // Any other type is treated as plain on/off: state "0" shows the
                            // brightest picture (lc_light10), anything else shows the off picture,
                            // and the swatch is hidden.
                            mId_tv.getBackground().mutate().setAlpha(0);
                            String control_sub_state = mLampControlBeanList.get(i).getControl_sub_state();
                            if ("0".equals(control_sub_state)) {

                                mLc_light.setBackgroundResource(R.mipmap.lc_light10);
                            } else {

                                mLc_light.setBackgroundResource(R.mipmap.lc_lights_off);
                            }

                        }
                    } else {
                        mLampControlBeanList.get(i).setIsShow(0);
                    }
                }
                // Only the tapped row is re-bound here. Rows whose isShow dropped to 0 are left to
                // the adapter.
                mAdapter.updateChangedItemBean(position, mLampControlBeanList.get(position));
            }
        });
        mAdapter.setOnItemChangeListener(new LampControlAdapter.OnItemChangeListener() {
            @Override
            public void onItemSeekBarListener(int progress, LampControlBean.ReBean reBean, int checkedPosition) {

                mId_tv.getBackground().mutate().setAlpha(0);

                // A slider at 0 is sent as an off command (control_type 1) and marks the row "1".
                // Any other value is sent as on (control_type 0) with that lightness, and marks
                // the row "0".
                if (progress == 0) {
                    mLampControlBeanList.get(checkedPosition).setControl_sub_state("1");
                    // index -1 tells toControlDevice not to reload the list when the request
                    // succeeds, because the row was already updated locally.
                    toControlDevice(progress, reBean, 1, -1);
                } else {
                    toControlDevice(progress, reBean, 0, -1);
                    mLampControlBeanList.get(checkedPosition).setControl_sub_state("0");
                }
                updateView(progress);

                // The slid row becomes the selected row and keeps the new intensity, so a later
                // tap on it shows the same brightness step.
                for (int i = 0; i < mLampControlBeanList.size(); i++) {
                    if (i == checkedPosition) {
                        mLampControlBeanList.get(i).setIsShow(1);
                        mLampControlBeanList.get(i).setIntensity(progress);
                    } else {
                        mLampControlBeanList.get(i).setIsShow(0);
                    }
                }

                mAdapter.updateChangedItemBean(checkedPosition, mLampControlBeanList.get(checkedPosition));
            }

            @Override
            public void onItemCheckedListener(boolean checked, LampControlBean.ReBean reBean, int checkPosition) {
                // The toggle sends full brightness (100) for on and 0 for off. It passes the row
                // position, so a successful request reloads the list with that row selected.
                if (checked) {
                    toControlDevice(100, reBean, 0, checkPosition);
                } else {
                    toControlDevice(0, reBean, 1, checkPosition);
                }
            }

            @Override
            public void setLightGroupProgress(int r, int g, int b, int w, LampControlBean.ReBean reBean, String control_state, int checkedPosition,
                                              boolean checked_bottom) {
                // checked_bottom shows the RGB colour at full opacity. Otherwise only the swatch
                // opacity changes, with w used as the alpha, which Drawable.setAlpha reads in the
                // range 0 to 255.
                if (checked_bottom) {
                    mId_tv.getBackground().mutate().setAlpha(255);
                    mIdTvBackground.setColor(Color.rgb(r, g, b));
                } else {
                    mId_tv.getBackground().mutate().setAlpha(w);
                }

                for (int i = 0; i < mLampControlBeanList.size(); i++) {
                    if (i == checkedPosition) {
                        mLampControlBeanList.get(i).setIsShow(1);
                    } else {
                        mLampControlBeanList.get(i).setIsShow(0);
                    }

                }

                // The row's channel values are not stored here. They are copied from the server
                // response in toGroupControlDevice.
                toGroupControlDevice(r, g, b, w, reBean, control_state);

            }

            @Override
            public void setLightSwitch(boolean isChecked, LampControlBean.ReBean reBean, int chechedPosition) {

                // A checked switch maps to state "0" (on) and an unchecked one to "1" (off). The
                // new state is stored on the row before the request is sent.
                String i = 1 + "";
                if (isChecked) {
                    i = 0 + "";
                }

                for (int j = 0; j < mLampControlBeanList.size(); j++) {
                    if (j == chechedPosition) {
                        mLampControlBeanList.get(j).setControl_sub_state(i);
                        mLampControlBeanList.get(j).setIsShow(1);
                    } else {
                        mLampControlBeanList.get(j).setIsShow(0);
                    }

                }
                toGroupControlSwitchDevice(i + "", reBean);

            }
        });

        // The rename popup opens only when StringUtil.compareVersion returns true for the server
        // version against Constant.mVersion600. Otherwise the long press does nothing here.
        mAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {

                if (StringUtil.compareVersion(getServiceVersion(), Constant.mVersion600)) {
                    basePopupView = new XPopup.Builder(LampControlActivity .this)
                            .isDestroyOnDismiss(true) //对于只使用一次的弹窗，推荐设置这个
                            .atView(view) //设置PopupType为AttachView
                            .hasShadowBg(false) // 去掉半透明背景
                            .isCenterHorizontal(true)
                            .asCustom(new CustomReNamePopup(LampControlActivity.this,position,0,LampControlActivity.this)
                                    .setArrowWidth(XPopupUtils.dp2px(LampControlActivity.this,5f))
                                    .setArrowHeight(XPopupUtils.dp2px(LampControlActivity.this,5f))
                            ).show();
                }
                // Returning false reports the long press as not consumed to BaseQuickAdapter.
                return false;

            }
        });
    }

    /**
     * Sends an on/off command for a group light, with state i, to the same CONTROL_DEVICE endpoint
     * that the other commands use. The response then restores the group's colour and state from
     * what the server reports.
     */
    private void toGroupControlSwitchDevice(String i, LampControlBean.ReBean reBean) {
        HttpParams params = new HttpParams();
        params.put("master_id", reBean.getMaster_id());
        params.put("employee_name", mEmployee_name);
        params.put("project_id", mProject_id);
        params.put("device_id", reBean.getDevice_id());
        params.put("type_uuid", reBean.getControl_sub_type());
        params.put("control_type", reBean.getControl_state());
        // All four channels are sent as 0. For a switch command the colour comes back from the
        // server in the response, not from these values.
        params.put("r_channel", 0);
        params.put("g_channel", 0);
        params.put("b_channel", 0);
        params.put("w_channel", 0);
        params.put("control_sub_state", i);
        params.put("controller_id", reBean.getControl_sub_id());
        params.put("controller_name", reBean.getControl_sub_name());
        params.put("room_id", mRoom_id);
        OkGo.<LightingsBean>post(PortUtils.API_URL + PortUtils.CONTROL_DEVICE)
                .tag(this)
                .params(params)
                .execute(new EncryptCallback<LightingsBean>() {
                    @Override
                    public void onSuccess(Response<LightingsBean> response) {
                        try {
                            // Any code other than 1 leaves the list and preview unchanged.
                            if (response.body().getCode() == 1) {
                                String control_sub_type = response.body().getRe().getControl_sub_type();
                                String master_id = response.body().getRe().getMaster_id();
                                String control_sub_id = response.body().getRe().getControl_sub_id();

                                if ("LIGHT_GROUP".equals(control_sub_type)) {
                                    for (int j = 0; j < mLampControlBeanList.size(); j++) {
                                        if ("LIGHT_GROUP".equals(mLampControlBeanList.get(j).getControl_sub_type())) {
                                            // A row matches only when both master_id and
                                            // control_sub_id equal the response's values. That row
                                            // is marked selected, and its channels and state are
                                            // overwritten.
                                            if (master_id.equals(mLampControlBeanList.get(j).getMaster_id()) && control_sub_id.equals(mLampControlBeanList.get(j).getControl_sub_id())) {

                                                mLc_light.setBackgroundResource(R.mipmap.lc_lights_off);
                                                mLampControlBeanList.get(j).setIsShow(1);
                                                mLampControlBeanList.get(j).setR_channel(response.body().getRe().getR_channel());
                                                mLampControlBeanList.get(j).setG_channel(response.body().getRe().getG_channel());
                                                mLampControlBeanList.get(j).setB_channel(response.body().getRe().getB_channel());
                                                mLampControlBeanList.get(j).setW_channel(response.body().getRe().getW_channel());
                                                mLampControlBeanList.get(j).setControl_sub_state(response.body().getRe().getControl_sub_state());

                                                // Same rule as on tap: state "0" paints the returned
                                                // RGB, and any other state paints black.
                                                if (response.body().getRe().getControl_sub_state().equals("0")) {
                                                    mIdTvBackground.setColor(Color.rgb(response.body().getRe().getR_channel(), response.body().getRe().getG_channel(), response.body().getRe().getB_channel()));
                                                } else {
                                                    mIdTvBackground.setColor(Color.rgb(0, 0, 0));
                                                }
                                                mId_tv.getBackground().mutate().setAlpha(255);

                                            }
                                        }
                                        // This call sits outside the type and id checks, so every
                                        // row in the list is re-bound with payload 1, not only the
                                        // matching group.
                                        mAdapter.notifyItemChanged(j, 1);
                                    }
                                }
                            }
                        } catch (Exception e) {
                            // Any exception in the response handling, for example a null body or
                            // re, is printed and the screen stays as it was.
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Maps a brightness value to one of eleven lamp pictures in steps of 10. For example, 0 shows
     * the off picture, 45 falls in the 41–50 band and shows lc_light5, and 95 shows lc_light10. A
     * negative value also lands on lc_light1, because it passes the `<= 10` test.
     */
    public void updateView(int intensity) {
        if (intensity == 0) {
            mLc_light.setBackgroundResource(R.mipmap.lc_lights_off);
        } else if (intensity <= 10) {
            mLc_light.setBackgroundResource(R.mipmap.lc_light1);
        } else if (intensity <= 20) {
            mLc_light.setBackgroundResource(R.mipmap.lc_light2);
        } else if (intensity <= 30) {
            mLc_light.setBackgroundResource(R.mipmap.lc_light3);
        } else if (intensity <= 40) {
            mLc_light.setBackgroundResource(R.mipmap.lc_light4);
        } else if (intensity <= 50) {
            mLc_light.setBackgroundResource(R.mipmap.lc_light5);
        } else if (intensity <= 60) {
            mLc_light.setBackgroundResource(R.mipmap.lc_light6);
        } else if (intensity <= 70) {
            mLc_light.setBackgroundResource(R.mipmap.lc_light7);
        } else if (intensity <= 80) {
            mLc_light.setBackgroundResource(R.mipmap.lc_light8);
        } else if (intensity <= 90) {
            mLc_light.setBackgroundResource(R.mipmap.lc_light9);
        } else {
            mLc_light.setBackgroundResource(R.mipmap.lc_light10);
        }
    }


    /**
     * Sends a brightness or on/off command for a single light. With index -1 nothing follows; any
     * other index reloads the room list and selects that row when the request succeeds.
     */
    private void toControlDevice(int intensity, LampControlBean.ReBean reBean, int control_type, int index) {

        String button_id = reBean.getButton_id();

        HttpParams params = new HttpParams();
        params.put("master_id", reBean.getMaster_id());
        params.put("employee_name", mEmployee_name);
        params.put("project_id", mProject_id);
        params.put("device_id", reBean.getDevice_id());
        params.put("button_id", button_id);
        // control_type is 0 for on and 1 for off, as chosen by the seek-bar and toggle callbacks.
        params.put("control_type", control_type);
        params.put("type_uuid", reBean.getControl_sub_type());
        params.put("lightness", intensity);
        params.put("controller_id", reBean.getControl_sub_id());
        params.put("controller_name", reBean.getControl_sub_name());
        params.put("room_id", mRoom_id);
        OkGo.<DqfResponse>post(PortUtils.API_URL + PortUtils.CONTROL_DEVICE)
                .tag(this)
                .params(params)
                .execute(new EncryptCallback<DqfResponse>() {
                    @Override
                    public void onSuccess(Response<DqfResponse> response) {
                        // On success, only the toggle path, which passes a real position,
                        // refreshes the whole list from the server.
                        if (index != -1) {
                            toLightByRoomId(index);
                        }
                    }


                });

    }

    /**
     * Sends a colour command for a group light and copies the channels and state the server
     * confirms back into the matching rows.
     */
    private void toGroupControlDevice(int r, int g, int b, int w, LampControlBean.ReBean reBean, String control_state) {

        HttpParams params = new HttpParams();
        params.put("master_id", reBean.getMaster_id());
        params.put("employee_name", mEmployee_name);
        params.put("project_id", mProject_id);
        params.put("device_id", reBean.getDevice_id());
        params.put("type_uuid", reBean.getControl_sub_type());
        params.put("control_type", control_state);
        params.put("r_channel", r);
        params.put("g_channel", g);
        params.put("b_channel", b);
        params.put("w_channel", w);
        // The state sent is derived from the channels. For example, r=g=b=w=0 sends "1" (off), and
        // r=255 with the others 0 sends "0" (on).
        if (r == 0 && g == 0 && b == 0 && w == 0) {
            params.put("control_sub_state", "1");
        } else {
            params.put("control_sub_state", "0");
        }
        params.put("controller_id", reBean.getControl_sub_id());
        params.put("controller_name", reBean.getControl_sub_name());
        params.put("room_id", mRoom_id);
        OkGo.<LightingsBean>post(PortUtils.API_URL + PortUtils.CONTROL_DEVICE)
                .tag(this)
                .params(params)
                .execute(new EncryptCallback<LightingsBean>() {
                    @Override
                    public void onSuccess(Response<LightingsBean> response) {
                        if (response.body().getCode() == 1) {
                            String control_sub_type = response.body().getRe().getControl_sub_type();
                            String master_id = response.body().getRe().getMaster_id();
                            String control_sub_id = response.body().getRe().getControl_sub_id();
                            // Kept in the field and also written to each matching row below.
                            mControl_sub_state = response.body().getRe().getControl_sub_state();

                            if ("LIGHT_GROUP".equals(control_sub_type)) {
                                for (int j = 0; j < mLampControlBeanList.size(); j++) {
                                    if ("LIGHT_GROUP".equals(mLampControlBeanList.get(j).getControl_sub_type())) {
                                        if (master_id.equals(mLampControlBeanList.get(j).getMaster_id()) && control_sub_id.equals(mLampControlBeanList.get(j).getControl_sub_id())) {
                                            mLc_light.setBackgroundResource(R.mipmap.lc_lights_off);
                                            mLampControlBeanList.get(j).setR_channel(response.body().getRe().getR_channel());
                                            mLampControlBeanList.get(j).setG_channel(response.body().getRe().getG_channel());
                                            mLampControlBeanList.get(j).setB_channel(response.body().getRe().getB_channel());
                                            mLampControlBeanList.get(j).setW_channel(response.body().getRe().getW_channel());
                                            mLampControlBeanList.get(j).setControl_sub_state(mControl_sub_state);

                                            // Unlike the switch response, only matching group rows
                                            // are re-bound, and the swatch is not repainted here.
                                            mAdapter.notifyItemChanged(j, 1);
                                        }
                                    }
                                }
                            }
                        }
                    }
                });
    }

    /**
     * All three ids may be null when the keys are absent. They are sent as they are with every
     * request, and mRoom_id also forms part of the list URL.
     */
    private void initData() {
        mRoom_id = mPreferences.getString("room_id", null);
        mEmployee_name = mPreferences.getString("employee_name", null);
        mProject_id = mPreferences.getString("project_id", null);
        // The first load selects row 0.
        toLightByRoomId(0);

    }

    /**
     * Fetches the room's lights and replaces the list. The row at index is marked selected and
     * drives the lamp image and swatch, the same way a tap does.
     */
    private void toLightByRoomId(int index) {

        OkGo.<LampControlBean>get(OkGoUtil.getUrl(PortUtils.API_URL + PortUtils.GET_LINGHT_BY_ROOM_ID + mRoom_id + "/", 2))
                .tag(this)
                .execute(new JsonCallback<LampControlBean>() {
                    @Override
                    public void onSuccess(Response<LampControlBean> response) {
                        try {
                            if (response.body() == null) {
                                return;
                            }
                            LampControlBean lampControl_bean = response.body();
                            if (lampControl_bean.getCode() == 1) {
                                // A null body, a code other than 1, or an empty list keeps the
                                // current list and preview unchanged.
                                if (lampControl_bean.getRe() != null && lampControl_bean.getRe().size() > 0) {
                                    List<LampControlBean.ReBean> re = lampControl_bean.getRe();
                                    mLampControlBeanList.clear();

                                    // Null states are normalised to "0" (on) before use, so the
                                    // `equals("0")` call in the group branch below cannot hit
                                    // null.
                                    for (int j = 0; j < re.size(); j++) {
                                        if (re.get(j).getControl_sub_state() == null) {
                                            re.get(j).setControl_sub_state("0");
                                        }
                                    }

                                    for (int i = 0; i < re.size(); i++) {

                                        // When index is not below the list size, no row is
                                        // selected and the preview keeps its previous look.
                                        if (i == index) {
                                            re.get(index).setIsShow(1);
                                            if ("LIGHT_GROUP".equals(re.get(index).getControl_sub_type())) {
                                                int r_channel = re.get(index).getR_channel();
                                                int g_channel = re.get(index).getG_channel();
                                                int b_channel = re.get(index).getB_channel();
                                                mLc_light.setBackgroundResource(R.mipmap.lc_lights_off);
                                                if (re.get(index).getControl_sub_state().equals("0")) {
                                                    mIdTvBackground.setColor(Color.rgb(r_channel, g_channel, b_channel));
                                                } else {
                                                    mIdTvBackground.setColor(Color.rgb(0, 0, 0));
                                                }
                                                mId_tv.getBackground().mutate().setAlpha(255);
                                            } else if ("ADJUST_LIGHT".equals(re.get(index).getControl_sub_type())
                                                    || "BUS_POWER_ADJUST_SUB".equals(re.get(index).getControl_sub_type())
                                                    || "CLOWIRE_PANEL_DIMMING".equals(re.get(index).getControl_sub_type())
                                                    || "AllInOne_NETWORK_BUS_POWER_ADJUST_SUB".equals(re.get(index).getControl_sub_type())
                                                    || "AllInOne_LORA_BUS_POWER_ADJUST_SUB".equals(re.get(index).getControl_sub_type())
                                            ) {
                                                String control_sub_state = re.get(index).getControl_sub_state();
                                                if ("1".equals(control_sub_state)) {
                                                    mLc_light.setBackgroundResource(R.mipmap.lc_lights_off);
                                                } else {
                                                    updateView(re.get(index).getIntensity());
                                                }
                                                mId_tv.getBackground().mutate().setAlpha(0);
                                            } else {
                                                mId_tv.getBackground().mutate().setAlpha(0);
                                                // Reads re.get(i), which is the same row as
                                                // re.get(index), because this branch only runs when
                                                // i == index.
                                                String control_sub_state = re.get(i).getControl_sub_state();
                                                if ("0".equals(control_sub_state)) {

                                                    mLc_light.setBackgroundResource(R.mipmap.lc_light10);
                                                } else {

                                                    mLc_light.setBackgroundResource(R.mipmap.lc_lights_off);
                                                }

                                            }
                                        }

                                    }

                                    // The list is cleared and refilled in place rather than
                                    // replaced, because the adapter was constructed with this same
                                    // list object.
                                    mLampControlBeanList.addAll(re);

                                    mAdapter.toSmu(mLampControlBeanList.size());
                                    mAdapter.notifyDataSetChanged();

                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<LampControlBean> response) {
                        // Network failures hide the progress indicator through hideGo. Only
                        // unknown-host and connection errors produce a toast.
                        super.onError(response);

                        try {
                            hideGo();
                            Throwable exception = response.getException();
                            if (null != exception) {
                                exception.getStackTrace();
                            }
                            if (exception instanceof UnknownHostException || exception instanceof ConnectException) {
                                ToastUtils.show("网络连接失败，请连接网络！");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                });
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in onStart. The screen keeps receiving events while stopped
        // and stops only when destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs on every return to the foreground, so the check prevents a second
        // registration, which EventBus rejects.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);

        }
    }

    /**
     * Receives device state events as JSON strings and refreshes the matching list items.
     *
     * @param data
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusData(final String data) {
        // Runs on the main thread, like the list reload, and the refresh helpers notify the adapter
        // through runOnUiThread. Events that arrive before the first list load, or that lack
        // event_type, are dropped.
        if (data != null) {
            // Malformed JSON throws JSONException, which is printed, and the event is ignored.
            try {
                JSONObject jsonObject = new JSONObject(data);

                if (mLampControlBeanList == null || mLampControlBeanList.size() == 0) {
                    return;
                }
                if (!jsonObject.has("event_type")) {
                    return;
                }
                // For single lights, control_device_id is read as an int device id, subsetAddr as
                // the button id, setLightness as the intensity and state as the new
                // control_sub_state. optInt gives 0 for a missing key.
                if ("control_light".equals(jsonObject.optString("event_type"))) {
                    toRefreshViewData(jsonObject.optString("master_id"), jsonObject.optInt("control_device_id"), jsonObject.optString("subsetAddr"),
                            jsonObject.optInt("setLightness"), jsonObject.optString("state"));
                }

                // For groups, control_device_id is read as a string and matched against
                // control_sub_id. optString gives an empty string for a missing key, so no row
                // matches.
                if ("control_light_group".equals(jsonObject.optString("event_type"))) {
                    toRefreshViewData(jsonObject.optString("master_id"), jsonObject.optString("control_device_id"), jsonObject.optInt("r_channel"),
                            jsonObject.optInt("g_channel"), jsonObject.optInt("b_channel"), jsonObject.optInt("w_channel"), jsonObject.optString("control_state"),
                            jsonObject.optString("control_sub_state"));

                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Applies a group event to every LIGHT_GROUP row whose master_id and control_sub_id equal the
     * event's values. It copies all four channels and both states without changing the selection
     * or the preview.
     */
    private void toRefreshViewData(String masterId, String s, int r_channel, int g_channel, int b_channel, int w_channel, String control_state,
                                   String control_sub_state) {

        for (int i = 0; i < mLampControlBeanList.size(); i++) {
            if ("LIGHT_GROUP".equals(mLampControlBeanList.get(i).getControl_sub_type())) {
                if (masterId.equals(mLampControlBeanList.get(i).getMaster_id()) && s.equals(mLampControlBeanList.get(i).getControl_sub_id())) {
                    mLampControlBeanList.get(i).setW_channel(w_channel);
                    mLampControlBeanList.get(i).setR_channel(r_channel);
                    mLampControlBeanList.get(i).setG_channel(g_channel);
                    mLampControlBeanList.get(i).setB_channel(b_channel);
                    mLampControlBeanList.get(i).setControl_state(control_state);
                    mLampControlBeanList.get(i).setControl_sub_state(control_sub_state);
                    int finalI = i;
                    // The model is changed on the main thread, and the adapter is notified
                    // on the UI thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mAdapter.notifyItemChanged(finalI, 1);
                        }
                    });

                }
            }
        }
    }

    /**
     * Applies a single-light event to rows with the same master_id and device id and the same
     * numeric button id, updating the state and intensity.
     */
    private void toRefreshViewData(String masterId, int deviceId, String buttonId, int intensity, String control_sub_state) {
        try {
            int s;
            // An empty button id becomes -1. A non-numeric one makes parseInt throw, which ends
            // the scan for this event through the catch below.
            if (!TextUtils.isEmpty(buttonId)) {
                s = Integer.parseInt(buttonId);
            } else {
                s = -1;
            }

            for (int i = 0; i < mLampControlBeanList.size(); i++) {
                int lampControlButtonId;
                if (!TextUtils.isEmpty(mLampControlBeanList.get(i).getButton_id())) {
                    lampControlButtonId = Integer.parseInt(mLampControlBeanList.get(i).getButton_id());
                } else {
                    lampControlButtonId = -1;
                }
                if (masterId.equals(mLampControlBeanList.get(i).getMaster_id()) && deviceId == mLampControlBeanList.get(i).getDevice_id()) {
                    // Both ids must be present and equal. For example, event "3" against row
                    // button_id "3" updates the row, while both empty (-1 == -1) is skipped by the
                    // next check.
                    if (s == lampControlButtonId) {
                        if (s != -1 && lampControlButtonId != -1) {
                            mLampControlBeanList.get(i).setControl_sub_state(control_sub_state);
                            mLampControlBeanList.get(i).setIntensity(intensity);
                            int finalI = i;
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mAdapter.notifyItemChanged(finalI, 1);
                                }
                            });

                        }
                    }
                }
            }
        } catch (Exception e) {
            // Parsing or comparison failures are printed, and rows already updated earlier in the
            // scan keep their changes.
            e.printStackTrace();
        }
    }

    /**
     * Reloads the light list after a device has been renamed.
     *
     * @param data
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void oEventBusData(CommonVo data) {
        // Only an event with data "CreateReNameActivity" and code 1000 reloads, and the reload
        // selects row 0 again.
        if ("CreateReNameActivity".equals(data.getData()) && data.getCode() == 1000) {
           toLightByRoomId(0);
        }
    }


    /**
     * Called by the rename popup with the long-pressed position. It opens the rename screen for
     * that row's controller id, name and type; the resulting CommonVo event then triggers the
     * reload above.
     */
    @Override
    public void onItemReNameClick(View v, int checkedAdapterPosition) {
        try {
            LampControlBean.ReBean reBean = mLampControlBeanList.get(checkedAdapterPosition);
            CreateReNameActivity.startActivity(this, "" + reBean.getControl_sub_id(), reBean.getControl_sub_name(), reBean.getControl_sub_type());
            // basePopupView is the popup from the latest long press. If it is null, the exception
            // is caught and printed after the rename screen has already been started.
            basePopupView.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
