/*
 * Shows the installed version name and code, then checks in the background whether a newer APK is
 * offered, which takes two chained requests. initData first logs in to the remote service with the
 * stored account and password, and appToken then uses the returned token to ask the upgrade
 * endpoint for a download URL. When a URL comes back, isVersion and appUrl are set and the update
 * badge is shown, so tapping the update row opens a confirm dialog that starts the download. The
 * same screen also toggles the release notes, reports inner or outer network mode, and opens the
 * feedback screen.
 */
package com.obreno.kgd.setting;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.hjq.toast.ToastUtils;
import com.king.app.updater.AppUpdater;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.obreno.kgd.APP;
import com.obreno.kgd.BaseActivity;
import com.obreno.kgd.R;
import com.obreno.kgd.bean.LoginBean;
import com.obreno.kgd.callback.EncryptCallback;
import com.obreno.kgd.utils.MD5Encode;
import com.obreno.kgd.utils.OnMultiClickListener;
import com.obreno.kgd.utils.PortUtils;
import com.obreno.kgd.view.BoxDialog;
import com.obreno.kgd.view.CommonToolbar;

import net.grandcentrix.tray.AppPreferences;

import org.json.JSONException;
import org.json.JSONObject;

public class VersionUpdatingActivity extends BaseActivity {
    CommonToolbar commonToolbar;
    private TextView mVersion;
    private TextView mSpanned_tv;
    /**
     * Tracks whether the release notes are currently shown in mSpanned_tv; each tap on the version
     * row flips it.
     */
    private boolean isTrue=false;
    private String data="版本更新内容\n" +
            "\n" +
            "1、新增用户权限授权。\n" +
            "\n" +
            "2、新增情景编程功能。\n" +
            "\n" +
            "3、新增灯控、窗帘、观影设备名称修改。\n" +
            "\n" +
            "4、新增门锁配网、一键开锁、门锁重命名等。\n" +
            "\n" +
            "5、新增APP隐私政策。\n" +
            "\n" +
            "6、修改喊话功能bug。\n"+
            "\n" +
            "7、修改监控列表超出屏幕卡顿问题。\n" +
            "\n" +
            "8、优化消息服务绑定。\n"+
            "\n"+
            "9、兼容音乐悠达i系列。\n"+
            "\n"+
            "10、新增人脸图库注册成功标记。\n"+
            "\n"+
            "11、新增呼叫机消息推送详情。\n"+
            "\n"+
            "12、其它已知问题优化。\n";
    /**
     * Stays false until the upgrade endpoint returns a non-empty app_url; it drives both the badge
     * and what a tap on the update row does.
     */
    private boolean isVersion=false;
    private String appUrl;
    private BoxDialog mBoxDialog;
    /**
     * Set true once the user confirms the download, so later taps show a "downloading" toast
     * instead of reopening the dialog; only the dialog's cancel button sets it back to false.
     */
    private boolean isApp;
    AppPreferences mPreferences;
    TextView tvVersion;
    private String mRemoteToken;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_version_updating);
        // initView must run first because initData writes to tvVersion, which initView looks up.
        initView();
        initData();
    }

    private void initData() {
        // Produces text such as "2.1.0 (21)" from versionName and versionCode.
        tvVersion.setText(getVersion() + " (" + getVersionCode() + ")");
        mPreferences = new AppPreferences(APP.getContext());
        String account = mPreferences.getString( "loginAccount",null);
        String password = mPreferences.getString( "loginPassword",null);
        HttpParams httpParams = new HttpParams();
        httpParams.put( "login_account", account);
        // The password is transformed by MD5Encode before being sent; the raw stored value never
        // goes into the request.
        String money = MD5Encode.telControllerEncrypt(password);
        httpParams.put( "login_password", money);
        OkGo.<LoginBean>post(PortUtils.LOGIN_REMOTE)
                .tag(this)
                .params(httpParams)
                .execute(new EncryptCallback<LoginBean>() {
                    @Override
                    public void onSuccess(Response<LoginBean> response) {
                        // If the login body has no re object, token is null and the upgrade check
                        // is skipped, so the badge stays hidden.
                        String token = response.body().getRe() != null ? response.body().getRe().getToken() : null;
                        if (token != null) {
                            mRemoteToken = response.body().getRe().getToken();
                            appToken(mRemoteToken);
                        }
                    }

                    @Override
                    public void onError(Response<LoginBean> response) {
                        super.onError(response);
                    }
                });
        //设置内外网提示
        TextView ipType = (TextView) findViewById(R.id.tv_ip_type);
        String homeInnerIp = mPreferences.getString( "homeInnerIP", "");
        // The emptiness check matters because every string contains "", so without it an unset
        // inner IP would always report inner network mode.
        if (!TextUtils.isEmpty(homeInnerIp) && PortUtils.API_URL.contains(homeInnerIp)) {
            ipType.setText( "内网模式");
        } else {
            ipType.setText( "外网模式");
        }
    }

    public void appToken(String token) {
        String url= PortUtils.POST_APK_UPGRADE_INFO;
        long currentTime = System.currentTimeMillis()/1000;
        // The signature hashes the seconds timestamp, the token and the secret key joined as one
        // string; for example, currentTimeMillis 1234567 gives currentTime 1234, so the hashed
        // text starts with "1234". The same timestamp is sent alongside it.
        String sign = MD5Encode.encode(currentTime + token + PortUtils.SECRETKEY);
        HttpParams httpParams = new HttpParams();
        httpParams.put("version", getVersion());
        httpParams.put("deviceType", "Android");
        httpParams.put("timestamp", currentTime);
        httpParams.put("token", token);
        httpParams.put("sign", sign);
        OkGo.<String>post(url)
                .tag(this)
                .params(httpParams)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject jsonObject=new JSONObject( response.body());
                            int code=jsonObject.optInt("code");
                            // Only code 1 is handled; any other code leaves isVersion and the
                            // badge unchanged.
                            if (code==1){
                                // getJSONObject throws if "re" is missing, which lands in the
                                // catch below and leaves the state as it was.
                                JSONObject re = jsonObject.getJSONObject("re");
                                String appUrl=re.optString("app_url");
                                if (TextUtils.isEmpty(appUrl)){
                                    isVersion=false;
                                }else {
                                    isVersion=true;
                                    // Qualified with the class name because the local appUrl
                                    // shadows the field that the download button later reads.
                                    VersionUpdatingActivity.this.appUrl=appUrl;
                                }
                                findViewById(R.id.tv_version).setVisibility(isVersion ? View.VISIBLE : View.GONE);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

    }


    /**
     * Builds and shows the upgrade confirm dialog from a reused layout; it must only be called
     * after appUrl has been set by a successful upgrade check.
     */
    private void initUpdate() {
        View view = View.inflate(this, R.layout.app_exit_layout, null);
        TextView project_name = view.findViewById(R.id.tv_ip_project);
        project_name.setText("版本升级");
        TextView prompt_ip = view.findViewById(R.id.prompt_ip);
        prompt_ip.setText("点击确定之后，将为您在后台升级。");
        TextView cancel = view.findViewById(R.id.tv_ip_project_cancel);
        TextView ok = view.findViewById(R.id.tv_ip_project_ok);
        cancel.setOnClickListener(v -> {
            isApp=false;
            ToastUtils.show("您取消了更新");
            mBoxDialog.dismiss();
        });
        ok.setOnClickListener(v -> {
            // Hands the URL stored by appToken to AppUpdater, which downloads it in the
            // background.
            AppUpdater appUpdater = new AppUpdater(this, appUrl);
            appUpdater.start();
            isApp=true;
            ToastUtils.show("正在下载，请等待");
            mBoxDialog.dismiss();
        });
        mBoxDialog = new BoxDialog(this, view, BoxDialog.LocationView.CENTER);
        //参数都设置完成了，创建并显示出来
        mBoxDialog.show();
    }

    private void initView() {
        tvVersion = findViewById(R.id.version_tv);
        commonToolbar = findViewById(R.id.common_toolbar);
        ImageView version = findViewById(R.id.tv_version);
        // At this point the upgrade request has not answered yet, so isVersion is still false and
        // the badge starts hidden until appToken updates it.
        if (isVersion){
            version.setVisibility(View.VISIBLE);
        }else {
            version.setVisibility(View.GONE);
        }
        commonToolbar.getLlRightOne().setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                showSpeakPop();
            }
        });
        findViewById(R.id.version_updating_rl).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // Three outcomes: no update known gives the "already latest" toast, an update with
                // no download started opens the dialog, and a download already started gives a
                // waiting toast.
                if (isVersion){
                    if (!isApp){
                        initUpdate();
                    }else {
                        ToastUtils.show("正在下载请等待");
                    }
                }else {
                    ToastUtils.show("当前已是最新版本");
                }


            }
        });
        mSpanned_tv = (TextView) findViewById(R.id.text_spanned_tv);
        findViewById(R.id.version_rl).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (!isTrue){
                    isTrue=true;
                    // The full release-notes text is wrapped unchanged in a SpannableString; no
                    // spans are added to it.
                    SpannableString ss =new SpannableString(data);

                    mSpanned_tv.setText(ss);
                }else {
                    // A second tap hides the notes by clearing the text, and the next tap shows
                    // them again.
                    isTrue=false;
                    mSpanned_tv.setText("");
                }
            }
        });
        findViewById(R.id.rl_call).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                Intent intent = new Intent(VersionUpdatingActivity.this,FeedbackActivity.class);
                startActivity(intent);
            }
        });
    }

    //获取版本号名称
    public String getVersion() {
        PackageManager manager = this.getPackageManager();
        String version="";
        try {
            PackageInfo info  = manager.getPackageInfo(this.getPackageName(),0);
            version = info.versionName;
        } catch (Exception e) {
            e.printStackTrace();
            // On failure the caller gets a readable placeholder message instead of a version, and
            // that message is also what gets sent as the "version" parameter of the upgrade
            // request.
            version="无法获取到版本号";
        }
        return version;
    }
//获取版本号code
    public int getVersionCode() {
        PackageManager manager = this.getPackageManager();
        int version=0;
        try {
            PackageInfo info  = manager.getPackageInfo(this.getPackageName(),0);
            version = info.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return version;
    }
}
