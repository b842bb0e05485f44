/*
 * Activity that shows the activity_dhproxy_main layout when created and fills its options menu
 * from the dhproxy_main menu resource, always letting that menu be shown.
 */
package com.mm.android.dhproxy.client;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;

import com.obreno.kgd.R;

public class MainActivity extends Activity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dhproxy_main);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.dhproxy_main, menu);
        return true;
    }
}
