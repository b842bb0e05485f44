/*
 * Lists the smart socket devices of the room stored in preferences and lets the user switch each
 * one, showing an empty-state group when the room has none. loadData re-reads room_id on every
 * call and fetches through getDeviceByRoomId, which replaces mList in place and then notifies the
 * adapter. Toggles come from the adapter's item change listener. Devices with a master_id go to
 * toControlDevice, which posts a control request and refetches after success. Devices without one
 * show a toast and refetch. The fragment registers itself with WebSocKetUtil as the wall plug
 * interface when its view is created.
 */
package com.obreno.kgd.safety.wallPlug;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.toast.ToastUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.obreno.kgd.APP;
import com.obreno.kgd.BaseLazyFragment;
import com.obreno.kgd.R;
import com.obreno.kgd.adapter.WallPlugRoomAdapter;
import com.obreno.kgd.bean.DqfResponse;
import com.obreno.kgd.bean.WallPlugRoomBean;
import com.obreno.kgd.callback.EncryptCallback;
import com.obreno.kgd.callback.JsonCallback;
import com.obreno.kgd.service.WebSocKetUtil;
import com.obreno.kgd.service.WebWallPlugInterface;
import com.obreno.kgd.utils.OkGoUtil;
import com.obreno.kgd.utils.PortUtils;

import java.util.ArrayList;
import java.util.List;

import net.grandcentrix.tray.AppPreferences;

public class WallPlugRoomFragment extends BaseLazyFragment implements WebWallPlugInterface {
    private View mView;
    private Context mContext;
    /**
     * Shared with the adapter by reference, so it is cleared and refilled rather than replaced.
     */
    private List<WallPlugRoomBean.ReBean> mList = new ArrayList<>();
    private WallPlugRoomAdapter mAdapter;
    private RecyclerView mRecyclerView;
    private LinearLayoutManager mLayoutManager;
    private AppPreferences mPreferences;
    /**
     * Re-read on each loadData, so a room picked elsewhere takes effect on the next load.
     */
    private String mRoom_id;
    private Group mGroup;

    @Override
    public void onAttach(Context context) {
        // Stored before super so onCreateView can inflate and build the layout manager with it.
        mContext = context;
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Same registration the all-rooms fragment makes in its onCreateView.
        WebSocKetUtil.setWebWallPlugInterface(this);
        mView = View.inflate(mContext, R.layout.wall_plug_room_fragment, null);
        initView();
        isVisble = true;
        return mView;
    }

    private void initView() {
        mRecyclerView = mView.findViewById(R.id.wall_plug_room_recycle_view);
        // Views shown only when the room has no devices. Their visibility is switched in
        // getDeviceByRoomId.
        mGroup=mView.findViewById(R.id.null_data_group);
        initAdapter();
    }

    private void initAdapter() {
        if (mLayoutManager == null) {
            mLayoutManager = new LinearLayoutManager(mContext);
            mRecyclerView.setLayoutManager(mLayoutManager);
        }

        if (mAdapter == null) {
            mAdapter = new WallPlugRoomAdapter(R.layout.wall_plug_room_itrm_layout, mList);
            mRecyclerView.setAdapter(mAdapter);
        }

        // Set on every initAdapter call, including when the adapter already existed, so each call
        // replaces the previous listener.
        mAdapter.setOnItemChangeListener(new WallPlugRoomAdapter.OnItemChangeListener() {
            @Override
            public void onItemSeekBarListener(WallPlugRoomBean.ReBean list, boolean isChecked) {
                // An empty master_id means the device is not linked to a gateway. No command is
                // sent for it.
                if (!TextUtils.isEmpty(list.getMaster_id())) {
                    toControlDevice(list, isChecked);
                }else {
                    ToastUtils.show("设备未连接到网关");
                    // Refetching redraws the toggled row from the server's list.
                    getDeviceByRoomId();
                }

            }
        });
    }

    /**
     * Builds the same form as the all-rooms fragment: ids taken from the item, control_type 0 when
     * checked and 1 when unchecked, posted to CONTROL_DEVICE.
     */
    private void toControlDevice(WallPlugRoomBean.ReBean list, boolean isChecked) {
        String url = PortUtils.API_URL + PortUtils.CONTROL_DEVICE;
        HttpParams params = new HttpParams();
        params.put("master_id",list.getMaster_id(),new boolean[0]);
        params.put("project_id",list.getProject_id(),new boolean[0]);
        params.put("device_id",list.getDevice_id(),new boolean[0]);
        if (isChecked) {
            params.put("control_type", 0,new boolean[0]);
        }else {
            params.put("control_type",1,new boolean[0]);
        }
        params.put("controller_id",list.getController_id(),new boolean[0]);
        params.put("controller_name",list.getController_name(),new boolean[0]);
        params.put("room_id",list.getRoom_id(),new boolean[0]);

        OkGo.<DqfResponse>post(url)
                .tag(this)
                .params(params)
                .execute(new EncryptCallback<DqfResponse>() {
                    @Override
                    public void onSuccess(Response<DqfResponse> response) {
                        // The refetch runs only after a successful post.
                        getDeviceByRoomId();

                    }
                });
    }

    @Override
    protected void loadData() {
        // Unlike the all-rooms fragment, the preferences and room id are read again on each call.
        mPreferences = new AppPreferences(APP.getContext());
        // A missing room_id becomes the text "null" inside the URL built in getDeviceByRoomId.
        mRoom_id = mPreferences.getString("room_id", null);
        getDeviceByRoomId();
    }

    private void getDeviceByRoomId() {
        // The try covers building and starting the request. The callback runs later, so errors
        // inside onSuccess are not caught here.
        try {
            OkGo.<WallPlugRoomBean>get(OkGoUtil.getUrl(PortUtils.API_URL + PortUtils.GET_DEVICE_BY_ROOM_ID + mRoom_id + "/SMART_SOCKET/", 2))
                    .tag(this)
                    .execute(new JsonCallback<WallPlugRoomBean>() {
                        @Override
                        public void onSuccess(Response<WallPlugRoomBean> response) {
                            if (response.body() != null) {
                                // Any other code, or a null list, leaves both the rows and the
                                // empty-state group unchanged.
                                if (response.body().getCode() == 1 && response.body().getRe() != null) {

                                    mList.clear();
                                    mList.addAll(response.body().getRe());
                                    // For example, 3 devices hide the empty-state group and 0
                                    // devices show it.
                                    if(mList.size()>0){
                                        mGroup.setVisibility(View.GONE);
                                        // Requests a new layout pass after the Group's visibility
                                        // changes, so the new visibility is laid out.
                                        mGroup.requestLayout();
                                    }else {
                                        mGroup.setVisibility(View.VISIBLE);
                                        mGroup.requestLayout();
                                    }
                                    mAdapter.notifyDataSetChanged();
                                }
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void getWebWallPlugData(String message) {

    }

}
