/*
 * Gathers the Wi-Fi network and password for lock pairing. The current SSID is reread on every
 * resume, and the next button checks the band, the password and the SSID before starting
 * DeviceConfigActivity with "name", "pwd" and an optional "id". The screen registers with EventBus
 * in onCreate and unregisters in onDestroy, finishing itself when a CommonVo event arrives after
 * pairing ends.
 */
package com.obreno.kgd.home;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.hjq.toast.ToastUtils;
import com.obreno.kgd.BaseActivity;
import com.obreno.kgd.R;
import com.obreno.kgd.bean.CommonVo;
import com.obreno.kgd.utils.OnMultiClickListener;
import com.obreno.kgd.view.CommonToolbar;
import com.tuya.smart.android.common.utils.NetworkUtil;
import com.tuya.smart.android.common.utils.WiFiUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DeviceConfigTwoActivity extends BaseActivity{

    ImageView imgQieHuan,imgPwd;
    TextView wifiName;
    EditText etPassword;
    Button configNext;
    CommonToolbar commonToolbar;
    /**
     * true means the password is currently masked; each tap on the eye icon flips it along with
     * the transformation method.
     */
    boolean isHideFirst = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.device_config_two);
        EventBus.getDefault().register(this);
        imgQieHuan = findViewById(R.id.img_qiehuan);
        wifiName = findViewById(R.id.wifi_name);
        configNext = findViewById(R.id.config_next);
        etPassword = findViewById(R.id.et_password);
        imgPwd = findViewById(R.id.img_pwd);
        commonToolbar = findViewById(R.id.common_toolbar);
        commonToolbar.getLlRightOne().setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                showSpeakPop();
            }
        });
        imgQieHuan.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                userOtherWifi();
            }
        });
        configNext.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // The band is checked first, then an empty password, then the SSID label; "unknown
                // ssid" is the text shown when no name could be read, so pairing cannot start
                // without a real SSID.
                if(!is5GHz(WiFiUtil.getCurrentSSID(DeviceConfigTwoActivity.this),DeviceConfigTwoActivity.this)){
                    if(TextUtils.isEmpty(etPassword.getText().toString())){
                        ToastUtils.show("请输入WIFI密码");
                        return;
                    }
                    if(wifiName.getText().toString().contains("unknown ssid")){
                        ToastUtils.show("未获取到WIFI名称，请检查WIFI或定位是否打开");
                        return;
                    }
                    //将 用户输入的密码和获取到的wifi名字传递到下一界面。
                    Intent intent = new Intent(DeviceConfigTwoActivity.this,DeviceConfigActivity.class);
                    intent.putExtra("name",wifiName.getText().toString());
                    intent.putExtra("pwd",etPassword.getText().toString());
                    // "id" is forwarded only when this screen got a non-empty one, so later steps
                    // see no extra at all rather than an empty string.
                    if(!TextUtils.isEmpty(getIntent().getStringExtra("id")))
                        intent.putExtra("id", getIntent().getStringExtra("id"));
                    startActivity(intent);
                }else{
                    ToastUtils.show("仅支持2.4G WiFi网络");
                }

            }
        });
        imgPwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //切换密码显示状态并刷新眼睛图片
                if (isHideFirst) {
                    //设置文本可见
                    imgPwd.setImageResource(R.mipmap.security_show);
                    HideReturnsTransformationMethod hideReturnsTransformationMethod = HideReturnsTransformationMethod.getInstance();
                    etPassword.setTransformationMethod(hideReturnsTransformationMethod);
                    isHideFirst = false;
                } else {
                    //设置文本不可见
                    imgPwd.setImageResource(R.mipmap.security_hidden);
                    PasswordTransformationMethod passwordTransformationMethod = PasswordTransformationMethod.getInstance();
                    etPassword.setTransformationMethod(passwordTransformationMethod);
                    isHideFirst = true;
                }
                // Changing the transformation method resets the cursor, so it is moved back to the
                // end of the text.
                int pos = etPassword.getText().toString().length();//获取文本的长度
                etPassword.setSelection(pos);//将光标移至文字的末尾
            }
        });
    }
    /**
     * Opens the system Wi-Fi settings only when some activity can handle that intent; returning
     * triggers onResume, which refreshes the SSID.
     */
    public void userOtherWifi(){
        Intent intent = new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS);
        if(intent.resolveActivity(getPackageManager()) != null){
            startActivity(intent);
        }else{
            intent = new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS);
            if(intent.resolveActivity(getPackageManager()) != null){
                startActivity(intent);
            }
        }
    }
    /**
     * 检查当前联网状态
     */
    public void checkWifiNetworkStatus() {
        if (NetworkUtil.isNetworkAvailable(this)) {
            String currentSSID = WiFiUtil.getCurrentSSID(this);
            wifiName.setText(currentSSID);
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        checkWifiNetworkStatus();
    }
    /**
     * 判断Wifi频率
     */
    public static boolean is5GHz(String ssid,Context context) {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        if (wifiInfo != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            int frequency = wifiInfo.getFrequency(); // 获取WiFi信号频率
            return frequency > 4900 && frequency < 5900;
        }
        return ssid.toUpperCase().endsWith("5G");  // 无法获取频率时按名称后缀判断
    }
    /**
     * Runs on the main thread; CommonVo is posted when the pairing screen finishes, so this screen
     * closes too.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBus(CommonVo commonVo) {
        finish();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

}
