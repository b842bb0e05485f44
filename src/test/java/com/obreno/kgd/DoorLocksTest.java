package com.obreno.kgd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.obreno.kgd.home.CreateDoorLockNameActivity;
import com.obreno.kgd.home.DeviceConfigActivity;
import com.obreno.kgd.home.DeviceConfigThreeActivity;
import com.obreno.kgd.home.DeviceConfigTwoActivity;
import com.obreno.kgd.home.HomeActivity;
import com.obreno.kgd.safety.SafetyListActivity;
import com.obreno.kgd.safety.doorLock.DoorLockListActivity;
import com.obreno.kgd.safety.doorLock.HikVisionDoorActivity;
import com.obreno.kgd.safety.doorLock.OperateDoorLockActivity;
import com.obreno.kgd.safety.doorLock.TuyaDoorLockActivity;
import com.obreno.kgd.utils.PortUtils;
import com.obreno.kgd.view.CommonToolbar;

import lsp.com.lib.PasswordInputEdt;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import stubs.server.StandIns;

/** Jobs 36-38: the door locks of the safety list, pairing a Tuya Wi-Fi lock, renaming a lock. */
public class DoorLocksTest extends AppTestBase {
    /**
     * Row lookups match on the lock's name view.
     */
    private static final int NAME = R.id.door_lock_list_item_tv_name;

    /** Home → the security tile → its door-lock row. */
    private static DoorLockListActivity openLocks() {
        SafetyListActivity safety = openSafety();
        click(row(safety.findViewById(R.id.title_safety_list_review), R.id.safety_list_item_name, "门锁"));
        DoorLockListActivity list = next(safety, DoorLockListActivity.class);
        // At least six locks means the list has loaded; the older gateway in a later test lists
        // fewer.
        waitUntil("locks", () -> locks(list).getAdapter().getItemCount() >= 6);
        // Toasts shown while loading are cleared, so later toast checks start empty.
        ShadowToast.reset();
        return list;
    }

    /** Home → its security tile (once Home has loaded its tiles). */
    static SafetyListActivity openSafety() {
        return CamerasTest.openSafety(home());
    }

    /** Home, with the permissions it asks for at start already granted (their request would stand first among the started screens). */
    static HomeActivity home() {
        String[] asked = {"READ_EXTERNAL_STORAGE", "WRITE_EXTERNAL_STORAGE", "ACCESS_NETWORK_STATE", "ACCESS_WIFI_STATE",
                "CHANGE_WIFI_STATE", "WAKE_LOCK", "RECEIVE_BOOT_COMPLETED", "ACCESS_FINE_LOCATION", "ACCESS_COARSE_LOCATION", "VIBRATE"};
        // Each name is granted with the android.permission. prefix, so VIBRATE becomes
        // android.permission.VIBRATE.
        for (String p : asked) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission." + p);
        return openHome();
    }

    private static RecyclerView locks(DoorLockListActivity list) {
        return list.findViewById(R.id.door_lock_list_review);
    }

    /** The gateway's record of the lock. */
    static JsonObject lock(String id) {
        // Reads every lock of project 1001 for employee 101 and returns the one with the given
        // fingerprint_lock_id, or null when none matches.
        for (JsonElement e : gateway("getAllDoorList/", "project_id=1001&employee_id=101").getAsJsonArray("re")) {
            if (e.getAsJsonObject().get("fingerprint_lock_id").getAsString().equals(id)) return e.getAsJsonObject();
        }
        return null;
    }

    private static View tap(DoorLockListActivity list, String name) {
        View r = row(locks(list), NAME, name);
        // The click goes to the row's relativeLayout; the row itself is returned for further
        // lookups.
        click(r.findViewById(R.id.relativeLayout));
        return r;
    }

    @Test
    public void hikvisionDoorAndFingerprintLockAreOperated() {
        DoorLockListActivity list = openLocks();
        // A paired lock hides its pairing button.
        assertEquals(View.GONE, row(locks(list), NAME, "入户智能锁").findViewById(R.id.config_next).getVisibility());
        tap(list, "车库门禁");
        HikVisionDoorActivity hik = next(list, HikVisionDoorActivity.class);
        assertEquals("车库门禁", text(hik, R.id.title_hik_vision_door_tv));
        click(hik.findViewById(R.id.hik_vision_door_constant_open));
        waitForToast("操作成功");
        // Constant open leaves lock 702's lock_operate at 0.
        assertEquals("0", lock("702").get("lock_operate").getAsString());

        tap(list, "大门指纹锁");
        OperateDoorLockActivity fp = next(list, OperateDoorLockActivity.class);
        assertEquals("大门指纹锁", text(fp, R.id.title_operate_door_lock_tv));
        // Switching over reveals the password input.
        click(fp.findViewById(R.id.title_operate_door_lock_tv_switchover));
        PasswordInputEdt input = fp.findViewById(R.id.operate_door_lock_input);
        assertEquals(View.VISIBLE, input.getVisibility());
        assertEquals("密码开锁", text(fp, R.id.operate_door_lock_tv_switchover_unlocking));
        // Typing six digits sends the request with no further tap; lock 701 then records 2.
        input.setText("246810");
        waitForToast("发送请求成功");
        assertEquals("2", lock("701").get("lock_operate").getAsString());

        ShadowToast.reset();
        click(fp.findViewById(R.id.operate_door_lock_tv_pwd));
        // The button's label changes at once, before the password arrives.
        assertEquals("重新获取密码", text(fp, R.id.operate_door_lock_tv_pwd));
        waitUntil("one-time password", () -> text(fp, R.id.operate_door_lock_tv_f_l_password).length() == 6);
        // The six characters shown are the gateway's dynamic_pwd for lock 701.
        assertEquals(lock("701").get("dynamic_pwd").getAsString(), text(fp, R.id.operate_door_lock_tv_f_l_password));
    }

    /** A wrong password is refused by the lock: nothing is confirmed and its state stays. */
    @Test
    public void wrongPasswordOpensNothing() {
        DoorLockListActivity list = openLocks();
        tap(list, "大门指纹锁");
        OperateDoorLockActivity fp = next(list, OperateDoorLockActivity.class);
        click(fp.findViewById(R.id.title_operate_door_lock_img_switchover));
        // String.valueOf keeps the comparison working when lock_operate is absent: both sides then
        // read null.
        String before = String.valueOf(lock("701").get("lock_operate"));
        ((PasswordInputEdt) fp.findViewById(R.id.operate_door_lock_input)).setText("111111");
        // Pending requests are let finish, so no toast here means nothing was confirmed.
        idleNetwork();
        assertNull(toast());
        assertEquals(before, String.valueOf(lock("701").get("lock_operate")));
    }

    @Test
    public void tuyaLockOpensAndGivesAPasswordThroughTheSocket() {
        DoorLockListActivity list = openLocks();
        // The screen's socket must have joined as employee 101 before the lock controls are used.
        waitUntil("socket joined", () -> StandIns.socket().joinedIds().contains("101"));
        tap(list, "后门智能锁");
        // An unpaired lock only toasts and starts nothing.
        assertEquals("设备暂未配网，请先配网", toast());
        assertNull(shadowOf(list).peekNextStartedActivity());

        tap(list, "入户智能锁");
        TuyaDoorLockActivity tuya = next(list, TuyaDoorLockActivity.class);
        assertEquals("入户智能锁", ((CommonToolbar) tuya.findViewById(R.id.common_toolbar)).getTvTitle().getText().toString());
        click(tuya.findViewById(R.id.operate_door_lock_img_switchover_unlocking));
        waitForToast("远程开锁成功");
        assertEquals("open", lock("703").get("lock_operate").getAsString());
        click(tuya.findViewById(R.id.operate_door_lock_tv_pwd));
        waitUntil("password", () -> text(tuya, R.id.operate_door_lock_tv_f_l_password).length() == 6);
        assertEquals(lock("703").get("dynamic_pwd").getAsString(), text(tuya, R.id.operate_door_lock_tv_f_l_password));

        // Closes the first lock screen before the second lock is opened.
        tuya.finish();
        tap(list, "阳台智能锁");
        TuyaDoorLockActivity offline = next(list, TuyaDoorLockActivity.class);
        click(offline.findViewById(R.id.operate_door_lock_img_switchover_unlocking));
        // The offline lock fails both the remote open and the password request.
        waitForToast("远程开锁失败");
        click(offline.findViewById(R.id.operate_door_lock_tv_pwd));
        waitUntil("no password", () -> "获取动态密码失败".equals(text(offline, R.id.operate_door_lock_tv_f_l_password)));
    }

    /**
     * An unpaired lock's "去配网" → Wi-Fi step → steps → pairing (Tuya login, the project's home created and bound,
     * activator) → naming it; then "+" pairs a new lock into the current room with the home now bound.
     */
    @Test
    public void pairsAnUnpairedLockThenAddsANewOne() {
        // The application's Wi-Fi is set before the list opens; the Wi-Fi step gets its own below.
        wifi(null, "KGD-Home", 2437);
        DoorLockListActivity list = openLocks();
        // Code 0 here: the project has no bound home before pairing.
        assertEquals(0, gateway("doorLockController/getHomeId/", "projectId=1001").get("code").getAsInt());
        click(row(locks(list), NAME, "书房智能锁").findViewById(R.id.config_next));
        DeviceConfigTwoActivity two = next(list, DeviceConfigTwoActivity.class);
        wifi(two, "KGD-Home", 2437);
        assertEquals("KGD-Home", text(two, R.id.wifi_name));
        click(two.findViewById(R.id.config_next));
        // Next with an empty password only toasts.
        assertEquals("请输入WIFI密码", toast());
        CreateDoorLockNameActivity name = pair(two);
        // Once paired, the Wi-Fi step has finished, the new lock has a 20-character hardware_id
        // and the project now has a home id.
        assertEquals(true, two.isFinishing());
        assertEquals(20, lock("706").get("hardware_id").getAsString().length());
        String home = gateway("doorLockController/getHomeId/", "projectId=1001").get("re").getAsString();
        assertEquals(false, home.isEmpty());

        EditText field = name.findViewById(R.id.ed_song_sheet_name);
        // The naming screen starts with the lock's current name.
        assertEquals("书房智能锁", field.getText().toString());
        field.setText("书房门");
        click(name.findViewById(R.id.tv_finish));
        waitForToast("修改成功");
        assertEquals("书房门", lock("706").get("fingerprint_lock_name").getAsString());
        // The list is read again after the rename; the renamed lock no longer shows its pairing
        // button and now opens the lock screen.
        waitUntil("list read again", () -> has(list, "书房门"));
        assertEquals(View.GONE, row(locks(list), NAME, "书房门").findViewById(R.id.config_next).getVisibility());
        tap(list, "书房门");
        next(list, TuyaDoorLockActivity.class);

        int before = locks(list).getAdapter().getItemCount();
        // The toolbar's right icon adds a lock; this time the network is on 2412 MHz.
        click(((CommonToolbar) list.findViewById(R.id.common_toolbar)).getLlRightOne());
        two = next(list, DeviceConfigTwoActivity.class);
        wifi(two, "KGD-Home", 2412);
        name = pair(two);
        // A new lock's name is prefilled from the current room's title, and the home id from the
        // first pairing is kept.
        assertEquals("一楼-客厅智能锁", ((EditText) name.findViewById(R.id.ed_song_sheet_name)).getText().toString());
        assertEquals(home, gateway("doorLockController/getHomeId/", "projectId=1001").get("re").getAsString());
        // The list gains exactly one lock over the count taken before the add.
        waitUntil("new lock listed", () -> locks(list).getAdapter().getItemCount() == before + 1);
    }

    /** From the Wi-Fi step with its password typed to the naming screen. */
    private static CreateDoorLockNameActivity pair(DeviceConfigTwoActivity two) {
        ((EditText) two.findViewById(R.id.et_password)).setText("wifi-pass");
        // Next with the password set goes on to the steps screen, whose own next starts pairing.
        click(two.findViewById(R.id.config_next));
        DeviceConfigActivity steps = next(two, DeviceConfigActivity.class);
        click(steps.findViewById(R.id.config_next));
        DeviceConfigThreeActivity pairing = next(steps, DeviceConfigThreeActivity.class);
        // The naming screen is awaited before the pairing screen's status is read.
        CreateDoorLockNameActivity name = next(pairing, CreateDoorLockNameActivity.class);
        assertEquals("配置成功", text(pairing, R.id.tv_status));
        return name;
    }

    private static boolean has(DoorLockListActivity list, String name) {
        // row fails with an AssertionError when no row has the name; that is turned into false.
        try {
            row(locks(list), NAME, name);
            return true;
        } catch (AssertionError e) {
            return false;
        }
    }

    /** The gateway out of reach: pairing stops at "点击重试" with the reason; the tap on it runs the whole chain again (project 1002). */
    @Test
    public void pairingRetriesAfterTheGatewayFailed() {
        lanSession().put("project_id", "1002");
        // Port 9 on the local host serves no gateway, so each request of the pairing chain fails.
        PortUtils.API_URL = "http://127.0.0.1:9";
        Intent i = new Intent().putExtra("name", "KGD-Home").putExtra("pwd", "wifi-pass");
        DeviceConfigThreeActivity pairing = Robolectric.buildActivity(DeviceConfigThreeActivity.class, i).setup().get();
        try {
            waitUntil("failed", () -> "配网失败，点击重试".equals(text(pairing, R.id.tv_status)));
        } finally {
            PortUtils.API_URL = "http://127.0.0.1:" + StandIns.GATEWAY_PORT;
        }
        assertEquals(View.VISIBLE, pairing.findViewById(R.id.ll_service_error).getVisibility());
        assertEquals("网络连接失败，请连接网络！", text(pairing, R.id.tv_service_error));
        // Only the service error shows; the SDK error line stays hidden.
        assertEquals(View.GONE, pairing.findViewById(R.id.tv_sdk_error).getVisibility());
        click(pairing.findViewById(R.id.tv_status));
        // Tapping the status hides the error panel and runs the chain again.
        assertEquals(View.GONE, pairing.findViewById(R.id.ll_service_error).getVisibility());
        CreateDoorLockNameActivity name = next(pairing, CreateDoorLockNameActivity.class);
        assertEquals("配置成功", text(pairing, R.id.tv_status));
        assertEquals("一楼-客厅智能锁", ((EditText) name.findViewById(R.id.ed_song_sheet_name)).getText().toString());
    }

    /** Only 2.4 GHz Wi-Fi is taken; an unreadable network name is refused. */
    @Test
    public void wifiStepRefuses5GHzAndUnknownNetworks() {
        lanSession();
        DeviceConfigTwoActivity two = Robolectric.buildActivity(DeviceConfigTwoActivity.class).setup().get();
        // 5180 MHz is in the 5 GHz band, while 2437 MHz is 2.4 GHz.
        wifi(two, "KGD-Home-5G", 5180);
        ((EditText) two.findViewById(R.id.et_password)).setText("wifi-pass");
        click(two.findViewById(R.id.config_next));
        // Refused with a toast and no next screen.
        assertEquals("仅支持2.4G WiFi网络", toast());
        assertNull(shadowOf(two).peekNextStartedActivity());

        // Android reports <unknown ssid> when the network name can't be read; a new screen is
        // built so it reads this connection at start.
        wifi(null, "<unknown ssid>", 2437);
        two = Robolectric.buildActivity(DeviceConfigTwoActivity.class).setup().get();
        wifi(two, "<unknown ssid>", 2437);
        ((EditText) two.findViewById(R.id.et_password)).setText("wifi-pass");
        click(two.findViewById(R.id.config_next));
        assertEquals("未获取到WIFI名称，请检查WIFI或定位是否打开", toast());
    }

    /** Long press → "编辑" renames the lock; a Tuya lock also offers "配置". */
    @Test
    public void renamesALockFromItsLongPress() {
        DoorLockListActivity list = openLocks();
        // The long-press dialog shows its configure section for the paired lock 入户智能锁 and hides it
        // for 车库门禁.
        row(locks(list), NAME, "入户智能锁").findViewById(R.id.relativeLayout).performLongClick();
        assertEquals(View.VISIBLE, ShadowDialog.getLatestDialog().findViewById(R.id.ll).getVisibility());
        ShadowDialog.getLatestDialog().dismiss();
        row(locks(list), NAME, "车库门禁").findViewById(R.id.relativeLayout).performLongClick();
        assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.ll).getVisibility());
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_edit));
        CreateDoorLockNameActivity name = next(list, CreateDoorLockNameActivity.class);
        EditText field = name.findViewById(R.id.ed_song_sheet_name);
        // An empty name is refused with a toast and the screen stays.
        field.setText("");
        click(name.findViewById(R.id.tv_finish));
        assertEquals("请输入要修改的名称", toast());
        field.setText("车库");
        click(name.findViewById(R.id.tv_finish));
        waitForToast("修改成功");
        assertEquals(true, name.isFinishing());
        assertEquals("车库", lock("702").get("fingerprint_lock_name").getAsString());
        waitUntil("renamed in the list", () -> has(list, "车库"));
        // Writes the former name back through the gateway so its record reads as before this test.
        gateway("doorLockController/editLockName/", "LockId=702&LockName=车库门禁");
    }

    /** Before 5.2.1 the list comes from getFlList and nothing can be added; an unreachable gateway gives the code's message. */
    @Test
    public void olderGatewayListAndUnreachableGateway() {
        lanSession().put("version", "5.2.0");
        PortUtils.API_URL = "http://127.0.0.1:" + StandIns.GATEWAY_PORT;
        DoorLockListActivity list = Robolectric.buildActivity(DoorLockListActivity.class).setup().get();
        // The older list holds at least five locks, and its add button is hidden.
        waitUntil("locks", () -> locks(list).getAdapter().getItemCount() >= 5);
        assertEquals(View.GONE, ((CommonToolbar) list.findViewById(R.id.common_toolbar)).getLlRightOne().getVisibility());

        // The session is set up again, then the list is built against an address with no gateway
        // and shows its no-locks message.
        lanSession();
        PortUtils.API_URL = "http://127.0.0.1:9";
        try {
            Robolectric.buildActivity(DoorLockListActivity.class).setup();
            waitForToast("当前房间没有部署门锁");
        } finally {
            PortUtils.API_URL = "http://127.0.0.1:" + StandIns.GATEWAY_PORT;
        }
    }

    /** The phone's current Wi-Fi as Android reports it (to the application, and to the screen when given). */
    static void wifi(Context screen, String ssid, int frequency) {
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf(info).setFrequency(frequency);
        // The array holds the application and the screen; a null screen is skipped, so then only
        // the application is updated.
        for (Context c : new Context[]{RuntimeEnvironment.getApplication(), screen}) {
            if (c != null) shadowOf((WifiManager) c.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
        }
    }
}
