/*
 * Shows the lamp_plain_program_layout screen and does nothing else: no state, listeners or extras
 * are read.
 */
package com.obreno.kgd.home;

import android.os.Bundle;

import com.obreno.kgd.BaseActivity;
import com.obreno.kgd.R;

public class LampControllerProgramActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lamp_plain_program_layout);
    }
}
