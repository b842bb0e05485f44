/*
 * Checks how the app keeps a working gateway address, by watching the HomeActivityVo events it
 * posts on EventBus, the stored preferences and PortUtils.API_URL. A Seen subscriber is registered
 * before each test and unregistered after it, so each test sees only its own events. Each test
 * opens Home; the later two then make the saved addresses unreachable and broadcast a network
 * change to force a new search.
 */
package com.obreno.kgd;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.net.ConnectivityManager;

import com.google.gson.JsonObject;
import com.obreno.kgd.bean.HomeActivityVo;
import com.obreno.kgd.utils.PortUtils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import net.grandcentrix.tray.AppPreferences;

import stubs.server.StandIns;

/** Job 10: ChangeIPUtil keeps a working gateway address (from Home's start and on network changes). */
public class FailoverTest extends AppTestBase {

    /** The HomeActivityVo events the app posts. */
    public static class Seen {
        /**
         * Copy-on-write, since events may be added from another thread while the test thread
         * reads.
         */
        final List<String> data = new CopyOnWriteArrayList<>();

        @Subscribe
        public void on(HomeActivityVo vo) {
            data.add(vo.getData());
        }
    }

    private final Seen seen = new Seen();

    @Before
    public void listen() {
        EventBus.getDefault().register(seen);
    }

    @After
    public void stopListening() {
        EventBus.getDefault().unregister(seen);
    }

    /** Once Home's first probes are done, both saved addresses stop answering and the network changes. */
    private static AppPreferences deadAddressesThenNetworkChange() {
        // Home's first probes finish before the addresses are replaced, so they cannot overwrite
        // them.
        idleNetwork();
        AppPreferences p = new AppPreferences(RuntimeEnvironment.getApplication());
        p.put("homeInnerIP", "http://127.0.0.2:8081");
        p.put("homeOuterIP", "http://127.0.0.2:8081");
        p.put("locality", "127.0.0.2");
        // The connectivity broadcast starts the search again, now against dead addresses.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        return p;
    }

    @Test
    public void innerAddressAnswersAndHomeRefreshes() {
        openHome();
        waitUntil("RefreshService", () -> seen.data.contains("RefreshService"));
        assertEquals("http://127.0.0.1:8081", PortUtils.API_URL);
    }

    @Test
    public void bothFailThenCloudGivesOuterAddress() {
        openHome();
        waitUntil("RefreshService", () -> seen.data.contains("RefreshService"));
        seen.data.clear();
        AppPreferences p = deadAddressesThenNetworkChange();
        // The cloud answers with the project's outer_net_ip, which becomes the new outer address.
        waitUntil("the cloud's address", () -> "http://127.0.0.1:8081".equals(p.getString("homeOuterIP", null)));
        // The list was cleared before, so the last event comes from the new search.
        assertEquals("RefreshService", seen.data.get(seen.data.size() - 1));
        assertEquals("127.0.0.1", p.getString("locality", null));
        assertEquals("http://127.0.0.1:8081", PortUtils.API_URL);
    }

    @Test
    public void cloudAddressDeadTooGivesServiceError() {
        openHome();
        JsonObject project = StandIns.store().project("1001");
        // The cloud now hands out a dead address too; the finally block restores it, since the
        // project store is shared with later tests.
        project.addProperty("outer_net_ip", "127.0.0.2");
        try {
            deadAddressesThenNetworkChange();
            waitUntil("ServiceError", () -> seen.data.contains("ServiceError"));
        } finally {
            project.addProperty("outer_net_ip", "127.0.0.1");
        }
    }
}
