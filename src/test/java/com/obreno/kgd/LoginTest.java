package com.obreno.kgd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.obreno.kgd.startup.AccountRegistrationActivity;
import com.obreno.kgd.startup.LoginActivity;
import com.obreno.kgd.utils.PortUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import net.grandcentrix.tray.AppPreferences;

import stubs.server.Http;
import stubs.server.StandIns;

/** Job 2: log in with account and password through the cloud server; it ends at the project-expiry check. */
public class LoginTest extends AppTestBase {

    static void fill(LoginActivity login, String account, String password) {
        ((EditText) login.findViewById(R.id.login_user_ed)).setText(account);
        ((EditText) login.findViewById(R.id.login_icon_ed)).setText(password);
    }

    /** Opens Login and signs in as 13800000001, whose two projects are then offered in a dialog. */
    static LoginActivity signInWithTwoProjects() {
        LoginActivity login = openLogin();
        click(login.findViewById(R.id.agreement_check));
        fill(login, "13800000001", "abc12345");
        click(login.findViewById(R.id.login_button));
        return login;
    }

    /** Account 13800000001 has two projects: the choice dialog, then the probes, the gateway login and the refusal. */
    @Test
    public void choosesProjectAndEndsAtExpiryCheck() {
        LoginActivity login = signInWithTwoProjects();
        Dialog projects = dialog(R.id.dialog_review);
        assertEquals("选择您的项目", text(projects.getWindow().getDecorView(), R.id.tv_project));
        RecyclerView list = projects.findViewById(R.id.dialog_review);
        assertEquals("滨江花园", text(rowAt(list, 0), R.id.dialog_list_ip_item_name));
        assertEquals("湖畔别墅", text(rowAt(list, 1), R.id.dialog_list_ip_item_name));
        click(rowAt(list, 1));
        waitForToast("项目失效");
        assertFalse("loading ended", loading());
        AppPreferences p = new AppPreferences(RuntimeEnvironment.getApplication());
        assertNull(p.getString("token", null));
        assertEquals("127.0.0.1", p.getString("locality", null));
        assertEquals("http://127.0.0.1:8081", PortUtils.API_URL);
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    /** Both probes of the listed addresses fail: the cloud's getOuterNetIp gives the gateway's current address. */
    @Test
    public void deadAddressesFallBackToOuterNetIp() {
        JsonObject project = StandIns.store().project("1002");
        project.addProperty("inner_net_ip", "127.0.0.2");
        project.addProperty("outer_net_ip", "127.0.0.2");
        try {
            signInWithTwoProjects();
            RecyclerView list = dialog(R.id.dialog_review).findViewById(R.id.dialog_review);
            project.addProperty("outer_net_ip", "127.0.0.1");
            click(rowAt(list, 1));
            waitForToast("项目失效");
            AppPreferences p = new AppPreferences(RuntimeEnvironment.getApplication());
            assertEquals("http://127.0.0.2:8081", p.getString("homeInnerIP", null));
            assertEquals("127.0.0.1", p.getString("locality", null));
            assertEquals("http://127.0.0.1:8081", PortUtils.API_URL);
        } finally {
            project.addProperty("inner_net_ip", "127.0.0.1");
            project.addProperty("outer_net_ip", "127.0.0.1");
        }
    }

    /** A check that answers but reports the project invalid (is_invalid not 1) also ends the loading. */
    @Test
    public void invalidProjectEndsLoading() {
        Http.Route check = StandIns.gateway().route("check_master_invalid");
        StandIns.gateway().on("check_master_invalid", r -> {
            JsonObject re = new JsonObject();
            re.addProperty("is_invalid", "0");
            return Http.reply(1, "查询成功", re);
        });
        try {
            signInWithTwoProjects();
            click(rowAt(dialog(R.id.dialog_review).findViewById(R.id.dialog_review), 1));
            waitForToast("项目失效");
            assertFalse("loading ended", loading());
        } finally {
            StandIns.gateway().on("check_master_invalid", check);
        }
    }

    /**
     * A project with only an inner address that doesn't answer also falls back to getOuterNetIp: first it has
     * no outer address either (a message, and the loading ends), then the cloud gives one.
     */
    @Test
    public void aLoneDeadAddressFallsBackToOuterNetIp() {
        JsonObject project = StandIns.store().project("1002");
        project.addProperty("inner_net_ip", "127.0.0.2");
        project.addProperty("outer_net_ip", "");
        try {
            LoginActivity login = signInWithTwoProjects();
            click(rowAt(dialog(R.id.dialog_review).findViewById(R.id.dialog_review), 1));
            waitForToast("登录外网IP错误，请检查");
            assertFalse("loading ended", loading());
            click(login.findViewById(R.id.login_button));
            RecyclerView list = dialog(R.id.dialog_review).findViewById(R.id.dialog_review);
            project.addProperty("outer_net_ip", "127.0.0.1");
            click(rowAt(list, 1));
            waitForToast("项目失效");
            assertEquals("http://127.0.0.1:8081", PortUtils.API_URL);
        } finally {
            project.addProperty("inner_net_ip", "127.0.0.1");
            project.addProperty("outer_net_ip", "127.0.0.1");
        }
    }

    /** A nanny account (is_manager 2) tries only the inner address. */
    @Test
    public void nannyWithoutInnerAddressIsRefused() {
        JsonObject project = StandIns.store().project("1001");
        project.addProperty("inner_net_ip", "127.0.0.2");
        try {
            LoginActivity login = openLogin();
            click(login.findViewById(R.id.agreement_check));
            fill(login, "13800000003", "wang1234");
            click(login.findViewById(R.id.login_button));
            waitForToast("账号无外网权限");
            assertFalse("loading ended", loading());
            // With no inner address at all.
            project.addProperty("inner_net_ip", "");
            ShadowToast.reset();
            click(login.findViewById(R.id.login_button));
            waitForToast("账号无外网权限");
            assertFalse("loading ended", loading());
        } finally {
            project.addProperty("inner_net_ip", "127.0.0.1");
        }
    }

    /** The privacy tick, empty fields, a wrong password (the server's message) and an unknown number (register dialog). */
    @Test
    public void formErrorsWrongPasswordAndUnknownNumber() {
        LoginActivity login = openLogin();
        click(login.findViewById(R.id.login_button));
        assertEquals("请阅读并勾选底部隐私政策", toast());
        click(login.findViewById(R.id.agreement_check));
        click(login.findViewById(R.id.login_button));
        assertEquals("手机号不能为空", toast());
        fill(login, "13800000002", "");
        click(login.findViewById(R.id.login_button));
        assertEquals("密码不能为空", toast());
        fill(login, "13800000002", "wrong");
        click(login.findViewById(R.id.login_button));
        waitForToast("账号或密码错误");

        fill(login, "13911112222", "abc12345");
        click(login.findViewById(R.id.login_button));
        Dialog register = dialog(R.id.tv_ip_project_ok);
        assertEquals("账号未注册", text(register.getWindow().getDecorView(), R.id.tv_ip_project));
        assertEquals("注册", text(register.getWindow().getDecorView(), R.id.tv_ip_project_ok));
        click(register.findViewById(R.id.tv_ip_project_ok));
        next(login, AccountRegistrationActivity.class);
    }
}
