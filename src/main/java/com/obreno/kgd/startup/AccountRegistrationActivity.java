/*
 * Registration screen that requests a phone verification code and then submits a new account.
 * Tapping the code button starts a countdown and sends a GET for the typed phone; a successful
 * reply stores the returned code together with that phone. The register button checks every field
 * locally and matches the entered code against that stored pair. Only then does it post the name,
 * phone and hashed password, and on success it saves the credentials and closes. onCreate must
 * call initView before initData, because initData writes into the fields that initView looks up.
 */
package com.obreno.kgd.startup;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.hjq.toast.ToastUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.obreno.kgd.BaseActivity;
import com.obreno.kgd.R;
import com.obreno.kgd.bean.DqfResponse;
import com.obreno.kgd.bean.VerificationCodeBean;
import com.obreno.kgd.callback.EncryptCallback;
import com.obreno.kgd.callback.JsonCallback;
import com.obreno.kgd.utils.CountDownTimerUtils;
import com.obreno.kgd.utils.MD5Encode;
import com.obreno.kgd.utils.OkGoUtil;
import com.obreno.kgd.utils.OnMultiClickListener;
import com.obreno.kgd.utils.PortUtils;
import com.obreno.kgd.view.DelEditText;

import net.grandcentrix.tray.AppPreferences;

/***
 *账号注册
 */
public class AccountRegistrationActivity extends BaseActivity {

    private DelEditText mUserName;
    private EditText mPhone;
    private DelEditText mPassword;
    private EditText mVerificationCode;
    private AppPreferences mPreferences;
    private String mLoginAccount;
    private String mLoginPassword;
    /**
     * Code from the last successful code request; it stays 0 until a reply arrives and is always
     * set together with mIdentifyTel.
     */
    private int mIdentifyCode;
    /**
     * Phone that mIdentifyCode was issued for; while it is null, toRegistered rejects every code.
     */
    private String mIdentifyTel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_registration);
        initView();
        initData();
    }

    //初始化view
    private void initView() {
      mUserName=findViewById(R.id.account_registration_user_name);
      mPhone=findViewById(R.id.account_registration_phone);
      mPassword=findViewById(R.id.account_registration_password);
      mVerificationCode=findViewById(R.id.account_registration_verification_code);
        final TextView getVerificationCode = findViewById(R.id.account_registration_get_verification_code);
      getVerificationCode.setOnClickListener(new OnMultiClickListener() {
          @Override
          public void onMultiClick(View v) {
              // A countdown of 60000 ms in 1000 ms steps is bound to the code button and started
              // before the phone check below, so it also runs when the field is empty.
              CountDownTimerUtils countDownTimerUtils = new CountDownTimerUtils(getVerificationCode, 60000, 1000);
              countDownTimerUtils.start();
              if(!TextUtils.isEmpty(mPhone.getText().toString())){
                  toIdentifyCode(mPhone.getText().toString());
              }else {
                  ToastUtils.show("手机号不能为空");
              }
          }
      });
     findViewById(R.id.account_registration_button_registered).setOnClickListener(new OnMultiClickListener() {
         @Override
         public void onMultiClick(View v) {
             mUserName.clearFocus();
             mPassword.clearFocus();
             mVerificationCode.clearFocus();
             toRegistered();
         }
     });
    }

    //注册信息
    private void toRegistered() {
        if(TextUtils.isEmpty(mUserName.getText().toString())){
            ToastUtils.show("用户名不能为空");
            return;
        }
        if(TextUtils.isEmpty(mPhone.getText().toString())){
            ToastUtils.show("手机号不能为空");
            return;
        }
        if(TextUtils.isEmpty(mPassword.getText().toString())){
            ToastUtils.show("密码不能为空");
            return;
        }
        if(TextUtils.isEmpty(mVerificationCode.getText().toString())){
            ToastUtils.show("验证码不能为空");
            return;
        }
        // The code is valid only for the exact phone it was requested for, and the text must equal
        // the int code printed in decimal. For example, code 4821 sent to phone P passes only with
        // P still typed and "4821" entered. Editing the phone afterwards means a new code must be
        // requested. Because an int drops leading zeros, a code printed as 123 never matches
        // "0123".
        if(mIdentifyTel==null || !mIdentifyTel.equals(mPhone.getText().toString())
                || !mVerificationCode.getText().toString().equals(mIdentifyCode+"")){
            ToastUtils.show("请输入正确的验证码");
            return;
        }
        final HttpParams params = new HttpParams();
        params.put("emp_name", mUserName.getText().toString());
        params.put("login_account", mPhone.getText().toString());
        // The request carries the result of telControllerEncrypt, not the raw password text.
        params.put("login_password", MD5Encode.telControllerEncrypt(mPassword.getText().toString()));
        // Tagging with this activity gives OkGo a key for cancelling the request by tag.
        PostRequest postRequest = (PostRequest) OkGo.post(PortUtils.PHONEREGISTERACCUNT).tag(this);
        postRequest.params(params).execute(new EncryptCallback<DqfResponse>() {
            @Override
            public void onSuccess(Response<DqfResponse> response) {

                // A server code of 1 means success; any other value shows the server's msg.
                if (response.body().code==1) {
                    ToastUtils.show("注册成功请您登录");
                    // The raw password and the user name are stored under loginPassword and
                    // loginName; initData later reads loginPassword back but reads the phone from
                    // loginAccount, which is not written here.
                    mPreferences.put("loginPassword", mPassword.getText().toString());
                    mPreferences.put("loginName",mUserName.getText().toString());
                    try {
                        // finish() runs after an 800 ms sleep on the thread running this callback;
                        // if that sleep is interrupted, the activity stays open.
                        Thread.sleep(800);
                        finish();
                    }catch (InterruptedException e){
                        e.printStackTrace();
                    }
                }else {
                    ToastUtils.show(response.body().msg);
                }
            }
        });
    }

    //获取手机号验证码
    private void toIdentifyCode(String tel){
        // The URL is the IDENTIFYCODE base, then the phone as a path segment, then a fixed suffix,
        // and it is then passed through OkGoUtil.getUrl with 3.
        String url= PortUtils.IDENTIFYCODE+"/"+tel+"/I/FULE/YOU";
        url= OkGoUtil.getUrl(url, 3);
        GetRequest getRequest = (GetRequest)OkGo.get(url).tag(this);
        getRequest.execute(new JsonCallback<VerificationCodeBean>() {
            @Override
            public void onSuccess(Response<VerificationCodeBean> response) {
                // Only code 1 updates the stored pair; on any other reply, an earlier code for the
                // same phone still validates.
                if (response.body().getCode()==1) {
                   mIdentifyCode=response.body().getRe().getIdentifyCode();
                   mIdentifyTel=tel;
                }
            }
        });
    }

    //初始化数据
    private void  initData(){
        mPreferences = new AppPreferences(this);
        // An empty-string default means the fields get "" rather than null when nothing was saved.
        mLoginAccount=mPreferences.getString("loginAccount", "");
        mLoginPassword=mPreferences.getString("loginPassword","");
        mPhone.setText(mLoginAccount);
        mPassword.setText(mLoginPassword);
    }

}
