/*
 * Lets the user type a scene name and registers it on the server as a new scene for the current
 * project and room. onCreate reads the project id, room id and room title from mPreferences, each
 * defaulting to an empty string, before the view is built. The finish button checks the text and
 * hands it to addNewScene. A successful request broadcasts a CommonVo on the default EventBus and
 * closes the screen. A failure only shows the server message and keeps the screen open for another
 * try.
 */
package com.obreno.kgd.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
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
import com.obreno.kgd.view.DelEditText;

import org.greenrobot.eventbus.EventBus;

/**
 * 创建情景名称
 */
public class AddSceneNameActivity extends BaseActivity {

    FrameLayout flClose;
    TextView titleName;
    DelEditText edSongSheetName;
    TextView tvFinish;
    TextView tvCancel;
    String mRoomId;
    String employeeName;
    String mProjectId;
    String globalTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These values are read once per creation, so a change to the stored keys while the screen
        // is open is not seen by the request.
        mRoomId = mPreferences.getString("room_id", "");
        employeeName = mPreferences.getString("employee_name", "");
        mProjectId = mPreferences.getString("project_id", "");
        globalTitle = mPreferences.getString("globalTitle", "");
        initAnimation();
        setContentView(R.layout.add_scene_name_layout);
        initView();
        initListener();
    }

    private void initView() {
        flClose = (FrameLayout) findViewById(R.id.fl_close);
        tvFinish = (TextView) findViewById(R.id.tv_finish);
        tvCancel = (TextView) findViewById(R.id.tv_cancel);
        titleName = (TextView) findViewById(R.id.title_name);
        edSongSheetName = (DelEditText) findViewById(R.id.ed_song_sheet_name);
        InputFilter[] filters = new InputFilter[1];
        // Input is capped at 30 characters and the filter truncates anything longer, so pasting a
        // 35-character name keeps only the first 30.
        filters[0] = new InputFilter.LengthFilter(30);
        edSongSheetName.setFilters(filters);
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
                // An empty field shows a prompt and sends nothing. Whitespace-only text, such as
                // three spaces, is not empty and is submitted as typed.
                if (TextUtils.isEmpty(edSongSheetName.getText().toString())) {
                    ToastUtils.show("请输入情景名称");
                    return;
                }

                String scene_name = edSongSheetName.getText().toString();
                if (!TextUtils.isEmpty(scene_name)) {
                    addNewScene(scene_name);
                }
            }
        });


    }

    /**
     * Takes no extras, because everything the request needs besides the name comes from
     * mPreferences.
     */
    public static void startActivity(Activity mActivity) {
        mActivity.startActivity(new Intent(mActivity, AddSceneNameActivity.class));
    }

    @Override
    public void finish() {
        // Every exit, including the one after a successful request, passes through here, so the
        // close animation fields are applied after super.finish().
        super.finish();
        this.overridePendingTransition(activityCloseEnterAnimation, activityCloseExitAnimation);
    }

    public void addNewScene(String scene_name) {
        try {
            HttpParams params = new HttpParams();
            params.put("project_id", mProjectId);
            params.put("room_id", mRoomId);
            params.put("scene_name", scene_name);
            params.put("room_name", globalTitle);
            // Sends the four values as request parameters to the new-scene endpoint. For a scene
            // typed as Movie night, scene_name is Movie night and room_name is the globalTitle
            // read in onCreate.
            OkGo.<LzyResponse<Object>>post(PortUtils.API_URL + PortUtils.NEW_SCENE).params(params)
                    .execute(new NewDialogCallback<LzyResponse<Object>>(this, false) {

                        @Override
                        public void onSuccess(Response<LzyResponse<Object>> response, String message) {
                            super.onSuccess(response, message);
                            // The event carries the new name, the tag SceneListActivity and the
                            // code 1003, which set it apart from the other CommonVo events these
                            // screens post.
                            EventBus.getDefault().post(new CommonVo(scene_name, "SceneListActivity", 1003));
                            AddSceneNameActivity.this.finish();
                        }

                        @Override
                        public void onFail(int result, String message) {
                            super.onFail(result, message);
                            ToastUtils.show(message);
                        }
                    });
        } catch (Exception e) {
            // Exceptions thrown while building or sending the request are only logged. The user
            // gets no message and the screen stays open.
            e.printStackTrace();
        }
    }

}
