package com.obreno.kgd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.obreno.kgd.safety.SafetyListActivity;
import com.obreno.kgd.safety.timing.EditTimingActivity;
import com.obreno.kgd.safety.timing.TimingListActivity;
import com.obreno.kgd.utils.UtilsDate;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 45: the timed schedules of the safety list, switched on and off, and edited. */
public class SchedulesTest extends AppTestBase {
    /**
     * Row text id used by row() to find a schedule's row by its name.
     */
    private static final int NAME = R.id.timing_list_item_schedule_name;

    private static TimingListActivity openSchedules() {
        SafetyListActivity safety = DoorLocksTest.openSafety();
        click(safety.findViewById(R.id.safety_timing_list));
        TimingListActivity list = next(safety, TimingListActivity.class);
        // Three seeded schedules must be in the list before a test reads rows.
        waitUntil("schedules", () -> ((RecyclerView) list.findViewById(R.id.timing_list_review)).getAdapter().getItemCount() == 3);
        return list;
    }

    private static JsonObject schedule(String id) {
        // Asks the gateway on every call, so the check inside waitUntil sees updates as they land.
        for (JsonElement e : gateway("getScheduleList/1001/", null).getAsJsonArray("re")) {
            if (e.getAsJsonObject().get("schedule_id").getAsString().equals(id)) return e.getAsJsonObject();
        }
        throw new AssertionError("no schedule " + id);
    }

    private static Switch toggle(RecyclerView list, String name) {
        return row(list, NAME, name).findViewById(R.id.timing_list_item_execute_state);
    }

    @Test
    public void switchesSchedulesOffAndOn() {
        RecyclerView list = openSchedules().findViewById(R.id.timing_list_review);
        View morning = row(list, NAME, "早上开窗帘");
        assertEquals("7:30", ((TextView) morning.findViewById(R.id.timing_list_item_execution_time)).getText().toString());
        assertEquals(UtilsDate.stampToDate(schedule("801").get("start_date").getAsLong()),
                ((TextView) morning.findViewById(R.id.timing_list_item_start_date)).getText().toString());
        assertTrue(toggle(list, "早上开窗帘").isChecked());
        assertFalse(toggle(list, "晚上布防").isChecked());

        // 801 starts checked, so a press turns it off and stores "1".
        press(toggle(list, "早上开窗帘"));
        waitUntil("801 off", () -> "1".equals(schedule("801").get("execute_state").getAsString()));
        // The toast is cleared so that waitForToast below waits for the second toggle's toast, not
        // the first's.
        ShadowToast.reset();
        press(toggle(list, "晚上布防"));
        waitForToast("修改成功");
        assertEquals("0", schedule("802").get("execute_state").getAsString());
        // Lets the list refresh before the switch states are read again.
        idleNetwork();
        assertFalse(toggle(list, "早上开窗帘").isChecked());
        assertTrue(toggle(list, "晚上布防").isChecked());
        // Pressing each switch again brings both back to their seeded states.
        press(toggle(list, "早上开窗帘"));
        waitUntil("801 on", () -> "0".equals(schedule("801").get("execute_state").getAsString()));
        press(toggle(list, "晚上布防"));
        waitUntil("802 off", () -> "1".equals(schedule("802").get("execute_state").getAsString()));
    }

    @Test
    public void editsDateTimeAndRepeat() {
        TimingListActivity list = openSchedules();
        click(row(list.findViewById(R.id.timing_list_review), NAME, "月初浇花"));
        EditTimingActivity edit = next(list, EditTimingActivity.class);
        assertEquals(UtilsDate.stampToDate(schedule("803").get("start_date").getAsLong()), text(edit, R.id.edit_timing_tv_date));
        assertEquals("8:00", text(edit, R.id.edit_timing_tv_time));
        assertEquals("月", text(edit, R.id.edit_timing_tv_cycle));

        click(edit.findViewById(R.id.edit_timing_relayout_date));
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so month index 0 shows as 1 in the label below.
        date.updateDate(2026, 0, 5);
        click(date.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("2026-1-5", text(edit, R.id.edit_timing_tv_date));
        click(edit.findViewById(R.id.edit_timing_relayout_time));
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(9, 5);
        click(time.getButton(DialogInterface.BUTTON_POSITIVE));
        // The time label does not pad with zeros, so 9 and 5 show as "9:5".
        assertEquals("9:5", text(edit, R.id.edit_timing_tv_time));
        click(edit.findViewById(R.id.edit_timing_relayout_cycle));
        Dialog cycle = ShadowDialog.getLatestDialog();
        cycle.findViewById(R.id.tv_zhouqi).performClick();
        // Picking the week entry closes the cycle dialog and sets the label in one step.
        assertFalse(cycle.isShowing());
        assertEquals("星期", text(edit, R.id.edit_timing_tv_cycle));

        ShadowToast.reset();
        // The toast is cleared first so that the wait below matches the save's own toast.
        click(edit.findViewById(R.id.edit_timing_save));
        waitForToast("修改成功");
        JsonObject s = schedule("803");
        assertEquals("9:5", s.get("execution_time").getAsString());
        assertEquals("week", s.get("repeat_type").getAsString());
        // stampToDate pads month and day, unlike the date label on the screen.
        assertEquals("2026-01-05", UtilsDate.stampToDate(s.get("start_date").getAsLong()));
    }

    /** The user's press on a switch (the adapter ignores changes not pressed). */
    private static void press(Switch s) {
        // The switch is pressed only around the click, so the list takes it as the user's tap.
        // advance(20) then lets the resulting work run before the caller checks.
        s.setPressed(true);
        s.performClick();
        s.setPressed(false);
        advance(20);
    }
}
