package com.obreno.kgd;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.obreno.kgd.home.HomeActivity;
import com.obreno.kgd.startup.StartupActivity;
import com.obreno.kgd.view.CommonToolbar;
import com.obreno.kgd.wengan.AirConditionerActivity;
import com.obreno.kgd.wengan.AirConditionerDetailActivity;
import com.obreno.kgd.wengan.AllAirConditionerActivity;

import java.lang.reflect.Field;

import org.junit.Test;
import org.robolectric.Robolectric;

import net.grandcentrix.tray.AppPreferences;

import stubs.server.Http;
import stubs.server.StandIns;

/** Job 25: the room's climate devices with the air-quality panel, all rooms, and the detail of each nest type. */
public class ClimateTest extends AppTestBase {

    @Test
    public void roomDevicesAirPanelAndModeChangeShownLive() {
        // The sensor reports its CO2 with a decimal part.
        Http.Route nests = StandIns.gateway().route("getNestList");
        // Wraps the saved route: the original handler builds the reply, then each device entry
        // that carries co2 gets the string 650.5, so the screen is fed a decimal reading.
        StandIns.gateway().on("getNestList", r -> {
            JsonObject o = nests.handle(r);
            for (JsonElement d : o.getAsJsonArray("re")) {
                if (d.getAsJsonObject().has("co2")) d.getAsJsonObject().addProperty("co2", "650.5");
            }
            return o;
        });
        AirConditionerActivity room;
        RecyclerView grid;
        try {
            room = climate(homeJoined());
            grid = room.findViewById(R.id.air_conditioner_recycler_view);
            waitUntil("room devices", () -> grid.getAdapter().getItemCount() == 2);
        } finally {
            // Restores the original route even when the wait fails, so later nest-list requests
            // get the unpatched reply.
            StandIns.gateway().on("getNestList", nests);
        }
        // With a sensor in the room the humidity line is visible; in the second test, with no
        // sensor, it is GONE.
        assertEquals(View.VISIBLE, room.findViewById(R.id.shi_du_tv).getVisibility());
        assertEquals("48%", text(room, R.id.shi_du_tv));
        assertEquals("25.5℃", text(room, R.id.wen_du_tv));
        // The patched reading is shown exactly as the string it was sent as.
        assertEquals("650.5", text(room, R.id.air_conditioner_text_co2_number));
        assertEquals("优", text(room, R.id.air_conditioner_text_pm_explain));
        // Rows are found by device name; the state line holds the device's current mode label.
        View ac = row(grid, R.id.ac_item_nest_name_tv, "客厅空调");
        assertEquals("制冷", ((TextView) ac.findViewById(R.id.ac_item_nest_name_state)).getText().toString());

        click(ac);
        AirConditionerDetailActivity detail = next(room, AirConditionerDetailActivity.class);
        // The toolbar title becomes the device name only after the detail has read the device, so
        // this wait puts the reads below after that load.
        waitUntil("detail", () -> "客厅空调".equals(((CommonToolbar) detail.findViewById(R.id.common_toolbar)).getTvTitle().getText().toString()));
        assertEquals("当前温度：27°C", text(detail, R.id.air_conditioner_detail_tv_temperature));
        assertEquals("当前湿度：55%", text(detail, R.id.air_conditioner_detail_tv_humidity));
        // The picker stores degrees minus 16: a 24-degree setpoint is value 8.
        assertEquals(24 - 16, ((NumberPicker) detail.findViewById(R.id.air_conditioner_detail_number)).getValue());
        RecyclerView modes = detail.findViewById(R.id.air_conditioner_detail_bnt_recycler_review);
        click(row(modes, R.id.air_conditioner_mode_item_tv, "制热"));
        // Tapping a mode sends the control; the test waits until the gateway's IRACC record for
        // 501 at 1-01 reports heat.
        waitUntil("IRACC in heat", () -> nest("Iracc/getIraccInfo/501/1-01/IRACC/").get("hvac_mode").getAsString().equals("heat"));
        RecyclerView fans = detail.findViewById(R.id.air_conditioner_detail_img_wind_state_recycler_review);
        click(row(fans, R.id.air_conditioner_fen_item_tv, "高速"));
        // The chosen fan level is checked through the record's fan_timer_active field.
        waitUntil("fan high", () -> nest("Iracc/getIraccInfo/501/1-01/IRACC/").get("fan_timer_active").getAsString().equals("high"));
        // control_environment reaches the room list still open behind the detail.
        waitUntil("list shows heat", () -> "制热".equals(((TextView) row(grid, R.id.ac_item_nest_name_tv, "客厅空调")
                .findViewById(R.id.ac_item_nest_name_state)).getText().toString()));
    }

    /** A room without an environment sensor hides the panel; all rooms (grouped by the rooms the login saved) → a NEST device: syncData, then controlNest. */
    @Test
    public void allRoomsOpensNestDetailAndSetsTemperature() {
        // Seeds the preferences a login would leave before startup reads them: the project's rooms
        // wrapped as a code-1 reply, the current room 21 and its title.
        AppPreferences prefs = lanSession();
        prefs.put("roomIdData", new Gson().toJson(Http.reply(1, "查询成功",
                StandIns.store().rooms(StandIns.store().project("1001")))));
        prefs.put("room_id", "21");
        prefs.put("globalTitle", "二楼-主卧");
        StartupActivity start = Robolectric.buildActivity(StartupActivity.class).setup().get();
        // Moves the test clock on before Home is expected from the startup screen.
        advance(1000);
        AirConditionerActivity room = climate(next(start, HomeActivity.class));
        waitUntil("bedroom devices", () -> ((RecyclerView) room.findViewById(R.id.air_conditioner_recycler_view)).getAdapter().getItemCount() == 1);
        // Room 21 has no environment sensor, so the humidity line is hidden.
        assertEquals(View.GONE, room.findViewById(R.id.shi_du_tv).getVisibility());
        // The toolbar's right text leads to the all-rooms list.
        click(((CommonToolbar) room.findViewById(R.id.common_toolbar)).getLlRightText());
        AllAirConditionerActivity all = next(room, AllAirConditionerActivity.class);
        RecyclerView rooms = all.findViewById(R.id.all_air_conditioner_recycler_view);
        waitUntil("rooms", () -> rooms.getAdapter().getItemCount() == 3);
        // Each room row nests its own device list; this takes the one inside the row named 二楼书房.
        RecyclerView study = row(rooms, R.id.all_air_conditioner_item_room_name, "二楼书房").findViewById(R.id.all_air_conditioner_item_list_recycle_view);
        click(row(study, R.id.ac_item_nest_name_tv, "书房温控"));
        AirConditionerDetailActivity detail = next(all, AirConditionerDetailActivity.class);
        NumberPicker picker = detail.findViewById(R.id.air_conditioner_detail_number);
        // The detail syncs the device first; 21 degrees shows as value 5.
        waitUntil("NEST synced", () -> picker.getValue() == 21 - 16);
        // setValue alone does not notify the picker's scroll listener, so scrollStopped delivers
        // the idle state the app acts on; 23 degrees is value 7.
        picker.setValue(23 - 16);
        scrollStopped(picker);
        // The gateway's sync for nest 503 must then report the new target of 23.
        waitUntil("NEST at 23", () -> gateway("syncData", "nest_id=503").getAsJsonObject("re").get("target_temperature_c").getAsString().equals("23"));
    }

    /** Floor heating reads getFhtInfo and is switched through controlFh ("on"/"off"). */
    @Test
    public void floorHeatingSwitchesOnThroughControlFh() {
        openHome();
        // Opens the detail directly, without Home's tile, for floor-heating device 502 at
        // sub-address 2-01.
        Intent i = new Intent().putExtra("nest_id", "502").putExtra("sub_address", "2-01").putExtra("nest_type", "floor_heating");
        AirConditionerDetailActivity detail = Robolectric.buildActivity(AirConditionerDetailActivity.class, i).setup().get();
        Switch power = detail.findViewById(R.id.air_conditioner_detail_switch);
        waitUntil("floor heating read", () -> "客厅地暖".equals(((CommonToolbar) detail.findViewById(R.id.common_toolbar)).getTvTitle().getText().toString()));
        // The device starts switched off, with the temperature number hidden and the picker at 22
        // degrees, value 6.
        assertEquals(false, power.isChecked());
        assertEquals(View.GONE, detail.findViewById(R.id.tv_detail_number).getVisibility());
        assertEquals(22 - 16, ((NumberPicker) detail.findViewById(R.id.air_conditioner_detail_number)).getValue());
        // The switch is marked pressed before the click, as during a real touch.
        power.setPressed(true);
        power.performClick();
        // Switching on makes the temperature number visible; the gateway's thermostat record for
        // 502 then reads on.
        waitUntil("temperature shown", () -> detail.findViewById(R.id.tv_detail_number).getVisibility() == View.VISIBLE);
        assertEquals("on", nest("FhThermostat/getFhtInfo/502/1001/").get("hvac_mode").getAsString());
    }

    /** Home's 温感 tile. */
    static AirConditionerActivity climate(HomeActivity home) {
        return openTile(home, "温感", AirConditionerActivity.class);
    }

    /** The picker's user scroll comes to rest (NumberPicker's own listener, as a fling ends). */
    private static void scrollStopped(NumberPicker picker) {
        try {
            // Reads NumberPicker's private listener field by reflection, as it has no public
            // getter; the app must have set a listener before this is called.
            Field f = NumberPicker.class.getDeclaredField("mOnScrollListener");
            f.setAccessible(true);
            ((NumberPicker.OnScrollListener) f.get(picker)).onScrollStateChange(picker, NumberPicker.OnScrollListener.SCROLL_STATE_IDLE);
        } catch (ReflectiveOperationException e) {
            // Any reflection failure fails the test rather than being swallowed.
            throw new AssertionError(e);
        }
    }

    private static JsonObject nest(String path) {
        JsonObject o = gateway(path, null);
        // Returns the reply's re object when code is 1, and null for any other code.
        return o.get("code").getAsInt() == 1 ? o.getAsJsonObject("re") : null;
    }

}
