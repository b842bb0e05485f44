/*
 * Shows and edits the program of one scene as a tree of commands, then saves it. On create it
 * loads the existing tree and the scene's mutex devices from the server. Commands posted on
 * EventBus are merged into the tree: they are appended, replace the node with the same scene
 * device id, or are attached under a parent node. Swipe deletes a top-level row. Drag reorders
 * rows. On save the tree is flattened depth first into programVoList, with order and id fields
 * assigned, and posted as one JSON body.
 */
package com.obreno.kgd.setting;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.hjq.toast.ToastUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.obreno.kgd.BaseActivity;
import com.obreno.kgd.R;
import com.obreno.kgd.adapter.SceneListAdapter;
import com.obreno.kgd.bean.HomePatternBean;
import com.obreno.kgd.bean.SaveProgramVo;
import com.obreno.kgd.bean.SceneAllVo;
import com.obreno.kgd.bean.SceneListVo;
import com.obreno.kgd.helper.OnStartDragListener;
import com.obreno.kgd.helper.SimpleItemTouchHelperCallback;
import com.obreno.kgd.newcallback.LzyResponse;
import com.obreno.kgd.newcallback.NewDialogCallback;
import com.obreno.kgd.utils.Control.DateFormatUtils;
import com.obreno.kgd.utils.LogUtil;
import com.obreno.kgd.utils.PortUtils;
import com.obreno.kgd.utils.recordingUtils.StringUtil;
import com.obreno.kgd.view.CommonToolbar;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Needs the "HomePatternBean" extra set by startActivity, and is registered on EventBus between
 * onCreate and onDestroy.
 */
public class TestSceneProgramActivity extends BaseActivity implements OnStartDragListener {
    SaveProgramVo saveProgramVo;
    SceneListAdapter sceneListAdapter;
    ItemTouchHelper mItemTouchHelper;
    HomePatternBean homePatternBean;
    CommonToolbar commonToolbar;
    TextView addCommon,tvMutexScene;
    /**
     * Read from mPreferences in initView, with "" when a key is absent, and stamped onto every
     * command that arrives by EventBus.
     */
    String mProject_id,mEmployee_id,mEmployeeName;
    /**
     * Root level of the command tree. Each SceneListVo wraps a SaveProgramVo as its command object
     * and may hold a child list of further nodes.
     */
    List<SceneListVo> sceneListVos;
    /**
     * Flat depth-first copy of the tree, rebuilt from scratch on each save and sent as
     * "sceneDevices".
     */
    List<SaveProgramVo> programVoList;//转换后的数据;
    SwipeMenuRecyclerView reSceneView;
    /**
     * Stays null until requestListBySceneId succeeds, and is replaced, not refilled, on each
     * reload.
     */
    List<SceneAllVo.Devices> sceneDevicesList;//用于设置互斥的设备
    ImageView imgNull;//没有编程时,显示空

    /**
     * Counters shared with getProgramRecursion: deviceOrder is a 1-based running position across
     * the whole tree, deviceFloor is the current nesting depth with the root level as 1.
     */
    int deviceOrder=1,deviceFloor=1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        setContentView(R.layout.test_scene_prograom_layout);
        initView();
        initClick();
        initAdapter();
        requestListSaveProgram();
        requestListBySceneId();
    }

    /**
     * Gives every row a single right-side item, 140 wide and full row height, so its menu position
     * is always 0.
     */
    SwipeMenuCreator mSwipeMenuCreator=new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int viewType) {
            SwipeMenuItem swipeDeleteItem=new SwipeMenuItem(TestSceneProgramActivity.this);
            swipeDeleteItem.setText("删除")
                    .setTextColor(Color.WHITE)
                    .setBackground(R.color.de47344)
                    .setTextSize(13)
                    .setWidth(140)
                    .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            swipeRightMenu.addMenuItem(swipeDeleteItem);
        }
    };
    /**
     * Result slot for getProgramCompare, which cannot return it through the recursion; callers
     * must set it false before each call.
     */
    boolean isEquals=false;
    private void initAdapter()
    {
        reSceneView.setSwipeMenuCreator(mSwipeMenuCreator);
        reSceneView.setSwipeMenuItemClickListener(new SwipeMenuItemClickListener() {
            @Override
            public void onItemClick(SwipeMenuBridge swipeMenuBridge) {
                swipeMenuBridge.closeMenu();
                // Position is the menu item index, and 0 is the only item the creator adds.
                if(swipeMenuBridge.getPosition()==0)
                {
                    // Removes only from the root list at the adapter position. A nested node goes
                    // with its parent because it is held inside it.
                    sceneListVos.remove(swipeMenuBridge.getAdapterPosition());
                    sceneAdapterNotifyChanged();
                }
            }
        });
        // The adapter is given the same list object that the request and event handlers later
        // clear, fill and edit in place.
        sceneListAdapter = new SceneListAdapter(this,this::onStartDrag,sceneListVos,homePatternBean.getScene_id());
        reSceneView.setHasFixedSize(true);
        reSceneView.setAdapter(sceneListAdapter);
        reSceneView.setLayoutManager(new LinearLayoutManager(this));
        //拖拽监听
        ItemTouchHelper.Callback callback=new SimpleItemTouchHelperCallback(sceneListAdapter);
        mItemTouchHelper=new ItemTouchHelper(callback);
        mItemTouchHelper.attachToRecyclerView(reSceneView);
        //子类与父类的监听回调
        sceneListAdapter.setOnItemAdapterListener(new SceneListAdapter.OnItemAdapterListener() {
            @Override
            public void onItemAdapterListener(int position) {
                // Opens the editor for this row, passing both the node and its command cast to
                // SaveProgramVo.
                SceneListVo sceneListVo= sceneListVos.get(position);
                Object object=sceneListVo.getCommandObject();
                SaveProgramVo saveProgramVo= (SaveProgramVo) object;
                startProgramActivity(TestSceneProgramActivity.this,sceneListVo,saveProgramVo);
            }

            @Override
            public void onItemAdapterListener(String deviceId) {
                // Opens device configuration for one existing device within the current scene.
                SceneDeviceConfigActivity.startActivity(TestSceneProgramActivity.this,deviceId,homePatternBean.getScene_id());
            }
        });
    }

    /**
     * @Description: 默认初始化的值
     */
    private  void initView()
    {
        // Lists are created before initAdapter hands sceneListVos to the adapter.
        programVoList=new ArrayList<>();
        sceneListVos=new ArrayList<>();
        mProject_id=mPreferences.getString("project_id","");
        mEmployee_id=mPreferences.getString("employee_id","");
        mEmployeeName=mPreferences.getString("employee_name","");
        saveProgramVo=new SaveProgramVo();
        // The key matches the one written by startActivity. The rest of the class calls methods on
        // this bean without a null check.
        homePatternBean= (HomePatternBean) getIntent().getSerializableExtra("HomePatternBean");
        addCommon=findViewById(R.id.add_common);
        reSceneView=findViewById(R.id.re_scene_view);
        tvMutexScene=findViewById(R.id.tv_mutex_scene);
        commonToolbar=findViewById(R.id.common_toolbar);
        // Without a scene name the toolbar title is left as the layout sets it.
        if(!TextUtils.isEmpty(homePatternBean.getScene_name()))
        {
            commonToolbar.getTvTitle().setText(homePatternBean.getScene_name()+"编程");
        }
        imgNull=findViewById(R.id.img_null);
    }

    /**
     * @Description: 添加点击
     */
    private  void initClick()
    {
        addCommon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No device id is passed here, unlike the row callback, so the config screen is
                // opened for adding.
                SceneDeviceConfigActivity.startActivity(TestSceneProgramActivity.this,homePatternBean.getScene_id());
            }
        });
        tvMutexScene.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // May pass null devices if requestListBySceneId has not yet returned.
                if(homePatternBean!=null)
                    MutexSceneActivity.startActivity(TestSceneProgramActivity.this,sceneDevicesList,homePatternBean.getScene_id());
            }
        });
        commonToolbar.getLlRightText().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Counters are reset and the flat list is cleared so a repeated save starts
                // numbering at 1 and sends no duplicates.
                deviceOrder=1;
                deviceFloor=1;
                programVoList.clear();
                getProgramRecursion(sceneListVos,"");
                requestSaveProgram();
            }
        });
    }

    /**
     * Walks a level depth first, giving each node the next order, a fresh id prefixed with its
     * depth and a condition group, then recursing into children before moving to the next sibling.
     * Example: root A with one child B gives A order 1, id "1-u1", group "main-1-u1", then B order
     * 2, id "2-u2", group "sub-1-u1". The decrement after the loop returns deviceFloor to the
     * caller's depth.
     */
    private  void getProgramRecursion(List<SceneListVo> sceneList, String parentDeviceId)
    {
        for(int i=0;i<sceneList.size();i++)
        {
            SceneListVo sceneListVo=  sceneList.get(i);
            SaveProgramVo saveProgramVo= (SaveProgramVo) sceneListVo.getCommandObject();
            String deviceId= StringUtil.get32UUID();
            saveProgramVo.setR_device_order(deviceOrder);
            saveProgramVo.setScene_device_id(deviceFloor+"-"+deviceId);
            // Root nodes start their own group. Nested nodes join the group named after their
            // parent's scene device id.
            if(deviceFloor==1)
            {
                saveProgramVo.setCondition_group_id("main-"+deviceFloor+"-"+deviceId);
            }else {
                saveProgramVo.setCondition_group_id("sub-"+parentDeviceId);
            }
           // Incremented before recursion, so children get the orders directly after their parent.
           deviceOrder++;
            programVoList.add(saveProgramVo);
            // deviceFloor is raised only when there are children, so the matching decrement at the
            // end of that recursive call balances it.
            if(sceneListVo.getChildNode()!=null&&sceneListVo.getChildNode().size()>0)
            {
                deviceFloor++;
                LogUtil.error("++"+deviceFloor);
                getProgramRecursion(sceneListVo.getChildNode(),saveProgramVo.getScene_device_id());
            }
        }
        // After the root level finishes this drops to 0, which is why the save click resets it to
        // 1.
        deviceFloor--;
        LogUtil.error("--"+deviceFloor);
    }

    private  void requestSaveProgram()
    {
        try {
            // The body is JSON of a map with "sceneId" and "sceneDevices", where "sceneDevices" is
            // the flat list built just before.
            String url=PortUtils.API_URL+PortUtils.SAVE_PROGRAM_MING;
            HashMap<String,Object> hashMap=new HashMap<>();
            hashMap.put("sceneId",homePatternBean.getScene_id());
            hashMap.put("sceneDevices",programVoList);
            String json=new Gson().toJson(hashMap);
            PostRequest<LzyResponse<Object>> request=OkGo.<LzyResponse<Object>>post(url).upRequestBody(StringUtil.getRequestBody(json));
            // Success shows a toast and closes the screen. On failure the screen stays open with
            // the edited tree kept in memory.
            request.execute(new NewDialogCallback<LzyResponse<Object>>(this,false) {
                @Override
                public void onSuccess(Response<LzyResponse<Object>> response, String msg) {
                    super.onSuccess(response, msg);
                    ToastUtils.show(homePatternBean.getScene_name()+"编程成功");
                    finish();
                }

                @Override
                public void onFail(int errorCode, String msg) {
                    super.onFail(errorCode, msg);
                    ToastUtils.show(msg);
                }
            });
        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * @Description: 获取编程列表
     */
    private  void requestListSaveProgram()
    {
        try {
            String url=PortUtils.API_URL+PortUtils.LIST_SCENE_COMMANDS;
            // sceneId is sent as a form parameter, not as a JSON body like the save request.
            PostRequest<LzyResponse<List<SceneListVo>>> request=OkGo.post(url);
            request.params("sceneId",homePatternBean.getScene_id());
            request.execute(new NewDialogCallback<LzyResponse<List<SceneListVo>>>(this,false) {
                @Override
                public void onSuccess(Response<LzyResponse<List<SceneListVo>>> response, String msg) {
                    super.onSuccess(response, msg);
                    // getRe holds the server's tree of nodes.
                    List<SceneListVo> sceneListVoList=response.body().getRe();
                    // Clearing and refilling keeps the list object the adapter was given in
                    // initAdapter, instead of pointing the field at a new list.
                    sceneListVos.clear();
                    sceneListVos.addAll(sceneListVoList);
                    sceneAdapterNotifyChanged();
                }

                @Override
                public void onFail(int errorCode, String msg) {
                    super.onFail(errorCode, msg);
                    ToastUtils.show(msg);
                }
            });
        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * @Description: adapter的全局刷新,对数据进行判断
     */
    private  void sceneAdapterNotifyChanged()
    {
        // The empty-state image shows only when the root level has no rows. Children are not
        // counted.
        if(sceneListVos.size()==0)
        {
            imgNull.setVisibility(View.VISIBLE);
        }else
        {
            imgNull.setVisibility(View.GONE);
        }
        sceneListAdapter.notifyDataSetChanged();
    }

    /**
     * @Description: 获取当前情景的设备,用于互斥设置
     */
    private  void requestListBySceneId()
    {
        try {
            // The device list is read as plain string maps and converted into SceneAllVo.Devices
            // here.
            String url=PortUtils.API_URL+PortUtils.LIST_BY_SCENE_ID;
            PostRequest<LzyResponse<List<HashMap<String,String>>>> request=OkGo.post(url);
            request.params("sceneId",homePatternBean.getScene_id());
            request.execute(new NewDialogCallback<LzyResponse<List<HashMap<String,String>>>>(this,false) {
                @Override
                public void onSuccess(Response<LzyResponse<List<HashMap<String,String>>>> response, String msg) {
                    super.onSuccess(response, msg);
                    List<HashMap<String,String>> deivcesList=response.body().getRe();
                    // Names are joined with a trailing comma, which is cut off below. Example:
                    // "Lamp" and "Fan" build "Lamp,Fan," and then show "Lamp,Fan".
                    String deviceName="";
                    sceneDevicesList=new ArrayList<>();
                    for(int i=0;i<deivcesList.size();i++)
                    {
                        // Entries missing either name or uuid are left out of both the label and
                        // the list.
                        if(!TextUtils.isEmpty(deivcesList.get(i).get("name")) &&!TextUtils.isEmpty(deivcesList.get(i).get("uuid")))
                        {
                            deviceName= deviceName+deivcesList.get(i).get("name")+",";
                            SceneAllVo.Devices devices=new SceneAllVo.Devices();
                            devices.setName(deivcesList.get(i).get("name"));
                            devices.setUuid(deivcesList.get(i).get("uuid"));
                            sceneDevicesList.add(devices);
                        }
                    }
                    // An empty name string means no usable device, so the label falls back to the
                    // configure prompt.
                    if(!TextUtils.isEmpty(deviceName))
                    {
                        tvMutexScene.setText(deviceName.substring(0,deviceName.length()-1));
                    }else
                    {
                        tvMutexScene.setText("配置互斥情景");
                    }
                }

                @Override
                public void onFail(int errorCode, String msg) {
                    super.onFail(errorCode, msg);
                    ToastUtils.show(msg);
                }
            });
        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * @Description: 跳转到本界面
     */
    public static  void startActivity(Activity activity, HomePatternBean homePatternBean)
    {
        // The bean goes into the intent as a Serializable extra, read back in initView under the
        // same key.
        Intent intent=new Intent(activity,TestSceneProgramActivity.class);
        intent.putExtra("HomePatternBean",homePatternBean);
        activity.startActivity(intent);
    }

    /**
     * @Description: 添加一条编程记录
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public  void oEventBusData(SaveProgramVo saveProgramVo)
    {
        // Handles one new or edited command: it fills in scene, creator, project and time, wraps
        // it in a node, then attaches it under a parent or merges it by scene device id.
        try {
            deviceOrder=1;
            deviceFloor=1;
            saveProgramVo.setScene_id(homePatternBean.getScene_id());
            saveProgramVo.setScene_name(homePatternBean.getScene_name());
            saveProgramVo.setCreate_time(DateFormatUtils.getStringTime());
            saveProgramVo.setCreate_person_id(mEmployee_id);
            saveProgramVo.setCreate_person_name(mEmployeeName);
            saveProgramVo.setProject_id(mProject_id);
            // A new node is created with no children. On replace, getProgramCompare copies only
            // its command object.
            SceneListVo sceneListVo=new SceneListVo();
            sceneListVo.setCommandObject(saveProgramVo);
            // A non-empty baseId is read as the scene device id of the parent the command should
            // be nested under.
            String match_scene_device_id=saveProgramVo.getBaseId();
            if(!TextUtils.isEmpty(match_scene_device_id))
            {
                // baseId is blanked before the command is stored in the tree, so it is not kept on
                // the saved command.
                saveProgramVo.setBaseId("");
                 addSonProgram(sceneListVos,sceneListVo,match_scene_device_id);
            }else {
                // Without a parent, a node with an equal scene device id anywhere in the tree is
                // updated in place. Otherwise the command becomes a new root row.
                isEquals=false;
                getProgramCompare(sceneListVos,sceneListVo);
                if(!isEquals)
                {
                    sceneListVos.add(sceneListVo);
                }
            }

            sceneAdapterNotifyChanged();
        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Same merge as the single-command handler, run once for each element, with one list refresh
     * at the end.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public  void oEventBusDataList(List<SaveProgramVo> saveProgramVoList)
    {
        try {
            for (int i=0;i<saveProgramVoList.size();i++)
            {
                deviceOrder=1;
                deviceFloor=1;
                saveProgramVoList.get(i).setScene_id(homePatternBean.getScene_id());
                saveProgramVoList.get(i).setScene_name(homePatternBean.getScene_name());
                saveProgramVoList.get(i).setCreate_time(DateFormatUtils.getStringTime());
                saveProgramVoList.get(i).setCreate_person_id(mEmployee_id);
                saveProgramVoList.get(i).setCreate_person_name(mEmployeeName);
                saveProgramVoList.get(i).setProject_id(mProject_id);
                SceneListVo sceneListVo=new SceneListVo();
                sceneListVo.setCommandObject(saveProgramVoList.get(i));
                String match_scene_device_id=saveProgramVoList.get(i).getBaseId();
                // The blanking goes through the node's command object, which is the same element
                // of the posted list.
                if(!TextUtils.isEmpty(match_scene_device_id))
                {
                    sceneListVo.getCommandObject().setBaseId("");
                    addSonProgram(sceneListVos,sceneListVo,match_scene_device_id);
                }else {
                    // The flag is reset for each element so a match for one command does not block
                    // appending the next.
                    isEquals=false;
                    getProgramCompare(sceneListVos,sceneListVo);
                    if(!isEquals)
                    {
                        sceneListVos.add(sceneListVo);
                    }
                }
            }
            sceneAdapterNotifyChanged();
        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * @Description: 重新获取互斥设备
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public  void onEventBus(SceneAllVo sceneAllVo)
    {
        // The event's content is not used. It only triggers a fresh load of the mutex device label
        // and list.
        requestListBySceneId();
    }

    /**
     * Searches the whole tree for nodes whose scene device id equals the incoming command's and
     * swaps in the new command. A match is signalled through isEquals.
     */
    private  void  getProgramCompare(List<SceneListVo> sceneListVoList,SceneListVo sceneListVo)
    {
        try {
            for(int i=0;i<sceneListVoList.size();i++)
            {
                SceneListVo sceneListVo1=sceneListVoList.get(i);
                // A node with an empty id is skipped together with its children. A new command
                // without an id matches nothing and is appended by the caller.
                if(!TextUtils.isEmpty(sceneListVo1.getCommandObject().getScene_device_id()))
                {
                    if(sceneListVo1.getCommandObject().getScene_device_id().equals(sceneListVo.getCommandObject().getScene_device_id()))
                    {
                        // Only the command is replaced. The existing node object keeps its place
                        // and its children.
                        sceneListVo1.setCommandObject(sceneListVo.getCommandObject());//更改当前的值
                        SaveProgramVo saveProgramVo=(SaveProgramVo)sceneListVo1.getCommandObject();
                        // An is_condition of "2" drops the node's whole subtree.
                        if(saveProgramVo.getIs_condition().equals("2"))//改成执行情景,就让他没孩子节点
                        {
                            sceneListVo1.setChildNode(null);
                        }
                        isEquals=true;//已有相同节点,不再作为新节点添加
                    }
                    // The search continues into children after a match, so every node with that id
                    // is updated.
                    if(sceneListVo1.getChildNode()!=null && sceneListVo1.getChildNode().size()>0)
                    {
                        getProgramCompare( sceneListVo1.getChildNode(), sceneListVo);
                    }
                }
            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * @Description:父类添加子节点
     */
    private  void addSonProgram(List<SceneListVo> sceneListVoList, SceneListVo sceneListVo, String match_scene_device_id)
    {
        // Attaches the node under each node in the tree whose scene device id equals the given
        // parent id. If no node matches, nothing is added.
        try {
            for(int i=0;i<sceneListVoList.size();i++)
            {
                SceneListVo sceneListVo1=sceneListVoList.get(i);
                if(match_scene_device_id.equals(sceneListVo1.getCommandObject().getScene_device_id()))
                {
                    // A child list is created on first use, otherwise the node is appended after
                    // existing children.
                    if(null==sceneListVo1.getChildNode())
                    {
                        List<SceneListVo> childSceneList=new ArrayList<>();
                        childSceneList.add(sceneListVo);
                        sceneListVo1.setChildNode(childSceneList);
                    }else {
                        sceneListVo1.getChildNode().add(sceneListVo);
                    }
                }
                // The descent into children also covers a list that just received the new node.
                if(sceneListVo1.getChildNode()!=null && sceneListVo1.getChildNode().size()>0)
                {
                    addSonProgram( sceneListVo1.getChildNode(), sceneListVo,match_scene_device_id);
                }
            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * @Description: 刷新列表
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public  void oEventBusData(List<SceneListVo> sceneListVoList)
    {
        // The posted list is not read. The event only redraws the current tree and empty state.
        sceneAdapterNotifyChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate so a destroyed screen stops receiving events.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        // Called from adapter rows through the listener passed in initAdapter, and hands the row
        // to the attached helper to begin a drag.
        mItemTouchHelper.startDrag(viewHolder);
    }
}
