/*
 * Shows the host list layout and nothing more: no data, adapter or listeners are set up.
 */
package com.obreno.kgd.setting;

import android.os.Bundle;

import com.obreno.kgd.BaseActivity;
import com.obreno.kgd.R;

public class ConfigureHostListActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_configure_host_list);
    }
}
