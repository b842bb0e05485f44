/*
 * Drives the app's intercom flows under Robolectric against the server objects in IntercomRoutes
 * and StandIns. It covers calls out to a door station and to tablets, incoming calls that are
 * answered, rejected or dropped, notification taps routed to screens, and voice broadcast uploads.
 * Helpers (entranceGuards, tablets, ringing, home, push, recordForAllChannels) build the screen
 * each test starts from. Tests then read the per-device event and scene lists that IntercomRoutes
 * records, usually storing a list's size first and checking only the entries added after it. Every
 * wait goes through waitUntil, so background network work can finish before an assertion runs.
 */
package com.obreno.kgd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.obreno.kgd.callVideo.AgoraActivity;
import com.obreno.kgd.callVideo.CallTimeOutActivity;
import com.obreno.kgd.callVideo.VideoInvitationActivity;
import com.obreno.kgd.callVideo.WebRtcActivity;
import com.obreno.kgd.home.HomeActivity;
import com.obreno.kgd.safety.SafetyListActivity;
import com.obreno.kgd.safety.entranceGuard.CallActivity;
import com.obreno.kgd.safety.entranceGuard.EntranceGuardListActivity;
import com.obreno.kgd.safety.entranceGuard.EntranceGuardsActivity;
import com.obreno.kgd.startup.StartupActivity;
import com.obreno.kgd.utils.Constant;
import com.obreno.kgd.view.CommonToolbar;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import cn.jpush.android.api.JPushInterface;

import net.grandcentrix.tray.AppPreferences;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import stubs.server.IntercomRoutes;
import stubs.server.StandIns;

/** Jobs 48-52 and 61: intercom calls with the door station and tablets the gateway stand-in plays, pushes, voice broadcast. */
public class IntercomTest extends AppTestBase {
    /**
     * Camera and microphone are granted before every test; SPEAK is granted only by the tests that
     * reach recording.
     */
    private static final String[] CALL = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};
    private static final String[] SPEAK = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO};

    @Before
    public void grantCallPermissionsAndPlayRingtones() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(CALL);
        // Every media source reports a 3000 ms length and no preparation delay, so the app's
        // ringtone players can prepare and play.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
    }

    @Test
    public void callsTheDoorStationAndOpensTheDoor() {
        // A back camera "0" and a front camera "1": the call sends the front one.
        CameraManager cameras = RuntimeEnvironment.getApplication().getSystemService(CameraManager.class);
        // FRONT is 0 and BACK is 1 in the platform constants, so the id comes from a comparison,
        // not the constant: the back camera gets "0" and the front camera gets "1".
        for (int facing : new int[] {CameraCharacteristics.LENS_FACING_BACK, CameraCharacteristics.LENS_FACING_FRONT}) {
            CameraCharacteristics c = ShadowCameraCharacteristics.newCameraCharacteristics();
            shadowOf(c).set(CameraCharacteristics.LENS_FACING, facing);
            shadowOf(cameras).addCamera(String.valueOf(facing == CameraCharacteristics.LENS_FACING_FRONT ? 1 : 0), c);
        }
        EntranceGuardsActivity guards = entranceGuards();
        // Switches the list from tablets to door stations before waiting for its single row.
        click(guards.findViewById(R.id.entrance_guards_tv_entrance));
        RecyclerView list = guards.findViewById(R.id.entrance_guards_recycler_view);
        waitUntil("door stations", () -> list.getAdapter().getItemCount() == 1);
        click(rowAt(list, 0).findViewById(R.id.visual_entrance_guard_list_img));
        CallActivity call = next(guards, CallActivity.class);
        assertEquals("单元门口机", text(call, R.id.call_tv_name));
        // Scene count taken before the call, so the later checks see only the scenes this call
        // adds.
        int scenes = IntercomRoutes.scenes("9001").size();
        WebRtcActivity rtc = next(call, WebRtcActivity.class);
        waitUntil("offer answered", () -> IntercomRoutes.events("9001").contains("offer"));
        // Camera 1 is the front camera registered above, so this log line shows the call capturing
        // from the front camera.
        assertTrue(CamerasTest.logged("CameraCapturer", "camera 1 start 500x300@15"));
        click(rtc.findViewById(R.id.web_rtc_lock));
        waitForToast("开锁成功");
        // Exactly two new scenes; containsAll below accepts "unlock" and "open" in either order.
        waitUntil("unlock and open scene", () -> IntercomRoutes.scenes("9001").size() == scenes + 2);
        assertTrue(IntercomRoutes.scenes("9001").subList(scenes, scenes + 2).containsAll(Arrays.asList("unlock", "open")));
        click(rtc.findViewById(R.id.web_rtc_hang_up));
        // The last scene is looked up again on each poll, because the list keeps growing while the
        // test waits.
        waitUntil("finish scene", () -> IntercomRoutes.scenes("9001").get(IntercomRoutes.scenes("9001").size() - 1).equals("finish"));
        assertTrue(rtc.isFinishing());
        assertTrue(CamerasTest.logged("CameraCapturer", "camera 1 stop"));
    }

    @Test
    public void callsATabletAndHangsUp() {
        EntranceGuardsActivity guards = entranceGuards();
        RecyclerView list = guards.findViewById(R.id.entrance_guards_recycler_view);
        // "902" is the tablet in row 1; its event count is the baseline for the call and stop that
        // follow.
        int events = IntercomRoutes.events("902").size();
        click(rowAt(list, 1).findViewById(R.id.member_list_item_img_video_call));
        CallActivity call = next(guards, CallActivity.class);
        assertEquals("主卧平板", text(call, R.id.call_tv_name));
        waitUntil("tablet rung", () -> IntercomRoutes.events("902").size() > events);
        click(call.findViewById(R.id.call_img_hangup));
        assertTrue(call.isFinishing());
        // Exactly two new events, and the assertion below fixes their order as "call" then "stop".
        waitUntil("stop sent", () -> IntercomRoutes.events("902").size() == events + 2);
        assertEquals(Arrays.asList("call", "stop"), IntercomRoutes.events("902").subList(events, events + 2));
    }

    @Test
    public void unansweredCallStopsAfterThirtySeconds() {
        EntranceGuardsActivity guards = entranceGuards();
        RecyclerView list = guards.findViewById(R.id.entrance_guards_recycler_view);
        int events = IntercomRoutes.events("901").size();
        click(rowAt(list, 0).findViewById(R.id.member_list_item_img_voice_call));
        CallActivity call = next(guards, CallActivity.class);
        waitUntil("tablet rung", () -> IntercomRoutes.events("901").size() > events);
        // Moves the clock 30000 ms with nothing tapped; the call screen must finish by itself.
        advance(30000);
        assertTrue(call.isFinishing());
        waitUntil("stop sent", () -> IntercomRoutes.events("901").contains("stop"));
    }

    /**
     * ringing() leaves the app in local mode, so answering opens WebRtcActivity; the remote case
     * below opens AgoraActivity instead.
     */
    @Test
    public void answersTheDoorStation() {
        VideoInvitationActivity ringing = ringing();
        int scenes = IntercomRoutes.scenes("9001").size();
        click(ringing.findViewById(R.id.video_invitation_answer));
        next(ringing, WebRtcActivity.class);
        // containsAll only checks that both events arrived, not the order the label describes.
        waitUntil("received, then answer to its offer", () -> IntercomRoutes.events("9001").containsAll(Arrays.asList("received", "answer")));
        waitUntil("answer scene", () -> IntercomRoutes.scenes("9001").size() > scenes);
        assertEquals("answer", IntercomRoutes.scenes("9001").get(scenes));
    }

    @Test
    public void answersARemoteCallOverAgoraAndOpensTheDoor() {
        VideoInvitationActivity ringing = ringing(true);
        int events = IntercomRoutes.events("9001").size();
        int scenes = IntercomRoutes.scenes("9001").size();
        click(ringing.findViewById(R.id.video_invitation_answer));
        AgoraActivity agora = next(ringing, AgoraActivity.class);
        // Waits for any new event; the next line then requires that the only one is "received".
        waitUntil("received once joined", () -> IntercomRoutes.events("9001").size() > events);
        assertEquals(Arrays.asList("received"), IntercomRoutes.events("9001").subList(events, IntercomRoutes.events("9001").size()));
        click(agora.findViewById(R.id.btn_lock));
        waitForToast("开锁成功");
        click(agora.findViewById(R.id.btn_call));
        waitUntil("close", () -> IntercomRoutes.events("9001").contains("close"));
        // Four new scenes: the first must be "answer" and the fourth "finish"; the two between
        // them are not checked here.
        waitUntil("scenes", () -> IntercomRoutes.scenes("9001").size() == scenes + 4);
        assertEquals("answer", IntercomRoutes.scenes("9001").get(scenes));
        assertEquals("finish", IntercomRoutes.scenes("9001").get(scenes + 3));
    }

    @Test
    public void doorStationNeedsTheGatewaysSocket() {
        // The LAN session is given socket port 3999 before startup, and tapping the door station
        // below must then show "连接失败".
        lanSession().put("socket_port", "3999");
        StartupActivity start = Robolectric.buildActivity(StartupActivity.class).setup().get();
        // One second on the clock lets the startup screen move on to Home.
        advance(1000);
        RecyclerView tiles = shown(next(start, HomeActivity.class), R.id.home_menu_review);
        waitUntil("Home's tiles, asked for as its socket starts", () -> count(tiles) == 5);
        // The intercom screen is built directly here instead of through the security list, then
        // held until its tablets are shown.
        EntranceGuardsActivity guards = tablets(Robolectric.buildActivity(EntranceGuardsActivity.class).setup().get());
        click(guards.findViewById(R.id.entrance_guards_tv_entrance));
        RecyclerView list = guards.findViewById(R.id.entrance_guards_recycler_view);
        waitUntil("door stations", () -> list.getAdapter().getItemCount() == 1);
        click(rowAt(list, 0).findViewById(R.id.visual_entrance_guard_list_img));
        assertEquals("连接失败", toast());
    }

    @Test
    public void rejectsTheDoorStation() {
        VideoInvitationActivity ringing = ringing();
        int events = IntercomRoutes.events("9001").size();
        int scenes = IntercomRoutes.scenes("9001").size();
        click(ringing.findViewById(R.id.video_invitation_hang_up));
        assertTrue(ringing.isFinishing());
        waitUntil("stop and reject", () -> IntercomRoutes.events("9001").size() > events && IntercomRoutes.scenes("9001").size() > scenes);
        assertEquals("stop", IntercomRoutes.events("9001").get(events));
        assertEquals("reject", IntercomRoutes.scenes("9001").get(scenes));
    }

    @Test
    public void hostBefore530RunsNoDoorStationScene() throws Exception {
        // The server store and the session both report host version 5.2.0; finally puts 6.0.0 back
        // in the store even when an assertion fails.
        StandIns.store().project("1001").addProperty("version", "5.2.0");
        try {
            lanSession().put("version", "5.2.0");
            StartupActivity start = Robolectric.buildActivity(StartupActivity.class).setup().get();
            advance(1000);
            HomeActivity home = next(start, HomeActivity.class);
            waitUntil("socket joined", () -> StandIns.socket().joinedIds().contains("101"));
            int events = IntercomRoutes.events("9001").size();
            int scenes = IntercomRoutes.scenes("9001").size();
            StandIns.socket().broadcast(IntercomRoutes.call("9001", "101", false));
            VideoInvitationActivity ringing = next(home, VideoInvitationActivity.class);
            // The app's static Constant.isVersion530 flag must turn false before the hang-up, so
            // the version is in effect when the call ends.
            waitUntil("host version applied", () -> !Constant.isVersion530);
            click(ringing.findViewById(R.id.video_invitation_hang_up));
            waitUntil("stop", () -> IntercomRoutes.events("9001").size() > events);
            // A short pause gives any scene request time to arrive; the list must then still equal
            // its earlier prefix, that is, no scene was added.
            Thread.sleep(300);
            assertEquals(IntercomRoutes.scenes("9001").subList(0, scenes), IntercomRoutes.scenes("9001"));
        } finally {
            StandIns.store().project("1001").addProperty("version", "6.0.0");
        }
    }

    @Test
    public void callerHangingUpStopsTheRinging() {
        VideoInvitationActivity ringing = ringing();
        // A raw "stop" event from 9001 to employee 101, sent as the caller hanging up while the
        // phone is ringing.
        StandIns.socket().broadcast("{\"event\":\"stop\",\"uuid\":\"9001\",\"targetUuid\":\"101\",\"smarthomeWebrtc\":\"_smarthomeWebrtc\"}");
        waitUntil("ringing screen closed", ringing::isFinishing);
    }

    @Test
    public void callPushOpensTheRingingScreenThroughHome() {
        lanSession();
        // A notification stamped with the current time goes to Home, with an extra that names the
        // ringing screen.
        Intent home = push("smarthomeWebrtc", System.currentTimeMillis());
        assertEquals("VideoInvitationActivity", home.getStringExtra("VideoInvitationActivity"));
        HomeActivity screen = Robolectric.buildActivity(HomeActivity.class, home).setup().get();
        VideoInvitationActivity ringing = next(screen, VideoInvitationActivity.class);
        assertEquals("单元门口机正在邀请您进行语音通话...", text(ringing, R.id.video_invitation_receive));
    }

    @Test
    public void lateCallPushOffersToCallBack() {
        lanSession();
        // Stamped 40000 ms in the past, the same notification opens CallTimeOutActivity instead of
        // the ringing screen.
        Intent late = push("smarthomeWebrtc", System.currentTimeMillis() - 40000);
        assertEquals(CallTimeOutActivity.class.getName(), late.getComponent().getClassName());
        CallTimeOutActivity timeOut = Robolectric.buildActivity(CallTimeOutActivity.class, late).setup().get();
        assertEquals("单元门口机邀请您进行视频通话", text(timeOut, R.id.tv_back_call));
        timeOut.findViewById(R.id.btn_call).performClick();
        // The call-back button starts a screen with the caller's id "9001", taken from the call
        // message in the notification.
        assertEquals("9001", shadowOf(timeOut).getNextStartedActivity().getStringExtra("callMachineId"));
    }

    @Test
    public void alarmPushOpensTheImageAndVendorClickOpensTheCall() {
        lanSession();
        Intent alarm = push("monitor_alarm", System.currentTimeMillis());
        // An alarm notification opens the image screen with the notification's uuid "img-7".
        assertEquals("com.obreno.kgd.safety.ImgDetailsActivity", alarm.getComponent().getClassName());
        assertEquals("img-7", alarm.getStringExtra("uuid"));

        // Builds the JMessageExtra JSON that OpenClickActivity reads: a msg_id and an n_extras
        // object whose "message" holds the payload.
        JsonObject click = new JsonObject();
        click.addProperty("msg_id", "m-2");
        click.add("n_extras", new JsonObject());
        click.getAsJsonObject("n_extras").addProperty("message", IntercomRoutes.call("9001", "101", false));
        OpenClickActivity open = Robolectric.buildActivity(OpenClickActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                OpenClickActivity.class).putExtra("JMessageExtra", click.toString())).setup().get();
        VideoInvitationActivity ringing = next(open, VideoInvitationActivity.class);
        assertEquals("单元门口机", text(ringing, R.id.video_invitation_name));

        // The same extras object is reused: its message now carries monitor_alarm, which must open
        // the image screen and nothing else.
        click.getAsJsonObject("n_extras").addProperty("message", "{\"monitor_alarm\":\"monitor_alarm\"}");
        open = Robolectric.buildActivity(OpenClickActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                OpenClickActivity.class).putExtra("JMessageExtra", click.toString())).setup().get();
        assertEquals("com.obreno.kgd.safety.ImgDetailsActivity", shadowOf(open).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(open).getNextStartedActivity());
        // With n_extras removed, the click must start no screen.
        click.remove("n_extras");
        open = Robolectric.buildActivity(OpenClickActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                OpenClickActivity.class).putExtra("JMessageExtra", click.toString())).setup().get();
        assertNull(shadowOf(open).getNextStartedActivity());
    }

    @Test
    public void pushRegistrationFollowsTheEmployeeAndProject() {
        lanSession();
        Application app = RuntimeEnvironment.getApplication();
        // Deletes the push alias with sequence 1; the app must bind alias "101" again and keep the
        // project tag "1001", as recorded in the shared preferences read below.
        JPushInterface.deleteAlias(app, 1);
        waitUntil("alias bound again", () -> "101".equals(app.getSharedPreferences("jpush_stand_in", 0).getString("alias", null)));
        assertEquals("[1001]", String.valueOf(app.getSharedPreferences("jpush_stand_in", 0).getStringSet("tags", null)));
    }

    @Test
    public void broadcastsAVoiceMessageToAllChannelsOfTheRoom() throws Exception {
        // The dialog returned here records, and a tap on record_tips makes it send the recording.
        Dialog record = recordForAllChannels();
        int uploads = IntercomRoutes.uploads().size();
        click(record.findViewById(R.id.record_tips));
        // Exactly two uploads, one for each channel in the room.
        waitUntil("two uploads", () -> IntercomRoutes.uploads().size() == uploads + 2);
        Set<String> channels = new HashSet<>();
        for (JsonObject sent : IntercomRoutes.uploads().subList(uploads, uploads + 2)) {
            // Keys of the form device/channel, so the set below can check both targets without
            // depending on upload order.
            channels.add(sent.get("device_id").getAsString() + "/" + sent.get("v_channel_id").getAsString());
            assertEquals("getTalkFile.mp4", sent.get("file.name").getAsString());
            // 1600 is the length of the file recordForAllChannels writes, so each upload carries
            // that file whole.
            assertEquals(1600, sent.get("bytes").getAsInt());
        }
        assertEquals(new HashSet<>(Arrays.asList("501/1", "502/2")), channels);
    }

    @Test
    public void aPressShorterThanTwoSecondsSendsNothing() throws Exception {
        Dialog record = recordForAllChannels();
        int uploads = IntercomRoutes.uploads().size();
        View button = record.findViewById(R.id.iv_recording);
        // Down and up at the same event time make a press far shorter than two seconds.
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
        // Waits longer than the press and then lets network work finish, so any upload would
        // already be recorded; the count must not change.
        Thread.sleep(1500);
        idleNetwork();
        assertEquals(uploads, IntercomRoutes.uploads().size());
    }

    /** Home's broadcast button, then the room's "all channels" row: the recording dialog, with a recording in place. */
    private static Dialog recordForAllChannels() throws Exception {
        // Storage and microphone are granted here because the @Before grants only camera and
        // microphone.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(SPEAK);
        HomeActivity home = openHome();
        // The toolbar's right button on Home opens the channel dialog.
        click(((CommonToolbar) home.findViewById(R.id.common_toolbar)).getLlRightOne());
        waitUntil("channel dialog", () -> ShadowDialog.getLatestDialog() != null);
        RecyclerView list = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_review);
        // Three rows, with "all channels" in row 0, which is tapped next.
        waitUntil("channels", () -> list.getAdapter().getItemCount() == 3);
        click(rowAt(list, 0));
        // Writes 1600 zero bytes as shout.pcm in Constant.mShoutDestDir, creating the directory
        // first; the upload checks compare against this size.
        File recording = new File(Constant.mShoutDestDir, "shout.pcm");
        recording.getParentFile().mkdirs();
        Files.write(recording.toPath(), new byte[1600]);
        // After the row tap, the latest dialog is the recording dialog, no longer the channel
        // list.
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void asksForTheMicrophoneThenFindsNoDeviceInTheRoom() {
        // Room "12" is set so that the device lookup finds nothing and shows "未找到相应设备".
        lanSession().put("room_id", "12");
        EntranceGuardsActivity guards = Robolectric.buildActivity(EntranceGuardsActivity.class).setup().get();
        click(((CommonToolbar) guards.findViewById(R.id.common_toolbar)).getLlRightOne());
        // Tapping the broadcast button must first request permissions, including RECORD_AUDIO.
        assertTrue(Arrays.asList(shadowOf(guards).getLastRequestedPermission().requestedPermissions).contains(Manifest.permission.RECORD_AUDIO));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(SPEAK);
        // Answers the request with three grant results of 0, PackageManager.PERMISSION_GRANTED,
        // one for each entry in SPEAK.
        guards.onRequestPermissionsResult(shadowOf(guards).getLastRequestedPermission().requestCode, SPEAK, new int[]{0, 0, 0});
        waitForToast("未找到相应设备");
    }

    @Test
    public void olderIntercomScreenListsTabletsAndDoorStations() {
        openHome();
        EntranceGuardListActivity screen = Robolectric.buildActivity(EntranceGuardListActivity.class).setup().get();
        RecyclerView tablets = screen.findViewById(R.id.member_list_fragment_review);
        // The adapter is checked for null because the fragment may not have set it yet on the
        // first polls.
        waitUntil("tablets", () -> tablets.getAdapter() != null && tablets.getAdapter().getItemCount() == 2);
        ((ViewPager) screen.findViewById(R.id.entrance_guard_view_pager)).setCurrentItem(1);
        // After the pager moves to page 1, the door station fragment's list must show one row.
        RecyclerView stations = screen.findViewById(R.id.visual_entrance_guard_fragment_review);
        waitUntil("door stations", () -> stations.getAdapter() != null && stations.getAdapter().getItemCount() == 1);
    }

    /** Home with its WebSocket joined, then the security list's "门禁" row. */
    private static EntranceGuardsActivity entranceGuards() {
        // Home in local mode with its socket joined, then the security list opened from it.
        SafetyListActivity safety = CamerasTest.openSafety(home(false));
        click(row(safety.findViewById(R.id.title_safety_list_review), R.id.safety_list_item_name, "门禁"));
        // Waits for the tablets before returning, so a test does not act on a list the screen is
        // about to clear.
        return tablets(next(safety, EntranceGuardsActivity.class));
    }

    /** The intercom screen once its first answer, the tablets, is shown (it clears the list it fills). */
    private static EntranceGuardsActivity tablets(EntranceGuardsActivity guards) {
        RecyclerView list = guards.findViewById(R.id.entrance_guards_recycler_view);
        // Two tablets are expected in the first answer.
        waitUntil("tablets", () -> list.getAdapter().getItemCount() == 2);
        return guards;
    }

    /** The door station calls the employee: Home opens the ringing screen. */
    private static VideoInvitationActivity ringing() {
        return ringing(false);
    }

    private static VideoInvitationActivity ringing(boolean remote) {
        HomeActivity home = home(remote);
        // Sends a call from door station 9001 to employee 101 over the socket; remote picks which
        // call variant IntercomRoutes builds.
        StandIns.socket().broadcast(IntercomRoutes.call("9001", "101", remote));
        VideoInvitationActivity ringing = next(home, VideoInvitationActivity.class);
        assertEquals("单元门口机", text(ringing, R.id.video_invitation_name));
        return ringing;
    }

    /** Home with its WebSocket joined, once its probe has told whether the app reaches the gateway remotely; then set so. */
    private static HomeActivity home(boolean remote) {
        HomeActivity home = openHome();
        // Waits for employee 101 to join the socket before anything is broadcast to it.
        waitUntil("socket joined", () -> StandIns.socket().joinedIds().contains("101"));
        AppPreferences prefs = new AppPreferences(home);
        // Waiting for the probe to write its value first means the test's value below is written
        // after it.
        waitUntil("locality probed", () -> prefs.getString("thisLocalityRemote", null) != null);
        prefs.put("thisLocalityRemote", remote);
        return home;
    }

    /** A tapped notification of this type: the screen the receiver starts. */
    private static Intent push(String type, long time) {
        // Notification extras: type, uuid "img-7", a call message from 9001 to 101, and the
        // timestamp as a millisecond string.
        JsonObject extras = new JsonObject();
        extras.addProperty("type", type);
        extras.addProperty("uuid", "img-7");
        extras.addProperty("message", IntercomRoutes.call("9001", "101", false));
        extras.addProperty("current_time", String.valueOf(time));
        Application app = RuntimeEnvironment.getApplication();
        JPushInterface.deliverNotificationOpened(app, "m-1", extras.toString());
        // peek leaves the started intent in place while polling; get then takes it off the queue
        // and returns it.
        waitUntil("screen started", () -> shadowOf(app).peekNextStartedActivity() != null);
        return shadowOf(app).getNextStartedActivity();
    }
}
