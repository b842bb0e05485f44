/*
 * Loads the air conditioners for the stored project and employee from the server, groups them
 * under the rooms found in a locally saved room list, and shows one row per room in a
 * RecyclerView. The saved room list comes in one of two shapes, either an object that groups rooms
 * by floor or a plain array of rooms, and both paths build the same JSON envelope that Gson turns
 * into AllAirConditionerItemBean. Both paths then refill the shared mList on the UI thread. Later
 * EventBus messages update the mode of a matching device inside mList in place and refresh only
 * that room's row. The activity subscribes in onCreate and unsubscribes in onDestroy.
 */
package com.obreno.kgd.wengan;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.GsonBuilder;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.obreno.kgd.BaseActivity;
import com.obreno.kgd.R;
import com.obreno.kgd.adapter.AllAirConditionerItemRecyclerViewAdapter;
import com.obreno.kgd.bean.AirConditioner2Bean;
import com.obreno.kgd.bean.AirConditionerVo;
import com.obreno.kgd.bean.AllAirConditionerItemBean;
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
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class AllAirConditionerActivity extends BaseActivity {

    private RecyclerView mRecyclerView;
    private LinearLayoutManager mLayoutManager;
    private AllAirConditionerItemRecyclerViewAdapter mAdapter;
    /**
     * Backs the adapter for the whole activity life, so loads clear and refill this same instance
     * and events edit its device beans directly.
     */
    private List<AllAirConditionerItemBean.ReBean> mList = new ArrayList<>();
    /**
     * Source of project_id, employee_id and the saved roomIdData room list.
     */
    private AppPreferences mPreferences;
    private String mProject_id;
    private String mEmployee_id;
    /**
     * Holds the floor currently being walked in the floor-grouped format so it can prefix that
     * floor's room names.
     */
    private String mFloorName;
    private static boolean isData;

    CommonToolbar commonToolbar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here pairs with the unregister in onDestroy, so onEventBusData only runs
        // while the activity exists.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_all_air_conditioner);
        mPreferences = new AppPreferences(this);
        // The views and adapter are set up before the request starts, so mAdapter is never null
        // when the response refreshes it.
        initView();
        initData();
    }

    private void initView() {

        commonToolbar = findViewById(R.id.common_toolbar);
        commonToolbar.getLlRightOne().setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                showSpeakPop();
            }
        });

        mRecyclerView = findViewById(R.id.all_air_conditioner_recycler_view);
        toAllAirConditionerItemRecyclerViewAdapter();
    }

    /**
     * Creates the layout manager and adapter only once; the adapter is handed mList itself, so
     * later changes must mutate that list rather than assign a new one.
     */
    private void toAllAirConditionerItemRecyclerViewAdapter() {
        if (mLayoutManager == null) {
            mLayoutManager = new LinearLayoutManager(this);
            mRecyclerView.setLayoutManager(mLayoutManager);
        }
        if (mAdapter == null) {
            mAdapter = new AllAirConditionerItemRecyclerViewAdapter(R.layout.all_air_conditioner_item_fu_layout, mList);
            mRecyclerView.setAdapter(mAdapter);
        }
    }

    private void initData() {
        mProject_id = mPreferences.getString("project_id", null);
        mEmployee_id = mPreferences.getString("employee_id", null);
        // Both ids are used as path segments of the request.
        toNestListByProId();
    }

    private void toNestListByProId() {
        // The path ends in projectId/employeeId/, so project 12 and employee 7 give ".../12/7/";
        // the tag lets OkGo cancel requests by this activity.
        OkGo.<AirConditioner2Bean>get(OkGoUtil.getUrl(PortUtils.API_URL + PortUtils.GET_NEST_LIST_BY_PROID + mProject_id + "/" + mEmployee_id + "/", 2))
                .tag(this)
                .execute(new JsonCallback<AirConditioner2Bean>() {
                    @Override
                    public void onSuccess(Response<AirConditioner2Bean> response) {
                        // The response's re list is the flat device list, each entry carrying the
                        // room_id used for grouping.
                        toAnalysisData(response.body().getRe());
                    }
                });
    }

    /**
     * Matches every device in list to the saved rooms by room_id and keeps only rooms that have at
     * least one device, in the order of the saved room list.
     */
    private void toAnalysisData(List<AirConditioner2Bean.ReBean> list) {
        String roomIdJson = mPreferences.getString("roomIdData", null);
        JSONObject responseObject = new JSONObject();
        JSONArray re = new JSONArray();
        try {
            JSONObject jsonObject = new JSONObject(roomIdJson);
            // The re value is turned back into text and tokenized so its runtime type picks the
            // parsing branch below.
            String reString = jsonObject.get("re").toString();
            Object dataJson = new JSONTokener(reString).nextValue();
            //先判断是哪种json数据
            if (dataJson instanceof JSONObject) {
                //按楼层分组的格式
                JSONArray floorArray = ((JSONObject) dataJson).optJSONArray("floorList");
                for (int i = 0; i < floorArray.length(); i++) {
                    JSONObject floorObject = floorArray.getJSONObject(i);
                    // Kept for the inner loop, where it is joined to each room name, so floor "1F"
                    // and room "Lobby" give "1FLobby".
                    mFloorName = floorObject.optString("floor_name");
                    JSONArray roomArray = floorObject.optJSONArray("roomList");
                    for (int j = 0; j < roomArray.length(); j++) {
                        JSONObject object = new JSONObject();
                        JSONObject roomObject = roomArray.optJSONObject(j);
                        String room_id = roomObject.optString("room_id");
                        String room_name = roomObject.optString("room_name");
                        if (room_id != null) {
                            JSONArray deviceList = new JSONArray();
                            // Every device whose room_id equals this room's id is copied into the
                            // room's deviceList, so one room can hold several devices.
                            for (int k = 0; k < list.size(); k++) {
                                if (room_id.equals(list.get(k).getRoom_id())) {
                                    JSONObject deviceObject = new JSONObject();
                                    deviceObject.put("hvac_mode", list.get(k).getHvac_mode());
                                    deviceObject.put("nest_type", list.get(k).getNest_type());
                                    deviceObject.put("nest_name", list.get(k).getNest_name());
                                    deviceObject.put("nest_id", list.get(k).getNest_id());
                                    deviceObject.put("sub_address", list.get(k).getSub_address());
                                    deviceObject.put("sub_address", list.get(k).getSub_address());
                                    deviceObject.put("access_token", list.get(k).getAccess_token());
                                    deviceList.put(deviceObject);
                                }
                            }
                            // Fields are only added when a device matched, leaving object empty
                            // otherwise.
                            if (deviceList.length() > 0) {
                                object.put("room_name", mFloorName + room_name);
                                object.put("deviceList", deviceList);
                            }
                        }
                        // An empty object means the room had no device, so that room is left out
                        // of the rows entirely.
                        if (object.length() > 0) {
                            re.put(object);
                        }
                    }
                }

                // Wraps the rows in a code/msg/re envelope so Gson can read them into the same
                // bean type the adapter uses.
                responseObject.put("code", 1);
                responseObject.put("msg", "fake");
                responseObject.put("re", re);
                AllAirConditionerItemBean allAirConditionerItemBean = new GsonBuilder().disableHtmlEscaping().create().fromJson(responseObject.toString(), AllAirConditionerItemBean.class);
                // Clearing and refilling on the UI thread keeps the adapter's list reference and
                // touches the views only from the main thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mList.clear();
                        mList.addAll(allAirConditionerItemBean.getRe());
                        mAdapter.notifyDataSetChanged();
                    }
                });
            } else if (dataJson instanceof JSONArray) {
                //房间列表格式
                JSONArray roomIdArray = (JSONArray) dataJson;
                // Same grouping as the floor branch, but room names are used as stored, with no
                // floor prefix.
                JSONObject fakeObject = new JSONObject();
                for (int i = 0; i < roomIdArray.length(); i++) {
                    JSONObject object = new JSONObject();
                    JSONObject roomObject = roomIdArray.optJSONObject(i);
                    String room_id = roomObject.optString("room_id");
                    String room_name = roomObject.optString("room_name");
                    if (room_id != null) {
                        JSONArray deviceList = new JSONArray();
                        for (int j = 0; j < list.size(); j++) {
                            if (room_id.equals(list.get(j).getRoom_id())) {
                                JSONObject deviceObject = new JSONObject();
                                deviceObject.put("hvac_mode", list.get(j).getHvac_mode());
                                deviceObject.put("nest_type", list.get(j).getNest_type());
                                deviceObject.put("nest_name", list.get(j).getNest_name());
                                deviceObject.put("nest_id", list.get(j).getNest_id());
                                deviceObject.put("sub_address", list.get(j).getSub_address());
                                deviceObject.put("sub_address", list.get(j).getSub_address());
                                deviceObject.put("access_token", list.get(j).getAccess_token());
                                deviceList.put(deviceObject);
                            }
                        }
                        if (deviceList.length() > 0) {
                            // The room name is stored alone here because this format carries no
                            // floor.
                            object.put("room_name", room_name);
                            object.put("deviceList", deviceList);
                        }
                    }
                    if (object.length() > 0) {
                        re.put(object);
                    }
                }

                fakeObject.put("code", 1);
                fakeObject.put("msg", "fake");
                fakeObject.put("re", re);
                AllAirConditionerItemBean allAirConditionerItemBean = new GsonBuilder().disableHtmlEscaping().create().fromJson(fakeObject.toString(), AllAirConditionerItemBean.class);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mList.clear();
                        mList.addAll(allAirConditionerItemBean.getRe());
                        mAdapter.notifyDataSetChanged();
                    }
                });

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Delivered on the main thread, so the adapter can be notified directly; the payload is a JSON
     * string whose data object carries nest_id and the new mode under the key havc_mode.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusData(AirConditionerVo airConditionerVo) {
        if (airConditionerVo != null) {
            try {
                JSONObject object = new JSONObject(airConditionerVo.getData());
                JSONObject dataObject = object.getJSONObject("data");
                String nestId = dataObject.optString("nest_id");
                String havcModel = dataObject.optString("havc_mode");

                // Every room and device is checked, so a nest_id found in several rooms updates
                // each of them; a null room or device list stops the scan with return.
                for (int i = 0; i < mList.size(); i++) {
                    AllAirConditionerItemBean.ReBean reBean = mList.get(i);
                    if (reBean == null) {
                        return;
                    }
                    List<AllAirConditionerItemBean.ReBean.DeviceListBean> deviceList = reBean.getDeviceList();
                    if (deviceList == null) {
                        return;
                    }
                    for (int j = 0; j < deviceList.size(); j++) {
                        if (deviceList.get(j).getNest_id().equals(nestId)) {
                            deviceList.get(j).setHvac_mode(havcModel);
                            // Each row is one room, so the room index i is what is refreshed, not
                            // the device index j.
                            mAdapter.notifyItemChanged(i);
                        }
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }


        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
