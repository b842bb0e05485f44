/*
 * Shows the scene list from the "sceneList" intent extra as a grid and sends a scene to the server
 * when it is tapped. When the stored version passes the 6.0.0 check and Constant.SCENE_UPDATE is
 * set, the page also allows adding, reordering, renaming, editing and deleting scenes. Those
 * server calls go through SceneRequestUtil, which reports back through the IScenePresenter
 * callbacks; successful delete and sort results trigger requestSelectScene. A successful reload
 * refills mList in place and posts it on EventBus. The edit button's text acts as the mode switch:
 * Constant.EDIT means normal mode, where a tap runs a scene, and any other text means edit mode,
 * where a tap opens an action bubble.
 */
package com.obreno.kgd.home;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.toast.ToastUtils;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.lxj.xpopup.util.XPopupUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.obreno.kgd.BaseActivity;
import com.obreno.kgd.R;
import com.obreno.kgd.adapter.SceneModeAdapter;
import com.obreno.kgd.bean.CommonVo;
import com.obreno.kgd.bean.DqfResponse;
import com.obreno.kgd.bean.HomePatternBean;
import com.obreno.kgd.callback.EncryptCallback;
import com.obreno.kgd.helper.SimpleItemTouchHelperCallbacks;
import com.obreno.kgd.setting.TestSceneProgramActivity;
import com.obreno.kgd.utils.Constant;
import com.obreno.kgd.utils.LogUtil;
import com.obreno.kgd.utils.PortUtils;
import com.obreno.kgd.utils.SceneRequestUtil;
import com.obreno.kgd.utils.recordingUtils.StringUtil;
import com.obreno.kgd.view.SceneHorizontalBubbleAttachPopup;

import java.util.ArrayList;
import java.util.List;

import net.grandcentrix.tray.AppPreferences;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SceneListActivity extends BaseActivity implements SceneHorizontalBubbleAttachPopup.OnPopupItemClickListener, SceneRequestUtil.IScenePresenter {

    RecyclerView mRecyclerView;
    private List<HomePatternBean> mList;
    private AppPreferences mPreferences;
    private GridLayoutManager mGridLayoutManager;
    SceneModeAdapter mAdapter;
    SmartRefreshLayout smartRefresh;
    private String mProject_id, mMaster_id;
    ImageView imgClose, imgAdd;
    BasePopupView popupView;
    TextView tvEdit;
    TextView tvDesc;
    /**
     * Set when a CommonVo with code 1001 reports a drag move. It is checked and cleared on leaving
     * edit mode, to decide whether the new order must be sent.
     */
    boolean mItemMoved = false;
    private ItemTouchHelper mItemTouchHelper;
    /**
     * True from the 1003 add notice until the next successful reload, so the 去编程 button knows
     * whether mList may still lack the new scene.
     */
    private boolean mSceneReloadPending = false;
    /**
     * Set when the user chose to program the new scene before the reload finished;
     * requestSelectSceneSuccess then opens the last item of the fresh list and clears this flag.
     */
    private boolean mProgramAfterReload = false;
    /**
     * Stays null unless initScene600 runs. The refresh and sort paths check for null and then skip
     * their server calls.
     */
    SceneRequestUtil sceneRequestUtil;
    /**
     * The stored version, "5.0.1" when none is saved, compared with Constant.mVersion600 to decide
     * whether scene editing is turned on.
     */
    String version;
    String mRoomId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scene_list);
        // initData runs first because it registers with EventBus, loads the preferences and finds
        // mRecyclerView, which initAdapter needs.
        initData();
        initView();
        // Replaces the empty list made in initData with the caller's list; the cast is unchecked.
        mList = (List<HomePatternBean>) getIntent().getSerializableExtra("sceneList");
        initAdapter(false);
        // initScene600 only runs when the stored version passes the 6.0.0 comparison, and it only
        // enables editing when Constant.SCENE_UPDATE is also set.
        if (StringUtil.compareVersion(version, Constant.mVersion600)) {
            initScene600();
        }
    }

    private void initScene600() {
        if (Constant.SCENE_UPDATE) {
            imgAdd.setVisibility(View.VISIBLE);
            tvEdit.setVisibility(View.VISIBLE);
            tvDesc.setVisibility(View.VISIBLE);
            // The room id for scene queries comes from preferences and is null when none is
            // stored.
            mRoomId = mPreferences.getString("room_id", null);
            sceneRequestUtil = new SceneRequestUtil(this, this);
        }
    }

    private void initData() {
        EventBus.getDefault().register(this);
        mPreferences = new AppPreferences(this);
        version = mPreferences.getString("version", "5.0.1");
        mRecyclerView = findViewById(R.id.list_recycler_view);
        mList = new ArrayList<>();
        mProject_id = mPreferences.getString("project_id", null);
        mMaster_id = mPreferences.getString("master_id", null);
    }

    private void initView() {
        imgClose = findViewById(R.id.img_close);
        smartRefresh = findViewById(R.id.smart_refresh);
        smartRefresh.setEnableFooterTranslationContent(false);
        smartRefresh.setDisableContentWhenRefresh(true);//是否在刷新的时候禁止列表的操作
        smartRefresh.setDisableContentWhenLoading(true);//是否在加载的时候禁止列表的操作
        // Pull-to-refresh reloads scenes only when the request helper exists. It closes the
        // indicator after 1000 ms whether or not the request has returned.
        smartRefresh.setOnRefreshListener(refreshLayout -> {
            if (sceneRequestUtil != null) {
                sceneRequestUtil.requestSelectScene(mRoomId);
            }
            refreshLayout.finishRefresh(1000);
        });
        smartRefresh.setEnableLoadMore(false);
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        imgAdd = findViewById(R.id.img_add);
        imgAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AddSceneNameActivity.startActivity(SceneListActivity.this);
            }
        });
        tvEdit = findViewById(R.id.tv_edit);
        tvDesc = findViewById(R.id.tv_desc);
        tvEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A label equal to Constant.EDIT means normal mode, so this press enters edit mode
                // with an editable adapter. Pressing again restores the label and rebuilds the
                // normal adapter.
                if (Constant.EDIT.equals(tvEdit.getText().toString())) {
                    tvEdit.setText("完成");
                    tvDesc.setText("长按拖拽排序,点击修改 删除 编辑");
                    initAdapter(true);
                } else {
                    tvEdit.setText(Constant.EDIT);
                    tvDesc.setText("点击执行情景");
                    initAdapter(false);
                    // On leaving edit mode after a drag, each scene's scene_order is set to its
                    // current index; three scenes get 0, 1 and 2 in display order. The whole list
                    // then goes to the sort request, and a successful sort triggers a reload.
                    if (mItemMoved) {//需要去请求排序接口
                        mItemMoved = false;
                        if (mList != null && mList.size() > 0 && sceneRequestUtil != null) {
                            for (int i = 0; i < mList.size(); i++) {
                                mList.get(i).setScene_order(i);
                            }
                            sceneRequestUtil.requestSortSceneMenu(mList);
                        }
                    }
                }
            }
        });
    }

    /**
     * Rebuilds the layout manager, touch helper and adapter on every mode switch, because the edit
     * flag is a constructor argument of the adapter. The grid uses 8 columns when isTabletDevice
     * returns true and 4 otherwise.
     */
    private void initAdapter(boolean isEditListRecyclerView) {
        if (isTabletDevice(this)) {
            mGridLayoutManager = new GridLayoutManager(this, 8);
        } else {
            mGridLayoutManager = new GridLayoutManager(this, 4);
        }
        mRecyclerView.setLayoutManager(mGridLayoutManager);

        // Detaches the previous ItemTouchHelper before attaching a new one, so repeated mode
        // switches don't leave several helpers handling drags on the same RecyclerView.
        if (mItemTouchHelper != null) {
            mItemTouchHelper.attachToRecyclerView(null);
        }
        SimpleItemTouchHelperCallbacks simpleItemTouchHelperCallbacks = new SimpleItemTouchHelperCallbacks();
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(simpleItemTouchHelperCallbacks);
        itemTouchHelper.attachToRecyclerView(mRecyclerView);
        mItemTouchHelper = itemTouchHelper;

        mAdapter = new SceneModeAdapter(R.layout.scene_pattern_item_layout, mList, itemTouchHelper, isEditListRecyclerView);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnMyChannelItemClickListener(new SceneModeAdapter.OnMyChannelItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // In normal mode a tap runs the scene. In edit mode it opens a bubble anchored at
                // the tapped view, and the bubble's edit, rename and delete items call back into
                // this activity with the position.
                if (Constant.EDIT.equals(tvEdit.getText().toString())) {
                    sendScene(position);
                } else {
                    //设置是否执行情景与点击编辑，重命名，删除的情况
                    popupView = new XPopup.Builder(SceneListActivity.this)
                            .atView(view)
                            .hasShadowBg(false) // 去掉半透明背景
                            .asCustom(new SceneHorizontalBubbleAttachPopup(SceneListActivity.this, position, SceneListActivity.this)
                                    .setArrowWidth(XPopupUtils.dp2px(SceneListActivity.this, 5))
                                    .setArrowHeight(XPopupUtils.dp2px(SceneListActivity.this, 5))
                            );
                    popupView.show();
                }
            }
        });

    }

    /**
     * Marks only the tapped scene with isTrue 1 and every other scene with 0. It then posts the
     * whole list on EventBus so subscribers see the same selection, and sends the run request.
     */
    private void sendScene(int position) {
        //重置
        for (int i = 0; i < mList.size(); i++) {
            if (i == position) {
                mList.get(i).setIsTrue(1);
            } else {
                mList.get(i).setIsTrue(0);
            }
        }
        mAdapter.notifyDataSetChanged();
        EventBus.getDefault().post(mList);
        toShortcut(position);
    }

    /**
     * Posts the scene id and name together with the stored master_id and project_id. A toast
     * appears only when the HTTP status is 200 and the body code equals PortUtils.SUCCESS; any
     * other outcome shows nothing here.
     */
    private void toShortcut(int position) {
        String scene_id = mList.get(position).getScene_id();
        String scene_name = mList.get(position).getScene_name();
        HttpParams params = new HttpParams();
        params.put("id", scene_id);
        params.put("name", scene_name);
        params.put("master_id", mMaster_id);
        params.put("project_id", mProject_id);
        OkGo.<DqfResponse>post(PortUtils.API_URL + PortUtils.DOSHORTCUT)
                .tag(this)
                .params(params)
                .execute(new EncryptCallback<DqfResponse>() {
                    @Override
                    public void onSuccess(Response<DqfResponse> response) {
                        if (response.code() == 200 && response.body().code == PortUtils.SUCCESS) {
                            ToastUtils.show("操作指令成功");
                        }
                    }
                });
    }


    @Override
    public void onItemEditClick(View view, int i) {
        // Each bubble action first dismisses popupView, which holds the bubble from the last item
        // tap, and then works on the scene at the given position.
        popupView.dismiss();
        TestSceneProgramActivity.startActivity(this, mList.get(i));
    }

    @Override
    public void onItemReNameClick(View view, int i) {
        popupView.dismiss();
        UpdateCommonNameActivity.startActivity(this, mList.get(i).getScene_id(), mList.get(i).getScene_name());
    }

    @Override
    public void onItemDelClick(View view, int i) {
        popupView.dismiss();
        // Asks for confirmation with the scene's name in the message. Only the confirm button
        // sends the delete, and a successful delete reloads the list.
        new XPopup.Builder(this).isDestroyOnDismiss(true)
                .navigationBarColor(getResources().getColor(R.color.blue_164BEB))
                .asConfirm("提示", "确认删除" + mList.get(i).getScene_name() + "情景吗？",
                        "取消", "确定",
                        new OnConfirmListener() {
                            @Override
                            public void onConfirm() {
                                sceneRequestUtil.requestSceneDelName(mList.get(i).getScene_id());
                            }
                        }, null, false, R.layout.switch_project_layout)
                .show();
    }

    @Override
    public void requestSceneDelSuccess(String msg) {
        ToastUtils.show(msg);
        sceneRequestUtil.requestSelectScene(mRoomId);
    }

    @Override
    public void requestSceneDelFail(String msg) {
        ToastUtils.show(msg);
    }

    /**
     * The parameter shadows the field, so this.mList is the list on screen. It is cleared and
     * refilled rather than replaced, so it stays the same list object that was handed to the
     * adapter.
     */
    @Override
    public void requestSelectSceneSuccess(List<HomePatternBean> mList) {
        try {
            this.mList.clear();
            this.mList.addAll(mList);
            mAdapter.notifyDataSetChanged();
            EventBus.getDefault().post(this.mList);
            LogUtil.error("6.0.0情景数据查询成功" + mList.size());
            // Once this flag is cleared, a later 去编程 tap opens the program page directly. If that
            // tap came while the reload was pending, mProgramAfterReload makes this method open
            // the last scene of the reloaded list, and it opens nothing when the list is empty.
            mSceneReloadPending = false;
            if (mProgramAfterReload) {
                mProgramAfterReload = false;
                if (!this.mList.isEmpty()) {
                    TestSceneProgramActivity.startActivity(SceneListActivity.this, this.mList.get(this.mList.size() - 1));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void requestSceneSortSuccess(String msg) {
        ToastUtils.show(msg);
        sceneRequestUtil.requestSelectScene(mRoomId);
    }

    @Override
    public void requestSceneSortFail(String msg) {
        ToastUtils.show(msg);

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void oEventBusData(CommonVo vo) {
        if ("SceneListActivity".equals(vo.getData()) && vo.getCode() == 1000) {
            sceneRequestUtil.requestSelectScene(mRoomId);
        }
        //执行顺序发送改变了
        else if ("SceneListActivity".equals(vo.getData()) && vo.getCode() == 1001) {
            mItemMoved = true;
        }
        //添加成功了
        else if ("SceneListActivity".equals(vo.getData()) && vo.getCode() == 1003) {
            // The pending flag is set before the reload is requested. A 去编程 tap that arrives
            // before the reload returns is then deferred, rather than opening the old last scene.
            mSceneReloadPending = true;
            sceneRequestUtil.requestSelectScene(mRoomId);
            new XPopup.Builder(this)
                    .isDestroyOnDismiss(true)  // 对于只使用一次的弹窗，建议设置这个
                    .navigationBarColor(getResources().getColor(R.color.blue_164BEB))
                    .asConfirm("添加成功", vo.getId(), "知道了", "去编程",
                            new OnConfirmListener() {
                                @Override
                                public void onConfirm() {
                                    //进入编程界面
                                    if (mSceneReloadPending) {
                                        mProgramAfterReload = true;
                                    } else if (!mList.isEmpty()) {
                                        TestSceneProgramActivity.startActivity(SceneListActivity.this, mList.get(mList.size() - 1));
                                    }
                                }
                            }, null, false, R.layout.add_scene_layout)
                    .show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the EventBus registration made in initData, so the destroyed activity stops
        // receiving list and CommonVo events.
        EventBus.getDefault().unregister(this);
    }


}
