/*
 * Drives the AV screens end to end against the in-process gateway and socket that AppTestBase
 * starts, checking both what the screens show and what the gateway recorded. Each test seeds
 * preferences with lanSession, then opens a screen either through Startup and Home or by building
 * it directly after setting PortUtils.API_URL. Gateway state is read back through input, which
 * fetches a room's video input list over HTTP on every call, so the tests poll it inside
 * waitUntil. The wizard test also watches the movie socket and the threads running
 * GatewaySocketUtils, so its final checks need the activity destroyed first.
 */
package com.obreno.kgd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.obreno.kgd.bean.MovieConfigVo;
import com.obreno.kgd.home.CreateReNameActivity;
import com.obreno.kgd.home.HomeActivity;
import com.obreno.kgd.home.MovieConfigActivity;
import com.obreno.kgd.home.fragment.MovieConfigInfoFragment;
import com.obreno.kgd.movie.MovieActivity;
import com.obreno.kgd.movie.OperatingMovieActivity;
import com.obreno.kgd.startup.StartupActivity;
import com.obreno.kgd.utils.GatewaySocketUtils;
import com.obreno.kgd.utils.PortUtils;

import java.lang.reflect.Field;
import java.util.Arrays;

import net.grandcentrix.tray.AppPreferences;

import org.java_websocket.WebSocket;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stubs.server.StandIns;

/** Job 35: a room's AV inputs, the output choice and the remote's buttons; job 58: the AV configuration wizard. */
public class AvTest extends AppTestBase {

    @Test
    public void movieTileListsInputsChoosesAnOutputAndSendsButtons() {
        // Room 22 replaces the session's room, and the title follows it, so Home shows that room's
        // tiles and the AV screen lists that room's inputs.
        AppPreferences prefs = lanSession();
        prefs.put("room_id", "22");
        prefs.put("globalTitle", "二楼-书房");
        // Starts from the launcher by hand instead of calling openHome, because openHome calls
        // lanSession again and would put the room back to 11; advance(1000) lets the start
        // screen's delayed hand-off to Home run.
        StartupActivity start = Robolectric.buildActivity(StartupActivity.class).setup().get();
        advance(1000);
        HomeActivity home = next(start, HomeActivity.class);
        RecyclerView menu = shown(home, R.id.home_menu_review);
        waitUntil("the tiles", () -> count(menu) == 2);
        // The first tile is tapped without checking its name; the test relies on it being the AV
        // tile for room 22.
        click(rowAt(menu, 0));
        MovieActivity movie = next(home, MovieActivity.class);
        RecyclerView inputs = movie.findViewById(R.id.movie_review);
        waitUntil("inputs", () -> count(inputs) == 2);
        assertEquals("影音服务器", text(rowAt(inputs, 0), R.id.movie_list_item_tv));
        assertEquals(View.GONE, movie.findViewById(R.id.null_data_img).getVisibility());

        // Tapping an input opens the output chooser as a dialog, not a screen, so it is read with
        // ShadowDialog.getLatestDialog instead of next.
        click(rowAt(inputs, 0));
        Dialog outputs = ShadowDialog.getLatestDialog();
        RecyclerView rows = outputs.findViewById(R.id.dialog_ip_review);
        assertEquals("选择输出设备", ((TextView) outputs.findViewById(R.id.tv_ip_project)).getText().toString());
        assertEquals("电视", text(rowAt(rows, 1), R.id.dialog_list_ip_item_name));
        // Choosing the second output row starts the remote; its custom button labels arrive from
        // the gateway after the screen is up, which is why the first label is awaited rather than
        // asserted at once.
        click(rowAt(rows, 1));
        OperatingMovieActivity remote = next(movie, OperatingMovieActivity.class);
        waitUntil("custom button names", () -> "字幕切换".equals(text(remote.getWindow().getDecorView(), R.id.tv_remote_control_sub1)));
        assertEquals("音轨", text(remote.getWindow().getDecorView(), R.id.tv_remote_control_sub2));

        // Power-on is checked on the gateway side: input is polled until the first input's state
        // reads on, then the chosen output id and the operator's name are read from the same
        // record.
        click(remote.findViewById(R.id.movie_operating_img_on));
        waitUntil("power on recorded", () -> "on".equals(input("22", 0).get("input_state").getAsString()));
        JsonObject in = input("22", 0);
        assertEquals("712", in.get("output_id").getAsString());
        assertEquals("张伟", in.get("operated_by").getAsString());
        // The first custom button is expected to be recorded by the gateway as that input's
        // last_action.
        click(remote.findViewById(R.id.img_remote_control_sub1));
        waitUntil("red key", () -> "red_key".equals(input("22", 0).get("last_action").getAsString()));
    }

    /** Job 23 for a video input: a long press (6.0.0 and newer) renames it and the list shows the new name. */
    @Test
    public void longPressRenamesAVideoInput() {
        // MovieActivity is built directly, so nothing runs StartupActivity; API_URL has to be set
        // by hand or the screen's requests would not reach the local gateway.
        AppPreferences prefs = lanSession();
        prefs.put("room_id", "22");
        PortUtils.API_URL = "http://127.0.0.1:8081";
        MovieActivity movie = Robolectric.buildActivity(MovieActivity.class).setup().get();
        RecyclerView inputs = shown(movie, R.id.movie_review);
        waitUntil("inputs", () -> count(inputs) == 2);
        // The current name is kept so the finally block can refer back to it after the rename.
        String name = text(rowAt(inputs, 0), R.id.movie_list_item_tv);
        // The long-press listener sits on the row's inner layout, so performLongClick goes to that
        // child; the edit entry in the dialog that follows is clicked directly, skipping click's
        // shown check and its guard delay.
        rowAt(inputs, 0).findViewById(R.id.movie_list_item_relayout).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_edit).performClick();
        CreateReNameActivity rename = next(movie, CreateReNameActivity.class);
        ((EditText) rename.findViewById(R.id.ed_song_sheet_name)).setText("客厅影音");
        // Finishing the rename returns to the list, which has to reload; the wait goes through
        // rowAt, which lays the list out again on each poll so the new text can appear.
        click(rename.findViewById(R.id.tv_finish));
        try {
            waitUntil("the new name", () -> "客厅影音".equals(text(rowAt(inputs, 0), R.id.movie_list_item_tv)));
            assertEquals("客厅影音", input("22", 0).get("v_device_input_name").getAsString());
        } finally {
            input("22", 0).addProperty("v_device_input_name", name);
        }
    }

    /** A single output opens the remote at once; a command the gateway refuses shows its message. */
    @Test
    public void oneOutputOpensTheRemoteAndARefusedCommandIsShown() {
        // Project 1002, room 31 has one input and one output, so the list holds a single row and
        // the tap goes straight to the remote without the chooser dialog.
        AppPreferences prefs = lanSession();
        prefs.put("project_id", "1002");
        prefs.put("room_id", "31");
        PortUtils.API_URL = "http://127.0.0.1:8081";
        MovieActivity movie = Robolectric.buildActivity(MovieActivity.class).setup().get();
        RecyclerView inputs = movie.findViewById(R.id.movie_review);
        waitUntil("inputs", () -> count(inputs) == 1);
        click(rowAt(inputs, 0));
        OperatingMovieActivity remote = next(movie, OperatingMovieActivity.class);
        // The remote stored the lone output's id in preferences; overwriting it with an id the
        // gateway does not know and building a second remote makes that one send a command the
        // gateway refuses, whose message comes back as a toast.
        assertEquals("713", prefs.getString("v_device_output_id", null));
        prefs.put("v_device_output_id", "799");
        OperatingMovieActivity stale = Robolectric.buildActivity(OperatingMovieActivity.class).setup().get();
        click(stale.findViewById(R.id.movie_operating_tv_movie_play));
        waitForToast("设备不存在");
        // Play on the first remote is then checked to reach the gateway as a last_action on the
        // room's first input, while preferences still hold the refused id.
        click(remote.findViewById(R.id.movie_operating_tv_movie_play));
        waitUntil("play", () -> input("31", 0).has("last_action"));
    }

    @Test
    public void configWizardSavesTheGatewayOverUdp() throws Exception {
        lanSession();
        PortUtils.API_URL = "http://127.0.0.1:8081";
        // The wizard takes its starting values from the MovieConfigVo extra; the three codes set
        // on region, longitude and latitude are what the first page resolves into the three-part
        // address asserted below.
        MovieConfigVo vo = new MovieConfigVo();
        vo.setSys_level_name("滨江花园");
        vo.setProject_port("8081");
        vo.setSocket_port("3002");
        vo.setGate_way("192.168.1.1");
        vo.setDns_server("114.114.114.114");
        vo.setRegion("330000");
        vo.setLongitude("330100");
        vo.setLatitude("330108");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MovieConfigActivity.class).putExtra("MovieConfigVo", vo);
        ActivityController<MovieConfigActivity> wizard = Robolectric.buildActivity(MovieConfigActivity.class, intent).setup();
        MovieConfigActivity config = wizard.get();
        ViewPager pager = config.findViewById(R.id.movie_pager);
        // Six pages; each is read through page, which finds a fragment by the tag its pager
        // adapter gave it, so a page must already exist when it is read.
        assertEquals(6, pager.getAdapter().getCount());
        // The wizard joins the socket under the session's login account, not the employee id, so
        // its own socket is picked out by that key.
        waitUntil("movie socket joined", () -> StandIns.socket().joinedIds().contains("13800000001"));
        WebSocket movieSocket = StandIns.socket().latest("13800000001");
        View info = page(config, 0);
        assertEquals("浙江省 杭州市 滨江区", ((EditText) info.findViewById(R.id.ed_project_address)).getText().toString());
        // getProDomainPort pushes the tunnel ports on the movie socket.
        click(info.findViewById(R.id.btn_get_yu));
        waitUntil("domain ports", () -> "13002".equals(text(info, R.id.ed_phone_port)));

        // The administrator: checkSameSegment found the cloud reachable, so remoteLogin then getEmployeeByTel.
        // That check's answer (on its own client, not OkGo's) shows nothing, and the OK tap reads it.
        Field remote = MovieConfigInfoFragment.class.getDeclaredField("isRemote");
        remote.setAccessible(true);
        // isRemote is private, so it is read by reflection from the first page's fragment; the OK
        // tap on the phone dialog depends on it, so the test waits until the background check has
        // set it to true.
        Object first = config.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.movie_pager + ":0");
        waitUntil("cloud checked", () -> {
            try {
                return remote.getBoolean(first);
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        });
        click(info.findViewById(R.id.ed_project_admin));
        Dialog phone = ShadowDialog.getLatestDialog();
        ((EditText) phone.findViewById(R.id.ed_phone)).setText("13800000001");
        click(phone.findViewById(R.id.tv_ip_project_ok));
        waitUntil("administrator", () -> "张伟".equals(text(info, R.id.ed_project_admin)));

        // Next on the info page moves the pager at once, so the current item is asserted without
        // waiting; the gateway search on page two fills its list later.
        click(info.findViewById(R.id.btn_next));
        assertEquals(1, pager.getCurrentItem());
        RecyclerView gateways = page(config, 1).findViewById(R.id.rl_gateway);
        waitUntil("gateway found", () -> count(gateways) == 1);
        View row = rowAt(gateways, 0);
        assertEquals("KGD-GW-01", text(row, R.id.tv_name).trim());
        assertEquals("192.168.1.200 A1:B2:C3:D4:E5:F6 版本号:105",
                text(row, R.id.ed_dives_ip) + " " + text(row, R.id.ed_mac_name) + " " + text(row, R.id.tv_version));
        // Next with no gateway chosen must refuse with a toast; only after the row is tapped does
        // next send the settings, which the gateway's configuration store then shows as info_set
        // with the remote URL.
        click(page(config, 1).findViewById(R.id.btn_next));
        waitForToast("请先选择网关设备");
        click(row);
        click(page(config, 1).findViewById(R.id.btn_next));
        waitUntil("next step", () -> pager.getCurrentItem() == 2);
        JsonObject g = StandIns.gatewayConfig().gateway("A1B2C3D4E5F6");
        assertTrue(g.get("info_set").getAsBoolean());
        assertEquals("127.0.0.1", g.get("remote_url").getAsString());
        waitUntil("video inputs", () -> count(page(config, 2).findViewById(R.id.recycler_input)) == 2);
        // Tearing the wizard down through pause, stop and destroy is what has to close the movie
        // socket.
        wizard.pause().stop().destroy();
        waitUntil("movie socket closed", movieSocket::isClosed);
        // The search, set-info and save each end their socket and thread once the answers are in.
        waitUntil("gateway sockets closed", () -> Thread.getAllStackTraces().values().stream().flatMap(Arrays::stream)
                .noneMatch(frame -> frame.getClassName().startsWith(GatewaySocketUtils.class.getName())));
    }

    /**
     * Room 31 belongs to project 1002 and every other room to 1001; only videoDeviceInputs under
     * re is read, and an index past its end throws from JsonArray.get.
     */
    private static JsonObject input(String room, int i) {
        String project = "31".equals(room) ? "1002" : "1001";
        return ClimateTest.gateway("Video/getVideoList/" + project + "/" + room + "/", null)
                .getAsJsonObject("re").getAsJsonArray("videoDeviceInputs").get(i).getAsJsonObject();
    }

    /**
     * findFragmentByTag returns null for a page the adapter has not created yet, and getView on
     * that null throws a NullPointerException.
     */
    private static View page(MovieConfigActivity config, int i) {
        return config.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.movie_pager + ":" + i).getView();
    }
}
