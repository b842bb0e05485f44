/*
 * Shows one image record full screen from the image_url extra it is started with, and offers back,
 * home and speak buttons. onCreate looks up the views and wires the buttons first, then loads the
 * image into the view found there.
 */
package com.obreno.kgd.safety.ImageRecord;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.obreno.kgd.BaseActivity;
import com.obreno.kgd.R;
import com.obreno.kgd.home.HomeActivity;
import com.obreno.kgd.utils.OnMultiClickListener;
import com.obreno.kgd.utils.PortUtils;

import net.grandcentrix.tray.AppPreferences;

public class ImageRecordParticularsActivity extends BaseActivity {

    private AppPreferences mPreferences;
    private ImageView mImageView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_record_particulars);
        mPreferences = new AppPreferences(this);
        initView();
        // Has to follow initView, because it loads into mImageView, which initView looks up.
        initData();
    }

    private void initData() {
        Intent intent = getIntent();
        String image_url = intent.getStringExtra("image_url");
        // The relative path is appended to the server base; for example, a value of a/b.jpg gives
        // API_URL + /SmartHome/a/b.jpg. A missing extra becomes the text null.
        String url = PortUtils.API_URL+"/SmartHome/"+image_url;
        // The same drawable is shown while loading, when loading fails and for a null model.
        Glide.with(this)
                .load(url)
                .error(R.mipmap.bj_renlian)
                .placeholder(R.mipmap.bj_renlian)
                .fallback(R.mipmap.bj_renlian)
                .into(mImageView);
    }

    private void initView() {
        findViewById(R.id.title_image_record_particulars_back).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                finish();
            }
        });
        findViewById(R.id.title_image_record_particulars_img_home).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                Intent intent = new Intent(ImageRecordParticularsActivity.this, HomeActivity.class);
                startActivity(intent);
                // Finishing after starting the home screen removes this detail page from the back
                // stack.
                finish();
            }
        });
        findViewById(R.id.title_image_record_particulars_img_shout).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                showSpeakPop();
            }
        });

        mImageView = findViewById(R.id.image_record_particulars_img);
    }
}
