/*
 * Robolectric tests that open the settings screen from Home and drive three flows there: changing
 * the password, switching residence and logging out. Each flow is checked through toasts, the
 * screens started and what ends up in the Tray AppPreferences. openSettings is the shared first
 * step, built on helpers this class inherits (openHome, click, next, toast, waitUntil).
 * changePassword really changes the account's password in the shared store returned by
 * StandIns.store(), so it restores the old one in a finally block for the tests that follow.
 */
package com.obreno.kgd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.obreno.kgd.home.HomeActivity;
import com.obreno.kgd.home.HomeSettingActivity;
import com.obreno.kgd.setting.ChangePasswordActivity;
import com.obreno.kgd.setting.SwitchResidenceListActivity;
import com.obreno.kgd.startup.LoginActivity;
import com.obreno.kgd.view.CommonToolbar;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import net.grandcentrix.tray.AppPreferences;

import stubs.server.StandIns;
import stubs.server.Store;

/** Jobs 7-9 from Home's settings: change password, switch residence (ends at the expiry check), log out. */
public class SettingTest extends AppTestBase {

    private static HomeSettingActivity openSettings() {
        HomeActivity home = openHome();
        // The settings screen sits behind the toolbar's first left item; next then hands back the
        // screen Home started, typed as HomeSettingActivity.
        click(((CommonToolbar) home.findViewById(R.id.common_toolbar)).getLlLeftOne());
        return next(home, HomeSettingActivity.class);
    }

    /**
     * The three fields are filled in the order original, new, repeat before commit is pressed, so
     * one ChangePasswordActivity can be reused for several attempts.
     */
    private static void passwords(ChangePasswordActivity screen, String old, String fresh, String repeat) {
        ((EditText) screen.findViewById(R.id.change_password_original_password_ed)).setText(old);
        ((EditText) screen.findViewById(R.id.change_password_new_password_ed)).setText(fresh);
        ((EditText) screen.findViewById(R.id.change_password_repeat_password_ed)).setText(repeat);
        click(screen.findViewById(R.id.change_password_commit_but));
    }

    @Test
    public void changePassword() {
        HomeSettingActivity settings = openSettings();
        click(settings.findViewById(R.id.nav_change_password));
        ChangePasswordActivity change = next(settings, ChangePasswordActivity.class);
        // abc00000 is not the account's current password abc12345 (the value the finally block
        // restores), so the screen refuses on the old password.
        passwords(change, "abc00000", "new12345", "new12345");
        assertEquals("旧密码错误重新输入", toast());
        // The old password is right this time, but new12345 and new12346 differ in the last digit,
        // which gives the mismatch toast.
        passwords(change, "abc12345", "new12345", "new12346");
        assertEquals("两次密码不一致", toast());
        // From here the store's password really changes, so the restore sits in finally and runs
        // even when an assertion fails; otherwise later tests would meet new12345.
        try {
            passwords(change, "abc12345", "new12345", "new12345");
            waitForToast("密码修改成功");
            assertTrue(change.isFinishing());
            // The screen also saves the new password in plain text under loginPassword, and signIn
            // with the encoded value shows the store now accepts it.
            assertEquals("new12345", new AppPreferences(RuntimeEnvironment.getApplication()).getString("loginPassword", null));
            assertNotNull(StandIns.store().signIn("13800000001", Store.encode("new12345")));
        } finally {
            StandIns.store().setPassword(StandIns.store().account("13800000001"), Store.encode("abc12345"));
        }
    }

    /** The list ticks the current project; confirming another probes and logs in, then the expiry check refuses it. */
    @Test
    public void switchResidenceEndsAtExpiryCheck() {
        HomeSettingActivity settings = openSettings();
        click(settings.findViewById(R.id.nav_residence));
        SwitchResidenceListActivity sw = next(settings, SwitchResidenceListActivity.class);
        RecyclerView list = sw.findViewById(R.id.switch_residence_review);
        // The project list fills asynchronously, so rows are read only after the adapter holds
        // both projects.
        waitUntil("the projects", () -> list.getAdapter().getItemCount() == 2);
        assertEquals("滨江花园", text(rowAt(list, 0), R.id.switch_residence_list_item_tv));
        // Row 0 is the current project and carries the tick; row 1 does not until it is confirmed.
        assertEquals(View.VISIBLE, rowAt(list, 0).findViewById(R.id.switch_residence_list_item_img_dui).getVisibility());
        assertEquals(View.GONE, rowAt(list, 1).findViewById(R.id.switch_residence_list_item_img_dui).getVisibility());
        click(rowAt(list, 1));
        Dialog confirm = dialog(R.id.tv_confirm);
        assertEquals("是否切换到湖畔别墅", text(confirm.getWindow().getDecorView(), R.id.tv_content));
        click(confirm.findViewById(R.id.tv_confirm));
        // Confirming moves the tick to row 1 first; the login and the expiry check come after, so
        // the refusal is waited for separately.
        waitUntil("the tick moved", () -> rowAt(list, 1).findViewById(R.id.switch_residence_list_item_img_dui).getVisibility() == View.VISIBLE);
        AppPreferences p = new AppPreferences(RuntimeEnvironment.getApplication());
        // The refusal shows as the saved token becoming null; project_id and the intents started
        // are checked only after that point.
        waitUntil("the refusal", () -> p.getString("token", null) == null);
        assertEquals("1001", p.getString("project_id", null));
        // Drains every intent the switch screen started; each must lack a component, so none of
        // them opened an activity by class.
        for (Intent started; (started = shadowOf(sw).getNextStartedActivity()) != null; ) {
            assertNull(started.getComponent());
        }
    }

    @Test
    public void logOut() {
        HomeSettingActivity settings = openSettings();
        click(settings.findViewById(R.id.nav_exit));
        // Exit first asks for confirmation, and only the dialog's tv_ip_project_ok button leads on
        // to LoginActivity.
        click(dialog(R.id.tv_ip_project_ok).findViewById(R.id.tv_ip_project_ok));
        next(settings, LoginActivity.class);
        AppPreferences p = new AppPreferences(RuntimeEnvironment.getApplication());
        // Logout sets isLogin to false and blanks project_id and employee_id to empty strings
        // rather than removing them, hence the comparison with "" and not with null.
        assertFalse(p.getBoolean("isLogin", false));
        assertEquals("", p.getString("project_id", null));
        assertEquals("", p.getString("employee_id", null));
        assertTrue(settings.isFinishing());
    }
}
