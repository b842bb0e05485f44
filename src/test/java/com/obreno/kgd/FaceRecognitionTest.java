/*
 * Drives the face-recognition screens end to end under Robolectric and checks each effect twice:
 * on screen, and through the gateway's UserFaceInfo endpoints. The screens are reached from the
 * settings screen on 5.3.0 hosts, or from the security list on older hosts. Most tests run in the
 * same order: set up a session, open the screen, and wait until names() shows the loaded grid.
 * They then act through clicks or choose(), wait for a toast, and read the stored record back,
 * comparing its picture bytes with the uploaded file. The helpers read private activity fields by
 * name through reflection, so renaming those fields breaks them.
 */
package com.obreno.kgd;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.obreno.kgd.home.HomeActivity;
import com.obreno.kgd.home.HomeSettingActivity;
import com.obreno.kgd.safety.SafetyListActivity;
import com.obreno.kgd.safety.faceRecognition.FacePersonnelEditActivity;
import com.obreno.kgd.safety.faceRecognition.FacePersonnelEditActivity530;
import com.obreno.kgd.safety.faceRecognition.FaceRecognitionActivity;
import com.obreno.kgd.safety.faceRecognition.PhotoViewerActivity;
import com.obreno.kgd.utils.Constant;
import com.obreno.kgd.view.CommonToolbar;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import net.grandcentrix.tray.AppPreferences;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StandIns;

/** Jobs 46-47: the face white and black lists, their edit screens, and the personal centre of the settings screen. */
public class FaceRecognitionTest extends AppTestBase {
    /**
     * The permissions camera() grants and the no-permission case denies; the denied result passes
     * this same array back, so its three results line up with these three names.
     */
    private static final String[] CAMERA = {"android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE"};

    /**
     * On the black-list tab the grid's first cell adds a face; the new record must be stored with
     * type 4 and front_face, and its picture must match the gallery file.
     */
    @Test
    public void addsABlackListFaceWithAPictureFromTheGallery() throws Exception {
        FaceRecognitionActivity faces = fromSettings();
        // The grid is empty until the white list loads, so every read waits for that first.
        waitUntil("white list", () -> names(faces).contains("王强"));
        assertTrue(names(faces).contains("周丽"));
        assertFalse(names(faces).contains("推销员"));
        click(faces.findViewById(R.id.tab_black));
        // The wait needs both a black-list name present and a white-list name gone, so the grid is
        // not read while it still holds some of the old tab.
        waitUntil("black list", () -> names(faces).contains("推销员") && !names(faces).contains("王强"));

        // Position 0 is the adding cell, not a person.
        click(cell(faces, 0, R.id.white_list_item_head_img));
        FacePersonnelEditActivity530 edit = next(faces, FacePersonnelEditActivity530.class);
        assertEquals("人脸新增", ((TextView) edit.findViewById(R.id.tv_title)).getText().toString());
        File pic = picture("black.jpg");
        // A gallery pick returns its data Uri at once through choose(), and the upload starts from
        // that result alone.
        choose(edit, R.id.img_front_face, R.id.btn_photo, new Intent().setData(Uri.fromFile(pic)));
        waitForToast("图片上传成功");
        ((TextView) edit.findViewById(R.id.face_personnel_edit_ed_name)).setText("快递员");
        click(edit.findViewById(R.id.face_personnel_edit));
        waitForToast("保存成功");
        assertTrue(edit.isFinishing());
        waitUntil("black list shows it", () -> names(faces).contains("快递员"));

        JsonObject added = null;
        // getAllFaceList answers with an array of arrays, and the first element of each inner
        // array is taken as the person's record; if no name matches, added stays null and the next
        // assertion fails with a NullPointerException.
        for (JsonElement g : gateway("UserFaceInfo/getAllFaceList", "face_direction=all_face").getAsJsonArray("re")) {
            JsonObject p = g.getAsJsonArray().get(0).getAsJsonObject();
            if ("快递员".equals(p.get("name").getAsString())) added = p;
        }
        assertEquals("4", added.get("user_face_type").getAsString());
        assertEquals("front_face", added.get("face_direction").getAsString());
        // The served picture must equal the uploaded file byte for byte.
        assertArrayEquals(Files.readAllBytes(pic.toPath()), picture(added));
    }

    /** A face's pictures open in the viewer; a change made by another client reaches the list over the socket. */
    @Test
    public void photosOpenInTheViewerAndOtherClientsChangesShow() {
        FaceRecognitionActivity faces = fromSettings();
        waitUntil("white list", () -> names(faces).contains("周丽"));
        // Grid positions run one ahead of names() because of the adding cell, hence indexOf + 1.
        click(cell(faces, names(faces).indexOf("周丽") + 1, R.id.white_list_item_img));
        PhotoViewerActivity photos = next(faces, PhotoViewerActivity.class);
        assertEquals("周丽", ((TextView) photos.findViewById(R.id.name)).getText().toString());
        // The title counts the face's pictures: the viewer opened on the first of two.
        assertEquals("1 of 2", ((CommonToolbar) photos.findViewById(R.id.common_toolbar)).getTvTitle().getText().toString());

        // Pushes from other clients only reach the app after it has joined the socket with this
        // id, so the change is made only after that.
        waitUntil("socket joined", () -> StandIns.socket().joinedIds().contains("101"));
        // Renames face 2006 straight through the gateway; no UI action follows, so only the socket
        // push can update the grid.
        gateway("UserFaceInfo/editUserInfo", "face_id=2006&name=%E5%88%98%E6%B4%8B%E6%B4%8B");
        waitUntil("renamed by the push", () -> names(faces).contains("刘洋洋"));
    }

    /** Edit mode: a face's edit screen (its name and pictures, a new one from the camera, a new name), and delete. */
    @Test
    public void editsAndDeletesFacesInEditMode() throws Exception {
        FaceRecognitionActivity faces = fromSettings();
        waitUntil("white list", () -> names(faces).contains("陈静") && names(faces).contains("赵敏"));
        click(faces.findViewById(R.id.title_face_recognition_tv_editor));
        // The editor button toggles edit mode, and its label shows the mode.
        assertEquals("完成", ((TextView) faces.findViewById(R.id.title_face_recognition_tv_editor)).getText().toString());
        int at = names(faces).indexOf("陈静") + 1;
        // In edit mode each person cell shows its delete icon.
        assertEquals(View.VISIBLE, cell(faces, at, R.id.white_list_item_delete_img).getVisibility());

        click(cell(faces, at, R.id.white_list_item_editor_img));
        FacePersonnelEditActivity530 edit = next(faces, FacePersonnelEditActivity530.class);
        TextView name = edit.findViewById(R.id.face_personnel_edit_ed_name);
        waitUntil("its name", () -> "陈静".equals(name.getText().toString()));
        File pic = picture("up.jpg");
        // Camera path: choose() delivers no result here; the test writes the shot to
        // Constant.IMAGE_PATH first, then hands back RESULT_OK with null data.
        choose(edit, R.id.img_up_face, R.id.btn_camera, null);
        Files.copy(pic.toPath(), new File(Constant.IMAGE_PATH).toPath(), StandardCopyOption.REPLACE_EXISTING);
        shadowOf(edit).receiveResult(shadowOf(edit).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        waitForToast("图片上传成功");
        // The new up_face picture is read back by face id 2005.
        assertArrayEquals(Files.readAllBytes(pic.toPath()), picture(faceList("2005", "up_face").get(0).getAsJsonObject()));
        name.setText("陈静怡");
        click(edit.findViewById(R.id.face_personnel_edit));
        waitForToast("保存成功");
        // Saving renames the stored front_face record as well.
        assertEquals("陈静怡", faceList("2005", "front_face").get(0).getAsJsonObject().get("name").getAsString());
        waitUntil("renamed", () -> names(faces).contains("陈静怡"));

        click(cell(faces, names(faces).indexOf("赵敏") + 1, R.id.white_list_item_delete_img));
        waitUntil("deleted", () -> !names(faces).contains("赵敏"));
        // After the delete, face 2004 has no record of any direction left.
        assertEquals(0, faceList("2004", "all_face").size());
    }

    /** The new-face screen: a name is needed, the name only after a picture, a camera that left no picture, no permission. */
    @Test
    public void newFaceScreenStopsWithoutNameOrPicture() {
        // Only a session, no Home: the screen is built directly with the extras for a new face of
        // type 3.
        session();
        FacePersonnelEditActivity530 edit = Robolectric.buildActivity(FacePersonnelEditActivity530.class, new Intent(
                RuntimeEnvironment.getApplication(), FacePersonnelEditActivity530.class).putExtra("TITLE", "人脸新增")
                .putExtra("USER_FACE_TYPE", "3")).setup().get();
        // Checks run in order: the name first, then the picture, so the name is filled before the
        // second tap.
        click(edit.findViewById(R.id.face_personnel_edit));
        assertEquals("名字不能为空", toast());
        ((TextView) edit.findViewById(R.id.face_personnel_edit_ed_name)).setText("访客");
        click(edit.findViewById(R.id.face_personnel_edit));
        assertEquals("请先上传图片", toast());

        choose(edit, R.id.img_left_face, R.id.btn_camera, null);
        // Removing the file where the camera's picture is expected leaves nothing on RESULT_OK;
        // assertTrue also requires that the file existed.
        assertTrue(new File(Constant.IMAGE_PATH).delete()); // the camera left no picture
        shadowOf(edit).receiveResult(shadowOf(edit).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        assertEquals("相机遇到错误,请从图库选择照片!", toast());

        // With the permissions denied, tapping a pose makes the app request them; the result is
        // delivered by hand with the app's own request code.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(CAMERA);
        click(edit.findViewById(R.id.img_left_face));
        edit.onRequestPermissionsResult(shadowOf(edit).getLastRequestedPermission().requestCode, CAMERA,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals("获取权限失败请手动开启", toast());
    }

    /** Before 5.3.0: from the security list (managers not of level low), getAllUserFace, add with the camera, edit a name. */
    @Test
    public void olderHostAddsAndEditsFacesFromTheSecurityList() throws Exception {
        // The preference and the static flag are both set to select the older paths.
        session().put("version", "5.2.0");
        Constant.isVersion530 = false;
        SafetyListActivity safety = Robolectric.buildActivity(SafetyListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SafetyListActivity.class)).setup().get();
        click(safety.findViewById(R.id.safety_face_recognition));
        FaceRecognitionActivity faces = next(safety, FaceRecognitionActivity.class);
        // The wait requires one name present and another absent before the grid is read.
        waitUntil("white list", () -> names(faces).contains("孙悦") && !names(faces).contains("张伟"));

        click(cell(faces, 0, R.id.white_list_item_head_img));
        FacePersonnelEditActivity add = next(faces, FacePersonnelEditActivity.class);
        // The older editor also checks the name first, then the picture, each with its own toast.
        click(add.findViewById(R.id.face_personnel_edit_button));
        assertEquals("名字不能为空", toast());
        ((TextView) add.findViewById(R.id.face_personnel_edit_ed_name)).setText("保姆");
        click(add.findViewById(R.id.face_personnel_edit_button));
        assertEquals("图片不能为空", toast());
        // The older camera path needs mounted external storage and the media provider from
        // camera().
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        camera();
        click(add.findViewById(R.id.face_personnel_edit_img_add));
        // The older screen offers camera and gallery in a popup window, not a dialog.
        click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_camera));
        Intent camera = shadowOf(add).getNextStartedActivityForResult().intent;
        // The shot is written to the EXTRA_OUTPUT file the app gave the camera intent.
        File shot = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        Files.copy(picture("shot.jpg").toPath(), shot.toPath(), StandardCopyOption.REPLACE_EXISTING);
        shadowOf(add).receiveResult(camera, Activity.RESULT_OK, new Intent());
        // In the older flow the picture uploads on save, not on pick.
        click(add.findViewById(R.id.face_personnel_edit_button));
        waitForToast("图片上传成功");
        waitUntil("listed", () -> names(faces).contains("保姆"));
        JsonObject record = oldRecord("保姆");
        // Older records store the type as the text WHITE_LIST.
        assertEquals("WHITE_LIST", record.get("user_face_type").getAsString());
        assertTrue(picture(record).length > 0);

        click(faces.findViewById(R.id.title_face_recognition_tv_editor));
        // The editor icon is tapped after edit mode is switched on.
        click(cell(faces, names(faces).indexOf("孙悦") + 1, R.id.white_list_item_editor_img));
        FacePersonnelEditActivity edit = next(faces, FacePersonnelEditActivity.class);
        TextView name = edit.findViewById(R.id.face_personnel_edit_ed_name);
        assertEquals("孙悦", name.getText().toString());
        name.setText("孙小悦");
        click(edit.findViewById(R.id.face_personnel_edit_button));
        waitForToast("修改成功");
        waitUntil("renamed", () -> names(faces).contains("孙小悦"));
        // The rename keeps face id 2007, so the record was updated, not added again.
        assertEquals("2007", oldRecord("孙小悦").get("face_id").getAsString());
    }

    @Test
    public void olderHostHidesTheFaceListFromLevelLow() {
        // On older hosts, level low hides the face entry in the security list.
        session().put("level", "low");
        Constant.isVersion530 = false;
        SafetyListActivity safety = Robolectric.buildActivity(SafetyListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SafetyListActivity.class)).setup().get();
        assertEquals(View.GONE, safety.findViewById(R.id.safety_face_recognition).getVisibility());
    }

    /** Job 47: the header shows one's own face record; the avatar opens the personal centre, whose changes come back. */
    @Test
    public void personalCentreShowsAndEditsOnesOwnFace() throws Exception {
        // Settings opened through Home, so they carry Home's system functions.
        HomeSettingActivity settings = openSettings();
        TextView header = settings.findViewById(R.id.setting_user_name);
        // The header fills in once the user's own face record has loaded.
        waitUntil("own name", () -> "张伟".equals(header.getText().toString()));
        click(settings.findViewById(R.id.setting_user_img));
        FacePersonnelEditActivity530 centre = next(settings, FacePersonnelEditActivity530.class);
        assertEquals("个人中心", ((TextView) centre.findViewById(R.id.tv_title)).getText().toString());
        TextView name = centre.findViewById(R.id.face_personnel_edit_ed_name);
        waitUntil("its name", () -> "张伟".equals(name.getText().toString()));

        File pic = picture("right.jpg");
        choose(centre, R.id.img_right_face, R.id.btn_photo, new Intent().setData(Uri.fromFile(pic)));
        waitForToast("图片上传成功");
        // The user's own record is face 101, of type 1.
        JsonObject right = faceList("101", "right_face").get(0).getAsJsonObject();
        assertEquals("1", right.get("user_face_type").getAsString());
        assertArrayEquals(Files.readAllBytes(pic.toPath()), picture(right));
        name.setText("张大伟");
        click(centre.findViewById(R.id.face_personnel_edit));
        waitForToast("保存成功");
        // The rename reaches the settings header once the centre returns.
        waitUntil("header renamed", () -> "张大伟".equals(header.getText().toString()));
    }

    /** Before 5.3.0: with no face record the header shows the login name; level low cannot open the editor, others add their face. */
    @Test
    public void olderHostPersonalCentreAddsOnesFace() throws Exception {
        AppPreferences p = session();
        p.put("version", "5.2.0");
        p.put("employee_id", "103");
        p.put("employee_name", "王芳");
        // Each preference is set before the activity is built.
        p.put("level", "low");
        Constant.isVersion530 = false;
        HomeSettingActivity low = Robolectric.buildActivity(HomeSettingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HomeSettingActivity.class)).setup().get();
        waitUntil("login name", () -> "王芳".equals(((TextView) low.findViewById(R.id.setting_user_name)).getText().toString()));
        // Level low also hides the system face entry, and the avatar tap starts nothing.
        assertEquals(View.GONE, low.findViewById(R.id.rl_sys_face).getVisibility());
        click(low.findViewById(R.id.setting_user_img));
        assertNull(shadowOf(low).getNextStartedActivity());

        // A new settings screen is built after the level change, so it is built under high.
        p.put("level", "high");
        HomeSettingActivity settings = Robolectric.buildActivity(HomeSettingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HomeSettingActivity.class)).setup().get();
        TextView header = settings.findViewById(R.id.setting_user_name);
        waitUntil("login name", () -> "王芳".equals(header.getText().toString()));
        click(settings.findViewById(R.id.setting_user_img));
        FacePersonnelEditActivity add = next(settings, FacePersonnelEditActivity.class);
        ((TextView) add.findViewById(R.id.face_personnel_edit_ed_name)).setText("王芳芳");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        camera();
        click(add.findViewById(R.id.face_personnel_edit_img_add));
        click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_camera));
        Intent camera = shadowOf(add).getNextStartedActivityForResult().intent;
        // Same as in the security-list test: the shot goes to the intent's EXTRA_OUTPUT file
        // before the result arrives.
        Files.copy(picture("own.jpg").toPath(), new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()).toPath(), StandardCopyOption.REPLACE_EXISTING);
        shadowOf(add).receiveResult(camera, Activity.RESULT_OK, new Intent());
        click(add.findViewById(R.id.face_personnel_edit_button));
        waitForToast("图片上传成功");
        waitUntil("header shows the face", () -> "王芳芳".equals(header.getText().toString()));
        // The own record, fetched by employee id 103, carries the name from the add screen.
        assertEquals("王芳芳", gateway("UserFaceInfo/getUserFaceInfo/103/", null).getAsJsonObject("re").get("name").getAsString());
    }

    private static AppPreferences session() {
        // Clears earlier toasts, so toast() and waitForToast() see only this test's; the returned
        // preferences take per-test overrides.
        ShadowToast.reset();
        return CamerasTest.session("6.0.0");
    }

    /** Home (5.3.0 host) → its settings screen, with the system-management sub-functions Home passes on. */
    private static HomeSettingActivity openSettings() {
        HomeActivity home = openHome();
        // Home loads its system functions asynchronously; tapping settings before this private
        // field is set would open them without those functions.
        waitUntil("system functions", () -> field(home, "mSystemManageFunction") != null);
        // The toolbar's first left button opens settings.
        click(((CommonToolbar) home.findViewById(R.id.common_toolbar)).getLlLeftOne());
        return next(home, HomeSettingActivity.class);
    }

    private static FaceRecognitionActivity fromSettings() {
        HomeSettingActivity settings = openSettings();
        // The face entry must be visible on this host before it is tapped.
        assertEquals(View.VISIBLE, settings.findViewById(R.id.rl_sys_face).getVisibility());
        click(settings.findViewById(R.id.rl_sys_face));
        return next(settings, FaceRecognitionActivity.class);
    }

    private static Object field(Object o, String name) {
        try {
            // getDeclaredField searches only the object's own class, not its superclasses; any
            // reflection failure becomes an AssertionError, so the test fails.
            Field f = o.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(o);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The names in the grid (after its first cell, the one that adds); the grid is out of the window while loading. */
    private static List<String> names(FaceRecognitionActivity faces) {
        // Counting starts at 1 to skip the adding cell, so name index i sits at grid position i +
        // 1.
        RecyclerView grid = (RecyclerView) field(faces, "mRecyclerView");
        List<String> names = new ArrayList<>();
        for (int i = 1; i < grid.getAdapter().getItemCount(); i++) names.add(text(rowAt(grid, i), R.id.white_list_item_name));
        return names;
    }

    private static View cell(FaceRecognitionActivity faces, int position, int id) {
        // position is the adapter position, where 0 is the adding cell.
        return rowAt((RecyclerView) field(faces, "mRecyclerView"), position).findViewById(id);
    }

    /** The device's media provider, which the framework asks to scan the file:// output of a camera intent (it keeps the file). */
    public static class MediaProvider extends ContentProvider {
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            // Every call, whatever its method, returns a file Uri for the path in arg under
            // EXTRA_STREAM.
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return out;
        }

        @Override
        public boolean onCreate() {
            // Returning true reports that the provider started.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // The other operations return null or 0.
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** Camera and storage granted, the media provider in place. */
    private static void camera() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(CAMERA);
        // Registered under MediaStore.AUTHORITY, so calls to the media authority reach
        // MediaProvider.
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
    }

    /** Taps a pose, then the dialog's camera or gallery button; a gallery result comes back at once. */
    private static void choose(FacePersonnelEditActivity530 edit, int pose, int button, Intent picked) {
        // Permissions are granted first, so the pose tap opens the chooser dialog instead of
        // asking for them.
        camera();
        click(edit.findViewById(pose));
        // The newer screen's chooser is a dialog, so the button is clicked on the latest dialog.
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
        // A null picked means the camera: the caller writes the file and delivers the result
        // itself.
        if (picked != null) {
            shadowOf(edit).receiveResult(shadowOf(edit).getNextStartedActivityForResult().intent, Activity.RESULT_OK, picked);
        }
    }

    private static File picture(String name) throws Exception {
        // An 8×8 image with one pixel taken from the name's hash, so different names usually give
        // different bytes and the byte comparisons can tell pictures apart.
        BufferedImage img = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
        img.setRGB(1, 1, name.hashCode());
        // Written into the app cache under the given name; a file of the same name is replaced.
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        ImageIO.write(img, "jpg", f);
        return f;
    }

    /** The picture the gateway serves for a record, as the app loads it. */
    private static byte[] picture(JsonObject record) throws Exception {
        // Fetched over HTTP from the local gateway port at /SmartHome/ plus the record's imgUrl.
        try (InputStream in = new URL("http://127.0.0.1:" + StandIns.GATEWAY_PORT + "/SmartHome/" + record.get("imgUrl").getAsString()).openStream()) {
            return in.readAllBytes();
        }
    }

    private static JsonArray faceList(String faceId, String direction) {
        // Records of one face id and direction, taken from the response's re array.
        return gateway("UserFaceInfo/getFaceInfoList", "face_id=" + faceId + "&face_direction=" + direction).getAsJsonArray("re");
    }

    private static JsonObject oldRecord(String name) {
        // Reads project 1001's list from the older endpoint and returns the first record with that
        // name; with none, it fails naming the face.
        for (JsonElement e : gateway("UserFaceInfo/getAllUserFace/1001/", null).getAsJsonArray("re")) {
            if (name.equals(e.getAsJsonObject().get("name").getAsString())) return e.getAsJsonObject();
        }
        throw new AssertionError("no face " + name);
    }
}
