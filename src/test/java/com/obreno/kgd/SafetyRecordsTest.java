/*
 * Exercises the safety record screens: alarm history with its snapshot details, image records,
 * recorded videos and the operation log. Screens open either from the safety list through
 * fromSafety, or directly from an intent, as alarm does with a given alarm uuid; rows and session
 * come from CamerasTest. Paging lists are checked by calling autoLoadMore on the
 * SmartRefreshLayout and waiting for the row count to grow. Edits are checked on screen and in the
 * videos that CameraRoutes holds, and picture reads Glide's pending request to learn which address
 * was requested.
 */
package com.obreno.kgd;

import static com.obreno.kgd.CamerasTest.rows;
import static com.obreno.kgd.CamerasTest.session;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.obreno.kgd.safety.AlarmHistoryActivity;
import com.obreno.kgd.safety.ImgDetailsActivity;
import com.obreno.kgd.safety.OperationRecordActivity;
import com.obreno.kgd.safety.SafetyListActivity;
import com.obreno.kgd.safety.ImageRecord.ImageRecordActivity;
import com.obreno.kgd.safety.ImageRecord.ImageRecordParticularsActivity;
import com.obreno.kgd.safety.monitoring.HikActivity;
import com.obreno.kgd.safety.monitoring.MonitoringStreamingActivity;
import com.obreno.kgd.safety.recordRecord.RecordRecordActivity;
import com.obreno.kgd.safety.recordRecord.VideoPlayActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.lang.reflect.Field;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import net.grandcentrix.tray.AppPreferences;

/** Jobs 41 to 44: alarm history and snapshots, image records, recorded videos, operation log. */
public class SafetyRecordsTest extends AppTestBase {

    /**
     * Not private, so other tests can open record screens the same way: open the safety list
     * through CamerasTest, tap the row and return the screen it started.
     */
    static <T extends android.app.Activity> T fromSafety(int rowId, Class<T> screen) {
        SafetyListActivity safety = CamerasTest.openSafety();
        click(safety.findViewById(rowId));
        return next(safety, screen);
    }

    /** The address Glide was asked to load into the snapshot view (its request's model). */
    static Object picture(ImgDetailsActivity details) {
        // Glide stores its request as a tag on the target view under glide_custom_view_target_tag,
        // and the request's private model field holds what was asked to load.
        Object request = details.findViewById(R.id.img_details_img).getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag);
        try {
            Field model = request.getClass().getDeclaredField("model");
            model.setAccessible(true);
            return model.get(request);
        } catch (ReflectiveOperationException | NullPointerException e) {
            return null;
        }
    }

    @Test
    public void alarmHistoryPagesAndOpensTheSnapshotAndItsCamera() {
        AlarmHistoryActivity alarms = fromSafety(R.id.safety_alarm_history, AlarmHistoryActivity.class);
        // The first page fills 15 rows; loading more adds one row, 16 in all.
        waitUntil("page 1", () -> rows(alarms, R.id.alarm_history_review) == 15);
        ((SmartRefreshLayout) alarms.findViewById(R.id.alarm_history_refreshLayout)).autoLoadMore();
        waitUntil("page 2", () -> rows(alarms, R.id.alarm_history_review) == 16);
        RecyclerView list = alarms.findViewById(R.id.alarm_history_review);
        View first = rowAt(list, 0);
        assertEquals("检测到陌生人", text(first, R.id.alarm_history_target_name));
        // Only the first alarm has a snapshot, so only its image marker is visible.
        assertEquals(View.VISIBLE, first.findViewById(R.id.intel_alarm_data_img).getVisibility());
        assertEquals(View.GONE, rowAt(list, 1).findViewById(R.id.intel_alarm_data_img).getVisibility());

        click(rowAt(list, 1));
        // Tapping the row without a snapshot starts no screen.
        assertNull(shadowOf(alarms).peekNextStartedActivity());
        click(rowAt(list, 0));
        ImgDetailsActivity details = next(alarms, ImgDetailsActivity.class);
        waitUntil("the snapshot shows", () -> ((ImageView) details.findViewById(R.id.img_details_img)).getDrawable() != null);

        // The title button starts the live view for the alarm's camera on channel 1, with a
        // loginID that must not be 0.
        click(details.findViewById(R.id.title_img_details_jian));
        Intent live = shadowOf(details).getNextStartedActivity();
        assertEquals(MonitoringStreamingActivity.class.getName(), live.getComponent().getClassName());
        assertEquals(1, live.getIntExtra("curChannel", 0));
        assertTrue(live.getLongExtra("loginID", 0) != 0);
    }

    static ImgDetailsActivity alarm(String uuid) {
        // Builds the details screen from an intent carrying the alarm's uuid, with JpType set to
        // alarm.
        return Robolectric.buildActivity(ImgDetailsActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                ImgDetailsActivity.class).putExtra("uuid", uuid).putExtra("JpType", "alarm")).setup().get();
    }

    @Test
    public void pushedCameraAlarmShowsItsPictureAndOpensTheHikvisionCamera() {
        // After session with 6.0.0, the same title button opens HikActivity instead of the
        // MonitoringStreamingActivity of the first test.
        session("6.0.0");
        ImgDetailsActivity details = alarm("a16");
        waitUntil("picture", () -> picture(details) != null);
        // The requested picture is the file named after the alarm id a16, with .jpg, under the
        // server's upload/alarm path.
        assertEquals("http://127.0.0.1:8081/SmartHome/upload/alarm/a16.jpg", picture(details));
        click(details.findViewById(R.id.title_img_details_jian));
        Intent hik = shadowOf(details).getNextStartedActivity();
        assertEquals(HikActivity.class.getName(), hik.getComponent().getClassName());
        // The intent must carry a returnCode of 0 or more; the default of -1 would mean the extra
        // is missing.
        assertTrue(hik.getIntExtra("returnCode", -1) >= 0);
    }

    @Test
    public void unknownAlarmShowsTheGatewayMessage() {
        session("6.0.0");
        // An unknown uuid shows the gateway's message 报警图片不存在 as a toast.
        alarm("nope");
        waitForToast("报警图片不存在");
    }

    @Test
    public void imageRecordsOpenTheImage() {
        ImageRecordActivity images = fromSafety(R.id.safety_image_list, ImageRecordActivity.class);
        waitUntil("images", () -> rows(images, R.id.image_record_recycler_view) == 2);
        RecyclerView list = images.findViewById(R.id.image_record_recycler_view);
        // A row's text starts with its 1-based position and 、, followed by the target and the
        // place.
        assertEquals("2、陌生人 出现在车库", text(rowAt(list, 1), R.id.image_record_item_tv));
        click(rowAt(list, 1));
        // The details screen receives the image's relative path as image_url.
        assertEquals("upload/face/i2.jpg", next(images, ImageRecordParticularsActivity.class).getIntent().getStringExtra("image_url"));
    }

    @Test
    public void recordedVideosPlayRenameAndDelete() {
        RecordRecordActivity videos = fromSafety(R.id.safety_play_back, RecordRecordActivity.class);
        RecyclerView list = videos.findViewById(R.id.record_record_recycler_view);
        waitUntil("videos", () -> rows(videos, R.id.record_record_recycler_view) == 2);
        // The second tab of the category strip reads 门禁录像.
        assertEquals("门禁录像", text(rowAt(videos.findViewById(R.id.record_record_teb_recycler_view), 1), R.id.record_record_tab_item_tv));

        click(rowAt(list, 0));
        VideoPlayActivity play = next(videos, VideoPlayActivity.class);
        // The first row is the video named 大门录像, and the player uses that name as its title.
        assertEquals("大门录像", play.getTitle().toString());

        // The edit button puts the list into edit mode, where tapping a row opens the rename
        // dialog instead of playing the video.
        click(videos.findViewById(R.id.title_record_record_tv_bj));
        click(rowAt(list, 0));
        Dialog rename = ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(R.id.name_ed)).setText("前门录像");
        // The rename dialog and the delete dialog confirm with the same tv_ip_project_ok button.
        click(rename.findViewById(R.id.tv_ip_project_ok));
        waitForToast("修改成功");
        assertEquals("前门录像", text(rowAt(list, 0), R.id.record_record_item_name));

        click(rowAt(list, 1).findViewById(R.id.delete_tv));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_ip_project_ok));
        waitForToast("删除成功");
        assertEquals(1, rows(videos, R.id.record_record_recycler_view));
        // The stored copy agrees: v1 carries the new name and v2 is gone, so rows 0 and 1 were v1
        // and v2.
        JsonObject v1 = stubs.server.CameraRoutes.video("v1");
        assertEquals("前门录像", v1.get("video_name").getAsString());
        assertNull(stubs.server.CameraRoutes.video("v2"));
    }

    @Test
    public void onlyManagersEditVideos() {
        RecordRecordActivity videos = fromSafety(R.id.safety_play_back, RecordRecordActivity.class);
        // is_manager is set to 0 after the screen has opened, and the edit click is still refused.
        new AppPreferences(videos).put("is_manager", 0);
        click(videos.findViewById(R.id.title_record_record_tv_bj));
        waitForToast("您没有编辑的权限，请联系管理员");
    }

    @Test
    public void operationLogPages() {
        OperationRecordActivity log = fromSafety(R.id.safety_operation_record, OperationRecordActivity.class);
        // The first page has 20 rows, each showing the device name and then the time.
        waitUntil("page 1", () -> rows(log, R.id.operation_record_review) == 20);
        assertEquals("客厅灯1 2026-12-16 08:00:00", text(rowAt(log.findViewById(R.id.operation_record_review), 0), R.id.alarm_history_time));
        SmartRefreshLayout pull = log.findViewById(R.id.operation_record_refreshLayout);
        pull.autoLoadMore();
        // The second page adds a single row, 21 in all.
        waitUntil("page 2", () -> rows(log, R.id.operation_record_review) == 21);
        // Past the last page the answer is empty, and the indicator still ends: a pull down then refreshes.
        pull.autoLoadMore();
        // Lets the empty answer to the third request finish. autoRefresh must report that a
        // refresh started, and that refresh reloads the first page, back to 20 rows.
        idleNetwork();
        assertTrue(pull.autoRefresh());
        waitUntil("page 1 again", () -> rows(log, R.id.operation_record_review) == 20);
    }
}
