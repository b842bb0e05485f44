/*
 * Collects a delay in seconds for a scene program and posts it on EventBus. In add mode it starts
 * from a fresh SaveProgramVo and, on confirm, fills in an id, the base id and fixed type fields.
 * In edit mode it takes the SaveProgramVo from the passed SceneListVo and prefills the delay.
 * Either way, confirm sets the command text and delay, posts the object and closes; the two static
 * startActivity helpers put the extras onCreate reads.
 */
package com.obreno.kgd.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hjq.toast.ToastUtils;
import com.obreno.kgd.BaseActivity;
import com.obreno.kgd.R;
import com.obreno.kgd.bean.SaveProgramVo;
import com.obreno.kgd.bean.SceneListVo;
import com.obreno.kgd.utils.recordingUtils.StringUtil;

import org.greenrobot.eventbus.EventBus;

public class DelayedSceneActivity extends BaseActivity {
    TextView tvCancel, tvConfirm;
    RelativeLayout rlCancel;
    EditText etContent;
    SaveProgramVo saveProgramVo;
    boolean isAddProgram;
    String mBaseId;
    SceneListVo sceneListVo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.delayed_scene_layout);

        // A fresh object by default, so confirm still works in edit mode when no command object
        // was passed.
        saveProgramVo = new SaveProgramVo();

        tvCancel = findViewById(R.id.tv_cancel);
        tvConfirm = findViewById(R.id.tv_confirm);
        rlCancel = findViewById(R.id.rl_cancel);
        etContent = findViewById(R.id.et_content);
        // Defaults to true, so a launch without this extra runs in add mode.
        isAddProgram = getIntent().getBooleanExtra("isAddProgram", true);
        if (isAddProgram) {
            mBaseId = getIntent().getStringExtra("BASE_ID");
        } else {
            sceneListVo = (SceneListVo) getIntent().getSerializableExtra("sceneListVo");
            // Without a command object the fresh SaveProgramVo stays and the field starts empty.
            if (sceneListVo != null && sceneListVo.getCommandObject() != null) {
                saveProgramVo = sceneListVo.getCommandObject();
                etContent.setText(saveProgramVo.getDelay_time());
            }
        }

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        rlCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only emptiness is checked; typing 30 gives the command text 延时30秒 and the delay
                // 30.
                if (!TextUtils.isEmpty(etContent.getText().toString())) {
                    if (isAddProgram) {
                        // An id already present is kept; a new 32-character UUID is generated only
                        // when the id is empty.
                        if (TextUtils.isEmpty(saveProgramVo.getScene_device_id())) {
                            String sceneDeviceId = StringUtil.get32UUID();
                            saveProgramVo.setScene_device_id(sceneDeviceId);
                        }
                        if (!TextUtils.isEmpty(mBaseId)) {
                            saveProgramVo.setBaseId(mBaseId);
                        }
                        // These fixed values are set only in add mode; an edited object keeps its
                        // own.
                        saveProgramVo.setRelationship_type("4");
                        saveProgramVo.setIs_condition("2");
                        saveProgramVo.setDevice_type("schedule");
                    }

                    saveProgramVo.setScene_commond("延时" + etContent.getText().toString() + "秒");
                    saveProgramVo.setDelay_time(etContent.getText().toString());

                    // Subscribers receive this SaveProgramVo itself, updated above, before the
                    // activity closes.
                    EventBus.getDefault().post(saveProgramVo);

                    finish();
                } else {
                    ToastUtils.show("请输入延时时间");
                }
            }
        });
    }

    /**
     * Add-mode launcher: deviceId becomes the BASE_ID extra, used as the program's base id on
     * confirm.
     */
    public static void startActivity(Activity activity, boolean isAddProgram, String deviceId) {
        Intent intent = new Intent(activity, DelayedSceneActivity.class);
        intent.putExtra("isAddProgram", isAddProgram);
        intent.putExtra("BASE_ID", deviceId);
        activity.startActivity(intent);
    }

    /**
     * Edit-mode launcher: onCreate reads the scene back with getSerializableExtra and edits its
     * command object.
     */
    public static void startActivity(Activity activity, boolean isAddProgram, SceneListVo sceneListVo) {
        Intent intent = new Intent(activity, DelayedSceneActivity.class);
        intent.putExtra("isAddProgram", isAddProgram);
        intent.putExtra("sceneListVo", sceneListVo);
        activity.startActivity(intent);
    }

}
