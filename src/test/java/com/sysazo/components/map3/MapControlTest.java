package com.sysazo.components.map3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.widget.FrameLayout;

import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.components.map3.options.NTMapOptions;
import com.sysazo.components.map3.options.access.NTOnlineMapAccess;
import com.sysazo.components.map3.view.NTMapBaseLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MapControlTest {

    private static final NTGeoLocation TOKYO = new NTGeoLocation(35.681236, 139.767125);

    private MapControl map;

    @Before
    public void createMap() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NTMapBaseLayout layout = new NTMapBaseLayout(activity);
        activity.setContentView(layout, new FrameLayout.LayoutParams(1080, 1920));
        NTMapOptions options = new NTMapOptions(NTOnlineMapAccess.builder(activity, HashMap::new, HashMap::new).build());
        options.setCenterLocation(TOKYO);
        layout.initialize(options);
        layout.onResume();
        map = layout.getMap();
        map.setViewSize(1080, 1920);
        runFrames(100);
    }

    private void runFrames(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void cameraMovesToLocation() {
        NTGeoLocation target = new NTGeoLocation(35.0, 135.0);
        map.moveTo(target, true);
        runFrames(5000);
        assertEquals(target, map.getPosition());
    }
}
