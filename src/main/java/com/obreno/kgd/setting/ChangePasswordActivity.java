/*
 * Lets the logged-in user change their password. Text watchers on the three input fields keep each
 * field's latest text. The submit button runs toCommitData, which validates those values and
 * checks the old password against the one stored in preferences. It then posts the account and
 * both passwords, each passed through MD5Encode.telControllerEncrypt, to the update endpoint. On
 * success the new password replaces the stored one and the screen closes; the back and home
 * buttons both go to HomeActivity.
 */
package com.obreno.kgd.setting;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.hjq.toast.ToastUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.obreno.kgd.BaseActivity;
import com.obreno.kgd.R;
import com.obreno.kgd.bean.ChangePasswordBean;
import com.obreno.kgd.home.HomeActivity;
import com.obreno.kgd.newcallback.LzyResponse;
import com.obreno.kgd.newcallback.NewDialogCallback;
import com.obreno.kgd.utils.MD5Encode;
import com.obreno.kgd.utils.OnMultiClickListener;
import com.obreno.kgd.utils.PortUtils;
import com.obreno.kgd.view.DelEditText;

import net.grandcentrix.tray.AppPreferences;

public class ChangePasswordActivity extends BaseActivity {

    private DelEditText mOriginalPasswordView;
    private DelEditText mNewPasswordView;
    private DelEditText mRepeatPasswordView;
    /**
     * Both are read from preferences in initData. The password is compared directly with the typed
     * old password and is overwritten with the typed new password on success.
     */
    private String mLoginAccount;
    private String mLoginPassword;
    /**
     * The text watchers update these on every edit. Each stays null until its field is first
     * edited, and TextUtils.isEmpty treats null as empty.
     */
    private String originalPassword, newPassword, repeatPassword;
    private AppPreferences mPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        // Created before initView and initData because initData reads the login values from it.
        mPreferences = new AppPreferences(this);
        initView();
        initData();
    }

    private void initData() {
        mLoginAccount = mPreferences.getString("loginAccount", null);
        mLoginPassword = mPreferences.getString("loginPassword", null);
    }

    private void initView() {
        // 事件监听
        findViewById(R.id.title_change_password_img_back).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                // Back and home behave alike: both start HomeActivity and finish this screen
                // instead of only returning to the previous one.
                Intent intent = new Intent(ChangePasswordActivity.this, HomeActivity.class);
                startActivity(intent);
                finish();
            }
        });
        findViewById(R.id.title_change_password_img_home).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                Intent intent = new Intent(ChangePasswordActivity.this, HomeActivity.class);
                startActivity(intent);
                finish();
            }
        });
        findViewById(R.id.title_change_password_img_shout).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                showSpeakPop();
            }
        });
        mOriginalPasswordView = findViewById(R.id.change_password_original_password_ed);
        mOriginalPasswordView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only the text after each edit is needed, so the other two callbacks are left
                // empty.
                originalPassword = s.toString();
            }
        });
        mNewPasswordView = findViewById(R.id.change_password_new_password_ed);
        mNewPasswordView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                newPassword = s.toString();
            }
        });
        mRepeatPasswordView = findViewById(R.id.change_password_repeat_password_ed);
        mRepeatPasswordView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                repeatPassword = s.toString();
            }
        });
        findViewById(R.id.change_password_commit_but).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                mOriginalPasswordView.clearFocus();
                mNewPasswordView.clearFocus();
                mRepeatPasswordView.clearFocus();
                toCommitData();
            }
        });
    }

    /**
     * The checks run in a fixed order and stop at the first failure with a toast: old, new and
     * repeat are non-empty, old equals the stored login password, then new equals repeat. Example:
     * with stored "abc", typing old "abc", new "x1" and repeat "x2" passes the first four checks
     * and stops at the mismatch toast. No request is sent until every check passes.
     */
    private void toCommitData() {
        if (TextUtils.isEmpty(originalPassword)) {
            ToastUtils.show("旧密码不能为空");
            return;
        }
        if (TextUtils.isEmpty(newPassword)) {
            ToastUtils.show("新密码不能为空");
            return;
        }
        if (TextUtils.isEmpty(repeatPassword)) {
            ToastUtils.show("请再次输入新密码");
            return;
        }
        // A wrong old password is rejected here, against the copy held in preferences, without
        // contacting the server.
        if (!mLoginPassword.equals(originalPassword)) {
            ToastUtils.show("旧密码错误重新输入");
            return;
        }
        if (!newPassword.equals(repeatPassword)) {
            ToastUtils.show("两次密码不一致");
            return;
        }
        HttpParams params = new HttpParams();
        // The third argument true makes each put replace any earlier value for the same key.
        params.put("tel", mLoginAccount, true);
        // Both passwords go through MD5Encode.telControllerEncrypt and then trim. The account is
        // sent as stored.
        params.put("old_password", MD5Encode.telControllerEncrypt(originalPassword).trim(), true);
        params.put("new_password", MD5Encode.telControllerEncrypt(newPassword).trim(), true);
        OkGo.<LzyResponse<ChangePasswordBean>>post(PortUtils.API_URL + PortUtils.UPADTE_PWD)
                .params(params)
                .execute(new NewDialogCallback<LzyResponse<ChangePasswordBean>>(ChangePasswordActivity.this, false) {
                    @Override
                    public void onSuccess(Response<LzyResponse<ChangePasswordBean>> response, String s) {
                        super.onSuccess(response, s);
                        // The stored password changes only after the server accepts the request,
                        // so later local old-password checks compare against the new value.
                        mPreferences.put("loginPassword", newPassword);
                        ToastUtils.show("密码修改成功");
                        finish();
                    }

                    @Override
                    public void onFail(int code, String s) {
                        super.onFail(code, s);
                        // On failure the toast shows the message text from the callback.
                        ToastUtils.show(s);
                    }
                });
    }

    /**
     * Returns true only when str has at least one digit, at least one letter, and consists
     * entirely of ASCII letters and digits. Character.isLetter also accepts non-ASCII letters, so
     * the final regex narrows the result. Examples: "abc123" gives true, "abc" gives false because
     * it has no digit, and "ab_12" gives false because the regex fails. An empty string gives
     * false.
     */
    public boolean isLetterDigit(String str) {
        boolean isDigit = false;//定义一个boolean值，用来表示是否包含数字
        boolean isLetter = false;//定义一个boolean值，用来表示是否包含字母
        for (int i = 0; i < str.length(); i++) {   //循环遍历字符串
            if (Character.isDigit(str.charAt(i))) {     //用char包装类中的判断数字的方法判断每一个字符
                isDigit = true;
            } else if (Character.isLetter(str.charAt(i))) {  //用char包装类中的判断字母的方法判断每一个字符
                isLetter = true;
            }
        }
        return isDigit && isLetter && str.matches("^[a-zA-Z0-9]+$");
    }
}
