package com.mm.android.dhproxy.client;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;

import com.obreno.kgd.R;

public class MainActivity extends Activity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.array.dummy_item_three);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(lsp.com.lib.R.dimen.abc_action_bar_content_inset_material, menu);
        // Returning true lets the inflated options menu be shown; false would keep it hidden.
        return true;
    }
}
