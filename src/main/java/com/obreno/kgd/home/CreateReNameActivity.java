/*
 * Renames an item identified by an id and a type, reusing the door-lock rename layout. The
 * launching Intent supplies id, name and type, and the name pre-fills the field. The confirm
 * button passes the id, the new name and the type to a ReNameRequestUtil constructed with this
 * activity for both arguments. The outcome is handled by requestReNameSuccess, which broadcasts a
 * tagged event and closes the screen, or by requestReNameFail, which shows the error.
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
import com.obreno.kgd.BaseActivity;
import com.obreno.kgd.R;
import com.obreno.kgd.bean.CommonVo;
import com.obreno.kgd.utils.OnMultiClickListener;
import com.obreno.kgd.utils.ReNameRequestUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * 创建修改名称
 */
public class CreateReNameActivity extends BaseActivity implements ReNameRequestUtil.IReNamePresenter {

    FrameLayout flClose;
    TextView titleName;
    EditText edSongSheetName;
    TextView tvFinish;
    TextView tvCancel;
    String name, id, type;
    ReNameRequestUtil reNameRequestUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before the view is built, so it already exists by the time the confirm button
        // can be pressed.
        reNameRequestUtil = new ReNameRequestUtil(this, this);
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
        // The extras are kept in fields because the confirm handler needs id and type later. A
        // missing extra leaves its field null.
        name = getIntent().getStringExtra("name");
        id = getIntent().getStringExtra("id");
        type = getIntent().getStringExtra("type");
        edSongSheetName.setText(name);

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
                if (TextUtils.isEmpty(edSongSheetName.getText().toString())) {
                    ToastUtils.show("请输入要修改的名称");
                    return;
                }

                String fileName = edSongSheetName.getText().toString();
                if (!TextUtils.isEmpty(fileName)) {
                    // The type string is passed through unchanged, and this screen does not
                    // interpret it.
                    reNameRequestUtil.requestSceneReName(id, fileName, type);
                }
            }
        });
    }


    public static void startActivity(Activity mActivity, String id, String name, String type) {
        Intent mIntent = new Intent(mActivity, CreateReNameActivity.class);
        mIntent.putExtra("id", id);
        mIntent.putExtra("name", name);
        mIntent.putExtra("type", type);
        mActivity.startActivity(mIntent);
    }

    @Override
    public void finish() {
        super.finish();
        this.overridePendingTransition(activityCloseEnterAnimation, activityCloseExitAnimation);
    }

    @Override
    public void requestReNameSuccess(String message) {
        // The event is tagged CreateReNameActivity with code 1000, distinct from the 1003
        // scene-creation event, and the new name is not included in it.
        EventBus.getDefault().post(new CommonVo("CreateReNameActivity", 1000));
        finish();
    }

    @Override
    public void requestReNameFail(String errorMessage) {
        // Shows only a toast, and the field keeps the typed text so the user can retry.
        ToastUtils.show(errorMessage);
    }
}
