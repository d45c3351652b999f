package com.sysazo.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.graphics.PointF;

import android.view.ViewGroup;


import com.sysazo.components.map3.render.layer.route.NTAbstractRoute;
import com.sysazo.components.map3.render.manager.busroute.NTBusRouteData;
import com.sysazo.components.map3.render.manager.busroute.NTBusRouteLineInfo;
import com.sysazo.components.map3.render.manager.rainfall.NTRainfallManager;
import com.sysazo.components.map3.render.manager.trafficinfo.NTTrafficInfoCondition;
import com.sysazo.components.map3.render.manager.trafficinfo.NTTrafficInfoManager;
import com.sysazo.components.map3.render.manager.typhoon.NTTyphoonCondition;
import com.sysazo.consts.route.RoutePointType;
import com.sysazo.contents.internaldata.busstop.BusStopData;
import com.sysazo.contents.internaldata.spot.SpotSearchOptions;
import com.sysazo.local.bus.ui.activity.intent.action.TimeTableAction;
import com.sysazo.map.checkin.CheckInState;
import com.sysazo.map.route.BusRouteLayer;
import com.sysazo.map.settings.MapSettingsPreferences;
import com.sysazo.background.BackgroundHost;
import com.sysazo.local.bus.ui.activity.terms.AgreementForTermsActivity;
import com.sysazo.net.entity.railroad.CourseData;
import com.sysazo.net.entity.railroad.RailRoadData;
import com.sysazo.net.entity.spot.SpotData;
import com.sysazo.net.entity.timetable.BusProperty;
import com.sysazo.net.entity.timetable.DiagramData;
import com.sysazo.util.LocationUtils;
import com.afollestad.materialdialogs.MaterialDialog;
import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.components.common.location.NTLocationUtil;
import com.sysazo.components.map3.core.MapViewRenderer;
import com.sysazo.components.map3.render.layer.marker.AbstractMarker;
import com.sysazo.components.map3.render.manager.mapspot.NTMapSpotLetteringCondition;
import com.sysazo.components.map3.render.manager.mapspot.NTMapSpotLetteringManager;
import com.sysazo.components.map3.render.manager.mapspot.data.NTMapSpotData;
import com.sysazo.map.marker.MapMarkerType;
import com.sysazo.map.marker.overlay.TypedMarker;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;
import java.lang.reflect.Field;
import java.util.Arrays;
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
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import server.Main;
import server.ReplacementServer;

/** The map at the app's level: the app's start opens MapActivity, whose MapFragment drives MapControl. */
@RunWith(RobolectricTestRunner.class)
public class MapScreenTest {

    private ReplacementServer server;
    private MapActivity activity;
    private MapFragment fragment;
    private MapControl map;

    /** Each test is a new process of the app: what the app keeps in static fields starts empty. */
    private static void newProcess() throws Exception {
        BackgroundHost.endProcess();
        for (String[] kept : new String[][]{{AgreementForTermsActivity.class.getName(), "isAgreeAlready"},
                {MapSettingsPreferences.class.getName(), "instance"}}) {
            Field f = Class.forName(kept[0]).getDeclaredField(kept[1]);
            f.setAccessible(true);
            f.set(null, f.getType() == boolean.class ? (Object) false : null);
        }
    }

    @Before
    public void openMap() throws Exception {
        newProcess();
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

    /** The map opens on the last location, tracking (north up). */
    @Test
    public void mapStartsOnTheLastLocationTracking() {
        assertEquals(MapDefaults.defaultLocation, map.getPosition());
        assertEquals(NTMapDataType.NTTrackingMode.FOLLOW_NORTHING, map.getTrackingMode());
    }

    /** The snapshot listener the app sets gets the map's bitmap. */
    @Test
    public void snapshotListenerGetsTheMapBitmap() {
        List<Bitmap> snapshots = new ArrayList<>();
        MapHelper.from(activity).setSnapshotListener(snapshots::add);
        runFrames(200);
        assertEquals(1, snapshots.size());
        assertEquals(1080, snapshots.get(0).getWidth());
    }
    // ---- helpers (test side): what the engine holds, touches on the map, links, waiting for the server

    private MapViewRenderer renderer() throws Exception {
        Object core = field(map, "core");
        return (MapViewRenderer) field(core, "mapEngine");
    }

    @SuppressWarnings("unchecked")
    private List<AbstractMarker> markersOnMap() throws Exception {
        return new ArrayList<>((List<AbstractMarker>) field(renderer().getMarkerLayer(), "markers"));
    }

    /** Where the markers of a type stand that the map holds. */
    private List<NTGeoLocation> locations(MapMarkerType type) throws Exception {
        List<NTGeoLocation> found = new ArrayList<>();
        for (AbstractMarker marker : markersOnMap()) {
            if (marker instanceof TypedMarker && ((TypedMarker) marker).getMarkerType() == type) {
                found.add(((TypedMarker) marker).getMarkerLocation());
            }
        }
        return found;
    }

    private static Object field(Object owner, String name) throws Exception {
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    private void touch(float x, float y, long pressMillis) {
        View view = fragment.getView();
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        runFrames(pressMillis);
        view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        runFrames(500);
    }

    /** The user taps the view where it is laid out on the screen: the touch goes to the window, whose views take it as drawn. */
    private void tap(int id) {
        View view = activity.findViewById(id);
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        activity.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        activity.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, x, y, 0));
        runFrames(200);
    }

    private void drag(float x, float y, float toY) {
        View view = fragment.getView();
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 5; i++) {
            runFrames(16);
            view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, y + (toY - y) * i / 5, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, toY, 0));
        runFrames(500);
    }

    /** Opens an app link in the running MapActivity, as its IntentHandler does on resume. */
    private void link(String pathAndQuery) throws Exception {
        activity.onIntentAction(new Intent(Intent.ACTION_VIEW, Uri.parse("localbus://bus/" + pathAndQuery)));
        waitFor(() -> false, 20);
    }

    /** The texts shown in a view and its children, joined by "|". */
    private static String texts(View view) {
        StringBuilder out = new StringBuilder();
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('|');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }

    private String page() {
        return activity.getContentsPageController().getCurrentPage().getClass().getSimpleName();
    }

    /** Runs the map's frames until done holds (the app's requests go to the server on other threads): up to max * 100 ms. */
    private interface Check {
        boolean holds() throws Exception;
    }

    private static void waitFor(Check done, int max) throws Exception {
        runFrames(100);
        for (int i = 0; i < max && !done.holds(); i++) {
            Thread.sleep(50);
            runFrames(100);
        }
        runFrames(100);
    }

    private Location fix(double lat, double lon) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lon);
        location.setAccuracy(20f);
        location.setTime(System.currentTimeMillis());
        return location;
    }

    private NTGeoLocation locate(double lat, double lon) {
        ShadowLocationManager device = shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE));
        device.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        device.simulateLocation(fix(lat, lon));
        runFrames(3000);
        return NTLocationUtil.changedLocationTokyo(new NTGeoLocation(lat, lon));
    }

    /** A location fix from the device moves the user's marker there and the tracking camera follows it. */
    @Test
    public void locationFixMovesMyMarkerAndTheTrackingCamera() throws Exception {
        NTGeoLocation me = locate(35.66, 139.70);

        assertEquals(me, renderer().getMarkerLayer().getLocationMarkerLocation());
        assertEquals(me, map.getPosition());
    }

    /** Two fingers on the middle of the map, 600 px apart, turn clockwise by the degrees given. */
    private void twist(float degrees) {
        View view = fragment.getView();
        long down = SystemClock.uptimeMillis();
        MotionEvent.PointerProperties[] ids = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        ids[1].id = 1;
        MotionEvent.PointerCoords[] at = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 240, 960, 0));
        for (int step = 0; step <= 5; step++) {
            double angle = Math.toRadians(degrees * step / 5);
            for (int f = 0; f < 2; f++) {
                at[f].x = (float) (540 + (2 * f - 1) * 300 * Math.cos(angle));
                at[f].y = (float) (960 + (2 * f - 1) * 300 * Math.sin(angle));
            }
            int action = step == 0 ? MotionEvent.ACTION_POINTER_DOWN | second : MotionEvent.ACTION_MOVE;
            view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, 2, ids, at, 0, 0, 1, 1, 0, 0, 0, 0));
            runFrames(16);
        }
        view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_POINTER_UP | second, 2, ids, at, 0, 0, 1, 1, 0, 0, 0, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, at[0].x, at[0].y, 0));
        runFrames(500);
    }

    /** Dragging the map stops tracking, the current-location button re-centres and tracks, a two-finger twist turns the map and the compass, whose tap turns it north up. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void dragStopsTrackingCurrentButtonRecentresCompassTurnsNorthUp() throws Exception {
        link("map?type=around_bus_stop&lat=128268000&lon=502920000");
        NTGeoLocation me = locate(35.66, 139.70);
        drag(540, 1200, 600);
        assertEquals(NTMapDataType.NTTrackingMode.NONE, map.getTrackingMode());
        assertNotEquals(me, map.getPosition());

        tap(R.id.map_current);
        runFrames(3000);
        assertEquals(NTMapDataType.NTTrackingMode.FOLLOW_NORTHING, map.getTrackingMode());
        assertEquals(me, map.getPosition());

        twist(30f);
        assertEquals(330f, map.getHeading(), 0.5f);
        assertEquals(-map.getHeading(), (float) field(activity.findViewById(R.id.map_compass), "currentDirection"), 0.01f);
        activity.findViewById(R.id.map_compass_base).performClick();
        runFrames(3000);
        assertEquals(0f, map.getHeading(), 0.01f);
    }

    /** The on-map parts show: current-location button, compass, scale bar with the map's scale (above the map page's tabs), copyright. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void onMapPartsShowTheMapsScale() throws Exception {
        link("map?type=around_bus_stop&lat=128268000&lon=502920000");
        for (int id : new int[]{R.id.map_current, R.id.map_compass, R.id.map_scale, R.id.map_copyright}) {
            assertEquals(View.VISIBLE, activity.findViewById(id).getVisibility());
        }
        map.setZoom(12f, false);
        runFrames(200);
        TextView scale = activity.findViewById(R.id.map_scale_size);
        assertEquals(map.getProjection().getScaleLabel().toString(), scale.getText().toString());
        View bar = activity.findViewById(R.id.map_scale);
        int[] at = new int[2], tabs = new int[2];
        bar.getLocationOnScreen(at);
        activity.getContentsPageController().getCurrentPage().getView().findViewById(R.id.bottom_tab_layout).getLocationOnScreen(tabs);
        assertTrue("scale at " + at[1] + ", " + bar.getHeight() + " high", bar.getHeight() > 0 && at[1] + bar.getHeight() <= tabs[1]);
    }

    /** The bus stops of the shown area, as the map-spot loader hands them to the engine (the loader is the renderer's part). */
    private NTMapSpotData stopSpot(String id, String name, double lat, double lon) {
        return new NTMapSpotData("bus-" + id, name, "", new NTGeoLocation(lat, lon), Arrays.asList("local_bus"));
    }

    /** The bus-stop icons' lettering condition is set on the map; a stop is found at its icon only from zoom 15 on. */
    @Test
    public void busStopIconsAreLetteredFromZoom15() throws Exception {
        NTMapSpotLetteringManager spots = renderer().getMapEngine().getMapSpotLetteringManager();
        NTMapSpotLetteringCondition condition = spots.getCondition();
        assertTrue(condition.isVisible());
        assertTrue(condition.getTags().containsAll(Arrays.asList("local_bus", "highway_bus", "shuttle_bus")));
        NTMapSpotData stop = stopSpot("00001", "中央駅", 35.63, 139.70);
        spots.setMapSpots(Arrays.asList(stop));
        map.moveTo(stop.getDispCoordinate(), false);

        map.setZoom(17f, false);
        runFrames(200);
        PointF icon = map.toScreenPoint(stop.getDispCoordinate());
        assertEquals(Arrays.asList(stop), map.getMapSpots(icon.x, icon.y, 70f));
        map.setZoom(12f, false);
        runFrames(200);
        icon = map.toScreenPoint(stop.getDispCoordinate());
        assertTrue(map.getMapSpots(icon.x, icon.y, 70f).isEmpty());
    }

    /** On the map page, tapping one stop's icon opens that stop's detail; two icons at one place open a chooser. */
    @Test
    public void tappingStopIconsOpensTheStopOrAChooser() throws Exception {
        link("map?type=around_bus_stop&lat=128268000&lon=502920000");
        assertEquals("ShowMapFragment", page());
        NTMapSpotLetteringManager spots = renderer().getMapEngine().getMapSpotLetteringManager();
        NTMapSpotData first = stopSpot("00001", "中央駅", 35.63, 139.70);
        NTMapSpotData second = stopSpot("00002", "市役所前", 35.63, 139.70);
        map.setZoom(17f, false);
        spots.setMapSpots(Arrays.asList(first, second));
        runFrames(200);
        PointF icon = map.toScreenPoint(first.getDispCoordinate());

        touch(icon.x, icon.y, 50);
        MaterialDialog chooser = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(chooser.isShowing());
        chooser.dismiss();

        spots.setMapSpots(Arrays.asList(first));
        runFrames(200);
        touch(icon.x, icon.y, 50);
        waitFor(() -> page().equals("BusStopDetailFragment"), 40);
        assertEquals("BusStopDetailFragment", page());
        assertTrue(texts(activity.getContentsPageController().getCurrentPage().getView()).contains("中央駅|"));
    }

    /** A long press on an empty place of the map page opens that place's detail, with a pin where the finger was. */
    @Test
    public void longPressOnTheMapOpensThePlacePinned() throws Exception {
        link("map?type=around_bus_stop&lat=128268000&lon=502920000");
        NTGeoLocation place = map.getLocationFromScreen(300, 700);

        touch(300, 700, 1000);
        waitFor(() -> page().equals("SpotDetailFragment"), 40);

        assertEquals("SpotDetailFragment", page());
        assertEquals(Arrays.asList(place), locations(MapMarkerType.SELECT_POINT));
    }


    private static final String STOP_LINK = "timetable?sCode=00001&name=" + Uri.encode("中央駅") + "&lat=128268000&lon=502920000";

    /** The line style the map is given for a bus course (the engine asks the app's provider for each course it draws). */
    private NTBusRouteLineInfo line(String courseId) throws Exception {
        MapControl.BusRouteLineProvider provider =
                (MapControl.BusRouteLineProvider) field(renderer().getMapEngine().getBusRouteManager(), "lineProvider");
        return provider.provide(new NTBusRouteData(courseId, "local_bus", new ArrayList<>()));
    }

    /** Bus route lines show on the map; a stop's page keeps only the lines of the routes that serve it. */
    @Test
    public void busRouteLinesNarrowToTheStopsRoutes() throws Exception {
        assertTrue(renderer().getMapEngine().getBusRouteManager().getCondition().isVisible());
        assertTrue(line("1001_up").isVisible());
        assertTrue(line("1003_up").isVisible());

        link(STOP_LINK);
        waitFor(() -> !line("1003_up").isVisible(), 40);

        assertTrue(line("1001_up").isVisible());
        assertTrue(line("1002_down").isVisible());
        assertFalse(line("1003_up").isVisible());
    }

    /** A course whose id has more digits than an int holds still gets its line. */
    @Test
    public void busRouteLineOfALongNumericCourseId() throws Exception {
        assertTrue(line("20240401000123_up").isVisible());
    }

    /** A stop's page hides the map's buttons, keeps the copyright, and centres the stop above its sheet. */
    @Test
    public void stopPageModeHidesButtonsAndCentresAboveTheSheet() throws Exception {
        link("map?type=around_bus_stop&lat=128268000&lon=502920000");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.map_current).getVisibility());

        link(STOP_LINK);
        waitFor(() -> page().equals("BusStopDetailFragment"), 40);
        runFrames(3000);

        assertEquals(View.GONE, activity.findViewById(R.id.map_current).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.map_compass).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.map_copyright).getVisibility());
        PointF stop = map.toScreenPoint(new NTGeoLocation(128268000, 502920000));
        assertEquals(540, stop.x, 2);
        assertTrue("stop drawn at " + stop.y, stop.y < 900);
    }

    /** The typhoon map link shows the typhoon layer over a zoomed-out map, its progress cover hidden once loaded; leaving it hides the layer and restores the view. */
    @Test
    public void typhoonMapShowsTheLayerAndRestoresTheViewAfter() throws Exception {
        NTGeoLocation before = map.getPosition();
        link("typhoonMap");
        runFrames(3000);
        NTTyphoonCondition typhoon = renderer().getMapEngine().getTyphoonManager().getTyphoonCondition();
        assertEquals("TyphoonMapFragment", page());
        assertTrue(typhoon.isVisible());
        assertEquals(4f, map.getZoom(), 0.01f);
        // The typhoon load (nothing to draw here) reports done: the page's progress cover hides.
        assertEquals(View.GONE, activity.getContentsPageController().getCurrentPage().getView().findViewById(R.id.progress_bar).getVisibility());

        activity.onBackPressed();
        runFrames(1000);
        assertFalse(typhoon.isVisible());
        assertEquals(before, map.getPosition());
    }

    /** With the rain layer chosen, the rain map link opens the map there with the rainfall layer at the current time and its time gauge. */
    @Test
    public void rainLinkShowsTheRainfallLayerNow() throws Exception {
        MapSettingsPreferences.getInstance(activity).setRainfallEnabled(true);
        link("map?type=rain_fall&lat=128268000&lon=502920000");
        runFrames(1000);

        assertEquals("ShowMapFragment", page());
        NTRainfallManager rainfall = renderer().getMapEngine().getRainfallManager();
        assertTrue(rainfall.getCondition().isVisible());
        assertEquals(NTMapDataType.NTRainfallTime.CURRENT_TIME, rainfall.getDrawRainfallTime());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.map_weather_controller_layout).getVisibility());
        assertEquals(new NTGeoLocation(128268000, 502920000), map.getPosition());
    }

    /** Opens the map's layer dialog from its on-map button. */
    private View layerDialog() {
        tap(R.id.map_layer);
        return ((androidx.fragment.app.DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(CheckInState.Cancelled.INSTANCE.toString())).getDialog().findViewById(R.id.map_layer_dialog_map);
    }

    /** The close button on the rain layer's time gauge (turned on in the layer dialog) ends the rain mode: layer, gauge and setting off. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void closeButtonEndsTheRainMode() throws Exception {
        link("map?type=around_bus_stop&lat=128268000&lon=502920000");
        layerDialog().getRootView().findViewById(R.id.map_layer_dialog_rainfall).performClick();
        runFrames(200);
        NTRainfallManager rainfall = renderer().getMapEngine().getRainfallManager();
        assertTrue(rainfall.getCondition().isVisible());

        tap(R.id.map_weather_mode_finish);
        assertFalse(rainfall.getCondition().isVisible());
        assertEquals(View.GONE, activity.findViewById(R.id.map_weather_controller_layout).getVisibility());
        assertFalse(MapSettingsPreferences.getInstance(activity).isRainfallEnabled());
    }

    /** Turning the congestion heat map on in the layer dialog shows the crowd layer with its legend. */
    @Test
    public void congestionToggleShowsTheCrowdLayerAndLegend() throws Exception {
        link("map?type=around_bus_stop&lat=128268000&lon=502920000");
        View dialog = layerDialog();
        dialog.getRootView().findViewById(R.id.map_layer_dialog_congestion).performClick();
        runFrames(200);

        assertTrue(renderer().getMapEngine().getCrowdInfoManager().getCondition().isVisible());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.map_congestion_description_layout).getVisibility());
        assertTrue(MapSettingsPreferences.getInstance(activity).isCongestionEnabled());
    }

    /** The layer button shows its word; the layer dialog switches the map to satellite and the bus route lines off, and both choices are kept. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void layerDialogSwitchesSatelliteAndBusRoutes() throws Exception {
        TextView base = activity.findViewById(R.id.map_layer_base);
        assertEquals(activity.getString(R.string.map_layer), base.getText().toString());
        assertTrue(base.isShown() && base.getLayout().getLineCount() == 1 && base.getLayout().getLineWidth(0) <= base.getWidth());
        View dialog = layerDialog();
        dialog.getRootView().findViewById(R.id.map_layer_dialog_map_satellite).performClick();
        dialog.getRootView().findViewById(R.id.map_layer_dialog_bus_rail_map).performClick();
        runFrames(200);

        assertEquals(NTMapDataType.NTMapMode.SATELLITE, renderer().getMapEngine().getMapTileManager().getMapMode());
        assertFalse(line("1001_up").isVisible());
        assertTrue(MapSettingsPreferences.getInstance(activity).isSatelliteEnabled());
        assertFalse(MapSettingsPreferences.getInstance(activity).isBusRouteEnabled());
    }

    /** The traffic layer's condition is set on the map: congestion from zoom 13, no regulation icons, congestion not tappable. */
    @Test
    public void trafficLayerConditionIsSet() throws Exception {
        NTTrafficInfoManager traffic = renderer().getMapEngine().getTrafficInfoManager();
        NTTrafficInfoCondition condition = (NTTrafficInfoCondition) field(traffic, "mCondition");

        assertFalse(condition.isTrafficInfoValidZoom(12f));
        assertTrue(condition.isTrafficInfoValidZoom(15f));
        assertFalse(condition.isTrafficRegulationVisible());
        assertFalse(traffic.isTrafficCongestionClickable());
    }

    @SuppressWarnings("unchecked")
    private List<NTAbstractRoute> routesOnMap() throws Exception {
        return new ArrayList<>((List<NTAbstractRoute>) field(renderer().getMapEngine().getRouteManager(), "routes"));
    }

    private static final NTGeoLocation CENTRAL = new NTGeoLocation(128268000, 502920000);


    /** Choosing the check-in map marks stops by check-in state and company design from zoom 15 to 16, with the check-in buttons. */
    @Test
    public void checkInMapStylesStopsByCheckInState() throws Exception {
        link("map?type=around_bus_stop&lat=128268000&lon=502920000");
        layerDialog().getRootView().findViewById(R.id.map_layer_dialog_checkin).performClick();
        runFrames(200);

        NTMapSpotLetteringCondition condition = renderer().getMapEngine().getMapSpotLetteringManager().getCondition();
        assertEquals("checkin", condition.getAttributes().get("mode"));
        assertEquals(16f, condition.getZoomRange().getMaxZoomLevel(), 0f);
        NTMapSpotData checked = new NTMapSpotData("bus-00001", "中央駅", "", CENTRAL, Arrays.asList("local_bus", "tokyubus_CHECKED"));
        assertEquals(R.drawable.marker_checkin_tokyu_checked, condition.getStyleMapper().getStyle(checked)
                .getLabelStyle(NTMapDataType.NTMapSpotLetteringLabelType.DEFAULT).getIconResource());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.map_check_in).getVisibility());
    }



    /** A run's stop list draws its stops as markers joined by the run's line, the departure stop selected. */
    @Test
    public void runsStopListDrawsItsStopsJoinedByALine() throws Exception {
        RailRoadData line = new RailRoadData("1001", "中央線", "中01", new ArrayList<>(), "up", "港町方面", true,
                "みどり交通", Arrays.asList(new CourseData("1001_up")));
        DiagramData run = new DiagramData("06:00", null, line, "1001_up_weekday_0", "00005", "港町",
                new BusProperty(false, false, "", "", false), "中央線", "みどり交通");
        Intent stops = TimeTableAction.createBusStopsIntent(activity, new BusStopData("00001", "中央駅",
                LocationUtils.toCoordinateData(CENTRAL)), run, Arrays.asList("1001"));
        activity.onIntentAction(stops);
        waitFor(() -> locations(MapMarkerType.BUS_STOP).size() + locations(MapMarkerType.BUS_STOP_SELECTED).size() == 5, 60);

        assertEquals("StopListFragment", page());
        List<NTGeoLocation> marked = locations(MapMarkerType.BUS_STOP);
        marked.addAll(locations(MapMarkerType.BUS_STOP_SELECTED));
        assertTrue(marked.contains(CENTRAL));
        assertTrue(marked.contains(new NTGeoLocation(128228400, 502984800)));
        List<NTAbstractRoute> lines = routesOnMap();
        assertEquals(1, lines.size());
        assertTrue(lines.get(0) instanceof BusRouteLayer);
    }
    /**
     * The search page opened from the map title pins the three stops nearest to me and fits the map to them and me,
     * within its map window (the fit is reckoned against the display, here the map's own size).
     */
    @Test
    @Config(qualifiers = "w1080dp-h1920dp")
    public void searchPagePinsTheNearestStops() throws Exception {
        NTGeoLocation me = locate(35.6295, 139.7005);
        link("map?type=around_bus_stop&lat=128268000&lon=502920000");
        activity.getContentsPageController().getCurrentPage().getView().findViewById(R.id.toolbar_title).performClick();
        waitFor(() -> locations(MapMarkerType.AROUND_BUS_STOP).size() == 3, 60);
        runFrames(3000);

        List<NTGeoLocation> pins = locations(MapMarkerType.AROUND_BUS_STOP);
        assertEquals(3, pins.size());
        List<NTGeoLocation> shown = new ArrayList<>(pins);
        shown.add(me);
        // The map window of the page's list (the map shows through it): each point in it, no two on top of each other.
        View window = (View) activity.getContentsPageController().getCurrentPage().getView().findViewById(R.id.copyright).getParent();
        int[] at = new int[2];
        window.getLocationOnScreen(at);
        List<PointF> onScreen = new ArrayList<>();
        for (NTGeoLocation point : shown) {
            PointF p = map.toScreenPoint(point);
            assertTrue(point + " at " + p, p.x >= 0 && p.x <= 1080 && p.y >= at[1] && p.y <= at[1] + window.getHeight());
            for (PointF other : onScreen) {
                assertTrue(p + " on " + other, Math.hypot(p.x - other.x, p.y - other.y) > 10);
            }
            onScreen.add(p);
        }
    }

    /** Picking a point on the map for the goal (a long press) pins it, shows its address, and sets it as the route's goal. */
    @Test
    public void pickingAPointOnTheMapSetsTheRouteGoal() throws Exception {
        server.setPremium(true);
        activity.getSharedPreferences("app_info", 0).edit().putBoolean("pref_key_premium", true).commit();
        SpotSearchOptions options = new SpotSearchOptions();
        options.routePointSearchType = RoutePointType.GOAL;
        activity.getSpotActionHandler().showSelectMap(options, null);
        runFrames(1000);
        assertEquals("SelectMapFragment", page());
        map.moveTo(CENTRAL, false);
        runFrames(200);
        NTGeoLocation place = map.getLocationFromScreen(300, 700);

        touch(300, 700, 1000);
        TextView address = activity.findViewById(R.id.select_map_address);
        waitFor(() -> address.getText().length() > 0, 40);
        assertEquals(Arrays.asList(place), locations(MapMarkerType.SELECT_POINT));
        activity.getContentsPageController().getCurrentPage().getView().findViewById(R.id.fab).performClick();
        runFrames(1000);

        SpotData goal = activity.getDataManager().getRoutePointParameter().getRoutePoint(RoutePointType.GOAL);
        assertEquals(address.getText().toString(), goal.getName());
        assertEquals(place, LocationUtils.toGeoLocation(goal.getCoordinate()));
    }

    /** A stop's platform map marks each platform the server names and fits the map to them. */
    @Test
    public void platformMapMarksTheStopsPlatforms() throws Exception {
        RailRoadData line = new RailRoadData("1001", "中央線", "中01", new ArrayList<>(), "up", "港町方面", true,
                "みどり交通", Arrays.asList(new CourseData("1001_up")));
        activity.getSpotActionHandler().showPlatformMap(new BusStopData("00001", "中央駅",
                LocationUtils.toCoordinateData(CENTRAL)), Arrays.asList(line));
        waitFor(() -> !locations(MapMarkerType.PLATFORM_MAP_BUS_STOP).isEmpty(), 60);
        runFrames(3000);

        assertEquals("PlatformMapFragment", page());
        List<NTGeoLocation> platforms = locations(MapMarkerType.PLATFORM_MAP_BUS_STOP);
        assertEquals(2, platforms.size());
        for (NTGeoLocation platform : platforms) {
            PointF onScreen = map.toScreenPoint(platform);
            assertTrue(platform + " at " + onScreen, onScreen.x >= 0 && onScreen.x <= 1080 && onScreen.y >= 0 && onScreen.y <= 1920);
        }
    }

    /** Opened for a line, the platform map marks the platform it leaves from as selected, in the selected text colour. */
    @Test
    public void platformMapMarksTheLinesDeparturePlatform() throws Exception {
        RailRoadData line = new RailRoadData("1001", "中央線", "中01", new ArrayList<>(), "up", "港町方面", true,
                "みどり交通", Arrays.asList(new CourseData("1001_up")));
        activity.getSpotActionHandler().showPlatformMap(new BusStopData("00001", "中央駅",
                LocationUtils.toCoordinateData(CENTRAL)), "1001_up", null, Arrays.asList(line));
        waitFor(() -> locations(MapMarkerType.PLATFORM_MAP_BUS_STOP).size() == 2, 60);

        List<Integer> colours = new ArrayList<>();
        for (AbstractMarker marker : markersOnMap()) {
            if (marker instanceof TypedMarker && ((TypedMarker) marker).getMarkerType() == MapMarkerType.PLATFORM_MAP_BUS_STOP) {
                colours.add(((TextView) marker.getCalloutView().findViewById(R.id.marker_platform_map_text)).getCurrentTextColor());
            }
        }
        assertTrue(colours.toString(), colours.contains(activity.getColor(R.color.text_color_primary)));
        assertTrue(colours.toString(), colours.contains(activity.getColor(R.color.text_color_green)));
    }

}
