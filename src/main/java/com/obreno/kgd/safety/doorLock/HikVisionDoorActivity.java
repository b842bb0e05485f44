/*
 * Controls one lock through four buttons that each post a single operation code to the shared
 * lock-control endpoint. onCreate inflates the layout and wires the buttons and title view in
 * initView, then reads the lock id, type id and name from the launching intent. The request method
 * reads those intent fields when a button is tapped. A response whose code is 1 raises a success
 * toast; any other response gives no feedback here.
 */
package com.obreno.kgd.safety.doorLock;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.hjq.toast.ToastUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.obreno.kgd.BaseActivity;
import com.obreno.kgd.R;
import com.obreno.kgd.bean.DqfResponse;
import com.obreno.kgd.callback.EncryptCallback;
import com.obreno.kgd.home.HomeActivity;
import com.obreno.kgd.utils.OnMultiClickListener;
import com.obreno.kgd.utils.PortUtils;

/**
 * 海康门锁控制页面
 */
public class HikVisionDoorActivity extends BaseActivity {

    private String mFingerprint_lock_id;
    private String mType_uuid;
    private String mFingerprint_lock_name;
    private TextView mTitleName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hik_vision_door);
        // initView must run first because it assigns mTitleName, which initIntent then writes the
        // lock name into; swapping the two calls would leave mTitleName null when the title is
        // set.
        initView();
        initIntent();
    }

    //初始化intent数据
    private void initIntent() {
        Intent intent = getIntent();
        mFingerprint_lock_id = intent.getStringExtra("fingerprint_lock_id");
        mFingerprint_lock_name = intent.getStringExtra("fingerprint_lock_name");
        mType_uuid = intent.getStringExtra("type_uuid");


        // A missing name extra (null) falls back to the fixed lock title, while an empty string is
        // still shown as it is.
        if (mFingerprint_lock_name != null) {
            mTitleName.setText(mFingerprint_lock_name);
        } else {
            mTitleName.setText("海康门锁");
        }

    }


    private void initView() {
        //返回
        findViewById(R.id.title_hik_vision_door_img_back).setOnClickListener(view -> {
            finish();
        });

        //返回首页
        findViewById(R.id.title_hik_vision_door_img_home).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // Opens the home screen and finishes this one, so it is removed from the back
                // stack.
                Intent intent = new Intent(HikVisionDoorActivity.this, HomeActivity.class);
                startActivity(intent);
                finish();
            }
        });

        //喊话
        findViewById(R.id.title_hik_vision_door_img_shout).setOnClickListener(view -> {
            showSpeakPop();
        });

        mTitleName = (TextView) findViewById(R.id.title_hik_vision_door_tv);

        //关闭门锁
        findViewById(R.id.hik_vision_door_close).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // The close, open, constant-open and constant-close buttons send codes 1, 2, 0 and
                // 3 respectively, matching the table on toControlFl.
                toControlFl("1");
            }
        });

        //打开门锁
        findViewById(R.id.hik_vision_door_open).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                toControlFl("2");
            }
        });

        //长期打开
        findViewById(R.id.hik_vision_door_constant_open).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                toControlFl("0");
            }
        });

        //长期关闭
        findViewById(R.id.hik_vision_door_constant_close).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                toControlFl("3");
            }
        });
    }


    /**
     * 门禁操作
     *
     * @param lockOperate  操作码 0 长期打开 1 关闭 2 打开 3 长期关闭
     */
    private void toControlFl(String lockOperate) {
        HttpParams params = new HttpParams();
        params.put("lockOperate", lockOperate);
        params.put("fingerprint_lock_id", mFingerprint_lock_id);
        params.put("type_uuid", mType_uuid);
        // The request is tagged with this activity so OkGo can cancel it by tag, and it carries
        // the operation argument plus the two ids the launching screen supplied.
        PostRequest<DqfResponse> request = OkGo.<DqfResponse>post(PortUtils.API_URL + PortUtils.CONTROL_FL).tag(this).params(params);
        request.execute(new EncryptCallback<DqfResponse>() {
            @Override
            public void onSuccess(Response<DqfResponse> response) {
                // Only a body code of 1 counts as success; the toast is posted through
                // runOnUiThread so it is shown on the main thread whichever thread runs the
                // callback.
                if (response.body().code == 1) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.show("操作成功");
                        }
                    });

                }
            }
        });
    }

}
