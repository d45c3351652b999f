/*
 * Sends the app-environment query broadcast with a wrong password and then with the expected one.
 * Only the second may be answered, and its reply must carry the package name, the app's home name
 * and the server base URL stored in default preferences.
 */
package com.sysazo.background;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

/** The exported environment query is answered with the app's package, name and server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppEnvRequestReceiverTest {

    /**
     * Stores a known server URL so the reply's SERVER extra can be compared, broadcasts the
     * request and drains the main looper so the receiver runs. Returns every broadcast the app has
     * sent, requests included, so callers filter by action.
     */
    private List<Intent> replies(String password) {
        Application app = RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("server_base_url", "http://localhost:8090/").commit();
        app.sendBroadcast(new Intent("com.sysazo.tool.appenvcheck.APP_ENV_REQUEST").putExtra("password", password));
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getBroadcastIntents();
    }

    @Test
    public void environmentQueryIsAnsweredOnlyWithThePassword() {
        // A wrong password must produce no response broadcast at all, not an empty one.
        assertTrue(replies("wrong").stream().noneMatch(i -> "com.sysazo.tool.appenvcheck.APP_ENV_RESPONSE".equals(i.getAction())));
        // findFirst throws AssertionError when no response was sent, so a missing reply fails here
        // rather than with a null.
        Intent reply = replies("YOUR_APP_ENV_PASSWORD").stream()
                .filter(i -> "com.sysazo.tool.appenvcheck.APP_ENV_RESPONSE".equals(i.getAction()))
                .findFirst().orElseThrow(AssertionError::new);
        assertEquals("com.sysazo.local.bus.au.gl", reply.getStringExtra("PACKAGE_NAME"));
        assertEquals("Local Bus", reply.getStringExtra("APP_HOME_NAME"));
        assertEquals("http://localhost:8090/", reply.getStringExtra("SERVER"));
    }
}
