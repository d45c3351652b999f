/*
 * Runs a local HTTP server whose body and status each test sets, saves its address as the app's
 * base URL, and calls the typhoon list API through the app's Retrofit factory. A receiver
 * registered with LocalBroadcastManager for "server_error_action" keeps any stop notice it gets in
 * a field. fetch sets the body, blocks until the call answers, then drains the main looper so
 * broadcasts are delivered before the test reads that field.
 */
package com.sysazo.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Looper;
import android.preference.PreferenceManager;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.sun.net.httpserver.HttpServer;
import com.sysazo.local.bus.receiver.ServerErrorReceiver;
import com.sysazo.net.api.TyphoonApi;
import com.sysazo.net.client.RetrofitFactory;
import com.sysazo.net.entity.ServerStopInfo;
import com.sysazo.net.entity.typhoon.TyphoonList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import retrofit2.HttpException;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import static org.robolectric.Shadows.shadowOf;

/** An API answer that carries a server stop notice reaches the screens' ServerErrorReceiver; the call still gets its answer. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ServerStopNoticeTest {

    private HttpServer server;
    private String answer;
    /**
     * Stays 200 unless a test sets it before fetching; JUnit makes a new instance per test, so it
     * starts at 200 each time.
     */
    private int status = 200;
    private ServerStopInfo received;

    @Before
    public void start() throws Exception {
        // Port 0 lets the system pick a free port, which is read back when the base URL is saved.
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = answer.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            exchange.sendResponseHeaders(status, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        Context context = RuntimeEnvironment.getApplication();
        // commit writes before returning, so NetworkConfig.getBaseUrl in fetch already sees this
        // server.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString(NetworkConfig.PREF_KEY_SERVER_BASE_URL, "http://localhost:" + server.getAddress().getPort() + "/").commit();
        // Only stop notices are recorded; a forced update is ignored.
        LocalBroadcastManager.getInstance(context).registerReceiver(new ServerErrorReceiver() {
            @Override
            protected void onStopServer(ServerStopInfo stopInfo) {
                received = stopInfo;
            }

            @Override
            protected void onForcedUpdate() {
            }
        }, new IntentFilter("server_error_action"));
    }

    @After
    public void stop() {
        server.stop(0);
    }

    private TyphoonList fetch(String json) {
        answer = json;
        Context context = RuntimeEnvironment.getApplication();
        TyphoonList list = RetrofitFactory.createService(context, NetworkConfig.getBaseUrl(context), TyphoonApi.class)
                .getTyphoonList().blockingFirst();
        // Broadcasts are posted to the main looper during the call; without idling it, received
        // could still be null when asserted.
        shadowOf(Looper.getMainLooper()).idle();
        return list;
    }

    @Test
    public void stopNoticeIsBroadcastAndAnOrdinaryAnswerIsNot() {
        // An answer without errorCode is parsed and broadcasts nothing.
        assertEquals("s1", fetch("{\"serial\":\"s1\",\"items\":[]}").getSerial());
        assertNull(received);

        // With errorCode set, the caller still gets the parsed list (serial "s2") and the receiver
        // gets title and message.
        TyphoonList list = fetch("{\"serial\":\"s2\",\"errorCode\":\"503\",\"title\":\"Maintenance\",\"message\":\"Back at six\"}");
        assertEquals("s2", list.getSerial());
        assertEquals("Maintenance", received.getTitle());
        assertEquals("Back at six", received.getMessage());
    }

    /** An error page that is no JSON reaches the call with its HTTP status. */
    @Test
    public void anErrorPageKeepsItsStatus() {
        // A 503 with an HTML body cannot parse as JSON, so the call must fail with the HTTP status
        // instead.
        status = 503;
        try {
            fetch("<html><body>Service Unavailable</body></html>");
            fail();
        } catch (HttpException e) {
            assertEquals(503, e.code());
        }
        assertNull(received);
    }
}
