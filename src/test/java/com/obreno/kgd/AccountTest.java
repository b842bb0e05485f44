/*
 * Drives the login screen's account paths through Robolectric, using AppTestBase's helpers and the
 * server store reached through StandIns. The registration and reset tests first type a wrong
 * verification code and expect the error toast at once, then type the real code read from the
 * store, and confirm the change by signing in against the store with Store.encode of the new
 * password.
 */
package com.obreno.kgd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.EditText;

import com.obreno.kgd.startup.AccountRegistrationActivity;
import com.obreno.kgd.startup.ForgotPasswordActivity;
import com.obreno.kgd.startup.LoginActivity;
import com.obreno.kgd.startup.UserAgreementActivity;

import org.junit.Test;

import stubs.server.StandIns;
import stubs.server.Store;

/** Jobs 4-6: register an account, reset a forgotten password, read the user agreement (all from Login). */
public class AccountTest extends AppTestBase {

    /**
     * Replaces the field's whole text, so a later call overwrites the wrong code typed first.
     */
    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** Asks for a code and waits until the app holds the server's answer. */
    private static String askCode(Activity screen, int button, String tel) {
        click(screen.findViewById(button));
        // The code exists in the store only after the app's request has been served, so the
        // network is idled before reading it.
        idleNetwork();
        return String.valueOf(StandIns.store().identifyCode(tel));
    }

    @Test
    public void registerComparesCodeOnDevice() {
        LoginActivity login = openLogin();
        click(login.findViewById(R.id.agreement_check));
        click(login.findViewById(R.id.tv_register));
        AccountRegistrationActivity reg = next(login, AccountRegistrationActivity.class);
        type(reg, R.id.account_registration_user_name, "赵敏");
        type(reg, R.id.account_registration_phone, "13900000001");
        type(reg, R.id.account_registration_password, "zhao2024");
        String code = askCode(reg, R.id.account_registration_get_verification_code, "13900000001");
        // Picks a code that cannot match: 654321 when the real code is 123456, otherwise 123456.
        type(reg, R.id.account_registration_verification_code, code.equals("123456") ? "654321" : "123456");
        click(reg.findViewById(R.id.account_registration_button_registered));
        // Checked right after the click with no network wait, since the code is compared on the
        // device.
        assertEquals("请输入正确的验证码", toast());
        type(reg, R.id.account_registration_verification_code, code);
        click(reg.findViewById(R.id.account_registration_button_registered));
        waitForToast("注册成功请您登录");
        assertTrue(reg.isFinishing());
        // Signing in with the encoded password and reading emp_name proves the account was stored
        // with the typed name.
        assertEquals("赵敏", StandIns.store().signIn("13900000001", Store.encode("zhao2024")).get("emp_name").getAsString());
    }

    @Test
    public void forgottenPasswordIsReset() {
        LoginActivity login = openLogin();
        ((EditText) login.findViewById(R.id.login_user_ed)).setText("13800000002");
        click(login.findViewById(R.id.login_textView));
        ForgotPasswordActivity forgot = next(login, ForgotPasswordActivity.class);
        // The phone number typed on the login screen must be carried into the reset screen's
        // account field.
        assertEquals("13800000002", text(forgot.getWindow().getDecorView(), R.id.forgot_password_account_et));
        type(forgot, R.id.forgot_password_password_et, "lina2025");
        String code = askCode(forgot, R.id.forgot_password_get_verification_code, "13800000002");
        type(forgot, R.id.forgot_password_verification_code_et, code.equals("123456") ? "654321" : "123456");
        click(forgot.findViewById(R.id.forgot_password_button_registered));
        assertEquals("请输入正确的验证码", toast());
        type(forgot, R.id.forgot_password_verification_code_et, code);
        try {
            click(forgot.findViewById(R.id.forgot_password_button_registered));
            waitForToast("密码修改成功");
            assertTrue(forgot.isFinishing());
            assertNotNull(StandIns.store().signIn("13800000002", Store.encode("lina2025")));
        } finally {
            // Runs even when the test fails, putting back the account's earlier password so other
            // tests can still sign in with it.
            StandIns.store().setPassword(StandIns.store().account("13800000002"), Store.encode("lina2024"));
        }
    }

    @Test
    public void agreementOpensItsPage() {
        LoginActivity login = openLogin();
        click(login.findViewById(R.id.tv_agreement));
        UserAgreementActivity page = next(login, UserAgreementActivity.class);
        WebView web = page.findViewById(R.id.web_view);
        // The page must load the agreement address into its WebView.
        assertEquals("http://www.vendor.example/vendor_desc.html", shadowOf(web).getLastLoadedUrl());
    }
}
