/*
 * Exercises the camera screens reached from Home's security tile against the in-process gateway.
 * The camera SDKs are checked through the lines they write to ShadowLog, and the players through
 * the screens a tap starts. The static helpers build the usual path in steps, from a session
 * through the security screen to the camera grid, and pickYearBefore drives the playback time
 * picker. Tests that change a gateway route or a project record put it back in a finally block, so
 * later tests in the same class see the usual data.
 */
package com.obreno.kgd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Calendar;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.obreno.kgd.home.HomeActivity;
import com.obreno.kgd.safety.SafetyListActivity;
import com.obreno.kgd.safety.monitoring.FakeYouActivity;
import com.obreno.kgd.safety.monitoring.HIKReplayActivity;
import com.obreno.kgd.safety.monitoring.HikActivity;
import com.obreno.kgd.safety.monitoring.IPadHikActivity;
import com.obreno.kgd.safety.monitoring.IPadMonitoringStreamingActivity;
import com.obreno.kgd.safety.monitoring.IPadRtmpActivity;
import com.obreno.kgd.safety.monitoring.MonitoringListActivity;
import com.obreno.kgd.safety.monitoring.MonitoringReplayActivity;
import com.obreno.kgd.safety.monitoring.MonitoringStreamingActivity;
import com.obreno.kgd.safety.monitoring.RtmpActivity;
import com.obreno.kgd.utils.PortUtils;
import com.obreno.kgd.view.RoundMenuView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import net.grandcentrix.tray.AppPreferences;

import stubs.server.Http;
import stubs.server.StandIns;

/** Jobs 39 and 40: live cameras (Dahua, Hikvision, RTMP), PTZ, talk and playback by time. */
public class CamerasTest extends AppTestBase {

    /** A saved LAN session and the gateway address StartupActivity sets from it. */
    static AppPreferences session(String version) {
        // No StartupActivity runs on this path, so API_URL is set here; callers build the screen
        // under test themselves.
        AppPreferences p = lanSession();
        p.put("version", version);
        PortUtils.API_URL = "http://127.0.0.1:8081";
        return p;
    }

    /**
     * Returns 0 instead of count's -1 while the list or its adapter is missing, so waits that
     * compare with a camera count keep polling until the list fills.
     */
    static int rows(Activity a, int listId) {
        RecyclerView list = a.findViewById(listId);
        return list == null || list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** Turns the time picker's year wheel back by one and confirms. */
    static void pickYearBefore() {
        // Walks the latest dialog's views by position: the content's first child holds two rows,
        // the first picker of the second row is the year, and the first row's third child is the
        // control this method taps to confirm; a change in that layout moves these indices.
        ViewGroup root = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        NumberPicker year = (NumberPicker) ((ViewGroup) root.getChildAt(1)).getChildAt(0);
        // NumberPicker.setValue does not call the value-change listener, so the dialog has to read
        // the wheel when the confirm is tapped.
        year.setValue(year.getValue() - 1);
        ((ViewGroup) root.getChildAt(0)).getChildAt(2).performClick();
    }

    /**
     * Checks every log line of the tag for the substring, so asserts about SDK calls are made
     * against these lines.
     */
    static boolean logged(String tag, String part) {
        for (ShadowLog.LogItem i : ShadowLog.getLogsForTag(tag)) {
            if (i.msg.contains(part)) return true;
        }
        return false;
    }

    /** Home's 安全 tile: the security screen, whose rows (on a 5.3.0 or newer host) are the room's security sub-functions. */
    static SafetyListActivity openSafety(HomeActivity home) {
        return openTile(home, "安全", SafetyListActivity.class);
    }

    static SafetyListActivity openSafety() {
        return openSafety(DoorLocksTest.home());
    }

    /** The security screen's 监控 row, once the cameras are listed. */
    static MonitoringListActivity openCameras(SafetyListActivity safety) {
        return openCameras(safety, 4);
    }

    /**
     * The wait counts rows in the grid, so a route that lists more or fewer cameras needs its
     * count passed in; four is the default.
     */
    static MonitoringListActivity openCameras(SafetyListActivity safety, int cameras) {
        click(row(safety.findViewById(R.id.title_safety_list_review), R.id.safety_list_item_name, "监控"));
        MonitoringListActivity list = next(safety, MonitoringListActivity.class);
        waitUntil("cameras", () -> rows(list, R.id.monitoring_list_review) == cameras);
        return list;
    }

    static MonitoringListActivity openCameras() {
        return openCameras(openSafety());
    }

    @Test
    public void dahuaCameraLiveViewPtzTalkAndPlayback() {
        MonitoringListActivity list = openCameras();
        RecyclerView grid = list.findViewById(R.id.monitoring_list_review);
        assertEquals("大门", text(rowAt(grid, 0), R.id.monitoring_list_item_tv));
        assertEquals("后院", text(rowAt(grid, 2), R.id.monitoring_list_item_tv));
        // The log shows the Dahua SDK logging in at the LAN address; the WAN case is checked in
        // olderHostListsByProjectAndWanUsesTheOuterAddress.
        assertTrue("LAN address", logged("INetSDK", "@192.168.1.64:"));

        click(rowAt(grid, 0).findViewById(R.id.monitoring_list_item_constraint_layout));
        MonitoringStreamingActivity live = next(list, MonitoringStreamingActivity.class);
        assertEquals("大门", ((TextView) live.findViewById(R.id.monitoring_streaming_tv_name)).getText().toString());

        RoundMenuView pad = live.findViewById(R.id.monitoring_streaming_round_menu);
        // The pad has no size until laid out, so it gets 400 by 400; a press at (200, 330) lies
        // 130 pixels below the centre (200, 200), and the SDK log must show PTZ command 1 starting
        // on down and stopping on up.
        pad.layout(0, 0, 400, 400);
        long t = SystemClock.uptimeMillis();
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200, 330, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 200, 330, 0));

        assertTrue(logged("INetSDK", "command 1 start") && logged("INetSDK", "command 1 stop"));
        click(live.findViewById(R.id.monitoring_streaming_rl_dui));
        waitUntil("talk", () -> logged("INetSDK", "talk "));

        // The return control opens playback for this camera; after the year is moved back one, the
        // start time must begin with last year, e.g. a run during year Y expects text starting
        // with Y-1.
        click(live.findViewById(R.id.monitoring_streaming_tv_return));
        FakeYouActivity replay = next(live, FakeYouActivity.class);
        pickYearBefore();
        String year = String.valueOf(Calendar.getInstance().get(Calendar.YEAR) - 1);
        assertTrue(((TextView) replay.findViewById(R.id.start_playback)).getText().toString().startsWith(year));
        // toast returns null while no toast has been shown, so this asserts that no step raised a
        // message.
        assertEquals(null, toast());
    }

    /** The loading spinner ends once the cameras are listed, though the grid is longer than the screen. */
    @Test
    public void listingTheCamerasEndsLoading() {
        Http.Route monitors = StandIns.gateway().route("VideoMonitor/getMonitorsByEmpId");
        // Wraps the original route: each answer is built as before, then the second channel of the
        // first group is copied for channels 3 to 12, ten more rows, taking the grid from four
        // cameras to fourteen, longer than the screen.
        StandIns.gateway().on("VideoMonitor/getMonitorsByEmpId", r -> {
            JsonObject o = monitors.handle(r);
            JsonArray channels = o.getAsJsonArray("re").get(0).getAsJsonObject().getAsJsonArray("sub");
            for (int i = 3; i <= 12; i++) {
                JsonObject c = channels.get(1).getAsJsonObject().deepCopy();
                c.addProperty("v_monitor_name", "通道" + i);
                c.addProperty("v_monitor_channel", String.valueOf(i));
                channels.add(c);
            }
            return o;
        });
        try {
            openCameras(openSafety(), 14);
            waitUntil("loading ended", () -> !loading());
        } finally {
            // Putting the original route back in finally keeps the longer list out of later tests,
            // even when a wait above times out.
            StandIns.gateway().on("VideoMonitor/getMonitorsByEmpId", monitors);
        }
    }

    @Test
    public void hikvisionCameraAndPlayback() {
        MonitoringListActivity list = openCameras();
        RecyclerView grid = list.findViewById(R.id.monitoring_list_review);
        // The Hikvision SDK logs its login address as well; the third grid row is that camera.
        assertTrue(logged("HCNetSDK", "@192.168.1.65:"));
        click(rowAt(grid, 2).findViewById(R.id.monitoring_list_item_constraint_layout));
        HikActivity hik = next(list, HikActivity.class);
        assertEquals("后院", ((TextView) hik.findViewById(R.id.hik_tv_name)).getText().toString());
        click(hik.findViewById(R.id.hik_tv_return));
        HIKReplayActivity replay = next(hik, HIKReplayActivity.class);
        assertEquals("后院", ((TextView) replay.findViewById(R.id.hik_replay_tv_name)).getText().toString());
        pickYearBefore();
        String year = String.valueOf(Calendar.getInstance().get(Calendar.YEAR) - 1);
        assertTrue(((TextView) replay.findViewById(R.id.hik_replay_tv_return)).getText().toString().startsWith(year));
    }

    @Test
    public void rtmpCameraOpensItsPlayer() {
        MonitoringListActivity list = openCameras();
        // The RTMP row is tapped on its video_player view rather than on the layout the other
        // camera rows use.
        click(rowAt(list.findViewById(R.id.monitoring_list_review), 3).findViewById(R.id.video_player));
        RtmpActivity rtmp = next(list, RtmpActivity.class);
        assertEquals("客厅直播", ((TextView) rtmp.findViewById(R.id.rtmp_tv_name)).getText().toString());
        // After one second of main-looper time, the player's last child is expected to be
        // invisible, as the assertion message says, while the stream plays.
        advance(1000);
        ViewGroup player = rtmp.findViewById(R.id.sample_control_video);
        assertEquals("the live stream plays on: no play button", View.INVISIBLE, player.getChildAt(player.getChildCount() - 1).getVisibility());
    }

    @Test
    public void olderHostListsByProjectAndWanUsesTheOuterAddress() {
        // The version lives on the gateway's project record, so it is set on the store and
        // restored to 6.0.0 in finally; with inner_net_ip changed after Safety opens, the camera
        // login is expected at the outer address, which the log check after finally confirms.
        StandIns.store().project("1001").addProperty("version", "5.3.0");
        try {
            SafetyListActivity safety = openSafety();
            new AppPreferences(safety).put("inner_net_ip", "10.0.0.9");
            openCameras(safety);
        } finally {
            StandIns.store().project("1001").addProperty("version", "6.0.0");
        }
        assertTrue("WAN address", logged("INetSDK", "@203.0.113.64:"));
    }

    @Test
    public void unknownProjectShowsTheGatewayMessage() {
        // The gateway does not know project 9999; the message it answers with reaches the user as
        // a toast.
        session("6.0.0").put("project_id", "9999");
        Robolectric.buildActivity(MonitoringListActivity.class).setup();
        waitForToast("项目不存在");
    }

    @Test
    @Config(qualifiers = "w1280dp-h800dp-xlarge-land")
    public void tabletOpensTheIPadScreens() {
        MonitoringListActivity list = openCameras();
        RecyclerView grid = list.findViewById(R.id.monitoring_list_review);
        click(rowAt(grid, 1).findViewById(R.id.monitoring_list_item_constraint_layout));
        next(list, IPadMonitoringStreamingActivity.class);
        click(rowAt(grid, 2).findViewById(R.id.monitoring_list_item_constraint_layout));
        next(list, IPadHikActivity.class);
        click(rowAt(grid, 3).findViewById(R.id.video_player));
        next(list, IPadRtmpActivity.class);
    }

    @Test
    public void screensNothingStartsOpenOnTheirOwn() {
        // These screens are only built to show they start; the proxy client's MainActivity shows
        // its title in the first content child, and its settings menu item is clicked so the
        // handler runs once.
        session("6.0.0");
        Robolectric.buildActivity(MonitoringReplayActivity.class).setup();
        Activity main = Robolectric.buildActivity(com.mm.android.dhproxy.client.MainActivity.class).setup().get();
        assertEquals("代理服务", ((TextView) ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0)).getText());
        shadowOf(main).clickMenuItem(R.id.dhproxy_settings);
    }
}
