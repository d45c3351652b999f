/*
 * Drives the app from its map screen under Robolectric through three dialog flows: paging the IC
 * card help from the settings, picking one stop when a map tap hits several, and narrowing a stop
 * page's routes with the premium filter. Each test starts with openMap, performs clicks, and calls
 * idle after each click so the click's effects run before anything is checked. Views are found
 * through the shown fragment or the latest dialog's decor view. Filter choices are tapped by their
 * visible text. mainStationPage waits for 中央駅's page to load its routes, and routeCount reads that
 * page's route count label.
 */
package com.sysazo.local.bus.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.components.map3.render.manager.mapspot.data.NTMapSpotData;
import com.sysazo.local.bus.au.gl.R;
import com.sysazo.local.bus.ui.ScreenTest;
import com.sysazo.local.bus.ui.fragment.detail.BusStopDetailFragment;
import com.sysazo.local.bus.ui.fragment.setting.SettingFragment;
import com.sysazo.net.entity.railroad.RailRoadData;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The IC card help pages and the choice among overlapping map stops. */
public class DialogsTest extends ScreenTest {

    /** The settings' IC card help pages the user through to the last page; close returns to the settings. */
    @Test
    public void icCardHelpPagesThroughToTheLastPage() throws Exception {
        openMap().getOptionActionHandler().showSettingPage();
        idle();
        activity.findViewById(R.id.setting_item_nfc_how_to_use).performClick();
        idle();
        View help = shown(NfcHelpDialogFragment.class).getView();
        screenshot("ic-card-help");
        assertTrue(texts(help), texts(help).contains(activity.getString(R.string.nfc_help_setting_title)));
        // The next button is tapped four times; once the last page is reached it must be GONE, so
        // a change in page count breaks the assertion below.
        for (int page = 1; page <= 4; page++) {
            help.findViewById(R.id.dialog_nfc_help_next).performClick();
            idle();
        }
        assertEquals(View.GONE, help.findViewById(R.id.dialog_nfc_help_next).getVisibility());
        help.findViewById(R.id.dialog_nfc_help_close).performClick();
        idle();
        assertNull(shown(NfcHelpDialogFragment.class));
        assertNotNull(shown(SettingFragment.class));
    }

    /**
     * Depth-first search that returns the view itself if it is a RecyclerView, otherwise the first
     * match among its children in child order, or null if there is none.
     */
    private static RecyclerView list(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        // The instanceof check sits in the loop condition, so a leaf view ends the loop before any
        // cast is made.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            RecyclerView list = list(((ViewGroup) view).getChildAt(i));
            if (list != null) {
                return list;
            }
        }
        return null;
    }

    private static NTMapSpotData stop(String code, String name, double lat, double lon) {
        // The spot id gets the "busstop-" prefix; for example, code "00002" gives "busstop-00002".
        return new NTMapSpotData("busstop-" + code, name, "", new NTGeoLocation(lat, lon), Collections.<String>emptyList());
    }

    /** A tap on the map over overlapping stops (as the map engine reports it) asks which one, once each; the chosen stop's page opens. */
    @Test
    public void overlappingStopsAreChosenFromAList() throws Exception {
        openMap();
        activity.getContentsPageController().getCurrentPage().getView().findViewById(R.id.bottom_tab_map).performClick();
        idle();
        // 00002 is reported twice, but the choice must list it once, keeping first-seen order:
        // 市役所前, then 中央公園.
        activity.getMapEventHandler().onClickMapSpot(Arrays.asList(stop("00002", "市役所前", 35.628, 139.704),
                stop("00003", "中央公園", 35.6255, 139.7085), stop("00002", "市役所前", 35.628, 139.704)));
        Dialog choice = ShadowDialog.getLatestDialog();
        List<View> rows = rows(list(choice.getWindow().getDecorView()));
        assertEquals(2, rows.size());
        assertEquals("市役所前|", texts(rows.get(0)));
        assertEquals("中央公園|", texts(rows.get(1)));
        rows.get(1).performClick();
        idle();
        // Choosing a row must both close the choice dialog and open the chosen stop's page.
        assertTrue(!choice.isShowing());
        BusStopDetailFragment detail = shown(BusStopDetailFragment.class);
        assertTrue(texts(detail.getView()), texts(detail.getView()).contains("中央公園"));
    }

    private BusStopDetailFragment mainStationPage() throws Exception {
        openMap();
        activity.getContentsPageController().getCurrentPage().getView().findViewById(R.id.bottom_tab_map).performClick();
        idle();
        activity.getMapEventHandler().onClickMapSpot(Collections.singletonList(stop("00001", "中央駅", 35.63, 139.7)));
        // The page appears before its routes arrive, so the wait also requires a non-empty route
        // count.
        waitFor(() -> shown(BusStopDetailFragment.class) != null && routeCount().length() > 0);
        return shown(BusStopDetailFragment.class);
    }

    /** The number of routes the stop's page says it lists. */
    private String routeCount() {
        return ((TextView) shown(BusStopDetailFragment.class).getView().findViewById(R.id.rail_road_count)).getText().toString();
    }

    private static View dialogWindow() {
        View window = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The decor view is measured and laid out at exactly 1000 by 1500, so its child views have
        // sizes and positions before text is looked up and tapped in them.
        window.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1500, View.MeasureSpec.EXACTLY));
        window.layout(0, 0, 1000, 1500);
        return window;
    }

    /** Premium: the stop page's filter narrows its routes to the route chosen; the unpaid user gets the premium offer. */
    @Test
    public void stopRoutesAreNarrowedToTheChosenRoute() throws Exception {
        mainStationPage();
        // The label must show the server's full route count for 00001, formatted through
        // common_count.
        assertEquals(activity.getString(R.string.common_count, routesOf("00001").size()), routeCount());
        shown(BusStopDetailFragment.class).getView().findViewById(R.id.rail_road_filter).performClick();
        idle();
        // Unpaid, the filter button opens the premium offer instead of the filter; back returns to
        // the stop page.
        assertNotNull(shown(com.sysazo.local.bus.ui.fragment.account.InductionFragment.class));
        activity.onBackPressed();
        idle();

        makePremium();
        shown(BusStopDetailFragment.class).getView().findViewById(R.id.rail_road_filter).performClick();
        idle();
        com.sysazo.local.bus.ui.dialog.filter.BusStopFilteringDialogFragment filter =
                shown(com.sysazo.local.bus.ui.dialog.filter.BusStopFilteringDialogFragment.class);
        List<View> types = rows(list(filter.getView()));
        // The spinner in the fourth filter row opens its own selection dialog; 緑02 is picked there
        // and confirmed with OK.
        types.get(3).findViewById(R.id.filtering_item_spinner_layout).performClick();
        idle();
        tapText(dialogWindow(), "緑02");
        tapText(dialogWindow(), activity.getString(R.string.common_text_ok));
        idle();
        screenshot("filter");
        tapText(activity.getString(R.string.filtering_action));
        // Counts the routes whose short name is 緑02; if 3 of 10 routes match, the label must read
        // the common_count text for 3.
        int green = 0;
        for (RailRoadData route : routesOf("00001")) {
            green += "緑02".equals(route.getShortName()) ? 1 : 0;
        }
        // green is modified in the loop, so it is not effectively final; the lambda below needs
        // this final copy.
        int narrowed = green;
        waitFor(() -> shown(com.sysazo.local.bus.ui.dialog.filter.BusStopFilteringDialogFragment.class) == null
                && shown(BusStopDetailFragment.class) != null && routeCount().equals(activity.getString(R.string.common_count, narrowed)));
        // Confirms the filter really removed routes, so the count check is not passing trivially.
        assertTrue(green < routesOf("00001").size());
        assertEquals(activity.getString(R.string.common_count, green), routeCount());
    }
}
