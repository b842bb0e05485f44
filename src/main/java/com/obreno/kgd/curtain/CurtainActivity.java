/*
 * Lists the curtains of the room whose id is stored in preferences under "room_id", sends open,
 * close or stop for a row, and updates rows when curtain state events arrive on EventBus. The
 * field mList is shared by the adapter and both event handlers: each successful load replaces its
 * contents, and state events edit it in place. A rename event triggers a fresh load.
 */
package com.obreno.kgd.curtain;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.obreno.kgd.BaseActivity;
import com.obreno.kgd.R;
import com.obreno.kgd.adapter.CurtainAdapter;
import com.obreno.kgd.bean.CommonVo;
import com.obreno.kgd.bean.CurtainBean;
import com.obreno.kgd.bean.DqfResponse;
import com.obreno.kgd.callback.EncryptCallback;
import com.obreno.kgd.callback.JsonCallback;
import com.obreno.kgd.utils.OkGoUtil;
import com.obreno.kgd.utils.OnMultiClickListener;
import com.obreno.kgd.utils.PortUtils;
import com.obreno.kgd.view.CommonToolbar;

import java.util.ArrayList;
import java.util.List;

import net.grandcentrix.tray.AppPreferences;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The screen the Home curtain tile opens: the curtains of the current room (CurtainAdapter, CurtainBean). Open,
 * close and stop go through controlDevice like AllCurtainActivity's; the right-hand text opens that screen.
 */
public class CurtainActivity extends BaseActivity {
    /**
     * Backing list handed to the adapter, so it is changed in place and followed by a notify call
     * rather than swapped for a new list.
     */
    private final List<CurtainBean.ReBean> mList = new ArrayList<>();
    private CurtainAdapter mAdapter;
    private AppPreferences mPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_curtain);
        mPreferences = new AppPreferences(this);
        CommonToolbar commonToolbar = findViewById(R.id.common_toolbar);
        // The title comes from the "globalTitle" preference, so it is null when none is stored.
        commonToolbar.setTitle(mPreferences.getString("globalTitle", null));
        commonToolbar.getLlRightText().setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                startActivity(new Intent(CurtainActivity.this, AllCurtainActivity.class));
            }
        });
        RecyclerView recyclerView = findViewById(R.id.curtain_review);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new CurtainAdapter(R.layout.curtain_item_layout, mList);
        recyclerView.setAdapter(mAdapter);
        // The same commands as AllCurtainItemAdapter: "0" open, "1" close, "2" stop.
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            // Any child view other than the open and close buttons is sent as stop.
            String controlType = view.getId() == R.id.curtain_item_open ? "0" : view.getId() == R.id.curtain_item_close ? "1" : "2";
            toControlDevice(mList.get(position), controlType);
        });
        toDeviceByRoomId();
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs again after every stop while unregistering happens only in onDestroy, so
        // the check prevents registering twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void toDeviceByRoomId() {
        // The room id and the curtain device type form part of the request path.
        String url = OkGoUtil.getUrl(PortUtils.API_URL + PortUtils.GET_DEVICE_BY_ROOM_ID + mPreferences.getString("room_id", null) + "/CONTROLLER_CURTAIN/", 2);
        OkGo.<CurtainBean>get(url).tag(this).execute(new JsonCallback<CurtainBean>() {
            @Override
            public void onSuccess(Response<CurtainBean> response) {
                // The list is replaced only for a body with code 1 and a non-null result; any
                // other response leaves the shown rows unchanged.
                if (response.body() != null && response.body().getCode() == 1 && response.body().getRe() != null) {
                    mList.clear();
                    mList.addAll(response.body().getRe());
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Sends the row's identifiers with the chosen command; the reply is not read.
     */
    private void toControlDevice(CurtainBean.ReBean bean, String controlType) {
        HttpParams params = new HttpParams();
        params.put("master_id", bean.getMaster_id());
        params.put("project_id", bean.getProject_id());
        params.put("device_id", bean.getDevice_id());
        params.put("control_type", controlType);
        params.put("control_range", bean.getControl_range());
        params.put("controller_id", bean.getController_id());
        params.put("controller_name", bean.getController_name());
        params.put("room_id", bean.getRoom_id());
        // The shown state changes when the gateway's control_curtain event arrives.
        OkGo.<DqfResponse>post(PortUtils.API_URL + PortUtils.CONTROL_DEVICE).tag(this).params(params).execute(new EncryptCallback<DqfResponse>() {
            @Override
            public void onSuccess(Response<DqfResponse> response) {
            }
        });
    }

    /**
     * POSTING delivers on whichever thread posted, so parsing happens there and the list and
     * adapter are touched only inside runOnUiThread.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onEventBusData(final String eventData) {
        // Receives every String posted on the bus; text that is not a JSON object ends in the
        // catch and is only printed.
        try {
            final JSONObject event = new JSONObject(eventData);
            if (!"control_curtain".equals(event.optString("event_type"))) return;
            runOnUiThread(() -> {
                // Every row whose master id and device id both match is updated, not just the
                // first; e.g. an event with device id 3 updates each row with that master id and
                // device id 3.
                for (int i = 0; i < mList.size(); i++) {
                    if (event.optString("master_id").equals(mList.get(i).getMaster_id())
                            && event.optInt("control_device_id") == mList.get(i).getDevice_id()) {
                        mList.get(i).setController_state(event.optInt("state"));
                        // Passes a payload so the adapter can rebind the row partially rather than
                        // in full.
                        mAdapter.notifyItemChanged(i, 1);
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /** A curtain renamed on the all-curtains screen shows its new name here too. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void oEventBusData(CommonVo commonVo) {
        // Reloads the whole list from the server when the rename screen reports code 1000.
        if ("CreateReNameActivity".equals(commonVo.getData()) && commonVo.getCode() == 1000) {
            toDeviceByRoomId();
        }
    }
}
