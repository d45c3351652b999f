/*
 * Drives a MapControl inside an NTMapBaseLayout in a Robolectric activity, feeding it synthetic
 * touch events and advancing the paused main looper. This lets camera moves, marker hits, route
 * painting, mesh cluster taps, traffic dates and scale bars be asserted. Each test starts from a
 * 1080 by 1920 map centred on TOKYO, set up by createMap. runFrames is the only clock, so nothing
 * the map schedules happens until a test advances it. The touch helpers measure press length in
 * looper time, and that length decides between a tap and a long press.
 */
package com.sysazo.components.map3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.components.map3.config.NTMapDataType;
import com.sysazo.components.map3.core.MapViewRenderer;
import com.sysazo.components.map3.core.layer.texture.TileBitmaps;
import com.sysazo.components.map3.options.NTMapOptions;
import com.sysazo.components.map3.options.access.NTOnlineMapAccess;
import com.sysazo.components.map3.overlay.meshcluster.MeshClusterOverlay;
import com.sysazo.components.map3.overlay.meshcluster.MeshClusterRenderer;
import com.sysazo.components.map3.overlay.meshcluster.MeshClusterSegment;
import com.sysazo.components.map3.render.layer.marker.DraggableMarker;
import com.sysazo.components.map3.render.layer.route.LocationsRoute;
import com.sysazo.components.map3.render.manager.meshcluster.NTMeshClusterData;
import com.sysazo.components.map3.render.manager.meshcluster.NTMeshClusterLineInfo;
import com.sysazo.components.map3.render.manager.trafficinfo.NTTrafficInfoCondition;
import com.sysazo.components.map3.render.ndk.gl.INTNvGLStrokePainter;
import com.sysazo.components.map3.render.ndk.gl.route.NTNvRoutePaintCreator;
import com.sysazo.components.map3.type.CameraRegionOptions;
import com.sysazo.components.map3.type.GeoConstants;
import com.sysazo.components.map3.type.MapProjection;
import com.sysazo.components.map3.util.MapScaleUtil;
import com.sysazo.components.map3.view.NTMapBaseLayout;
import com.sysazo.local.bus.au.gl.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import javax.microedition.khronos.opengles.GL11;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MapControlTest {

    /**
     * Start centre of every map; after setup it sits at the view's centre, 540,960, which the
     * marker tap test relies on.
     */
    private static final NTGeoLocation TOKYO = new NTGeoLocation(35.681236, 139.767125);

    private MapControl map;
    private NTMapBaseLayout layout;
    /**
     * Filled by the listener from listenForTouches as "tap x,y" or "long x,y" with rounded
     * coordinates, so tests compare whole sequences.
     */
    private final List<String> touches = new ArrayList<>();

    /**
     * Order matters: the content view is sized first, initialize gets online access whose two
     * suppliers give empty maps, and onResume starts rendering. setViewSize then gives the map the
     * same 1080 by 1920 size directly, and 100 ms of frames lets the first frame draw.
     */
    @Before
    public void createMap() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        layout = new NTMapBaseLayout(activity);
        activity.setContentView(layout, new FrameLayout.LayoutParams(1080, 1920));
        NTMapOptions options = new NTMapOptions(NTOnlineMapAccess.builder(activity, HashMap::new, HashMap::new).build());
        options.setCenterLocation(TOKYO);
        layout.initialize(options);
        layout.onResume();
        map = layout.getMap();
        map.setViewSize(1080, 1920);
        runFrames(100);
    }

    /**
     * Advances the main looper's clock by millis and runs everything that falls due, standing in
     * for real frame time; the drag helpers use 16 ms, about one frame.
     */
    private void runFrames(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Down, then pressMillis of looper time, then up at the same point. The tests use 50 ms for a
     * tap and 1000 ms for a long press.
     */
    private void touch(PointF point, long pressMillis) {
        long down = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, point.x, point.y, 0));
        runFrames(pressMillis);
        layout.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, point.x, point.y, 0));
        // past the double-tap timeout, so a tap is confirmed
        runFrames(500);
    }

    /** Presses at from, moves the finger to to in five steps and lifts it there. */
    private void drag(PointF from, PointF to) {
        long down = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, from.x, from.y, 0));
        for (int i = 1; i <= 5; i++) {
            runFrames(16);
            // Step i places the finger i fifths of the way; for a 200 by 300 move the first step
            // is at +40,+60 and the fifth reaches to.
            layout.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE,
                    from.x + (to.x - from.x) * i / 5, from.y + (to.y - from.y) * i / 5, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, to.x, to.y, 0));
        runFrames(500);
    }

    /**
     * Records taps and long presses and reports them handled. Its isTapEnabled and
     * isLongPressEnabled return false, yet the tests still expect onTapAt and onLongPressAt to be
     * called.
     */
    private void listenForTouches() {
        map.setTouchListener(new MapControl.TouchListener() {
            @Override
            public boolean onTapAt(float x, float y) {
                touches.add("tap " + Math.round(x) + "," + Math.round(y));
                return true;
            }

            @Override
            public boolean onLongPressAt(float x, float y) {
                touches.add("long " + Math.round(x) + "," + Math.round(y));
                return true;
            }

            @Override
            public boolean isTapEnabled() {
                return false;
            }

            @Override
            public boolean isLongPressEnabled() {
                return false;
            }
        });
    }

    /**
     * An animated move gets 5 s of frames to finish before its end position is compared exactly.
     */
    @Test
    public void cameraMovesToLocation() {
        NTGeoLocation target = new NTGeoLocation(35.0, 135.0);
        map.moveTo(target, true);
        runFrames(5000);
        assertEquals(target, map.getPosition());
    }

    /**
     * Following without animation, a user location at zoom 20 must move the camera onto that
     * point, and the listener must see exactly one mode change, to FOLLOW.
     */
    @Test
    public void trackingFollowsUserLocation() {
        List<NTMapDataType.NTTrackingMode> modes = new ArrayList<>();
        map.setTrackingModeListener(modes::add);
        map.setTrackingMode(NTMapDataType.NTTrackingMode.FOLLOW, false);
        NTGeoLocation me = new NTGeoLocation(35.66, 139.70);
        map.updateUserLocation(GeoConstants.builder().setLocation(me).setZoom(20f).build(), false);
        runFrames(3000);

        assertEquals(Arrays.asList(NTMapDataType.NTTrackingMode.FOLLOW), modes);
        assertEquals(me, map.getPosition());
    }

    /**
     * A tap on a marker goes to the marker before the map listener. Once the marker is removed,
     * the same point falls through as a map tap at screen centre and no second click is recorded.
     */
    @Test
    public void tappedMarkerIsClickedUntilRemoved() {
        listenForTouches();
        List<DraggableMarker> clicked = new ArrayList<>();
        DraggableMarker marker = new DraggableMarker(layout.getContext());
        marker.setMarkerLocation(TOKYO);
        marker.setNormalTextureId(R.drawable.map_location_success);
        marker.setEventListener(new DraggableMarker.MarkerEventListener() {
            public void onMarkerDragStart(DraggableMarker m) { }
            public void onMarkerDrag(DraggableMarker m, float x, float y) { }
            public void onMarkerDragEnd(DraggableMarker m) { }
            public void onMarkerDragCancel(DraggableMarker m) { }
            public void onMarkerClick(DraggableMarker m) { clicked.add(m); }
        });
        map.addMarker(marker);
        runFrames(200);
        // Taken after frames have drawn the marker, so the projection matches the current camera.
        PointF onMarker = map.toScreenPoint(TOKYO);

        touch(onMarker, 50);
        assertEquals(Arrays.asList(marker), clicked);
        // The listener saw nothing because the marker consumed the tap.
        assertTrue(touches.isEmpty());

        map.removeMarker(marker);
        runFrames(200);
        touch(onMarker, 50);
        assertEquals(1, clicked.size());
        assertEquals(Arrays.asList("tap 540,960"), touches);
    }

    /**
     * Dragging a movable marker 200 by 300 px must report only start and end, never click or
     * cancel, and leave the marker where it was last drawn.
     */
    @Test
    public void movableMarkerDroppedElsewhereStaysThere() {
        List<String> events = new ArrayList<>();
        DraggableMarker marker = new DraggableMarker(layout.getContext());
        marker.setMarkerLocation(TOKYO);
        marker.setNormalTextureId(R.drawable.map_location_success);
        marker.setEventListener(new DraggableMarker.MarkerEventListener() {
            public void onMarkerDragStart(DraggableMarker m) { events.add("start"); }
            public void onMarkerDrag(DraggableMarker m, float x, float y) { }
            public void onMarkerDragEnd(DraggableMarker m) { events.add("end"); }
            public void onMarkerDragCancel(DraggableMarker m) { events.add("cancel"); }
            public void onMarkerClick(DraggableMarker m) { events.add("click"); }
        });
        marker.setMovable(true);
        map.addMarker(marker);
        runFrames(200);
        PointF from = map.toScreenPoint(TOKYO);
        PointF to = new PointF(from.x + 200, from.y + 300);

        drag(from, to);

        // the marker is drawn 40 dp above the finger while dragged, and stays where it was drawn
        float lift = 40 * layout.getContext().getResources().getDisplayMetrics().density;
        // With display density d the marker lands 40·d px above the release point; at density 1, a
        // release at to.y leaves it 40 px higher, with 1 px of slack on each axis.
        PointF dropped = map.toScreenPoint(marker.getMarkerLocation());
        assertEquals(to.x, dropped.x, 1);
        assertEquals(to.y - lift, dropped.y, 1);
        assertEquals(Arrays.asList("start", "end"), events);
    }

    /**
     * A vertical finger drag is interrupted by an app camera jump. The later moves and the release
     * must not scroll or fling the map away from the target, which is compared exactly.
     */
    @Test
    public void dragEndedByMovingTheMapMovesItNoFurther() {
        NTGeoLocation target = new NTGeoLocation(35.0, 135.0);
        long down = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 540, 1200, 0));
        // Moves go to y 1100, 1000, 900 and on to 600; the jump happens just before the move to
        // 900.
        for (int y = 1100; y >= 600; y -= 100) {
            if (y == 900) {
                // the app moves the map while the finger is still down
                map.moveTo(target, false);
            }
            runFrames(16);
            layout.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, 540, y, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 540, 600, 0));
        runFrames(500);

        assertEquals(target, map.getPosition());
    }

    /**
     * A short press then a long one at the same spot must reach the listener in that order.
     * Converting that spot to a location and back must then land within 1 px of 300,700.
     */
    @Test
    public void tapAndLongPressOnTheMapReachTheTouchListener() {
        listenForTouches();
        PointF place = new PointF(300, 700);

        touch(place, 50);
        touch(place, 1000);

        assertEquals(Arrays.asList("tap 300,700", "long 300,700"), touches);
        NTGeoLocation tapped = map.getLocationFromScreen(place.x, place.y);
        PointF back = map.toScreenPoint(tapped);
        assertEquals(300, back.x, 1);
        assertEquals(700, back.y, 1);
    }

    /**
     * The paint creator logs when a painter is made and when it is destroyed with the GL context.
     * This shows the route is painted on its first frame and released after removal.
     */
    @Test
    public void routeIsDrawnFittedAndReleasedWhenRemoved() {
        List<String> painter = new ArrayList<>();
        NTNvRoutePaintCreator creator = new NTNvRoutePaintCreator() {
            @Override
            protected INTNvGLStrokePainter onCreatePainter() {
                painter.add("created");
                return new INTNvGLStrokePainter() {
                    public void destroy(GL11 gl) { painter.add("released"); }
                    public void onUnload() { }
                };
            }
        };
        NTGeoLocation end = new NTGeoLocation(35.70, 139.60);
        List<NTGeoLocation> line = Arrays.asList(TOKYO, end);
        LocationsRoute route = new LocationsRoute(layout.getContext(), line, Arrays.asList(creator));

        // as a route result is shown: the line is added and the camera fitted to it
        map.addRoute(route);
        // With 100 px padding on every side, both ends must fall inside x 100 to 980 and y 100 to
        // 1820 of the 1080 by 1920 view; the check allows 1 px of slack.
        map.animateToRegion(MapScaleUtil.getCoordinateRegion(line),
                CameraRegionOptions.builder().setPadding(new RectF(100, 100, 100, 100)).build(), false, null);
        runFrames(200);
        assertEquals(Arrays.asList("created"), painter);
        for (NTGeoLocation point : line) {
            PointF onScreen = map.toScreenPoint(point);
            assertTrue(onScreen.x >= 99 && onScreen.x <= 981 && onScreen.y >= 99 && onScreen.y <= 1821);
        }

        map.removeRoute(route);
        // The move forces a frame, and it is in that frame that the removed route's painter is
        // expected to be destroyed.
        map.moveTo(TOKYO, false);
        runFrames(200);
        assertEquals(Arrays.asList("created", "released"), painter);
    }

    @Test
    public void routeHiddenThroughTheSettingsIsNotDrawnUntilShown() {
        List<String> painter = new ArrayList<>();
        NTNvRoutePaintCreator creator = new NTNvRoutePaintCreator() {
            @Override
            protected INTNvGLStrokePainter onCreatePainter() {
                painter.add("created");
                // A null painter is enough here because only creation is counted.
                return null;
            }
        };
        // The route toggle lives on the engine's mode controller, reached by reflection through
        // the fields core and mapEngine.
        MapViewRenderer engine = ReflectionHelpers.getField(ReflectionHelpers.getField(map, "core"), "mapEngine");
        engine.getModeController().setRouteVisible(false);
        map.addRoute(new LocationsRoute(layout.getContext(), Arrays.asList(TOKYO, new NTGeoLocation(35.70, 139.60)), Arrays.asList(creator)));
        map.moveTo(TOKYO, false);
        runFrames(200);
        // While routes are hidden, even a drawn frame creates no painter.
        assertTrue(painter.isEmpty());

        engine.getModeController().setRouteVisible(true);
        // After routes are shown, another move makes a frame, and that frame creates the painter
        // exactly once.
        map.moveTo(TOKYO, false);
        runFrames(200);
        assertEquals(Arrays.asList("created"), painter);
    }

    /**
     * Builds one clickable mesh cluster line with a single point at TOKYO and registers its
     * renderer on the engine's overlay. A tap 300 px to the right must miss, and a tap on the
     * point must report TOKYO.
     */
    @Test
    public void meshClusterLineIsTappedOnlyUnderTheFinger() {
        MapViewRenderer engine = ReflectionHelpers.getField(ReflectionHelpers.getField(map, "core"), "mapEngine");
        MeshClusterOverlay overlay = engine.getMeshClusterOverlay();
        // Only isVisible is overridden so the line takes part in drawing and hit tests.
        NTMeshClusterLineInfo line = new NTMeshClusterLineInfo() {
            @Override
            public boolean isVisible() { return true; }
        };
        MeshClusterSegment segment = new MeshClusterSegment(new NTMeshClusterData());
        segment.setLocationList(Arrays.asList(TOKYO));
        MeshClusterRenderer renderer = new MeshClusterRenderer();
        renderer.addSegment(line, segment);
        renderer.setClickable(true);
        List<NTGeoLocation> clicked = new ArrayList<>();
        renderer.setClickListener((data, at) -> clicked.add(at));
        overlay.addRenderer(renderer);
        overlay.setLines(Collections.singletonMap(line, Collections.emptyList()));
        // a drawn frame hands the overlay its renderers and camera
        map.moveTo(new NTGeoLocation(35.70, 139.78), false);
        runFrames(100);

        PointF onLine = map.toScreenPoint(TOKYO);
        touch(new PointF(onLine.x + 300, onLine.y), 50);
        assertTrue(clicked.isEmpty());
        touch(onLine, 50);
        assertEquals(Arrays.asList(TOKYO), clicked);
    }

    /**
     * With a traffic condition set, choosing a date must reach the date listener exactly once with
     * the same Date.
     */
    @Test
    public void trafficShownAtAChosenTimeReportsThatTime() {
        List<Date> dates = new ArrayList<>();
        map.setTrafficInfoCondition(new NTTrafficInfoCondition(layout.getContext(), new HashMap<>()));
        map.setDateListener(dates::add);
        Date chosen = new Date(1_700_000_000_000L);

        map.setDate(chosen);
        runFrames(100);

        assertEquals(Arrays.asList(chosen), dates);
    }

    /** ldpi (bars 30 to 90 px) at zoom 21 over Sapporo: 5 m is too wide and 1 m too narrow, so the bar is made to a length of its own. */
    @Test
    @Config(qualifiers = "ldpi")
    public void scaleBarMadeToItsOwnLengthIsAsWideAsThatLength() {
        // Zoom 20 gives the reference bar; doubling its pixels per metre predicts the scale at
        // zoom 21.
        map.moveTo(new NTGeoLocation(43.0621, 141.3544), false);
        map.setZoom(20f, false);
        runFrames(100);
        MapProjection fitting = map.getProjection();
        map.setZoom(21f, false);
        runFrames(100);
        MapProjection own = map.getProjection();

        // one zoom level more shows each metre twice as wide
        double pixelsPerMeter = 2 * fitting.getWidth() / fitting.getDistance().toMeters();
        // For example, a 5 m bar 40 px wide at zoom 20 gives 16 px per metre at zoom 21, so a 3 m
        // bar there must be 48 px wide, within half a pixel.
        assertEquals(own.getDistance().toMeters() * pixelsPerMeter, own.getWidth(), 0.5);
    }

    /** A map spot with an empty name is labelled without stroke: its text bitmap is blank, not refused. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void emptyLabelTextGetsABitmap() {
        // Native graphics mode makes text measuring real; even an empty string must yield a bitmap
        // 2 px wide rather than none.
        Paint paint = new Paint();
        paint.setTextSize(32);

        Bitmap bitmap = TileBitmaps.createTextBitmap("", paint, null);

        assertEquals(2, bitmap.getWidth());
    }
}
