/*
 * Drives a lock through two endpoints, remote open and dynamic password, and shows the outcome
 * from two sources. The HTTP callback only confirms that the request went through, while
 * onEventBus(TuyaLockVo) reports the result carried by an event on EventBus. The activity
 * registers with EventBus in onCreate and unregisters in onDestroy, so events are handled only in
 * between; a CommonVo event closes it. Intent extras are read before initView, which needs the
 * lock name, and the employee id and name come from AppPreferences.
 */
package com.obreno.kgd.safety.doorLock;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.hjq.toast.ToastUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.obreno.kgd.BaseActivity;
import com.obreno.kgd.R;
import com.obreno.kgd.bean.CommonVo;
import com.obreno.kgd.bean.TuyaLockVo;
import com.obreno.kgd.home.DeviceConfigTwoActivity;
import com.obreno.kgd.newcallback.LzyResponse;
import com.obreno.kgd.newcallback.NewDialogCallback;
import com.obreno.kgd.utils.PortUtils;
import com.obreno.kgd.view.CommonToolbar;

import net.grandcentrix.tray.AppPreferences;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * 涂鸦智能锁开关管理
 */
public class TuyaDoorLockActivity extends BaseActivity {
    private String fingerprint_lock_id;
    private String mProject_id;
    private String mFingerprint_lock_name;
    private String password;
    private TextView mF_l_password;
    private AppPreferences mPreferences;
    private String mEmployeeId;
    private ImageView mOperate_door_lock_img_switchover_unlocking;
    private String mEmployeeName;
    private String mMaster_id;
    private String mHardware_id;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tuya_door_lock);
        EventBus.getDefault().register(this);
        mPreferences = new AppPreferences(this);
        initIntent();
        initView();
        initData();
    }

    private void initIntent() {
        Intent intent = getIntent();
        mFingerprint_lock_name = intent.getStringExtra("fingerprint_lock_name");
        fingerprint_lock_id = intent.getStringExtra("fingerprint_lock_id");
        mHardware_id = intent.getStringExtra("hardware_id");
        mMaster_id = intent.getStringExtra("master_id");

    }

    private void initData() {
        mProject_id = mPreferences.getString("project_id", null);
        mEmployeeId = mPreferences.getString("employee_id", null);
        mEmployeeName = mPreferences.getString("employee_name", null);
    }

    private void initView() {
        CommonToolbar commonToolbar = (CommonToolbar) findViewById(R.id.common_toolbar);
        // TextUtils.isEmpty covers both a missing and an empty name, leaving the toolbar's own
        // title in either case.
        if (!TextUtils.isEmpty(mFingerprint_lock_name)) {
            commonToolbar.getTvTitle().setText(mFingerprint_lock_name);
        }

        //动态密码显示
        mF_l_password = (TextView) findViewById(R.id.operate_door_lock_tv_f_l_password);
        TextView mIv = (TextView) findViewById(R.id.title);
        //下一步
        Button mConfigNext = (Button) findViewById(R.id.config_next);
        mConfigNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the configuration screen for this lock, passing its fingerprint_lock_id
                // under the key "id".
                Intent intent = new Intent(TuyaDoorLockActivity.this, DeviceConfigTwoActivity.class);
                intent.putExtra("id", fingerprint_lock_id);
                startActivity(intent);
            }
        });

        //一键开锁
        mOperate_door_lock_img_switchover_unlocking = (ImageView) findViewById(R.id.operate_door_lock_img_switchover_unlocking);


        mIv.setText("一键开锁");

        mOperate_door_lock_img_switchover_unlocking.setOnClickListener((View v) -> {
            toControlFl(true);
        });

        //动态密码
        TextView mTvPwd = (TextView) findViewById(R.id.operate_door_lock_tv_pwd);
        mTvPwd.setText("获取动态密码");
        mTvPwd.setOnClickListener((View v) -> {
            mTvPwd.setText("重新获取密码");
            i++;
            toControlFl(false);
        });

    }

    int i = 0;

    /**
     * 门锁操作 true-远程开锁 false-获取动态密码
     */
    private void toControlFl(boolean f_l_operate) {
        HttpParams params = new HttpParams();
        // Both endpoints take the same three fields, and the hardware id from the intent is sent
        // as deviceId.
        params.put("deviceId", mHardware_id);
        params.put("employeeId", mEmployeeId);
        params.put("employeeName", mEmployeeName);

        PostRequest<LzyResponse<String>> request;
        if (f_l_operate) {
            request = OkGo.post(PortUtils.API_URL + PortUtils.DOOR_LOCK_CONTROLLER_OPEN_DOOR);
        } else {
            request = OkGo.post(PortUtils.API_URL + PortUtils.DOOR_LOCK_CONTROLLER_DYNAMIC_PASSWORD);
        }

        request.params(params).execute(new NewDialogCallback<LzyResponse<String>>(this, false) {
            @Override
            public void onSuccess(Response<LzyResponse<String>> response, String msg) {
                super.onSuccess(response, msg);
                // This toast only confirms that the request reached onSuccess; whether the lock
                // opened or which password was issued is reported through the TuyaLockVo event.
                ToastUtils.show("发送请求成功");

                if (f_l_operate) {
                    mOperate_door_lock_img_switchover_unlocking.setBackgroundResource(R.mipmap.unlocked);
                    //4秒后恢复锁定图标
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mOperate_door_lock_img_switchover_unlocking.setBackgroundResource(R.mipmap.locked);
                        }
                    }, 4000);

                }

            }

            @Override
            public void onFail(int code, String msg) {
                super.onFail(code, msg);
                // On failure the server message is toasted and the icon is left as it is, since it
                // only switches to unlocked on success.
                ToastUtils.show(msg);
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBus(CommonVo commonVo) {
        // Any CommonVo posted on the default bus closes this screen, whatever its content.
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBus(TuyaLockVo tuyaLockVo) {
        try {
            // getData() must hold a JSON object string; if parsing fails, the exception is printed
            // and the event is dropped with no message to the user.
            JSONObject jsonObject = new JSONObject(tuyaLockVo.getData());
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    String code = jsonObject.optString("code");
                    String event_type = jsonObject.optString("event_type");
                    // Only event_type TY_DOOR_LOCK_OPEN_DOOR is treated as an open result, and
                    // every other type is treated as a dynamic-password result, with code "200"
                    // meaning success in both. A failed open resets the icon to locked at once
                    // instead of waiting for the four-second reset.
                    if ("TY_DOOR_LOCK_OPEN_DOOR".equals(event_type)) {
                        if ("200".equals(code)) {
                            ToastUtils.show("远程开锁成功");
                        } else {
                            ToastUtils.show("远程开锁失败");
                            mOperate_door_lock_img_switchover_unlocking.setBackgroundResource(R.mipmap.locked);
                        }
                    } else {
                        if ("200".equals(code)) {
                            // On success the password comes from the "data" field, and optString
                            // yields an empty string if that field is absent.
                            mF_l_password.setText(jsonObject.optString("data"));
                        } else {
                            mF_l_password.setText("获取动态密码失败");
                        }

                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here matches the register call in onCreate, so the bus stops delivering
        // events to this destroyed activity.
        EventBus.getDefault().unregister(this);
    }
}
