/*
 * Lets the user choose which floors, rooms, functions and child nodes an employee may use, then
 * saves that choice. The employee id arrives as an intent extra. It is used to load the floor tree
 * through FuncPermissionRequestUtil and is sent back with the save request. floorListVos feeds the
 * floor list, and detailsVoList holds the rooms of whichever floor is checked; because
 * detailsVoList is refilled with addAll, both lists point at the same room objects, so a change
 * made through either one shows in the other and in the save payload. Selection is an int flag of
 * 1 or 0 that the helpers push down the tree, and selecting a room posts an EventBus event that
 * this activity itself receives to mark that room's floor as selected.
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
import com.hjq.toast.ToastUtils;
import com.obreno.kgd.BaseActivity;
import com.obreno.kgd.R;
import com.obreno.kgd.adapter.DetailsAdapter;
import com.obreno.kgd.adapter.FloorAdapter;
import com.obreno.kgd.bean.CommonVo;
import com.obreno.kgd.bean.FloorListVo;
import com.obreno.kgd.bean.SetFloorListVo;
import com.obreno.kgd.utils.FuncPermissionRequestUtil;
import com.obreno.kgd.view.CommonToolbar;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FuncPermissionActivity extends BaseActivity implements FuncPermissionRequestUtil.IFuncPermissionPresenter, FloorAdapter.OnIsSelectClickListener {
    List<FloorListVo> floorListVos;
    CommonToolbar commonToolbar;
    RecyclerView rvFloor, rvRoom;
    FloorAdapter floorAdapter;
    DetailsAdapter detailsAdapter;
    List<FloorListVo.DetailsVo> detailsVoList;
    FuncPermissionRequestUtil funcPermissionRequestUtil;
    /**
     * Drives the select-all icon and which way the next tap on llAll toggles; loading, the bus
     * handler and llAll set it, while a single floor toggle does not.
     */
    boolean isAllSelected = false;
    LinearLayout llAll;
    ImageView imgSelected;
    TextView tvSave;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.func_permission_layout);
        // Registered before any room can be tapped so the events posted on room selection reach
        // oEventBusData; onDestroy unregisters.
        EventBus.getDefault().register(this);
        // initView must run first because it creates the two lists that initAdapter hands to the
        // adapters; later code clears and refills these lists in place and then notifies the
        // adapters.
        initView();
        initAdapter();
        requestListRoom();
    }

    private void initView() {
        commonToolbar = findViewById(R.id.common_toolbar);
        rvFloor = findViewById(R.id.rv_floor);
        rvRoom = findViewById(R.id.rv_room);
        tvSave = findViewById(R.id.tvSave);
        llAll = findViewById(R.id.ll_all);
        imgSelected = findViewById(R.id.img_selected);
        floorListVos = new ArrayList<>();
        detailsVoList = new ArrayList<>();
        llAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Every floor gets the same flag, cascaded to its rooms, functions and child
                // nodes: 0 when everything counted as selected, 1 otherwise. The first floor
                // becomes the checked one and its rooms are shown, and all others are unchecked.
                for (int i = 0; i < floorListVos.size(); i++) {
                    if (isAllSelected) {
                        imgSelected.setImageResource(R.mipmap.func_un_icon);
                        setDetailsIsSelected(0, i);
                    } else {
                        imgSelected.setImageResource(R.mipmap.func_icon);
                        setDetailsIsSelected(1, i);
                    }
                    if (i == 0) {
                        detailsVoList.clear();
                        detailsVoList.addAll(floorListVos.get(i).getDetails());
                        detailsAdapter.notifyDataSetChanged();
                        floorListVos.get(i).setCheck(true);
                    }else{
                        floorListVos.get(i).setCheck(false);
                    }
                }

                // Flipped only after the loop so every pass above sees the old value; with an
                // empty floor list only the flag flips and the icon stays.
                if (isAllSelected) {
                    isAllSelected = false;
                } else {
                    isAllSelected = true;
                }
                floorAdapter.notifyDataSetChanged();
            }
        });
        commonToolbar.getLlRightText().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Builds the save payload, one SetFloorListVo per selected room inside a selected
                // floor; rooms of an unselected floor are skipped even if their own flag is 1.
                List<SetFloorListVo> list = new ArrayList<>();
                for (int i = 0; i < floorListVos.size(); i++) {
                    FloorListVo vo = floorListVos.get(i);
                    if (vo.getIsSelected() == 1) {
                        List<FloorListVo.DetailsVo> details = vo.getDetails();
                        if(details != null && details.size() > 0){
                            for (int j = 0; j < details.size(); j++) {
                                if (details.get(j).getIsSelected() == 1) {
                                    SetFloorListVo setFloorListVo = new SetFloorListVo();
                                    setFloorListVo.setRoom_id(details.get(j).getRoomId());
                                    // Flat id list holding each selected function followed by its
                                    // selected child nodes, and children are read only under a
                                    // selected function. Example: function 5 selected with child
                                    // 51 selected and child 52 not, function 6 unselected, gives
                                    // [5, 51].
                                    List<SetFloorListVo.FunctionListVo> list1 = new ArrayList<>();
                                    List<FloorListVo.FunctionsVo> functionList = details.get(j).getFunctions();
                                    if(functionList != null && functionList.size() > 0){
                                        for (int k = 0; k < functionList.size(); k++) {
                                            FloorListVo.FunctionsVo functionVo = functionList.get(k);
                                            if (functionVo != null && functionVo.getIsSelected() == 1) {
                                                SetFloorListVo.FunctionListVo  functionListVo= new SetFloorListVo.FunctionListVo ();
                                                functionListVo.setFunction_id(functionVo.getFunction_id());
                                                list1.add(functionListVo);
                                                List<FloorListVo.ChildNodeVo> nodeVos = functionVo.getChildNode();
                                                if(nodeVos != null && nodeVos.size() > 0){
                                                    for (int l = 0; l < nodeVos.size(); l++) {
                                                        FloorListVo.ChildNodeVo vos = nodeVos.get(l);
                                                        if (vos != null && nodeVos.get(l).getIsSelected() == 1) {
                                                            SetFloorListVo.FunctionListVo nodeVo= new SetFloorListVo.FunctionListVo ();
                                                            nodeVo.setFunction_id(vos.getFunction_id());
                                                            list1.add(nodeVo);
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    // A selected room with no selected function is still sent,
                                    // with an empty function list.
                                    setFloorListVo.setFunctionList(list1);
                                    list.add(setFloorListVo);
                                }
                            }
                        }
                    }
                }
                // The whole floor tree goes along with the flattened list; on success the activity
                // closes.
                funcPermissionRequestUtil.requestSaveListRoomFuncPermission(getIntent().getStringExtra("beAuthorizationEmpId"), list, floorListVos);
            }
        });
    }

    private void initAdapter() {
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rvFloor.setLayoutManager(manager);
        floorAdapter = new FloorAdapter(R.layout.floor_item_layout, floorListVos);
        rvFloor.setAdapter(floorAdapter);
        // A tap on a floor's selection control comes to setIsSelectClickListener and toggles that
        // floor, while a tap on the row itself only switches the shown floor, with isClick false.
        floorAdapter.setOnIsSelectClickListener(this);
        floorAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                notifyDateChanged(false, position);
            }
        });

        LinearLayoutManager manager1 = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rvRoom.setLayoutManager(manager1);
        detailsAdapter = new DetailsAdapter(R.layout.room_item_layout, detailsVoList);
        rvRoom.setAdapter(detailsAdapter);
        detailsAdapter.setOnDetailsIsSelectClickListener(new DetailsAdapter.OnDetailsIsSelectClickListener() {
            @Override
            public void setIsSelectClickListener(int position) {
                // Only the tapped index acts. Deselecting clears the room and everything under it
                // but leaves the floor's flag at 1. Selecting also posts a CommonVo built from the
                // room id, this activity's tag and 1000, which oEventBusData uses to mark the
                // floor selected and turn the select-all state on.
                for (int i = 0; i < detailsVoList.size(); i++) {
                    if (i == position) {
                        if (detailsVoList.get(i).getIsSelected() == 1) {
                            setIsSelectedFunction(0, i);
                        } else {
                            setIsSelectedFunction(1, i);
                            EventBus.getDefault().post(new CommonVo(detailsVoList.get(i).getRoomId(), "FuncPermissionActivity",1000));
                        }
                    }
                }
                detailsAdapter.notifyDataSetChanged();
            }
        });
    }

    private void requestListRoom() {
        // Created here before the first request, and the save click uses this same field.
        funcPermissionRequestUtil = new FuncPermissionRequestUtil(this, this);
        funcPermissionRequestUtil.requestListRoomFuncPermission(getIntent().getStringExtra("beAuthorizationEmpId"));
    }

    @Override
    public void requestSelectFuncPermissionSuccess(List<FloorListVo> list) {
        try {
            floorListVos.clear();
            // The first floor starts checked, so its rooms fill the room list.
            if (list != null && list.size() > 0) {
                list.get(0).setCheck(true);
                floorListVos.addAll(list);
                floorAdapter.notifyDataSetChanged();
                detailsVoList.clear();
                detailsVoList.addAll(list.get(0).getDetails());
                detailsAdapter.notifyDataSetChanged();
                // Becomes true if at least one floor has flag 1, not only when all do; for example
                // flags [0, 1, 0] show the filled icon.
                for (int k = 0; k < list.size(); k++) {
                    if (list.get(k).getIsSelected() == 1) {
                        isAllSelected = true;
                    }
                }

                if (isAllSelected) {
                    imgSelected.setImageResource(R.mipmap.func_icon);
                } else {
                    imgSelected.setImageResource(R.mipmap.func_un_icon);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void requestSelectFuncPermissionFail(String msg) {
        ToastUtils.show(msg);
    }

    @Override
    public void requestSaveFuncPermissionSuccess(String msg) {
        // The server message is ignored in favour of fixed success text, and the screen closes.
        ToastUtils.show("保存权限成功");
        this.finish();
    }

    @Override
    public void requestSaveFuncPermissionFail(String msg) {
        ToastUtils.show(msg);
    }

    /**
     * Stores the employee id under the key that requestListRoom and the save click read.
     */
    public static void startActivity(Activity activity, String id) {
        Intent intent = new Intent(activity, FuncPermissionActivity.class);
        intent.putExtra("beAuthorizationEmpId", id);
        activity.startActivity(intent);
    }

    @Override
    public void setIsSelectClickListener(int position) {
        notifyDateChanged(true, position);
    }

    /**
     * Makes the floor at position the only checked one and shows its rooms. With isClick true it
     * also flips that floor's flag: 1 becomes 0 with the whole subtree, and 0 becomes 1 with the
     * subtree plus the filled select-all icon. A position out of range makes get(position) throw
     * after the loop, and the catch prints it.
     */
    private void notifyDateChanged(boolean isClick, int position) {
        try {
            for (int i = 0; i < floorListVos.size(); i++) {
                if (i == position) {
                    if (isClick) {
                        if (floorListVos.get(i).getIsSelected() == 1) {
                            setDetailsIsSelected(0, i);
                        } else {
                            imgSelected.setImageResource(R.mipmap.func_icon);
                            setDetailsIsSelected(1, i);
                        }
                    }
                    floorListVos.get(i).setCheck(true);
                } else {
                    floorListVos.get(i).setCheck(false);
                }
            }
            detailsVoList.clear();
            detailsVoList.addAll(floorListVos.get(position).getDetails());
            detailsAdapter.notifyDataSetChanged();
            floorAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes one flag onto the floor at position, each of its rooms, each of their functions and
     * each child node. A null room, function or child list stops the walk at that level, and
     * callers pass only 0 or 1.
     */
    private void setDetailsIsSelected(int isSelected, int position) {
        floorListVos.get(position).setIsSelected(isSelected);
        if (floorListVos.get(position).getDetails() != null) {
            for (int a = 0; a < floorListVos.get(position).getDetails().size(); a++) {
                floorListVos.get(position).getDetails().get(a).setIsSelected(isSelected);
                if(floorListVos.get(position).getDetails().get(a).getFunctions() != null){
                    for (int x = 0; x < floorListVos.get(position).getDetails().get(a).getFunctions().size(); x++) {
                        floorListVos.get(position).getDetails().get(a).getFunctions().get(x).setIsSelected(isSelected);
                        if(floorListVos.get(position).getDetails().get(a).getFunctions().get(x).getChildNode() != null){
                            for (int i = 0; i < floorListVos.get(position).getDetails().get(a).getFunctions().get(x).getChildNode().size(); i++) {
                                floorListVos.get(position).getDetails().get(a).getFunctions().get(x).getChildNode().get(i).setIsSelected(isSelected);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Cascades isSelected from one shown room through its functions and child nodes.
     * A null getFunctions() is skipped, as in setDetailsIsSelected.
     */
    private void setIsSelectedFunction(int isSelected, int position) {
        // detailsVoList holds the same room objects as the shown floor, so this also changes the
        // tree in floorListVos that the save click reads.
        detailsVoList.get(position).setIsSelected(isSelected);
        for (int z = 0; detailsVoList.get(position).getFunctions() != null && z < detailsVoList.get(position).getFunctions().size(); z++) {
            detailsVoList.get(position).getFunctions().get(z).setIsSelected(isSelected);
            if(detailsVoList.get(position).getFunctions().get(z).getChildNode() != null){
                for (int i = 0; i < detailsVoList.get(position).getFunctions().get(z).getChildNode().size(); i++) {
                    detailsVoList.get(position).getFunctions().get(z).getChildNode().get(i).setIsSelected(isSelected);
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void oEventBusData(CommonVo commonVo) {
        if ("FuncPermissionActivity".equals(commonVo.getData())) {
            if (commonVo.getCode() == 1000) {
                imgSelected.setImageResource(R.mipmap.func_icon);
                // Index of the last floor with a match; it stays 0 when nothing matches, so the
                // first floor's rooms are shown then.
                int selectedI = 0;
                for (int i = 0; i < floorListVos.size(); i++) {
                    if (floorListVos.get(i).getDetails() != null && floorListVos.get(i).getDetails().size() > 0) {
                        for (int a = 0; a < floorListVos.get(i).getDetails().size(); a++) {
                            if (floorListVos.get(i).getDetails().get(a).getRoomId() == commonVo.getId()) {
                                floorListVos.get(i).setCheck(true);
                                floorListVos.get(i).setIsSelected(1);
                                floorListVos.get(i).getDetails().get(a).setIsSelected(1);
                                selectedI = i;
                            }else{
                               if(floorListVos.get(i).getDetails().get(a).getFunctions() != null){
                                   for (int x = 0; x < floorListVos.get(i).getDetails().get(a).getFunctions().size(); x++) {
                                       if(floorListVos.get(i).getDetails().get(a).getFunctions().get(x).getFunction_id() == commonVo.getId()){
                                           floorListVos.get(i).setCheck(true);
                                           floorListVos.get(i).setIsSelected(1);
                                           floorListVos.get(i).getDetails().get(a).setIsSelected(1);
                                           floorListVos.get(i).getDetails().get(a).getFunctions().get(x).setIsSelected(1);
                                           selectedI = i;
                                       }else{
                                           if(floorListVos.get(i).getDetails().get(a).getFunctions().get(x).getChildNode() != null){
                                               for (int b = 0; b < floorListVos.get(i).getDetails().get(a).getFunctions().get(x).getChildNode().size(); b++) {
                                                   if(floorListVos.get(i).getDetails().get(a).getFunctions().get(x).getChildNode().get(b).getFunction_id() == commonVo.getId()){
                                                       floorListVos.get(i).setCheck(true);
                                                       floorListVos.get(i).setIsSelected(1);
                                                       floorListVos.get(i).getDetails().get(a).setIsSelected(1);
                                                       floorListVos.get(i).getDetails().get(a).getFunctions().get(x).setIsSelected(1);
                                                       floorListVos.get(i).getDetails().get(a).getFunctions().get(x).getChildNode().get(b).setIsSelected(1);
                                                       selectedI = i;
                                                   }
                                               }
                                           }
                                       }
                                   }
                               }
                            }
                        }
                    }
                }
                if (detailsVoList != null) {
                    detailsVoList.clear();
                    detailsVoList.addAll(floorListVos.get(selectedI).getDetails());
                }
                detailsAdapter.notifyDataSetChanged();
                // Set to true whether or not anything matched, in line with the filled icon set
                // above.
                isAllSelected = true;
                floorAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters so the bus stops delivering events to this destroyed activity.
        EventBus.getDefault().unregister(this);
    }
}
