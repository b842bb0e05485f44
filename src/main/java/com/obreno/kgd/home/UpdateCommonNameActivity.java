/*
 * Lets the user rename a scene: the edit box opens with the current name from the "scene_name"
 * extra, and Finish sends the edited text with the "scene_id" extra through SceneRequestUtil.
 * SceneRequestUtil reports back through the ISceneReNamePresenter callbacks this activity
 * implements. Both callbacks show the returned message and close the screen. On success it first
 * posts a CommonVo tagged "SceneListActivity" with code 1000 on EventBus, so subscribers matching
 * that tag can reload.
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
import com.obreno.kgd.utils.SceneRequestUtil;

import org.greenrobot.eventbus.EventBus;

public class UpdateCommonNameActivity extends BaseActivity implements SceneRequestUtil.ISceneReNamePresenter {

    FrameLayout flClose;
    TextView tvFinish;
    TextView tvCancel;
    EditText edSongSheetName;
    TextView titleName;
    SceneRequestUtil sceneRequestUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initAnimation();
        setContentView(R.layout.update_common_name_layout);

        initView();
        initListener();
        // This activity is passed both as the context and as the ISceneReNamePresenter whose two
        // callbacks below receive the rename result.
        sceneRequestUtil = new SceneRequestUtil(this, this);
    }

    private void initView() {
        flClose = findViewById(R.id.fl_close);
        tvFinish = findViewById(R.id.tv_finish);
        tvCancel = findViewById(R.id.tv_cancel);
        titleName = findViewById(R.id.title_name);
        edSongSheetName = findViewById(R.id.ed_song_sheet_name);//修改输入框内容
        // A missing extra gives null, and setText(null) leaves the box empty rather than failing.
        String scene_name = getIntent().getStringExtra("scene_name");
        edSongSheetName.setText(scene_name);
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
                // An empty box only shows a toast and sends nothing. TextUtils.isEmpty does not
                // trim, so a name of only spaces still goes through.
                if (TextUtils.isEmpty(edSongSheetName.getText().toString())) {
                    ToastUtils.show("请输入要修改的名称");
                    return;
                }
                String scene_name = edSongSheetName.getText().toString();
                if (!TextUtils.isEmpty(scene_name)) {
                    // The scene id is read from the launching intent at click time, so it is the
                    // id passed to startActivity below.
                    String scene_id = getIntent().getStringExtra("scene_id");
                    sceneRequestUtil.requestSceneReName(scene_id, scene_name);
                }
            }
        });
    }

    /**
     * Callers should launch through this helper, because it writes exactly the "scene_id" and
     * "scene_name" keys that this activity reads.
     */
    public static void startActivity(Activity activity, String sceneId, String sceneName) {
        Intent intent = new Intent(activity, UpdateCommonNameActivity.class);
        intent.putExtra("scene_id", sceneId);
        intent.putExtra("scene_name", sceneName);
        activity.startActivity(intent);
    }


    @Override
    public void finish() {
        super.finish();
        // The close animation is set after super.finish(), so it applies to every exit: close,
        // cancel, success and failure.
        overridePendingTransition(activityCloseEnterAnimation, activityCloseExitAnimation);
    }

    @Override
    public void requestSceneReNameSuccess(String msg) {
        // The event is posted before finish() so subscribers can refresh the list behind this
        // screen.
        EventBus.getDefault().post(new CommonVo("SceneListActivity", 1000));
        ToastUtils.show(msg);
        finish();
    }

    @Override
    public void requestSceneReNameFail(String msg) {
        // A failed rename also closes the screen after showing the message, so the user must
        // reopen it to retry.
        ToastUtils.show(msg);
        finish();
    }
}
