/*
 * Robolectric tests of the user-management screens reached from settings: listing the project's
 * members, adding, editing and deleting them, and granting room and function permissions. Results
 * are checked against the accounts in StandIns.store() and the grants UserRoutes records. Each
 * test starts from session(), and several then change the session's level or version or swap cloud
 * handlers to choose which path the screens take. The store's accounts are shared by all tests, so
 * keepMembers copies each account's projects before a test and restoreMembers puts them back after
 * it. The static helpers lay lists out, find rows by their text, swipe a row to open its menu and
 * pick a role from the role dialog.
 */
package com.obreno.kgd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.obreno.kgd.bean.HomepageInfoBean530;
import com.obreno.kgd.home.HomeSettingActivity;
import com.obreno.kgd.setting.ConfigureConfigureUserActivity;
import com.obreno.kgd.setting.FuncPermissionActivity;
import com.obreno.kgd.setting.addUser.AdministratorUserActivity;
import com.obreno.kgd.utils.Constant;
import com.obreno.kgd.utils.PortUtils;
import com.obreno.kgd.view.CommonToolbar;

import java.util.HashMap;
import java.util.Map;

import net.grandcentrix.tray.AppPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubs.server.Http;
import stubs.server.StandIns;
import stubs.server.UserRoutes;

/** Jobs 53 and 54: the project's users (list, add, edit, delete) and their room and function permissions. */
public class UsersTest extends AppTestBase {
    /**
     * Keyed by login_account; the values are deep copies, so changes a test makes to an account's
     * projects array never reach the kept copy.
     */
    private final Map<String, JsonArray> members = new HashMap<>();

    @Before
    public void keepMembers() {
        for (JsonObject a : StandIns.store().accounts()) members.put(a.get("login_account").getAsString(), a.getAsJsonArray("projects").deepCopy());
    }

    @After
    public void restoreMembers() {
        for (JsonObject a : StandIns.store().accounts()) {
            JsonArray kept = members.get(a.get("login_account").getAsString());
            // Accounts that had no kept entry are left as they are; add replaces the whole
            // projects array with the kept copy.
            if (kept != null) a.add("projects", kept);
        }
    }

    @Test
    public void managerAddsUser() {
        session();
        ConfigureConfigureUserActivity users = openUsers();
        CommonToolbar bar = users.findViewById(R.id.common_toolbar);
        // For this session the toolbar's right item is shown, and it opens
        // AdministratorUserActivity in add mode, titled 添加用户.
        assertEquals(View.VISIBLE, bar.getLlRightOne().getVisibility());
        click(bar.getLlRightOne());
        AdministratorUserActivity add = next(users, AdministratorUserActivity.class);
        assertEquals("添加用户", text(add, R.id.title_user_tv));
        pickRole(add, "普通用户");
        ((EditText) add.findViewById(R.id.icon_ed)).setText("13800000004");
        // 13800000004 names an account already in the store; saving makes it a member of project
        // 1001 with is_manager 0, the value the 普通用户 role maps to.
        click(add.findViewById(R.id.add_ok_tv));
        waitForToast("保存成功");
        assertTrue(add.isFinishing());
        RecyclerView list = users.findViewById(R.id.configure_user_recycler_view);
        // Saving finishes the add screen and the list reloads afterwards, so the new row is polled
        // for rather than read at once.
        waitUntil("new user listed", () -> row(list, "赵敏") != null);
        assertEquals("0", membership("13800000004").get("is_manager").getAsString());
    }

    @Test
    public void gatewayEditsAndDeletesUser() {
        session();
        ConfigureConfigureUserActivity users = openUsers();
        RecyclerView list = users.findViewById(R.id.configure_user_recycler_view);
        // Clicking a member row opens the same screen in edit mode; the member's role loads
        // asynchronously, hence the wait for 普通用户 before it is changed.
        click(row(list, "李娜"));
        AdministratorUserActivity edit = next(users, AdministratorUserActivity.class);
        assertEquals("修改用户", text(edit, R.id.title_user_tv));
        waitUntil("role shown", () -> "普通用户".equals(text(edit, R.id.user_ed)));
        pickRole(edit, "管理员");
        click(edit.findViewById(R.id.add_ok_tv));
        waitForToast("修改成功");
        // 管理员 is stored as is_manager 1, against 0 for 普通用户 in managerAddsUser.
        assertEquals("1", membership("13800000002").get("is_manager").getAsString());

        // Deleting goes through the row's swipe menu and a confirmation dialog; it removes the
        // account's membership of 1001, while the account itself stays in the store, as
        // membership() needs.
        swipeMenu(list, "李娜", "删除");
        assertEquals("点击确定之后，将删除该用户", text(ShadowDialog.getLatestDialog().findViewById(R.id.tv_content)));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm));
        waitForToast("删除成功");
        waitUntil("user gone", () -> row(list, "李娜") == null);
        assertNull(membership("13800000002"));
        swipeMenu(list, "王芳", "删除");
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm));
        // With 王芳 also deleted the list has no rows left, since openUsers found exactly these two
        // members listed.
        waitUntil("last user gone", () -> list.getAdapter().getItemCount() == 0);
    }

    @Test
    public void lowLevelSessionEditsAndDeletesAtTheCloud() {
        // With level set to low the test drains the network after the toast before reading the
        // store, unlike the gateway case, where the store is read right after the toast.
        session().put("level", "low");
        ConfigureConfigureUserActivity users = openUsers();
        RecyclerView list = users.findViewById(R.id.configure_user_recycler_view);
        click(row(list, "王芳"));
        AdministratorUserActivity edit = next(users, AdministratorUserActivity.class);
        // 王芳's role loads as 访客; after 普通用户 is saved her membership reads is_manager 0.
        waitUntil("role shown", () -> "访客".equals(text(edit, R.id.user_ed)));
        pickRole(edit, "普通用户");
        click(edit.findViewById(R.id.add_ok_tv));
        waitForToast("修改成功");
        idleNetwork();
        assertEquals("0", membership("13800000003").get("is_manager").getAsString());

        swipeMenu(list, "王芳", "删除");
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm));
        waitForToast("删除成功");
        waitUntil("row removed", () -> row(list, "王芳") == null);
        assertNull(membership("13800000003"));
    }

    @Test
    public void addingNeedsRolePhoneAndTheGatewaysNetwork() throws Exception {
        // The current handlers are kept so that finally can put them back, because the cloud
        // routes are shared by every test.
        Http.Route same = StandIns.cloud().route("checkSameSegment");
        Http.Route login = StandIns.cloud().route("LoginApp/remoteLogin");
        // A code-0 answer with a different-segment message is what makes the add screen refuse
        // with 当前环境不支持新增用户.
        StandIns.cloud().on("checkSameSegment", r -> Http.reply(0, "不在同一网段", null));
        // The cloud refuses the sign-in with no result object at all.
        StandIns.cloud().on("LoginApp/remoteLogin", r -> {
            JsonObject refused = Http.reply(-1, "账号或密码错误", null);
            refused.remove("re");
            return refused;
        });
        try {
            session();
            // Started directly with an empty intent, the screen is in add mode and checks in turn
            // the role, then the phone number, then the segment answer, each with its own toast.
            AdministratorUserActivity add = start(AdministratorUserActivity.class, new Intent());
            click(add.findViewById(R.id.add_ok_tv));
            assertEquals("请选择角色", toast());
            pickRole(add, "普通用户");
            click(add.findViewById(R.id.add_ok_tv));
            assertEquals("请输入手机号", toast());
            ((EditText) add.findViewById(R.id.icon_ed)).setText("13800000004");
            click(add.findViewById(R.id.add_ok_tv));
            assertEquals("当前环境不支持新增用户", toast());
            assertNull(membership("13800000004"));
            // Once pending requests are done, the screen is still open and no membership was
            // added.
            idleNetwork();
            assertFalse(add.isFinishing());
        } finally {
            StandIns.cloud().on("checkSameSegment", same);
            StandIns.cloud().on("LoginApp/remoteLogin", login);
        }
    }

    @Test
    public void userManagementShowsOnlyWhereTheCodeAllowsIt() {
        AppPreferences prefs = session();
        // Under settings(), which sets isVersion530, the entry is shown only when SYSTEM_MANAGE
        // carries SYS_USER_MANAGE.
        assertEquals(View.VISIBLE, settings(true).findViewById(R.id.configure_user).getVisibility());
        assertEquals(View.GONE, settings(false).findViewById(R.id.configure_user).getVisibility());
        prefs.put("version", "5.2.0");
        // isVersion530 is a static flag that outlives this test; settings() sets it back to true
        // whenever it is used. With 5.2.0, and no extra passed, the entry follows is_manager:
        // shown at first, gone once it is set to 0.
        Constant.isVersion530 = false;
        assertEquals(View.VISIBLE, start(HomeSettingActivity.class, new Intent()).findViewById(R.id.configure_user).getVisibility());
        prefs.put("is_manager", "0");
        assertEquals(View.GONE, start(HomeSettingActivity.class, new Intent()).findViewById(R.id.configure_user).getVisibility());
    }

    @Test
    public void grantsRoomAndFunctionPermissions() {
        session();
        ConfigureConfigureUserActivity users = openUsers();
        // The 模块授权 item of 李娜's swipe menu opens the permission screen for her.
        swipeMenu(users.findViewById(R.id.configure_user_recycler_view), "李娜", "模块授权");
        FuncPermissionActivity perms = next(users, FuncPermissionActivity.class);
        CommonToolbar bar = perms.findViewById(R.id.common_toolbar);
        RecyclerView rooms = perms.findViewById(R.id.rv_room);
        waitUntil("rooms", () -> row(rooms, "餐厅") != null);
        assertNotNull(row(perms.findViewById(R.id.rv_floor), "二楼"));
        // Clicking the 餐厅 room's ll_room view is what brings up the save text in the toolbar.
        row(rooms, "餐厅").findViewById(R.id.ll_room).performClick();
        assertEquals(View.VISIBLE, bar.getLlRightText().getVisibility());
        click(bar.getLlRightText());
        waitForToast("保存权限成功");
        assertTrue(perms.isFinishing());
        // UserRoutes.grants returns what the save sent for project 1001 and id 102; the sizes of
        // arrays 11 and 12, 2 and 6, pin down what was granted.
        JsonObject granted = UserRoutes.grants("1001", "102");
        assertEquals(2, granted.getAsJsonArray("11").size());
        assertEquals(6, granted.getAsJsonArray("12").size());
    }

    @Test
    public void permissionsNeedProgramSixOrNewer() {
        // With version 5.3.1 the swipe menu has a single item, 删除, while other tests find 模块授权
        // beside it.
        session().put("version", "5.3.1");
        ConfigureConfigureUserActivity users = start(ConfigureConfigureUserActivity.class, new Intent());
        RecyclerView list = users.findViewById(R.id.configure_user_recycler_view);
        waitUntil("members", () -> row(list, "李娜") != null);
        ViewGroup menu = swipe(list, "李娜");
        assertEquals(1, menu.getChildCount());
        assertEquals("删除", ((TextView) menu.getChildAt(0)).getText().toString());
    }

    /** Settings as Home opens it for program 6.0.0, with or without the SYS_USER_MANAGE sub-function. */
    private static HomeSettingActivity settings(boolean userManage) {
        Constant.isVersion530 = true;
        // The extra is parsed from JSON in the shape of Home's function list: SYSTEM_MANAGE with
        // SCENE_UPDATE alone, or with SCENE_UPDATE and SYS_USER_MANAGE.
        String subs = userManage ? "{\"function_type\":\"SCENE_UPDATE\"},{\"function_type\":\"SYS_USER_MANAGE\"}" : "{\"function_type\":\"SCENE_UPDATE\"}";
        HomepageInfoBean530.FunctionList system = new Gson().fromJson("{\"function_type\":\"SYSTEM_MANAGE\",\"subFunctionList\":[" + subs + "]}",
                HomepageInfoBean530.FunctionList.class);
        return start(HomeSettingActivity.class, new Intent().putExtra("SYSTEM_MANAGE_FUNCTION", system));
    }

    private static ConfigureConfigureUserActivity openUsers() {
        HomeSettingActivity settings = settings(true);
        click(settings.findViewById(R.id.configure_user));
        ConfigureConfigureUserActivity users = next(settings, ConfigureConfigureUserActivity.class);
        RecyclerView list = users.findViewById(R.id.configure_user_recycler_view);
        // Every caller starts from this list: 李娜 and 王芳 must be shown and 张伟 must not.
        waitUntil("members", () -> row(list, "李娜") != null && row(list, "王芳") != null);
        assertNull(row(list, "张伟"));
        return users;
    }

    /** The saved LAN session, with the gateway address StartupActivity would set from it. */
    static AppPreferences session() {
        AppPreferences p = lanSession();
        PortUtils.API_URL = "http://127.0.0.1:8081";
        return p;
    }

    static <T extends android.app.Activity> T start(Class<T> screen, Intent intent) {
        // setClass fills in the component, so even an empty intent starts the given screen; setup
        // drives it through create, start and resume before it is returned.
        return Robolectric.buildActivity(screen, intent.setClass(RuntimeEnvironment.getApplication(), screen)).setup().get();
    }

    /** Picks the role once the screen's first answers are in: the role list builds the dialog, checkSameSegment allows adding. */
    private static void pickRole(AdministratorUserActivity screen, String role) {
        idleNetwork();
        click(screen.findViewById(R.id.user_ed));
        // The role list is polled in the latest dialog until a row showing the role appears, since
        // the dialog is built from a network answer.
        waitUntil("roles", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && row(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ip_review), role) != null);
        click(row(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ip_review), role));
        assertEquals(role, text(screen, R.id.user_ed));
    }

    /** Swipes the row to the left and clicks the item of the menu it shows. */
    private static void swipeMenu(RecyclerView list, String name, String item) {
        ViewGroup menu = swipe(list, name);
        for (int i = 0; i < menu.getChildCount(); i++) {
            if (item.equals(((TextView) menu.getChildAt(i)).getText().toString())) {
                menu.getChildAt(i).performClick();
                // Idling the main looper runs what the click posted, such as the confirmation
                // dialog that callers read next.
                shadowOf(android.os.Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no menu item " + item);
    }

    private static ViewGroup swipe(RecyclerView list, String name) {
        View row = row(list, name);
        // The touch lands at 80% of the row's width and at its vertical middle, e.g. x 864 for a
        // 1080-wide row; the move 50 ms later is 200 px further left, a leftward drag the list
        // treats as a swipe.
        float x = row.getWidth() * 0.8f, y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x - 200, y, 0));
        // The menu is a PopupWindow, found as the latest one the application showed, and its
        // content view holds one TextView per item.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        return (ViewGroup) popup.getContentView();
    }

    /** The row of the list that shows the text (after laying the list out), or null. */
    static View row(RecyclerView list, String text) {
        // The list is measured and laid out at a fixed 1080 by 1920 on every call, because
        // RecyclerView creates and binds rows only during layout; only rows that fit on that
        // screen are searched.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (shows(list.getChildAt(i), text)) return list.getChildAt(i);
        }
        return null;
    }

    private static boolean shows(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return true;
        // Nested RecyclerViews are not entered, so a row matches only through its own text views
        // and never through a list inside it.
        if (v instanceof ViewGroup && !(v instanceof RecyclerView)) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /** The account's membership of project 1001 at the stand-in, or null. */
    private static JsonObject membership(String tel) {
        // The account must exist in the store; project_id is read with getAsString, so a numeric
        // 1001 matches as well as the string.
        for (JsonElement e : StandIns.store().account(tel).getAsJsonArray("projects")) {
            if ("1001".equals(e.getAsJsonObject().get("project_id").getAsString())) return e.getAsJsonObject();
        }
        return null;
    }
}
