package com.obreno.kgd;

import static com.obreno.kgd.ScenesTest.project;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.obreno.kgd.bean.HomePatternBean;
import com.obreno.kgd.home.IfTimeActivity;
import com.obreno.kgd.home.LampAdjustProgramActivity;
import com.obreno.kgd.home.LampControllerProgramActivity;
import com.obreno.kgd.home.LampGroupAndControllerProgramActivity;
import com.obreno.kgd.home.LampPlainProgramActivity;
import com.obreno.kgd.home.LampProgramActivity;
import com.obreno.kgd.home.MusicPartyRoomActivity;
import com.obreno.kgd.home.MusicProgramActivity;
import com.obreno.kgd.home.SceneListActivity;
import com.obreno.kgd.setting.AllSceneRoomActivity;
import com.obreno.kgd.setting.DelayedSceneActivity;
import com.obreno.kgd.setting.GetRgbwActivity;
import com.obreno.kgd.setting.MutexSceneActivity;
import com.obreno.kgd.setting.SceneDeviceConfigActivity;
import com.obreno.kgd.setting.TestSceneProgramActivity;
import com.obreno.kgd.test.TestActivity;
import com.obreno.kgd.view.CommonToolbar;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import stubs.server.Http;
import stubs.server.StandIns;

/** Jobs 19-20: programming a scene (command tree, device picking, program screens, saving) and its exclusions. */
public class SceneProgramTest extends AppTestBase {
    /**
     * Deep copy of project 1001, taken before each test; only its three scene keys are read back.
     */
    private JsonObject saved;

    @Before
    public void keepScenes() {
        // deepCopy is needed because the app edits the live project object while a test runs; a
        // plain reference would already hold those edits at restore time.
        saved = project().deepCopy();
    }

    @After
    public void restoreScenes() {
        // Only these three keys are replaced, so any other key a test changes stays changed for
        // the next test.
        for (String k : new String[]{"scenes", "scene_commands", "scene_mutex"}) project().add(k, saved.get(k));
    }

    /**
     * Follows the whole path: edit the first scene, add a top-level lamp command, add a delay
     * under the first node, save, and read the saved tree back.
     */
    @Test
    public void programmingAddsALampAndADelayAndSavesTheTree() {
        SceneListActivity scenes = ScenesTest.openScenes();
        ScenesTest.popup(scenes, 0).findViewById(R.id.tv_edit).performClick();
        TestSceneProgramActivity program = next(scenes, TestSceneProgramActivity.class);
        RecyclerView tree = program.findViewById(R.id.re_scene_view);
        // The tree loads asynchronously; the seeded scene has two top-level commands, and the
        // first has one delay child.
        waitUntil("commands", () -> count(tree) == 2);
        assertEquals("回家编程", program.<CommonToolbar>findViewById(R.id.common_toolbar).getTvTitle().getText().toString());
        assertEquals(Arrays.asList("客厅->主灯->如果-开", "客厅->筒灯->设备开->自动关闭时间0"), texts(tree, R.id.text));
        assertEquals(Arrays.asList("延时5秒"), texts(rowAt(tree, 0).findViewById(R.id.recyclerView), R.id.text));

        click(program.findViewById(R.id.add_common));
        SceneDeviceConfigActivity config = devices(program);
        RecyclerView livingRoom = rowAt(config.findViewById(R.id.rv_floor), 0).findViewById(R.id.re_type_name);
        assertEquals(Arrays.asList("主灯", "筒灯", "灯带"), texts(livingRoom, R.id.textView));
        click(rowAt(livingRoom, 0));
        LampPlainProgramActivity lamp = next(config, LampPlainProgramActivity.class);
        // Finishing before an on or off choice only shows a toast and keeps the lamp screen open.
        click(lamp.findViewById(R.id.btn_finish));
        assertEquals("请先设置设备开关", toast());
        click(lamp.findViewById(R.id.ll_close));
        lamp.<EditText>findViewById(R.id.ed_close_time).setText("30");
        click(lamp.findViewById(R.id.btn_finish));
        // A finish on the lamp screen also closes the picker, and the new command is added as the
        // third top-level row.
        assertTrue(lamp.isFinishing() && config.isFinishing());
        assertEquals("客厅->主灯->设备关->自动关闭时间30", texts(tree, R.id.text).get(2));

        // img_add_son adds a child under row 0 rather than a new top-level command.
        click(rowAt(tree, 0).findViewById(R.id.img_add_son));
        config = devices(program);
        // Tapping the fourth type entry switches the first room row to the two time entries
        // asserted just below.
        click(rowAt(config.findViewById(R.id.rv_device_type), 3));
        RecyclerView time = rowAt(config.findViewById(R.id.rv_floor), 0).findViewById(R.id.re_type_name);
        assertEquals(Arrays.asList("延时", "条件"), texts(time, R.id.textView));
        click(rowAt(time, 0));
        DelayedSceneActivity delay = next(config, DelayedSceneActivity.class);
        // An empty delay is refused with a toast, and the screen stays open.
        click(delay.findViewById(R.id.tv_confirm));
        assertEquals("请输入延时时间", toast());
        delay.<EditText>findViewById(R.id.et_content).setText("10");
        click(delay.findViewById(R.id.tv_confirm));
        // The new delay is added after the existing one, not in its place.
        assertEquals(Arrays.asList("延时5秒", "延时10秒"), texts(rowAt(tree, 0).findViewById(R.id.recyclerView), R.id.text));

        // The toolbar's right-hand text saves the tree, and the screen closes once the save
        // succeeds.
        click(program.<CommonToolbar>findViewById(R.id.common_toolbar).getLlRightText());
        waitForToast("回家编程成功");
        assertTrue(program.isFinishing());
        // Commands are stored flat under the scene id. Five entries means three top-level nodes
        // plus two delay children: the condition node at index 0, its two delays at 1 and 2, and
        // the new lamp last at 4.
        JsonArray flat = project().getAsJsonObject("scene_commands").getAsJsonArray("301");
        assertEquals(5, flat.size());
        String condition = field(flat, 0, "scene_device_id");
        assertTrue(field(flat, 0, "condition_group_id").startsWith("main-1-"));
        // A child points to its parent through condition_group_id "sub-" followed by the parent's
        // scene_device_id. The top-level entry at index 0 carries a value that begins "main-1-".
        assertEquals("sub-" + condition, field(flat, 1, "condition_group_id"));
        assertEquals("sub-" + condition, field(flat, 2, "condition_group_id"));
        // Index 2 is the delay added in this test, so its delay_time is the 10 typed earlier.
        assertEquals("10", field(flat, 2, "delay_time"));
        assertEquals("5", field(flat, 4, "r_device_order"));
        assertEquals("1", field(flat, 4, "event_id"));
        // The new lamp's 30-second auto-off typed on the lamp screen ends up in auto_off_time.
        assertEquals("30", field(flat, 4, "auto_off_time"));
        assertEquals("101", field(flat, 4, "relationship_id"));

        // Reopening the screen reads the saved record back. Three rows and both delays under the
        // first row show that the tree survived the round trip.
        TestSceneProgramActivity again = open();
        RecyclerView reread = again.findViewById(R.id.re_scene_view);
        waitUntil("saved commands", () -> count(reread) == 3);
        assertEquals(Arrays.asList("延时5秒", "延时10秒"), texts(rowAt(reread, 0).findViewById(R.id.recyclerView), R.id.text));
    }

    /**
     * Tapping an existing node opens its screen already filled in, and confirming rewrites that
     * node in place instead of adding a new one.
     */
    @Test
    public void tappingACommandReopensItsScreenAndUpdatesTheNode() {
        TestSceneProgramActivity program = open();
        RecyclerView tree = program.findViewById(R.id.re_scene_view);
        waitUntil("commands", () -> count(tree) == 2);
        RecyclerView children = rowAt(tree, 0).findViewById(R.id.recyclerView);
        click(rowAt(children, 0).findViewById(R.id.item));
        DelayedSceneActivity delay = next(program, DelayedSceneActivity.class);
        EditText seconds = delay.findViewById(R.id.et_content);
        // The delay screen is filled from the tapped child, so it shows the seeded 5.
        assertEquals("5", seconds.getText().toString());
        seconds.setText("8");
        click(delay.findViewById(R.id.tv_confirm));
        assertEquals(Arrays.asList("延时8秒"), texts(rowAt(tree, 0).findViewById(R.id.recyclerView), R.id.text));

        click(rowAt(tree, 0).findViewById(R.id.item));
        LampPlainProgramActivity lamp = next(program, LampPlainProgramActivity.class);
        click(lamp.findViewById(R.id.ll_close));
        click(lamp.findViewById(R.id.btn_finish));
        // Choosing close on the condition node's screen changes only that row's text; the second
        // row stays the same.
        assertEquals(Arrays.asList("客厅->主灯->如果-关", "客厅->筒灯->设备开->自动关闭时间0"), texts(tree, R.id.text));

        click(rowAt(tree, 1).findViewById(R.id.item));
        LampAdjustProgramActivity adjust = next(program, LampAdjustProgramActivity.class);
        click(adjust.findViewById(R.id.btn_finish));
        assertTrue(adjust.isFinishing());
        // Only the prefix is checked because the brightness value that follows is not set by the
        // test.
        assertTrue(texts(tree, R.id.text).get(1), texts(tree, R.id.text).get(1).startsWith("客厅->筒灯->设备开->灯光亮度："));
    }

    /**
     * Mutually exclusive scenes are chosen on a floor, room and scene picker, stored as an id
     * array under scene 301, and shown joined by commas on the program screen.
     */
    @Test
    public void mutuallyExclusiveScenesAreChosenAndSaved() {
        TestSceneProgramActivity program = open();
        // The seeded exclusion loads asynchronously, so the test waits for its label before
        // opening the picker.
        waitUntil("exclusions", () -> "离家".equals(text(program.findViewById(R.id.tv_mutex_scene))));
        click(program.findViewById(R.id.tv_mutex_scene));
        MutexSceneActivity mutex = next(program, MutexSceneActivity.class);
        RecyclerView floors = mutex.findViewById(R.id.rv_device_type);
        RecyclerView rooms = mutex.findViewById(R.id.rv_floor);
        RecyclerView chosen = mutex.findViewById(R.id.re_ck_scene);
        waitUntil("floors", () -> count(floors) == 2 && count(rooms) == 3);
        assertEquals(Arrays.asList("一楼", "二楼"), texts(floors, R.id.textView));
        // re_ck_scene lists the scenes already chosen, starting with the seeded one.
        assertEquals(Arrays.asList("离家"), texts(chosen, R.id.textView));
        RecyclerView livingRoom = rowAt(rooms, 0).findViewById(R.id.re_type_name);
        assertEquals(Arrays.asList("离家", "会客"), texts(livingRoom, R.id.textView));

        // Picking the second floor reloads the room rows. The first scene of its first room is
        // then added to the chosen list.
        click(rowAt(floors, 1));
        click(rowAt(rowAt(rooms, 0).findViewById(R.id.re_type_name), 0));
        assertEquals(Arrays.asList("离家", "睡眠"), texts(chosen, R.id.textView));
        click(mutex.findViewById(R.id.tv_save));
        waitUntil("saved", () -> mutex.isFinishing());
        // The saved array keeps the seeded exclusion first and the new one after it.
        assertEquals("[\"302\",\"304\"]", project().getAsJsonObject("scene_mutex").get("301").toString());
        waitUntil("new exclusions", () -> "离家,睡眠".equals(text(program.findViewById(R.id.tv_mutex_scene))));
    }

    /**
     * Multi-select mode chains a plain lamp screen and a group screen. The RGBW values picked on
     * the second screen end up in the second new row.
     */
    @Test
    public void multiSelectChainsThePlainAndTheGroupScreensWithAColour() {
        TestSceneProgramActivity program = open();
        RecyclerView tree = program.findViewById(R.id.re_scene_view);
        waitUntil("commands", () -> count(tree) == 2);
        click(program.findViewById(R.id.add_common));
        SceneDeviceConfigActivity config = devices(program);
        TextView select = config.findViewById(R.id.move_select);
        click(select);
        // The first tap enters select mode and relabels the control; the second tap, below, ends
        // the selection.
        assertEquals("完成", select.getText().toString());
        RecyclerView livingRoom = rowAt(config.findViewById(R.id.rv_floor), 0).findViewById(R.id.re_type_name);
        click(rowAt(livingRoom, 0));
        // Rows 0 and 2 of the living room are selected.
        click(rowAt(livingRoom, 2));
        click(select);
        LampPlainProgramActivity plain = next(config, LampPlainProgramActivity.class);
        // With more screens to follow, the plain screen's finish button reads as a next step.
        assertEquals("下一步", text(plain.findViewById(R.id.btn_finish)));
        click(plain.findViewById(R.id.ll_open));
        click(plain.findViewById(R.id.btn_finish));
        LampGroupAndControllerProgramActivity group = next(plain, LampGroupAndControllerProgramActivity.class);
        click(group.findViewById(R.id.ll_open));
        click(group.findViewById(R.id.btn_get_rgbw));
        GetRgbwActivity rgbw = next(group, GetRgbwActivity.class);
        rgbw.<SeekBar>findViewById(R.id.seek_bar_r).setProgress(200);
        rgbw.<SeekBar>findViewById(R.id.seek_bar_w).setProgress(50);
        click(rgbw.findViewById(R.id.btn_finish));
        // The colour screen's result is handed back to the group screen; without this the group
        // screen never sees the 200 and 50.
        shadowOf(group).receiveResult(rgbw.getIntent(), shadowOf(rgbw).getResultCode(), shadowOf(rgbw).getResultIntent());
        click(group.findViewById(R.id.btn_finish));
        // One finish on the last screen closes the whole chain back to the program screen.
        assertTrue(group.isFinishing() && plain.isFinishing() && config.isFinishing());
        List<String> rows = texts(tree, R.id.text);
        assertEquals(4, rows.size());
        assertEquals("客厅->主灯->设备开->自动关闭时间0", rows.get(2));
        // R and W carry the seek bar values 200 and 50, while G and B stay 0 because they were
        // never moved.
        assertTrue(rows.get(3), rows.get(3).startsWith("客厅->灯带->设备开 ->变化亮度：0,0,0,0->控制亮度R:200->G:0->B:0->W:50"));
    }

    /**
     * Picking a room on the full room list makes the picker select that tab and show that room's
     * devices.
     */
    @Test
    public void anotherRoomPickedOnTheRoomScreenShowsItsDevices() throws Exception {
        TestSceneProgramActivity program = open();
        Http.Route answer = StandIns.gateway().route("appAvailableConfigurableDevices");
        CountDownLatch firstRoomShown = new CountDownLatch(1);
        // The whole home's devices, asked for before the tabs, come back after the first room's.
        StandIns.gateway().on("appAvailableConfigurableDevices", r -> {
            // await gives up after 5 seconds and its result is ignored, so a held request is still
            // answered if the latch is never released.
            if (r.param("roomId").isEmpty()) firstRoomShown.await(5, TimeUnit.SECONDS);
            return answer.handle(r);
        });
        SceneDeviceConfigActivity config;
        try {
            click(program.findViewById(R.id.add_common));
            config = devices(program);
            // Even with the whole-home answer held, the picker shows only the first room's row.
            assertEquals(1, count(config.findViewById(R.id.rv_floor)));
        } finally {
            firstRoomShown.countDown();
            StandIns.gateway().on("appAvailableConfigurableDevices", answer);
        }
        click(config.findViewById(R.id.img_scene_more));
        AllSceneRoomActivity all = next(config, AllSceneRoomActivity.class);
        RecyclerView rooms = all.findViewById(R.id.rl_scene_room);
        assertEquals(Arrays.asList("客厅", "餐厅", "厨房", "主卧", "书房"), texts(rooms, R.id.home_pattern_item_name));
        click(rowAt(rooms, 3));
        assertTrue(all.isFinishing());
        // The room screen's result goes back to the picker by hand. Index 3 is the fourth room, so
        // the picker should select tab 3.
        shadowOf(config).receiveResult(all.getIntent(), shadowOf(all).getResultCode(), shadowOf(all).getResultIntent());
        RecyclerView devices = config.findViewById(R.id.rv_floor);
        waitUntil("the bedroom's devices", () -> "主卧".equals(text(rowAt(devices, 0).findViewById(R.id.textView))));
        assertEquals(3, config.<TabLayout>findViewById(R.id.tab_room).getSelectedTabPosition());
        assertEquals(Arrays.asList("床头灯"), texts(rowAt(devices, 0).findViewById(R.id.re_type_name), R.id.textView));
    }

    /**
     * A weekday condition added from the time entries becomes a row that can hold children.
     */
    @Test
    public void aWeekdayConditionIsAddedAsAConditionRow() {
        TestSceneProgramActivity program = open();
        RecyclerView tree = program.findViewById(R.id.re_scene_view);
        waitUntil("commands", () -> count(tree) == 2);
        click(program.findViewById(R.id.add_common));
        SceneDeviceConfigActivity config = devices(program);
        click(rowAt(config.findViewById(R.id.rv_device_type), 3));
        click(rowAt(rowAt(config.findViewById(R.id.rv_floor), 0).findViewById(R.id.re_type_name), 1));
        IfTimeActivity time = next(config, IfTimeActivity.class);
        click(time.findViewById(R.id.btn_finish));
        // Finishing without any time condition shows a toast and the screen stays open.
        assertEquals("请选择时间条件", toast());
        click(time.findViewById(R.id.ll_if_week));
        RecyclerView week = time.findViewById(R.id.rl_week_list);
        click(rowAt(week, 0));
        click(rowAt(week, 2));
        click(time.findViewById(R.id.btn_finish));
        assertTrue(time.isFinishing());
        String[] days = time.getResources().getStringArray(R.array.if_time_week);
        // The expected text is built from the app's own day array, so it does not depend on how
        // the days are written.
        assertEquals("如果周等于" + days[0] + "," + days[2], texts(tree, R.id.text).get(2));
        // Condition rows show img_add_son, as the first seeded row does, so steps can be nested
        // under them.
        assertEquals(View.VISIBLE, rowAt(tree, 2).findViewById(R.id.img_add_son).getVisibility());
    }

    /**
     * A music step refuses to finish until its command, then its input, then its output are
     * chosen, and it joins all of them into the row text.
     */
    @Test
    public void aMusicPartyStepTakesItsModeRoomsAndDevices() {
        TestSceneProgramActivity program = open();
        RecyclerView tree = program.findViewById(R.id.re_scene_view);
        waitUntil("commands", () -> count(tree) == 2);
        click(program.findViewById(R.id.add_common));
        SceneDeviceConfigActivity config = devices(program);
        // The second type entry switches the first room row to music devices, and its first entry
        // opens the music screen.
        click(rowAt(config.findViewById(R.id.rv_device_type), 1));
        click(rowAt(rowAt(config.findViewById(R.id.rv_floor), 0).findViewById(R.id.re_type_name), 0));
        MusicProgramActivity music = next(config, MusicProgramActivity.class);
        // Lets the music screen's list requests be answered before any choice is made.
        idleNetwork();
        click(music.findViewById(R.id.btn_finish));
        assertEquals("请先选择优达命令", toast());
        click(music.findViewById(R.id.ll_open));
        click(music.findViewById(R.id.tv_common_type));
        pick("组建派对");
        MusicPartyRoomActivity party = next(music, MusicPartyRoomActivity.class);
        click(party.findViewById(R.id.tv_all_check));
        click(party.findViewById(R.id.tv_create));
        // The party screen's result, with every room selected, is handed back to the music screen
        // by hand.
        shadowOf(music).receiveResult(party.getIntent(), shadowOf(party).getResultCode(), shadowOf(party).getResultIntent());
        click(music.findViewById(R.id.btn_finish));
        // After the party mode is set, the next missing choice is the input device, shown as its
        // own toast.
        assertEquals("请选择输入设备", toast());
        click(music.findViewById(R.id.tv_input));
        pick("AUX");
        click(music.findViewById(R.id.tv_output));
        pick("客厅音箱");
        click(music.findViewById(R.id.btn_finish));
        assertTrue(music.isFinishing());
        assertTrue(texts(tree, R.id.text).get(2), texts(tree, R.id.text).get(2)
                .startsWith("客厅->背景音乐->模式：打开->类型：组建派对->输入：AUX->输出：客厅音箱->音量："));
    }

    /** Taps the entry of the open bottom list. */
    private static void pick(String entry) {
        // Waits until the latest dialog exists and holds a view with exactly this text, since a
        // bottom list may fill in after it opens.
        waitUntil("list entry " + entry, () -> ShadowDialog.getLatestDialog() != null
                && find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), entry) != null);
        click(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), entry));
    }

    /**
     * Depth-first search for the first TextView, or subclass such as a Button, whose text matches
     * exactly. Returns null when no view in the tree matches.
     */
    private static View find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (!(v instanceof ViewGroup)) return null;
        for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /**
     * Three screens are opened without any extras, after Home, to check that each builds its own
     * view on its own.
     */
    @Test
    public void screensNothingStartsOpenOnTheirOwn() {
        openHome();
        // The lamp program screen stays open even though it was given no scene or device.
        assertFalse(Robolectric.buildActivity(LampProgramActivity.class).setup().get().isFinishing());
        LampControllerProgramActivity controller = Robolectric.buildActivity(LampControllerProgramActivity.class).setup().get();
        assertEquals(View.VISIBLE, controller.findViewById(R.id.btn_finish).getVisibility());
        TestActivity test = Robolectric.buildActivity(TestActivity.class).setup().get();
        RecyclerView list = test.findViewById(R.id.recyclerView);
        assertEquals(Arrays.asList(test.getResources().getStringArray(R.array.dummy_items)), texts(list, R.id.text));
        // The second row of the test screen's list holds a nested list with at least one item.
        assertTrue(count(rowAt(list, 1).findViewById(R.id.recyclerView)) > 0);
    }

    /** The program screen of 回家 started with its scene, after Home. */
    private static TestSceneProgramActivity open() {
        // openHome runs first so that the state the program screen needs is already in place. The
        // scene goes in under the extra key "HomePatternBean", and setup() takes the activity
        // through create, start and resume.
        openHome();
        HomePatternBean scene = new HomePatternBean();
        scene.setScene_id("301");
        scene.setScene_name("回家");
        Intent i = new Intent().putExtra("HomePatternBean", scene);
        return Robolectric.buildActivity(TestSceneProgramActivity.class, i).setup().get();
    }

    /** The device picker once its rooms are tabbed and the first room's devices shown. */
    private static SceneDeviceConfigActivity devices(TestSceneProgramActivity program) {
        // Five room tabs plus one row labelled with the first room mean that the tabs and the
        // first room's devices have both arrived.
        SceneDeviceConfigActivity config = next(program, SceneDeviceConfigActivity.class);
        TabLayout tabs = config.findViewById(R.id.tab_room);
        RecyclerView rooms = config.findViewById(R.id.rv_floor);
        waitUntil("rooms and devices", () -> tabs.getTabCount() == 5 && count(rooms) == 1
                && "客厅".equals(text(rowAt(rooms, 0).findViewById(R.id.textView))));
        // Idles the network so that outstanding answers are delivered before the caller taps rows.
        idleNetwork();
        return config;
    }

    /**
     * Reads one member of the i-th flat command as a string. A missing member fails with an
     * exception, so the test fails too.
     */
    private static String field(JsonArray flat, int i, String name) {
        return flat.get(i).getAsJsonObject().get(name).getAsString();
    }
}
