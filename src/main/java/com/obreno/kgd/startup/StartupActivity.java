/*
 * Launch screen that picks the server address and the next screen. When it is only bringing an
 * existing task forward, it closes at once. Otherwise it builds PortUtils.API_URL from a host and
 * port saved in preferences. After one second it opens HomeActivity for a logged-in user with a
 * token, or LoginActivity otherwise.
 */
package com.obreno.kgd.startup;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.obreno.kgd.BaseActivity;
import com.obreno.kgd.R;
import com.obreno.kgd.home.HomeActivity;
import com.obreno.kgd.utils.PortUtils;

import net.grandcentrix.tray.AppPreferences;

public class StartupActivity extends BaseActivity {

    private AppPreferences mPreferences;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // With FLAG_ACTIVITY_BROUGHT_TO_FRONT set, this launch only resurfaced a running task, so
        // this instance closes without a layout or navigation.
        if((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0){
            finish();
            return;
        }
        setContentView(R.layout.startup_layout);
        mPreferences =new AppPreferences(this);
        initPermissions();
    }

    //读取服务器地址和登录状态，延时跳转
    private void initPermissions(){
        //获取配置表数据
        String locality = mPreferences.getString("locality", "");
        String localityPort = mPreferences.getString("localityPort", "");
        //拼接地址
        String url="http://"+locality+":"+localityPort;
        if(locality!=null&&localityPort!=null&&!locality.isEmpty()&&!localityPort.isEmpty()){
            PortUtils.API_URL =url;
        }
        //登陆状态
        final boolean isLogin=mPreferences.getBoolean("isLogin",false);
        final String mToken=mPreferences.getString("token", null);
        // The Handler is created on the main thread in onCreate, so the routing runs there after
        // 1000 ms.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Home requires the isLogin flag, a non-null token and a non-null API_URL; failing
                // any one sends the user to login.
                if(isLogin&&mToken!=null&& PortUtils.API_URL !=null){
                    Intent homeIntent=new Intent(StartupActivity.this, HomeActivity.class);
                    startActivity(homeIntent);
                    finish();
                }else {
                    Intent loginIntent=new Intent(StartupActivity.this,LoginActivity.class);
                    startActivity(loginIntent);
                    finish();
                }

            }
        },1000);
    }
}
