/*
 * Builds and shows, from its constructor, a dialog that lists rooms with check boxes, a select-all
 * toggle, create and disband buttons, and a swipe menu on each row for leave and join. Selection
 * is stored as the isTrue flag on the caller's own SelectPartyBean objects, and isCB mirrors
 * whether every row is ticked. Every action goes through toOperateDevice with an action code and
 * room ids. When the server replies with code 1, it shows a toast, closes the dialog and posts
 * "party" on EventBus.
 */
package com.obreno.kgd.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.hjq.toast.ToastUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.obreno.kgd.R;
import com.obreno.kgd.adapter.SelectPartyAdapter;
import com.obreno.kgd.bean.DqfResponse;
import com.obreno.kgd.bean.SelectPartyBean;
import com.obreno.kgd.callback.EncryptCallback;
import com.obreno.kgd.utils.PortUtils;
import com.obreno.kgd.utils.UtilsPX;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 创建房间dialog
 */

public class SelectPartyUtils {
    /**
     * The caller's list: selection flags are written into its beans in place, and the adapter is
     * built on this same list.
     */
    private List<SelectPartyBean> mList;
    private Context mContext;
    private Dialog selDialog = null;

    private DividerItemDecoration mDividerItemDecoration;
    private LinearLayoutManager mLayoutManager;
    private SelectPartyAdapter mAdapter;
    private SwipeMenuRecyclerView mRecyclerView;

    private ImageView mCb;
    private boolean isCB = false;               // 全选按钮标识

    /**
     * The room id, employee id and employee name are sent with every request, whichever action it
     * is.
     */
    private String mRoom_id;
    private String employee_name;
    private String employee_id;

    public SelectPartyUtils(Context mContext, String room_id, String employee_id, String employee_name, List<SelectPartyBean> list) {
        this.mContext = mContext;
        this.mRoom_id = room_id;
        this.employee_id = employee_id;
        this.employee_name = employee_name;
        this.mList = list;
        // Constructing the object is enough to show the dialog; there is no separate show call.
        openSelectTable();
    }

    private void openSelectTable() {
        View viewP = LayoutInflater.from(mContext).inflate(R.layout.stsel_party_dialog, null);
        viewP.findViewById(R.id.room_name_tv);
        mRecyclerView = viewP.findViewById(R.id.party_recycler_view);
        selDialog = new Dialog(mContext);
        selDialog.setContentView(viewP);
        // A transparent window background leaves only the inflated layout's own background
        // visible.
        selDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        mCb = viewP.findViewById(R.id.party_img_all_cb);
        // Ticks or unticks every row and sets the icon to cb_1 (all) or cb_2; mAdapter already
        // exists because initAdapter runs before any click can arrive.
        mCb.setOnClickListener(view -> {
            if (!isCB) {
                isCB = true;
                mCb.setImageResource(R.mipmap.cb_1);
                for (int i = 0; i < mList.size(); i++) {
                    mList.get(i).setTrue(true);
                }
            } else {
                isCB = false;
                mCb.setImageResource(R.mipmap.cb_2);
                for (int i = 0; i < mList.size(); i++) {
                    mList.get(i).setTrue(false);
                }
            }
            mAdapter.notifyDataSetChanged();
        });

        // 创建房间
        viewP.findViewById(R.id.dialog_tv_create).setOnClickListener(view -> {
            // Joins the ticked ids with a trailing comma, for example ids 5 and 8 give "5,8,"; is
            // counts how many were ticked.
            String sel_room = "";
            int is = 0;
            for (int i = 0; i < mList.size(); i++) {
                if (mList.get(i).isTrue()) {
                    sel_room += mList.get(i).getId() + ",";
                    is++;
                }
            }
            if (is > 0) {
                // 创建房间操作
                toOperateDevice(3, sel_room);
            } else {
                ToastUtils.show("请选择创建的房间");
            }
        });

        // 解散房间
        viewP.findViewById(R.id.dialog_tv_disband).setOnClickListener(view -> {
            String sel_room = "";
            int is = 0;
            for (int i = 0; i < mList.size(); i++) {
                if (mList.get(i).isTrue()) {
                    sel_room += mList.get(i).getId() + ",";
                    is++;
                }
            }
            if (is > 0) {
                // 解散房间操作
                toOperateDevice(2, sel_room);
            } else {
                ToastUtils.show("请选择解散的房间");
            }
        });

        viewP.findViewById(R.id.dialog_tv_cancel).setOnClickListener(view -> {
            selDialog.dismiss();
        });
        // The window is centered, 75% of the screen width wide (for example 810 px on a 1080 px
        // screen), and as tall as its content.
        Window dialogWindow = selDialog.getWindow();
        WindowManager.LayoutParams params = dialogWindow.getAttributes();
        WindowManager windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics display = new DisplayMetrics();

        windowManager.getDefaultDisplay().getMetrics(display);
        params.gravity = Gravity.CENTER;
        params.width = (int) (display.widthPixels * 0.75);
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(params);
        // The dialog is shown first and the list is filled in straight afterwards by initAdapter,
        // in the same call.
        selDialog.show();

        initAdapter();
    }

    private void initAdapter() {
        // The null checks keep the layout manager and divider from being added twice if
        // initAdapter runs again.
        if (mLayoutManager == null) {
            mLayoutManager = new LinearLayoutManager(mContext);
            mRecyclerView.setLayoutManager(mLayoutManager);
        }
        if (mDividerItemDecoration == null) {
            mDividerItemDecoration = new DividerItemDecoration(mContext, LinearLayoutManager.VERTICAL);
            mRecyclerView.addItemDecoration(mDividerItemDecoration);
        }
        ViewGroup.LayoutParams linearParams = mRecyclerView.getLayoutParams();
        // More than 6 rooms fixes the list at 900 pixels so that it scrolls; 6 or fewer wrap the
        // content.
        if (mList.size() > 6) {
            linearParams.height = 900;
        } else {
            linearParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        mRecyclerView.setLayoutParams(linearParams);

        mRecyclerView.setSwipeMenuCreator(swipeMenuCreator);
        mRecyclerView.setSwipeMenuItemClickListener(new SwipeMenuItemClickListener() {
            @Override
            public void onItemClick(SwipeMenuBridge menuBridge) {
                // Menu position 0 is the first item added, "离开", which sends action 0; position 1
                // is "加入", which sends action 1. Both send a single id without a trailing comma.
                if (menuBridge.getPosition() == 0) {
                    toOperateDevice(0, mList.get(menuBridge.getAdapterPosition()).getId());
                }
                if (menuBridge.getPosition() == 1) {
                    toOperateDevice(1, mList.get(menuBridge.getAdapterPosition()).getId());
                }
            }
        });

        if (mAdapter == null) {
            mAdapter = new SelectPartyAdapter(mList);
            mRecyclerView.setAdapter(mAdapter);
        }

        // A click on the row's check box flips that row; the count then runs after any child
        // click, and the select-all state is true only when every row is ticked. With an empty
        // list, 0 equals 0, so the icon shows cb_1.
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (view.getId() == R.id.select_party_item_cb) {
                if (!mList.get(position).isTrue()) {
                    mList.get(position).setTrue(true);
                } else {
                    mList.get(position).setTrue(false);
                }
                adapter.notifyDataSetChanged();
            }
            int nu = 0;
            for (int i = 0; i < mList.size(); i++) {
                if (mList.get(i).isTrue()) {
                    nu++;
                }
            }
            isCB = nu == mList.size();
            if (nu == mList.size()) {
                mCb.setImageResource(R.mipmap.cb_1);
            } else {
                mCb.setImageResource(R.mipmap.cb_2);
            }
        });
    }

    /**
     * Both items go on the right-hand swipe side with the same weight from
     * UtilsPX.px2dip(mContext, 100), so they share the width equally.
     */
    private SwipeMenuCreator swipeMenuCreator = (swipeLeftMenu, swipeRightMenu, position) -> {
        int height = UtilsPX.px2dip(mContext, 100);
        SwipeMenuItem addItem = new SwipeMenuItem(mContext)
                .setTextColor(Color.WHITE)
                .setBackground(R.color.d4d4d4d)
                .setText("  离开  ")
                .setWeight(height)
                .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        swipeRightMenu.addMenuItem(addItem);

        // Despite its name, this second item is the join button ("加入"), at menu position 1.
        SwipeMenuItem deleteItem = new SwipeMenuItem(mContext)
                .setTextColor(Color.WHITE)
                .setBackground(R.color.de47344)
                .setText("  加入  ")
                .setWeight(height)
                .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        swipeRightMenu.addMenuItem(deleteItem);
    };

    /**
     * 操作房间
     */
    public void toOperateDevice(final int Type, String room_ids) {
        String url = PortUtils.API_URL + PortUtils.POST_OPERATE_DEVICE;
        HttpParams httpParams = new HttpParams();
        httpParams.put("room_id", mRoom_id);
        httpParams.put("employee_id", employee_id);
        httpParams.put("operation_command", "set_party");
        httpParams.put("action", Type);                    // 0 离开房间  1 加入房间  2 解散  3 创建房间
        httpParams.put("room_ids", room_ids);                  // 创建及解散的房间，多个房间id  中间用，分割
        httpParams.put("employee_name", employee_name);
        // Tagging with mContext lets the request be cancelled later by that context through OkGo's
        // tag cancellation.
        OkGo.<DqfResponse>post(url)
                .tag(mContext)
                .params(httpParams)
                .execute(new EncryptCallback<DqfResponse>() {
                    @Override
                    public void onSuccess(Response<DqfResponse> response) {
                        DqfResponse dqfResponse = response.body();
                        // Any code other than 1 shows nothing here and leaves the dialog open.
                        if (dqfResponse.code == 1) {
                            String s = null;
                            switch (Type) {
                                case 0:
                                    s = "退出成功";
                                    break;
                                case 1:
                                    s = "加入成功";
                                    break;
                                case 2:
                                    s = "解散成功";
                                    break;
                                case 3:
                                    s = "创建成功";
                                    break;
                            }
                            ToastUtils.show(s);
                            selDialog.dismiss();
                            EventBus.getDefault().post("party");    // 通过eventbus发出通知
                        }
                    }
                });
    }

}
