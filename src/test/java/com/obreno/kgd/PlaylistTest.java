/*
 * Drives the playlist screens under Robolectric and checks both what they show and what
 * StandIns.store() holds for project 1001. seedLists removes that project's "playlists" entry
 * before and after every test, so no test sees another's changes and each can expect the same two
 * lists, 开车听 and 睡前. Tests move from screen to screen with click and next, then poll with
 * waitUntil and waitForToast because list contents and results arrive asynchronously. lists()
 * reads the stored array again on each call, so assertions compare the screen with the server side
 * after each action.
 */
package com.obreno.kgd;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.obreno.kgd.home.HomeActivity;
import com.obreno.kgd.music.MusicAddSongSheetActivity;
import com.obreno.kgd.music.MusicCreateSongSheetActivity;
import com.obreno.kgd.music.MusicListActivity;
import com.obreno.kgd.music.MusicListItemActivity;
import com.obreno.kgd.music.MusicListSongSheetActivity;
import com.obreno.kgd.music.MusicMenuBarActivity;
import com.obreno.kgd.music.MusicMySongSheetActivity;
import com.obreno.kgd.music.MusicSongSheetSonListActivity;
import com.obreno.kgd.music.PlayMusicActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.grandcentrix.tray.AppPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubs.server.StandIns;

/** Job 34: my playlists (歌单): list, create, rename, remove; a list's songs, play and delete; add a song to a list. */
public class PlaylistTest extends AppTestBase {

    /** Each test starts with the playlists of the stand-in's data. */
    @Before
    @After
    public void seedLists() {
        // Removes the entry inside a lock on the store, so the removal cannot interleave with
        // other code that synchronizes on the same object.
        synchronized (StandIns.store()) {
            StandIns.store().project("1001").remove("playlists");
        }
    }

    @Test
    public void createRenameAndRemoveAList() {
        HomeActivity home = homeJoined();
        RecyclerView tiles = shown(home, R.id.home_menu_review);
        // The home menu must show all five tiles before the third one (index 2) is tapped; that
        // tap opens MusicListActivity.
        waitUntil("tiles", () -> count(tiles) == 5);
        click(rowAt(tiles, 2));
        MusicListActivity music = next(home, MusicListActivity.class);
        // The first row of the music list leads to the user's own playlists.
        click(rowAt(music.findViewById(R.id.music_list_review), 0));
        MusicMySongSheetActivity mine = next(music, MusicMySongSheetActivity.class);
        RecyclerView sheets = mine.findViewById(R.id.music_song_sheet);
        waitUntil("lists", () -> count(sheets) == 2);
        assertEquals(Arrays.asList("开车听", "睡前"), texts(sheets, R.id.name));
        // The sum label is the song count followed by 首; the first list starts with three songs,
        // the same three the second test opens.
        assertEquals("3首", text(rowAt(sheets, 0), R.id.sum));
        assertEquals("2张歌单", ((TextView) mine.findViewById(R.id.tv_song_sheet_sum)).getText().toString());

        // music_store_up opens the create screen, and the sheets view of the earlier screen is
        // checked again once creation finishes.
        click(mine.findViewById(R.id.music_store_up));
        MusicCreateSongSheetActivity create = next(mine, MusicCreateSongSheetActivity.class);
        create.<EditText>findViewById(R.id.ed_song_sheet_name).setText("跑步");
        click(create.findViewById(R.id.tv_finish));
        waitForToast("创建成功");
        // The new list is appended, so it shows at index 2 with 0 songs.
        waitUntil("three lists", () -> count(sheets) == 3);
        assertEquals("跑步", text(rowAt(sheets, 2), R.id.name));
        assertEquals("0首", text(rowAt(sheets, 2), R.id.sum));

        // On a playlist row, swipe menu item 0 opens the edit screen and item 1, used below,
        // deletes.
        swipeMenu(sheets, 2, 0);
        MusicCreateSongSheetActivity edit = next(mine, MusicCreateSongSheetActivity.class);
        // The create activity is reused for editing; only its title 编辑歌单 tells the two uses apart.
        assertEquals("编辑歌单", ((TextView) edit.findViewById(R.id.title_name)).getText().toString());
        edit.<EditText>findViewById(R.id.ed_song_sheet_name).setText("晨跑");
        click(edit.findViewById(R.id.tv_finish));
        waitForToast("编辑成功");
        waitUntil("renamed", () -> count(sheets) == 3 && "晨跑".equals(text(rowAt(sheets, 2), R.id.name)));
        // The stored array keeps the renamed list at the same index, 2.
        assertEquals("晨跑", lists().get(2).getAsJsonObject().get("name").getAsString());

        // Deleting the first list shifts the rest up, leaving 睡前 and then 晨跑 both on screen and in
        // the store.
        swipeMenu(sheets, 0, 1);
        waitForToast("删除成功");
        waitUntil("removed", () -> count(sheets) == 2);
        assertEquals(Arrays.asList("睡前", "晨跑"), texts(sheets, R.id.name));
        assertEquals(2, lists().size());
    }

    @Test
    public void aListsSongsPlayAndDelete() {
        homeJoined();
        // Opens the playlists screen directly after joining, skipping the home navigation the
        // first test covers.
        MusicMySongSheetActivity mine = Robolectric.buildActivity(MusicMySongSheetActivity.class).setup().get();
        RecyclerView sheets = mine.findViewById(R.id.music_song_sheet);
        waitUntil("lists", () -> count(sheets) == 2);
        click(rowAt(sheets, 0));
        MusicSongSheetSonListActivity list = next(mine, MusicSongSheetSonListActivity.class);
        RecyclerView songs = list.findViewById(R.id.rl_song_sheet_son_list);
        waitUntil("songs", () -> count(songs) == 3);
        assertEquals(Arrays.asList("远山", "长河", "星河"), texts(songs, R.id.name));
        assertEquals("苏禾", text(rowAt(songs, 0), R.id.album));

        // On a song row, menu item 0 deletes. Removing the middle song 长河 leaves the stored ids
        // 1005 and 1013, in the same order as 远山 and 星河.
        swipeMenu(songs, 1, 0);
        waitForToast("删除成功");
        waitUntil("two songs", () -> count(songs) == 2);
        assertEquals(Arrays.asList("远山", "星河"), texts(songs, R.id.name));
        assertEquals("[1005,1013]", lists().get(0).getAsJsonObject().get("songs").toString());

        // Tapping the second remaining song, 星河, opens the player. The store's music entry under
        // key 11 then names song 1013 and album 9001.
        click(rowAt(songs, 1));
        next(list, PlayMusicActivity.class);
        JsonObject player = StandIns.store().project("1001").getAsJsonObject("music").getAsJsonObject("11");
        assertEquals(1013, player.get("song").getAsInt());
        assertEquals("9001", player.get("album").getAsString());
    }

    @Test
    public void addARankingsSongToAList() {
        homeJoined();
        // The device input and output ids are written to AppPreferences before the menu bar is
        // built.
        AppPreferences prefs = new AppPreferences(RuntimeEnvironment.getApplication());
        prefs.put("a_device_input_id", "i-11-1");
        prefs.put("a_device_output_id", "o-11-1");
        MusicMenuBarActivity bar = Robolectric.buildActivity(MusicMenuBarActivity.class).setup().get();
        // Runs 300 of scheduled work first, then polls until the tab layout has all seven tabs.
        advance(300);
        waitUntil("tabs", () -> bar.<SlidingTabLayout>findViewById(R.id.mmb_tab_layout).getTabCount() == 7);
        // Page 1 of the pager holds the rankings list.
        bar.<ViewPager>findViewById(R.id.mmb_view_pager).setCurrentItem(1);
        RecyclerView rankings = bar.findViewById(R.id.ranking_review);
        waitUntil("rankings", () -> count(rankings) == 2);
        click(rowAt(rankings, 0));
        MusicListItemActivity item = next(bar, MusicListItemActivity.class);
        RecyclerView songs = item.findViewById(R.id.music_list_item_review);
        waitUntil("songs", () -> count(songs) == 3);
        // The move icon on the song row opens the add screen; tapping the row itself does not. The
        // add screen shows the first song's name, 星河.
        click(rowAt(songs, 0).findViewById(R.id.img_music_move));
        MusicAddSongSheetActivity add = next(item, MusicAddSongSheetActivity.class);
        assertEquals("星河", ((TextView) add.findViewById(R.id.music_control_name)).getText().toString());
        click(add.findViewById(R.id.tv_add_song_sheet));
        MusicListSongSheetActivity pick = next(add, MusicListSongSheetActivity.class);
        RecyclerView sheets = pick.findViewById(R.id.rl_song_sheet_list);
        waitUntil("lists", () -> count(sheets) == 2);
        // Picking the second list (index 1) adds the song and finishes the picker. The stored list
        // then reads 1004 followed by 1013, so an added song goes to the end.
        click(rowAt(sheets, 1));
        waitForToast("添加成功");
        waitUntil("closed", pick::isFinishing);
        assertEquals("[1004,1013]", lists().get(1).getAsJsonObject().get("songs").toString());
    }

    /**
     * Each call reads the current array from the store, not a copy taken earlier; Gson returns
     * null if the entry is absent.
     */
    private static JsonArray lists() {
        return StandIns.store().project("1001").getAsJsonArray("playlists");
    }
}
