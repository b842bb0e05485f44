package com.obreno.kgd;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lzy.okgo.OkGo;
import com.obreno.kgd.home.HomeActivity;
import com.obreno.kgd.startup.LoginActivity;
import com.obreno.kgd.startup.StartupActivity;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.java_websocket.WebSocket;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import net.grandcentrix.tray.AppPreferences;

import okhttp3.Dispatcher;

import org.greenrobot.eventbus.EventBus;

import stubs.server.Http;
import stubs.server.StandIns;

/** Shared by the tests: the stand-in hosts in-process, and waiting for their answers on the main looper. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public abstract class AppTestBase {

    @BeforeClass
    public static void startStandIns() throws Exception {
        StandIns.start();
    }

    /** APP keeps the first Application it saw in a static; each test has a new one. */
    @Before
    public void useThisTestsApplication() throws Exception {
        Field app = APP.class.getDeclaredField("mApplication");
        app.setAccessible(true);
        app.set(null, RuntimeEnvironment.getApplication());
    }

    /**
     * Screens of earlier tests stay subscribed to the default EventBus (a static), and their HTTP answers would
     * reach the next test's main looper: each test ends with its calls cancelled and a new EventBus.
     */
    @After
    public void freshEventBus() throws Exception {
        OkGo.getInstance().getOkHttpClient().dispatcher().cancelAll();
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
    }

    /** The preferences a LAN login to the stand-in gateway leaves (project 1001, employee 101, room 11). */
    public static AppPreferences lanSession() {
        AppPreferences p = new AppPreferences(RuntimeEnvironment.getApplication());
        p.put("locality", "127.0.0.1");
        p.put("localityPort", "8081");
        p.put("homeInnerIP", "http://127.0.0.1:8081");
        p.put("homeOuterIP", "http://127.0.0.1:8081");
        p.put("nei_host_ip", "127.0.0.1");
        p.put("nei_project_port", "8081");
        p.put("inner_net_ip", "127.0.0.1");
        p.put("outer_net_ip", "127.0.0.1");
        p.put("project_port", "8081");
        p.put("socket_port", "3002");
        p.put("video_ip", "127.0.0.1");
        p.put("video_port", "8081");
        p.put("token", "stand-in-token");
        p.put("employee_id", "101");
        p.put("employee_name", "张伟");
        p.put("loginAccount", "13800000001");
        p.put("loginPassword", "abc12345");
        p.put("project_id", "1001");
        p.put("project_name", "滨江花园");
        p.put("level", "high");
        p.put("is_manager", 1);
        p.put("room_id", "11");
        p.put("floor_name", "一楼");
        p.put("globalTitle", "一楼-客厅");
        p.put("version", "6.0.0");
        p.put("isLogin", true);
        return p;
    }

    /** Opens the app from its launcher with a saved LAN session: StartupActivity leads to Home. */
    public static HomeActivity openHome() {
        lanSession();
        StartupActivity start = Robolectric.buildActivity(StartupActivity.class).setup().get();
        advance(1000);
        return next(start, HomeActivity.class);
    }

    /** Runs the main looper until the condition holds (HTTP and socket answers arrive from other threads). */
    public static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Home, once its own socket has joined: answers go to the last joined, and earlier tests' sockets stay open. */
    public static HomeActivity homeJoined() {
        WebSocket before = StandIns.socket().latest("101");
        HomeActivity home = openHome();
        waitUntil("socket joined", () -> StandIns.socket().latest("101") != null && StandIns.socket().latest("101") != before);
        return home;
    }

    /** The screen that Home's tile of that name opens, tapped once Home has its tiles. */
    public static <T extends Activity> T openTile(HomeActivity home, String name, Class<T> screen) {
        RecyclerView tiles = shown(home, R.id.home_menu_review);
        waitUntil("tiles", () -> tiles.getAdapter() != null && tiles.getAdapter().getItemCount() > 0);
        click(row(tiles, R.id.home_menu_item_tv, name));
        return next(home, screen);
    }

    /** Lets delayed posts of the main looper run (e.g. the start screen's one-second wait). */
    public static void advance(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Waits for the activity to start the screen (other started intents, e.g. permission requests, are
     * passed over) and brings it up with its intent copied through a Parcel, as the system hands it over.
     */
    public static <T extends Activity> T next(Activity from, Class<T> screen) {
        waitUntil(screen.getSimpleName(), () -> {
            Intent i;
            while ((i = shadowOf(from).peekNextStartedActivity()) != null
                    && (i.getComponent() == null || !screen.getName().equals(i.getComponent().getClassName()))) {
                shadowOf(from).getNextStartedActivity();
            }
            return i != null;
        });
        Parcel p = Parcel.obtain();
        shadowOf(from).getNextStartedActivity().writeToParcel(p, 0);
        p.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(p);
        p.recycle();
        return Robolectric.buildActivity(screen, copy).setup().get();
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    public static void waitForToast(String text) {
        waitUntil("toast " + text, () -> text.equals(toast()));
    }

    /** Clicks a view the user sees; waits out the app's 400 ms double-click guard (OnMultiClickListener) first. */
    public static void click(View v) {
        if (!v.isShown()) throw new AssertionError("not shown: " + v);
        try {
            Thread.sleep(410);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the app from its launcher without a session: StartupActivity leads to Login. */
    public static LoginActivity openLogin() {
        StartupActivity start = Robolectric.buildActivity(StartupActivity.class).setup().get();
        advance(1000);
        return next(start, LoginActivity.class);
    }

    /** The showing dialog (BoxDialog, XPopup) that holds the view, once it is up. */
    public static Dialog dialog(int viewId) {
        Dialog[] found = new Dialog[1];
        waitUntil("a dialog", () -> {
            List<Dialog> shown = ShadowDialog.getShownDialogs();
            for (int i = shown.size() - 1; i >= 0 && found[0] == null; i--) {
                if (shown.get(i).isShowing() && shown.get(i).findViewById(viewId) != null) found[0] = shown.get(i);
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** Whether a screen's loading spinner (RequestDialogUtil's ProgressDialog) is up. */
    public static boolean loading() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof ProgressDialog && d.isShowing()) return true;
        }
        return false;
    }

    /** The view, once it is in the window (a StatusLayoutManager takes the content out while it loads). */
    public static <V extends View> V shown(Activity a, int id) {
        waitUntil("view " + a.getResources().getResourceEntryName(id), () -> a.findViewById(id) != null);
        return a.findViewById(id);
    }

    /** The row view at a position of a list, laid out as the user sees it (waiting for it if it is not there yet). */
    public static View rowAt(RecyclerView list, int position) {
        if (layOut(list, position) == null) waitUntil("row " + position, () -> layOut(list, position) != null);
        return layOut(list, position).itemView;
    }

    private static RecyclerView.ViewHolder layOut(RecyclerView list, int position) {
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position);
    }

    /** Waits until no HTTP call of the app is pending and their answers have been handled. */
    public static void idleNetwork() {
        Dispatcher calls = OkGo.getInstance().getOkHttpClient().dispatcher();
        waitUntil("the answers", () -> calls.runningCallsCount() + calls.queuedCallsCount() == 0);
        advance(0);
    }

    /** The row of the list whose text view shows the text (scrolled into view). */
    public static View row(RecyclerView list, int textId, String text) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            advance(20);
            RecyclerView.ViewHolder h = list.findViewHolderForAdapterPosition(i);
            if (h != null && text.equals(((TextView) h.itemView.findViewById(textId)).getText().toString())) return h.itemView;
        }
        throw new AssertionError("no row " + text);
    }

    /** The number of items in the list, -1 while it has no list or adapter. */
    public static int count(RecyclerView list) {
        return list == null || list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    /** Each row's text of the view with this id, in the list's order. */
    public static List<String> texts(RecyclerView list, int id) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < count(list); i++) out.add(text(rowAt(list, i), id));
        return out;
    }

    public static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    public static String text(View parent, int id) {
        return text(parent.findViewById(id));
    }

    public static String text(Activity a, int id) {
        return text(a.findViewById(id));
    }

    /** A request to the stand-in gateway as another client would send it (POST when a form is given). */
    public static JsonObject gateway(String path, String form) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + StandIns.GATEWAY_PORT + Http.BASE + path).openConnection();
            if (form != null) {
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = c.getInputStream()) {
                return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            }
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Swipes the row to the left and taps the item of its menu (as SwipeMenuRecyclerView shows it). */
    public static void swipeMenu(RecyclerView list, int position, int item) {
        View row = rowAt(list, position);
        float y = row.getTop() + row.getHeight() / 2f;
        list.onInterceptTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 900, y, 0));
        list.onInterceptTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 500, y, 0));
        ViewGroup menu = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        click(menu.getChildAt(item));
    }
}
