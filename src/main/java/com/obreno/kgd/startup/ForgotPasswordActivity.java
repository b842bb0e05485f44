/*
 * Password reset screen for a phone account. The phone comes from the launching intent and the
 * project id from preferences. Sending a code first checks the phone format, then starts a
 * countdown and a GET whose reply stores the code with the phone it was sent to. Completing checks
 * each field and the phone format, then matches the code against that stored pair. It then posts
 * the trimmed phone, the hashed new password and the project id, and closes on server code 1.
 * initView runs before initData so that the account field exists when initData fills it.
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
import com.obreno.kgd.utils.RegexUtil;

import net.grandcentrix.tray.AppPreferences;

public class ForgotPasswordActivity extends BaseActivity {

    private EditText mForgotPasswordAccount;
    private EditText mForgotPasswordPassword;
    private EditText mForgotPasswordVerificationCode;
    private AppPreferences mPreferences;
    private String mLoginAccount;
    /**
     * Read from preferences with a null default and sent unchanged, so the request carries null
     * when nothing was stored.
     */
    private String mProjectId;
    private int mIdentifyCode;
    private String mIdentifyTel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);
        initView();
        initData();
    }
    private void initData() {
        mPreferences=new AppPreferences(this);
        mProjectId = mPreferences.getString("project_id", null);
        // Comes from the "loginAccount" extra; when the caller omits it, setText(null) leaves the
        // field empty.
        mLoginAccount=getIntent().getStringExtra("loginAccount");
        mForgotPasswordAccount.setText(mLoginAccount);
    }

    //初始化view
    private void initView() {
        mForgotPasswordAccount=findViewById(R.id.forgot_password_account_et);
        mForgotPasswordPassword=findViewById(R.id.forgot_password_password_et);
        mForgotPasswordVerificationCode=findViewById(R.id.forgot_password_verification_code_et);
        final TextView sendVeritficationCode=findViewById(R.id.forgot_password_get_verification_code);
        sendVeritficationCode.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                String forgotPasswordAccount = mForgotPasswordAccount.getText().toString();
                // The countdown and the request start only after the phone is non-empty and passes
                // RegexUtil.isMobileSimple.
                if(TextUtils.isEmpty(forgotPasswordAccount) || !RegexUtil.isMobileSimple(forgotPasswordAccount)){
                    ToastUtils.show("请输入正确的手机号");
                    return;
                }
                CountDownTimerUtils countDownTimerUtils = new CountDownTimerUtils(sendVeritficationCode, 60000, 1000);
                countDownTimerUtils.start();
                toIdentifyCode(forgotPasswordAccount);
            }
        });
       findViewById(R.id.forgot_password_button_registered).setOnClickListener(new OnMultiClickListener() {
           @Override
           public void onMultiClick(View v) {
               mForgotPasswordAccount.clearFocus();
               mForgotPasswordPassword.clearFocus();
               mForgotPasswordVerificationCode.clearFocus();
               toComplete();
           }
       });
    }

    //完成操作
   private  void  toComplete(){
       if(TextUtils.isEmpty(mForgotPasswordAccount.getText().toString())){
           ToastUtils.show("手机号不能为空");
           return;
       }
       // Format check from RegexUtil, applied again at submit because the field may have been
       // edited after the code was sent.
       if(!RegexUtil.isMobileSimple(mForgotPasswordAccount.getText().toString())){
           ToastUtils.show("请输入正确的手机号");
           return;
       }

       if(TextUtils.isEmpty(mForgotPasswordPassword.getText().toString())){
           ToastUtils.show("密码不能为空");
           return;
       }

       if(TextUtils.isEmpty(mForgotPasswordVerificationCode.getText().toString())){
           ToastUtils.show("验证码不能为空");
           return;
       }

       // The same rule as at sending: the stored phone must equal the typed phone and the entered
       // text must equal the int code in decimal; with no successful code reply, every attempt
       // fails here.
       if(mIdentifyTel==null || !mIdentifyTel.equals(mForgotPasswordAccount.getText().toString())
               || !mForgotPasswordVerificationCode.getText().toString().equals(mIdentifyCode+"")){
           ToastUtils.show("请输入正确的验证码");
           return;
       }

       HttpParams params=new HttpParams();
       // The phone is trimmed for sending, while the checks above compare the untrimmed text.
       params.put("tel",mForgotPasswordAccount.getText().toString().trim());
        params.put("login_password", MD5Encode.telControllerEncrypt(mForgotPasswordPassword.getText().toString()));
       params.put("project_id",mProjectId);
       PostRequest postRequest = (PostRequest)OkGo.post(PortUtils.FORGET_PWD).tag(this);
       postRequest.params(params).execute(new EncryptCallback<DqfResponse>() {
           @Override
           public void onSuccess(Response<DqfResponse> response) {
               // Code 1 finishes the screen; any other code shows the server's msg and keeps the
               // screen open.
               if ( response.body().code==1) {
                   ToastUtils.show("密码修改成功");
                   finish();
               }else {
                   ToastUtils.show(response.body().msg);
               }
           }

           @Override
           public void onError(Response<DqfResponse> response) {
               super.onError(response);
           }
       });


    }

    //获取手机号验证码
    private void toIdentifyCode(String tel){
        // The same URL scheme as code requests on the registration screen: base, phone segment,
        // fixed suffix, then OkGoUtil.getUrl with 3.
        String url=PortUtils.IDENTIFYCODE+"/"+tel+"/I/FULE/YOU";
        url= OkGoUtil.getUrl(url, 3);
        GetRequest getRequest = (GetRequest)OkGo.get(url).tag(this);
        getRequest.execute(new JsonCallback<VerificationCodeBean>() {
            @Override
            public void onSuccess(Response<VerificationCodeBean> response) {
                // On any code other than 1, the earlier pair remains in effect.
                if (response.body().getCode()==1) {
                  mIdentifyCode=response.body().getRe().getIdentifyCode();
                  mIdentifyTel=tel;
                }

            }
        });
    }




}
