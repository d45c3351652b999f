/*
 * Screen tests for the check-in pages, run as a premium user against check-ins held by the
 * replacement server. Each test opens a page through the activity's check-in handler and polls
 * with waitFor until server data reaches the views. It then compares the shown texts with the
 * server's data. Most tests call recreate() to rebuild the activity, as a rotation would, and then
 * re-read the newly shown fragment before checking that the page still shows and does the same
 * things. The binding helpers return null until their fragment and its view exist, which is what
 * lets waitFor poll them.
 */
package com.sysazo.local.bus.ui.fragment.checkin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import androidx.databinding.DataBindingUtil;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonObject;
import com.sysazo.contents.internaldata.busstop.BusStopData;
import com.sysazo.local.bus.au.gl.R;
import com.sysazo.local.bus.binding.CheckInHistoryBinding;
import com.sysazo.local.bus.binding.CheckInUserInfoSettingBinding;
import com.sysazo.local.bus.binding.CheckInSpotMapBinding;
import com.sysazo.local.bus.binding.CheckInTutorialDialogBinding;
import com.sysazo.local.bus.binding.CompanyHistoryBusStopBinding;
import com.sysazo.local.bus.binding.TermSettingBinding;
import com.sysazo.local.bus.ui.fragment.checkin.history.term.TermListFragment;
import com.sysazo.local.bus.ui.fragment.checkin.history.term.TermSettingFragment;
import com.google.android.material.datepicker.MaterialDatePicker;
import com.sysazo.local.bus.binding.FragmentCheckInMenuBinding;
import com.sysazo.local.bus.ui.ScreenTest;
import com.sysazo.local.bus.ui.fragment.checkin.history.CheckInHistoryFragment;
import com.sysazo.local.bus.ui.fragment.checkin.map.CheckInSpotMapFragment;
import com.sysazo.local.bus.ui.fragment.checkin.history.company.CheckInCompanySearchFragment;
import com.sysazo.local.bus.ui.fragment.checkin.history.company.busstop.CompanyHistoryBusStopListFragment;
import com.sysazo.local.bus.ui.fragment.checkin.history.company.busstop.pager.CompanyHistoryBusStopListContentFragment;
import com.sysazo.local.bus.ui.fragment.checkin.history.company.list.CompanyHistoryListFragment;
import com.sysazo.local.bus.ui.fragment.checkin.menu.CheckInMenuFragment;
import com.sysazo.local.bus.ui.fragment.checkin.menu.CheckInUserInfoSettingFragment;
import com.sysazo.local.bus.ui.fragment.webview.WebViewFragment;
import com.sysazo.net.NetworkConfig;
import com.sysazo.map.dialog.fragment.CheckInDialogFragment;
import com.sysazo.map.dialog.fragment.CheckInTutorialDialogFragment;
import com.sysazo.net.entity.CoordinateData;
import com.sysazo.net.loader.InitializeLoader;
import com.sysazo.usecase.CheckInHelper;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The check-in pages for a signed-in (premium) user, on the replacement server's check-ins. */
public class CheckInTest extends ScreenTest {

    /**
     * Runs before every test, so each one starts as a premium user with the map already open.
     */
    @Before
    public void signedIn() throws Exception {
        makePremium();
        openMap();
    }

    /**
     * Returns null while no menu fragment or view is shown. DataBindingUtil.getBinding returns the
     * binding attached to that inflated view, so a fresh binding is fetched on each call,
     * including after recreate.
     */
    private FragmentCheckInMenuBinding menu() {
        CheckInMenuFragment menu = shown(CheckInMenuFragment.class);
        return menu == null || menu.getView() == null ? null : DataBindingUtil.getBinding(menu.getView());
    }

    @Test
    public void menuShowsTheServersPlayer() throws Exception {
        activity.getCheckInHandler().showCheckInMenu();
        // The nickname text is filled from the server asynchronously, so the test waits for any
        // text before comparing.
        waitFor(() -> menu() != null && menu().nicknameText.getText().length() > 0);
        // A new player has no nickname yet on the server.
        assertEquals("未設定", menu().nicknameText.getText().toString());
        screenshot("check-in-menu");
    }

    @Test
    public void nicknameIsSavedAndShownInTheMenu() throws Exception {
        activity.getCheckInHandler().showCheckInMenu();
        waitFor(() -> menu() != null && menu().nicknameText.getText().length() > 0);
        // Turned, the menu still leads on to the edit page.
        recreate();
        menu().editUserInfoText.performClick();
        idle();
        assertNotNull(shown(CheckInUserInfoSettingFragment.class));
        EditText name = ((TextInputLayout) activity.findViewById(R.id.player_setting_edit)).getEditText();
        name.setText("バスたろう");
        screenshot("nickname");
        // Turned again, saving still goes back to the menu.
        recreate();
        // The binding is fetched again after recreate because the earlier view belongs to the
        // destroyed activity.
        CheckInUserInfoSettingBinding setting = DataBindingUtil.getBinding(shown(CheckInUserInfoSettingFragment.class).getView());
        setting.saveButton.performClick();
        // The page goes back to the menu, which reads the player from the server again.
        waitFor(() -> menu() != null && "バスたろう".equals(menu().nicknameText.getText().toString()));
        assertEquals("バスたろう", menu().nicknameText.getText().toString());
    }

    @Test
    public void latestCheckInsAndTotals() throws Exception {
        activity.getCheckInHandler().showCheckInHistory();
        // Waits for both the rows and the count text to leave its "-" placeholder, since they can
        // arrive separately.
        waitFor(() -> history() != null && history().historyList.getAdapter().getItemCount() > 0
                && !"-".equals(history().checkInCountText.getText().toString()));
        // The server holds three check-ins at two stops.
        assertEquals("3", history().checkInCountText.getText().toString());
        // Three check-ins spread over two distinct stops.
        assertEquals("2", history().checkInBusStopText.getText().toString());
        List<View> rows = rows(history().historyList);
        // The list has one row per stop, not per check-in: three check-ins give two rows.
        assertEquals(2, rows.size());
        assertEquals("中央駅|2025/05/10 18:45|東京都中央市本町|", texts(rows.get(0)));
        assertEquals("中央公園|2025/05/03 12:30|東京都中央市本町|", texts(rows.get(1)));
        screenshot("check-in-history");
        // Turned, the page shows the same check-ins and its buttons still work.
        recreate();
        // After recreate the rebuilt page still holds two rows.
        assertEquals(2, rows(history().historyList).size());
        tapText(history().getRoot(), "By company");
        idle();
        assertNotNull(shown(CheckInCompanySearchFragment.class));
    }

    /**
     * Same null-until-shown pattern as menu(), for the history page.
     */
    private CheckInHistoryBinding history() {
        CheckInHistoryFragment page = shown(CheckInHistoryFragment.class);
        return page == null || page.getView() == null ? null : DataBindingUtil.getBinding(page.getView());
    }

    /** The first list on the shown page of the given type. */
    private RecyclerView listOf(Class<? extends androidx.fragment.app.Fragment> page) {
        // Assumes the page is shown; shown(page) returning null would throw here, so callers wait
        // for the page first.
        return find(shown(page).getView(), RecyclerView.class);
    }

    /** The user taps a filter button of the check-in history page. */
    private void tapHistoryButton(String label) throws Exception {
        activity.getCheckInHandler().showCheckInHistory();
        // Waits only for the page to be bound, not for its data, since the callers only need its
        // buttons.
        waitFor(() -> history() != null);
        tapText(history().getRoot(), label);
        idle();
    }

    /** Check-ins by company: from the history page the user picks the Kanto region and gets its companies (GET checkin/company/history). */
    private List<View> kantoCompanies() throws Exception {
        tapHistoryButton("By company");
        List<View> areas = rows(find(activity.findViewById(R.id.list_fragment), RecyclerView.class));
        // Row 1 of the region list is expected to be Kanto; this guard fails early if the order
        // changes.
        assertEquals("関東|", texts(areas.get(1)));
        areas.get(1).performClick();
        // The company list loads from the server after the region tap, so the test waits for a
        // shown page with at least one row.
        waitFor(() -> shown(CompanyHistoryListFragment.class) != null && listOf(CompanyHistoryListFragment.class).getAdapter() != null
                && listOf(CompanyHistoryListFragment.class).getAdapter().getItemCount() > 0);
        return rows(listOf(CompanyHistoryListFragment.class));
    }

    @Test
    public void historyByCompany() throws Exception {
        List<View> companies = kantoCompanies();
        // The user checked in only at stops of one company.
        assertEquals(1, companies.size());
        assertEquals("みどり交通|", texts(companies.get(0)));
        screenshot("history-by-company");
        // Turned, the page shows the same companies.
        recreate();
        assertEquals("みどり交通|", texts(rows(listOf(CompanyHistoryListFragment.class)).get(0)));
    }

    /** The by-company page shows one region list after the screen is made anew and after coming back from a region. */
    @Test
    public void regionListIsShownOnceAfterRecreateAndBack() throws Exception {
        // Opens the by-company page directly instead of going through the history page.
        activity.getCheckInHandler().showCheckInCompany();
        idle();
        recreate();
        android.view.ViewGroup areas = shown(CheckInCompanySearchFragment.class).getView().findViewById(R.id.list_fragment);
        // Exactly one child in the list container shows the region list was not added a second
        // time when the fragment was restored.
        assertEquals(1, areas.getChildCount());
        rows(find(areas, RecyclerView.class)).get(1).performClick();
        waitFor(() -> shown(CompanyHistoryListFragment.class) != null);
        // Going back from a region must also restore a single region list, not stack another.
        activity.onBackPressed();
        idle();
        areas = shown(CheckInCompanySearchFragment.class).getView().findViewById(R.id.list_fragment);
        assertEquals(1, areas.getChildCount());
        assertEquals("関東|", texts(rows(find(areas, RecyclerView.class)).get(1)));
    }

    @Test
    public void companysStopsAndRate() throws Exception {
        kantoCompanies().get(0).performClick();
        // Waits until the pager shows the latest check-in's date, which means the server data has
        // arrived.
        waitFor(() -> shown(CompanyHistoryBusStopListFragment.class) != null
                && listOf(CompanyHistoryBusStopListFragment.class) != null && texts(shown(CompanyHistoryBusStopListFragment.class).getView()).contains("2025/05/10"));
        CompanyHistoryBusStopBinding page = DataBindingUtil.getBinding(shown(CompanyHistoryBusStopListFragment.class).getView());
        // Two of the company's eight stops: 25 %.
        assertEquals("2", page.checkInCountText.getText().toString());
        assertEquals("8", page.totalBusStopText.getText().toString());
        // The rate is check-ins over stops: 2 of 8 stops gives 2 / 8 = 25 percent.
        assertEquals("25", page.checkInRateText.getText().toString());
        String stops = texts(page.viewPager);
        assertTrue(stops, stops.contains("中央駅|2025/05/10 18:45|"));
        assertTrue(stops, stops.contains("中央公園|2025/05/03 12:30|"));
        screenshot("company-stops");
        // Turned, the page shows the same stops; left, it takes its column pages with it.
        recreate();
        page = DataBindingUtil.getBinding(shown(CompanyHistoryBusStopListFragment.class).getView());
        assertTrue(texts(page.viewPager).contains("中央駅|2025/05/10 18:45|"));
        activity.onBackPressed();
        idle();
        // After leaving the page, none of the pager's column fragments remain in the fragment
        // manager.
        assertNull(shown(CompanyHistoryBusStopListContentFragment.class));
    }

    @Test
    public void checkInSpotOnTheMapIsShared() throws Exception {
        activity.getCheckInHandler().showCheckInHistory();
        waitFor(() -> history() != null && history().historyList.getAdapter().getItemCount() > 0);
        rows(history().historyList).get(0).performClick();
        // Waits for the count, which is loaded from the server for the tapped row's stop.
        waitFor(() -> spot() != null && spot().countText.getText().length() > 0);
        // The stop of the latest check-in (GET checkin/node): two check-ins, the first and the last.
        assertEquals("中央駅", spot().nodeNameText.getText().toString());
        assertEquals("2", spot().countText.getText().toString());
        assertEquals("2025/05/01 08:10", spot().firstDateText.getText().toString());
        // The first and last dates are the earliest and latest check-ins at that stop.
        assertEquals("2025/05/10 18:45", spot().lastDateText.getText().toString());
        screenshot("check-in-spot");
        spot().shareButton.performClick();
        idle();
        // Robolectric records started activities, and getNextStartedActivity takes the next one.
        // Sharing starts a chooser that wraps an ACTION_SEND intent.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT), share.getStringExtra(Intent.EXTRA_TEXT).contains("中央駅"));
        // Turned, the page shares as before.
        recreate();
        waitFor(() -> spot() != null && spot().countText.getText().length() > 0);
        spot().shareButton.performClick();
        idle();
        // A new chooser is recorded after recreate, showing the rebuilt page's share button still
        // works.
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).getNextStartedActivity().getAction());
    }

    /** Turned while the check-in dialog is open, the dialog still checks the user in at the stop. */
    @Test
    public void checkInDialogChecksInAfterARotation() throws Exception {
        allowLocation();
        com.sysazo.util.AppUtils.setTermsAgreed(activity, true);
        // The map is opened again after location is allowed and the terms are marked agreed.
        openMap();
        // The device stands at the stop (35.63, 139.7 in the map's Tokyo datum).
        locate(35.6332, 139.6968);
        // Advances the main looper by three seconds so delayed work after the location fix runs.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        // Coordinates in milliseconds of arc: 128268000 / 3,600,000 = 35.63 and 502920000 /
        // 3,600,000 = 139.7, the spot where the device was placed.
        BusStopData stop = new BusStopData("00001", "中央駅", new CoordinateData(128268000, 502920000));
        stop.setMesh("53394600");
        // The tag lets the test find the dialog that the fragment manager restores after recreate.
        CheckInDialogFragment.Companion.newInstance(stop).show(activity.getSupportFragmentManager(), "check-in");
        idle();
        recreate();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        CheckInDialogFragment dialog = (CheckInDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("check-in");
        // The first MaterialButton in the restored dialog's window is taken as the check-in
        // button.
        find(dialog.getDialog().getWindow().getDecorView(), MaterialButton.class).performClick();
        // Success is shown only as a toast, so the test polls the latest toast text.
        waitFor(() -> activity.getString(R.string.check_in_success).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(activity.getString(R.string.check_in_success), ShadowToast.getTextOfLatestToast());
    }

    /** Turned while the tutorial is open, its last page's button still closes it. */
    @Test
    public void tutorialClosesAfterARotation() throws Exception {
        CheckInTutorialDialogFragment.Companion.newInstance().show(activity.getSupportFragmentManager(), "tutorial");
        idle();
        recreate();
        // The tutorial is looked up by tag because recreate replaced the instance shown before.
        CheckInTutorialDialogBinding tutorial = DataBindingUtil.getBinding(activity.getSupportFragmentManager().findFragmentByTag("tutorial").getView());
        // Three taps on next reach and pass the last page, whose button closes the tutorial.
        for (int page = 0; page < 3; page++) {
            tutorial.nextButton.performClick();
            idle();
        }
        // Once closed, the fragment is no longer registered under its tag.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("tutorial"));
    }

    /**
     * Same null-until-shown pattern, for the check-in spot page.
     */
    private CheckInSpotMapBinding spot() {
        CheckInSpotMapFragment page = shown(CheckInSpotMapFragment.class);
        return page == null || page.getView() == null ? null : DataBindingUtil.getBinding(page.getView());
    }

    @Test
    public void checkInFeedbackIsPosted() throws Exception {
        activity.getCheckInHandler().showCheckInMenu();
        waitFor(() -> menu() != null);
        menu().opinionText.performClick();
        idle();
        ((EditText) activity.findViewById(R.id.review_text)).setText("チェックインのバッジを増やしてほしい");
        screenshot("check-in-feedback");
        activity.findViewById(R.id.toolbar_action).performClick();
        // server.posts lists what was posted to that path. The send happens asynchronously after
        // the toolbar tap, hence the wait.
        waitFor(() -> !server.posts("opinion/checkin").isEmpty());
        JsonObject post = server.posts("opinion/checkin").get(0);
        // The posted body sits under "json", with the typed text as its "comment" field.
        assertEquals("チェックインのバッジを増やしてほしい", post.getAsJsonObject("json").get("comment").getAsString());
    }

    /** The event page that the start-up answer names (GET initialize, as InitAppFragment asks) opens from the map's event button under the API base, where the server answers it. */
    @Test
    public void eventButtonOpensTheServersEventPage() throws Exception {
        // Fetches the start-up answer directly. CheckInHelper then reports an event URL once it is
        // stored.
        new InitializeLoader(activity, NetworkConfig.getBaseUrl(activity)).fetchInitialize();
        waitFor(() -> CheckInHelper.INSTANCE.hasEventUrl(activity));
        // The map shows the event button once an event is stored.
        openMap();
        activity.findViewById(R.id.map_check_in_event).performClick();
        idle();
        String url = shown(WebViewFragment.class).getArguments().getString("URL");
        // The event page is the API base URL followed by "checkin/event".
        assertEquals(NetworkConfig.getBaseUrl(activity) + "checkin/event", url);
        assertPage(url);
    }

    @Test
    public void historyByPeriod() throws Exception {
        tapHistoryButton("By period");
        TermSettingBinding term = DataBindingUtil.getBinding(shown(TermSettingFragment.class).getView());
        term.dateLayout.performClick();
        idle();
        // The date picker is found through the tag its page shows it under.
        MaterialDatePicker<?> picker = (MaterialDatePicker<?>) activity.getSupportFragmentManager().findFragmentByTag("TermSettingDialog");
        View dialog = picker.getDialog().getWindow().getDecorView();
        // The header toggle switches the picker from the calendar to text input, which creates the
        // two range fields used below.
        dialog.findViewById(com.google.android.material.R.id.mtrl_picker_header_toggle).performClick();
        idle();
        // The user types May 2025 into the picker's text fields and saves.
        List<EditText> fields = new java.util.ArrayList<>();
        for (int id : new int[]{com.google.android.material.R.id.mtrl_picker_text_input_range_start,
                com.google.android.material.R.id.mtrl_picker_text_input_range_end}) {
            fields.add(((TextInputLayout) dialog.findViewById(id)).getEditText());
        }
        // The fields take month/day/two-digit-year order, while the page shows year/month/day
        // after confirming.
        fields.get(0).setText("05/01/25");
        fields.get(1).setText("05/31/25");
        dialog.findViewById(com.google.android.material.R.id.confirm_button).performClick();
        idle();
        assertEquals("2025/05/01", term.startDateText.getText().toString());
        assertEquals("2025/05/31", term.endDateText.getText().toString());
        term.decisionButton.performClick();
        // The period list loads from the server after the decision button, so the test waits for
        // rows.
        waitFor(() -> shown(TermListFragment.class) != null && listOf(TermListFragment.class).getAdapter() != null
                && listOf(TermListFragment.class).getAdapter().getItemCount() > 0);
        // All three check-ins of May 2025, newest first (GET checkin/node/period).
        List<View> rows = rows(listOf(TermListFragment.class));
        assertEquals(3, rows.size());
        assertEquals("2025/05/10|中央駅|18:45|東京都中央市本町|", texts(rows.get(0)));
        // Rows are newest first, so the last of the three rows holds the earliest check-in of the
        // month.
        assertEquals("2025/05/01|中央駅|08:10|東京都中央市本町|", texts(rows.get(2)));
        screenshot("history-by-period");
        // After recreate the period list keeps all three rows.
        recreate();
        assertEquals(3, rows(listOf(TermListFragment.class)).size());
    }
}
