/*
 * A styled dialog that offers to take a photo with the camera, pick one from the gallery, or
 * cancel. Only the constructor that takes just a Context builds the layout and stores the context;
 * the other two constructors leave the buttons null and set no content. Each choice starts the
 * pick through PickImage, using the context as an Activity, and then closes the dialog. Before the
 * camera starts, the target file path is stored in the shared static Constant.IMAGE_PATH, where
 * later code can read it.
 */
package com.obreno.kgd.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.obreno.kgd.R;
import com.obreno.kgd.utils.Constant;
import com.obreno.kgd.utils.PickImage;

/**
 * 上传头像的dialog ui
 */

public class UpdateLoadImgDialog extends Dialog {

    public TextView btnPhoto, btnCamera, btnCancel;
    /**
     * Set only by the single-argument constructor and cast to Activity on each click, so it must
     * be an Activity.
     */
    Context mContest;

    public UpdateLoadImgDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected UpdateLoadImgDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public UpdateLoadImgDialog(Context context) {
        super(context, R.style.FaceUpLoad);
        mContest = context;
        //自定义对话框布局
        setCustomDialog();
    }

    private void setCustomDialog() {
        View mView = LayoutInflater.from(getContext()).inflate(R.layout.update_load_img_layout, null);
        btnCamera = (TextView) mView.findViewById(R.id.btn_camera);
        btnCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Constant.IMAGE_PATH = "";
                // A timestamped name keeps each shot separate, for example time 1234 gives KT_PATH
                // + "/face1234.png"; the camera uses request code 1000.
                Constant.IMAGE_PATH = Constant.KT_PATH + "/face" + System.currentTimeMillis() + ".png";
                PickImage.pickImageFromCamera((Activity) mContest, Constant.IMAGE_PATH, 1000);
                dismiss();
            }
        });
        btnPhoto = (TextView) mView.findViewById(R.id.btn_photo);
        btnPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The gallery pick uses request code 10001, which differs from the camera's 1000.
                PickImage.pickImageFromPhoto((Activity) mContest, 10001);
                dismiss();
            }
        });
        btnCancel = (TextView) mView.findViewById(R.id.btn_cancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // The view is inflated with a null parent and then set as the whole content, styled by
        // R.style.FaceUpLoad from the constructor.
        super.setContentView(mView);
    }
}
