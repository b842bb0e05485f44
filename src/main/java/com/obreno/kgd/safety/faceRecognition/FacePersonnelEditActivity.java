/*
 * Adds a new face entry or edits an existing one, choosing the mode from the "user_face_type"
 * intent extra. In "editor" mode the passed name and image are shown, and saving sends an update
 * that includes a file only when a new photo was taken. In any other mode a photo is required, and
 * it is uploaded with the name and type to one of two endpoints, picked by the "typeFake" extra.
 * Photos from the camera or gallery pass through saveBitmap, which writes a JPEG copy into
 * NotcutImg/NotcutImgName for upload. On success the activity posts "editorSuccess" on EventBus
 * and finishes.
 */
package com.obreno.kgd.safety.faceRecognition;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.hjq.toast.ToastUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.obreno.kgd.BaseActivity;
import com.obreno.kgd.R;
import com.obreno.kgd.bean.MessageWrap;
import com.obreno.kgd.home.HomeActivity;
import com.obreno.kgd.newcallback.LzyResponse;
import com.obreno.kgd.newcallback.NewDialogCallback;
import com.obreno.kgd.utils.FileUtil;
import com.obreno.kgd.utils.GlideUtils;
import com.obreno.kgd.utils.OnMultiClickListener;
import com.obreno.kgd.utils.PortUtils;
import com.obreno.kgd.view.DelEditText;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import net.grandcentrix.tray.AppPreferences;

import org.greenrobot.eventbus.EventBus;

public class FacePersonnelEditActivity extends BaseActivity {

    private ImageView mImgAdd;
    private DelEditText mEd_name;
    /**
     * NotcutImg and NotcutImgName are the JPEG written by saveBitmap and the only upload source;
     * they stay null until a save succeeds and are reset to null when a save fails. tempFile is
     * the camera output file or the picked gallery file.
     */
    private File NotcutImg, ClippingImg, tempFile;
    /**
     * The open stream from the last saveBitmap call; it is closed inside saveBitmap.
     */
    private FileOutputStream mOut;
    private String NotcutImgName;
    private String ClippingImgName;
    /**
     * mUser_face_type is either "editor" or the list type, which is sent unchanged to the server
     * when adding. The three *Intent fields are filled only in editor mode.
     */
    private String mUser_face_type, mTypeFake, mImgName, mNameIntent, mImgUrlIntent, mFace_idIntent;
    private String mProject_id, mEmployee_id;

    /** 拍照 */
    private static final int REQUEST_CAPTURE = 100;
    /** 本地相册 */
    private static final int REQUEST_PICK = 101;
    /** 裁剪返回 */
    private static final int REQUEST_CROP_PHOTO = 102;

    /*
     * 照片路径
     * */
    private String mFileName;
    private AppPreferences mPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_face_personnel_edit);
        // initView must run before initData, because toRefreshView writes into the name field and
        // image view that initView looks up.
        initView();

        initData();

        initPhotoError();
    }


    private void initData() {
        mPreferences = new AppPreferences(this);
        mProject_id = mPreferences.getString("project_id", null);
        mEmployee_id = mPreferences.getString("employee_id", null);
        mUser_face_type = getIntent().getStringExtra("user_face_type");
        mTypeFake = getIntent().getStringExtra("typeFake");
        boolean editor = "editor".equals(mUser_face_type);
        if (editor) {
            mImgUrlIntent = getIntent().getStringExtra("imgUrl");
            mNameIntent = getIntent().getStringExtra("name");
            mFace_idIntent = getIntent().getStringExtra("face_id");
            // Only editor mode fills in the screen; add mode starts with an empty name and the
            // default image.
            toRefreshView();
        }
    }

    private void toRefreshView() {
        mEd_name.setText(mNameIntent);
        // The image URL is built as API_URL + "/SmartHome/" + the relative path passed by the list
        // screen.
        GlideUtils.loadRoundCircleImage(this, PortUtils.API_URL + "/SmartHome/" + mImgUrlIntent, mImgAdd, 10);
    }

    private void initView() {
        findViewById(R.id.title_face_personnel_edit_img_home).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                Intent intent = new Intent(FacePersonnelEditActivity.this, HomeActivity.class);
                startActivity(intent);
            }
        });
        findViewById(R.id.title_face_recognition_img_back).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                finish();
            }
        });
        findViewById(R.id.title_face_personnel_edit_img_shout).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                showSpeakPop();
            }
        });
        mImgAdd = findViewById(R.id.face_personnel_edit_img_add);
        mImgAdd.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                uploadHeadImage();
            }
        });

        mEd_name = findViewById(R.id.face_personnel_edit_ed_name);
        mEd_name.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // Focus is enabled only on click, and then the soft keyboard is requested for the
                // field.
                mEd_name.setFocusable(true);
                mEd_name.setFocusableInTouchMode(true);
                InputMethodManager imm = (InputMethodManager) mEd_name.getContext().getSystemService(INPUT_METHOD_SERVICE);
                imm.showSoftInput(mEd_name, 0);
            }
        });
        findViewById(R.id.face_personnel_edit_button).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                mImgName = mEd_name.getText().toString();
                if (TextUtils.isEmpty(mImgName)) {
                    ToastUtils.show("名字不能为空");
                    return;
                }
                // Editor mode may save a name change without a new photo, while add mode rejects a
                // submit until saveBitmap has produced a file.
                boolean editor = "editor".equals(mUser_face_type);
                if (editor) {
                    toUpdateImg();
                } else {
                    if (NotcutImg != null && NotcutImgName != null) {
                        toFaceAdd();
                    } else {
                        ToastUtils.show("图片不能为空");
                    }
                }
            }
        });
    }

    private void toUpdateImg() {
        String url = PortUtils.API_URL + PortUtils.UPDATE_IMG;
        HttpParams httpParams = new HttpParams();
        httpParams.put("name", mImgName);
        // face_id is sent in both branches; the file part is added only when a new photo has been
        // saved in this session.
        if (NotcutImg != null && NotcutImgName != null) {
            httpParams.put("face_id", mFace_idIntent);
            httpParams.put("file", NotcutImg, NotcutImgName);
        } else {
            httpParams.put("face_id", mFace_idIntent);
        }
        PostRequest<LzyResponse<Object>> postRequest = OkGo.<LzyResponse<Object>>post(url).tag(this);
        postRequest.params(httpParams);
        postRequest.execute(new NewDialogCallback<LzyResponse<Object>>(this,true) {



            @Override
            public void onSuccess(Response<LzyResponse<Object>> response,String msg) {
                super.onSuccess(response,msg);
                ToastUtils.show("修改成功");
                sendMessageEventBus();
                EventBus.getDefault().post(MessageWrap.getInstance("editorSuccess"));
                finish();
            }

            @Override
            public void onFail(int code, String message) {
                super.onFail(code, message);
                ToastUtils.show(message);
            }

        });
    }

    private void initPhotoError() {
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();
    }


    /**
     * 弹出拍照/相册选择框
     */
    private void uploadHeadImage() {
        View popupView = LayoutInflater.from(this).inflate(R.layout.layout_popupwindow, null);
        TextView cameraBtn = (TextView) popupView.findViewById(R.id.btn_camera);
        TextView photoBtn = (TextView) popupView.findViewById(R.id.btn_photo);
        TextView cancelBtn = (TextView) popupView.findViewById(R.id.btn_cancel);

        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height, so the sheet spans the screen
        // at the bottom.
        final PopupWindow popupWindow = new PopupWindow(popupView, -1, -2);
        popupWindow.setBackgroundDrawable(getResources().getDrawable(android.R.color.transparent));
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAtLocation(LayoutInflater.from(this).inflate(R.layout.activity_main, null), Gravity.BOTTOM, 0, 0);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Dims the activity to half opacity while the popup is open; the dismiss listener below
        // sets it back to full opacity.
        lp.alpha = 0.5f;
        getWindow().setAttributes(lp);
        popupWindow.setOnDismissListener(() -> {
            WindowManager.LayoutParams lp1 = getWindow().getAttributes();
            lp1.alpha = 1f;
            getWindow().setAttributes(lp1);
        });
        cameraBtn.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // The permissions dispatcher calls gotoCamera only once the needed permissions are
                // granted.
                FacePersonnelEditActivityPermissionsDispatcher.gotoCameraWithPermissionCheck(FacePersonnelEditActivity.this);
                popupWindow.dismiss();
            }
        });

        photoBtn.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                FacePersonnelEditActivityPermissionsDispatcher.gotoPhotoWithPermissionCheck(FacePersonnelEditActivity.this);
                popupWindow.dismiss();
            }
        });

        cancelBtn.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                popupWindow.dismiss();
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the permission results so the dispatcher can continue to gotoCamera or
        // gotoPhoto, or run its denial handling.
        FacePersonnelEditActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    //提示用户授权
    public void onRecordNeverAskAgain() {
        // The dialog cannot be cancelled, so the user must pick a button; the positive button
        // opens the system settings screen.
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setMessage("您已经禁止了照相权限,是否现在去开启")
                .setPositiveButton("同意", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        Intent intent = new Intent(Settings.ACTION_SETTINGS);
                        startActivity(intent);
                        dialogInterface.cancel();
                    }
                })
                .setNeutralButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.cancel();
                    }
                })
                .setCancelable(false)
                .create();
        dialog.show();
    }

    //提示用户授权
    public void onRecordNeverAskAgainReadWrite() {
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setMessage("您已经禁止了读取权限,是否现在去开启")
                .setPositiveButton("同意", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        Intent intent = new Intent(Settings.ACTION_SETTINGS);
                        startActivity(intent);
                        dialogInterface.cancel();
                    }
                })
                .setNeutralButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.cancel();
                    }
                })
                .setCancelable(false)
                .create();
        dialog.show();
    }

    public void gotoPhoto() {
        // 调用系统的相册,开启相册选择模式
        Intent i = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        i.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                "image/*");
        // The chooser result comes back as REQUEST_PICK, and the selected image's Uri is read from
        // the returned intent's data.
        startActivityForResult(Intent.createChooser(i, "请选择图片"),
                REQUEST_PICK);
    }

    public void gotoCamera() {
        // 调用系统相机拍照
        mFileName = FileUtil.checkDirPath(Environment.getExternalStorageDirectory().getPath() + "/image/")
                + System.currentTimeMillis() + ".jpg";
        tempFile = new File(mFileName);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // EXTRA_OUTPUT makes the camera write the full-size photo into tempFile, so the result is
        // read from that file and not from the returned intent.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
        startActivityForResult(intent, REQUEST_CAPTURE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        switch (requestCode) {
            case REQUEST_CAPTURE:
                // 调用系统相机后的回调
                if (resultCode == RESULT_OK) {
                    try {
                        // If decodeFile returns null, saveBitmap throws from compress, deletes its
                        // partly written file and clears the upload fields, and the exception is
                        // only logged here.
                        Uri photoUri = Uri.fromFile(tempFile);
                        String realPath = FileUtil.getRealFilePathFromUri(  getApplicationContext(), photoUri);
                        //根据图片的原尺寸展示图片
                        Bitmap bitmapOrg = BitmapFactory.decodeFile(realPath);
                        saveBitmap("camera", bitmapOrg);
                        mImgAdd.setImageBitmap(bitmapOrg);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case REQUEST_PICK:
                if (resultCode == RESULT_OK) {
                    try {
                        Uri uri = intent.getData();
                        // The path comes from the DATA column of the returned Uri; any failure
                        // here, such as a null cursor, ends in the retry toast and leaves the
                        // previous photo in place.
                        Cursor cursor = managedQuery(uri,
                                new String[]{MediaStore.Images.Media.DATA}, null, null,
                                null);
                        int column_index = cursor
                                .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                        cursor.moveToFirst();
                        String path = cursor.getString(column_index);
                        mFileName = path;
                        tempFile = new File(mFileName);
                        Bitmap bit = BitmapFactory.decodeFile(mFileName);
                        // Gallery images are scaled down with compressScale before saving, while
                        // camera photos are saved at their original size.
                        Bitmap bitmapOrg = GlideUtils.compressScale(bit);
                        saveBitmap("photo", bitmapOrg);
                        mImgAdd.setImageBitmap(bitmapOrg);
                    } catch (Exception e) {
                        ToastUtils.show("选取照片失败，请重新选取");
                        e.printStackTrace();
                    }
                }
                break;
        }
    }

    private void toFaceAdd() {
        String url;
        HttpParams httpParams;
        // The "fake" path uses a different endpoint and also sends the employee id as face_id; the
        // other path sends only the name, type and file.
        if ("fake".equals(mTypeFake)) {
            url = PortUtils.API_URL + PortUtils.USER_FACE_INFO_FACE_ADD;
            httpParams = new HttpParams();
            httpParams.put("name", mImgName);
            httpParams.put("user_face_type", mUser_face_type);
            httpParams.put("face_id", mEmployee_id);
            httpParams.put("file", NotcutImg, NotcutImgName);
        } else {
            url = PortUtils.API_URL + PortUtils.USER_FACE_INFO_PEOPLES_FACE_ADD;
            httpParams = new HttpParams();
            httpParams.put("name", mImgName);
            httpParams.put("user_face_type", mUser_face_type);
            httpParams.put("file", NotcutImg, NotcutImgName);
        }
        PostRequest<LzyResponse<Object>> postRequest = OkGo.<LzyResponse<Object>>post(url).tag(this);
        postRequest.params(httpParams);
        postRequest.execute(new NewDialogCallback<LzyResponse<Object>>(this,true) {

            @Override
            public void onSuccess(Response<LzyResponse<Object>> response,String msg) {
                super.onSuccess(response,msg);
                ToastUtils.show("图片上传成功");
                sendMessageEventBus();
                EventBus.getDefault().post(MessageWrap.getInstance("editorSuccess"));
                finish();
            }

            @Override
            public void onFail(int code, String message) {
                super.onFail(code, message);
                ToastUtils.show(message);
            }

        });
    }

    public void saveBitmap(String photoAndCamera, Bitmap b) {
        // When external storage is not mounted nothing is saved and the upload fields keep their
        // earlier values, which are null if no photo has been saved yet.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            String imgPath = Environment.getExternalStorageDirectory() + "/CoolImage/";
            File filePath = new File(imgPath);
            if (!filePath.exists()) {
                filePath.mkdirs();
            }
            // For example, a time of 12345 ms from the camera gives <external
            // storage>/CoolImage/12345camera.jpg.
            NotcutImgName = imgPath + System.currentTimeMillis() + photoAndCamera + ".jpg";
            NotcutImg = new File(NotcutImgName);
            try {
                mOut = new FileOutputStream(NotcutImg);
                // JPEG quality 90 on a 0–100 scale.
                b.compress(Bitmap.CompressFormat.JPEG, 90, mOut);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                // Clearing both fields makes the submit handler treat the photo as missing.
                NotcutImg = null;
                NotcutImgName = null;
                return;
            } catch (RuntimeException e) {
                try {
                    mOut.close();
                } catch (IOException ignored) {
                }
                NotcutImg.delete();
                NotcutImg = null;
                NotcutImgName = null;
                // The partial file is removed and the fields are cleared before rethrowing, so
                // callers never upload a half-written image.
                throw e;
            }
            try {
                // Flush and close errors are only logged, and the fields keep pointing at the
                // written file.
                mOut.flush();
                mOut.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
