/*
 * Lists the employees of the stored project. It lets the user delete one after a confirmation and
 * opens screens to add an employee, open one, or grant module permissions. onCreate builds the
 * views and adapter in initView, then initData reads project, room, employee and level values from
 * preferences and fetches the list with toEmployees. The fetch runs again after a delete by a
 * "high" level user and whenever the EventBus message "refreshEditEmployee" arrives. mList is the
 * one list shared with the adapter, and the swipe-menu and tap handlers look rows up in it by
 * position.
 */
package com.obreno.kgd.setting;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hjq.toast.ToastUtils;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.obreno.kgd.BaseActivity;
import com.obreno.kgd.R;
import com.obreno.kgd.adapter.EmployeesAdapter;
import com.obreno.kgd.bean.DqfResponse;
import com.obreno.kgd.bean.EmployeesBean;
import com.obreno.kgd.bean.MessageWrap;
import com.obreno.kgd.callback.EncryptCallback;
import com.obreno.kgd.callback.JsonCallback;
import com.obreno.kgd.setting.addUser.AdministratorUserActivity;
import com.obreno.kgd.utils.Constant;
import com.obreno.kgd.utils.OkGoUtil;
import com.obreno.kgd.utils.OnMultiAdapterClickListener;
import com.obreno.kgd.utils.OnMultiClickListener;
import com.obreno.kgd.utils.PortUtils;
import com.obreno.kgd.utils.recordingUtils.StringUtil;
import com.obreno.kgd.view.BoxDialog;
import com.obreno.kgd.view.CommonToolbar;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.ArrayList;
import java.util.List;

import net.grandcentrix.tray.AppPreferences;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ConfigureConfigureUserActivity extends BaseActivity {


    private BoxDialog mBoxDialog;
    private LinearLayoutManager mLayoutManager;
    private EmployeesAdapter mAdapter;
    /**
     * Shared with EmployeesAdapter. toEmployees refills it in place and the non-"high" delete path
     * removes from it, so the click handlers index into the same list the adapter shows.
     */
    private List<EmployeesBean.ReBean> mList = new ArrayList<>();
    private String mProject_id;
    private String mRoom_id;
    private String mEmployee_name;
    private String mEmployee_id;
    private AppPreferences mPreferences;
    /**
     * Read from preferences. The value "high" makes toDelEmployee use the GET delete endpoint; any
     * other value, including null, uses the POST one.
     */
    private String mLevel;
    private SwipeMenuRecyclerView mRecyclerView;
    CommonToolbar commonToolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_configure_configure_user);
        mPreferences = new AppPreferences(this);
        // initView runs first so mAdapter exists before the toEmployees callback binds data to it.
        initView();
        initData();
    }

    private void initData() {
        mProject_id = mPreferences.getString("project_id", null);
        mRoom_id = mPreferences.getString("room_id", null);
        mEmployee_name = mPreferences.getString("employee_name", null);
        mEmployee_id = mPreferences.getString("employee_id", null);
        mLevel = mPreferences.getString("level", null);
        toEmployees();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Paired with the registration in onStart, so the bus stops delivering to this activity
        // once it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs each time the screen becomes visible again, and EventBus throws if an
        // object registers twice, so registration is guarded.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * POSTING delivers on the poster's thread, so toEmployees starts from whichever thread sent
     * the message. Any other message text is ignored.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onRefreshEditEmployee(MessageWrap messageWrap) {
        String message = messageWrap.message;
        if ("refreshEditEmployee".equals(message)) {
            toEmployees();
        }
    }

    /**
     * Deletes the employee at list position pos. For level "high" it puts the id in a GET URL and
     * then refetches the whole list. Otherwise it posts emp_uuid and project_id and removes the
     * row locally only when the response code is 1, without refetching. Errors in both branches go
     * to handleError before the callback's own onError.
     */
    private void toDelEmployee(int pos) {
        String employee_id = mList.get(pos).getEmployee_id();
        if ("high".equals(mLevel)) {
            OkGo.<DqfResponse>get(OkGoUtil.getUrl(PortUtils.API_URL + PortUtils.DEL_EMPLOYEE + employee_id + "/", 2))
                    .tag(this)
                    .execute(new JsonCallback<DqfResponse>() {
                        @Override
                        public void onSuccess(Response<DqfResponse> response) {
                            ToastUtils.show("删除成功");
                            toEmployees();
                        }

                        @Override
                        public void onError(Response<DqfResponse> response) {
                            handleError(response);
                            super.onError(response);
                        }
                    });
        } else {
            HttpParams params = new HttpParams();
            params.put("emp_uuid", employee_id, true);
            params.put("project_id", mProject_id, true);
            OkGo.<DqfResponse>post("http://www.smarthome.example:8322/SmartHome/AppRest/delEmployee")
                    .tag(this)
                    .params(params)
                    .execute(new EncryptCallback<DqfResponse>() {
                        @Override
                        public void onSuccess(Response<DqfResponse> response) {
                            if (response.body().code == 1) {
                                ToastUtils.show("删除成功");
                                // Removes by element rather than by index, and pos is looked up
                                // again only after the response arrives.
                                mList.remove(mList.get(pos));
                                mAdapter.updateData(mList);
                            }
                        }

                        @Override
                        public void onError(Response<DqfResponse> response) {
                            handleError(response);
                            super.onError(response);
                        }
                    });
        }
    }

    /**
     * Fetches employees for mProject_id and mEmployee_id and replaces the contents of mList. A
     * null body, a null list or an empty list all clear mList and rebind it, so old rows
     * disappear. Any exception while binding is only printed. Only onSuccess is overridden here,
     * so a failed request leaves the shown list unchanged.
     */
    private void toEmployees() {
        OkGo.<EmployeesBean>get(OkGoUtil.getUrl(PortUtils.API_URL + PortUtils.GET_EMPLPOYEES + mProject_id + "/" + mEmployee_id + "/", 2)).tag(this)
                .execute(new JsonCallback<EmployeesBean>() {

                            @Override
                            public void onSuccess(Response<EmployeesBean> response) {
                                try {
                                    if (response.body() == null || response.body().getRe() == null || response.body().getRe().size() <= 0) {
                                        mList.clear();
                                        mAdapter.bindData(mList);
                                    } else {
                                        mList.clear();
                                        mList.addAll(response.body().getRe());
                                        mAdapter.bindData(mList);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                        }

                );
    }

    private void initView() {
        commonToolbar = findViewById(R.id.common_toolbar);
        commonToolbar.getLlRightTwo().setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                showSpeakPop();
            }
        });
        // Opens AdministratorUserActivity with no extras, unlike a row tap, which passes the
        // employee's details.
        commonToolbar.getLlRightOne().setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                Intent intent = new Intent(ConfigureConfigureUserActivity.this, AdministratorUserActivity.class);
                startActivity(intent);
            }
        });
        mRecyclerView = (SwipeMenuRecyclerView) findViewById(R.id.configure_user_recycler_view);
        toAdapter();
    }

    /**
     * Two-item menu, with delete first and module authorization second. toAdapter uses it when the
     * version check returns true. The order sets the menu position the click listener sees: delete
     * is 0 and authorization is 1.
     */
    SwipeMenuCreator mSwipeMenuCreator60 = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int viewType) {
            {
                SwipeMenuItem deleteItem = new SwipeMenuItem(ConfigureConfigureUserActivity.this);
                deleteItem.setText("删除");
                deleteItem.setTextColor(Color.WHITE);
                deleteItem.setBackground(R.color.de47344);
                deleteItem.setTextSize(13);
                deleteItem.setWidth(140);
                deleteItem.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
                swipeRightMenu.addMenuItem(deleteItem);// 添加一个按钮到右侧侧菜单。

                SwipeMenuItem optionItem = new SwipeMenuItem(ConfigureConfigureUserActivity.this);
                optionItem.setText("模块授权");
                optionItem.setTextColor(Color.WHITE);
                optionItem.setBackground(R.color.d4d4d4d);
                optionItem.setTextSize(13);
                optionItem.setWidth(140);
                optionItem.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
                swipeRightMenu.addMenuItem(optionItem);// 添加一个按钮到右侧侧菜单。

            }
        }
    };
    /**
     * Delete-only menu used for the other server versions, so every menu click there reports
     * position 0.
     */
    SwipeMenuCreator mSwipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int viewType) {
            {
                SwipeMenuItem deleteItem = new SwipeMenuItem(ConfigureConfigureUserActivity.this);
                deleteItem.setText("删除");
                deleteItem.setTextColor(Color.WHITE);
                deleteItem.setBackground(R.color.de47344);
                deleteItem.setTextSize(13);
                deleteItem.setWidth(140);
                deleteItem.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
                swipeRightMenu.addMenuItem(deleteItem);// 添加一个按钮到右侧侧菜单。

            }
        }
    };

    private void toAdapter() {
        // The layout manager is created only once; a repeated toAdapter call keeps the existing
        // one.
        if (mLayoutManager == null) {
            mLayoutManager = new LinearLayoutManager(this);
            mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            mRecyclerView.setLayoutManager(mLayoutManager);
        }
        // The menu is chosen once, when the adapter is set up, from StringUtil.compareVersion
        // applied to getServiceVersion and Constant.mVersion600. A true result gives the two-item
        // menu.
        if (StringUtil.compareVersion(getServiceVersion(), Constant.mVersion600)) {
            mRecyclerView.setSwipeMenuCreator(mSwipeMenuCreator60);
        } else {
            mRecyclerView.setSwipeMenuCreator(mSwipeMenuCreator);
        }
        // 设置菜单Item点击监听。
        mRecyclerView.setSwipeMenuItemClickListener(new SwipeMenuItemClickListener() {
            @Override
            public void onItemClick(SwipeMenuBridge menuBridge) {
                // Closes the menu before acting so the row does not stay swiped open behind the
                // dialog or the next screen.
                menuBridge.closeMenu();
                // getPosition is the index of the menu item, while getAdapterPosition is the row.
                // Item 0 asks to delete that row; any other item opens FuncPermissionActivity for
                // that row's employee id.
                if (menuBridge.getPosition() == 0) {
                    initUpdate(menuBridge.getAdapterPosition());
                } else {
                    FuncPermissionActivity.startActivity(ConfigureConfigureUserActivity.this, mList.get(menuBridge.getAdapterPosition()).getEmployee_id());
                }
            }
        });
        mAdapter = new EmployeesAdapter(mList);
        mRecyclerView.setAdapter(mAdapter);

        mAdapter.setOnItemClickListener(new OnMultiAdapterClickListener() {
            @Override
            public void onMultiClick(BaseQuickAdapter adapter, View view, int position) {
                // Passes the tapped employee's phone, name, id and manager flag to
                // AdministratorUserActivity.
                Intent intent = new Intent(ConfigureConfigureUserActivity.this, AdministratorUserActivity.class);
                intent.putExtra("tel", mList.get(position).getTel());
                intent.putExtra("emp_name", mList.get(position).getEmp_name());
                intent.putExtra("employee_id", mList.get(position).getEmployee_id());
                intent.putExtra("is_manager", mList.get(position).getIs_manager());
                startActivity(intent);
            }
        });
    }

    /**
     * Shows a confirm dialog before deleting the row at pos. Only the confirm button calls
     * toDelEmployee; the null cancel listener means cancel just dismisses. The false argument
     * keeps the cancel button visible, and the dialog uses the switch_project_layout layout.
     */
    private void initUpdate(int pos) {
        new XPopup.Builder(this)
                .isDestroyOnDismiss(true) //对于只使用一次的弹窗，推荐设置这个
                .navigationBarColor(getResources().getColor(R.color.blue_164BEB))
                .asConfirm("提示",
                        "点击确定之后，将删除该用户", "取消", "确定",
                        new OnConfirmListener() {
                            @Override
                            public void onConfirm() {
                                toDelEmployee(pos);
                            }
                        }, null, false, R.layout.switch_project_layout).show();

    }
}
