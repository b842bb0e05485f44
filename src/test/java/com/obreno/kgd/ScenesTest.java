package com.obreno.kgd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.obreno.kgd.adapter.SceneModeAdapter;
import com.obreno.kgd.home.AddSceneNameActivity;
import com.obreno.kgd.home.HomeActivity;
import com.obreno.kgd.home.SceneListActivity;
import com.obreno.kgd.home.UpdateCommonNameActivity;
import com.obreno.kgd.setting.TestSceneProgramActivity;
import com.obreno.kgd.view.CommonToolbar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StandIns;

/** Jobs 15-18: adding, renaming, deleting and reordering the scenes of a room (gateway 6.0.0, SCENE_UPDATE). */
public class ScenesTest extends AppTestBase {
    private JsonObject saved;

    /** The scene records the tests change are put back afterwards. */
    @Before
    public void keepScenes() {
        // A deep copy is needed because the app edits the live project object during the test.
        saved = project().deepCopy();
    }

    @After
    public void restoreScenes() {
        // Only the three scene keys are put back; other keys stay as the test left them.
        for (String k : new String[]{"scenes", "scene_commands", "scene_mutex"}) project().add(k, saved.get(k));
    }

    /**
     * Adding a scene appends it to the room and then offers a dialog that opens its program
     * screen.
     */
    @Test
    public void addingASceneOffersToProgramIt() {
        SceneListActivity scenes = openScenes();
        assertEquals(View.VISIBLE, scenes.findViewById(R.id.img_add).getVisibility());
        click(scenes.findViewById(R.id.img_add));
        AddSceneNameActivity add = next(scenes, AddSceneNameActivity.class);
        click(add.findViewById(R.id.tv_finish));
        // An empty name is refused with a toast and the add screen stays open.
        assertEquals("请输入情景名称", toast());

        add.<EditText>findViewById(R.id.ed_song_sheet_name).setText("观影");
        click(add.findViewById(R.id.tv_finish));
        RecyclerView list = scenes.findViewById(R.id.list_recycler_view);
        // Waits for the list to grow from the three seeded scenes to four.
        waitUntil("the new scene", () -> count(list) == 4);
        assertTrue(add.isFinishing());
        assertEquals(Arrays.asList("回家", "离家", "会客", "观影"), texts(list, R.id.home_pattern_item_name));
        JsonObject s = sceneNamed("观影");
        // The new record is stored under room 11 with scene_order 4.
        assertEquals("11", s.get("room_id").getAsString());
        assertEquals(4, s.get("scene_order").getAsInt());

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("添加成功", text(dialog.findViewById(R.id.tv_title)));
        assertEquals("观影", text(dialog.findViewById(R.id.tv_content)));
        // Confirming the success dialog goes straight to programming the new scene, whose title is
        // the name followed by the program suffix.
        click(dialog.findViewById(R.id.tv_confirm));
        TestSceneProgramActivity program = next(scenes, TestSceneProgramActivity.class);
        assertEquals("观影编程", program.<CommonToolbar>findViewById(R.id.common_toolbar).getTvTitle().getText().toString());
    }

    @Test
    public void renamingASceneReloadsTheList() {
        SceneListActivity scenes = openScenes();
        RecyclerView list = scenes.findViewById(R.id.list_recycler_view);
        popup(scenes, 0).findViewById(R.id.tv_comment).performClick();
        UpdateCommonNameActivity rename = next(scenes, UpdateCommonNameActivity.class);
        EditText name = rename.findViewById(R.id.ed_song_sheet_name);
        assertEquals("回家", name.getText().toString());
        name.setText("到家");
        click(rename.findViewById(R.id.tv_finish));
        waitForToast("修改成功");
        waitUntil("the new name", () -> "到家".equals(texts(list, R.id.home_pattern_item_name).get(0)));
        assertTrue(rename.isFinishing());
        // The record keeps its id, so renaming edits the existing scene rather than making a new
        // one.
        assertEquals("301", sceneNamed("到家").get("scene_id").getAsString());
    }

    @Test
    public void deletingASceneAsksFirst() {
        SceneListActivity scenes = openScenes();
        RecyclerView list = scenes.findViewById(R.id.list_recycler_view);
        popup(scenes, 2).findViewById(R.id.tv_del).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("确认删除会客情景吗？", text(confirm.findViewById(R.id.tv_content)));
        click(confirm.findViewById(R.id.tv_confirm));
        waitForToast("删除成功");
        waitUntil("the shorter list", () -> count(list) == 2);
        assertEquals(Arrays.asList("回家", "离家"), texts(list, R.id.home_pattern_item_name));
        for (JsonElement e : project().getAsJsonArray("scenes")) {
            // Every remaining record must have an id other than 303.
            assertTrue(!"303".equals(e.getAsJsonObject().get("scene_id").getAsString()));
        }
    }

    /**
     * Two moves, from 0 to 1 and then from 1 to 2, turn the order 301, 302, 303 into 302, 303,
     * 301. The order is saved only when edit mode ends.
     */
    @Test
    public void draggingInEditModeSavesTheOrderOnDone() {
        SceneListActivity scenes = openScenes();
        RecyclerView list = scenes.findViewById(R.id.list_recycler_view);
        TextView edit = scenes.findViewById(R.id.tv_edit);
        click(edit);
        assertEquals("完成", edit.getText().toString());
        ((SceneModeAdapter) list.getAdapter()).onItemMove(0, 1);
        ((SceneModeAdapter) list.getAdapter()).onItemMove(1, 2);
        click(edit);
        waitForToast("排序成功");
        assertEquals("编辑", edit.getText().toString());
        assertEquals(Arrays.asList("离家", "会客", "回家"), texts(list, R.id.home_pattern_item_name));
        // The new orders are zero-based: 301 moved last gets 2 and 302 moved first gets 0.
        assertEquals(2, scene("301").get("scene_order").getAsInt());
        assertEquals(0, scene("302").get("scene_order").getAsInt());

        // Entering and leaving edit mode without a move shows no toast, so an unchanged order is
        // not saved again.
        ShadowToast.reset();
        click(edit);
        click(edit);
        assertNull(toast());
    }

    /** Home's scene text opens the room's scene list. */
    static SceneListActivity openScenes() {
        // openHome brings up Home; its scene strip must load first.
        HomeActivity home = openHome();
        RecyclerView strip = home.findViewById(R.id.home_pattern_review);
        // The tiles come with the answer that lets the scene list offer 添加 and 编辑.
        waitUntil("scenes and tiles", () -> count(strip) == 3 && count(home.findViewById(R.id.home_menu_review)) == 5);
        // The scene list is opened from Home's pattern entry and returned once it starts.
        click(home.findViewById(R.id.pattern));
        return next(home, SceneListActivity.class);
    }

    /** In edit mode a tap on a scene opens the popup with 编辑, 重命名 and 删除. */
    static Dialog popup(SceneListActivity scenes, int position) {
        TextView edit = scenes.findViewById(R.id.tv_edit);
        // Edit mode is entered only if the label shows it is off, so calling popup again does not
        // switch edit mode back off.
        if ("编辑".equals(edit.getText().toString())) click(edit);
        // The tap goes to the row's inner layout, which is what opens the popup in edit mode.
        click(rowAt(scenes.findViewById(R.id.list_recycler_view), position).findViewById(R.id.relativeLayout));
        return ShadowDialog.getLatestDialog();
    }

    static JsonObject project() {
        return StandIns.store().project("1001");
    }

    /**
     * Finds a scene record by id, or returns null when none matches.
     */
    static JsonObject scene(String id) {
        for (JsonElement e : project().getAsJsonArray("scenes")) {
            if (e.getAsJsonObject().get("scene_id").getAsString().equals(id)) return e.getAsJsonObject();
        }
        return null;
    }

    /**
     * Unlike scene(), a missing name fails the test straight away.
     */
    private static JsonObject sceneNamed(String name) {
        for (JsonElement e : project().getAsJsonArray("scenes")) {
            if (e.getAsJsonObject().get("scene_name").getAsString().equals(name)) return e.getAsJsonObject();
        }
        throw new AssertionError("no scene " + name);
    }
}
