/*
 * Lists nearby Wi-Fi networks and lets the user join one, either at once when the network is saved
 * or after typing a password in a dialog. onCreate creates the wifi manager, wires the title
 * buttons and the list adapter, then registers listeners on the manager. Each change callback
 * refills both wifiList (raw networks) and mList (beans shown by the adapter) from the same list
 * in the same order, so a tapped adapter position indexes both. The tapped network's name waits in
 * mName until a later callback reports it connected, and onDestroy releases the manager.
 */
package com.obreno.kgd.setting;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dravetra.wifimanager.IWifi;
import com.dravetra.wifimanager.IWifiManager;
import com.dravetra.wifimanager.OnWifiChangeListener;
import com.dravetra.wifimanager.OnWifiConnectListener;
import com.dravetra.wifimanager.OnWifiStateChangeListener;
import com.dravetra.wifimanager.State;
import com.dravetra.wifimanager.WifiManager;
import com.hjq.toast.ToastUtils;
import com.obreno.kgd.BaseActivity;
import com.obreno.kgd.R;
import com.obreno.kgd.adapter.WifiListAdapter;
import com.obreno.kgd.bean.WifiListBean;
import com.obreno.kgd.home.HomeActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 配网wifi列表
 */
public class ConfigureWifiListActivity extends BaseActivity {
    /**
     * Created in onCreate before the listeners are registered, and destroyed in onDestroy.
     */
    private IWifiManager mIWifiManager;

    private RecyclerView mRecyclerView;
    private WifiListAdapter mAdapter;
    /**
     * Handed to the adapter itself, so it is cleared and refilled in place rather than replaced,
     * and changes show after notifyDataSetChanged.
     */
    private List<WifiListBean> mList = new ArrayList<>();
    private LinearLayoutManager mLayoutManager;
    /**
     * Kept index-for-index with mList: entry i in both lists comes from the same network in the
     * last change callback.
     */
    List<IWifi> wifiList = new ArrayList<>();
    private String mName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_configure_wifi_list);
        // Must exist before initWIFI runs, since initWIFI skips all listener setup when the
        // manager is null.
        mIWifiManager = WifiManager.create(this);
        initView();
        initWIFI();
    }

    private void initView() {
        findViewById(R.id.title_wifi_list_img_back).setOnClickListener((view) -> finish());
        findViewById(R.id.title_wifi_list_img_home).setOnClickListener((view) -> {
            startActivity(new Intent(this, HomeActivity.class));
            finish();
        });
        findViewById(R.id.title_wifi_list_img_shout).setOnClickListener((view) -> {
            showSpeakPop();
        });

        mRecyclerView = findViewById(R.id.wifi_list_recycler_view);

        // Runs after mRecyclerView is found, because initAdapter sets the layout manager and
        // adapter on it.
        initAdapter();

    }

    /**
     * The null checks make repeated calls harmless: the layout manager and adapter are only
     * created the first time.
     */
    private void initAdapter() {
        if (mLayoutManager == null) {
            mLayoutManager = new LinearLayoutManager(this);
            mRecyclerView.setLayoutManager(mLayoutManager);
        }
        if (mAdapter == null) {
            mAdapter = new WifiListAdapter(R.layout.wifi_list_layout, mList);
            //动画设置
            mAdapter.openLoadAnimation();
            mAdapter.openLoadAnimation(3);
            mRecyclerView.setAdapter(mAdapter);

            mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, final int position) {
                    mName = null;
                    // The name is stored before connecting so the change listener can match the
                    // network by name and toast once it connects.
                    mName = mList.get(position).getName();
                    // Saved networks connect with their stored credentials; any other network
                    // opens the password dialog.
                    if (mList.get(position).isSaved()) {

                        // The same position is valid in wifiList because both lists are rebuilt
                        // together in one order.
                        mIWifiManager.connectSavedWifi(wifiList.get(position));
                    } else {
                        toShowView(position);

                    }

                }
            });
        }
    }

    /**
     * Builds a non-cancelable password dialog; confirm connects with the typed text and cancel
     * only hides the keyboard.
     */
    private void toShowView(int position) {
        final EditText editText = new EditText(ConfigureWifiListActivity.this);
        AlertDialog.Builder inputDialog = new AlertDialog.Builder(ConfigureWifiListActivity.this);
        // The network is captured when the dialog opens. Because the dialog is not
        // cancelable, it closes only through its two buttons.
        final IWifi wifi = wifiList.get(position);
        AlertDialog.Builder builder = inputDialog.setTitle("WiFi" + wifi.name() + "密码").setView(editText).setPositiveButton("确定", (dialog, which) -> {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            // Toggles the keyboard away only when the input field is active in the input method.
            if (imm.isActive(editText)) {
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
            //失去焦点
            editText.clearFocus();
            // An empty field is passed on as an empty string; nothing checks the length.
            String password = editText.getText().toString();
            mIWifiManager.connectEncryptWifi(wifi, password);
        }).setNeutralButton("取消", (dialog, which) -> {
            // Cancel makes no connection and leaves mName set to the tapped network's name.
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            if (imm.isActive(editText)) {
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
            //失去焦点
            editText.clearFocus();
        }).setCancelable(false);
        builder.show();
    }

    /**
     * Opens Wi-Fi when it is off, then registers three listeners; only the change listener does
     * any work.
     */
    private void initWIFI() {
        if (mIWifiManager != null) {
            if (!mIWifiManager.isOpened()) mIWifiManager.openWifi();
            mIWifiManager.setOnWifiConnectListener(new OnWifiConnectListener() {
                @Override
                public void onConnectChanged(boolean connected) {

                }
            });
            mIWifiManager.setOnWifiStateChangeListener(new OnWifiStateChangeListener() {
                @Override
                public void onStateChanged(State state) {

                    // Every state case just breaks, so state changes have no effect on the screen.
                    switch (state) {
                        case ENABLED://已经打开wifi
                            break;
                        case UNKNOWN:
                            break;
                        case DISABLED://已关闭wifi
                            break;
                        case ENABLING://正在打开wifi
                            break;
                        case DISABLING://正在关闭wifi
                            break;
                    }
                }
            });
            mIWifiManager.setOnWifiChangeListener(new OnWifiChangeListener() {
                @Override
                public void onWifiChanged(List<IWifi> list) {
                    // mName stays null until an item is tapped and is cleared once that network
                    // reports connected, so the toast is shown once.
                    if (mName != null) {
                        for (int i = 0; i < list.size(); i++) {
                            // Because names are compared, any listed entry with the tapped name
                            // that reports connected shows the toast; once mName is null,
                            // equals(null) is false for the rest of the loop.
                            if (list.get(i).name().equals(mName)) {
                                if (list.get(i).isConnected()) {
                                    ToastUtils.show("成功");
                                    mName = null;
                                }
                            }
                        }
                    }

                    // Both lists are rebuilt from list in its order: for example list.get(2)
                    // becomes wifiList[2] and mList[2], so tapping row 2 connects that same
                    // network.
                    wifiList.clear();
                    wifiList.addAll(list);
                    mList.clear();
                    for (int i = 0; i < list.size(); i++) {
                        WifiListBean bean = new WifiListBean();
                        bean.setState(list.get(i).state());//连接状态
                        bean.setName(list.get(i).name()); //名称
                        bean.setConnected(list.get(i).isConnected()); //是否连接
                        bean.setDescription(list.get(i).description());//描述
                        bean.setIp(list.get(i).ip());
                        bean.setSaved(list.get(i).isSaved());
                        bean.setEncrypt(list.get(i).isEncrypt()); //是否加密

                        mList.add(bean);
                    }
                    // A full refresh, since the whole list was replaced.
                    mAdapter.notifyDataSetChanged();

                }
            });

        }
    }

    @Override
    protected void onDestroy() {
        // Releases the manager before the activity itself is torn down.
        mIWifiManager.destroy();
        super.onDestroy();
    }
}
