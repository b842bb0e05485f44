/*
 * Lets the user trigger a lock in one of three ways: one-key unlock, a typed password, or a
 * request for a dynamic password. Each is sent as an operation code to the lock-control endpoint.
 * onCreate reads the lock identifiers from the intent before initView, which needs the lock name
 * for the title, and afterwards reads the project and employee names from AppPreferences;
 * toControlFl reads all of these when a request is made. The isImg flag switches between the
 * one-key image and the password input. A successful one-key unlock shows an unlocked icon that
 * toRefreshView turns back to locked after four seconds.
 */
package com.obreno.kgd.safety.doorLock;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.hjq.toast.ToastUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.obreno.kgd.BaseActivity;
import com.obreno.kgd.R;
import com.obreno.kgd.bean.LockOperateBean;
import com.obreno.kgd.callback.EncryptCallback;
import com.obreno.kgd.home.HomeActivity;
import com.obreno.kgd.utils.OnMultiClickListener;
import com.obreno.kgd.utils.PortUtils;

import lsp.com.lib.PasswordInputEdt;

import net.grandcentrix.tray.AppPreferences;

/**
 * 操作门禁
 */
public class OperateDoorLockActivity extends BaseActivity {
    private String mFingerprint_lock_id;
    private String mProject_id;
    private String mFingerprint_lock_name;
    /**
     * False shows the one-key unlock image and true shows the password input; it starts false,
     * matching the initial one-key label and icon set in initView.
     */
    private boolean isImg;
    /**
     * Set by the password input's completion listener and sent only with operation "2".
     */
    private String password;
    private PasswordInputEdt mPasswordInputEdt;
    private TextView mF_l_password;
    private AppPreferences mPreferences;
    private String mEmployee_name;
    private ImageView mOperate_door_lock_img_switchover_unlocking;
    private String mMaster_id;
    private String mHardware_id;
    private int mDevice_id;
    private int mF_l_state;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_operate_door_lock);
        mPreferences = new AppPreferences(this);
        initIntent();
        initView();
        initData();
    }

    private void initIntent() {
        Intent intent = getIntent();
        mFingerprint_lock_id = intent.getStringExtra("fingerprint_lock_id");
        mFingerprint_lock_name = intent.getStringExtra("fingerprint_lock_name");
        mDevice_id = intent.getIntExtra("device_id", -1);
        mHardware_id = intent.getStringExtra("hardware_id");
        mMaster_id = intent.getStringExtra("master_id");
        mF_l_state = intent.getIntExtra("f_l_state", -1);
    }

    private void initData() {
        // Both values are null when the preference is absent and are then put into every lock
        // request unchanged.
        mProject_id = mPreferences.getString("project_id", null);
        mEmployee_name = mPreferences.getString("employee_name", null);
    }

    private void initView() {
        //返回
        findViewById(R.id.title_operate_door_lock_img_back).setOnClickListener(v -> {
            finish();
        });
        //返回首页
        findViewById(R.id.title_operate_door_lock_img_home).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                Intent intent = new Intent(OperateDoorLockActivity.this, HomeActivity.class);
                startActivity(intent);
                finish();
            }
        });
        //喊话
        findViewById(R.id.title_operate_door_lock_img_shout).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                showSpeakPop();
            }
        });
        TextView mTitleName = (TextView) findViewById(R.id.title_operate_door_lock_tv);
        if (mFingerprint_lock_name != null) {
            mTitleName.setText(mFingerprint_lock_name);
        }

        mF_l_password = (TextView) findViewById(R.id.operate_door_lock_tv_f_l_password);

        ImageView mIv = (ImageView) findViewById(R.id.title_operate_door_lock_img_switchover);
        TextView mTvSwitchover = (TextView) findViewById(R.id.operate_door_lock_tv_switchover_unlocking);
        //一键开锁
        mOperate_door_lock_img_switchover_unlocking = (ImageView) findViewById(R.id.operate_door_lock_img_switchover_unlocking);

        mPasswordInputEdt = (PasswordInputEdt) findViewById(R.id.operate_door_lock_input);
        // When input completes, the typed password is stored, the keyboard is closed and operation
        // 2 is sent at once, so the field already holds the latest entry when toControlFl reads
        // it.
        mPasswordInputEdt.setOnInputOverListener(password -> {
            this.password = password;
            mPasswordInputEdt.closeKeybord();
            toControlFl("2");
        });

        mTvSwitchover.setText("一键开锁");
        mIv.setBackgroundResource(R.mipmap.switch_sd);
        // Each tap flips isImg and swaps which of the password input and one-key image is visible,
        // along with the icon and label; from the start state (false), one tap shows the password
        // input and the password-unlock label.
        mIv.setOnClickListener((View v) -> {
            if (isImg) {
                isImg = false;
                mPasswordInputEdt.setVisibility(View.GONE);
                mOperate_door_lock_img_switchover_unlocking.setVisibility(View.VISIBLE);
                mIv.setBackgroundResource(R.mipmap.switch_sd);
                mTvSwitchover.setText("一键开锁");
            } else {
                isImg = true;
                mPasswordInputEdt.setVisibility(View.VISIBLE);
                mOperate_door_lock_img_switchover_unlocking.setVisibility(View.GONE);
                mIv.setBackgroundResource(R.mipmap.switch_lock);
                mTvSwitchover.setText("密码开锁");
            }
        });

        TextView mTitleSwitchover = (TextView) findViewById(R.id.title_operate_door_lock_tv_switchover);

        // Tapping the title text runs the same toggle as the icon, so both controls keep isImg and
        // the views in step.
        mTitleSwitchover.setOnClickListener((View v) -> {
            if (isImg) {
                isImg = false;
                mPasswordInputEdt.setVisibility(View.GONE);
                mOperate_door_lock_img_switchover_unlocking.setVisibility(View.VISIBLE);
                mIv.setBackgroundResource(R.mipmap.switch_sd);
                mTvSwitchover.setText("一键开锁");
            } else {
                isImg = true;
                mPasswordInputEdt.setVisibility(View.VISIBLE);
                mOperate_door_lock_img_switchover_unlocking.setVisibility(View.GONE);
                mIv.setBackgroundResource(R.mipmap.switch_lock);
                mTvSwitchover.setText("密码开锁");
            }
        });
        //一键开锁
        mOperate_door_lock_img_switchover_unlocking.setOnClickListener((View v) -> {
            toControlFl("1");
        });

        //动态密码
        TextView mTvPwd = (TextView) findViewById(R.id.operate_door_lock_tv_pwd);
        mTvPwd.setText("获取动态密码");
        mTvPwd.setOnClickListener((View v) -> {
            // The label changes on the first tap and then stays at the re-fetch text; each tap
            // sends operation 3, and the new password is read from the response.
            mTvPwd.setText("重新获取密码");
            toControlFl("3");
        });

    }

    private boolean isLockTvPwd = false;

    /**
     * 门锁操作 lockOperate: 1-一键开锁 2-密码开锁 3-获取动态密码
     */
    private void toControlFl(String f_l_operate) {
        HttpParams params = new HttpParams();
        params.put("master_id", mMaster_id);
        params.put("project_id", mProject_id);
        params.put("employee_name", mEmployee_name);
        params.put("device_id", mDevice_id);
        params.put("hardware_id", mHardware_id);
        params.put("lockOperate", f_l_operate);
        // The declared password length is always 6; only operation 2 sends what the user typed,
        // and every other operation sends the fixed six-field literal below.
        params.put("f_l_pwd_length", "6");
        if ("2".equals(f_l_operate)) {
            params.put("f_l_password", password);
        } else {
            params.put("f_l_password", "0,0,0,0,0,0");
        }

        PostRequest<LockOperateBean> request = OkGo.<LockOperateBean>post(PortUtils.API_URL + PortUtils.CONTROL_FL)
                .tag(this)
                .params(params);

        request.execute(new EncryptCallback<LockOperateBean>() {
            @Override
            public void onSuccess(Response<LockOperateBean> response) {
                // Code 1 is treated as success, and for operation 1 the icon switches to unlocked
                // and a four-second reset starts. The dynamic-password text is set from the
                // response after every successful operation, so a one-key or password unlock also
                // overwrites it with whatever the response carries.
                if (response.body().getCode() == 1) {
                    ToastUtils.show("发送请求成功");
                    if ("1".equals(f_l_operate)) {
                        mOperate_door_lock_img_switchover_unlocking.setBackgroundResource(R.mipmap.unlocked);
                        toRefreshView();
                    }
                    mF_l_password.setText(response.body().getRe().getDynamicPwd());
                }

            }
        });
    }


    /**
     * 开锁4秒后恢复锁定图标
     */
    private void toRefreshView() {
        // A separate thread does the sleep so the main thread is not blocked, and the icon change
        // is posted back with runOnUiThread because views are touched on the main thread; if the
        // sleep is interrupted, the stack trace is printed and the icon resets at once.
        new Thread(() -> {
            try {
                Thread.sleep(4000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            runOnUiThread(() -> {
                mOperate_door_lock_img_switchover_unlocking.setBackgroundResource(R.mipmap.locked);
            });
        }).start();

    }
}
