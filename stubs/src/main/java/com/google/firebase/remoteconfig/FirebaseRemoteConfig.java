// Stand-in for Firebase Remote Config (com.google.firebase.remoteconfig.FirebaseRemoteConfig): no Firebase server here, so a fetch reads the values from the replacement server (GET remote-config under the app's server base), written from the project's callers.
package com.google.firebase.remoteconfig;

import android.content.Context;
import android.content.res.XmlResourceParser;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;
import com.sysazo.net.NetworkConfig;

import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * One instance per default FirebaseApp. Defaults come from an XML resource of
 * {@code <entry><key>..</key><value>..</value></entry>} elements. A fetch asks the replacement server,
 * found as the app finds it (the server_base_url setting), for its values ({@code {"entries":{key:value}}})
 * on a worker thread, every time (no fetch interval); activate makes the fetched values the active ones.
 * Reads answer the active value, else the default, else "".
 */
public class FirebaseRemoteConfig {

    private static final Executor FETCHER = Executors.newSingleThreadExecutor(task -> {
        Thread thread = new Thread(task, "remote-config-fetch");
        thread.setDaemon(true);
        return thread;
    });

    private static FirebaseRemoteConfig instance;

    private final FirebaseApp app;
    private final Context context;
    private final Map<String, String> defaults = new HashMap<>();
    private final Map<String, String> active = new HashMap<>();
    /** What the last fetch brought and no activate took yet; null when there is nothing. */
    private Map<String, String> fetched;
    private FirebaseRemoteConfigSettings settings = new FirebaseRemoteConfigSettings.Builder().build();

    private FirebaseRemoteConfig(FirebaseApp app) {
        this.app = app;
        this.context = app.getApplicationContext();
    }

    /** Needs the default FirebaseApp (FirebaseApp.initializeApp), as the real one does. */
    public static synchronized FirebaseRemoteConfig getInstance() {
        FirebaseApp app = FirebaseApp.getInstance();
        if (instance == null || instance.app != app) {
            instance = new FirebaseRemoteConfig(app);
        }
        return instance;
    }

    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        this.settings = settings;
        return Tasks.forResult(null);
    }

    public Task<Void> setDefaultsAsync(int resourceId) {
        Map<String, String> parsed = new HashMap<>();
        try (XmlResourceParser parser = context.getResources().getXml(resourceId)) {
            String key = null;
            String value = null;
            String element = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    element = parser.getName();
                } else if (event == XmlPullParser.TEXT && element != null) {
                    if ("key".equals(element)) {
                        key = parser.getText();
                    } else if ("value".equals(element)) {
                        value = parser.getText();
                    }
                } else if (event == XmlPullParser.END_TAG) {
                    if ("entry".equals(parser.getName()) && key != null) {
                        parsed.put(key, value != null ? value : "");
                        key = null;
                        value = null;
                    }
                    element = null;
                }
            }
        } catch (Exception e) {
            return Tasks.forException(e);
        }
        synchronized (defaults) {
            defaults.clear();
            defaults.putAll(parsed);
        }
        return Tasks.forResult(null);
    }

    /** GET remote-config of the replacement server; the task fails when the server cannot be reached or answers no values. */
    public Task<Void> fetch(long minimumFetchIntervalInSeconds) {
        return Tasks.call(FETCHER, () -> {
            HttpURLConnection connection = (HttpURLConnection) new URL(NetworkConfig.getServerBaseUrl(context) + "remote-config").openConnection();
            try (InputStream in = connection.getInputStream()) {
                JSONObject entries = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONObject("entries");
                Map<String, String> values = new HashMap<>();
                for (Iterator<String> keys = entries.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    values.put(key, entries.getString(key));
                }
                synchronized (defaults) {
                    fetched = values;
                }
            } finally {
                connection.disconnect();
            }
            return null;
        });
    }

    /** The fetched values become the active ones, in place of those before; true when a fetch had brought values. */
    public Task<Boolean> activate() {
        synchronized (defaults) {
            if (fetched == null) {
                return Tasks.forResult(false);
            }
            active.clear();
            active.putAll(fetched);
            fetched = null;
            return Tasks.forResult(true);
        }
    }

    /** The active value for the key, else its default, else "". */
    public String getString(String key) {
        synchronized (defaults) {
            String value = active.containsKey(key) ? active.get(key) : defaults.get(key);
            return value != null ? value : "";
        }
    }

    /** The value for the key as a number, or 0 when it is missing or not a number. */
    public long getLong(String key) {
        try {
            return Long.parseLong(getString(key).trim());
        } catch (NumberFormatException e) {
            return 0L;
        }
    }
}
