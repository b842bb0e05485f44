/*
 * Shows the feedback screen; tapping the finish button, through OnMultiClickListener's
 * onMultiClick, shows a success toast and closes the activity without reading anything from the
 * layout.
 */
package com.obreno.kgd.setting;

import android.os.Bundle;
import android.view.View;

import com.hjq.toast.ToastUtils;
import com.obreno.kgd.BaseActivity;
import com.obreno.kgd.R;
import com.obreno.kgd.utils.OnMultiClickListener;

public class FeedbackActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feed_back_layout);
        findViewById(R.id.btn_finish).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                ToastUtils.show("提交成功");
                finish();
            }
        });
    }
}
