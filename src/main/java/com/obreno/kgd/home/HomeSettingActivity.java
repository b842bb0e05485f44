/*
 * Builds the settings screen: a profile header (avatar and name) over rows that each open another
 * settings screen, plus a logout confirmation dialog. Constant.isVersion530 picks between two
 * paths: the newer one shows management rows from a function list passed in the launching intent
 * and loads the avatar by POST; the older one shows the user-management row from the stored
 * is_manager flag and loads it by GET. The header is loaded on create and again whenever an
 * EventBus HomeActivityVo carrying "HomeSettingActivity" arrives. onCreate must call initNavView
 * before the version branch, since that method binds the rows and reads the manager flag the
 * branch uses.
 */
package com.obreno.kgd.home;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.obreno.kgd.BaseActivity;
import com.obreno.kgd.R;
import com.obreno.kgd.bean.FaceInfoListBean;
import com.obreno.kgd.bean.HomeActivityVo;
import com.obreno.kgd.bean.HomepageInfoBean530;
import com.obreno.kgd.bean.UserFaceInfoImg;
import com.obreno.kgd.callback.JsonCallback;
import com.obreno.kgd.newcallback.LzyResponse;
import com.obreno.kgd.newcallback.NewDialogCallback;
import com.obreno.kgd.safety.faceRecognition.FacePersonnelEditActivity;
import com.obreno.kgd.safety.faceRecognition.FacePersonnelEditActivity530;
import com.obreno.kgd.safety.faceRecognition.FaceRecognitionActivity;
import com.obreno.kgd.setting.ChangePasswordActivity;
import com.obreno.kgd.setting.ConfigureConfigureUserActivity;
import com.obreno.kgd.setting.SettingScreenSaverTwoActivity;
import com.obreno.kgd.setting.SwitchResidenceListActivity;
import com.obreno.kgd.setting.VersionUpdatingActivity;
import com.obreno.kgd.startup.LoginActivity;
import com.obreno.kgd.utils.Constant;
import com.obreno.kgd.utils.GlideUtils;
import com.obreno.kgd.utils.JPushInterfaceUtils;
import com.obreno.kgd.utils.LogUtil;
import com.obreno.kgd.utils.OkGoUtil;
import com.obreno.kgd.utils.OnMultiClickListener;
import com.obreno.kgd.utils.PortUtils;
import com.obreno.kgd.view.BoxDialog;
import com.obreno.kgd.view.CommonToolbar;

import java.util.List;

import net.grandcentrix.tray.AppPreferences;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeSettingActivity extends BaseActivity {


    RelativeLayout navResidence;
    private AppPreferences mPreferences;
    private BoxDialog mBoxDialog;

    /**
     * Avatar view; clicking it opens the profile editor, and the two request methods fill it.
     */
    private ImageView mSetting_user_img;
    private TextView mUserName;

    /**
     * Profile returned by the older GET endpoint; null until that request succeeds or when it
     * returns none. The older avatar click reads it to choose between editing an existing face and
     * creating one.
     */
    private UserFaceInfoImg.ReBean mUserFaceInfoImgData;

    RelativeLayout rlSysFace;
    RecyclerView recyclerSystemManage;
    String mVersion;

    RelativeLayout configureUser;

    /**
     * "1" marks a manager on the older path; read from preferences inside initNavView, not here in
     * onCreate.
     */
    private String mIs_manager;
    private String mEmployee_id;
    private String mEmployee_name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before any event can arrive and paired with the unregister in onDestroy, so a
        // finished activity does not keep receiving refresh events.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_home_setting);
        mPreferences = new AppPreferences(this);
        // Falls back to "5.0.1" when no version has been stored.
        mVersion = mPreferences.getString("version", "5.0.1");
        // Sent with both profile requests; it stays null if preferences hold no employee_id.
        mEmployee_id = mPreferences.getString("employee_id", null);
        mEmployee_name = mPreferences.getString("employee_name", null);
        // Must run first: it binds configureUser and rlSysFace and sets mIs_manager, all of which
        // the branch below dereferences or compares.
        initNavView();

        if (Constant.isVersion530){
            initRecyclerView();
            LogUtil.error("HomeSettingActivity=requestSceneFunction_530");
        }else {

            // Only the string "1" shows the row; a null flag hides it like any other value.
            if ("1".equals(mIs_manager)){
                configureUser.setVisibility(View.VISIBLE);
            }else {
                configureUser.setVisibility(View.GONE);
            }
            LogUtil.error("HomeSettingActivity---530之前版本");
        }

        initData();
    }

    /**
     * 5.3.0recyclerview遍历
     */
    private void initRecyclerView(){
        // The caller supplies the system-management function group as a Serializable extra;
        // without it the method changes no visibility.
        HomepageInfoBean530.FunctionList systemManageFunction = (HomepageInfoBean530.FunctionList) this.getIntent().getSerializableExtra("SYSTEM_MANAGE_FUNCTION");

        if (systemManageFunction != null){
            List<HomepageInfoBean530.SubFunctionList>  subFunctionList = systemManageFunction.getSubFunctionList();
            if (subFunctionList != null && subFunctionList.size()>0){
                // Each entry can only make a row visible, never hide one, so on this path the
                // layout's own visibility holds for any row not listed.
                for (int i = 0; i < subFunctionList.size(); i++) {
                    if (subFunctionList.get(i).getFunction_type().equals("SYS_FACE_DATABASE")){
                        rlSysFace.setVisibility(View.VISIBLE);
                    }else if (subFunctionList.get(i).getFunction_type().equals("SYS_USER_MANAGE")){
                        configureUser.setVisibility(View.VISIBLE);
                    }
                }
            }
        }

    }

    /**
     * Same version switch as onEventBus, so the first load and later refreshes use the same
     * endpoint.
     */
    private void initData(){
        if (Constant.isVersion530){
            requestGetFaceList530();
        }else {
            requestGetUserInfo520();
        }
    }

    private void initNavView() {
        mIs_manager = mPreferences.getString("is_manager", null);
        Button changePassword = findViewById(R.id.nav_change_password);
        // mutate() gives this button its own copy of the background drawable, so setting alpha 20
        // (out of 255) does not fade other views that share the drawable.
        changePassword.getBackground().mutate().setAlpha(20);

        //自定义部分
        mSetting_user_img = findViewById(R.id.setting_user_img);
        mUserName = findViewById(R.id.setting_user_name);

        mSetting_user_img.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // The newer editor gets only a title; the older one needs the profile fields
                // passed in below.
                if (Constant.isVersion530){
                    Intent intent = new Intent(HomeSettingActivity.this, FacePersonnelEditActivity530.class);
                    intent.putExtra("TITLE", "个人中心");
                    startActivity(intent);
                }else {
                    String level = mPreferences.getString("level", "");
                    // An empty or "low" level makes the avatar click do nothing on the older path.
                    if (TextUtils.isEmpty(level) || level.equals("low")) {
                        return;
                    }

                    Intent intent = new Intent(HomeSettingActivity.this, FacePersonnelEditActivity.class);
                    // Loaded profile means edit mode with its image, name and face id; otherwise
                    // the "typeFake" extra is sent instead.
                    if (mUserFaceInfoImgData != null) {
                        intent.putExtra("user_face_type", "editor");
                        intent.putExtra("imgUrl", mUserFaceInfoImgData.getImgUrl());
                        intent.putExtra("name", mUserFaceInfoImgData.getName());
                        intent.putExtra("face_id", mUserFaceInfoImgData.getFace_id());
                    } else {
                        intent.putExtra("typeFake", "fake");
                    }

                    startActivity(intent);
                }


            }
        });

        // This id differs from nav_version_updating by one letter and opens SettingFontActivity,
        // not the version screen.
        findViewById(R.id.nav_version_updatings).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                Intent intent = new Intent(HomeSettingActivity.this, SettingFontActivity.class);
                startActivity(intent);
            }
        });
        findViewById(R.id.nav_change_password).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                Intent intent = new Intent(HomeSettingActivity.this, ChangePasswordActivity.class);
                startActivity(intent);
            }
        });
        rlSysFace = findViewById(R.id.rl_sys_face);
        rlSysFace.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                Intent intent = new Intent(HomeSettingActivity.this, FaceRecognitionActivity.class);
                startActivity(intent);
            }
        });
        configureUser = findViewById(R.id.configure_user);
        configureUser.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                Intent intent = new Intent(HomeSettingActivity.this, ConfigureConfigureUserActivity.class);
                startActivity(intent);
            }
        });
        navResidence = findViewById(R.id.nav_residence);
        navResidence.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                Intent intent = new Intent(HomeSettingActivity.this, SwitchResidenceListActivity.class);
                startActivity(intent);
            }
        });

        /**
         * 设置屏保
         * */
        RelativeLayout rl_screen_saver= findViewById(R.id.rl_screen_saver);
        // Only the tablet case changes visibility; the click listener is attached either way.
        if (isTabletDevice(this)) {//如果是平板，显示设置屏保，判断设备类型
            rl_screen_saver.setVisibility(View.VISIBLE);
        }

        rl_screen_saver.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                Intent intent = new Intent(HomeSettingActivity.this, SettingScreenSaverTwoActivity.class);
                startActivity(intent);
            }

        });

        CommonToolbar commonToolbar = findViewById(R.id.common_toolbar);
        // The toolbar's right-hand control closes this screen.
        commonToolbar.getLlRightOne().setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                finish();
            }
        });
        findViewById(R.id.nav_version_updating).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                Intent intent = new Intent(HomeSettingActivity.this, VersionUpdatingActivity.class);
                startActivity(intent);
            }
        });
        findViewById(R.id.nav_exit).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // A new dialog view and BoxDialog are built on every tap; the buttons dismiss
                // through the field, which by then holds the dialog just shown.
                View view = View.inflate(HomeSettingActivity.this, R.layout.app_exit_layout, null);
                view.findViewById(R.id.tv_ip_project_cancel).setOnClickListener(view1 -> {
                    mBoxDialog.dismiss();
                });
                view.findViewById(R.id.tv_ip_project_ok).setOnClickListener(view1 -> {
                    mBoxDialog.dismiss();
                    // isLogin is written as false and then removed, while project_id and
                    // employee_id are blanked to empty strings rather than removed.
                    mPreferences.put("isLogin", false);
                    mPreferences.put("project_id", "");
                    mPreferences.put("employee_id", "");
                    mPreferences.remove("isLogin");
                    // Clears the push alias and tags before returning to LoginActivity.
                    new JPushInterfaceUtils(getApplicationContext(), 1).deleteAliasCleanTags();
                    Intent intent = new Intent(HomeSettingActivity.this, LoginActivity.class);
                    startActivity(intent);
                    // Finishing keeps this screen out of the back stack under the login screen.
                    finish();
                });
                mBoxDialog = new BoxDialog(HomeSettingActivity.this, view, BoxDialog.LocationView.CENTER);
                mBoxDialog.show();
            }
        });
    }

    /**
     * 获取人脸列表5.3.0版本
     * */
    public void requestGetFaceList530() {
        HttpParams params = new HttpParams();
        // The employee id is sent as face_id, with all_face asking for every face direction.
        params.put("face_id", mEmployee_id);
        params.put("face_direction", "all_face");

        PostRequest<LzyResponse<List<FaceInfoListBean>>> request = (PostRequest)
                OkGo.<LzyResponse<List<FaceInfoListBean>>>post(PortUtils.API_URL + PortUtils.POST_530_GET_FACE_LIST).params(params);
        request.execute(new NewDialogCallback<LzyResponse<List<FaceInfoListBean>>>(this,false) {

            @Override
            public void onSuccess(Response<LzyResponse<List<FaceInfoListBean>>> response, String msg) {
                super.onSuccess(response, msg);
                List<FaceInfoListBean> faceInfoListBeans = response.body().re;
                String imgUrl="";
                if (faceInfoListBeans != null && faceInfoListBeans.size()>0) {
                    for (int i = 0; i < faceInfoListBeans.size(); i++) {
                        FaceInfoListBean faceInfoListBean = faceInfoListBeans.get(i);
                        // The name is set for every entry that has one, so the last non-empty name
                        // in the list wins.
                        if (!TextUtils.isEmpty(faceInfoListBean.getName())) {
                            mUserName.setText(faceInfoListBean.getName());//用户名称回显

                        }
                        // A later front-face entry replaces an earlier one, so the last front face
                        // wins.
                        if (faceInfoListBean.getFace_direction().equals(PortUtils.FRONT_FACE)) {
                            imgUrl = faceInfoListBean.getImgUrl();
                        }
                    }
                    // Without a front face the first entry's image is used: for entries [side
                    // "a.jpg", side "c.jpg"] the URL ends "/SmartHome/a.jpg", while [side "a.jpg",
                    // front "b.jpg"] gives "b.jpg".
                    if (TextUtils.isEmpty(imgUrl)) {
                        imgUrl = faceInfoListBeans.get(0).getImgUrl();
                    }

                    GlideUtils.loadUserImage(HomeSettingActivity.this
                            , PortUtils.API_URL + "/SmartHome/" + imgUrl
                            , mSetting_user_img);
                }else {
                    // A null or empty list resets the header to a blank name and the bundled
                    // default avatar.
                    mUserName.setText("");
                    mSetting_user_img.setImageResource(R.mipmap.setting_user);
                }
            }

        });
    }

    /**
     * 获取用户信息（旧接口使用）
     */
    public void requestGetUserInfo520() {
        // The employee id is appended as a path segment with a trailing slash, and the result goes
        // through OkGoUtil.getUrl with mode 2 before sending.
        GetRequest<UserFaceInfoImg> request = OkGo.<UserFaceInfoImg>get(OkGoUtil.getUrl(PortUtils.API_URL + PortUtils.GET_USER_FACE_INFO + mEmployee_id + "/", 2));

        request
                .tag(this)
                .execute(new JsonCallback<UserFaceInfoImg>() {
                    @Override
                    public void onSuccess(com.lzy.okgo.model.Response<UserFaceInfoImg> response) {
                        // Stored in the field as well as shown, so a later avatar click on the
                        // older path can open the editor with this profile.
                        mUserFaceInfoImgData = response.body().getRe();
                        if (mUserFaceInfoImgData == null) {
                            // With no profile on the server, the name falls back to the locally
                            // stored employee_name and the avatar to the default image.
                            mUserName.setText(mEmployee_name);
                            mSetting_user_img.setImageResource(R.mipmap.setting_user);
                        } else {
                            mUserName.setText(mUserFaceInfoImgData.getName());
                            String img = PortUtils.API_URL + "/SmartHome/" + mUserFaceInfoImgData.getImgUrl();
                            //获取头像
                            GlideUtils.loadUserImage(HomeSettingActivity.this, img, mSetting_user_img);
                        }
                    }
                });
    }

    /**
     * Runs on the main thread because it leads to header view updates; any HomeActivityVo whose
     * data is not "HomeSettingActivity" is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBus(HomeActivityVo vo) {
        if (vo.getData().equals("HomeSettingActivity")) {
            if (Constant.isVersion530){
                requestGetFaceList530();
            }else {
                requestGetUserInfo520();
            }
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
