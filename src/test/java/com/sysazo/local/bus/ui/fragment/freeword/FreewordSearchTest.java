/*
 * Exercises the place search from a known user position: openSearch saves NEAR_CENTRAL and opens
 * the search from the map with options carrying the same coordinates and the MAP return type, and
 * the @After step wipes that position by reflection. Tests read list rows through namedRows, which
 * skips rows without a shown name, so index 0 is the first named place; name then reads that row's
 * title. The tests cover the tutorial bar per return type, the order and tap of nearby stops, a
 * first start that has only the device's last known position, the premium gate on the home
 * shortcut, results per category with hit counts posted to the test server, and the stops-only
 * list.
 */
package com.sysazo.local.bus.ui.fragment.freeword;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.location.Location;
import android.location.LocationManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.components.common.location.NTLocationUtil;
import com.sysazo.consts.ResultReturnType;
import com.sysazo.consts.spot.SpotType;
import com.sysazo.contents.internaldata.spot.SpotSearchOptions;
import com.sysazo.contents.internaldata.user.MyHomeData;
import com.sysazo.database.realm.RMLocationHandler;
import com.sysazo.local.bus.au.gl.R;
import com.sysazo.local.bus.ui.ScreenTest;
import com.sysazo.local.bus.ui.fragment.account.InductionFragment;
import com.sysazo.local.bus.ui.fragment.detail.BusStopDetailFragment;
import com.sysazo.local.bus.ui.fragment.detail.SpotDetailFragment;
import com.sysazo.local.bus.ui.fragment.freeword.result.FreewordResultPageFragment;
import com.sysazo.local.bus.ui.fragment.freeword.result.FreewordSearchResultFragment;
import com.sysazo.local.bus.ui.fragment.freeword.result.busstop.BusStopSearchResultFragment;
import com.sysazo.local.bus.ui.fragment.freeword.top.FreewordSearchTopFragment;
import com.sysazo.local.bus.ui.fragment.map.ShowMapFragment;
import com.sysazo.map.helper.MapHelper;
import com.sysazo.net.entity.CoordinateData;
import com.sysazo.net.entity.spot.SpotData;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The place search that the map's search box opens: nearby stops, home/office shortcuts, results by category, stops only. */
public class FreewordSearchTest extends ScreenTest {

    /** Just north of 中央駅, in milliseconds of arc. */
    private static final CoordinateData NEAR_CENTRAL = new CoordinateData(128268720, 502920000);

    /**
     * Same cleanup as in the direct-timetable flow test: the static position field is set back to
     * null after every test so a saved position cannot reach the next one.
     */
    @After
    public void forgetLocation() throws Exception {
        java.lang.reflect.Field cached = RMLocationHandler.class.getDeclaredField("mCoordinateData");
        cached.setAccessible(true);
        cached.set(null, null);
    }

    /** The search the map's title opens, centred where the user is. */
    private FreewordSearchTopFragment openSearch() throws Exception {
        // Saved before the map opens so the nearby stops are looked up around this point.
        RMLocationHandler.save(NEAR_CENTRAL, System.currentTimeMillis());
        SpotSearchOptions options = new SpotSearchOptions();
        // The options carry the same point as the saved position, so the search is centred on
        // where the user is.
        options.coordinateData.lat = NEAR_CENTRAL.lat;
        options.coordinateData.lon = NEAR_CENTRAL.lon;
        // With MAP as the return type the tutorial bar stays hidden, as
        // tutorialBarOnlyOnTheSearchForMyTimetable checks.
        options.resultReturnSearchData.type = ResultReturnType.MAP;
        openMap().getSpotActionHandler().showFreewordSearch(options);
        idle();
        FreewordSearchTopFragment page = shown(FreewordSearchTopFragment.class);
        assertNotNull(page);
        return page;
    }

    /** The rows of the search top's list whose name is shown. */
    private List<View> namedRows(View root, int listId) {
        List<View> found = new ArrayList<>();
        for (View row : rows(root.findViewById(listId))) {
            TextView name = row.findViewById(R.id.spot_list_name);
            // Rows without a name view or with empty text are skipped, so the list holds only rows
            // that name a place.
            if (name != null && name.getText().length() > 0) {
                found.add(row);
            }
        }
        return found;
    }

    private static String name(View row) {
        // Throws if the row has no name view; use it only on rows taken from namedRows.
        return ((TextView) row.findViewById(R.id.spot_list_name)).getText().toString();
    }

    /** The My Timetable tutorial bar is hidden on the map's search and shown on the search for My Timetable. */
    @Test
    public void tutorialBarOnlyOnTheSearchForMyTimetable() throws Exception {
        FreewordSearchTopFragment page = openSearch();
        assertEquals(View.GONE, page.getView().findViewById(R.id.top_message).getVisibility());

        // Leaves the first search before opening a second one with the MY_TIMETABLE return type
        // and no coordinates.
        activity.onBackPressed();
        idle();
        SpotSearchOptions options = new SpotSearchOptions();
        options.resultReturnSearchData.type = ResultReturnType.MY_TIMETABLE;
        activity.getSpotActionHandler().showFreewordSearch(options);
        idle();
        View bar = activity.getContentsPageController().getCurrentPage().getView().findViewById(R.id.top_message);
        assertEquals(View.VISIBLE, bar.getVisibility());
    }

    /** The nearby stops come nearest first; a tap opens the stop's page. */
    @Test
    public void nearbyStopOpensItsPage() throws Exception {
        FreewordSearchTopFragment page = openSearch();
        waitFor(() -> !namedRows(page.getView(), R.id.freeword_search_top_contents).isEmpty());
        List<View> nearby = namedRows(page.getView(), R.id.freeword_search_top_contents);
        // Nearest first: 中央駅 comes before 中央駅高速バスのりば.
        assertEquals("中央駅", name(nearby.get(0)));
        assertEquals("中央駅高速バスのりば", name(nearby.get(1)));
        screenshot("nearby-stops");

        nearby.get(0).performClick();
        waitFor(() -> shown(BusStopDetailFragment.class) != null);
        BusStopDetailFragment detail = shown(BusStopDetailFragment.class);
        assertNotNull(detail);
        // texts(...) is also the failure message, so a failed check prints what the page shows.
        assertTrue(texts(detail.getView()), texts(detail.getView()).contains("中央駅"));
    }

    /**
     * On a first start where the device already knows where it is (no new fix), the map's search field lists and pins the nearby stops,
     * in the see-through map window that lies where the page fits the pins (calculateTopMargin) on a 1080x1920 phone; a tap at its foot opens the map.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void m11f31NearbyStopsFromTheKnownPositionAtFirstStart() throws Exception {
        // The user has agreed to the terms and lets the app use the location.
        RuntimeEnvironment.getApplication().getSharedPreferences("app_info", 0).edit().putBoolean("pref_key_is_agreed_for_terms", true).commit();
        // Location use is allowed before the map opens so the app may read the last known
        // position.
        allowLocation();
        // A GPS position is handed to the shadow LocationManager as the last known one; no new fix
        // is delivered, so the app has only this one.
        Location known = new Location(LocationManager.GPS_PROVIDER);
        known.setLatitude(35.6295);
        known.setLongitude(139.7005);
        known.setTime(System.currentTimeMillis());
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.GPS_PROVIDER, known);
        openMap();
        // The map tab and then the map's title open the search the way a user on the map would.
        activity.findViewById(R.id.bottom_tab_map).performClick();
        idle();
        shown(ShowMapFragment.class).getView().findViewById(R.id.toolbar_title).performClick();
        idle();
        FreewordSearchTopFragment page = shown(FreewordSearchTopFragment.class);
        waitFor(() -> !namedRows(page.getView(), R.id.freeword_search_top_contents).isEmpty());
        // This test saves no position, so a nearest stop of 市役所前 rather than 中央駅 shows the list
        // was built from the device's known position.
        assertEquals("市役所前", name(namedRows(page.getView(), R.id.freeword_search_top_contents).get(0)));
        // The map has the known position as its fix, which the nearby stops' pins are fitted around.
        assertEquals(NTLocationUtil.changedLocationTokyo(new NTGeoLocation(35.6295, 139.7005)), MapHelper.from(activity).getLastLocation());
        View window = (View) page.getView().findViewById(R.id.copyright).getParent();
        // calculateTopMargin is not public, so it is called by reflection; its boxed result must
        // equal the window's top edge on screen.
        java.lang.reflect.Method topMargin = FreewordSearchTopFragment.class.getDeclaredMethod("calculateTopMargin");
        topMargin.setAccessible(true);
        int[] at = new int[2];
        window.getLocationOnScreen(at);
        assertEquals(topMargin.invoke(page), at[1]);
        // Every view from the window up to, but not including, contents_fragment must have no
        // background, or it would paint over the map beneath.
        for (View over = window; over.getId() != R.id.contents_fragment; over = (View) over.getParent()) {
            assertNull(over + " paints over the map", over.getBackground());
        }
        // At w360dp and xxhdpi (3x) the screen is 1080 px wide, so x 540 is its middle; y lies 5
        // px above the window's foot, still inside it.
        int y = at[1] + window.getHeight() - 5;
        // Down and up are sent through the decor view at the same point, so the touch travels the
        // whole view tree like a real tap and reaches the map under the see-through window.
        activity.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 540, y, 0));
        activity.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 540, y, 0));
        idle();
        assertNotNull(shown(ShowMapFragment.class));
    }

    /** The home shortcut is premium (the unpaid user gets the offer); for the premium user it opens the stored home. */
    @Test
    public void homeShortcut() throws Exception {
        // The unpaid user's tap on the shortcut opens the offer page.
        homeShortcut(openSearch()).performClick();
        idle();
        assertNotNull(shown(InductionFragment.class));

        makePremium();
        // The home is stored straight in the data manager, so no settings screen is needed.
        SpotData home = new SpotData("図書館前", "東京都中央市港町", null, new CoordinateData(128242800, 502963200), SpotType.SELECTED);
        activity.getDataManager().setMyHome(new MyHomeData(activity, home));
        SpotSearchOptions options = new SpotSearchOptions();
        options.resultReturnSearchData.type = ResultReturnType.MAP;
        // A new search is opened after the premium state and the home have been set.
        activity.getSpotActionHandler().showFreewordSearch(options);
        idle();
        homeShortcut(shown(FreewordSearchTopFragment.class)).performClick();
        waitFor(() -> shown(SpotDetailFragment.class) != null);
        SpotDetailFragment detail = shown(SpotDetailFragment.class);
        assertNotNull(detail);
        // The detail page titles the place with the default home name from resources, not with the
        // stored spot's own name.
        assertEquals(activity.getString(R.string.setting_home_default_name),
                ((TextView) detail.getView().findViewById(R.id.sheet_spot_detail_text)).getText().toString());
        screenshot("home-shortcut");
    }

    private View homeShortcut(FreewordSearchTopFragment page) {
        RecyclerView list = page.getView().findViewById(R.id.freeword_search_top_contents);
        // The result of rows is dropped; the call is made only for its effect on the list before
        // the shortcut view is looked up by id.
        rows(list);
        return list.findViewById(R.id.select_spot_home);
    }

    /** A typed word gives a tab per kind of place; the stop tab lists the matching stops and the hit counts are posted. */
    @Test
    public void resultsByCategoryAndTheirFeedback() throws Exception {
        FreewordSearchTopFragment page = openSearch();
        Toolbar toolbar = page.getView().findViewById(R.id.toolbar);
        SearchView search = (SearchView) toolbar.getMenu().findItem(R.id.freeword_menu_search).getActionView();
        // Passing true submits the query, which brings up the result tabs.
        search.setQuery("中央", true);
        idle();
        FreewordSearchResultFragment result = shown(FreewordSearchResultFragment.class);
        assertNotNull(result);
        // Waits until the test server has recorded the hit-count feedback post for this search.
        waitFor(() -> !server.posts("analysis/poi-search-feedback/hit-count").isEmpty());

        FreewordResultPageFragment stops = null;
        for (Fragment tab : result.getChildFragmentManager().getFragments()) {
            // The stop tab is the one whose BUNDLE_TYPE argument is 0; if several matched, the
            // last one found would be kept.
            if (tab instanceof FreewordResultPageFragment && tab.getArguments().getInt("BUNDLE_TYPE", -1) == 0) {
                stops = (FreewordResultPageFragment) tab;
            }
        }
        assertNotNull(stops);
        List<String> names = new ArrayList<>();
        for (View row : namedRows(stops.getView(), R.id.spot_search_list_recycler)) {
            names.add(name(row));
        }
        // The two expected places contain the typed word; 図書館前 does not, so it must be absent.
        assertTrue(names.toString(), names.contains("中央駅") && names.contains("中央公園") && !names.contains("図書館前"));
        JsonObject feedback = server.posts("analysis/poi-search-feedback/hit-count").get(0).getAsJsonObject("json");
        assertEquals("中央", feedback.get("word").getAsString());
        // The posted stop hit count must equal the number of items in the stop tab.
        assertEquals(stops.getItemCount(), feedback.get("busstopPoiHitCount").getAsInt());
        screenshot("results-by-category");
    }

    /** "More" under the nearby stops lists stops only, nearest first. */
    @Test
    public void stopOnlyResults() throws Exception {
        FreewordSearchTopFragment page = openSearch();
        waitFor(() -> !namedRows(page.getView(), R.id.freeword_search_top_contents).isEmpty());
        // Calls the "More" handler directly instead of tapping its view.
        page.onClickAroundMore();
        idle();
        BusStopSearchResultFragment result = shown(BusStopSearchResultFragment.class);
        assertNotNull(result);
        waitFor(() -> !namedRows(result.getView(), R.id.spot_list_recycler).isEmpty());
        List<View> found = namedRows(result.getView(), R.id.spot_list_recycler);
        // Same nearest-first order as the nearby list on the search top.
        assertEquals("中央駅", name(found.get(0)));
        assertEquals("中央駅高速バスのりば", name(found.get(1)));
        screenshot("stop-only-results");
    }
}
