/*
 * Drives the lighting screens under Robolectric against the gateway served by StandIns, and checks
 * each action both on screen and in the gateway's light records. Each test first calls home(),
 * which opens Home and waits until HomeActivity's private webSocKetUtil field is set. It then
 * builds LampControlActivity or AllLampControlActivity directly, or reaches a screen by clicking
 * through next(). Gateway state is read back with light(), which asks the getLightByRoomId route
 * for a room and picks one entry by control_sub_id. Tests that change the stored version or
 * PortUtils.API_URL do so after Home is open and before the screen under test is built.
 */
package com.obreno.kgd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.obreno.kgd.home.CreateReNameActivity;
import com.obreno.kgd.home.HomeActivity;
import com.obreno.kgd.lighting.AllLampControlActivity;
import com.obreno.kgd.lighting.LampControlActivity;
import com.obreno.kgd.utils.PortUtils;
import com.obreno.kgd.view.IndicatorSeekBar;

import net.grandcentrix.tray.AppPreferences;

import java.lang.reflect.Field;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubs.server.StandIns;

/** Jobs 21-23: the lights of the room and of the project, and renaming a light. */
public class LightingTest extends AppTestBase {

    /** Home with the gateway's version read and its socket started; the screens are then opened as its tiles do. */
    static HomeActivity home() {
        HomeActivity home = openHome();
        // The socket field is private and has no getter, so it is read by reflection. A missing
        // field or an access error becomes an AssertionError, so the test fails instead of
        // carrying on.
        waitUntil("home socket", () -> {
            try {
                Field f = HomeActivity.class.getDeclaredField("webSocKetUtil");
                f.setAccessible(true);
                return f.get(home) != null;
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        });
        return home;
    }

    private static LampControlActivity openRoomLights() {
        // setup() runs the screen through create, start and resume. Waiting for three rows lets
        // the name lookups in the tests find their rows.
        LampControlActivity lamps = Robolectric.buildActivity(LampControlActivity.class).setup().get();
        waitUntil("room lights", () -> list(lamps, R.id.lc_review).getAdapter().getItemCount() == 3);
        return lamps;
    }

    @Test
    public void switchesALightOfTheRoom() {
        home();
        LampControlActivity lamps = openRoomLights();
        RecyclerView list = list(lamps, R.id.lc_review);
        assertEquals("主灯", ((TextView) row(list, R.id.lc_item_tv, "主灯").findViewById(R.id.lc_item_tv)).getText().toString());
        Switch main = row(list, R.id.lc_item_tv, "主灯").findViewById(R.id.lc_item_switch);
        // The target state is the opposite of the switch's current one, so the test holds
        // whichever state the gateway data starts in.
        boolean on = !main.isChecked();
        click(main);
        advance(100);
        // In the gateway record control_sub_state "0" means on and "1" means off. Switching on
        // also sets intensity to 100, and switching off sets it to 0.
        waitUntil("light 101 switched", () -> light("11", "101").get("control_sub_state").getAsString().equals(on ? "0" : "1"));
        assertEquals(on ? 100 : 0, light("11", "101").get("intensity").getAsInt());
        // The switch is found again by name inside the poll, so the check reads whichever view
        // holds that row once the list has refreshed.
        waitUntil("switch shown", () -> ((Switch) row(list, R.id.lc_item_tv, "主灯").findViewById(R.id.lc_item_switch)).isChecked() == on);
    }

    @Test
    public void dimsALightAndColoursALightGroup() {
        home();
        LampControlActivity lamps = openRoomLights();
        RecyclerView list = list(lamps, R.id.lc_review);
        IndicatorSeekBar dimmer = row(list, R.id.lc_item_tv, "筒灯").findViewById(R.id.lc_item_sb);
        // release sets 30 and fires the stop-tracking callback, as a lifted finger would. The
        // gateway then holds intensity 30 with control_sub_state "0", which means on.
        release(dimmer, 30);
        waitUntil("light 102 dimmed", () -> light("11", "102").get("intensity").getAsInt() == 30);
        assertEquals("0", light("11", "102").get("control_sub_state").getAsString());
        ImageView bulb = lamps.findViewById(R.id.lc_light);
        // At intensity 30 the room's bulb image comes from the resource lc_light3; the drawable's
        // shadow reports the resource id it was made from.
        assertEquals(R.mipmap.lc_light3, shadowOf(bulb.getBackground()).getCreatedFromResId());

        // x_se on the 灯带 row opens the colour PopupWindow. tv_7 in it sets group 106 to red,
        // stored as r_channel 255, b_channel 0 and control_state "red".
        click(row(list, R.id.lc_item_tv, "灯带").findViewById(R.id.x_se));
        PopupWindow colours = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        click(colours.getContentView().findViewById(R.id.tv_7));
        waitUntil("group 106 red", () -> light("11", "106").get("r_channel").getAsInt() == 255);
        JsonObject group = light("11", "106");
        assertEquals(0, group.get("b_channel").getAsInt());
        assertEquals("red", group.get("control_state").getAsString());
        // The row's red bar follows the group to 255, and its label is then drawn in white.
        waitUntil("red bar", () -> ((SeekBar) row(list, R.id.lc_item_tv, "灯带").findViewById(R.id.seek_bar_view_r)).getProgress() == 255);
        assertEquals(Color.WHITE, ((TextView) row(list, R.id.lc_item_tv, "灯带").findViewById(R.id.lc_item_tv)).getCurrentTextColor());

        click(row(list, R.id.lc_item_tv, "灯带").findViewById(R.id.lc_item_switch));
        advance(100);
        // Turning the group off keeps its colour: control_sub_state becomes "1" while r_channel
        // stays at 255.
        waitUntil("group 106 off", () -> light("11", "106").get("control_sub_state").getAsString().equals("1"));
        assertEquals(255, light("11", "106").get("r_channel").getAsInt());
    }

    /** Another client controls the lights: the gateway's control_light / control_light_group events reach the screen. */
    @Test
    public void showsControlFromElsewhere() {
        home();
        // The test waits until the gateway's socket has joined id 101, so the controlDevice calls
        // below are pushed to this client.
        waitUntil("socket joined", () -> StandIns.socket().joinedIds().contains("101"));
        LampControlActivity lamps = openRoomLights();
        RecyclerView list = list(lamps, R.id.lc_review);
        // The controlDevice route is called directly, as another client would call it. Lightness
        // 80 on light 102 must move that row's dimmer to 80.
        gateway("controlDevice/", "controller_id=102&control_type=0&lightness=80");
        waitUntil("dimmer at 80", () -> ((SeekBar) row(list, R.id.lc_item_tv, "筒灯").findViewById(R.id.lc_item_sb)).getProgress() == 80);
        // A colour control on group 106 with g_channel 200 must move the row's green bar to 200.
        gateway("controlDevice/", "controller_id=106&control_type=green&control_sub_state=0&r_channel=0&g_channel=200&b_channel=0&w_channel=0");
        waitUntil("green bar", () -> ((SeekBar) row(list, R.id.lc_item_tv, "灯带").findViewById(R.id.seek_bar_view_g)).getProgress() == 200);
    }

    @Test
    public void switchesLightsOfTheWholeProject() {
        home();
        // ll_right_text in the room screen's header opens the project-wide screen, and next
        // returns the activity that click starts.
        AllLampControlActivity all = next(openRoomLights(), AllLampControlActivity.class, R.id.ll_right_text);
        RecyclerView rooms = list(all, R.id.all_lamp_control_review);
        waitUntil("rooms", () -> rooms.getAdapter().getItemCount() == 3);
        // Each room row holds its own nested list of lights, so the pendant is found inside the 餐厅
        // row's list. The gateway keeps that light under room 12.
        RecyclerView dining = row(rooms, R.id.all_lamp_control_outside_list_item_tv, "餐厅")
                .findViewById(R.id.all_lamp_control_outside_list_item_recycle_view);
        Switch pendant = row(dining, R.id.lc_item_tv, "吊灯").findViewById(R.id.lc_item_switch);
        boolean on = !pendant.isChecked();
        click(pendant);
        waitUntil("light 103 switched", () -> light("12", "103").get("control_sub_state").getAsString().equals(on ? "0" : "1"));
    }

    /** Up to 5.0.2 the project's lights come from getLightByProjectId. */
    @Test
    public void olderGatewayListsLightsByProject() {
        home();
        // The version is written after Home has stored its own, so the project screen built next
        // reads 5.0.2.
        new AppPreferences(RuntimeEnvironment.getApplication()).put("version", "5.0.2");
        AllLampControlActivity all = Robolectric.buildActivity(AllLampControlActivity.class).setup().get();
        RecyclerView rooms = list(all, R.id.all_lamp_control_review);
        waitUntil("rooms", () -> rooms.getAdapter().getItemCount() == 3);
        // Finding the 主卧 row is the check that the older listing filled in the rooms.
        row(rooms, R.id.all_lamp_control_outside_list_item_tv, "主卧");
    }

    @Test
    public void renamesALightByLongPress() {
        home();
        AllLampControlActivity all = Robolectric.buildActivity(AllLampControlActivity.class).setup().get();
        RecyclerView rooms = list(all, R.id.all_lamp_control_review);
        waitUntil("rooms", () -> rooms.getAdapter().getItemCount() == 3);
        RecyclerView bedroom = row(rooms, R.id.all_lamp_control_outside_list_item_tv, "主卧")
                .findViewById(R.id.all_lamp_control_outside_list_item_recycle_view);
        // The first light's name is read before renaming, so the prefilled field and the name
        // shown afterwards can be compared with it.
        String name = ((TextView) bedroom.getLayoutManager().findViewByPosition(0).findViewById(R.id.lc_item_tv)).getText().toString();
        CreateReNameActivity rename = next(all, CreateReNameActivity.class, () -> {
            // The long press opens a dialog, and its tv_edit item starts CreateReNameActivity.
            // next runs both steps and returns that screen.
            bedroom.getLayoutManager().findViewByPosition(0).findViewById(R.id.lc_item_relayout).performLongClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.tv_edit).performClick();
        });
        EditText field = rename.findViewById(R.id.ed_song_sheet_name);
        assertEquals(name, field.getText().toString());
        // An empty name is refused with a toast, and the screen stays open for the second try.
        field.setText("");
        click(rename.findViewById(R.id.tv_finish));
        assertEquals("请输入要修改的名称", toast());
        // Appending "1" gives a name that must differ from the old one, so a list that never
        // refreshed would fail the last wait.
        String renamed = name + "1";
        field.setText(renamed);
        click(rename.findViewById(R.id.tv_finish));
        waitUntil("renamed", rename::isFinishing);
        // The 主卧 row is looked up again from rooms, because the outer list may rebind its rows
        // after the rename. The bedroom list must still hold exactly one light.
        waitUntil("new name shown", () -> bedroom.getAdapter().getItemCount() == 1 && renamed.equals(((TextView) ((RecyclerView) row(rooms,
                R.id.all_lamp_control_outside_list_item_tv, "主卧").findViewById(R.id.all_lamp_control_outside_list_item_recycle_view))
                .getLayoutManager().findViewByPosition(0).findViewById(R.id.lc_item_tv)).getText().toString()));
    }

    /** Before 6.0.0 a long press offers no renaming. */
    @Test
    public void olderGatewayOffersNoRenaming() {
        home();
        new AppPreferences(RuntimeEnvironment.getApplication()).put("version", "5.3.1");
        LampControlActivity lamps = openRoomLights();
        // Earlier dialogs are cleared so that getLatestDialog can only report one raised by this
        // long press. null then shows that none appeared.
        ShadowDialog.reset();
        row(list(lamps, R.id.lc_review), R.id.lc_item_tv, "主灯").performLongClick();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void saysWhenTheGatewayIsUnreachable() {
        home();
        PortUtils.API_URL = "http://127.0.0.1:9";
        try {
            Robolectric.buildActivity(LampControlActivity.class).setup();
            waitForToast("网络连接失败，请连接网络！");
        } finally {
            PortUtils.API_URL = "http://127.0.0.1:" + StandIns.GATEWAY_PORT;
        }
    }

    private static JsonObject light(String room, String id) {
        // The room's whole light list is fetched on every call, so each poll sees current gateway
        // state. Ids are compared as strings.
        for (com.google.gson.JsonElement e : gateway("getLightByRoomId/" + room + "/", null).getAsJsonArray("re")) {
            if (e.getAsJsonObject().get("control_sub_id").getAsString().equals(id)) return e.getAsJsonObject();
        }
        // An id that is missing from the room fails the test at once, instead of returning null to
        // the caller.
        throw new AssertionError("no light " + id);
    }

    static void release(SeekBar bar, int progress) {
        // setProgress alone does not call onStopTrackingTouch, so the listener registered on the
        // bar is taken from its shadow and called directly.
        bar.setProgress(progress);
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        advance(100);
    }

    static RecyclerView list(android.app.Activity screen, int id) {
        return screen.findViewById(id);
    }

    static <T extends Activity> T next(Activity from, Class<T> screen, int viewId) {
        // Clicks viewId on the from screen and returns the screen that the click starts.
        return next(from, screen, () -> click(from.findViewById(viewId)));
    }

    /** Acts, then brings up the screen it starts (screens started before, e.g. Home's permission request, are dropped). */
    static <T extends Activity> T next(Activity from, Class<T> screen, Runnable action) {
        // Each getNextStartedActivity call removes one queued intent. The loop empties the queue
        // so that the screen returned is the one the action starts.
        while (shadowOf(from).getNextStartedActivity() != null) {
            continue;
        }
        action.run();
        // Time moves on 20 ms before the started screen is taken from the queue.
        advance(20);
        return next(from, screen);
    }

}
