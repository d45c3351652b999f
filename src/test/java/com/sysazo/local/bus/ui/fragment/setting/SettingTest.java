/*
 * Robolectric screen tests of the settings pages. Each test drives MapActivity through its action
 * handlers and view clicks, then checks both what the screen shows and what the app has stored.
 * The tests share the activity field from ScreenTest. They call idle() or waitFor() after each
 * navigation so that fragment transactions and background loads settle before views are read.
 * Several tests seed a Realm store (place history, direct-timetable history) before opening a
 * page, then read that store back after the user acts. The notification test uses switches() and
 * reopen() together to compare the stored state across leaving the page and coming back.
 */
package com.sysazo.local.bus.ui.fragment.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.consts.spot.SpotType;
import com.sysazo.contents.internaldata.busstop.BusStopData;
import com.sysazo.database.realm.directtimetable.RMDirectTimetableHandler;
import com.sysazo.database.realm.spot.RMSpotDataHandler;
import com.sysazo.local.bus.au.gl.R;
import com.sysazo.local.bus.binding.SettingNotificationBinding;
import com.sysazo.local.bus.ui.ScreenTest;
import com.sysazo.local.bus.ui.fragment.directtimetable.history.DirectTimetableHistoryFragment;
import com.sysazo.local.bus.ui.fragment.directtimetable.top.DirectTimetableSearchCondition;
import com.sysazo.local.bus.ui.fragment.setting.history.SettingSpotHistoryDeleteFragment;
import com.sysazo.local.bus.ui.fragment.setting.history.directtimetable.DirectTimetableHistoryDeleteFragment;
import com.sysazo.net.entity.CoordinateData;
import com.sysazo.net.entity.spot.SpotData;
import com.sysazo.local.bus.ui.activity.MapActivity;
import com.sysazo.local.bus.ui.fragment.route.top.RouteSearchTopFragment;
import com.sysazo.local.bus.ui.fragment.setting.userinfo.SettingUserInfoEditFragment;
import com.sysazo.local.bus.ui.fragment.setting.userinfo.SettingUserInfoSelectMapFragment;
import com.sysazo.local.bus.ui.fragment.setting.userinfo.UserInfoType;
import com.sysazo.local.bus.ui.fragment.mytimetable.MyTimetableTopFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The settings pages. */
public class SettingTest extends ScreenTest {

    /**
     * Returns whichever fragment fills the main contents container; tests check its class to learn
     * which top page is on screen.
     */
    private androidx.fragment.app.Fragment topPage() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.contents_fragment);
    }

    /** Turning off "start on My Timetable" in the settings page makes the next start open the last top page. */
    @Test
    public void startPageSettingDecidesTheNextStartsPage() throws Exception {
        // The app starts on My Timetable until the user turns that off; then it starts on the last top page.
        assertTrue(openMap() != null && topPage() instanceof MyTimetableTopFragment);
        // The settings page opens through the option action handler, and idle() lets its fragment
        // transaction run before the switch row is looked up.
        activity.getOptionActionHandler().showSettingPage();
        idle();
        // Clicking the row toggles its switch, and the next assert expects it off afterwards. The
        // test therefore counts on the setting being on when the app first starts.
        activity.findViewById(R.id.setting_top_screen).performClick();
        assertFalse(((CompoundButton) activity.findViewById(R.id.setting_top_screen_switch)).isChecked());
        screenshot("settings");
        // Back leaves the settings page. Choosing the route tab then makes the route search page
        // the last top page, so it differs from My Timetable.
        activity.onBackPressed();
        idle();
        activity.findViewById(R.id.bottom_tab_route).performClick();
        idle();
        // A second MapActivity is built and set up as a new start would build it. The stored
        // setting must now pick the route search page. The assert message prints the fragment
        // actually found if it does not.
        activity = Robolectric.buildActivity(MapActivity.class).setup().get();
        idle();
        assertTrue(String.valueOf(topPage()), topPage() instanceof RouteSearchTopFragment);
    }

    /**
     * Reads the data binding of the visible SettingNotificationFragment's view, so the
     * notification page must already be on screen when this is called.
     */
    private SettingNotificationBinding notificationPage() {
        return DataBindingUtil.getBinding(shown(SettingNotificationFragment.class).getView());
    }

    /**
     * Snapshots the six switches in a fixed order: newsImportantSwitch at 0, noticeSwitch at 1,
     * noticeDialogSwitch at 2, busCompanyInformationSwitch at 3, weatherAlertSwitch at 4 and
     * residentSwitch at 5. The test's indexes rely on this order.
     */
    private boolean[] switches() {
        SettingNotificationBinding page = notificationPage();
        return new boolean[]{page.newsImportantSwitch.isChecked(), page.noticeSwitch.isChecked(), page.noticeDialogSwitch.isChecked(),
                page.busCompanyInformationSwitch.isChecked(), page.weatherAlertSwitch.isChecked(), page.residentSwitch.isChecked()};
    }

    /** Leaves the page and opens it again: it shows what is stored. */
    private void reopen() throws Exception {
        // Back closes the page and the product action handler opens it anew. The switches are then
        // bound again from the stored values instead of keeping the state of the old views.
        activity.onBackPressed();
        idle();
        activity.getProductActionHandler().showSettingNotificationPage();
        idle();
    }

    /** Each switch of the notification page, flipped by the user, shows flipped when the page is opened again. */
    @Test
    public void eachNotificationToggleIsKept() throws Exception {
        openMap().getProductActionHandler().showSettingNotificationPage();
        idle();
        // The starting state is captured first, so the asserts hold whatever the stored defaults
        // are.
        boolean[] before = switches();
        // News on and off takes the lock-screen dialog with it.
        notificationPage().noticeLayout.performClick();
        reopen();
        boolean[] after = switches();
        // The notice switch must come back inverted. The dialog switch must then equal the notice
        // switch's new value, not its own inverted value: for example, notice true before gives
        // notice false and dialog false after.
        assertEquals(!before[1], after[1]);
        assertEquals(!before[1], after[2]);

        // The second round compares against the state stored by the first round.
        before = after;
        SettingNotificationBinding page = notificationPage();
        // Five rows are clicked on one page and the notice row is left alone, so index 1 must come
        // back unchanged.
        page.newsImportantLayout.performClick();
        page.noticeDialogLayout.performClick();
        page.busCompanyInformationLayout.performClick();
        page.weatherAlertLayout.performClick();
        page.residentLayout.performClick();
        idle();
        screenshot("notification-settings");
        reopen();
        after = switches();
        // Each clicked switch must come back inverted; the message names the index that failed.
        for (int i : new int[]{0, 2, 3, 4, 5}) {
            assertEquals("toggle " + i, !before[i], after[i]);
        }
        assertEquals(before[1], after[1]);
    }

    /** Turned, the notification page still opens the weather notification's time dialog. */
    @Test
    public void weatherTimeDialogOpensAfterARotation() throws Exception {
        openMap().getProductActionHandler().showSettingNotificationPage();
        idle();
        // recreate() rebuilds the activity as a configuration change does, so the row that is
        // clicked belongs to a restored fragment.
        recreate();
        notificationPage().weatherLayout.performClick();
        // The newest dialog's view tree is searched for the weather title string, which shows the
        // row opened the right dialog.
        assertNotNull(findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), activity.getString(R.string.setting_notification_weather_title)));
    }

    /** Premium: home searched by name, placed on the map with its address, kept by the app. */
    @Test
    public void homeIsRegisteredFromASearch() throws Exception {
        // The user is made premium before the page opens, because this flow is tested for a
        // premium user.
        makePremium();
        openMap().getOptionActionHandler().showSettingPage();
        idle();
        activity.findViewById(R.id.setting_user_info).performClick();
        idle();
        activity.findViewById(R.id.home_layout).performClick();
        idle();
        ((androidx.appcompat.widget.SearchView) activity.findViewById(R.id.menu_user_info_search)).setQuery("中央", true);
        // Search results arrive asynchronously, so the test polls the contents container's texts
        // until the expected place name is listed.
        waitFor(() -> texts(activity.findViewById(R.id.contents_fragment)).contains("中央市役所"));
        tapText("中央市役所");
        // The condition also requires a non-empty address, so the test waits for the address
        // itself and not only for the map page.
        waitFor(() -> shown(SettingUserInfoSelectMapFragment.class) != null
                && ((TextView) activity.findViewById(R.id.select_map_address)).getText().length() > 0);
        assertEquals("東京都中央市本町", ((TextView) activity.findViewById(R.id.select_map_address)).getText().toString());
        screenshot("home-on-the-map");
        // The floating button confirms the point on the map, and the test waits for the edit page
        // to be shown again.
        activity.findViewById(R.id.fab).performClick();
        waitFor(() -> shown(SettingUserInfoEditFragment.class) != null);
        // The edit page shows the new home, which the app keeps.
        assertEquals("東京都中央市本町", ((TextView) activity.findViewById(R.id.home_address)).getText().toString());
        // Besides the screen, the data manager's stored home must carry the same address.
        assertEquals("東京都中央市本町", activity.getDataManager().getMyHome().addressName);
    }

    /** The settings' place history lists the places picked earlier; the one checked on its edit page is deleted from the store. */
    @Test
    public void checkedPlaceIsDeletedFromTheHistory() throws Exception {
        // Two places are seeded into the place history before the page opens, so the delete list
        // starts with exactly two rows.
        RMSpotDataHandler.updateSpotDataHistory(new SpotData("中央公園", "東京都中央市本町", "P003", null, SpotType.SPOT));
        RMSpotDataHandler.updateSpotDataHistory(new SpotData("中央市役所", "東京都中央市本町", "P004", null, SpotType.SPOT));
        openMap().getOptionActionHandler().showSettingPage();
        idle();
        activity.findViewById(R.id.setting_spot_history).performClick();
        idle();
        tapText(activity.getString(R.string.setting_spot_history_delete));
        idle();
        // The list view is fetched once; rows(list) is read again inside each poll, so the list
        // reflects the current adapter state.
        RecyclerView list = shown(SettingSpotHistoryDeleteFragment.class).getView().findViewById(R.id.spot_history_list_recycler);
        waitFor(() -> rows(list).size() == 2);
        // Only the row whose texts include 中央公園 is clicked, which marks it for deletion.
        for (View row : rows(list)) {
            if (texts(row).contains("中央公園")) {
                row.performClick();
            }
        }
        tapText(activity.getString(R.string.common_text_delete));
        waitFor(() -> rows(list).size() == 1);
        List<String> kept = new ArrayList<>();
        // The history is read back through a callback that appends each name. idle() then lets any
        // pending callback run before kept is checked.
        RMSpotDataHandler.getSpotDataHistory(false, places -> places.forEach(place -> kept.add(place.getName())));
        idle();
        // Only the unchecked place may remain in the store, and the list on screen must agree with
        // it.
        assertEquals(Collections.singletonList("中央市役所"), kept);
        assertEquals(1, rows(list).size());
        screenshot("place-history-deleted");
    }

    /** The settings' direct-timetable history, through its delete menu, deletes the checked search from the store. */
    @Test
    public void checkedDirectTimetableSearchIsDeleted() throws Exception {
        // A handler of the test's own writes two searches from the same start stop to different
        // goals. subscribe() starts each write, and the handler is closed at the end.
        RMDirectTimetableHandler store = new RMDirectTimetableHandler();
        store.addOrUpdate(new DirectTimetableSearchCondition(new BusStopData("00001", "中央駅", null), new BusStopData("00005", "港町", null))).subscribe();
        store.addOrUpdate(new DirectTimetableSearchCondition(new BusStopData("00001", "中央駅", null), new BusStopData("00006", "緑ヶ丘", null))).subscribe();
        openMap().getOptionActionHandler().showSettingPage();
        idle();
        activity.findViewById(R.id.setting_direct_timetable_history).performClick();
        idle();
        Toolbar toolbar = shown(DirectTimetableHistoryFragment.class).getView().findViewById(R.id.toolbar);
        // The delete item is fired straight on the toolbar's menu instead of by clicking a view.
        toolbar.getMenu().performIdentifierAction(R.id.toolbar_delete, 0);
        idle();
        RecyclerView list = shown(DirectTimetableHistoryDeleteFragment.class).getView().findViewById(R.id.direct_timetable_history_list_recycler);
        waitFor(() -> rows(list).size() == 2);
        // Only the row whose texts include 港町 is checked.
        for (View row : rows(list)) {
            if (texts(row).contains("港町")) {
                row.performClick();
            }
        }
        idle();
        tapText(activity.getString(R.string.common_text_delete));
        // The test waits on the store itself, since blockingGet() returns the query's result only
        // once the query completes.
        waitFor(() -> store.getAll().blockingGet().size() == 1);
        List<DirectTimetableSearchCondition> kept = store.getAll().blockingGet();
        assertEquals(1, kept.size());
        // The remaining search's goal is 00006, the one whose row was left unchecked.
        assertEquals("00006", kept.get(0).getGoal().getId());
        store.close();
    }

    /** A point long-pressed after a place is shown is not registered with that place's address before its own arrives. */
    @Test
    public void newPointIsNotRegisteredWithTheOldAddress() throws Exception {
        // The select-map page opens for HOME with a place that already carries an address and
        // coordinates.
        openMap().getOptionActionHandler().showSettingUserInfoSelectMapPage(UserInfoType.HOME,
                new SpotData("中央市役所", "東京都中央市本町", "P004", new CoordinateData(128250000, 502952400), SpotType.SPOT));
        idle();
        // A long press at a different point is delivered by calling the fragment's handler
        // directly.
        shown(SettingUserInfoSelectMapFragment.class).isActiveLongPress(new NTGeoLocation(35.6420, 139.6930));
        // The floating button is clicked at once, with no idle(), so the new point's own address
        // has had no chance to load yet.
        activity.findViewById(R.id.fab).performClick();
        // No home may be stored; the click must not register the point with the earlier place's
        // address.
        assertNull(activity.getDataManager().getMyHome());
    }
}
