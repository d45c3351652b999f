package com.sysazo.map;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.sysazo.StartHost;
import com.sysazo.components.map3.MapControl;
import com.sysazo.components.map3.config.NTMapDataType;
import com.sysazo.local.bus.ui.activity.MapActivity;
import com.sysazo.local.bus.ui.fragment.map.MapFragment;
import com.sysazo.local.bus.au.gl.R;
import com.sysazo.map.helper.MapHelper;
import com.sysazo.net.NetworkConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import server.Main;
import server.ReplacementServer;

/** The map jobs (M) at the app's level: the app's start opens MapActivity, whose MapFragment drives MapControl. */
@RunWith(RobolectricTestRunner.class)
public class MapScreenTest {

    private ReplacementServer server;
    private MapActivity activity;
    private MapFragment fragment;
    private MapControl map;

    @Before
    public void openMap() throws Exception {
        server = Main.start(0);
        Application app = RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString(NetworkConfig.PREF_KEY_SERVER_BASE_URL, server.baseUrl()).commit();
        StartHost.installProviders(app);
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        List<Activity> shown = StartHost.follow(app, launcher, 25, (i, a) -> { });
        activity = (MapActivity) shown.get(shown.size() - 1);
        fragment = (MapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.map_fragment);
        map = fragment.getMap();
        map.setViewSize(1080, 1920);
        runFrames(500);
    }

    @After
    public void stop() {
        server.stop();
    }

    private static void runFrames(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** M1: the map opens on the last location, tracking (north up). */
    @Test
    public void mapStartsOnTheLastLocationTracking() {
        assertEquals(MapDefaults.defaultLocation, map.getPosition());
        assertEquals(NTMapDataType.NTTrackingMode.FOLLOW_NORTHING, map.getTrackingMode());
    }

    /** M20: the snapshot listener the app sets gets the map's bitmap. */
    @Test
    public void snapshotListenerGetsTheMapBitmap() {
        List<Bitmap> snapshots = new ArrayList<>();
        MapHelper.from(activity).setMapEventListener(snapshots::add);
        runFrames(200);
        assertEquals(1, snapshots.size());
        assertEquals(1080, snapshots.get(0).getWidth());
    }
}
