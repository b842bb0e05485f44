/*
 * Holds the on/off switch for the screen saver and links to the delay picker. The switch starts
 * from the "SCREEN_SAVER_SWITCH" preference (default on), and each change is saved and announced
 * with a ScreenSaverVo event.
 */
package com.obreno.kgd.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.Switch;

import com.obreno.kgd.BaseActivity;
import com.obreno.kgd.R;
import com.obreno.kgd.bean.ScreenSaverVo;
import com.obreno.kgd.utils.LogUtil;
import com.obreno.kgd.utils.OnMultiClickListener;

import net.grandcentrix.tray.AppPreferences;

import org.greenrobot.eventbus.EventBus;

public class SettingScreenSaverTwoActivity extends BaseActivity {
    Switch screenSaverSwitch;
    RelativeLayout rlScreenSaverTime;

    boolean SCREEN_SAVER_SWITCH = true;
    AppPreferences mPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_screen_saver_two);

        mPreferences = new AppPreferences(this);
        screenSaverSwitch = findViewById(R.id.screen_saver_switch);

        SCREEN_SAVER_SWITCH = mPreferences.getBoolean("SCREEN_SAVER_SWITCH", true);
        // The checked state is set before the listener is attached, so loading the saved value
        // neither writes the preference nor posts an event.
        screenSaverSwitch.setChecked(SCREEN_SAVER_SWITCH);

        rlScreenSaverTime = findViewById(R.id.rl_screen_saver_time);

        rlScreenSaverTime.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                Intent intent = new Intent(SettingScreenSaverTwoActivity.this, SettingScreenSaverActivity.class);
                startActivity(intent);
            }
        });

        screenSaverSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mPreferences.put("SCREEN_SAVER_SWITCH", isChecked);
                // The event always carries true, whatever the new state; receivers can read the
                // saved preference for the actual value.
                EventBus.getDefault().post(new ScreenSaverVo(true));
                LogUtil.error("SCREEN_SAVER_SWITCH 屏保"+isChecked);
            }
        });

    }
}
