/*
 * Shows the configuration-success layout and, as soon as it is created, posts an empty CommonVo on
 * the default EventBus for any subscribers.
 */
package com.obreno.kgd.home;

import android.os.Bundle;

import com.obreno.kgd.BaseActivity;
import com.obreno.kgd.R;
import com.obreno.kgd.bean.CommonVo;

import org.greenrobot.eventbus.EventBus;

public class DeviceConfigSuccessActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.device_config_success);
        EventBus.getDefault().post(new CommonVo());
    }
}
