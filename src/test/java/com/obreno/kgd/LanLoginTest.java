package com.obreno.kgd;

import static com.obreno.kgd.LoginTest.fill;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.obreno.kgd.home.HomeActivity;
import com.obreno.kgd.startup.LoginActivity;

import java.net.InetAddress;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWifiInfo;

import net.grandcentrix.tray.AppPreferences;

/** Job 3: log in on the home LAN ("内网模式"): UDP discovery or a typed address, then the gateway login to Home. */
public class LanLoginTest extends AppTestBase {

    /** Wi-Fi on with the address 127.0.0.1, so the app's discovery broadcast goes to 127.0.0.255 on this machine. */
    @Before
    public void wifiOnThisMachine() throws Exception {
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setInetAddress(InetAddress.getByName("127.0.0.1"));
        shadowOf(wifi).setConnectionInfo(info);
        // Wi-Fi is switched on only after its connection info is set.
        wifi.setWifiEnabled(true);
    }

    /** Ticks "内网模式" and waits for the list of found gateways. */
    private static RecyclerView gateways(LoginActivity login) {
        click(login.findViewById(R.id.login_intranet_checkBox));
        return dialog(R.id.dialog_ip_review).findViewById(R.id.dialog_ip_review);
    }

    @Test
    public void discoveredGatewayLeadsHome() {
        LoginActivity login = openLogin();
        click(login.findViewById(R.id.agreement_check));
        RecyclerView list = gateways(login);
        // Row 0 is always the manual entry; the gateways found follow, here only 127.0.0.1.
        assertEquals("手动输入", text(rowAt(list, 0), R.id.dialog_list_ip_item_name));
        assertEquals("127.0.0.1", text(rowAt(list, 1), R.id.dialog_list_ip_item_name));
        click(rowAt(list, 1));
        waitForToast("验证成功请登录");
        // Fills the phone and password fields, then logs in to Home.
        fill(login, "13800000001", "abc12345");
        click(login.findViewById(R.id.login_button));
        assertNotNull(next(login, HomeActivity.class));
        // The login saves the project, room, title, host version, gateway address and a token.
        AppPreferences p = new AppPreferences(RuntimeEnvironment.getApplication());
        assertEquals("1001", p.getString("project_id", null));
        assertEquals("11", p.getString("room_id", null));
        assertEquals("一楼-客厅", p.getString("globalTitle", null));
        assertEquals("6.0.0", p.getString("version", null));
        assertEquals("127.0.0.1", p.getString("nei_host_ip", null));
        assertNotNull(p.getString("token", null));
    }

    /** "手动输入": a wrong format, an address that does not answer, then the gateway's address. */
    @Test
    public void manualEntry() {
        LoginActivity login = openLogin();
        click(login.findViewById(R.id.agreement_check));
        CheckBox intranet = login.findViewById(R.id.login_intranet_checkBox);
        // The arrays pair by index: no port gives the format toast, port 1 the network error, port
        // 8081 the success toast; only the last (i == 2) leaves the box ticked.
        String[] typed = {"127.0.0.1", "127.0.0.1:1", "127.0.0.1:8081"};
        String[] shown = {"格式不对重新输入", "网络错误重新输入", "验证成功请登录"};
        for (int i = 0; i < typed.length; i++) {
            // Each round ticks the box again to reopen the list, which works because the failed
            // rounds leave it unticked.
            click(rowAt(gateways(login), 0));
            Dialog entry = dialog(R.id.name_ed);
            EditText field = entry.findViewById(R.id.name_ed);
            // The entry field always opens prefilled with "192.168.".
            assertEquals("192.168.", field.getText().toString());
            field.setText(typed[i]);
            click(entry.findViewById(R.id.tv_ip_project_ok));
            waitForToast(shown[i]);
            assertEquals(i == 2, intranet.isChecked());
        }
        // The port from the accepted address is saved as localityPort.
        assertEquals("8081", new AppPreferences(RuntimeEnvironment.getApplication()).getString("localityPort", null));
    }

    /** Without the privacy tick, or with Wi-Fi off, "内网模式" stays off; the latter offers the Wi-Fi settings. */
    @Test
    public void needsTickAndWifi() {
        LoginActivity login = openLogin();
        CheckBox intranet = login.findViewById(R.id.login_intranet_checkBox);
        // The first tap comes before the privacy box is ticked, so it must be refused with a
        // toast.
        click(intranet);
        assertEquals("请阅读并勾选底部隐私政策", toast());
        assertFalse(intranet.isChecked());
        click(login.findViewById(R.id.agreement_check));
        ((WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(false);
        // Wi-Fi is off for this tap, so the box stays off and a dialog offers "打开WIFI".
        click(intranet);
        assertFalse(intranet.isChecked());
        Dialog offer = dialog(R.id.tv_ip_project_ok);
        // The prompt is read from the dialog window's decor view.
        assertEquals("打开WIFI", text(offer.getWindow().getDecorView(), R.id.tv_ip_project));
        click(offer.findViewById(R.id.tv_ip_project_ok));
        // Confirming the dialog opens the system Wi-Fi settings.
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(login).getNextStartedActivity().getAction());
    }
}
