/*
 * Records, for one scene id, which other scene entries are sent with it as
 * mutual_exclusion_scene_id values. The scene id and the entries already chosen come from the
 * Intent. A POST loads every scene grouped as floors, rooms and entries, which are shown as a
 * floor list, a room list for the selected floor and a horizontal row of the current choice.
 * EventBus events of SceneAllVo.Devices add entries to the choice or remove them, and tapping an
 * entry in the row removes it and clears its check mark on every floor. Saving posts one record
 * per chosen entry, broadcasts an empty SceneAllVo and closes the screen.
 */
package com.obreno.kgd.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.hjq.toast.ToastUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.obreno.kgd.BaseActivity;
import com.obreno.kgd.R;
import com.obreno.kgd.adapter.MutexFloorAdapter;
import com.obreno.kgd.adapter.MutexSceneRoomListAdapter;
import com.obreno.kgd.adapter.MutexSceneSelectListAdapter;
import com.obreno.kgd.bean.SaveMutexSceneVo;
import com.obreno.kgd.bean.SceneAllVo;
import com.obreno.kgd.newcallback.LzyResponse;
import com.obreno.kgd.newcallback.NewDialogCallback;
import com.obreno.kgd.utils.OnMultiClickListener;
import com.obreno.kgd.utils.PortUtils;
import com.obreno.kgd.utils.recordingUtils.StringUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The lists below are shared by reference with their adapters, so they are changed in place and
 * then followed by notifyDataSetChanged rather than replaced.
 */
public class MutexSceneActivity extends BaseActivity {


    /**
     * Holds the room list of the selected floor (roomsList), not the floors.
     */
    RecyclerView rvFloor;
    MutexFloorAdapter mutexFloorAdapter;
    /**
     * Every floor from the server; the one whose check is true is the selected floor.
     */
    List<SceneAllVo> sceneAllVos;
    /**
     * Holds the floor list (sceneAllVos).
     */
    RecyclerView rvDeviceType;
    MutexSceneRoomListAdapter mutexSceneListAdapter;
    /**
     * Rooms of the selected floor, refilled through setRemoveSceneId each time the floor changes.
     */
    List<SceneAllVo.Rooms> roomsList;
    RecyclerView reCkScene;
    LinearLayout llDesc;
    /**
     * Current choice of entries; it backs the horizontal row and is the source of the save
     * request, and it is never null after initData.
     */
    List<SceneAllVo.Devices> devicesList;
    TextView tvSave;
    /**
     * Rebuilt from devicesList on every save click.
     */
    List<SaveMutexSceneVo> sceneVoList;
    MutexSceneSelectListAdapter mutexSceneSelectListAdapter;
    /**
     * Scene being configured; its own entry is removed from the room lists and it is sent as
     * scene_id.
     */
    String sceneId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mutex_scene_layout);
        EventBus.getDefault().register(this);
        // initView must come before initData, which sets visibility on llDesc and reCkScene and
        // attaches an adapter to reCkScene.
        initView();
        initData();
        // The request is asynchronous, and its success handler uses sceneAllVos, roomsList and
        // both adapters, which the next two calls create, so it relies on the response being
        // handled after onCreate returns.
        requestListSaveProgram();
        initFloorAdapter();
        // initData has already set sceneId, which the room adapter receives here.
        initRoomAdapter();

    }

    private void initView() {
        llDesc = findViewById(R.id.ll_desc);
        reCkScene = findViewById(R.id.re_ck_scene);
        tvSave = findViewById(R.id.tv_save);
        tvSave.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                try {
                    // One record is built per chosen entry; for example, two chosen entries give
                    // two records that share project, creator and scene ids and differ only in
                    // mutual_exclusion_scene_id. An empty choice still sends an empty list.
                    sceneVoList = new ArrayList<>();
                    for (int i = 0; i < devicesList.size(); i++) {
                        SaveMutexSceneVo saveMutexSceneVo = new SaveMutexSceneVo();
                        saveMutexSceneVo.setProject_id(mPreferences.getString("project_id"));
                        saveMutexSceneVo.setCreate_person_id(mPreferences.getString("employee_id"));
                        saveMutexSceneVo.setScene_id(sceneId);
                        saveMutexSceneVo.setMutual_exclusion_scene_id(devicesList.get(i).getUuid());
                        sceneVoList.add(saveMutexSceneVo);
                    }
                    requestSaveList();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void requestSaveList() {
        try {
            String url = PortUtils.API_URL + PortUtils.saveMEConfiguration;
            HashMap<String, Object> hashMap = new HashMap<>();
            // The body has the shape {"sceneId": ..., "meConfigurationList": [records]},
            // serialized with Gson and sent as the request body.
            hashMap.put("sceneId", sceneId);
            hashMap.put("meConfigurationList", sceneVoList);
            String requestData = new Gson().toJson(hashMap);
            RequestBody body = StringUtil.getRequestBody(requestData);
            PostRequest<LzyResponse<Object>> request = OkGo.<LzyResponse<Object>>post(url).upRequestBody(body);
            request.execute(new NewDialogCallback<LzyResponse<Object>>(this, false) {
                @Override
                public void onSuccess(Response<LzyResponse<Object>> response, String message) {
                    super.onSuccess(response, message);
                    // The empty SceneAllVo is a signal for EventBus subscribers of that type,
                    // posted before the screen closes; this activity itself subscribes only to
                    // SceneAllVo.Devices.
                    EventBus.getDefault().post(new SceneAllVo());
                    finish();
                }

                @Override
                public void onFail(int code, String msg) {
                    super.onFail(code, msg);
                    // On failure the screen stays open with the choice unchanged, so the user can
                    // retry.
                    ToastUtils.show(msg);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initData() {
        try {
            // A missing extra gives null, which is replaced by an empty list so later code can
            // call size and add without null checks.
            devicesList = (List<SceneAllVo.Devices>) getIntent().getSerializableExtra("devicesList");
            if (devicesList == null) {
                devicesList = new ArrayList<>();
            }
           sceneId = getIntent().getStringExtra("sceneId");
            if (devicesList != null && devicesList.size() > 0) {
                llDesc.setVisibility(View.GONE);
                reCkScene.setVisibility(View.VISIBLE);
            } else {
                llDesc.setVisibility(View.VISIBLE);
                reCkScene.setVisibility(View.GONE);
            }
            // The adapter shares devicesList, so each later add or remove followed by a notify
            // updates the row.
            mutexSceneSelectListAdapter = new MutexSceneSelectListAdapter(R.layout.mutex_scene_check__item_layout, devicesList);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            reCkScene.setLayoutManager(linearLayoutManager);
            reCkScene.setAdapter(mutexSceneSelectListAdapter);
            mutexSceneSelectListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // Clears the check on every room entry on every floor whose uuid matches the
                    // tapped one, so a floor that is not selected now is still in step when shown.
                    // The lookup reads devicesList.get(position), so the removal has to wait until
                    // after this loop.
                    for (int f = 0; f < sceneAllVos.size(); f++) {
                        List<SceneAllVo.Rooms> floorRooms = sceneAllVos.get(f).getRooms();
                        for (int i = 0; floorRooms != null && i < floorRooms.size(); i++) {
                            if (floorRooms.get(i).getDevices() != null) {
                                for (int i1 = 0; i1 < floorRooms.get(i).getDevices().size(); i1++) {
                                    if (devicesList.get(position).getUuid().equals(floorRooms.get(i).getDevices().get(i1).getUuid())) {
                                        floorRooms.get(i).getDevices().get(i1).setCheck(false);
                                    }

                                }
                            }
                        }
                    }
                    mutexSceneListAdapter.notifyDataSetChanged();
                    devicesList.remove(position);
                    if (devicesList.size() > 0) {
                        llDesc.setVisibility(View.GONE);
                        reCkScene.setVisibility(View.VISIBLE);
                    } else {
                        llDesc.setVisibility(View.VISIBLE);
                        reCkScene.setVisibility(View.GONE);
                    }
                    mutexSceneSelectListAdapter.notifyDataSetChanged();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initRoomAdapter() {
        rvFloor = findViewById(R.id.rv_floor);
        roomsList = new ArrayList<>();
        mutexSceneListAdapter = new MutexSceneRoomListAdapter(R.layout.device_type_son_item_layout, roomsList,sceneId,isTabletDevice(this));
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvFloor.setLayoutManager(linearLayoutManager);
        rvFloor.setAdapter(mutexSceneListAdapter);
    }

    private void initFloorAdapter() {
        rvDeviceType = findViewById(R.id.rv_device_type);
        sceneAllVos = new ArrayList<>();
        mutexFloorAdapter = new MutexFloorAdapter(R.layout.mutex_scene_floor_item, sceneAllVos);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvDeviceType.setLayoutManager(linearLayoutManager);
        rvDeviceType.setAdapter(mutexFloorAdapter);
        mutexFloorAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                try {
                    // Single selection: only the tapped floor keeps check true, and roomsList is
                    // cleared and then refilled from that floor; a floor with null rooms leaves
                    // the room list empty.
                    for (int i = 0; i < sceneAllVos.size(); i++) {
                        if (i == position) {
                            sceneAllVos.get(i).setCheck(true);
                            roomsList.clear();
                            List<SceneAllVo.Rooms> rooms = sceneAllVos.get(i).getRooms();
                            if (rooms != null) {
                                setRemoveSceneId(rooms);
                            }
                        } else {
                            sceneAllVos.get(i).setCheck(false);
                        }
                    }
                    mutexSceneListAdapter.notifyDataSetChanged();
                    mutexFloorAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void initCheckView() {
        // Only sets check to true, and marks are cleared by the row's item click. The work grows
        // as chosen entries times rooms times entries per room.
        for (int i = 0; i < devicesList.size(); i++) {
            for (int i1 = 0; i1 < roomsList.size(); i1++) {
                if (roomsList.get(i1).getDevices() != null) {
                    for (int i2 = 0; i2 < roomsList.get(i1).getDevices().size(); i2++) {
                        if (devicesList.get(i).getUuid().equals(roomsList.get(i1).getDevices().get(i2).getUuid())) {
                            roomsList.get(i1).getDevices().get(i2).setCheck(true);
                        }
                    }
                }
            }
        }
    }

    private void requestListSaveProgram() {
        try {
            String url = PortUtils.API_URL + PortUtils.LIST_ALL_SCENES;
            OkGo.<LzyResponse<List<SceneAllVo>>>post(url)
                    .params("empId", mPreferences.getString("employee_id"))
                    .execute(new NewDialogCallback<LzyResponse<List<SceneAllVo>>>(this, false) {
                        @Override
                        public void onSuccess(Response<LzyResponse<List<SceneAllVo>>> response, String message) {
                            super.onSuccess(response, message);
                            // Replaces the floors in place and selects the first one as if it had
                            // been tapped; an empty response selects nothing.
                            sceneAllVos.clear();
                            sceneAllVos.addAll(response.body().getRe());

                            if (sceneAllVos.size() > 0) {
                                sceneAllVos.get(0).setCheck(true);
                                roomsList.clear();
                                if (sceneAllVos.get(0).getRooms() != null) {
                                    List<SceneAllVo.Rooms> rooms = sceneAllVos.get(0).getRooms();
                                    setRemoveSceneId(rooms);
                                }
                            }
                            mutexSceneListAdapter.notifyDataSetChanged();
                            mutexFloorAdapter.notifyDataSetChanged();
                        }

                        @Override
                        public void onFail(int code, String msg) {
                            super.onFail(code, msg);
                            ToastUtils.show(msg);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Drops the current scene from the selectable entries, then marks the already chosen ones.
    private void setRemoveSceneId(List<SceneAllVo.Rooms> rooms) {
        for (int i = 0; i < rooms.size(); i++) {
            if (rooms.get(i).getDevices() != null) {
                List<SceneAllVo.Devices> devices = rooms.get(i).getDevices();
                for (int i1 = 0; i1 < devices.size(); i1++) {
                    if (!TextUtils.isEmpty(devices.get(i1).getUuid())) {
                        if (devices.get(i1).getUuid().equals(sceneId)) {
                            devices.remove(i1);
                        }
                    }
                }
            }
        }
        // The caller must clear roomsList first, and both callers do, or rooms would pile up
        // across floors. The removals above change the shared SceneAllVo data, so the scene stays
        // removed when its floor is shown again.
        roomsList.addAll(rooms);
        initCheckView();
    }

    public static void startActivity(Activity activity, List<SceneAllVo.Devices> devicesList, String sceneId) {
        Intent intent = new Intent(activity, MutexSceneActivity.class);
        // The cast throws ClassCastException unless the passed list is itself Serializable, as an
        // ArrayList is.
        intent.putExtra("devicesList", (Serializable) devicesList);
        intent.putExtra("sceneId", sceneId);
        activity.startActivity(intent);
    }

    /**
     * Runs on the main thread because it changes views and adapter data. A checked device is
     * appended; an unchecked one removes the last entry with the same uuid. When the list is
     * empty, only a checked device is added.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void oEventBusData(SceneAllVo.Devices devices) {
        try {
            // equals keeps the index of the last entry whose uuid matches an unchecked event.
            // Example: with choice [a, b], checked c gives type 1 and [a, b, c]; unchecked b gives
            // type 2, equals 1 and [a]; unchecked z matches nothing, so type stays 0 and nothing
            // changes.
            int equals = 0;
            int type = 0;
            if (devicesList != null && devicesList.size() > 0) {
                for (int i = 0; i < devicesList.size(); i++) {
                    SceneAllVo.Devices devices1 = devicesList.get(i);
                    if (devices.isCheck()) {
                        type = 1;
                    } else {
                        if (devices.getUuid().equals(devices1.getUuid())) {
                            type = 2;
                            equals = i;
                        }
                    }
                }
            } else if (devices.isCheck()) {
                devicesList.add(devices);
            }

            if (type == 1) {
                devicesList.add(devices);
            }

            if (type == 2) {
                devicesList.remove(equals);
            }

            if (devicesList.size()>0){
                llDesc.setVisibility(View.GONE);
                reCkScene.setVisibility(View.VISIBLE);
            }else {
                llDesc.setVisibility(View.VISIBLE);
                reCkScene.setVisibility(View.GONE);
            }
            mutexSceneSelectListAdapter.notifyDataSetChanged();
            // Both calls move the row toward its end so the newest entry comes into view.
            reCkScene.scrollToPosition(devicesList.size());
            if (devicesList.size() != -1) {
                smoothMoveToPosition(reCkScene, devicesList.size());
            } else {
                smoothMoveToPosition(reCkScene, devicesList.size() + 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Three cases: a target before the first visible child or after the last one uses
     * smoothScrollToPosition. A visible target is scrolled by its child's left offset, e.g. first
     * visible 3 and target 5 use child index 2.
     */
    private void smoothMoveToPosition(RecyclerView recyclerView, final int position) {
        int firstItemPosition = recyclerView.getChildLayoutPosition(recyclerView.getChildAt(0));
        int lastItemPosition = recyclerView.getChildLayoutPosition(recyclerView.getChildAt(recyclerView.getChildCount() - 1));
        if (position < firstItemPosition) {
            recyclerView.smoothScrollToPosition(position);
        } else if (position <= lastItemPosition) {
            int movePosition = position - firstItemPosition;
            // Attached children start at firstItemPosition, so movePosition is a child index, and
            // the check keeps getChildAt in range.
            if (movePosition >= 0 && movePosition < recyclerView.getChildCount()) {
                int left = recyclerView.getChildAt(movePosition).getLeft();
                // The row is horizontal, so only x is scrolled, by the child's left offset, which
                // brings that child to the row's left edge.
                recyclerView.smoothScrollBy(left, 0);
            }
        } else {
            recyclerView.smoothScrollToPosition(position);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register in onCreate; without it EventBus would keep holding the
        // destroyed activity and keep delivering events to it.
        EventBus.getDefault().unregister(this);
    }
}
