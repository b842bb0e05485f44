/*
 * Renames a door lock: the screen opens with the current lock name filled in and, on confirm,
 * sends the lock id and the new name to the lock-name endpoint. Both values come from the
 * launching Intent through the static startActivity helper. The id is read from the Intent again
 * at request time rather than kept in a field. On success the user sees a confirmation toast, an
 * empty CommonVo is posted on the default EventBus and the screen closes. On failure the server
 * message is shown and the screen stays open.
 */
package com.obreno.kgd.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.hjq.toast.ToastUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.obreno.kgd.BaseActivity;
import com.obreno.kgd.R;
import com.obreno.kgd.bean.CommonVo;
import com.obreno.kgd.newcallback.LzyResponse;
import com.obreno.kgd.newcallback.NewDialogCallback;
import com.obreno.kgd.utils.OnMultiClickListener;
import com.obreno.kgd.utils.PortUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * 创建修改门锁名称
 */
public class CreateDoorLockNameActivity extends BaseActivity {

    FrameLayout flClose;
    TextView titleName;
    EditText edSongSheetName;
    TextView tvFinish;
    TextView tvCancel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initAnimation();
        setContentView(R.layout.create_door_lock_name_layout);
        initView();
        initListener();
    }

    private void initView() {
        flClose = (FrameLayout) findViewById(R.id.fl_close);
        tvFinish = (TextView) findViewById(R.id.tv_finish);
        tvCancel = (TextView) findViewById(R.id.tv_cancel);
        titleName = (TextView) findViewById(R.id.title_name);
        edSongSheetName = (EditText) findViewById(R.id.ed_song_sheet_name);
        // Pre-fills the field with the name passed in. Unlike the scene-name screen, there is no
        // length filter, so a name of any length the keyboard allows is sent.
        edSongSheetName.setText(getIntent().getStringExtra("deviceName"));
    }

    private void initListener() {
        flClose.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                finish();
            }
        });

        tvCancel.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                finish();
            }
        });

        tvFinish.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                // Rejects an empty field, including one the user cleared after the pre-fill. An
                // unchanged name passes this check and is still sent.
                if (TextUtils.isEmpty(edSongSheetName.getText().toString())) {
                    ToastUtils.show("请输入要修改的名称");
                    return;
                }

                String deviceName = edSongSheetName.getText().toString();
                if (!TextUtils.isEmpty(deviceName)) {
                    requestInitLockInfo(deviceName);
                }
            }
        });
    }

    public void requestInitLockInfo(String deviceName) {
        try {
            HttpParams params = new HttpParams();
            // LockId and LockName are the parameter names the endpoint receives. The id is
            // whatever string the caller passed as the id extra.
            params.put("LockId", getIntent().getStringExtra("id"));
            params.put("LockName",deviceName);
            OkGo.<LzyResponse<Object>>post(PortUtils.API_URL + PortUtils.DOOR_LOCK_CONTROLLER_EDIT_LOCK_NAME).params(params)
                    .execute(new NewDialogCallback<LzyResponse<Object>>(this, false) {

                        @Override
                        public void onSuccess(Response<LzyResponse<Object>> response, String message) {
                            super.onSuccess(response, message);
                            ToastUtils.show("修改成功");
                            // The event carries no name, tag or code, unlike the tagged events
                            // posted by the scene screens.
                            EventBus.getDefault().post(new CommonVo());
                            CreateDoorLockNameActivity.this.finish();

                        }

                        @Override
                        public void onFail(int result, String message) {
                            super.onFail(result, message);
                            ToastUtils.show(message);
                        }
                    });
        } catch (Exception e) {
            // Exceptions raised while setting up the request are only logged, and no toast is
            // shown.
            e.printStackTrace();
        }
    }

    /**
     * Callers supply the lock id and its current name, and both travel as Intent extras keyed id
     * and deviceName.
     */
    public static void startActivity(Activity mActivity, String id, String deviceName) {
        Intent mIntent = new Intent(mActivity, CreateDoorLockNameActivity.class);
        mIntent.putExtra("id", id);
        mIntent.putExtra("deviceName", deviceName);
        mActivity.startActivity(mIntent);
    }

    @Override
    public void finish() {
        super.finish();
        this.overridePendingTransition(activityCloseEnterAnimation, activityCloseExitAnimation);
    }
}
