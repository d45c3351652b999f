package com.sysazo.local.bus.ui.fragment.route;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.recyclerview.widget.RecyclerView;

import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.components.map3.MapControl;
import com.sysazo.components.map3.core.MapViewRenderer;
import com.sysazo.components.map3.render.layer.route.NTAbstractRoute;
import com.sysazo.components.map3.render.manager.mapspot.data.NTMapSpotData;
import com.sysazo.consts.route.RoutePriority;
import com.sysazo.consts.spot.SpotType;
import com.sysazo.contents.internaldata.route.data.RouteData;
import com.sysazo.database.realm.route.RMRouteDataHandler;
import com.sysazo.database.realm.spot.RMSpotDataHandler;
import com.sysazo.local.bus.au.gl.R;
import com.sysazo.local.bus.ui.ScreenTest;
import com.sysazo.local.bus.ui.dialog.busphoto.BusPhotoDialogFragment;
import com.sysazo.local.bus.ui.dialog.general.DateTimePickerDialogFragment;
import com.sysazo.local.bus.ui.fragment.map.MapFragment;
import com.sysazo.local.bus.ui.fragment.route.point.RoutePointSearchFragment;
import com.sysazo.local.bus.ui.fragment.route.result.detail.RouteSearchResultDetailFragment;
import com.sysazo.local.bus.ui.fragment.route.result.summary.RouteSearchResultSummaryFragment;
import com.sysazo.local.bus.ui.fragment.route.top.RouteSearchTopFragment;
import com.sysazo.map.marker.MapMarkerType;
import com.sysazo.map.marker.overlay.TypedMarker;
import com.sysazo.net.entity.CoordinateData;
import com.sysazo.net.entity.spot.SpotData;
import com.sysazo.preferences.RoutePreferences;

import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Route search from the bottom tab, on the replacement server's routes. */
public class RouteSearchTest extends ScreenTest {

    private static final String ROUTE_ROW = "(\\d\\d:\\d\\d)\\| → \\|(\\d\\d:\\d\\d)\\|.*中01\\|";

    @Before
    public void open() throws Exception {
        // Two stops the user picked before (place history; bus stops only for the unpaid user).
        RMSpotDataHandler.updateSpotDataHistory(new SpotData("中央駅", null, "00001", new CoordinateData(128268000, 502920000), SpotType.BUS_STOP));
        RMSpotDataHandler.updateSpotDataHistory(new SpotData("図書館前", null, "00004", new CoordinateData(128242800, 502963200), SpotType.BUS_STOP));
        openMap();
        activity.findViewById(R.id.bottom_tab_route).performClick();
        idle();
    }

    /** Picks a stop from the place history in the point search that the start or goal field opens. */
    private void pick(int field, String name) throws Exception {
        shown(RouteSearchTopFragment.class).getView().findViewById(field).performClick();
        idle();
        RecyclerView list = shown(RoutePointSearchFragment.class).getView().findViewById(R.id.freeword_route_point_contents);
        waitFor(() -> rows(list).stream().anyMatch(row -> texts(row).startsWith(name + "|")));
        rows(list).stream().filter(row -> texts(row).startsWith(name + "|")).findFirst().get().performClick();
        idle();
    }

    /** The result rows of the summary, once the server answered. */
    private List<View> results() throws Exception {
        waitFor(() -> shown(RouteSearchResultSummaryFragment.class) != null && !routeRows().isEmpty());
        return routeRows();
    }

    private List<View> routeRows() {
        List<View> routes = new ArrayList<>();
        for (View row : summaryRows()) {
            if (texts(row).matches(ROUTE_ROW)) {
                routes.add(row);
            }
        }
        return routes;
    }

    private List<View> summaryRows() {
        return rows(shown(RouteSearchResultSummaryFragment.class).getView().findViewById(R.id.route_search_list_recycler));
    }

    private List<View> searchCentralToLibrary() throws Exception {
        pick(R.id.toolbar_departure_layout, "中央駅");
        pick(R.id.toolbar_arrival_layout, "図書館前");
        return results();
    }

    private static List<RouteData> storedRoutes() throws Exception {
        List<RouteData> routes = new ArrayList<>();
        RMRouteDataHandler.getRouteDataHistory(routes::addAll);
        idle();
        return routes;
    }

    /** Both points picked from the place history give the server's departures, and the search is stored. */
    @Test
    public void f64f65f67PickedStopsGiveRoutesAndAreStored() throws Exception {
        List<View> routes = searchCentralToLibrary();
        assertEquals(3, routes.size());
        // Line 中01 runs every 20 minutes and takes 10 minutes from 中央駅 to 図書館前.
        for (View row : routes) {
            java.util.regex.Matcher times = java.util.regex.Pattern.compile(ROUTE_ROW).matcher(texts(row));
            assertTrue(times.matches());
            assertEquals(10, minutes(times.group(2)) - minutes(times.group(1)));
        }
        List<RouteData> stored = storedRoutes();
        assertEquals(1, stored.size());
        assertEquals("中央駅", stored.get(0).getStart().getName());
        assertEquals("図書館前", stored.get(0).getGoal().getName());
        screenshot("route-results");
    }

    private static int minutes(String time) {
        return Integer.parseInt(time.substring(0, 2)) * 60 + Integer.parseInt(time.substring(3));
    }

    /** Sets an arrival time of 08:00 (today) in the time dialog that the condition row opens. */
    private void arriveBy8() throws Exception {
        shown(RouteSearchResultSummaryFragment.class).getView().findViewById(R.id.basis_text).performClick();
        idle();
        Dialog dialog = shown(DateTimePickerDialogFragment.class).getDialog();
        dialog.findViewById(R.id.specify_arrival).performClick();
        TimePicker picker = dialog.findViewById(R.id.time_picker);
        picker.setHour(8);
        picker.setMinute(0);
        dialog.findViewById(R.id.date_time_positive).performClick();
        idle();
    }

    private String condition() {
        return ((TextView) shown(RouteSearchResultSummaryFragment.class).getView().findViewById(R.id.basis_text)).getText().toString();
    }

    /** An arrival time set in the time dialog searches again for the routes arriving by then; the option dialog sets the priority. */
    @Test
    public void arrivalTimeSearchesAgain() throws Exception {
        searchCentralToLibrary();
        arriveBy8();
        assertTrue(condition(), condition().endsWith("08:00 - " + activity.getString(R.string.route_search_condition_basis_goal)));
        waitFor(() -> routeRows().size() == 3 && texts(routeRows().get(2)).startsWith("07:40|"));
        List<View> routes = results();
        assertEquals("07:00|07:20|07:40|", texts(routes.get(0)).substring(0, 6) + texts(routes.get(1)).substring(0, 6) + texts(routes.get(2)).substring(0, 6));
        screenshot("route-arrival");

        // The option dialog sets the priority, which is kept and searched with.
        shown(RouteSearchResultSummaryFragment.class).getView().findViewById(R.id.option_text).performClick();
        idle();
        View options = org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView();
        rows(find(options, RecyclerView.class)).stream()
                .filter(row -> texts(row).equals(activity.getString(R.string.route_search_condition_priority_fare) + "|")).findFirst().get().performClick();
        tapText(options, activity.getString(R.string.common_text_close));
        idle();
        assertEquals(RoutePriority.FARE, RoutePreferences.getInstance(activity).getRoutePriority());
        assertEquals(activity.getString(R.string.route_search_condition_priority_fare),
                ((TextView) shown(RouteSearchResultSummaryFragment.class).getView().findViewById(R.id.option_text)).getText().toString());
        assertEquals(3, results().size());
    }

    private RouteSearchResultDetailFragment openFirstResult() throws Exception {
        results().get(0).performClick();
        waitFor(() -> shown(RouteSearchResultDetailFragment.class) != null);
        // The first page's sections are built once the shared-element move has ended (or after its delay).
        for (int i = 0; i < 10; i++) {
            View root = activity.getWindow().getDecorView();
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 1920);
            root.getViewTreeObserver().dispatchOnPreDraw();
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        }
        idle();
        return shown(RouteSearchResultDetailFragment.class);
    }

    /** A result opens its details: the stops with their times, the line and its fare. */
    @Test
    public void detailsShowTheRoute() throws Exception {
        searchCentralToLibrary();
        arriveBy8();
        String detail = texts(openFirstResult().getView());
        // Each page heads with its route's times; the sections show the stops, the line and where it goes.
        assertTrue(detail, detail.contains("07:00 07:10|") && detail.contains("07:20 07:30|") && detail.contains("07:40 07:50|"));
        assertTrue(detail, detail.contains("|07:20|中央駅|07:30|中央線|For 港町|"));
        assertTrue(detail, detail.contains("|07:30|図書館前|"));
        screenshot("route-detail");
    }

    /** The bus section's photo button in a result's details opens the photos of the line's company from the route answer. */
    @Test
    public void busPhotosOfTheBoardedLine() throws Exception {
        searchCentralToLibrary();
        openFirstResult().getView().findViewById(R.id.route_result_move_bus_photo).performClick();
        idle();
        BusPhotoDialogFragment photos = shown(BusPhotoDialogFragment.class);
        assertNotNull(photos);
        // Line 中01 is run by みどり交通, which has one photo noted with its name.
        assertEquals(1, ((androidx.viewpager.widget.ViewPager) photos.getView().findViewById(R.id.dialog_bus_photo_pager)).getAdapter().getCount());
        assertEquals("みどり交通" + activity.getString(R.string.dialog_bus_photo_display_count, 1, 1),
                ((androidx.appcompat.widget.Toolbar) photos.getView().findViewById(R.id.toolbar)).getTitle().toString());
        assertEquals("みどり交通", ((TextView) photos.getView().findViewById(R.id.dialog_bus_photo_note)).getText().toString());
        // The photo that the answer points at is loaded from the server into the page, at the phone's size.
        screenshot("bus-photos");
        android.widget.ImageView picture = photos.getView().findViewById(R.id.dialog_bus_photo);
        waitForPicture(picture);
        assertNotNull(picture.getDrawable());
        assertEquals(View.GONE, photos.getView().findViewById(R.id.dialog_bus_photo_retry_bg).getVisibility());
    }

    /** The opened result's shape (GET route/shape) is drawn on the map and the camera fitted between its stops. */
    @Test
    public void resultDrawnAndFitted() throws Exception {
        searchCentralToLibrary();
        openFirstResult();
        MapControl map = ((MapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.map_fragment)).getMap();
        assertTrue(String.valueOf(routesOnMap()), !routesOnMap().isEmpty());
        // Centred on the route's longitude midway between 中央駅 and 図書館前 (the latitude moves down for the sheet).
        assertEquals(map.getPosition().toString(), (502920000 + 502963200) / 2, map.getPosition().x);
    }

    /** A search's second result, opened after its first was closed, shows only its own line; closing it leaves no line or stop marker. */
    @Test
    public void secondResultShowsNoLinesOfTheFirst() throws Exception {
        searchCentralToLibrary();
        openFirstResult();
        activity.onBackPressed();
        idle();
        results().get(1).performClick();
        waitFor(() -> shown(RouteSearchResultDetailFragment.class) != null);
        idle();
        assertEquals(1, routesOnMap().stream().filter(NTAbstractRoute::isVisible).count());

        activity.onBackPressed();
        idle();
        assertEquals(0, routesOnMap().size());
        assertTrue(markerTypesOnMap().toString(), !markerTypesOnMap().contains(MapMarkerType.ROUTE_BUS_STOP));
    }

    private MapViewRenderer renderer() throws Exception {
        MapControl map = ((MapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.map_fragment)).getMap();
        return (MapViewRenderer) field(field(map, "core"), "mapEngine");
    }

    @SuppressWarnings("unchecked")
    private List<NTAbstractRoute> routesOnMap() throws Exception {
        return (List<NTAbstractRoute>) field(renderer().getMapEngine().getRouteManager(), "routes");
    }

    private List<MapMarkerType> markerTypesOnMap() throws Exception {
        List<MapMarkerType> types = new ArrayList<>();
        for (Object marker : (List<?>) field(renderer().getMarkerLayer(), "markers")) {
            if (marker instanceof TypedMarker) {
                types.add(((TypedMarker) marker).getMarkerType());
            }
        }
        return types;
    }

    private static Object field(Object owner, String name) throws Exception {
        java.lang.reflect.Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    /** The shown route is shared as mail text naming its stops and times. */
    @Test
    public void shareAsMail() throws Exception {
        searchCentralToLibrary();
        arriveBy8();
        openFirstResult().getView().findViewById(R.id.route_result_footer_share).performClick();
        idle();
        tapText(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Mail");
        android.content.Intent mail = org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(android.content.Intent.ACTION_SEND, mail.getAction());
        String text = mail.getStringExtra(android.content.Intent.EXTRA_TEXT);
        assertTrue(text, text.contains("07:00 中央駅") && text.contains("07:10 図書館前"));
    }

    /** Save as image writes the route's picture into the shared pictures. */
    @Test
    public void saveAsImage() throws Exception {
        searchCentralToLibrary();
        arriveBy8();
        openFirstResult().getView().findViewById(R.id.route_result_footer_image).performClick();
        waitFor(() -> org.robolectric.shadows.ShadowToast.getTextOfLatestToast() != null);
        assertEquals(activity.getString(R.string.route_screenshot_complete), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    /** Re-search from now drops the set arrival time and searches the same stops from the current time. */
    @Test
    public void researchFromNow() throws Exception {
        // The user has agreed to the terms and lets the app use the location.
        activity.getSharedPreferences("app_info", 0).edit().putBoolean("pref_key_is_agreed_for_terms", true).commit();
        allowLocation();
        searchCentralToLibrary();
        arriveBy8();
        openFirstResult().getView().findViewById(R.id.search_result_research_button).performClick();
        idle();
        tapText(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), activity.getString(R.string.common_research));
        idle();
        assertTrue(condition(), condition().startsWith(activity.getString(R.string.route_search_condition_current_time)));
        assertEquals("中央駅|図書館前|", texts(shown(RouteSearchResultSummaryFragment.class).getView().findViewById(R.id.route_search_widget_point_container)));
        assertEquals(3, results().size());
        screenshot("route-research");
    }

    /** The stored search is listed on the route top and replays; more history is the upsell for the unpaid user. */
    @Test
    public void historyReplay() throws Exception {
        searchCentralToLibrary();
        backArrow();
        RecyclerView history = shown(RouteSearchTopFragment.class).getView().findViewById(R.id.route_history_recycler);
        waitFor(() -> !rows(history).isEmpty());
        List<View> rows = rows(history);
        assertTrue(texts(rows.get(0)), texts(rows.get(0)).contains("中央駅 図書館前|"));
        screenshot("route-history");
        // Replaying the stored search shows its routes again.
        rows.get(0).performClick();
        assertEquals(3, results().size());
        assertEquals("中央駅|図書館前|", texts(shown(RouteSearchResultSummaryFragment.class).getView().findViewById(R.id.route_search_widget_point_container)));
        // The whole history is premium: the unpaid user meets the offer.
        backArrow();
        RecyclerView again = shown(RouteSearchTopFragment.class).getView().findViewById(R.id.route_history_recycler);
        waitFor(() -> rows(again).size() > 1);
        rows(again).get(rows(again).size() - 1).performClick();
        idle();
        assertEquals("InductionFragment", activity.getContentsPageController().getCurrentPage().getClass().getSimpleName());
    }

    /** A stop tapped on the route top's map keeps its name in the spot panel when the user leaves the app and comes back. */
    @Test
    public void tappedStopKeepsItsNameOnReturn() throws Exception {
        activity.getMapEventHandler().onClickMapSpot(Collections.singletonList(
                new NTMapSpotData("busstop-00004", "図書館前", "", new NTGeoLocation(35.623, 139.712), new ArrayList<>())));
        idle();
        TextView name = shown(RouteSearchTopFragment.class).getView().findViewById(R.id.sheet_spot_detail_text);
        assertEquals("図書館前", name.getText().toString());
        controller.pause().resume();
        waitFor(() -> !"図書館前".equals(name.getText().toString()));
        assertEquals("図書館前", name.getText().toString());
    }

    /** The summary's back arrow. */
    private void backArrow() throws Exception {
        androidx.appcompat.widget.Toolbar toolbar = shown(RouteSearchResultSummaryFragment.class).getView().findViewById(R.id.toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof android.widget.ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        idle();
    }
}
