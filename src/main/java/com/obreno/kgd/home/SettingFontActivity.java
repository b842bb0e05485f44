/*
 * Lets the user pick a home-page font size step on a FontSizeView, previews it on four sample
 * TextViews and saves the step under the "font" preference. On open, the stored step, 1 by
 * default, sets both the slider position and the preview. Each slider change updates the preview
 * and saves the new step at once. The toolbar's right text restarts the app through its launch
 * intent.
 */
package com.obreno.kgd.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.obreno.kgd.BaseActivity;
import com.obreno.kgd.R;
import com.obreno.kgd.utils.LogUtil;
import com.obreno.kgd.view.CommonToolbar;
import com.obreno.kgd.view.FontSizeView;

import net.grandcentrix.tray.AppPreferences;

/**
 * 描述  设置主页字体
 */

public class SettingFontActivity extends BaseActivity {

    FontSizeView fontSizeView;
    CommonToolbar commonToolbar;
    TextView textView0,textView1,textView2,textView3;
    AppPreferences mPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_font);
        fontSizeView = findViewById(R.id.fsv_font_size);
        commonToolbar = findViewById(R.id.common_toolbar);
        textView0 = findViewById(R.id.textView0);
        textView1 = findViewById(R.id.textView1);
        textView2 = findViewById(R.id.textView2);
        textView3 = findViewById(R.id.textView3);
        mPreferences = new AppPreferences(this);
        // Both calls read the same key with the same default of 1, so the slider and the preview
        // start at the same step.
        fontSizeView.setDefaultPosition(mPreferences.getInt("font",1));
        setFontSize(mPreferences.getInt("font",1));
        commonToolbar.getLlRightText().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                            //重启app
                restartApp();
            }
        });
        fontSizeView.setChangeCallbackListener(new FontSizeView.OnChangeCallbackListener() {
            @Override
            public void onChangeListener(int position) {
                //将字体记录下
                LogUtil.error(position+" position");
                setFontSize(position);
              // The step is saved on every change, so leaving the page without the restart still
              // keeps the new value stored.
              mPreferences.put("font",position);
            }
        });
    }
    //重启app
    public void  restartApp (){

        //启动后的intent
        Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
        // Starts the launch activity with FLAG_ACTIVITY_CLEAR_TOP and then kills the current
        // process, so the app comes up again in a new process.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        startActivity(intent);
        //干掉当前的程序
        android.os.Process.killProcess(android.os.Process.myPid());

    }

    /**
     * Sets all four previews for one step while keeping their relative sizes: step 0 gives 10, 12,
     * 9 and 14 sp, and step 3 gives 15, 17, 12 and 19 sp. Any position outside 0 to 3 leaves the
     * sizes unchanged.
     */
    public void setFontSize(int position){
        //0表示小 1表示默认大小 2表示大 3表示超大
        if (position==0){
            textView0.setTextSize(10);
            textView1.setTextSize(12);
            textView2.setTextSize(9);
            textView3.setTextSize(14);
        }else if (position==1){
            textView0.setTextSize(11);
            textView1.setTextSize(13);
            textView2.setTextSize(10);
            textView3.setTextSize(15);
        }else if (position==2){
            textView0.setTextSize(13);
            textView1.setTextSize(15);
            textView2.setTextSize(11);
            textView3.setTextSize(17);
        }else if (position==3){
            textView0.setTextSize(15);
            textView1.setTextSize(17);
            textView2.setTextSize(12);
            textView3.setTextSize(19);
        }
    }
}
