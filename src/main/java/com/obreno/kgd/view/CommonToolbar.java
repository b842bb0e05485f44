/*
 * Builds a reusable title bar by inflating a shared layout into itself and setting up each slot
 * from XML attributes in the constructor. Each optional icon slot is shown only when its attribute
 * supplies a drawable resource; otherwise its wrapping container is hidden. The first left slot
 * opens HomeActivity and finishes the hosting activity, while the second only finishes it, and
 * both act only when the view's context is an Activity. Getters expose the containers so screens
 * can add their own listeners or change visibility after inflation.
 */
package com.obreno.kgd.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obreno.kgd.R;
import com.obreno.kgd.home.HomeActivity;
import com.obreno.kgd.utils.OnMultiClickListener;

public class CommonToolbar extends LinearLayout {

    /**
     * Containers for the icon, title and right-side text or image areas, each assigned once while
     * the constructor runs.
     */
    private LinearLayout llLeftOne,llLeftTwo,llRightOne,llRightTwo,llTitle,llRightImg,llRightText;
    private ImageView imgLeftOne,imgLeftTwo,imgRightOne,imgRightTow;
    private TextView tvTitle,rightText;

    public LinearLayout getLlLeftOne() {
        return llLeftOne;
    }

    public LinearLayout getLlLeftTwo() {
        return llLeftTwo;
    }

    public LinearLayout getLlRightOne() {
        return llRightOne;
    }

    public LinearLayout getLlRightTwo() {
        return llRightTwo;
    }

    public LinearLayout getLlTitle() {
        return llTitle;
    }

    public LinearLayout getLlRightImg() {
        return llRightImg;
    }

    public LinearLayout getLlRightText() {
        return llRightText;
    }

    public ImageView getImgRightTow() {
        return imgRightTow;
    }

    /**
     * Only this two-argument constructor exists, so the view is always created with an attribute
     * set, as when inflated from XML, and the layout and attributes are applied at once.
     */
    public CommonToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initToolbar(context,attrs);
    }

    /**
     * @param context
     * @param attrs
     * 初始化自定义控件
     */
    private void initToolbar(Context context, AttributeSet attrs) {
        //找到布局
        LayoutInflater.from(context).inflate(R.layout.common_title_layout, this);
        //拿到属性
        TypedArray typedArray=context.obtainStyledAttributes(attrs, R.styleable.CommonToolbar);

        // The layout was inflated with this view as its attached root, so its children belong to
        // this LinearLayout and findViewById on this view reaches them.
        llLeftOne=findViewById(R.id.ll_left_one);
        llTitle=findViewById(R.id.ll_title);
        llLeftOne.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // If the context is a wrapper rather than an Activity, the tap does nothing.
                if (getContext() instanceof Activity) {
                    Activity activity=(Activity)getContext();

                    // Finishing after starting HomeActivity takes the current screen off the back
                    // stack, so Back does not return to it.
                    activity.startActivity(new Intent(activity,HomeActivity.class));
                    activity.finish();
                }
        }});
        llLeftTwo=findViewById(R.id.ll_left_two);
        llLeftTwo.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (getContext() instanceof Activity) {
                    Activity activity=(Activity)getContext();
                    activity.finish();
                }
            }});
        // Attribute indices within the CommonToolbar styleable
        imgLeftOne=findViewById(R.id.img_left_one);
        // getResourceId returns -1 when the attribute is missing, and then the whole container is
        // hidden, not just the icon, so the slot takes no space and gets no taps.
        int imgLeftOneId=typedArray.getResourceId(2, -1);
        if (-1 != imgLeftOneId) {
            imgLeftOne.setImageResource(imgLeftOneId);
        }else{
            llLeftOne.setVisibility(GONE);
        }

        imgLeftTwo=findViewById(R.id.img_left_two);
        int imgLeftTwoId=typedArray.getResourceId(3, -1);
        if (-1 != imgLeftTwoId) {
            imgLeftTwo.setImageResource(imgLeftTwoId);
        }else {
            llLeftTwo.setVisibility(GONE);
        }

        ImageView imgTitle = findViewById(R.id.img_title);
        // The title image keeps its visibility from the layout unless this flag is true, so false
        // never hides it.
        boolean imgTitleVisibility= typedArray.getBoolean(1,false);
        if (imgTitleVisibility) {
            imgTitle.setVisibility(VISIBLE);
        }

        tvTitle=findViewById(R.id.title_name);
        // A null or empty title leaves the layout's default text in place.
        String title=typedArray.getString(9);
        if (!TextUtils.isEmpty(title)){
            tvTitle.setText(title);
        }

        llRightOne=findViewById(R.id.ll_right_one);
        llRightTwo=findViewById(R.id.ll_right_two);

        imgRightOne=findViewById(R.id.img_right_one);
        int imgRightOneId=typedArray.getResourceId(4, -1);
        if (-1 != imgRightOneId) {
            imgRightOne.setImageResource(imgRightOneId);
        }else {
            llRightOne.setVisibility(GONE);
        }

        imgRightTow=findViewById(R.id.img_right_two);
        int imgRightTwoId=typedArray.getResourceId(5, -1);
        if (-1 != imgRightTwoId) {
            imgRightTow.setImageResource(imgRightTwoId);
        }else {
            llRightTwo.setVisibility(GONE);
        }

        llRightText=findViewById(R.id.ll_right_text);
        rightText=findViewById(R.id.right_text);
        llRightImg=findViewById(R.id.ll_right_img);

        // When this flag is true the right text area replaces the right image area; with no text
        // given, the text view keeps its layout default but is still shown.
        boolean isDrawable =typedArray.getBoolean(7,false);
        String rightTextName=typedArray.getString(8);
        if (isDrawable){
            if (!TextUtils.isEmpty(rightTextName)){
                rightText.setText(rightTextName);
            }
            llRightText.setVisibility(VISIBLE);
            llRightImg.setVisibility(GONE);
        }

        //释放typedArray
        typedArray.recycle();
    }

    /**
     * Looks the title view up again by id, which finds the same view held in the field; a null or
     * empty name is ignored rather than clearing the title.
     */
    public void setTitle(String titleName) {
        TextView tvTitle = findViewById(R.id.title_name);

        if (!TextUtils.isEmpty(titleName)) {
            tvTitle.setText(titleName);
        }
    }

    public TextView getTvTitle() {
        return tvTitle;
    }
}
