/*
 * Shows rooms as sections, each holding a grid of devices drawn by DeviceTypeSonsAdapter. The
 * visibility flag given to the constructor sets the mode for every grid. In selection mode a tap
 * toggles a device's check mark; otherwise a tap goes to startProgramActivity, which opens an
 * editor screen for the device or, for scenes, posts a SaveProgramVo over EventBus. The base id
 * passed in is forwarded to every screen and event.
 */
package com.obreno.kgd.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obreno.kgd.R;
import com.obreno.kgd.bean.DeviceTypeAllVo;
import com.obreno.kgd.bean.SaveProgramVo;
import com.obreno.kgd.home.IfTimeActivity;
import com.obreno.kgd.home.LampAdjustProgramActivity;
import com.obreno.kgd.home.LampGroupAndControllerProgramActivity;
import com.obreno.kgd.home.LampPlainProgramActivity;
import com.obreno.kgd.home.MusicProgramActivity;
import com.obreno.kgd.setting.DelayedSceneActivity;
import com.obreno.kgd.utils.Constant;
import com.obreno.kgd.utils.recordingUtils.StringUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class DeviceTypeSonAdapter extends BaseQuickAdapter<DeviceTypeAllVo.DeviceInfoVo, BaseViewHolder> {

    /**
     * True puts the grids in selection mode and makes their check icons visible.
     */
    boolean mIsVisibility;
    /**
     * Passed unchanged to each program screen and set as the baseId of posted scene events.
     */
    String mBaseId;
    /**
     * Selects 7 grid columns when true and 3 otherwise.
     */
    boolean isPad;

    public DeviceTypeSonAdapter(boolean isVisibility, int layoutResId, @Nullable List<DeviceTypeAllVo.DeviceInfoVo> data, String mLey, boolean pad) {
        super(layoutResId, data);
        mIsVisibility = isVisibility;
        mBaseId = mLey;
        isPad = pad;
    }

    @Override
    protected void convert(final BaseViewHolder helper, DeviceTypeAllVo.DeviceInfoVo item) {

        TextView tv = helper.getView(R.id.textView);

        RecyclerView rTypeName = helper.getView(R.id.re_type_name);

        LinearLayout lLayout = helper.getView(R.id.ll_bg);
        LinearLayout lLayout_null = helper.getView(R.id.ll_null_data_layout);
        // An empty or null room name hides the whole header row.
        if (TextUtils.isEmpty(item.getRoomName())) {
            lLayout.setVisibility(View.GONE);
        } else {
            lLayout.setVisibility(View.VISIBLE);
            tv.setText(item.getRoomName());
        }

        // The empty-state layout is shown only when the room has no devices.
        if(item.getDevices().size() == 0) {
            lLayout_null.setVisibility(View.VISIBLE);
        }
        else {
            lLayout_null.setVisibility(View.GONE);
        }
        // Built on every bind over the room's device list, so the check toggles below change those
        // same device objects.
        DeviceTypeSonsAdapter deviceTypeSonsAdapter = new DeviceTypeSonsAdapter(mIsVisibility, R.layout.device_type_sons_item_layout, item.getDevices());
        if (isPad) {
            rTypeName.setLayoutManager(new GridLayoutManager(mContext, 7));
        } else {
            rTypeName.setLayoutManager(new GridLayoutManager(mContext, 3));
        }

        rTypeName.setAdapter(deviceTypeSonsAdapter);
        deviceTypeSonsAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position indexes the same device list that the nested adapter shows.
                DeviceTypeAllVo.DevicesVo typeAllVo = item.getDevices().get(position);
                if (mIsVisibility) {
                    if (typeAllVo.isCheck()) {
                        typeAllVo.setCheck(false);
                    } else {
                        typeAllVo.setCheck(true);
                    }
                    deviceTypeSonsAdapter.notifyDataSetChanged();
                } else {
                    startProgramActivity(typeAllVo);
                }
            }
        });
    }

    /**
     * The checks run in a fixed order and the first match wins: a name equal to "条件", then a name
     * containing "延时", then a type containing "LIGHT", "scene" or "YODAR". For example, a device
     * whose type contains "LIGHT" but is none of ODINARY_LIGHT, LIGHT_GROUP, LIGHT_CONTROLLER or
     * ADJUST_LIGHT enters the light branch and nothing happens. Any exception, such as a null name
     * or type or a context that is not an Activity, is caught and printed, and no screen opens.
     */
    public void startProgramActivity(DeviceTypeAllVo.DevicesVo devicesVo) {
        try {
            if (devicesVo.getName().equals("条件")) {
                IfTimeActivity.startActivity((Activity)mContext, true, mBaseId);
            } else if (devicesVo.getName().contains("延时")) {
                DelayedSceneActivity.startActivity((Activity)mContext, true, mBaseId);
            }else if (devicesVo.getType().contains("LIGHT")) {
                if (devicesVo.getType().equals("ODINARY_LIGHT")) {

                    LampPlainProgramActivity.startActivity((Activity)mContext, true, devicesVo,mBaseId);

                } else if (devicesVo.getType().equals("LIGHT_GROUP") || devicesVo.getType().equals("LIGHT_CONTROLLER")) {
                    LampGroupAndControllerProgramActivity.startActivity((Activity)mContext, true, devicesVo,mBaseId);

                } else if (devicesVo.getType().equals("ADJUST_LIGHT")) {

                    LampAdjustProgramActivity.startActivity((Activity)mContext, true, devicesVo,mBaseId);

                }
            } else if (devicesVo.getType().contains("scene")) {
                // Scenes open no screen: a record built from fixed code strings, the scene's uuid
                // and name, the base id and a new id from StringUtil.get32UUID is posted on the
                // default EventBus.
                SaveProgramVo saveProgramVo = new SaveProgramVo();
                saveProgramVo.setIs_condition("2");
                saveProgramVo.setScene_type("4");
                saveProgramVo.setDevice_type(devicesVo.getType());
                saveProgramVo.setRelationship_type("5");
                saveProgramVo.setRelationship_id(devicesVo.getUuid());
                saveProgramVo.setRelationship_name(devicesVo.getName());
                saveProgramVo.setBaseId(mBaseId);
                saveProgramVo.setScene_device_id(StringUtil.get32UUID());
                // The command text joins the room name, the fixed scene label and the device name,
                // separated by Constant.SIGN.
                saveProgramVo.setScene_commond(devicesVo.getRoomName() + Constant.SIGN + "情景" + Constant.SIGN + devicesVo.getName());
                EventBus.getDefault().post(saveProgramVo);
            } else if (devicesVo.getType().contains("YODAR")) {
                MusicProgramActivity.startActivity((Activity)mContext, true, devicesVo,mBaseId);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
