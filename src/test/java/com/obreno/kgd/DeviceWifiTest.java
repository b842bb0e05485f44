/*
 * Tests the network list that moves the device to another Wi-Fi network, and screens that are
 * built with no caller. The network test sets up the phone's Wi-Fi on Robolectric's WifiManager
 * shadow: two scan results, the current connection through DoorLocksTest.wifi, then a
 * network-state broadcast, and it reads back the configuration the screen enabled. shown searches
 * a view tree for an exact text.
 */
package com.obreno.kgd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obreno.kgd.home.DeviceConfigSuccessActivity;
import com.obreno.kgd.home.DeviceConfigTwoActivity;
import com.obreno.kgd.setting.ConfigureHostListActivity;
import com.obreno.kgd.setting.ConfigureWifiListActivity;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowScanResult;

/** Job 59 and the screens nothing starts: joining the device to a Wi-Fi network, the host list, pairing success. */
public class DeviceWifiTest extends AppTestBase {

    @Test
    public void joinsTheDeviceToAnotherNetwork() {
        lanSession();
        WifiManager wm = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        // Two scan results, both in the 2.4 GHz band; the list should show exactly these.
        shadowOf(wm).setScanResults(Arrays.asList(
                ShadowScanResult.newInstance("KGD-Home", "00:11:22:33:44:55", "[WPA2-PSK-CCMP][ESS]", -40, 2437),
                ShadowScanResult.newInstance("Guest", "00:11:22:33:44:66", "[WPA2-PSK-CCMP][ESS]", -70, 2412)));
        // Sets the current connection on the application's WifiManager only, before the screen is
        // built.
        DoorLocksTest.wifi(null, "KGD-Home", 2437);
        ConfigureWifiListActivity screen = Robolectric.buildActivity(ConfigureWifiListActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.wifi_list_recycler_view);
        waitUntil("networks", () -> list.getAdapter().getItemCount() == 2);
        assertEquals("已连接", description(list, "KGD-Home"));
        assertEquals("未连接", description(list, "Guest"));

        click(row(list, R.id.wifi_list_item_name, "Guest"));
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog title is built from the network name.
        assertEquals("WiFiGuest密码", shadowOf(ask).getTitle().toString());
        ((EditText) shadowOf(ask).getView()).setText("guest-pass");
        click(ask.getButton(DialogInterface.BUTTON_POSITIVE));
        // The shadow records the network the screen enabled; its id finds the saved configuration.
        int id = shadowOf(wm).getLastEnabledNetwork().first;
        WifiConfiguration c = shadowOf(wm).getWifiConfiguration(id);
        // WifiConfiguration holds the SSID and key inside double quotes, so the expected values
        // include them.
        assertEquals("\"Guest\"", c.SSID);
        assertEquals("\"guest-pass\"", c.preSharedKey);

        // Joining is completed by hand: the current network becomes Guest and the connected
        // broadcast is sent, after which the screen toasts and swaps the two labels.
        DoorLocksTest.wifi(null, "Guest", 2412);
        NetworkInfo joined = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO, joined));
        waitForToast("成功");
        assertEquals("已连接", description(list, "Guest"));
        assertEquals("未连接", description(list, "KGD-Home"));
    }

    @Test
    public void hostListAndPairingSuccessOpenOnTheirOwn() {
        lanSession();
        ConfigureHostListActivity hosts = Robolectric.buildActivity(ConfigureHostListActivity.class).setup().get();
        // Nothing starts these screens, so each is built directly and checked for its title text.
        assertTrue(shown(hosts.getWindow().getDecorView(), "主机列表"));
        DeviceConfigTwoActivity wifiStep = Robolectric.buildActivity(DeviceConfigTwoActivity.class).setup().get();
        DeviceConfigSuccessActivity done = Robolectric.buildActivity(DeviceConfigSuccessActivity.class).setup().get();
        assertTrue(shown(done.getWindow().getDecorView(), "配网成功"));
        // The Wi-Fi step is finishing once the success screen has been set up.
        assertTrue(wifiStep.isFinishing());
    }

    private static String description(RecyclerView list, String name) {
        return ((TextView) row(list, R.id.wifi_list_item_name, name).findViewById(R.id.wifi_list_item_description)).getText().toString();
    }

    private static boolean shown(android.view.View v, String text) {
        // Depth-first: true at the first TextView whose whole text equals the given text, false
        // when no view in the tree matches.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return true;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                if (shown(((android.view.ViewGroup) v).getChildAt(i), text)) return true;
            }
        }
        return false;
    }
}
