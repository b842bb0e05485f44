/*
 * Shows lamp_program_layout and nothing else; it holds no state and sets no handlers.
 */
package com.obreno.kgd.home;

import android.os.Bundle;

import com.obreno.kgd.BaseActivity;
import com.obreno.kgd.R;

public class LampProgramActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lamp_program_layout);

    }
}
