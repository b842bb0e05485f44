/*
 * Shows a list of face pictures in a swipeable pager, with the first picture's name in a text view
 * and an "n of total" counter in the toolbar title. invoke is the entry point: it passes the list
 * as a Serializable extra, which onCreate reads back before building the adapter and page
 * listener.
 */
package com.obreno.kgd.safety.faceRecognition;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.obreno.kgd.BaseActivity;
import com.obreno.kgd.R;
import com.obreno.kgd.bean.FaceInfoListBean;
import com.obreno.kgd.utils.PhotoViewerAdapter;
import com.obreno.kgd.utils.ViewPagerTry;
import com.obreno.kgd.view.CommonToolbar;

import java.io.Serializable;
import java.util.List;

public class PhotoViewerActivity extends BaseActivity {

    CommonToolbar commonToolbar;
    TextView tvName;
    private ViewPagerTry vpPhotoShow;
    List<FaceInfoListBean> photoList;
    /**
     * One-based page number, used for the initial title and, minus one, for the initial page.
     */
    int order = 1;
    PhotoViewerAdapter photoAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_view);
        try {
            vpPhotoShow = findViewById(R.id.vp_photo_show);
            commonToolbar = findViewById(R.id.common_toolbar);
            tvName = findViewById(R.id.name);
            photoList = (List<FaceInfoListBean>) getIntent().getSerializableExtra("photoList");

            // A null or empty list makes this line throw; the catch then only selects page 0.
            tvName.setText(photoList.get(0).getName());
            photoAdapter = new PhotoViewerAdapter(this, photoList);
            vpPhotoShow.setAdapter(photoAdapter);
            commonToolbar.getTvTitle().setText(order + " of " + photoList.size());
            vpPhotoShow.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // position is zero-based and the addition runs before the string
                    // concatenation, so position 2 of 3 pictures shows "3 of 3".
                    commonToolbar.getTvTitle().setText(position + 1 + " of " + photoList.size());
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
            vpPhotoShow.setCurrentItem(order - 1);
        }catch (Exception e){
            vpPhotoShow.setCurrentItem(0);
        }

    }

    public static void invoke(Activity context, List<FaceInfoListBean> photoList) {
        Intent openIntent = new Intent(context, PhotoViewerActivity.class);
        // The cast requires the passed list to be Serializable at runtime, as an ArrayList is.
        openIntent.putExtra("photoList", (Serializable) photoList);
        context.startActivity(openIntent);
    }
}
