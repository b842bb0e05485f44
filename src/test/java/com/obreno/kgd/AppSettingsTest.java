/*
 * Exercises the settings screens against the server routes in UserRoutes and the values the app
 * keeps in AppPreferences. Timed behaviour is driven with advance, and the screen-saver tests run
 * under the xlarge-land qualifier, where the screen-saver row is shown. Tests that change shared
 * server data, such as the offered release, put it back in finally.
 */
package com.obreno.kgd;

import static com.obreno.kgd.UsersTest.session;
import static com.obreno.kgd.UsersTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Process;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.king.app.updater.service.DownloadService;
import com.lzy.okgo.OkGo;
import com.obreno.kgd.home.HomeActivity;
import com.obreno.kgd.home.HomeSettingActivity;
import com.obreno.kgd.home.SettingFontActivity;
import com.obreno.kgd.setting.FeedbackActivity;
import com.obreno.kgd.setting.SettingScreenSaverActivity;
import com.obreno.kgd.setting.SettingScreenSaverTwoActivity;
import com.obreno.kgd.setting.VersionUpdatingActivity;
import com.obreno.kgd.startup.StartupActivity;
import com.obreno.kgd.view.CommonToolbar;
import com.obreno.kgd.view.FontSizeView;
import com.obreno.kgd.wengan.ScreenSaverActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import net.grandcentrix.tray.AppPreferences;

import okhttp3.OkHttpClient;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

import stubs.server.UserRoutes;

/** Jobs 55-57: font size, the tablet screen saver, the app version and update, feedback. */
public class AppSettingsTest extends AppTestBase {

    @Test
    public void fontSizeIsStoredAndAppliedAfterTheRestart() {
        // session and start are shared with UsersTest.
        session();
        HomeSettingActivity settings = start(HomeSettingActivity.class, new Intent());
        // Under the default qualifiers the screen-saver row is hidden; the tablet tests below
        // expect it shown.
        assertEquals(View.GONE, settings.findViewById(R.id.rl_screen_saver).getVisibility());
        // The id nav_version_updatings opens the font screen, while nav_version_updating in
        // openVersion opens the version screen.
        click(settings.findViewById(R.id.nav_version_updatings));
        SettingFontActivity font = next(settings, SettingFontActivity.class);
        FontSizeView slider = font.findViewById(R.id.fsv_font_size);
        // A press and release just inside the slider's right end picks its last step, stored as
        // font 3 where the default read is 1.
        touch(slider, MotionEvent.ACTION_DOWN, slider.getWidth() - 1);
        touch(slider, MotionEvent.ACTION_UP, slider.getWidth() - 1);
        assertEquals(3, new AppPreferences(font).getInt("font", 1));
        // The sample text must be 19 sp, turned into pixels through scaledDensity.
        assertEquals(19 * font.getResources().getDisplayMetrics().scaledDensity,
                ((TextView) font.findViewById(R.id.textView3)).getTextSize(), 0.01);

        click(((CommonToolbar) font.findViewById(R.id.common_toolbar)).getLlRightText());
        // Applying the size kills the process and restarts at the startup screen; after 1000 ms
        // that moves on to home, which must use LargeTheme.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        StartupActivity restarted = next(font, StartupActivity.class);
        advance(1000);
        HomeActivity home = next(restarted, HomeActivity.class);
        assertEquals(R.style.LargeTheme, (int) shadowOf(home).callGetThemeResId());
    }

    @Test
    @Config(qualifiers = "xlarge-land")
    public void screenSaverSwitchAndTimeoutOnTablets() {
        session();
        HomeSettingActivity settings = start(HomeSettingActivity.class, new Intent());
        assertEquals(View.VISIBLE, settings.findViewById(R.id.rl_screen_saver).getVisibility());
        click(settings.findViewById(R.id.rl_screen_saver));
        SettingScreenSaverTwoActivity saver = next(settings, SettingScreenSaverTwoActivity.class);
        Switch on = saver.findViewById(R.id.screen_saver_switch);
        // The switch starts checked when nothing is stored.
        assertTrue(on.isChecked());
        click(saver.findViewById(R.id.rl_screen_saver_time));
        SettingScreenSaverActivity times = next(saver, SettingScreenSaverActivity.class);
        click(UsersTest.row(times.findViewById(R.id.re_list), "30秒"));
        AppPreferences prefs = new AppPreferences(times);
        // The 30-second row stores the timeout as the string 30000, in milliseconds.
        assertEquals("30000", prefs.getString("SCREEN_SAVER_VALUE", null));
        on.performClick();
        // A default of true is passed, so reading false proves the switch wrote its new value.
        assertFalse(prefs.getBoolean("SCREEN_SAVER_SWITCH", true));
    }

    @Test
    @Config(qualifiers = "xlarge-land")
    public void homeOpensTheScreenSaverWhenIdleAndATouchRestartsTheTimer() {
        // The timeout is stored before home opens so home already reads 30000 when it starts.
        new AppPreferences(RuntimeEnvironment.getApplication()).put("SCREEN_SAVER_VALUE", "30000");
        HomeActivity home = openHome();
        // 31 s of idle passes the 30 s timeout, so home must have started ScreenSaverActivity.
        advance(31000);
        Intent opened = startedScreenSaver(home);
        assertNotNull(opened);
        // The recorded intent is built into a running activity to check its clock text and that a
        // tap on the background closes it.
        ActivityController<ScreenSaverActivity> clock = Robolectric.buildActivity(ScreenSaverActivity.class, opened).setup();
        advance(1000);
        assertTrue(text(clock.get(), R.id.tv_time).matches("\\d\\d:\\d\\d:\\d\\d"));
        clock.get().findViewById(R.id.rl_bg).performClick();
        assertTrue(clock.get().isFinishing());
        // Empties home's queue of started activities so the checks below see only new starts.
        shadowOf(home).clearNextStartedActivities();
        clock.pause().stop().destroy();

        advance(20000);
        // 20 s after this touch no screen saver has started and 31 s after it one has, so the
        // touch restarted the 30 s count.
        home.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
        advance(20000);
        assertNull(startedScreenSaver(home));
        advance(11000);
        assertNotNull(startedScreenSaver(home));
    }

    @Test
    @Config(qualifiers = "xlarge-land")
    public void noScreenSaverWhenSwitchedOffOrSetToNever() {
        AppPreferences prefs = new AppPreferences(RuntimeEnvironment.getApplication());
        prefs.put("SCREEN_SAVER_VALUE", "30000");
        prefs.put("SCREEN_SAVER_SWITCH", false);
        HomeActivity off = openHome();
        advance(31000);
        // With the switch off, passing the timeout starts nothing.
        assertNull(startedScreenSaver(off));
        prefs.put("SCREEN_SAVER_SWITCH", true);
        prefs.put("SCREEN_SAVER_VALUE", "永不");
        HomeActivity never = openHome();
        // The never option must not start it even after 301 s.
        advance(301000);
        assertNull(startedScreenSaver(never));
    }

    @Test
    public void versionScreenOffersTheUpdateAndDownloadsIt() throws Exception {
        VersionUpdatingActivity version = openVersion();
        // The version screen shows the version name and code and the network mode text, and
        // tv_version must be visible.
        assertEquals("6.0.0 (605)", text(version, R.id.version_tv));
        assertEquals("内网模式", text(version, R.id.tv_ip_type));
        assertEquals(View.VISIBLE, version.findViewById(R.id.tv_version).getVisibility());
        click(version.findViewById(R.id.version_updating_rl));
        // Tapping the row with a release offered opens a dialog; confirming it starts the download
        // and shows a toast.
        assertEquals("版本升级", text(ShadowDialog.getLatestDialog().findViewById(R.id.tv_ip_project)));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_ip_project_ok));
        assertEquals("正在下载，请等待", toast());

        // Robolectric records started services without running them, so DownloadService is built
        // and started by hand with the recorded intent.
        Intent download = shadowOf(version).getNextStartedService();
        assertEquals(DownloadService.class.getName(), download.getComponent().getClassName());
        Robolectric.buildService(DownloadService.class, download).create().startCommand(0, 1);
        File apk = new File(version.getExternalFilesDir("apk"), "kgd-6.0.1.apk");
        // Polls until the file in the app's apk folder holds the expected text; read returns no
        // bytes while it is missing.
        waitUntil("downloaded package", () -> new String(read(apk), StandardCharsets.UTF_8).equals("stand-in update package 6.0.1"));
        waitUntil("install offered", () -> {
            Intent i = shadowOf(version).peekNextStartedActivity();
            return i != null && Intent.ACTION_VIEW.equals(i.getAction());
        });
        // The install intent must point at a content Uri served by the app's updater FileProvider.
        assertEquals("com.obreno.kgd.AppUpdaterFileProvider", shadowOf(version).getNextStartedActivity().getData().getAuthority());
        click(version.findViewById(R.id.version_updating_rl));
        // A second tap is answered with a different toast, the same words without the comma.
        assertEquals("正在下载请等待", toast());
    }

    @Test
    public void versionScreenSaysNewestWhenNothingIsOffered() {
        JsonObject release = UserRoutes.release();
        // With no release offered, a tap must report that the app is already the newest; finally
        // puts the release back for other tests.
        UserRoutes.release(null);
        try {
            VersionUpdatingActivity version = openVersion();
            click(version.findViewById(R.id.version_updating_rl));
            assertEquals("当前已是最新版本", toast());
        } finally {
            UserRoutes.release(release);
        }
    }

    @Test
    public void feedbackIsAcknowledged() {
        VersionUpdatingActivity version = openVersion();
        click(version.findViewById(R.id.rl_call));
        FeedbackActivity feedback = next(version, FeedbackActivity.class);
        click(feedback.findViewById(R.id.btn_finish));
        assertEquals("提交成功", toast());
        assertTrue(feedback.isFinishing());
    }

    /** Settings, then the version screen once its calls to the cloud (sign-in, upgrade info) are answered. */
    private static VersionUpdatingActivity openVersion() {
        session();
        HomeSettingActivity settings = start(HomeSettingActivity.class, new Intent());
        click(settings.findViewById(R.id.nav_version_updating));
        VersionUpdatingActivity version = next(settings, VersionUpdatingActivity.class);
        OkHttpClient client = OkGo.getInstance().getOkHttpClient();
        // busy holds the last time a call was seen running; the wait ends once none has run for
        // over 300 ms, so calls seen until t = 1000 let it end just after t = 1300.
        long[] busy = {System.currentTimeMillis()};
        waitUntil("cloud answers", () -> {
            if (client.dispatcher().runningCallsCount() > 0) busy[0] = System.currentTimeMillis();
            return System.currentTimeMillis() - busy[0] > 300;
        });
        return version;
    }

    private static Intent startedScreenSaver(HomeActivity home) {
        // Peeks first, so a matching intent stays in the queue for a later look.
        Intent i = shadowOf(home).peekNextStartedActivity();
        while (i != null && (i.getComponent() == null || !ScreenSaverActivity.class.getName().equals(i.getComponent().getClassName()))) {
            // Any other start, or one with no component, is taken off the queue and skipped; null
            // means no screen saver was started.
            shadowOf(home).getNextStartedActivity();
            i = shadowOf(home).peekNextStartedActivity();
        }
        return i;
    }

    private static void touch(View v, int action, float x) {
        long t = SystemClock.uptimeMillis();
        // Builds the event at the given x and the view's vertical middle, using the current uptime
        // as both down time and event time.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, v.getHeight() / 2f, 0));
    }

    private static byte[] read(File f) {
        try {
            return Files.readAllBytes(f.toPath());
        } catch (Exception e) {
            // A missing or unreadable file gives an empty array, so the download wait keeps
            // polling instead of failing.
            return new byte[0];
        }
    }
}
