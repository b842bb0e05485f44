package com.obreno.kgd;

import static com.obreno.kgd.LightingTest.home;
import static com.obreno.kgd.LightingTest.list;
import static org.junit.Assert.assertEquals;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.obreno.kgd.curtain.AllCurtainActivity;
import com.obreno.kgd.curtain.CurtainActivity;
import com.obreno.kgd.home.CreateReNameActivity;

import net.grandcentrix.tray.AppPreferences;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Job 24 (and 23 for a curtain): the curtains of the room and of the project. */
public class CurtainTest extends AppTestBase {

    /**
     * Built directly rather than from a Home tile; callers run home first, and the room holds one
     * curtain.
     */
    private static CurtainActivity openRoomCurtains() {
        CurtainActivity curtains = Robolectric.buildActivity(CurtainActivity.class).setup().get();
        waitUntil("room curtains", () -> list(curtains, R.id.curtain_review).getAdapter().getItemCount() == 1);
        return curtains;
    }

    @Test
    public void opensAndClosesTheRoomsCurtain() {
        home();
        CurtainActivity curtains = openRoomCurtains();
        // The title shows the current room's name.
        assertEquals("一楼-客厅", ((TextView) curtains.findViewById(R.id.title_name)).getText().toString());
        RecyclerView list = list(curtains, R.id.curtain_review);
        click(row(list, R.id.curtain_item_tv, "客厅窗帘").findViewById(R.id.curtain_item_open));
        // Curtain 201 in room 11 reads 0 on the gateway once opened.
        waitUntil("curtain 201 open", () -> state("11", "201") == 0);
        // The button is fetched again on every check because the row may be rebound after the
        // change.
        waitUntil("open shown", () -> lit(row(list, R.id.curtain_item_tv, "客厅窗帘").findViewById(R.id.curtain_item_open)));
        click(row(list, R.id.curtain_item_tv, "客厅窗帘").findViewById(R.id.curtain_item_close));
        waitUntil("curtain 201 closed", () -> state("11", "201") == 1);
        waitUntil("closed shown", () -> lit(row(list, R.id.curtain_item_tv, "客厅窗帘").findViewById(R.id.curtain_item_close)));
    }

    @Test
    public void stopsAndRenamesACurtainOfTheProject() {
        home();
        // Opens the project-wide list through the room screen's right toolbar text.
        AllCurtainActivity all = LightingTest.next(openRoomCurtains(), AllCurtainActivity.class, R.id.ll_right_text);
        RecyclerView rooms = list(all, R.id.all_curtain_review);
        waitUntil("rooms", () -> rooms.getAdapter().getItemCount() == 2);
        // Reads the current name first so the rename can build on it.
        String name = ((TextView) bedroomCurtain(rooms).findViewById(R.id.curtain_title_item_tv)).getText().toString();
        click(bedroomCurtain(rooms).findViewById(R.id.curtain_title_item_stop));
        // Stop leaves curtain 202 of room 21 at state 2.
        waitUntil("curtain 202 stopped", () -> state("21", "202") == 2);
        waitUntil("stop shown", () -> lit(bedroomCurtain(rooms).findViewById(R.id.curtain_title_item_stop)));

        // The action long-presses the row, then taps the edit entry in the dialog that opens.
        CreateReNameActivity rename = LightingTest.next(all, CreateReNameActivity.class, () -> {
            bedroomCurtain(rooms).findViewById(R.id.rl_layout).performLongClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.tv_edit).performClick();
        });
        // The new name is the old one with 1 appended, so it differs from the name already shown.
        String renamed = name + "1";
        ((EditText) rename.findViewById(R.id.ed_song_sheet_name)).setText(renamed);
        click(rename.findViewById(R.id.tv_finish));
        waitUntil("new name shown", () -> renamed.equals(((TextView) bedroomCurtain(rooms).findViewById(R.id.curtain_title_item_tv)).getText().toString()));
    }

    /** The row is bound anew on each change, so it is looked up each time. */
    private static View bedroomCurtain(RecyclerView rooms) {
        // Takes the first curtain inside the row named 主卧; findViewByPosition gives null if that
        // child is not laid out.
        return ((RecyclerView) row(rooms, R.id.all_curtain_item_room_name, "主卧").findViewById(R.id.all_curtain_item_review))
                .getLayoutManager().findViewByPosition(0);
    }

    /** Up to 5.0.2 the project's curtains come from getDeviceByMasterId. */
    @Test
    public void olderGatewayListsCurtainsByProject() {
        home();
        // Version 5.0.2 is stored after home and before the list is built, so it is in place when
        // the screen starts.
        new AppPreferences(RuntimeEnvironment.getApplication()).put("version", "5.0.2");
        AllCurtainActivity all = Robolectric.buildActivity(AllCurtainActivity.class).setup().get();
        RecyclerView rooms = list(all, R.id.all_curtain_review);
        waitUntil("rooms", () -> rooms.getAdapter().getItemCount() == 2);
        // Called only for its check: row fails the test when no room named 客厅 is shown.
        row(rooms, R.id.all_curtain_item_room_name, "客厅");
    }

    private static boolean lit(ImageView button) {
        // True only when the filter equals a SRC_ATOP tint of #433BE7; PorterDuffColorFilter
        // compares both color and mode.
        return new PorterDuffColorFilter(Color.parseColor("#433BE7"), PorterDuff.Mode.SRC_ATOP).equals(button.getColorFilter());
    }

    private static int state(String room, String id) {
        // Lists the room's curtain controllers and returns the state of the one with the given
        // controller_id; an absent id fails with an AssertionError.
        for (JsonElement e : gateway("getDeviceByRoomId/" + room + "/CONTROLLER_CURTAIN/", null).getAsJsonArray("re")) {
            JsonObject c = e.getAsJsonObject();
            if (c.get("controller_id").getAsString().equals(id)) return c.get("controller_state").getAsInt();
        }
        throw new AssertionError("no curtain " + id);
    }
}
