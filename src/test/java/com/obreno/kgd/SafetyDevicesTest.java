/*
 * Checks the smart socket and door/window sensor screens reached from the safety list, in both the
 * current-room tab and the all-rooms tab. Each test opens its screen through fromSafetyList and
 * finds rows by the name they display, through row. Switches are toggled only through press,
 * because the adapters act only on a pressed switch. Socket results are checked on screen and
 * through the gateway query in socketState, where controller_state 1 goes with an unchecked switch
 * and 0 with a checked one.
 */
package com.obreno.kgd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.obreno.kgd.safety.SafetyListActivity;
import com.obreno.kgd.safety.magneticDoor.MagneticDoorActivity;
import com.obreno.kgd.safety.wallPlug.WallPlugActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Jobs 26-27: from the safety list, the smart sockets and the door/window contact sensors, of this room and of all rooms. */
public class SafetyDevicesTest extends AppTestBase {

    @Test
    public void switchesASocketOfTheRoom() {
        // The current room lists two sockets, so the empty-data view stays hidden.
        WallPlugActivity plugs = fromSafetyList(WallPlugActivity.class, R.id.safety_wall_plug);
        RecyclerView list = plugs.findViewById(R.id.wall_plug_room_recycle_view);
        waitUntil("room sockets", () -> list.getAdapter().getItemCount() == 2);
        assertEquals(View.GONE, plugs.findViewById(R.id.wall_plug_room_null_data).getVisibility());
        // The TV socket starts on. One press sets controller 401 in room 11 to state 1, and after
        // that the switch shows unchecked.
        assertTrue(socketSwitch(list, "电视插座").isChecked());
        press(socketSwitch(list, "电视插座"));
        waitUntil("socket 401 off", () -> socketState("11", "401") == 1);
        waitUntil("shown off", () -> !socketSwitch(list, "电视插座").isChecked());
    }

    @Test
    public void switchesASocketInAllRooms() {
        WallPlugActivity plugs = fromSafetyList(WallPlugActivity.class, R.id.safety_wall_plug);
        RecyclerView rooms = allRooms(plugs, R.id.wall_plug_tab_layout, R.id.wall_plug_all_room_recycle_view);
        // Each all-rooms row holds a room name and a nested list of that room's sockets; the
        // bedroom's list is found by its name 主卧.
        RecyclerView bedroom = row(rooms, R.id.wall_plug_fu_room_name, "主卧").findViewById(R.id.wall_plug_fu_recycler_view);
        assertFalse(socketSwitch(bedroom, "床头插座").isChecked());
        press(socketSwitch(bedroom, "床头插座"));
        // Socket 403 in room 21 starts unchecked, and a press sets it to state 0.
        waitUntil("socket 403 on", () -> socketState("21", "403") == 0);
    }

    /** A socket with no gateway (no master_id) is not switched, in either tab: the message, and the list read again. */
    @Test
    public void socketOffTheGatewayIsNotSwitched() {
        WallPlugActivity plugs = fromSafetyList(WallPlugActivity.class, R.id.safety_wall_plug);
        RecyclerView list = plugs.findViewById(R.id.wall_plug_room_recycle_view);
        waitUntil("room sockets", () -> list.getAdapter().getItemCount() == 2);
        // The balcony socket has no master_id, so the press only raises 设备未连接到网关 and the switch
        // falls back to unchecked.
        press(socketSwitch(list, "阳台插座"));
        assertEquals("设备未连接到网关", toast());
        waitUntil("shown off again", () -> !socketSwitch(list, "阳台插座").isChecked());

        // Clears the toast so the second check cannot pass on the first message.
        ShadowToast.reset();
        RecyclerView rooms = allRooms(plugs, R.id.wall_plug_tab_layout, R.id.wall_plug_all_room_recycle_view);
        RecyclerView living = row(rooms, R.id.wall_plug_fu_room_name, "客厅").findViewById(R.id.wall_plug_fu_recycler_view);
        press(socketSwitch(living, "阳台插座"));
        assertEquals("设备未连接到网关", toast());
        // Socket 402 in room 11 keeps state 1, so the press in the all-rooms tab changed nothing
        // at the gateway.
        assertEquals(1, socketState("11", "402"));
    }

    @Test
    public void showsContactSensorsOfTheRoomAndOfAllRooms() {
        MagneticDoorActivity doors = fromSafetyList(MagneticDoorActivity.class, R.id.safety_magnetic_door);
        RecyclerView room = doors.findViewById(R.id.current_room_recycler_view);
        waitUntil("room sensors", () -> room.getAdapter().getItemCount() == 2);
        // Sensor rows show their state as 关 or 开; the entrance sensor reads 关 and the balcony
        // sensor 开.
        assertEquals("关", sensorState(room, "入户门磁"));
        assertEquals("开", sensorState(room, "阳台门磁"));
        RecyclerView rooms = allRooms(doors, R.id.magnetic_door_tab_layout, R.id.all_room_md_recycler_view);
        RecyclerView bedroom = row(rooms, R.id.all_md_room_fu_room_name, "主卧").findViewById(R.id.all_md_room_fu_recycler_view);
        assertEquals("关", sensorState(bedroom, "主卧窗磁"));
    }

    private static <T extends Activity> T fromSafetyList(Class<T> screen, int rowId) {
        // The intent is built from the context openHome returns. The method taps the given row and
        // returns the screen that tap started.
        SafetyListActivity safety = Robolectric.buildActivity(SafetyListActivity.class, new Intent(openHome(), SafetyListActivity.class)).setup().get();
        click(safety.findViewById(rowId));
        return next(safety, screen);
    }

    /** Taps the "所有房间" tab and waits for its two rooms. */
    private static RecyclerView allRooms(Activity screen, int tabsId, int listId) {
        click(tab(screen.findViewById(tabsId), "所有房间"));
        // Runs 20 of scheduled work so the tab switch takes effect, then polls for the two room
        // rows.
        advance(20);
        RecyclerView rooms = screen.findViewById(listId);
        waitUntil("all rooms", () -> rooms.getAdapter().getItemCount() == 2);
        return rooms;
    }

    /** The tab showing the title (the view around its text that takes the click). */
    private static View tab(View v, String title) {
        // Searches depth first, so the first match in child order wins.
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View t = tab(((ViewGroup) v).getChildAt(i), title);
                if (t != null) return t;
            }
        }
        // Only a TextView whose text equals the title exactly matches; any other view returns
        // null.
        if (!(v instanceof TextView) || !title.equals(((TextView) v).getText().toString())) return null;
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        // The loop above climbs from the text to the nearest ancestor with a click listener,
        // because that view, not the text, handles the tab click.
        return v;
    }

    private static Switch socketSwitch(RecyclerView list, String name) {
        return row(list, R.id.wall_plug_item_controller_name, name).findViewById(R.id.wall_plug_item_switch);
    }

    /** The user's press on a switch (the adapters ignore changes not pressed). */
    private static void press(Switch s) {
        // Marks the switch pressed before clicking it; advance(20) then lets the request the click
        // starts run.
        s.setPressed(true);
        s.performClick();
        advance(20);
    }

    private static int socketState(String room, String id) {
        // Asks the gateway for the room's SMART_SOCKET devices and scans the re array, comparing
        // controller ids as strings.
        for (JsonElement e : gateway("getDeviceByRoomId/" + room + "/SMART_SOCKET/", null).getAsJsonArray("re")) {
            if (e.getAsJsonObject().get("controller_id").getAsString().equals(id)) return e.getAsJsonObject().get("controller_state").getAsInt();
        }
        // A socket that is not listed fails the test instead of returning a state.
        throw new AssertionError("no socket " + id);
    }

    private static String sensorState(RecyclerView list, String name) {
        // Reads the state text from the row whose sensor name matches.
        return ((TextView) row(list, R.id.current_room_item_sensor_name, name).findViewById(R.id.current_room_item_sensor_state)).getText().toString();
    }
}
