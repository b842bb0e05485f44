/*
 * Exercises the multi-room music overview, the player's share dialog, and party creation from both
 * the overview and the party screen, against the music records of project 1001 in
 * StandIns.store(). musicOff runs before and after every test. It replaces the project's music
 * object with fresh copies of the defaults in stubs/server/data/music.json for rooms 11 and 21, so
 * music state changed in one test does not reach the next. Tests set up a playing room by editing
 * the record directly under the store's lock. They then open screens and wait until both the views
 * and the record show the expected state.
 */
package com.obreno.kgd;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.obreno.kgd.home.HomeActivity;
import com.obreno.kgd.music.MusicControlActivity;
import com.obreno.kgd.music.MusicPartyInfoActivity;
import com.obreno.kgd.music.PlayMusicActivity;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import net.grandcentrix.tray.AppPreferences;

import stubs.server.StandIns;

/** Jobs 32-33: the multi-room overview (per-room commands, close all, share to rooms) and party mode. */
public class MusicControlTest extends AppTestBase {

    /** Each test starts with both music rooms off and no party. */
    @Before
    @After
    public void musicOff() throws Exception {
        // The file is read anew on each run, so edits to the in-memory defaults by an earlier test
        // can't leak.
        JsonObject defaults = JsonParser.parseString(new String(Files.readAllBytes(
                Paths.get("stubs/server/data/music.json")), StandardCharsets.UTF_8)).getAsJsonObject().getAsJsonObject("defaults");
        JsonObject music = new JsonObject();
        // deepCopy gives each room its own object; without it rooms 11 and 21 would share one
        // JsonObject, and a change in one would show in the other.
        music.add("11", defaults.deepCopy());
        music.add("21", defaults.deepCopy());
        // The music object is swapped under the store's lock, the same lock livingRoomPlays takes
        // when it edits a record.
        synchronized (StandIns.store()) {
            StandIns.store().project("1001").add("music", music);
        }
    }

    @Test
    public void overviewPowerPlayAndCloseAll() {
        HomeActivity home = homeJoined();
        // The record is set before the overview opens, so its first load already shows the living
        // room playing.
        livingRoomPlays();
        click(home.findViewById(R.id.home_music_control));
        MusicControlActivity overview = next(home, MusicControlActivity.class);
        RecyclerView rooms = overview.findViewById(R.id.mc_review);
        // Rows come in the order 客厅 (room 11), then 主卧 (room 21).
        waitUntil("rooms", () -> count(rooms) == 2);
        assertEquals("客厅", text(rowAt(rooms, 0), R.id.music_control_room_name));
        assertEquals("主卧", text(rowAt(rooms, 1), R.id.music_control_room_name));
        // With the project at version 6.0.0 the overview hides its party button; the 5.2.0 test
        // below is the one that uses it.
        assertEquals(View.GONE, overview.findViewById(R.id.mc_btn_party).getVisibility());
        waitUntil("the living room shows its song", () -> "星河".equals(text(rowAt(rooms, 0), R.id.music_control_name)));
        assertEquals(true, switchOf(rooms, 0).isChecked());

        click(rowAt(rooms, 1).findViewById(R.id.music_control_switch));
        // The row takes play once the app has the power-on answer: the row is then drawn opaque.
        waitUntil("bedroom on", () -> player("21").get("channel").getAsInt() == 1
                && rowAt(rooms, 1).findViewById(R.id.music_control_relayout).getAlpha() == 1f && switchOf(rooms, 1).isChecked());
        // Play on the bedroom row starts 清晨, and the record shows state 3, the same value
        // livingRoomPlays sets for a playing room.
        click(rowAt(rooms, 1).findViewById(R.id.music_control_play));
        waitUntil("bedroom plays", () -> "清晨".equals(text(rowAt(rooms, 1), R.id.music_control_name)));
        assertEquals(3, player("21").get("state").getAsInt());

        click(overview.findViewById(R.id.mc_btn_close));
        // Close all clears both switches. idleNetwork comes before the record is read, so both
        // rooms can be checked for channel 0.
        waitUntil("all off", () -> !switchOf(rooms, 0).isChecked() && !switchOf(rooms, 1).isChecked());
        idleNetwork();
        assertEquals(0, player("21").get("channel").getAsInt());
        assertEquals(0, player("11").get("channel").getAsInt());
    }

    @Test
    public void shareThePlayingSongToAnotherRoom() {
        homeJoined();
        livingRoomPlays();
        PlayMusicActivity play = Robolectric.buildActivity(PlayMusicActivity.class).setup().get();
        waitUntil("song", () -> "星河".equals(((TextView) play.findViewById(R.id.play_music_name)).getText().toString()));
        idleNetwork();
        click(play.findViewById(R.id.play_music_share));
        Dialog share = dialog(R.id.dialog_lv_items);
        ListView rooms = share.findViewById(R.id.dialog_lv_items);
        // A ListView makes its child views only in layout, so it is measured and laid out at 720
        // px wide before getChildAt(1) can return the second room's view.
        rooms.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        rooms.layout(0, 0, 720, 2000);
        assertEquals(2, rooms.getCount());
        // Position 1 selects 主卧 (room 21) as the share target.
        rooms.performItemClick(rooms.getChildAt(1), 1, 1);
        click(share.findViewById(R.id.dialog_button_ok));
        waitUntil("bedroom plays", () -> player("21").has("song") && player("21").get("state").getAsInt() == 3);
        // Sharing copies song 1013 and its album "21" from the living room into room 21's record,
        // with state 3.
        assertEquals(1013, player("21").get("song").getAsInt());
        assertEquals("21", player("21").get("album").getAsString());
    }

    @Test
    public void partyFromTheOverviewBefore530() {
        // Home keeps the version it reads, so 5.2.0 is set only until Home has stored it. The
        // finally block puts back 6.0.0, which the rest of the suite expects.
        StandIns.store().project("1001").addProperty("version", "5.2.0");
        HomeActivity home;
        try {
            home = openHome();
            waitUntil("the older host's Home", () -> "5.2.0".equals(new AppPreferences(home).getString("version", null)));
        } finally {
            StandIns.store().project("1001").addProperty("version", "6.0.0");
        }
        click(home.findViewById(R.id.home_music_control));
        MusicControlActivity overview = next(home, MusicControlActivity.class);
        RecyclerView rows = overview.findViewById(R.id.mc_review);
        waitUntil("rooms", () -> count(rows) == 2);
        click(overview.findViewById(R.id.mc_btn_party));
        Dialog picker = dialog(R.id.party_recycler_view);
        RecyclerView rooms = picker.findViewById(R.id.party_recycler_view);
        // Create with no room ticked is refused with a toast, and the picker stays open.
        click(picker.findViewById(R.id.dialog_tv_create));
        waitForToast("请选择创建的房间");
        click(rowAt(rooms, 0).findViewById(R.id.select_party_item_cb));
        click(rowAt(rooms, 1).findViewById(R.id.select_party_item_cb));
        click(picker.findViewById(R.id.dialog_tv_create));
        waitForToast("创建成功");
        assertEquals(false, picker.isShowing());
        // party 2 marks a room that is in the party. Leaving sets it to 1 and dissolving sets it
        // to 0, as the later checks show.
        assertEquals(2, player("11").get("party").getAsInt());
        assertEquals(2, player("21").get("party").getAsInt());

        click(overview.findViewById(R.id.mc_btn_party));
        Dialog again = dialog(R.id.party_recycler_view);
        // Swiping row 1 opens its menu, and item 0 takes room 21 out of the party, while room 11
        // stays at 2.
        swipeMenu(again.findViewById(R.id.party_recycler_view), 1, 0);
        waitForToast("退出成功");
        assertEquals(1, player("21").get("party").getAsInt());
        assertEquals(2, player("11").get("party").getAsInt());
    }

    @Test
    public void partyScreenCreateLeaveJoinDissolve() {
        homeJoined();
        // Before any party exists, the screen shows ll_crater_party and hides ll_party_add.
        MusicPartyInfoActivity party = partyScreen(R.id.ll_crater_party, R.id.ll_party_add);
        TextView all = party.findViewById(R.id.tv_all_check);
        assertEquals("全选", all.getText().toString());
        RecyclerView rooms = party.findViewById(R.id.rl_music_room);
        waitUntil("rooms", () -> count(rooms) == 2);
        click(all);
        // 全选 ticks every room and then reads 取消.
        assertEquals("取消", all.getText().toString());
        click(party.findViewById(R.id.tv_create));
        waitForToast("创建成功");
        waitUntil("party", () -> player("21").get("party").getAsInt() == 2 && player("11").get("party").getAsInt() == 2);

        // Each step reopens the party screen and waits for the layout that fits the new state.
        // After creating, ll_party_out shows; after leaving, ll_party_add; after rejoining,
        // ll_party_close.
        click(partyScreen(R.id.ll_party_out, R.id.ll_crater_party).findViewById(R.id.ll_party_out));
        waitForToast("退出成功");
        waitUntil("left", () -> player("11").get("party").getAsInt() == 1);
        click(partyScreen(R.id.ll_party_add, R.id.ll_party_out).findViewById(R.id.ll_party_add));
        waitForToast("加入成功");
        waitUntil("joined", () -> player("11").get("party").getAsInt() == 2);
        click(partyScreen(R.id.ll_party_close, R.id.ll_crater_party).findViewById(R.id.ll_party_close));
        waitForToast("解散成功");
        waitUntil("dissolved", () -> player("11").get("party").getAsInt() == 0 && player("21").get("party").getAsInt() == 0);
    }

    /** The party screen of the living room, once the party state it asked for shows one part and hides another. */
    private static MusicPartyInfoActivity partyScreen(int shown, int hidden) {
        MusicPartyInfoActivity party = Robolectric.buildActivity(MusicPartyInfoActivity.class).setup().get();
        // The wait covers the reply to the party-state request that the screen makes when it
        // opens.
        waitUntil("party state", () -> party.findViewById(shown).getVisibility() == View.VISIBLE
                && party.findViewById(hidden).getVisibility() == View.GONE);
        return party;
    }

    /** The living room plays 星河 from the list 热歌榜. */
    private static void livingRoomPlays() {
        synchronized (StandIns.store()) {
            // Channel, song, album and state are set under the store's lock, so they change
            // together as one step.
            JsonObject living = player("11");
            living.addProperty("channel", 1);
            living.addProperty("song", 1013);
            living.addProperty("album", "21");
            living.addProperty("state", 3);
        }
    }

    private static JsonObject player(String room) {
        // Returns the live record inside the store, not a copy, so tests read and write the
        // store's own object.
        return StandIns.store().project("1001").getAsJsonObject("music").getAsJsonObject(room);
    }

    private static CompoundButton switchOf(RecyclerView rooms, int position) {
        return rowAt(rooms, position).findViewById(R.id.music_control_switch);
    }
}
