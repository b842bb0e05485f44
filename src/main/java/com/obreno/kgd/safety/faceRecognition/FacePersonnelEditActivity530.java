/*
 * Lets a user add or edit a person's face record by capturing or picking five face photos (front,
 * up, down, left, right) and saving a name. onCreate settles which face_id and user face type to
 * use, then loads any existing photos and name from the server. Tapping a face slot records its
 * direction in faceType, runs the camera and storage permission check, and shows the image dialog.
 * The returned image is shown in that slot and uploaded at once. The face_id in mEmployeeId is
 * shared by every request: the first upload for a new person fills it, and saving the name needs
 * it.
 */
package com.obreno.kgd.safety.faceRecognition;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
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
import com.obreno.kgd.bean.FaceInfoListBean;
import com.obreno.kgd.bean.MessageWrap;
import com.obreno.kgd.bean.WhiteReBean;
import com.obreno.kgd.home.HomeActivity;
import com.obreno.kgd.newcallback.LzyResponse;
import com.obreno.kgd.newcallback.NewDialogCallback;
import com.obreno.kgd.utils.Constant;
import com.obreno.kgd.utils.GlideUtils;
import com.obreno.kgd.utils.PickImage;
import com.obreno.kgd.utils.PortUtils;
import com.obreno.kgd.view.BoxDialog;
import com.obreno.kgd.view.DelEditText;
import com.obreno.kgd.view.UpdateLoadImgDialog;

import java.io.File;
import java.util.List;

import net.grandcentrix.tray.AppPreferences;

import org.greenrobot.eventbus.EventBus;

import permissions.dispatcher.PermissionRequest;

/**
 * description：人脸识别人员信息
 */
public class FacePersonnelEditActivity530 extends BaseActivity implements View.OnClickListener {

    ImageView imgShout;
    ImageView imgBack;
    ImageView imgHome;
    TextView mFaceTitle;

    ImageView imgFrontFace;
    ImageView imgUpFace;
    ImageView imgDownFace;
    ImageView imgLeftFace;
    ImageView imgRightFace;

    Button facePersonnelEdit;

    DelEditText faceEditName;

    /**
     * Record passed in as the FACE_INFO extra; when it has a face_id, the screen works on that
     * record instead of the logged-in employee's.
     */
    WhiteReBean faceInfo;

    /**
     * Sent as user_face_type with each upload; taken from the is_manager preference, then the
     * record, then the USER_FACE_TYPE extra, with each later source overriding the earlier ones.
     */
    String mUserFaceType;

    /**
     * face_id used by all three requests. When it is empty, listing is skipped, the upload sends
     * an empty face_id, and the name cannot be saved until an upload returns an id.
     */
    String mEmployeeId;

    /**
     * 人脸相关类型参数
     */
    String faceType = "";

    String title;

    UpdateLoadImgDialog loadImgDialog;
    AppPreferences mPreferences;

    /**
     * Decides where onRequestPermissionsResult sends results: true after the speaker button, so
     * the superclass handles them; false after any other click, so the dispatcher handles them.
     */
    boolean isBasePermissionCheck = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.face_personnel_edit_layout);
        mPreferences = new AppPreferences(this);
        /* 用户登录时候的身份 */
        mUserFaceType = mPreferences.getString("is_manager", null);
        /* 雇员 id */
        mEmployeeId = mPreferences.getString("employee_id", null);
        loadImgDialog = new UpdateLoadImgDialog(this);
        faceInfo = (WhiteReBean) getIntent().getSerializableExtra("FACE_INFO");
        /* 判断是否对信息进行编辑 主要判断 face_id 字段 */
        if (faceInfo != null && !TextUtils.isEmpty(faceInfo.getFace_id())) {
            mEmployeeId = faceInfo.getFace_id();
            mUserFaceType = faceInfo.getUser_face_type();
        }
        /* 判断是新增人员还是修改人员 */
        title = getIntent().getStringExtra("TITLE");
        // Add mode takes the type from the caller and clears the id, so the first upload creates a
        // new record and the face_id it returns is reused afterwards.
        if (title.equals("人脸新增")){
            mUserFaceType = getIntent().getStringExtra("USER_FACE_TYPE");
            mEmployeeId = "";
        }
        // title must be set before initTitle, which shows it in the header.
        initTitle();
        initImageFace();

        /* 请求 之前上传的 如果有 图片 就显示出来 */
        requestGetFaceList();
    }

    private void initImageFace() {
        imgFrontFace = findViewById(R.id.img_front_face);
        imgUpFace = findViewById(R.id.img_up_face);
        imgDownFace = findViewById(R.id.img_down_face);
        imgLeftFace = findViewById(R.id.img_left_face);
        imgRightFace = findViewById(R.id.img_right_face);
        facePersonnelEdit = findViewById(R.id.face_personnel_edit);
        faceEditName = findViewById(R.id.face_personnel_edit_ed_name);

        imgFrontFace.setOnClickListener(this);
        imgUpFace.setOnClickListener(this);
        imgDownFace.setOnClickListener(this);
        imgLeftFace.setOnClickListener(this);
        imgRightFace.setOnClickListener(this);
        facePersonnelEdit.setOnClickListener(this);
    }

    private void initTitle() {
        imgShout = findViewById(R.id.img_shout);
        imgBack = findViewById(R.id.img_back);
        imgHome = findViewById(R.id.img_home);
        mFaceTitle = findViewById(R.id.tv_title);
        mFaceTitle.setText(title);
        imgShout.setOnClickListener(this);
        imgBack.setOnClickListener(this);
        imgHome.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Cleared on every click so that only the speaker button leaves it true for any permission
        // result that follows.
        isBasePermissionCheck = false;
        if (v.getId() == R.id.img_home) {
            startActivity(new Intent(this, HomeActivity.class));
        } else if (v.getId() == R.id.img_back) {
            finish();
        } else if (v.getId() == R.id.img_shout) {
            isBasePermissionCheck = true;
            showSpeakPop();
        } else if (v.getId() == R.id.img_front_face) {
            // faceType is stored before the permission check because it is read only later, when
            // the picked image comes back in onActivityResult and is uploaded.
            faceType = PortUtils.FRONT_FACE;
            FacePersonnelEditActivity530PermissionsDispatcher.mCameraNeedsWithPermissionCheck(FacePersonnelEditActivity530.this);
        } else if (v.getId() == R.id.img_up_face) {
            faceType = PortUtils.UP_FACE;
            FacePersonnelEditActivity530PermissionsDispatcher.mCameraNeedsWithPermissionCheck(FacePersonnelEditActivity530.this);
        } else if (v.getId() == R.id.img_down_face) {
            faceType = PortUtils.DOWN_FACE;
            FacePersonnelEditActivity530PermissionsDispatcher.mCameraNeedsWithPermissionCheck(FacePersonnelEditActivity530.this);
        } else if (v.getId() == R.id.img_left_face) {
            faceType = PortUtils.LEFT_FACE;
            FacePersonnelEditActivity530PermissionsDispatcher.mCameraNeedsWithPermissionCheck(FacePersonnelEditActivity530.this);
        } else if (v.getId() == R.id.img_right_face) {
            faceType = PortUtils.RIGHT_FACE;
            FacePersonnelEditActivity530PermissionsDispatcher.mCameraNeedsWithPermissionCheck(FacePersonnelEditActivity530.this);
        } else if (v.getId() == R.id.face_personnel_edit) {
            // Only emptiness is checked here; requestEditUserInfo also requires a face_id, so a
            // new person needs at least one uploaded photo first.
            if (!TextUtils.isEmpty(faceEditName.getText().toString())) {
                requestEditUserInfo(faceEditName.getText().toString());
            } else {
                ToastUtils.show("名字不能为空");
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 10001 is the gallery pick; the returned URI is turned into a file path.
        if (null != data && requestCode == 10001) { // 图库返回
            Uri uri = data.getData();
            String path = PickImage.getPathFromUri(FacePersonnelEditActivity530.this, uri);
            setImageBitmap(path);
        } else if (requestCode == 1000 && resultCode == RESULT_OK) { // 拍照返回
            File file = new File(Constant.IMAGE_PATH);
            if (file.exists()) {
                setImageBitmap(Constant.IMAGE_PATH);
            } else { // 如果出错
                ToastUtils.show("相机遇到错误,请从图库选择照片!");
            }
        }
    }

    public void setImageBitmap(String path) {
        // The bitmap goes into the slot that matches faceType; if faceType matches none of the
        // five directions, no slot changes, but the file is still uploaded with that direction.
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (faceType.equals(PortUtils.FRONT_FACE)) {
            imgFrontFace.setImageBitmap(bitmap);
        } else if (faceType.equals(PortUtils.UP_FACE)) {
            imgUpFace.setImageBitmap(bitmap);
        } else if (faceType.equals(PortUtils.DOWN_FACE)) {
            imgDownFace.setImageBitmap(bitmap);
        } else if (faceType.equals(PortUtils.LEFT_FACE)) {
            imgLeftFace.setImageBitmap(bitmap);
        } else if (faceType.equals(PortUtils.RIGHT_FACE)) {
            imgRightFace.setImageBitmap(bitmap);
        }
        requestUpLoadFaceImageFile(new File(path));
    }

    public void setImageUrl(String faceDirection, String urlPath) {
        // Server entries without a direction are skipped; an unknown direction also leaves every
        // slot unchanged.
        if (TextUtils.isEmpty(faceDirection)) {
            return;
        }
        if (faceDirection.equals(PortUtils.FRONT_FACE)) {
            GlideUtils.loadFaceImageNone(this, urlPath, imgFrontFace);
        } else if (faceDirection.equals(PortUtils.UP_FACE)) {
            GlideUtils.loadFaceImageNone(this, urlPath, imgUpFace);
        } else if (faceDirection.equals(PortUtils.DOWN_FACE)) {
            GlideUtils.loadFaceImageNone(this, urlPath, imgDownFace);
        } else if (faceDirection.equals(PortUtils.LEFT_FACE)) {
            GlideUtils.loadFaceImageNone(this, urlPath, imgLeftFace);
        } else if (faceDirection.equals(PortUtils.RIGHT_FACE)) {
            GlideUtils.loadFaceImageNone(this, urlPath, imgRightFace);
        }
    }

    /**
     * 上传 图片 【面部类型】：前侧面，上侧面，下侧面，左侧面，右侧面
     */
    public void requestUpLoadFaceImageFile(File file) {
        HttpParams p = new HttpParams();
        // On the first upload for a new person, face_id is empty and the server creates the
        // record; every later upload sends the id returned below.
        p.put("face_id", mEmployeeId);// 如果是新增 直接为空值
        p.put("user_face_type", mUserFaceType);
        p.put("file", file);
        p.put("face_direction", faceType);
        OkGo.<LzyResponse<FaceInfoListBean>>post(PortUtils.API_URL + PortUtils.POST_530_ADD_FACE)
                .params(p)
                .execute(new NewDialogCallback<LzyResponse<FaceInfoListBean>>(this, true) {
                    @Override
                    public void onSuccess(Response<LzyResponse<FaceInfoListBean>> response, String msg) {
                        super.onSuccess(response, msg);
                        FaceInfoListBean re = response.body().re;
                        // Only the first successful upload for a new person fills mEmployeeId, and
                        // an existing id is never replaced, so later photos and the name save all
                        // go to the same record.
                        if (TextUtils.isEmpty(mEmployeeId)) {
                            if (re != null) {
                                mEmployeeId = re.getFace_id();
                            }
                        }
                        ToastUtils.show("图片上传成功");
                        // Posts the change through sendMessageEventBus and an editorSuccess event
                        // after each successful upload, not only when the name is saved.
                        sendMessageEventBus();
                        EventBus.getDefault().post(MessageWrap.getInstance("editorSuccess"));
                    }

                    @Override
                    public void onFail(int i, String message) {
                        super.onFail(i, message);
                        ToastUtils.show(message);
                    }
                });
    }

    /**
     * 根据面部id 加载面部信息 返回数组 ;
     * 请求没有数据 则不进行处理
     */
    public void requestGetFaceList() {
        // With no face_id known, as in add mode, there is nothing to load.
        if(TextUtils.isEmpty(mEmployeeId)) return;
        HttpParams p = new HttpParams();
        p.put("face_id", mEmployeeId);
        // all_face asks for every direction at once; each returned entry is routed to its slot by
        // its own face_direction.
        p.put("face_direction", "all_face");

        OkGo.<LzyResponse<List<FaceInfoListBean>>>post(PortUtils.API_URL + PortUtils.POST_530_GET_FACE_LIST)
                .params(p)
                .execute(new NewDialogCallback<LzyResponse<List<FaceInfoListBean>>>(this, true) {
                    @Override
                    public void onSuccess(Response<LzyResponse<List<FaceInfoListBean>>> response, String msg) {
                        super.onSuccess(response, msg);
                        List<FaceInfoListBean> infoListBeans = response.body().re;
                        if (infoListBeans != null && infoListBeans.size()>0){
                            for (int i = 0; i < infoListBeans.size(); i++) {
                                FaceInfoListBean infoListBean = infoListBeans.get(i);
                                // The image URL is API_URL + "/SmartHome/" + imgUrl; for example,
                                // an imgUrl of "a.jpg" gives API_URL/SmartHome/a.jpg.
                                setImageUrl(infoListBean.getFace_direction(),PortUtils.API_URL+"/SmartHome/"+infoListBean.getImgUrl());
                                // Any entry may carry the name; the last non-empty name in list
                                // order ends up in the field.
                                if (!TextUtils.isEmpty(infoListBean.getName())){
                                    faceEditName.setText(infoListBean.getName());
                                }
                            }
                        }

                    }

                    @Override
                    public void onFail(int i, String message) {
                        super.onFail(i, message);
                        ToastUtils.show(message);
                    }
                });
    }

    /**
     * 更改 编辑 人员信息
     */
    public void requestEditUserInfo(String name) {
        // Saving needs a record id, and for a new person that id exists only after the first
        // successful photo upload.
        if (TextUtils.isEmpty(mEmployeeId)) {
            ToastUtils.show("请先上传图片");
            return;
        }
        HttpParams p = new HttpParams();
        p.put("face_id", mEmployeeId);
        p.put("name", name);
        OkGo.<LzyResponse<Object>>post(PortUtils.API_URL + PortUtils.POST_530_EDIT_USER_INFO)
                .params(p)
                .execute(new NewDialogCallback<LzyResponse<Object>>(this, true) {
                    @Override
                    public void onSuccess(Response<LzyResponse<Object>> response, String msg) {
                        super.onSuccess(response, msg);
                        ToastUtils.show("保存成功");
                        sendMessageEventBus();
                        EventBus.getDefault().post(MessageWrap.getInstance("editorSuccess"));
                        // The screen closes only after the server confirms; on failure it stays
                        // open and shows the message.
                        finish();
                    }

                    @Override
                    public void onFail(int i, String message) {
                        super.onFail(i, message);
                        ToastUtils.show(message);
                    }
                });
    }

    /**
     * 权限通过后 显示选择图片的对话框
     */
    void mCameraNeeds() {
        // Called by the dispatcher only once camera and both storage permissions are granted,
        // either already or after the system prompt.
        loadImgDialog.show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The flag set in onClick picks the handler; the dispatcher reacts only to its own request
        // code and ignores the others.
        if (isBasePermissionCheck) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        } else {
            // NOTE: delegate the permission handling to generated method
            FacePersonnelEditActivity530PermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
        }
    }

    /**
     * Shown when the system says a rationale is due. Cancel reports denial through request.cancel,
     * OK asks the system again through request.proceed, and the dialog is dismissed in both cases.
     */
    void mCameraRationale(final PermissionRequest request) {
        View inflate = View.inflate(FacePersonnelEditActivity530.this, R.layout.app_permissions_dispatcher_layout, null);
        BoxDialog boxDialog = new BoxDialog(FacePersonnelEditActivity530.this, inflate, BoxDialog.LocationView.CENTER);
        inflate.findViewById(R.id.tv_ip_project_cancel).setOnClickListener(v -> {
            // 取消
            request.cancel();
            // 销毁
            boxDialog.dismiss();

        });
        inflate.findViewById(R.id.tv_ip_project_ok).setOnClickListener(v -> {
            // 继续
            request.proceed();
            boxDialog.dismiss();
        });
        boxDialog.show();

    }

    /**
     * 权限被拒绝
     */
    void mCameraDenied() {
        // Reached on a plain denial or when the rationale is cancelled; tapping a face slot runs
        // the check again.
        ToastUtils.show("获取权限失败将无法使用拍照和图库功能");
    }

    /**
     * Reached when permission is denied and the system will no longer show its prompt, so the user
     * has to enable it in settings.
     */
    void mCameraAskAgain() {
        ToastUtils.show("获取权限失败请手动开启");
    }
}
