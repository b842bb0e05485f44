/*
 * Walks the music flows of the living room, room 11 of project 1001: choosing an output and an
 * input, browsing and searching cloud music, walking local folders, and controlling playback from
 * Home's bar and from the player. Each action is checked against room 11's record in
 * StandIns.store(), read live through player(). musicOff runs before and after each test and puts
 * the defaults from stubs/server/data/music.json back as that record. Several screens are built
 * directly, after the input and output ids that MusicListActivity would store have been written to
 * AppPreferences. newSongs waits out the cloud screen's first load before a test touches it.
 */
package com.obreno.kgd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.obreno.kgd.home.HomeActivity;
import com.obreno.kgd.music.MusicListActivity;
import com.obreno.kgd.music.MusicListItemActivity;
import com.obreno.kgd.music.MusicMenuBarActivity;
import com.obreno.kgd.music.MusicMySongSheetActivity;
import com.obreno.kgd.music.MusicSearchActivity;
import com.obreno.kgd.music.PlayMusicActivity;
import com.obreno.kgd.music.localMusic.LocalMusicActivity;
import com.obreno.kgd.view.CommonToolbar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.grandcentrix.tray.AppPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stubs.server.StandIns;

/** Jobs 28-31: music sources and outputs, cloud music, local music, playback in the room. */
public class MusicTest extends AppTestBase {
    /**
     * Covers are served from the gateway port. The expected address is this base, the album id and
     * ".png"; for example, album 312 gives PIC + "312.png".
     */
    private static final String PIC = "http://127.0.0.1:" + StandIns.GATEWAY_PORT + "/music/pic/";

    /** Each test starts with the living room's music as the stand-in's data leaves it: off, no party. */
    @Before
    @After
    public void musicOff() throws Exception {
        // Only room 11 is replaced. The defaults element is used as it is, because the file is
        // parsed anew on each run.
        JsonObject data = JsonParser.parseString(new String(Files.readAllBytes(
                Paths.get("stubs/server/data/music.json")), StandardCharsets.UTF_8)).getAsJsonObject();
        synchronized (StandIns.store()) {
            StandIns.store().project("1001").getAsJsonObject("music").add("11", data.get("defaults"));
        }
    }

    @Test
    public void pickAnOutputThenASource() {
        HomeActivity home = openHome();
        RecyclerView tiles = shown(home, R.id.home_menu_review);
        waitUntil("tiles", () -> count(tiles) == 5);
        // Home's menu has five tiles, and the third one opens the music screen.
        click(rowAt(tiles, 2));
        MusicListActivity music = next(home, MusicListActivity.class);
        RecyclerView inputs = music.findViewById(R.id.music_list_review);
        waitUntil("inputs", () -> count(inputs) == 4);
        assertEquals(Arrays.asList("我的歌单", "云音乐", "本地音乐", "蓝牙"), texts(inputs, R.id.music_list_item_name));
        // The living room has two outputs, so the music screen offers them in a dialog; picking
        // one closes it.
        Dialog outputs = ShadowDialog.getLatestDialog();
        RecyclerView choices = outputs.findViewById(R.id.dialog_ip_review);
        assertEquals(Arrays.asList("客厅吊顶音箱", "客厅落地音箱"), texts(choices, R.id.dialog_list_ip_item_name));
        click(rowAt(choices, 1));
        assertEquals(false, outputs.isShowing());

        // 蓝牙 (row 3) sets its input straight at the gateway. The record then shows channel 1,
        // input i-11-3 and o-11-2, the output picked above.
        click(rowAt(inputs, 3));
        waitForToast("操作成功");
        assertEquals(1, player().get("channel").getAsInt());
        assertEquals("i-11-3", player().get("input").getAsString());
        assertEquals("o-11-2", player().get("output").getAsString());

        click(rowAt(inputs, 0));
        // 我的歌单 is only checked by the intent it starts; its screen is not brought up.
        assertEquals(MusicMySongSheetActivity.class.getName(), shadowOf(music).getNextStartedActivity().getComponent().getClassName());
        click(rowAt(inputs, 2));
        next(music, LocalMusicActivity.class);
        // 本地音乐 also sets its input i-11-2 at the gateway before its screen opens.
        assertEquals("i-11-2", player().get("input").getAsString());
        click(rowAt(inputs, 1));
        next(music, MusicMenuBarActivity.class);
        // 云音乐 stores its input id i-11-1 in AppPreferences, where MusicMenuBarActivity reads it.
        assertEquals("i-11-1", new AppPreferences(music).getString("a_device_input_id", null));
    }

    @Test
    public void aRoomWithOneOutputAsksForNone() {
        // Room 21 has one output, so no dialog is shown and that output's id is stored at once.
        lanSession().put("room_id", "21");
        MusicListActivity music = Robolectric.buildActivity(MusicListActivity.class).setup().get();
        RecyclerView inputs = music.findViewById(R.id.music_list_review);
        waitUntil("inputs", () -> count(inputs) == 2);
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals("o-21-1", new AppPreferences(music).getString("a_device_output_id", null));
    }

    @Test
    public void browseCloudMusicPageAndPlay() {
        MusicMenuBarActivity bar = cloudMusic();
        SlidingTabLayout tabs = bar.findViewById(R.id.mmb_tab_layout);
        // The seven tab titles are read by index, in the order the screen lays them out.
        waitUntil("tabs", () -> tabs.getTabCount() == 7);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < 7; i++) names.add(tabs.getTitleView(i).getText().toString());
        assertEquals(Arrays.asList("新歌", "排行", "专辑", "歌手", "分类", "歌单", "电台"), names);

        RecyclerView buttons = bar.findViewById(R.id.new_song_left_review);
        RecyclerView songs = bar.findViewById(R.id.new_song_right_review);
        // 新歌 shows two region buttons and a first page of 15 songs.
        waitUntil("new songs", () -> count(buttons) == 2 && count(songs) == 15);
        assertEquals(Arrays.asList("华语", "欧美"), texts(buttons, R.id.music_list_name_but));
        assertEquals("清晨", text(rowAt(songs, 0), R.id.global_music_list_item_music_name));
        assertEquals("林川", text(rowAt(songs, 0), R.id.global_music_list_item_name));
        ((SmartRefreshLayout) bar.findViewById(R.id.new_song_refreshLayout)).autoLoadMore();
        waitUntil("page 2", () -> count(songs) == 17);
        assertEquals("海风", text(rowAt(songs, 16), R.id.global_music_list_item_music_name));
        click(rowAt(buttons, 1));
        // The second button, 欧美, replaces the list with its own two songs.
        waitUntil("other button", () -> count(songs) == 2);

        click(rowAt(songs, 1));
        next(bar, PlayMusicActivity.class);
        // Row 1 of 欧美 plays as song 1019, and the record moves to state 3.
        assertEquals(1019, player().get("song").getAsInt());
        assertEquals(3, player().get("state").getAsInt());
    }

    /** A tab tapped straight from 新歌 makes its page then; its first reply comes before the page's view. */
    @Test
    public void singerAndAlbumTabsFillWhenTapped() {
        MusicListActivity music = openTile(homeJoined(), "音乐", MusicListActivity.class);
        RecyclerView inputs = music.findViewById(R.id.music_list_review);
        waitUntil("inputs", () -> count(inputs) == 4);
        // Choosing the first output lets the music screen open its cloud source.
        click(rowAt(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ip_review), 0));

        // Index 3 is 歌手 and index 2 is 专辑 in the title order checked above; each call opens a
        // fresh cloud screen.
        MusicMenuBarActivity singers = tapTab(music, 3);
        RecyclerView kinds = shown(singers, R.id.singer_left_review);
        RecyclerView names = shown(singers, R.id.singer_right_review);
        // Two kinds and one singer mean the first reply has filled both lists. Tapping the second
        // kind must then swap the singer to 白棠.
        waitUntil("singer kinds", () -> count(kinds) == 2 && count(names) == 1);
        assertEquals(Arrays.asList("男歌手", "女歌手"), texts(kinds, R.id.music_list_name_but));
        click(rowAt(kinds, 1));
        waitUntil("her singer", () -> "白棠".equals(text(rowAt(names, 0), R.id.singer_name)));

        MusicMenuBarActivity albums = tapTab(music, 2);
        RecyclerView shelf = shown(albums, R.id.album_right_review);
        waitUntil("albums", () -> count(shelf) == 2);
        assertEquals(Arrays.asList("四季", "夜航"), texts(shelf, R.id.album_name));
    }

    /** Opens 云音乐 from the music screen and, once 新歌 shows, taps the title of the tab. */
    private static MusicMenuBarActivity tapTab(MusicListActivity music, int tab) {
        click(rowAt(music.findViewById(R.id.music_list_review), 1));
        MusicMenuBarActivity bar = newSongs(next(music, MusicMenuBarActivity.class));
        // SlidingTabLayout sets its click listener on the tab view that holds the title, so the
        // click goes to the title's parent.
        click((View) bar.<SlidingTabLayout>findViewById(R.id.mmb_tab_layout).getTitleView(tab).getParent());
        return bar;
    }

    @Test
    public void aRankingOpensItsSongs() {
        ActivityController<MusicMenuBarActivity> screen = cloudMusicScreen();
        newSongs(screen.get());
        // The system rebuilds the screen (after a configuration change, or when the process comes back), pages included.
        MusicMenuBarActivity bar = newSongs(screen.recreate().get());
        SlidingTabLayout tabs = bar.findViewById(R.id.mmb_tab_layout);
        waitUntil("tabs", () -> tabs.getTabCount() == 7);
        // The pager moves to 排行 directly, with no tab tap, on the recreated screen.
        bar.<ViewPager>findViewById(R.id.mmb_view_pager).setCurrentItem(1);
        RecyclerView lists = bar.findViewById(R.id.ranking_review);
        waitUntil("rankings", () -> count(lists) == 2);
        // The first ranking lists three songs. Its second song, 远山, plays as song 1005 with album
        // "21".
        click(rowAt(lists, 0));
        MusicListItemActivity item = next(bar, MusicListItemActivity.class);
        RecyclerView songs = item.findViewById(R.id.music_list_item_review);
        waitUntil("songs", () -> count(songs) == 3);
        assertEquals(Arrays.asList("星河", "远山", "清晨"), texts(songs, R.id.global_music_list_item_music_name));
        click(rowAt(songs, 1));
        next(item, PlayMusicActivity.class);
        assertEquals(1005, player().get("song").getAsInt());
        assertEquals("21", player().get("album").getAsString());
    }

    @Test
    public void searchCloudMusicAndPlay() {
        MusicMenuBarActivity bar = cloudMusic();
        // The toolbar's right button opens search. Before any query it lists the 15 newest songs.
        click(bar.<CommonToolbar>findViewById(R.id.common_toolbar).getLlRightOne());
        MusicSearchActivity search = next(bar, MusicSearchActivity.class);
        RecyclerView found = search.findViewById(R.id.music_search_review);
        waitUntil("newest songs", () -> count(found) == 15);
        // Typing 夜 narrows the list to six songs. Row 2, 潮汐, then plays as song 1014.
        search.<EditText>findViewById(R.id.music_search_ed).setText("夜");
        waitUntil("results", () -> count(found) == 6);
        assertEquals(Arrays.asList("深夜", "星河", "潮汐", "灯塔", "晨雾", "海风"), texts(found, R.id.global_music_list_item_music_name));
        click(rowAt(found, 2));
        next(search, PlayMusicActivity.class);
        assertEquals(1014, player().get("song").getAsInt());
    }

    @Test
    public void localMusicWalksTheFoldersAndPlays() {
        homeJoined();
        new AppPreferences(RuntimeEnvironment.getApplication()).put("a_device_input_id", "i-11-2");
        new AppPreferences(RuntimeEnvironment.getApplication()).put("a_device_output_id", "o-11-1");
        // The ids that the music screen would store for 本地音乐 and the first output are written
        // first, then the local screen is built directly.
        LocalMusicActivity local = Robolectric.buildActivity(LocalMusicActivity.class).setup().get();
        // Time moves on 300 ms, as in newSongs, before waiting for the two root entries.
        advance(300);
        RecyclerView list = local.findViewById(R.id.local_music_recycler_view);
        waitUntil("root", () -> count(list) == 2);
        assertEquals(Arrays.asList("古典", "家庭录音"), texts(list, R.id.local_music_list_item_name));
        click(rowAt(list, 0));
        waitUntil("folder", () -> count(list) == 3);
        assertEquals(Arrays.asList("春日序曲", "夏夜小调", "练习曲"), texts(list, R.id.local_music_list_item_name));
        // Row 1 inside 古典 is 夏夜小调, which plays as song 8002 with album "801".
        click(rowAt(list, 1));
        next(local, PlayMusicActivity.class);
        assertEquals(8002, player().get("song").getAsInt());
        assertEquals("801", player().get("album").getAsString());

        // The toolbar's second left button returns to the root. 家庭录音 there plays as song 8003 with
        // album "0".
        click(local.<CommonToolbar>findViewById(R.id.common_toolbar).getLlLeftTwo());
        waitUntil("root again", () -> count(list) == 2);
        click(rowAt(list, 1));
        next(local, PlayMusicActivity.class);
        assertEquals(8003, player().get("song").getAsInt());
        assertEquals("0", player().get("album").getAsString());
    }

    @Test
    public void theHomeMusicBarPowersOnAndControlsTheRoom() {
        HomeActivity home = homeJoined();
        waitUntil("Home's room", () -> count(shown(home, R.id.home_menu_review)) == 5);
        TextView name = home.findViewById(R.id.home_particulars_name);
        TextView artist = home.findViewById(R.id.home_particulars);
        click(home.findViewById(R.id.home_music_next));
        click(home.findViewById(R.id.home_music_play));
        // With the room off, the play button powers it on, so channel becomes 1 before anything
        // plays.
        waitUntil("powered on", () -> player().get("channel").getAsInt() == 1);
        advance(100);
        waitUntil("playing", () -> "清晨".equals(name.getText().toString()));
        assertEquals("林川", artist.getText().toString());
        // The bar shows 清晨 by 林川 and its cover 311.png, and the record holds state 3 (playing).
        assertEquals(PIC + "311.png", picture(home.findViewById(R.id.home_music_img)));
        assertEquals(3, player().get("state").getAsInt());

        click(home.findViewById(R.id.home_music_next));
        waitUntil("next", () -> "午后".equals(name.getText().toString()));
        click(home.findViewById(R.id.home_music_previous));
        waitUntil("previous", () -> "清晨".equals(name.getText().toString()));
        click(home.findViewById(R.id.home_music_play));
        // A second play pauses, which the record shows as state 4.
        waitUntil("paused", () -> player().get("state").getAsInt() == 4);

        // party 2 puts the room in a party. The player then refuses play with a toast, and Home's
        // play leaves state at 4.
        player().addProperty("party", 2);
        click(home.findViewById(R.id.home_music_img));
        PlayMusicActivity play = next(home, PlayMusicActivity.class);
        TextView title = play.findViewById(R.id.play_music_name);
        waitUntil("player", () -> "清晨".equals(title.getText().toString()));
        click(play.findViewById(R.id.play_music_play));
        waitForToast("派对模式下无法操作");
        click(home.findViewById(R.id.home_music_play));
        assertEquals(4, player().get("state").getAsInt());
    }

    @Test
    public void thePlayerShowsAndChangesTheRoomsMusic() {
        HomeActivity home = homeJoined();
        // The record is set to play 星河 from album 312 before the player opens, so its first load
        // shows it.
        synchronized (StandIns.store()) {
            JsonObject s = player();
            s.addProperty("channel", 1);
            s.addProperty("song", 1013);
            s.addProperty("album", "312");
            s.addProperty("state", 3);
        }
        PlayMusicActivity play = Robolectric.buildActivity(PlayMusicActivity.class).setup().get();
        waitUntil("player", () -> "星河".equals(text(play, R.id.play_music_name)));
        assertEquals("顾远", text(play, R.id.play_music_source));
        assertEquals("夜航", text(play, R.id.title_play_music_tv_name));
        assertEquals("04:29", text(play, R.id.tv_duration));
        SeekBar volume = play.findViewById(R.id.music_volume_bar);
        // Volume starts at 40, and volume_add raises it by 5, to 45.
        assertEquals(40, volume.getProgress());
        assertEquals(PIC + "312.png", picture(play.findViewById(R.id.play_music_img)));

        click(play.findViewById(R.id.volume_add));
        waitUntil("louder", () -> volume.getProgress() == 45);
        SeekBar time = play.findViewById(R.id.music_time_bar);
        // As with release in the lighting tests, the stop-tracking callback is fired by hand, and
        // the record must then hold playTime 60.
        time.setProgress(60);
        shadowOf(time).getOnSeekBarChangeListener().onStopTrackingTouch(time);
        waitUntil("seek", () -> text(play, R.id.tv_play_time).startsWith("01:0")); // then the screen counts on
        assertEquals(60, player().get("playTime").getAsInt());
        // The loop button steps the play mode to random, announced by a toast and stored as
        // playMode 1.
        click(play.findViewById(R.id.play_music_loop));
        waitForToast("随机播放");
        waitUntil("random", () -> player().get("playMode").getAsInt() == 1);
        click(play.findViewById(R.id.play_music_forward));
        waitUntil("next", () -> "潮汐".equals(text(play, R.id.play_music_name)));
        click(play.findViewById(R.id.play_music_backward));
        waitUntil("previous", () -> "星河".equals(text(play, R.id.play_music_name)));

        synchronized (StandIns.store()) {
            // With channel 0 in the record, play shows the closed state: the name clears and
            // Home's bar reads 通道关闭.
            player().addProperty("channel", 0);
        }
        click(play.findViewById(R.id.play_music_play));
        waitUntil("closed", () -> text(play, R.id.play_music_name).isEmpty());
        waitUntil("Home's bar", () -> "通道关闭".equals(text(home, R.id.home_particulars_name)));
        // Play on a closed channel powers the room on again, and the player shows 星河 once more.
        click(play.findViewById(R.id.play_music_play));
        waitUntil("powered on", () -> player().get("channel").getAsInt() == 1);
        advance(100);
        waitUntil("on again", () -> "星河".equals(text(play, R.id.play_music_name)));
    }

    private static MusicMenuBarActivity cloudMusic() {
        // The cloud screen once its 新歌 page is filled; tests that need recreate use
        // cloudMusicScreen instead.
        return newSongs(cloudMusicScreen().get());
    }

    /** Home (with its socket) then the cloud source of the living room, chosen as MusicListActivity leaves it. */
    private static ActivityController<MusicMenuBarActivity> cloudMusicScreen() {
        homeJoined();
        AppPreferences prefs = new AppPreferences(RuntimeEnvironment.getApplication());
        // Writes the input and output ids that MusicListActivity leaves for the living room's
        // cloud source and first output. The controller is returned so that a test can recreate
        // the screen.
        prefs.put("a_device_input_id", "i-11-1");
        prefs.put("a_device_output_id", "o-11-1");
        return Robolectric.buildActivity(MusicMenuBarActivity.class).setup();
    }

    /** The cloud music screen once its first page, 新歌, shows its songs (it asks 300 ms after it opens). */
    private static MusicMenuBarActivity newSongs(MusicMenuBarActivity bar) {
        // Time moves on 300 ms to match the screen's delayed first request, then the test waits
        // for the 15 songs.
        advance(300);
        RecyclerView songs = shown(bar, R.id.new_song_right_review);
        waitUntil("new songs", () -> count(songs) == 15);
        return bar;
    }

    private static JsonObject player() {
        // The live record of room 11, which every assertion in this class reads.
        return StandIns.store().project("1001").getAsJsonObject("music").getAsJsonObject("11");
    }

    /** The address Glide was asked to load into the view (its request's model). */
    private static Object picture(View v) {
        // Glide keeps its request in the view's tag under glide_custom_view_target_tag, and the
        // request's private model field holds the address. If there is no request or no such
        // field, null is returned, which fails the caller's equality check.
        Object request = v.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag);
        try {
            Field model = request.getClass().getDeclaredField("model");
            model.setAccessible(true);
            return model.get(request);
        } catch (ReflectiveOperationException | NullPointerException e) {
            return null;
        }
    }
}
