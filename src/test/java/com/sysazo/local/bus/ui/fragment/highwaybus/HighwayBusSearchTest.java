/*
 * Tests the highway bus search screens by driving the activity: before each test, open() starts
 * the map and opens the search top page through the drawer. Each test then taps through the
 * fragments and compares the rows' texts with the server's fixed data. The private helpers find
 * the current fragment's lists, each time from the fragment currently shown. Two history tests
 * also write searches straight into RMHighwayBusSearchHistoryHandler and read them back. They
 * check the size limit, the replay and the deletion against those stored entries.
 */
package com.sysazo.local.bus.ui.fragment.highwaybus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.sysazo.local.bus.au.gl.R;
import com.sysazo.local.bus.ui.ScreenTest;
import com.sysazo.local.bus.ui.drawer.item.DrawerItem;
import com.sysazo.local.bus.ui.fragment.highwaybus.top.HighwayBusSearchTopFragment;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.appcompat.widget.Toolbar;

import com.sysazo.Prefecture;
import com.sysazo.database.realm.highway.RMHighwayBusSearchHistoryHandler;
import com.sysazo.local.bus.ui.fragment.highwaybus.history.HighwayBusSearchHistoryFragment;
import com.sysazo.local.bus.ui.fragment.highwaybus.top.HighwayBusSearchCondition;
import com.sysazo.local.bus.ui.fragment.setting.history.HighwayBusSearchHistoryDeleteFragment;

import com.sysazo.local.bus.ui.fragment.highwaybus.major.HighwayBusMajorListFragment;
import com.sysazo.local.bus.ui.fragment.highwaybus.result.HighwayBusSearchResultFragment;
import com.sysazo.local.bus.ui.fragment.highwaybus.result.detail.HighwayBusRouteDetailFragment;
import com.sysazo.local.bus.ui.fragment.route.point.HighwayBusPointSelectFragment;

import org.junit.Before;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import org.junit.Test;

/** Highway bus search from the drawer against the replacement server. */
public class HighwayBusSearchTest extends ScreenTest {

    /**
     * Runs before every test, so every test starts on the highway search top page. The drawer
     * needs a measure and a layout before its rows exist as child views.
     */
    @Before
    public void open() throws Exception {
        openMap();
        RecyclerView drawer = activity.findViewById(R.id.drawer);
        // An exact 800 by 6000 size makes the list tall enough to lay out every drawer row at
        // once. Without this pass getChildCount() is 0 and the loop below clicks nothing.
        drawer.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        drawer.layout(0, 0, 800, 6000);
        // The loop has no break, so it clicks every row that carries the highway search id. The
        // click goes to the row's click area rather than to the row view itself.
        for (int i = 0; i < drawer.getChildCount(); i++) {
            DrawerItem item = (DrawerItem) drawer.getChildViewHolder(drawer.getChildAt(i));
            if (item.getDrawerItemId() == R.id.drawer_highway_search) {
                item.itemView.findViewById(R.id.drawer_list_item_click_area).performClick();
            }
        }
        // The fragment change that the click starts has run after idle(), so shown() can find the
        // top page.
        idle();
    }

    /**
     * The list is looked up again on every call, so it always comes from the top fragment shown at
     * that moment, including after a back press.
     */
    private RecyclerView top() {
        return shown(HighwayBusSearchTopFragment.class).getView().findViewById(R.id.contents);
    }

    /**
     * Gives one string per row, in the order the list lays the rows out. The expected strings show
     * each text of a row ending in a bar.
     */
    private java.util.List<String> topTexts() {
        java.util.List<String> out = new java.util.ArrayList<>();
        for (View row : rows(top())) {
            out.add(texts(row));
        }
        return out;
    }

    /** The highway bus top lists the major lines nearest the map's centre (Tokyo). */
    @Test
    public void nearestMajorLines() throws Exception {
        waitFor(() -> rows(top()).size() > 2);
        // The first row is the major-lines header and the last is the More lines entry. Between
        // them are the five lines nearest the map centre, each written as start, arrow and goal.
        assertEquals("[" + activity.getString(R.string.highway_bus_major_rail_road) + "|, 東京都| → |山梨県|, 東京都| → |長野県|, 東京都| → |大阪府|, 山梨県| → |長野県|, 山梨県| → |東京都|, More lines|]",
                topTexts().toString());
        screenshot("highway-top");
    }

    /**
     * Opens the picker from the given toolbar field and clicks the first row whose text is exactly
     * the name plus a bar. An area header never matches, because its text differs. If no row
     * matches, nothing is clicked and the picker stays shown.
     */
    private void pickPrefecture(int field, String name) throws Exception {
        shown(HighwayBusSearchTopFragment.class).getView().findViewById(field).performClick();
        idle();
        RecyclerView list = shown(HighwayBusPointSelectFragment.class).getView().findViewById(R.id.prefectures);
        // The prefecture list fills in later, so it is polled until more than one row exists.
        waitFor(() -> rows(list).size() > 1);
        for (View row : rows(list)) {
            if (texts(row).equals(name + "|")) {
                row.performClick();
                break;
            }
        }
        idle();
    }

    private RecyclerView results() {
        return result().getView().findViewById(R.id.contents);
    }

    /**
     * May return null before the result fragment is shown. services() relies on this being checked
     * first.
     */
    private HighwayBusSearchResultFragment result() {
        return shown(HighwayBusSearchResultFragment.class);
    }

    private List<String> services() throws Exception {
        // The && order matters: result() is checked for null before the adapter is read. An empty
        // adapter keeps the wait going, so the rows are read only after the search has answered.
        waitFor(() -> result() != null && results().getAdapter() != null && results().getAdapter().getItemCount() > 0);
        List<String> out = new ArrayList<>();
        for (View row : rows(results())) {
            out.add(texts(row));
        }
        return out;
    }

    /** The start is picked among all prefectures; the goal among those the server says are reachable from it. */
    @Test
    public void reachablePrefectures() throws Exception {
        pickPrefecture(R.id.toolbar_departure_layout, "東京都");
        // The goal list is opened after the start is set. Its rows then hold only what can be
        // reached from the start.
        shown(HighwayBusSearchTopFragment.class).getView().findViewById(R.id.toolbar_arrival_layout).performClick();
        idle();
        RecyclerView list = shown(HighwayBusPointSelectFragment.class).getView().findViewById(R.id.prefectures);
        waitFor(() -> rows(list).size() > 1);
        List<String> names = new ArrayList<>();
        for (View row : rows(list)) {
            names.add(texts(row));
        }
        // Area headers come before their prefectures. From Tokyo, two areas are reachable, with
        // two prefectures and one prefecture.
        assertEquals("[甲信越/北陸|, 山梨県|, 長野県|, 近畿|, 大阪府|]", names.toString());
        screenshot("highway-prefectures");
    }

    /** With no goal set, the start list ends on the last prefecture, with no blank row after it. */
    @Test
    public void startListHasNoBlankPrefecture() throws Exception {
        shown(HighwayBusSearchTopFragment.class).getView().findViewById(R.id.toolbar_departure_layout).performClick();
        idle();
        RecyclerView list = shown(HighwayBusPointSelectFragment.class).getView().findViewById(R.id.prefectures);
        waitFor(() -> rows(list).size() > 1);
        // Reads the adapter's last item by position rather than the last laid-out child. The check
        // therefore covers the true end of the list.
        assertEquals("沖縄県|", texts(row(list, list.getAdapter().getItemCount() - 1)));
    }

    /** More lines lists the major lines of every area. */
    @Test
    public void majorLinesByArea() throws Exception {
        waitFor(() -> rows(top()).size() > 2);
        List<View> rows = rows(top());
        // The last row of the top list is the More lines entry.
        rows.get(rows.size() - 1).performClick();
        idle();
        RecyclerView list = shown(HighwayBusMajorListFragment.class).getView().findViewById(R.id.major_list);
        waitFor(() -> rows(list).size() > 1);
        List<String> lines = new ArrayList<>();
        for (View row : rows(list)) {
            lines.add(texts(row));
        }
        assertEquals("[関東|, 東京都| → |山梨県|, 東京都| → |長野県|, 東京都| → |大阪府|, 甲信越/北陸|, 山梨県| → |長野県|, 山梨県| → |東京都|, "
                + "長野県| → |山梨県|, 長野県| → |東京都|, 近畿|, 大阪府| → |東京都|]", lines.toString());
        screenshot("highway-major-lines");
    }

    /** The services between two prefectures, narrowed to one company by the filter. */
    @Test
    public void servicesAndCompanyFilter() throws Exception {
        pickPrefecture(R.id.toolbar_departure_layout, "東京都");
        pickPrefecture(R.id.toolbar_arrival_layout, "長野県");
        List<String> all = services();
        assertTrue(all.toString(), all.stream().anyMatch(row -> row.contains("|はやぶさ号 山の湯線|中央駅高速バスのりば - 山の湯温泉|")));
        assertTrue(all.toString(), all.stream().anyMatch(row -> row.contains("|高原ライナー|中央駅高速バスのりば - 山の湯温泉|")));

        // The filter opens as a new page of the contents page controller. Its view is taken from
        // the controller's current page.
        result().getView().findViewById(R.id.filtering).performClick();
        idle();
        View filter = activity.getContentsPageController().getCurrentPage().getView();
        RecyclerView types = filter.findViewById(R.id.recycler_view);
        // The third filter row, index 2, is the company spinner. Its choices show in a dialog
        // found through the latest shown dialog.
        rows(types).get(2).findViewById(R.id.filtering_item_spinner_layout).performClick();
        idle();
        Dialog choice = ShadowDialog.getLatestDialog();
        List<View> companies = rows(find(choice.getWindow().getDecorView(), RecyclerView.class));
        // The company names are sorted before the comparison, so the check does not depend on the
        // order the dialog lists them in.
        assertEquals("[はやぶさ高速バス|, 高原交通|]", companies.stream().map(ScreenTest::texts).sorted().collect(java.util.stream.Collectors.toList()).toString());
        companies.stream().filter(row -> texts(row).equals("高原交通|")).findFirst().get().performClick();
        tapText(choice.getWindow().getDecorView(), activity.getString(R.string.common_text_ok));
        idle();
        // The toolbar action applies the filter and returns to the results, which services() waits
        // for again.
        filter.findViewById(R.id.toolbar_action).performClick();
        idle();
        List<String> narrowed = services();
        // Only the two services of the chosen company remain. They are in departure order, 06:30
        // to 09:40 first and 16:00 to 19:10 second.
        assertEquals(2, narrowed.size());
        assertTrue(narrowed.toString(), narrowed.get(0).contains("06:30 09:40|") && narrowed.get(0).contains("|高原ライナー|"));
        assertTrue(narrowed.toString(), narrowed.get(1).contains("16:00 19:10|") && narrowed.get(1).contains("|高原ライナー|"));
        screenshot("highway-services");
    }

    /** A service's stops with their times; reserve opens the service's reservation page; save as image writes the picture. */
    @Test
    public void stopsAndReserve() throws Exception {
        pickPrefecture(R.id.toolbar_departure_layout, "東京都");
        pickPrefecture(R.id.toolbar_arrival_layout, "長野県");
        services();
        for (View row : rows(results())) {
            // The row is chosen by the start of its text, which opens with the departure-time
            // label. There is no break, so every row with a 06:30 departure is clicked.
            if (texts(row).startsWith("Highway bus time: 06:30")) {
                row.performClick();
            }
        }
        // The detail fills in after it opens. The wait lasts until the goal stop's name appears in
        // its text.
        waitFor(() -> shown(HighwayBusRouteDetailFragment.class) != null && texts(shown(HighwayBusRouteDetailFragment.class).getView()).contains("山の湯温泉"));
        String detail = texts(shown(HighwayBusRouteDetailFragment.class).getView());
        assertTrue(detail, detail.contains("|06:30|中央駅高速バスのりば|") && detail.contains("|09:40|山の湯温泉|") && detail.contains("|高原交通|"));
        screenshot("highway-stops");
        // A browser is installed: reserving confirms, then opens the service's reservation page.
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        // The filter matches a VIEW intent for an http page. Registering it for the fake activity
        // lets the reserve step find a browser and start one.
        web.addCategory(Intent.CATEGORY_BROWSABLE);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("http");
        ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Browser");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(browser, web);
        shown(HighwayBusRouteDetailFragment.class).getView().findViewById(R.id.highway_bus_stop_reserve).performClick();
        // Reserving first shows a confirmation dialog. Only its OK starts the browser intent
        // checked below.
        tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), activity.getString(R.string.common_text_ok));
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        // The page must lie on the test server's base URL and carry the service's reservation path
        // and operation id.
        assertTrue(page.getDataString(), page.getDataString().startsWith(server.baseUrl()) && page.getDataString().contains("highwaybus/reserve?operationId=2003"));
        // Save as image writes the service's stops as a picture.
        shown(HighwayBusRouteDetailFragment.class).getView().findViewById(R.id.highway_bus_stop_save_image).performClick();
        // Saving runs on its own and ends with a toast, so the test waits until any toast has been
        // shown.
        waitFor(() -> org.robolectric.shadows.ShadowToast.getTextOfLatestToast() != null);
        assertEquals(activity.getString(R.string.route_screenshot_complete), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    /** A full history (50 searches) keeps its searches when one more is added, and holds the new one. */
    @Test
    public void fullHistoryKeepsItsSearches() throws Exception {
        // The store is written directly, without the search screens.
        RMHighwayBusSearchHistoryHandler store = new RMHighwayBusSearchHistoryHandler();
        Prefecture[] prefectures = Prefecture.values();
        HighwayBusSearchCondition search = null;
        // 51 searches with distinct start and goal pairs, so none updates an earlier one. For i
        // below 46 the start is index 0 and the goal is 1 + i, so i = 45 gives start 0, goal 46.
        // From i = 46 the start is index 1 and the goal is 2 + i % 46, so i = 50 gives start 1,
        // goal 6. Prefecture.values() needs at least 47 entries.
        for (int i = 0; i < 51; i++) {
            search = new HighwayBusSearchCondition();
            search.start = prefectures[i / 46].convert();
            search.goal = prefectures[i / 46 + 1 + i % 46].convert();
            search.date = new java.util.Date();
            search.timeZone = HighwayBusSearchCondition.TimeZone.ALL;
            store.addOrUpdate(search);
        }
        List<HighwayBusSearchCondition> kept = new ArrayList<>();
        // The searches come back through a callback. idle() runs before the asserts, so the check
        // does not depend on when the callback runs.
        store.getAll(kept::addAll);
        idle();
        assertEquals(50, kept.size());
        HighwayBusSearchCondition newest = search;
        // The newest search is matched by its start and goal names, since the stored copies are
        // separate objects.
        assertTrue(kept.stream().anyMatch(c -> newest.start.getName().equals(c.start.getName()) && newest.goal.getName().equals(c.goal.getName())));
    }

    /** Searches are kept in the history on the top; one replays from there, another is deleted. */
    @Test
    public void historyReplayAndDelete() throws Exception {
        RMHighwayBusSearchHistoryHandler store = new RMHighwayBusSearchHistoryHandler();
        // Three earlier searches are seeded before the live search, which becomes the newest
        // entry.
        for (String[] pair : new String[][]{{"山梨県", "東京都"}, {"大阪府", "東京都"}, {"長野県", "山梨県"}}) {
            HighwayBusSearchCondition earlier = new HighwayBusSearchCondition();
            earlier.start = Prefecture.Companion.findByName(pair[0]).convert();
            earlier.goal = Prefecture.Companion.findByName(pair[1]).convert();
            earlier.date = new java.util.Date();
            earlier.timeZone = HighwayBusSearchCondition.TimeZone.ALL;
            store.addOrUpdate(earlier);
        }
        pickPrefecture(R.id.toolbar_departure_layout, "東京都");
        pickPrefecture(R.id.toolbar_arrival_layout, "長野県");
        services();
        // Going back from the results returns to the top page, now showing the history.
        activity.onBackPressed();
        idle();
        waitFor(() -> rows(top()).size() > 5);
        List<String> shown = topTexts();
        // Row 0 is taken up by another row. The history starts at index 1 with the newest search,
        // the one just run.
        assertEquals("東京都| → |長野県|", shown.get(1));
        screenshot("highway-history");

        // Tapping a history row runs its search again. services() waits for the new results.
        rows(top()).get(1).performClick();
        List<String> replayed = services();
        assertTrue(replayed.toString(), replayed.stream().anyMatch(row -> row.contains("|高原ライナー|")));
        activity.onBackPressed();
        idle();

        // More history, then delete the newest one.
        waitFor(() -> rows(top()).size() > 5);
        // On the top list, index 4 is the row that leads to the full history,
        // HighwayBusSearchHistoryFragment.
        rows(top()).get(4).performClick();
        idle();
        Toolbar toolbar = shown(HighwayBusSearchHistoryFragment.class).getView().findViewById(R.id.toolbar);
        // The delete action is polled until it becomes visible on the history page's toolbar.
        waitFor(() -> toolbar.getMenu().findItem(R.id.toolbar_delete).isVisible());
        toolbar.getMenu().performIdentifierAction(R.id.toolbar_delete, 0);
        idle();
        HighwayBusSearchHistoryDeleteFragment delete = shown(HighwayBusSearchHistoryDeleteFragment.class);
        RecyclerView list = delete.getView().findViewById(R.id.route_history_list_recycler);
        // Four entries: the three seeded plus the search run live. Only the text up to the first
        // bar is compared, which holds the title with the newest start and goal.
        waitFor(() -> rows(list).size() == 4);
        assertEquals("Route search route history title: 東京都 長野県|", texts(rows(list).get(0)).substring(0, texts(rows(list).get(0)).indexOf('|') + 1));
        rows(list).get(0).performClick();
        // The button is found inside the delete_button container rather than taken from it
        // directly.
        find(delete.getView().findViewById(R.id.delete_button), android.widget.Button.class).performClick();
        waitFor(() -> rows(list).size() == 3);
        List<HighwayBusSearchCondition> left = new ArrayList<>();
        store.getAll(left::addAll);
        idle();
        assertEquals(3, left.size());
        // The deleted search, Tokyo to Nagano, is gone from the store as well as from the list.
        assertTrue(left.stream().noneMatch(c -> "長野県".equals(c.goal.getName()) && "東京都".equals(c.start.getName())));
    }
}
