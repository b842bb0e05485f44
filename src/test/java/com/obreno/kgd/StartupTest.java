/*
 * Two Robolectric start-up tests: without a saved session, StartupActivity leads to LoginActivity
 * once time is advanced by 1000; with one, openHome reaches Home and PortUtils.API_URL holds the
 * local address on port 8081.
 */
package com.obreno.kgd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.obreno.kgd.home.HomeActivity;
import com.obreno.kgd.startup.LoginActivity;
import com.obreno.kgd.startup.StartupActivity;
import com.obreno.kgd.utils.PortUtils;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Job 1: open the app and resume the saved session. */
public class StartupTest extends AppTestBase {

    @Test
    public void withoutSessionLeadsToLogin() {
        StartupActivity start = Robolectric.buildActivity(StartupActivity.class).setup().get();
        advance(1000);
        assertNotNull(next(start, LoginActivity.class));
    }

    @Test
    public void savedSessionLeadsToHome() {
        HomeActivity home = openHome();
        assertNotNull(home);
        assertEquals("http://127.0.0.1:8081", PortUtils.API_URL);
    }
}
