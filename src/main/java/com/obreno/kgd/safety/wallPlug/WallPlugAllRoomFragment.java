/*
 * Shows every smart socket device of the current project and lets the user switch each one.
 * loadData reads the project id from preferences once, then getDeviceByMasterId fetches the list.
 * Only when the response has code 1 and a non-null list does it replace mList in place, so the
 * adapter built on that list sees the change. Toggles arrive through onItemCheckedListener from
 * the item adapter that this fragment registers with in onCreateView. Each toggle posts a control
 * request and reloads the list after success.
 */
package com.obreno.kgd.safety.wallPlug;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.toast.ToastUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.obreno.kgd.APP;
import com.obreno.kgd.BaseLazyFragment;
import com.obreno.kgd.R;
import com.obreno.kgd.adapter.WallPlugAllRoomAdapter;
import com.obreno.kgd.adapter.WallPlugAllRoomItemAdapter;
import com.obreno.kgd.bean.DqfResponse;
import com.obreno.kgd.bean.WallPlugAllRoomBean;
import com.obreno.kgd.callback.EncryptCallback;
import com.obreno.kgd.callback.JsonCallback;
import com.obreno.kgd.service.WebSocKetUtil;
import com.obreno.kgd.service.WebWallPlugInterface;
import com.obreno.kgd.utils.OkGoUtil;
import com.obreno.kgd.utils.PortUtils;

import java.util.ArrayList;
import java.util.List;

import net.grandcentrix.tray.AppPreferences;

public class WallPlugAllRoomFragment extends BaseLazyFragment implements WallPlugAllRoomItemAdapter.toWallPlugAllListener ,WebWallPlugInterface{
    private View mView;
    private Context mContext;
    /**
     * The adapter holds this same list instance, so the list is only cleared and refilled, never
     * reassigned.
     */
    private List<WallPlugAllRoomBean.ReBean> mList = new ArrayList<>();
    private WallPlugAllRoomAdapter mAdapter;
    private RecyclerView mRecyclerView;
    private LinearLayoutManager mLayoutManager;
    private AppPreferences mPreferences;
    private String mProject_id;

    @Override
    public void onAttach(Context context) {
        // Stored before super so the context is ready for the inflate and the layout manager in
        // onCreateView.
        mContext = context;
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Registered through a static setter so item rows can report toggles here. It is undone in
        // onDestroyView.
        WallPlugAllRoomItemAdapter.setWallPlugAllListener(this);
        // Registers this fragment as the wall plug interface. The sibling room fragment makes the
        // same call from its own onCreateView.
        WebSocKetUtil.setWebWallPlugInterface(this);
        // Inflated with no parent, so the root's layout params are not resolved against the pager
        // container.
        mView = View.inflate(mContext, R.layout.wall_plug_all_room_fragment, null);
        initView();
        isVisble = true;
        return mView;
    }

    @Override
    public void onDestroyView() {
        WallPlugAllRoomItemAdapter.setWallPlugAllListener(null);
        super.onDestroyView();
    }

    private void initView() {
        mRecyclerView = mView.findViewById(R.id.wall_plug_all_room_recycle_view);
        initAdapter();
    }

    private void initAdapter() {
        if (mLayoutManager == null) {
            mLayoutManager = new LinearLayoutManager(mContext);
            mRecyclerView.setLayoutManager(mLayoutManager);
        }
        if (mAdapter == null) {
            mAdapter = new WallPlugAllRoomAdapter(R.layout.wall_plug_all_room_layout, mList);
            mRecyclerView.setAdapter(mAdapter);
        }
    }

    @Override
    protected void loadData() {
        // Only the first load creates the preferences and reads project_id. Later loads reuse the
        // cached id even if the stored value has changed.
        if (mPreferences == null) {
            mPreferences = new AppPreferences(APP.getContext());
            // A missing project_id gives null, which string concatenation turns into "null" in the
            // request URL.
            mProject_id = mPreferences.getString("project_id", null);
        }
        getDeviceByMasterId();
    }

    private void getDeviceByMasterId() {
        // The URL is API_URL + GET_DEVICE_BY_MASTER_ID + project id + "/SMART_SOCKET/", passed
        // through OkGoUtil.getUrl with 2. For example, project id "p1" ends the path in
        // "p1/SMART_SOCKET/".
        OkGo.<WallPlugAllRoomBean>get(OkGoUtil.getUrl(PortUtils.API_URL + PortUtils.GET_DEVICE_BY_MASTER_ID + mProject_id + "/SMART_SOCKET/", 2))
                .tag(this)
                .execute(new JsonCallback<WallPlugAllRoomBean>() {
                    @Override
                    public void onSuccess(Response<WallPlugAllRoomBean> response) {
                        if (response.body() != null) {
                            // Any other code, or a null list, leaves the current rows unchanged.
                            if (response.body().getCode() == 1 && response.body().getRe() != null) {
                                mList.clear();
                                mList.addAll(response.body().getRe());
                                mAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                });
    }

    @Override
    public void onItemCheckedListener(boolean isChecked, WallPlugAllRoomBean.ReBean.DeviceListBean bean) {
        // Without a master_id no command is sent. The list is reloaded instead, so the row is
        // redrawn from the server's data, and a toast is shown.
        if (!TextUtils.isEmpty(bean.getMaster_id())) {
            String url = PortUtils.API_URL + PortUtils.CONTROL_DEVICE;
            HttpParams params = new HttpParams();
            // The empty boolean array passes no replace flag, so the HttpParams default applies to
            // each put.
            params.put("master_id",bean.getMaster_id(),new boolean[0]);
            params.put("project_id",bean.getProject_id(),new boolean[0]);
            params.put("device_id",bean.getDevice_id(),new boolean[0]);
            // Checked maps to control_type 0 and unchecked to 1. For example, switching a row on
            // posts control_type=0.
            if (isChecked) {
                params.put("control_type", 0,new boolean[0]);
            }else {
                params.put("control_type",1,new boolean[0]);
            }
            params.put("controller_id",bean.getController_id(),new boolean[0]);
            params.put("controller_name",bean.getController_name(),new boolean[0]);
            params.put("room_id",bean.getRoom_id(),new boolean[0]);

            OkGo.<DqfResponse>post(url)
                    .tag(this)
                    .params(params)
                    .execute(new EncryptCallback<DqfResponse>() {
                        @Override
                        public void onSuccess(Response<DqfResponse> response) {
                            // Only the success path reloads the list.
                            getDeviceByMasterId();
                        }
                    });

        }else {
            getDeviceByMasterId();
            ToastUtils.show("设备未连接到网关");
        }



    }

    @Override
    public void getWebWallPlugData(String message) {

    }

}
