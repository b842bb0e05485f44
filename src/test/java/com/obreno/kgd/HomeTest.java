/*
 * Exercises the Home dashboard under Robolectric and checks each action in the UI and in the
 * project store. Home loads its tiles and scenes asynchronously, so each test waits on row counts
 * before reading texts. Tests that change the shared project record (version, defence state)
 * restore it in finally blocks so later tests start from the 6.0.0, disarmed state. Small helpers
 * read the toolbar's views, the icon resource behind an ImageView, started intents and the alpha
 * of scene rows.
 */
package com.obreno.kgd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obreno.kgd.curtain.CurtainActivity;
import com.obreno.kgd.home.HomeActivity;
import com.obreno.kgd.home.HomeRoomListActivity;
import com.obreno.kgd.home.SceneListActivity;
import com.obreno.kgd.lighting.LampControlActivity;
import com.obreno.kgd.utils.Constant;
import com.obreno.kgd.view.CommonToolbar;

import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.grandcentrix.tray.AppPreferences;

import org.java_websocket.WebSocket;
import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StandIns;

/** Jobs 11-14: the Home dashboard, choosing the room, arming the house, executing a scene. */
public class HomeTest extends AppTestBase {

    @Test
    public void dashboardShowsTheRoomAndOpensItsTiles() throws Exception {
        HomeActivity home = openHome();
        RecyclerView menu = shown(home, R.id.home_menu_review);
        RecyclerView strip = home.findViewById(R.id.home_pattern_review);
        // Tiles and scenes arrive asynchronously; 5 tiles and 3 scenes mean both lists have
        // loaded.
        waitUntil("tiles and scenes", () -> count(menu) == 5 && count(strip) == 3);
        assertEquals("一楼-客厅", title(home).getText().toString());
        assertEquals(Arrays.asList("灯控", "窗帘", "音乐", "安全", "温感"), texts(menu, R.id.home_menu_item_tv));
        assertEquals(Arrays.asList("回家", "离家", "会客"), texts(strip, R.id.home_pattern_item_name));
        assertEquals(View.VISIBLE, home.findViewById(R.id.home_but_relayout).getVisibility());
        // The static SCENE_UPDATE flag must be set once Home is open.
        assertTrue(Constant.SCENE_UPDATE);
        waitUntil("defence state", () -> icon(shield(home)) == R.mipmap.home_security_off);
        // The listener is static, so its status is checked together with the socket server's
        // joined ids.
        waitUntil("socket joined", () -> HomeActivity.sWebListener.getWebSocketStatus()
                && StandIns.socket().joinedIds().contains("101"));

        click(rowAt(menu, 0));
        // Each started() call takes the next started intent, so each tap is checked on its own.
        assertEquals(LampControlActivity.class.getName(), started(home));
        click(rowAt(menu, 1));
        assertEquals(CurtainActivity.class.getName(), started(home));

        Thread.sleep(2100); // the app makes no new attempt within 2 s of the last one
        Collection<WebSocket> before = StandIns.socket().getConnections();
        // Closing the connections from the server side makes the app reconnect; the test waits for
        // the old ones to close so the reopen check cannot pass on a connection that is closing.
        for (WebSocket c : before) c.close();
        waitUntil("old sockets closed", () -> before.stream().allMatch(WebSocket::isClosed));
        waitUntil("socket reopened", () -> HomeActivity.sWebListener.getWebSocketStatus()
                && StandIns.socket().joinedIds().contains("101"));

        // A music push for room 11 carrying an error; the music bar must show the closed-channel
        // text.
        StandIns.socket().broadcast("{\"event_type\":\"push_music\",\"room_id\":\"11\",\"music_list\":{\"arg\":{\"errMsg\":\"not open!\"}}}");
        TextView song = home.findViewById(R.id.home_particulars_name);
        waitUntil("music bar", () -> "通道关闭".equals(song.getText().toString()));
    }

    @Test
    public void olderGatewaysTakeTheirOwnPaths() {
        for (String version : new String[]{"5.2.0", "5.0.1"}) {
            // The store's version is set before Home opens, and reset to 6.0.0 in finally even if
            // an assertion fails.
            StandIns.store().project("1001").addProperty("version", version);
            try {
                HomeActivity home = openHome();
                RecyclerView menu = shown(home, R.id.home_menu_review);
                RecyclerView strip = home.findViewById(R.id.home_pattern_review);
                waitUntil("tiles and scenes " + version, () -> count(menu) == 5 && count(strip) == 3);
                // On older paths, tiles and scenes are compared as sets, so their order is not
                // checked.
                assertEquals(new HashSet<>(Arrays.asList("灯控", "窗帘", "音乐", "安全", "温感")),
                        new HashSet<>(texts(menu, R.id.home_menu_item_tv)));
                assertEquals(new HashSet<>(Arrays.asList("回家", "离家", "会客")),
                        new HashSet<>(texts(strip, R.id.home_pattern_item_name)));
                // Home stores the gateway's version in preferences.
                assertEquals(version, new AppPreferences(home).getString("version", null));

                click(home.<CommonToolbar>findViewById(R.id.common_toolbar).getLlTitle());
                HomeRoomListActivity rooms = next(home, HomeRoomListActivity.class);
                RecyclerView list = shown(rooms, R.id.hrl_review);
                waitUntil("rooms " + version, () -> count(list) == 3);
                assertEquals(Arrays.asList("客厅", "餐厅", "厨房"), texts(list, R.id.dialog_list_item_tv));
            } finally {
                StandIns.store().project("1001").addProperty("version", "6.0.0");
            }
        }
    }

    @Test
    public void choosingAnotherFloorAndRoomReloadsHome() {
        HomeActivity home = openHome();
        RecyclerView strip = home.findViewById(R.id.home_pattern_review);
        RecyclerView menu = shown(home, R.id.home_menu_review);
        waitUntil("tiles and scenes", () -> count(menu) == 5 && count(strip) == 3);
        click(home.<CommonToolbar>findViewById(R.id.common_toolbar).getLlTitle());
        HomeRoomListActivity rooms = next(home, HomeRoomListActivity.class);
        RecyclerView list = shown(rooms, R.id.hrl_review);
        RecyclerView floors = shown(rooms, R.id.rl_floor);
        waitUntil("rooms", () -> count(list) == 3 && count(floors) == 2);
        assertEquals(Arrays.asList("一楼", "二楼"), texts(floors, R.id.hierarchy_list_layout_tv_name));

        // Tapping the second floor lists that floor's rooms at once.
        click(rowAt(floors, 1));
        assertEquals(Arrays.asList("主卧", "书房"), texts(list, R.id.dialog_list_item_tv));
        click(rowAt(list, 0));
        assertTrue(rooms.isFinishing());
        AppPreferences prefs = new AppPreferences(home);
        // Choosing a room stores its id and title, and the room list then finishes.
        assertEquals("21", prefs.getString("room_id", null));
        assertEquals("二楼-主卧", prefs.getString("globalTitle", null));

        // Home reloads for the new room: one scene and three tiles.
        waitUntil("the new room", () -> count(strip) == 1 && count(menu) == 3);
        assertEquals("二楼-主卧", title(home).getText().toString());
        assertEquals(Arrays.asList("睡眠"), texts(strip, R.id.home_pattern_item_name));
        assertEquals(Arrays.asList("灯控", "窗帘", "温感"), texts(menu, R.id.home_menu_item_tv));
        // The relayout button is hidden for this room.
        assertEquals(View.GONE, home.findViewById(R.id.home_but_relayout).getVisibility());
    }

    @Test
    public void aRoomWithoutTilesShowsTheEmptyLayout() {
        HomeActivity home = openHome();
        RecyclerView menu = shown(home, R.id.home_menu_review);
        waitUntil("tiles and scenes", () -> count(menu) == 5 && count(home.findViewById(R.id.home_pattern_review)) == 3);
        click(home.<CommonToolbar>findViewById(R.id.common_toolbar).getLlTitle());
        HomeRoomListActivity rooms = next(home, HomeRoomListActivity.class);
        RecyclerView list = shown(rooms, R.id.hrl_review);
        waitUntil("rooms", () -> count(list) == 3);
        // The room at index 1 has no tiles.
        click(rowAt(list, 1));
        idleNetwork();
        // The empty layout replaces the tile grid, which is left with no parent.
        assertNull("the empty layout stands in for the tiles", menu.getParent());
        assertEquals("一楼-餐厅", title(home).getText().toString());
        waitUntil("no scenes", () -> count(home.findViewById(R.id.home_pattern_review)) == 0);
    }

    @Test
    public void theShieldArmsAndDisarmsTheHouse() throws Exception {
        List<String> heard = new CopyOnWriteArrayList<>();
        // A second client joins as 999 to hear what the project pushes.
        WebSocketClient other = new WebSocketClient(new URI("ws://127.0.0.1:" + StandIns.SOCKET_PORT + "/socket")) {
            @Override
            public void onOpen(ServerHandshake h) {
                // The client joins as 999 as soon as the connection opens.
                send("JOIN-999");
            }

            @Override
            public void onMessage(String s) {
                heard.add(s);
            }

            @Override
            public void onClose(int code, String reason, boolean remote) {
            }

            @Override
            public void onError(Exception e) {
            }
        };
        assertTrue(other.connectBlocking());
        try {
            HomeActivity home = homeJoined();
            // Waits until 999 has joined, so the push after arming cannot be missed.
            waitUntil("socket joined", () -> StandIns.socket().joinedIds().contains("999"));
            idleNetwork();
            assertEquals(R.mipmap.home_security_off, icon(shield(home)));

            // The toolbar's second right button toggles arming: 7 is armed, 8 disarmed.
            click(home.<CommonToolbar>findViewById(R.id.common_toolbar).getLlRightTwo());
            waitForToast("布防成功");
            assertEquals("7", defence());
            assertEquals(R.mipmap.home_security, icon(shield(home)));
            waitUntil("socket message", () -> heard.contains(
                    "{\"project_id\":\"1001\",\"defence_state\":\"7\",\"push_type\":\"project_defence\"}"));

            click(home.<CommonToolbar>findViewById(R.id.common_toolbar).getLlRightTwo());
            waitForToast("取消布防");
            assertEquals("8", defence());
            assertEquals(R.mipmap.home_security_off, icon(shield(home)));
        } finally {
            other.closeBlocking();
            // Puts the house back to disarmed for later tests, even after a failure.
            StandIns.store().project("1001").addProperty("defence_state", "8");
        }
    }

    @Test
    public void scenesRunFromTheStripAndTheSceneList() {
        HomeActivity home = openHome();
        RecyclerView strip = home.findViewById(R.id.home_pattern_review);
        waitUntil("scenes", () -> count(strip) == 3);

        // Scene at index 1 is 302: the run scene's row turns fully opaque and the others drop to
        // 0.2.
        click(rowAt(strip, 1));
        waitForToast("操作指令成功");
        assertEquals("302", executed());
        assertEquals(Arrays.asList(0.2f, 1f, 0.2f), alphas(strip));

        click(home.findViewById(R.id.pattern));
        // Extras pass through a Parcel as when the system starts the screen; the screen is then
        // built by hand from that copy.
        Intent open = parcelled(home);
        assertEquals(SceneListActivity.class.getName(), open.getComponent().getClassName());
        SceneListActivity scenes = Robolectric.buildActivity(SceneListActivity.class, open).setup().get();
        RecyclerView list = scenes.findViewById(R.id.list_recycler_view);
        assertEquals(Arrays.asList("回家", "离家", "会客"), texts(list, R.id.home_pattern_item_name));
        // Clears the toast seen before, so the next wait needs a new one.
        ShadowToast.reset();
        click(rowAt(list, 2).findViewById(R.id.relativeLayout));
        waitForToast("操作指令成功");
        assertEquals("303", executed());
        assertEquals(Arrays.asList(0.2f, 0.2f, 1f), alphas(list));
        // Running a scene from the list also updates Home's strip.
        assertEquals(Arrays.asList(0.2f, 0.2f, 1f), alphas(strip));
    }

    private static String defence() {
        return StandIns.store().project("1001").get("defence_state").getAsString();
    }

    private static String executed() {
        return StandIns.store().project("1001").get("executed_scene_id").getAsString();
    }

    private static TextView title(HomeActivity home) {
        return home.<CommonToolbar>findViewById(R.id.common_toolbar).getTvTitle();
    }

    private static ImageView shield(HomeActivity home) {
        return home.<CommonToolbar>findViewById(R.id.common_toolbar).getImgRightTow();
    }

    private static int icon(ImageView v) {
        // 0 when no drawable is set, so a cleared icon matches neither shield icon.
        return v.getDrawable() == null ? 0 : shadowOf(v.getDrawable()).getCreatedFromResId();
    }

    private static String started(Activity from) {
        return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
    }

    /** The next started screen's intent as the system hands it over: its extras parcelled (copied). */
    private static Intent parcelled(Activity from) {
        Parcel p = Parcel.obtain();
        shadowOf(from).getNextStartedActivity().writeToParcel(p, 0);
        // Reading starts from the beginning of the parcel; recycle() returns the parcel to
        // Android's pool.
        p.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(p);
        p.recycle();
        return copy;
    }

    private static List<Float> alphas(RecyclerView list) {
        List<Float> out = new ArrayList<>();
        // One alpha per row, in row order.
        for (int i = 0; i < count(list); i++) out.add(rowAt(list, i).findViewById(R.id.home_pattern_item_bg).getAlpha());
        return out;
    }
}
