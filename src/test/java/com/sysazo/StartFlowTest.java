/*
 * Runs the app's start and its incoming links end to end under Robolectric. Each test gets a fresh
 * replacement server on a free port, writes its base URL into the default preferences and installs
 * the providers. It then feeds an intent to StartHost.follow and inspects the screen and page
 * where the chain stops. main, mainPage and page reduce a run to MapActivity's current page;
 * argument and hasArgument look into that page's Bundle; row lays out the drawer so its rows can
 * be clicked. waitFor pumps the main looper while server replies arrive on other threads.
 */
package com.sysazo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.sysazo.local.bus.ui.ScreenTest.assertPage;
import static com.sysazo.local.bus.ui.ScreenTest.find;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.app.SearchManager;
import android.location.Location;
import android.location.LocationManager;
import androidx.appcompat.widget.SearchView;
import com.sysazo.background.BackgroundHost;
import com.sysazo.consts.route.RoutePointType;
import com.sysazo.contents.internaldata.route.RoutePointParameter;
import com.sysazo.contents.internaldata.spot.SpotSearchOptions;
import com.sysazo.local.bus.ui.fragment.route.result.summary.RouteSearchResultSummaryFragment;
import org.robolectric.shadows.ShadowLocationManager;
import android.nfc.NfcAdapter;
import android.content.pm.PackageManager;
import android.nfc.Tag;
import android.nfc.tech.NfcF;
import android.nfc.tech.TagTechnology;
import com.sysazo.local.bus.ui.dialog.NfcInfoDialogFragment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import static org.junit.Assert.assertSame;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.IntentFilter;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;
import android.text.Layout;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import com.sysazo.local.bus.ui.activity.WebViewActivity;
import com.sysazo.local.bus.ui.activity.OfficialUpSellActivity;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.afollestad.materialdialogs.DialogAction;
import com.google.firebase.FirebaseApp;
import com.sysazo.consts.DayType;
import com.sysazo.consts.alarm.AlarmData;
import com.sysazo.consts.notification.NotificationChannelType;
import com.sysazo.contents.internaldata.busstop.BusStopData;
import com.sysazo.contents.remoteconfig.banner.DrawerBannerData;
import com.sysazo.contents.remoteconfig.banner.DrawerBannerDataItem;
import com.sysazo.contents.url.ContentsUrl;
import com.sysazo.contents.url.PassStorageUrl;
import com.sysazo.contents.url.SpSysazoSiteUrl;
import com.sysazo.database.realm.alarm.RMAlarmHandler;
import com.sysazo.local.bus.ui.activity.DigitalTicketActivity;
import com.sysazo.local.bus.ui.activity.NotificationDialogActivity;
import com.sysazo.local.bus.ui.activity.PictureInPictureTimeTableActivity;
import com.sysazo.local.bus.ui.activity.handler.MapActivityTopPageActionHandler;
import com.sysazo.local.bus.ui.activity.intent.action.TimeTableAction;
import com.sysazo.local.bus.ui.widget.webview.WebViewLayout;
import com.sysazo.map.helper.MapHelper;
import com.sysazo.local.bus.ui.fragment.map.MapFragment;
import com.sysazo.net.entity.railroad.RailRoadData;
import com.sysazo.net.entity.spot.SpotData;
import com.sysazo.net.entity.timetable.DiagramData;
import com.sysazo.net.entity.timetable.TimetableData;
import com.sysazo.preferences.ConfigPreferences;
import com.sysazo.util.DrawerBannerUtils;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowNfcAdapter;
import com.sysazo.net.entity.timetable.BusProperty;
import java.util.function.BooleanSupplier;
import static org.junit.Assert.assertNull;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.sysazo.appsupport.PushSettings;
import com.sysazo.appsupport.SmartpassLinks;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import com.sysazo.infra.DrawerInfoPreferences;
import com.sysazo.local.bus.au.gl.R;
import com.sysazo.local.bus.ui.StartActivity;
import com.sysazo.local.bus.ui.activity.MainTaskRootActivity;
import com.sysazo.local.bus.ui.activity.MapActivity;
import com.sysazo.local.bus.ui.activity.PushRegisterActivity;
import com.sysazo.local.bus.ui.activity.SmartpassBrowserAuthActivity;
import com.sysazo.local.bus.ui.activity.terms.AgreementForTermsActivity;
import com.sysazo.local.bus.ui.drawer.item.DrawerItem;
import com.sysazo.net.NetworkConfig;
import com.sysazo.preferences.PushPreferences;
import com.sysazo.util.AppUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import server.Main;
import server.ReplacementServer;

/** The app's start (S jobs) and the links it is opened with (L jobs), run as Android runs them on the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class StartFlowTest {

    private ReplacementServer server;
    private Application app;

    @Before
    public void start() throws Exception {
        // Port 0 lets the system pick a free port, so baseUrl differs per test; commit writes it
        // synchronously, before any activity reads the preference.
        server = Main.start(0);
        app = RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString(NetworkConfig.PREF_KEY_SERVER_BASE_URL, server.baseUrl()).commit();
        // Installed after the server address is stored and before any intent is followed.
        StartHost.installProviders(app);
    }

    @After
    public void stop() {
        // Each test started its own server in start, so each one stops it here.
        server.stop();
        // Firebase, with the Remote Config values activated here, ends with this test's process.
        FirebaseApp.clearInstancesForTest();
    }

    private List<Activity> follow(Intent intent) throws Exception {
        // The limit 25 goes through to StartHost.follow; the empty callback keeps only the
        // returned list of activities.
        return StartHost.follow(app, intent, 25, (i, activity) -> { });
    }

    private static List<String> names(List<Activity> activities) {
        // Simple class names keep the expected lists short and make a failing list readable in
        // assertion messages.
        List<String> names = new ArrayList<>();
        for (Activity activity : activities) {
            names.add(activity.getClass().getSimpleName());
        }
        return names;
    }

    private Intent link(String pathAndQuery) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse("localbus://bus/" + pathAndQuery)).setClass(app, StartActivity.class);
    }

    /** MapActivity once the start (with its link) has run. */
    private MapActivity main(Intent intent) throws Exception {
        List<Activity> shown = follow(intent);
        // The last followed activity is where the chain came to rest; any other final screen fails
        // here with its simple name.
        Activity last = shown.get(shown.size() - 1);
        assertEquals("MapActivity", last.getClass().getSimpleName());
        return (MapActivity) last;
    }

    /** The page MapActivity shows once the start (with its link) has run. */
    private String mainPage(Intent intent) throws Exception {
        return page(main(intent)).getClass().getSimpleName();
    }

    private static Fragment page(MapActivity map) {
        // The current page is read at the moment of the call, so after a click the looper has to
        // be idled before this is asked.
        return map.getContentsPageController().getCurrentPage();
    }

    /** The first argument of the given type that a page was opened with. */
    private static <T> T argument(Fragment page, Class<T> type) {
        // Returns the first value of the type that keySet yields, or null when there is none, so a
        // following getId() call then fails the test.
        Bundle arguments = page.getArguments();
        for (String key : arguments.keySet()) {
            if (type.isInstance(arguments.get(key))) {
                return type.cast(arguments.get(key));
            }
        }
        return null;
    }

    @Test
    public void firstStartSignsInAndAsksForLocationThenShowsTheTopPageAndASecondStartGoesStraightThere() throws Exception {
        // The same launcher intent is followed twice: the first run passes through sign-in and the
        // location request, the second through the three routing activities only.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        List<String> first = names(follow(launcher));
        assertTrue(first.toString(), first.containsAll(Arrays.asList("SmartpassBrowserAuthActivity", "LocationPermissionActivity")));
        assertEquals("MapActivity", first.get(first.size() - 1));
        // After the first run neither the terms/auth gate nor the sign-in gate asks again, which
        // is why the second follow skips both screens.
        assertFalse(AgreementForTermsActivity.isNeedAgreeForTermsOrAuth(app));
        assertFalse(SmartpassBrowserAuthActivity.isNeedAuth(app));

        // An exact list, so any extra screen on the second start fails the test.
        assertEquals(Arrays.asList("StartActivity", "MainTaskRootActivity", "MapActivity"), names(follow(launcher)));
        assertEquals("MyTimetableTopFragment", mainPage(launcher));
    }

    /** A closed page address in Remote Config (smartpass_close_url, fetched from the server at the start) opens the closed/upsell page with it. */
    @Test
    public void closedPageFromRemoteConfigOpensAtTheStart() throws Exception {
        String url = server.baseUrl() + "contents/closed";
        // Set on the server before StartHost.newProcess and the launch, so the start's fetch from
        // the server can carry this value.
        server.setRemoteConfig("smartpass_close_url", url);
        StartHost.newProcess(app);
        List<Activity> shown = follow(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        Activity last = shown.get(shown.size() - 1);
        assertEquals(names(shown).toString(), "OfficialUpSellActivity", last.getClass().getSimpleName());
        // The address the WebView last loaded must be exactly the one put into Remote Config.
        assertEquals(url, shadowOf((WebView) last.findViewById(R.id.widget_webview_layout_webview)).getLastLoadedUrl());
    }

    /** The closed page is no map screen, so a new-window link on it is taken as handled and left alone. */
    @Test
    public void newWindowLinkOnTheClosedPageIsIgnored() {
        Activity closed = Robolectric.buildActivity(OfficialUpSellActivity.class).setup().get();
        WebView web = closed.findViewById(R.id.widget_webview_layout_webview);
        // A true result from shouldOverrideUrlLoading means the WebView does not load the
        // newwindow: address itself.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "newwindow://https://example.org/a"));
    }

    /** Turned while the sign-in address loads, the new screen opens the browser and closes. */
    @Test
    public void signInScreenTurnedWhileLoadingOpensTheBrowser() throws Exception {
        org.robolectric.android.controller.ActivityController<SmartpassBrowserAuthActivity> auth =
                Robolectric.buildActivity(SmartpassBrowserAuthActivity.class).setup().recreate();
        // Up to 100 rounds, each handing StartHost.nextStarted a count of 1, until the new
        // instance finishes; the assertion after the loop fails if it never did.
        for (int i = 0; i < 100 && !auth.get().isFinishing(); i++) {
            StartHost.nextStarted(app, 1);
        }
        assertTrue(auth.get().isFinishing());
    }

    @Test
    public void agreeingToTheTermsStoresTheAgreementAndTheTermsVersionAndGoesOn() {
        AgreementForTermsActivity activity = Robolectric.buildActivity(AgreementForTermsActivity.class).setup().get();
        // Before the click the terms version still asks for agreement; the click stores both the
        // agreement and the version, so isTermsUpdateRequired turns false.
        assertTrue(SmartpassLinks.INSTANCE.isTermsUpdateRequired(app));
        activity.findViewById(R.id.smartpass_agreement_agree).performClick();
        assertTrue(AppUtils.isTermsAgreed(app));
        assertFalse(SmartpassLinks.INSTANCE.isTermsUpdateRequired(app));
        // getNextStartedActivity takes the intent off Robolectric's queue, so each call returns
        // the next one started.
        assertEquals(MainTaskRootActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    /** The terms screen's links open the terms and the privacy policy in the app's web page. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void termsScreenLinksOpenTheTermsAndThePrivacyPolicy() {
        AgreementForTermsActivity activity = Robolectric.buildActivity(AgreementForTermsActivity.class).setup().get();
        TextView links = activity.findViewById(R.id.smartpass_agreement_title);
        String[] hrefs = {"terms", "privacy_policy"};
        // hrefs and pages are parallel arrays: index 0 pairs the terms link with TERMS' address,
        // index 1 the privacy link with PRIVACY_POLICY's.
        String[] pages = {PassStorageUrl.TERMS.getUrl(app), PassStorageUrl.PRIVACY_POLICY.getUrl(app)};
        for (int i = 0; i < hrefs.length; i++) {
            // A touch at the link's place, not a call on the span, so the link is chosen by
            // position as it is in use.
            tapLink(links, hrefs[i]);
            Intent page = shadowOf(app).getNextStartedActivity();
            assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
            assertEquals(pages[i], page.getStringExtra("bundle_key_url"));
        }
    }

    /** The user taps the middle of the link to href in a laid-out text. */
    private static void tapLink(TextView text, String href) {
        Spanned spanned = (Spanned) text.getText();
        for (URLSpan span : spanned.getSpans(0, spanned.length(), URLSpan.class)) {
            if (href.equals(span.getURL())) {
                // The span's middle offset, e.g. characters 10 to 20 give 15, so the touch falls
                // on the link's text rather than its edge.
                int offset = (spanned.getSpanStart(span) + spanned.getSpanEnd(span)) / 2;
                Layout layout = text.getLayout();
                int line = layout.getLineForOffset(offset);
                // Layout coordinates start at the text's origin, so the total padding turns them
                // into view coordinates; y is the middle of the offset's line.
                float x = layout.getPrimaryHorizontal(offset) + text.getTotalPaddingLeft();
                float y = (layout.getLineTop(line) + layout.getLineBottom(line)) / 2f + text.getTotalPaddingTop();
                // DOWN then UP at the same point make one tap; a real layout for this needs the
                // NATIVE graphics mode set on this test.
                text.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
                text.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
                return;
            }
        }
        // No span with that href: the message prints the whole text so the changed wording can be
        // seen.
        throw new AssertionError("no link to " + href + " in " + spanned);
    }

    @Test
    public void refusingNewsPushStoresTheChoiceAndGoesOn() {
        PushRegisterActivity activity = Robolectric.buildActivity(PushRegisterActivity.class).setup().get();
        // The disagree button stores the refusal and marks the registration screen as shown, then
        // starts MainTaskRootActivity.
        activity.findViewById(R.id.disagree).performClick();
        assertFalse(PushSettings.INSTANCE.isNewsPushPermitted(app));
        assertTrue(PushPreferences.isGcmRegisterShown(app));
        assertEquals(MainTaskRootActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void closeBrowserLinkOpensItsUrlInTheBrowserAndLeavesNoScreen() {
        // The url parameter is percent-encoded; the browser intent must carry it decoded, and
        // StartActivity finishes without a screen of its own.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("localbus://app/smartpass_close_browser?url=https%3A%2F%2Fexample.org%2Fdone"))
                .setClass(app, StartActivity.class);
        StartActivity activity = Robolectric.buildActivity(StartActivity.class, link).setup().get();
        Intent browser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://example.org/done", browser.getDataString());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void htmlviewLinkOnAColdStartOpensThePageWithItsTitle() throws Exception {
        // Uri.encode keeps the inner address's ? and & from splitting the outer link's query, so
        // title stays a separate parameter.
        List<Activity> shown = follow(link("htmlview?url=" + Uri.encode(server.baseUrl() + "contents/help") + "&title=Help"));
        Activity last = shown.get(shown.size() - 1);
        assertEquals("WebViewActivity", last.getClass().getSimpleName());
        // startsWith rather than equals, since the opened address can carry an added query after
        // it.
        assertTrue(last.getIntent().getStringExtra("bundle_key_url"), last.getIntent().getStringExtra("bundle_key_url").startsWith(server.baseUrl() + "contents/help"));
        assertEquals("Help", last.getIntent().getStringExtra("bundle_key_title"));
    }

    @Test
    public void digitalTicketLinkOnAColdStartOpensTheTicketPage() throws Exception {
        List<Activity> shown = follow(link("digitalticketview?url=" + Uri.encode(server.baseUrl() + "contents/ticket")));
        assertEquals("DigitalTicketActivity", shown.get(shown.size() - 1).getClass().getSimpleName());
    }

    @Test
    public void typhoonLinkOpensTheTyphoonListAndACampaignLinkOpensItsPage() throws Exception {
        assertEquals("TyphoonListFragment", mainPage(link("typhoon")));
        mainPage(link("campaign?url=" + Uri.encode("https://example.org/campaign")));
        // The campaign link's result is read from StartHost.ASKED, its last intent, not from a
        // page.
        Intent page = StartHost.ASKED.get(StartHost.ASKED.size() - 1);
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("https://example.org/campaign", page.getDataString());
    }

    @Test
    public void linksOpenTheirScreensOnTheMainScreen() throws Exception {
        assertEquals("SettingFragment", mainPage(link("function?function=setting")));
        assertEquals("WeatherFragment", mainPage(link("weather?lat=128460000&lon=502560000")));
        assertEquals("WeatherAlertFragment", mainPage(link("weatheralert")));
        assertEquals("RouteSearchTopFragment", mainPage(link("function?function=route")));
        assertEquals("ShowMapFragment", mainPage(link("map?type=around_bus_stop&lat=128268000&lon=502920000")));
    }

    /** MapActivity after a first start, with its drawer rows laid out. */
    private MapActivity mainScreen() throws Exception {
        List<Activity> shown = follow(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        return (MapActivity) shown.get(shown.size() - 1);
    }

    /** The drawer's row for menuId, with every row laid out. */
    private static DrawerItem row(MapActivity map, int menuId) {
        RecyclerView drawer = map.findViewById(R.id.drawer);
        // Measured EXACTLY at 800×6000, the RecyclerView lays out enough rows that every drawer
        // row gets a child view; a short height would leave off-screen rows with none, and row
        // would return null.
        drawer.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        drawer.layout(0, 0, 800, 6000);
        for (int i = 0; i < drawer.getChildCount(); i++) {
            DrawerItem item = (DrawerItem) drawer.getChildViewHolder(drawer.getChildAt(i));
            // Rows are matched by drawer item id, not adapter position, so reordering the drawer
            // does not break the lookup.
            if (item.getDrawerItemId() == menuId) {
                return item;
            }
        }
        // Null when no laid-out row has that id, so callers chaining .itemView fail with a
        // NullPointerException.
        return null;
    }

    @Test
    public void drawerRowsOpenTheirScreens() throws Exception {
        MapActivity map = mainScreen();
        // rows and pages are parallel: rows[i] must open pages[i]; the bus company and notice rows
        // both open WebViewFragment, so the notice's URL is checked after the loop.
        int[] rows = {R.id.drawer_setting, R.id.drawer_help, R.id.drawer_typhoon, R.id.drawer_around_weather, R.id.drawer_notification_list,
                R.id.drawer_route_search, R.id.drawer_highway_search, R.id.drawer_timetable, R.id.drawer_map, R.id.drawer_my_timetable,
                R.id.drawer_alarm, R.id.drawer_direct_timetable, R.id.drawer_bus_company, R.id.drawer_notice};
        String[] pages = {"SettingFragment", "HelpFragment", "TyphoonListFragment", "WeatherFragment", "NotificationListFragment",
                "RouteSearchTopFragment", "HighwayBusSearchTopFragment", "FreewordSearchTopFragment", "ShowMapFragment", "MyTimetableTopFragment",
                "AlarmListFragment", "DirectTimetableSearchTopFragment", "WebViewFragment", "WebViewFragment"};
        for (int i = 0; i < rows.length; i++) {
            row(map, rows[i]).itemView.findViewById(R.id.drawer_list_item_click_area).performClick();
            // The click posts the page change, so the looper is idled before the current page is
            // read.
            ShadowLooper.idleMainLooper();
            assertEquals(pages[i], map.getContentsPageController().getCurrentPage().getClass().getSimpleName());
        }
        // page(map) is still the page drawer_notice opened, the last row, so its URL argument must
        // be the news address.
        assertEquals(PassStorageUrl.NEWS.getUrl(app), page(map).getArguments().getString("URL"));
    }

    @Test
    public void notificationAppealBannerDeleteStoresTheFlagAndHidesTheBanner() throws Exception {
        MapActivity map = mainScreen();
        // WRAP_CONTENT height means the banner shows; after deletion the row stays in the list
        // with height 0.
        assertEquals(RecyclerView.LayoutParams.WRAP_CONTENT, row(map, R.id.drawer_notification_appeal_banner).itemView.getLayoutParams().height);
        row(map, R.id.drawer_notification_appeal_banner).itemView.findViewById(R.id.drawer_notification_setting_appeal_banner_negative).performClick();
        // The flag is stored at the click itself; hiding the row needs the looper to run first.
        assertTrue(new DrawerInfoPreferences(app).isDeleteNotificationSettingAppealBanner());
        ShadowLooper.idleMainLooper();
        assertEquals(0, row(map, R.id.drawer_notification_appeal_banner).itemView.getLayoutParams().height);
    }

    /** The notification-appeal banner's "turn on" turns the news push on, as the first-run push screen's "receive" does. */
    @Test
    public void notificationAppealBannerTurnOnTurnsTheNewsPushOn() throws Exception {
        MapActivity map = mainScreen();
        // News push is turned off first, so isNewsPushPermitted turning true can only come from
        // the banner's positive button.
        PushSettings.INSTANCE.setPushEnabled(app, false);
        row(map, R.id.drawer_notification_appeal_banner).itemView.findViewById(R.id.drawer_notification_setting_appeal_banner_positive).performClick();
        assertTrue(PushSettings.INSTANCE.isNewsPushPermitted(app));
        // The positive button, too, sets the delete flag that hides the banner.
        assertTrue(new DrawerInfoPreferences(app).isDeleteNotificationSettingAppealBanner());
    }

    /** Runs the main looper until done holds (requests go to the server on other threads): up to 5 s. */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // 100 rounds of 50 ms give the 5 s bound; the final idle runs whatever the last reply
        // posted, even when done turned true only in the last round.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        ShadowLooper.idleMainLooper();
    }

    /** The host's browser, so that the app's check for an app that takes http(s) links finds one. */
    private void installBrowser() {
        install("org.example.browser", "http", "https");
    }

    /** An app of the host that views links of the given schemes. */
    private void install(String packageName, String... schemes) {
        // A component of another package is enough: the shadow package manager needs an activity
        // and a VIEW filter with DEFAULT and BROWSABLE for the schemes to match.
        ComponentName viewer = new ComponentName(packageName, packageName + ".View");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addCategory(Intent.CATEGORY_BROWSABLE);
        for (String scheme : schemes) {
            filter.addDataScheme(scheme);
        }
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(viewer);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(viewer, filter);
    }

    /** Presses a button of the latest dialog. */
    private static void press(DialogAction button) {
        // Buttons are found by their DialogAction tag in the latest dialog's view tree; the idle
        // lets the click's effects run before press returns.
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewWithTag(button).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static boolean hasArgument(Fragment page, Object value) {
        // Compares with equals, so a String argument matches by content, e.g. "市役所前".
        for (String key : page.getArguments().keySet()) {
            if (value.equals(page.getArguments().get(key))) {
                return true;
            }
        }
        return false;
    }

    /** A browser link on a cold start opens its URL in the browser; a bus company notice link opens its page in the app. */
    @Test
    public void browserLinkOpensTheBrowserAndABusCompanyNoticeOpensItsPage() throws Exception {
        installBrowser();
        follow(link("browser?url=" + Uri.encode("https://example.org/info")));
        assertEquals(Intent.ACTION_VIEW, StartHost.ASKED.get(0).getAction());
        // The browser receives the link's address with a query appended, hence the check for a '?'
        // right after it.
        assertTrue(StartHost.ASKED.get(0).getDataString(), StartHost.ASKED.get(0).getDataString().startsWith("https://example.org/info?"));

        // The notice page opens inside MapActivity as a WebViewFragment, whose URL argument
        // likewise gains a query.
        Fragment notice = page(main(link("busCompanyInformationPushAction?url=" + Uri.encode(server.baseUrl() + "contents/company"))));
        assertEquals("WebViewFragment", notice.getClass().getSimpleName());
        assertTrue(notice.getArguments().getString("URL").startsWith(server.baseUrl() + "contents/company?"));
    }

    /** Each function=X link opens X's screen with the stop and routes it names; two routes on an unpaid timetable give the upsell. */
    @Test
    public void functionLinksOpenTheirScreens() throws Exception {
        // Appended to the rows that need a stop: code 00001 and the encoded name.
        String stop = "&busStopCode=00001&name=" + Uri.encode("中央駅");
        // Each row is {function value with any extra parameters, expected page name, optional
        // exact URL}. The two timetable rows with a stop differ in routes: one route 1001 gives
        // TimetableTopFragment, two joined as 1001_1002 with directions u_d give
        // TimetableInductionFragment.
        String[][] links = {
                {"my_timetable", "MyTimetableTopFragment"},
                {"my_timetable_edit", "MyTimetableListEditFragment"},
                {"my_timetable_add", "FreewordSearchTopFragment"},
                {"map", "ShowMapFragment"},
                {"around_map&lat=128268000&lon=502920000", "ShowMapFragment"},
                {"timetable", "FreewordSearchTopFragment"},
                {"timetable" + stop + "&railRoadCode=1001&direction=u", "TimetableTopFragment"},
                {"timetable" + stop + "&railRoadCode=1001_1002&direction=u_d", "TimetableInductionFragment"},
                {"direct_timetable", "DirectTimetableSearchTopFragment"},
                {"bus_location" + stop + "&railRoadCode=1001&direction=d", "BusApproachingFragment"},
                {"highway_bus", "HighwayBusSearchTopFragment"},
                {"nfc", "NfcHelpDialogFragment"},
                {"setting_notification", "SettingNotificationFragment"},
                {"help", "HelpFragment"},
                {"induction&type=timetable&sourcePageName=link", "InductionFragment"},
                {"news", "WebViewFragment", PassStorageUrl.NEWS.getUrl(app)},
                {"check_in_badge", "WebViewFragment", ContentsUrl.CHECK_IN_BADGE.getUrl(app)},
        };
        for (String[] link : links) {
            Fragment page = page(main(link("function?function=" + link[0])));
            // The function value is the assertion message, so a failure names the row that broke.
            assertEquals(link[0], link[1], page.getClass().getSimpleName());
            // Only rows with busStopCode are checked for the stop argument, e.g. bus_location must
            // carry stop 00001.
            if (link[0].contains("busStopCode")) {
                assertEquals(link[0], "00001", argument(page, BusStopData.class).getId());
            }
            // Only the news and check_in_badge rows have a third element, the exact URL their
            // WebViewFragment must get.
            if (link.length > 2) {
                assertEquals(link[0], link[2], page.getArguments().getString("URL"));
            }
        }
    }

    /** A timetable link opens its stop, a name alone searches for it, timetableSearchTop opens the timetable search. */
    @Test
    public void timetableLinksOpenTheStopOrSearchForIt() throws Exception {
        // With sCode the link names a stop and opens its detail page; without it, the next link's
        // name alone is searched.
        Fragment detail = page(main(link("timetable?sCode=00001&name=" + Uri.encode("中央駅") + "&lat=128268000&lon=502920000")));
        assertEquals("BusStopDetailFragment", detail.getClass().getSimpleName());
        BusStopData stop = argument(detail, BusStopData.class);
        assertEquals("00001", stop.getId());
        assertEquals("中央駅", stop.getName());
        // The lat parameter passes through unchanged as the coordinate: 128268000 in, 128268000
        // out.
        assertEquals(128268000, stop.getCoord().lat);

        Fragment search = page(main(link("timetable?name=" + Uri.encode("市役所前"))));
        assertEquals("BusStopSearchResultFragment", search.getClass().getSimpleName());
        assertTrue(hasArgument(search, "市役所前"));

        MapActivity map = main(link("timetableSearchTop"));
        assertEquals("FreewordSearchTopFragment", page(map).getClass().getSimpleName());
        // Besides the page, timetableSearchTop also sets timetable search as the top page in the
        // top-page handler.
        assertTrue(map.getTopActionHandler().isSettingTopPage(MapActivityTopPageActionHandler.TopPageType.TIMETABLE_SEARCH));
    }

    /** A bus stop list link (from an alarm) clears its notification and opens the stop list for a free-trial route, else the upsell. */
    @Test
    public void busStopsLinkOpensTheStopListOnlyForAFreeTrialRouteAndClearsItsNotification() throws Exception {
        // Both calls use the same stop and diagram; the first passes notification id 7 and no
        // routes, the second a routes list holding 1001.
        BusStopData stop = new BusStopData("00001", "中央駅", null);
        RailRoadData route = new Gson().fromJson("{\"id\":\"1001\"}", RailRoadData.class);
        DiagramData diagram = new DiagramData("08:00", "2026-12-16T08:00", route, "op-1", null, "港町", null, null, null);
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        // Notification 7 is posted first, so clearing it by the intent carrying id 7 can be seen.
        notifications.notify(7, new Notification());
        assertEquals("InductionFragment", mainPage(TimeTableAction.createBusStopsIntent(app, stop, diagram, 7, null)));
        assertNull(shadowOf(notifications).getNotification(7));

        Fragment list = page(main(TimeTableAction.createBusStopsIntent(app, stop, diagram, Arrays.asList("1001"))));
        assertEquals("StopListFragment", list.getClass().getSimpleName());
        assertEquals("1001", argument(list, RailRoadData.class).getId());
        assertEquals("00001", argument(list, BusStopData.class).getId());
    }

    /** The fired boarding alarm's notification carries the alarm links: a tap or "edit" opens the alarm register page for its stop and clears the notification, "delete" removes the alarm. */
    @Test
    public void alarmNotificationLinksOpenTheRegisterPageOrRemoveTheAlarm() throws Exception {
        BusStopData stop = new BusStopData("00001", "中央駅", null);
        // Unlike the bus-stops test, the route has a direction key and the diagram a BusProperty,
        // giving the alarm a complete diagram.
        RailRoadData route = new Gson().fromJson("{\"id\":\"1001\",\"directionKey\":\"up\"}", RailRoadData.class);
        DiagramData diagram = new DiagramData("08:00", "2026-12-16T08:00", route, "op-1", null, "港町",
                new BusProperty(false, false, "", "", false), null, null);
        RMAlarmHandler handler = new RMAlarmHandler();
        // The notification is read afterwards under id 9.
        handler.addOrUpdate(app, new AlarmData(diagram, stop, DayType.WEEKDAY, 5, 9, null));
        // Closed after writing and before the alarm is fired.
        handler.close();
        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        // peekNextScheduledAlarm gives the alarm that addOrUpdate scheduled; firing it and idling
        // the looper lets the notification be posted.
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        ShadowLooper.idleMainLooper();
        Notification shown = shadowOf(notifications).getNotification(9);
        // The tap and the first action share one PendingIntent, so following the tap covers "edit"
        // as well.
        assertEquals(shown.contentIntent, shown.actions[0].actionIntent);

        // getSavedIntent unwraps the PendingIntent into the Intent it would start, which main then
        // follows to MapActivity.
        Fragment register = page(main(shadowOf(shown.contentIntent).getSavedIntent()));
        assertEquals("AlarmRegisterTopFragment", register.getClass().getSimpleName());
        assertEquals("00001", argument(register, BusStopData.class).getId());
        assertNull(shadowOf(notifications).getNotification(9));

        // actions[1] is "delete": following it removes the alarm, so the count drops to 0 and the
        // alarm list shows.
        assertEquals("AlarmListFragment", mainPage(shadowOf(shown.actions[1].actionIntent).getSavedIntent()));
        assertEquals(0, RMAlarmHandler.getCount());
    }


    /** A pin link opens the spot at its place, a rain link centres the map there with the rain shown (on a default install), the AROUNDBUSSTOP shortcut opens the map. */
    @Test
    public void mapLinksShowTheirPlace() throws Exception {
        // type=pin opens a spot page whose SpotData carries the link's lat, 128226600.
        Fragment spot = page(main(link("map?type=pin&lat=128226600&lon=502988400")));
        assertEquals("SpotDetailFragment", spot.getClass().getSimpleName());
        assertEquals(128226600, argument(spot, SpotData.class).getCoordinate().lat);

        MapActivity rain = main(link("map?type=rain_fall&lat=128226600&lon=502988400"));
        assertEquals("ShowMapFragment", page(rain).getClass().getSimpleName());
        // The map centre's latitude equals the link's lat exactly.
        assertEquals(128226600, MapHelper.from(rain).getCenterLocation().getLatitudeMillSec());
        // The map fragment is found by id in MapActivity's fragment manager, apart from the
        // contents page.
        MapFragment map = (MapFragment) rain.getSupportFragmentManager().findFragmentById(R.id.map_fragment);
        assertTrue(map.getMapContext().getRainfallManager().isRainfallVisible());
        assertEquals(View.VISIBLE, rain.findViewById(R.id.map_weather_controller_layout).getVisibility());

        // The shortcut action reaches StartActivity by setClass alone, with no data.
        assertEquals("ShowMapFragment", mainPage(new Intent("com.sysazo.action.AROUNDBUSSTOP").setClass(app, StartActivity.class)));
    }

    /** The Google Wallet link tells a premium user they already pay; an unpaid user goes on to the purchase (billing stand-in) without that notice. */
    @Test
    public void walletBillingLinkTellsAPremiumUserTheyAlreadyPay() throws Exception {
        String already = app.getString(R.string.account_info_billing_already);
        main(link("googleWalletBilling?isNeedToShowTerms=true"));
        // Waits out the server's answer (5 s): the unpaid user gets no such notice.
        waitFor(() -> already.equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        // The notice never comes for an unpaid user, so waitFor runs its full 5 s before this
        // check.
        assertFalse(already.equals(String.valueOf(ShadowToast.getTextOfLatestToast())));

        server.setPremium(true);
        // Written under pref_key_premium in app_info, the key PremiumStatus.isPremium reads;
        // commit stores it before the link runs, and 0 is MODE_PRIVATE.
        app.getSharedPreferences("app_info", 0).edit().putBoolean("pref_key_premium", true).commit();
        main(link("googleWalletBilling?isNeedToShowTerms=true"));
        waitFor(() -> already.equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertEquals(already, ShadowToast.getTextOfLatestToast());
    }

    /** A place link from a map app searches for the place's name. */
    @Test
    public void mapAppPlaceLinkSearchesThePlace() throws Exception {
        // The http address is resolved through StartHost.resolve before being followed; the name
        // in parentheses after the coordinates, 中央駅, is what gets searched.
        Fragment search = page(main(StartHost.resolve(app, new Intent(Intent.ACTION_VIEW, Uri.parse("http://maps.google.com/maps?q=" + Uri.encode("35.6298,139.7002(中央駅)"))))));
        assertEquals("FreewordSearchResultFragment", search.getClass().getSimpleName());
        // Only the parenthesised name is looked for among the search page's arguments, not the
        // coordinates.
        assertTrue(hasArgument(search, "中央駅"));
    }

    private Intent shortcut(String category) {
        // Old shortcuts share one action and tell their kind by the KEY_BUS_SHORTCUT_CATEGORY
        // extra, e.g. timetable, gohome or transfer.
        return new Intent("com.sysazo.action.SHORTCUT").setClass(app, StartActivity.class)
                .putExtra("com.sysazo.local.bus.KEY_BUS_SHORTCUT_CATEGORY", category);
    }

    /** An old timetable shortcut opens its stop's timetable; going home without a stored home asks an unpaid user to upgrade. */
    @Test
    public void oldShortcutsOpenTheTimetableOrAskForHome() throws Exception {
        Fragment timetable = page(main(shortcut("timetable").putExtra("com.sysazo.local.bus.BUS_STOP_NAME", "中央駅")
                .putExtra("com.sysazo.local.bus.KEY_BUS_STOP_CODE", "00001").putExtra("com.sysazo.local.bus.KEY_BUS_STOP_QUERY", "1001_u")));
        assertEquals("TimetableTopFragment", timetable.getClass().getSimpleName());
        assertEquals("00001", argument(timetable, BusStopData.class).getId());
        // The routes argument is found as an ArrayList; its first element is the route.
        RailRoadData route = (RailRoadData) argument(timetable, ArrayList.class).get(0);
        assertEquals("1001", route.getId());
        assertEquals("up", route.getDirectionKeyString());

        // gohome with no stored home shows InductionFragment along with the
        // route_search_home_failure toast.
        assertEquals("InductionFragment", mainPage(shortcut("gohome")));
        assertEquals(app.getString(R.string.route_search_home_failure), ShadowToast.getTextOfLatestToast());
    }

    /** The lock-screen news dialog shows its news, confirming opens its URL, and "don't show again" turns the dialog off. */
    @Test
    public void newsDialogShowsTheNewsOpensItsPageAndCanBeTurnedOff() {
        Intent news = NotificationDialogActivity.Companion.createNewsIntent(app, "運休のお知らせ", "台風のため運休します", "https://example.org/news/1",
                null, NotificationChannelType.BUS_NEWS);
        NotificationDialogActivity dialog = Robolectric.buildActivity(NotificationDialogActivity.class, news).setup().get();
        assertEquals("運休のお知らせ", ((TextView) dialog.findViewById(R.id.activity_notification_dialog_title)).getText().toString());
        assertEquals("台風のため運休します", ((TextView) dialog.findViewById(R.id.activity_notification_dialog_message)).getText().toString());
        // The positive button starts an intent with the news URL as its data and leaves the news
        // push on.
        dialog.findViewById(R.id.activity_notification_dialog_positive_button).performClick();
        assertEquals("https://example.org/news/1", shadowOf(app).getNextStartedActivity().getDataString());
        assertTrue(PushPreferences.isPushNotificationEnabled(app));

        NotificationDialogActivity again = Robolectric.buildActivity(NotificationDialogActivity.class, news).setup().get();
        // The deny layout is tapped before the negative button; together they close the dialog and
        // turn the news push off.
        again.findViewById(R.id.activity_notification_dialog_deny_layout).performClick();
        again.findViewById(R.id.activity_notification_dialog_negative_button).performClick();
        assertTrue(again.isFinishing());
        assertFalse(PushPreferences.isPushNotificationEnabled(app));
    }

    /** A web page's device: links open a new in-app page with its title, a native screen (news, My Timetable), or (once confirmed) the browser. */
    @Test
    public void webPageDeviceActionsOpenAPageANativeScreenOrTheBrowser() throws Exception {
        installBrowser();
        MapActivity map = main(link("busCompanyInformationPushAction?url=" + Uri.encode(server.baseUrl() + "contents/company")));
        // The client is the one the page set on its WebView, so the device: addresses below go
        // through the page's own handling.
        WebView web = find(page(map).getView(), WebViewLayout.class).getWebView();
        WebViewClient client = shadowOf(web).getWebViewClient();

        // Each device: address is handed to the client as a link on the page would be; the idle
        // runs the posted page change.
        client.shouldOverrideUrlLoading(web, "device:newwebview?url=" + Uri.encode("https://example.org/a") + "&title=" + Uri.encode("お知らせ"));
        ShadowLooper.idleMainLooper();
        assertEquals("https://example.org/a", page(map).getArguments().getString("URL"));
        // newwebview replaces the current page with one carrying the URL and, under
        // argument_title, the title.
        assertEquals("お知らせ", page(map).getArguments().getString("argument_title"));

        client.shouldOverrideUrlLoading(web, "device:nativeContents?page=news");
        ShadowLooper.idleMainLooper();
        assertEquals(PassStorageUrl.NEWS.getUrl(app), page(map).getArguments().getString("URL"));

        client.shouldOverrideUrlLoading(web, "device:openbrowser?url=" + Uri.encode("https://example.org/b"));
        ShadowLooper.idleMainLooper();
        // openbrowser asks first; only POSITIVE in that dialog starts the browser intent.
        press(DialogAction.POSITIVE);
        assertEquals("https://example.org/b", shadowOf(app).getNextStartedActivity().getDataString());

        client.shouldOverrideUrlLoading(web, "device:nativeContents?page=my_timetable");
        ShadowLooper.idleMainLooper();
        assertEquals("MyTimetableTopFragment", page(map).getClass().getSimpleName());
    }


    /** Calling a taxi warns first (with "never show"), then opens the taxi page in the browser; once "never show" is ticked it goes straight on. */
    @Test
    public void callingATaxiWarnsOnceThenOpensTheTaxiPage() throws Exception {
        installBrowser();
        MapActivity map = mainScreen();
        // The first call shows the warning with its checkbox; ticking it and pressing POSITIVE
        // stores isTaxiWarning, then the next dialog's POSITIVE starts the browser with the taxi
        // address.
        map.getOptionActionHandler().callTaxi();
        ShadowLooper.idleMainLooper();
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), CheckBox.class).setChecked(true);
        press(DialogAction.POSITIVE);
        assertTrue(ConfigPreferences.getInstance(app).isTaxiWarning());
        press(DialogAction.POSITIVE);
        assertEquals(SpSysazoSiteUrl.TAXI.getUrl(app), shadowOf(app).getNextStartedActivity().getDataString());
        assertPage(SpSysazoSiteUrl.TAXI.getUrl(app));

        map.getOptionActionHandler().callTaxi();
        ShadowLooper.idleMainLooper();
        // After the tick, the latest dialog on a second call is the external-browser dialog by its
        // title, not the warning.
        assertEquals(app.getString(R.string.launch_browser_external_app_dialog_title),
                ((MaterialDialog) ShadowDialog.getLatestDialog()).getTitleView().getText().toString());
    }

    /** The rows that leave the drawer's pages: free apps (browser), lens (its store page), digital ticket, IC card, and the middle banner running its htmlview link in the app. */
    @Test
    public void drawerRowsOpenTheBrowserTheStoreTheTicketAndTheBannersLink() throws Exception {
        installBrowser();
        // A package taking market: links, so the lens row's store intent finds an app.
        install("org.example.store", "market");
        String page = server.baseUrl() + "contents/campaign";
        String link = "localbus://bus/htmlview?url=" + Uri.encode(page) + "&title=" + Uri.encode("キャンペーン");
        // The banner's link is the app's own htmlview link, so clicking the banner opens a page
        // inside MapActivity.
        DrawerBannerDataItem banner = new DrawerBannerDataItem(server.baseUrl() + "contents/banner.png", link, "banner", null, null, null, null);
        mainScreen();
        // What the first start's remote config fetch stores when the config carries a banner; the next start shows it.
        DrawerBannerUtils.saveDrawerBanner(app, new DrawerBannerData(banner, banner));
        MapActivity map = mainScreen();

        row(map, R.id.drawer_free_app_list).itemView.findViewById(R.id.drawer_list_item_click_area).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(PassStorageUrl.FREE_APP_LIST.getUrl(app), shadowOf(app).getNextStartedActivity().getDataString());

        row(map, R.id.drawer_lens).itemView.findViewById(R.id.drawer_list_item_click_area).performClick();
        ShadowLooper.idleMainLooper();
        // The store address names the lens app's package id.
        assertEquals("market://details?id=com.sysazo.local.lens.smartpass.gl", shadowOf(app).getNextStartedActivity().getDataString());

        row(map, R.id.drawer_digital_ticket).itemView.findViewById(R.id.drawer_list_item_click_area).performClick();
        ShadowLooper.idleMainLooper();
        Intent ticket = shadowOf(app).getNextStartedActivity();
        assertEquals(DigitalTicketActivity.class.getName(), ticket.getComponent().getClassName());
        assertEquals(ContentsUrl.DIGITAL_TICKET_TOP.getUrl(app), ticket.getStringExtra("bundle_key_url"));

        row(map, R.id.drawer_middle_banner).itemView.findViewById(R.id.drawer_list_item_click_area).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("WebViewFragment", page(map).getClass().getSimpleName());
        // As with other htmlview addresses, the page's URL is the campaign address followed by an
        // added query.
        assertTrue(page(map).getArguments().getString("URL").startsWith(page + "?"));
        assertEquals("キャンペーン", page(map).getArguments().getString("argument_title"));

        row(map, R.id.drawer_ic).itemView.findViewById(R.id.drawer_list_item_click_area).performClick();
        ShadowLooper.idleMainLooper();
        // drawer_ic opens the same NFC help page that the nfc function link shows first.
        assertEquals("NfcHelpDialogFragment", page(map).getClass().getSimpleName());
    }

    /** The picture-in-picture timetable shows its stop and the next five departures. */
    @Test
    public void pictureInPictureTimetableShowsTheNextFiveDepartures() {
        RailRoadData route = new Gson().fromJson("{\"id\":\"1001\",\"name\":\"中央線\"}", RailRoadData.class);
        List<DiagramData> diagrams = new ArrayList<>();
        // Seven departures, 00:00 to 00:06, on the same route; the list keeps five, starting at
        // 00:00.
        for (int minute = 0; minute < 7; minute++) {
            // Night departures (24:0x) of a past service day: the list starts at the first one whatever the time now.
            diagrams.add(new DiagramData("00:0" + minute, "2020-01-01T00:0" + minute, route, "op-" + minute, null, "港町",
                    new BusProperty(true, false, null, null, false), "中央線", "みどり交通"));
        }
        PictureInPictureTimeTableActivity pip = Robolectric.buildActivity(PictureInPictureTimeTableActivity.class,
                PictureInPictureTimeTableActivity.intent(app, new TimetableData(diagrams), "中央駅")).setup().get();
        ListView list = pip.findViewById(R.id.list_view);
        assertEquals(5, list.getAdapter().getCount());
        assertEquals("00:00", ((Map<?, ?>) list.getAdapter().getItem(0)).get("list_key_time"));
        // Item 4 is the fifth departure; every diagram here goes to 港町, so this checks the row
        // carries the destination field.
        assertEquals("港町", ((Map<?, ?>) list.getAdapter().getItem(4)).get("list_key_destination"));
        // The toolbar title joins the stop name with the service day.
        assertTrue(((Toolbar) pip.findViewById(R.id.toolbar)).getTitle().toString().contains("中央駅 12/31"));
    }

    /**
     * The IC card that L19's user touches (Robolectric has no reader or card): an NFC-F card holding a balance of 10,000,
     * answering the reader's commands with status 0 (byte 10) and, for a read of service 0x008B, the balance low byte first at 24-25.
     */
    @Implements(className = "android.nfc.tech.BasicTagTechnology", isInAndroidSdk = false)
    public static class IcCard {
        @Implementation
        protected void connect() {
        }

        @Implementation
        protected void close() {
        }

        @Implementation
        protected byte[] transceive(byte[] command, boolean raw) {
            // Command code 6 gets a 29-byte answer and any other a 13-byte one; byte 1 echoes the
            // code plus one, e.g. 6 gives 7, and every other byte stays 0.
            byte[] response = new byte[command[1] == 6 ? 29 : 13];
            response[1] = (byte) (command[1] + 1);
            // Only a code-6 command whose byte 11 is 0x8B gets the balance.
            if (command[1] == 6 && command[11] == (byte) 0x8B) {
                // 10000 is 0x2710: the low byte 0x10 (16) goes to 24, the high byte 0x27 (39) to
                // 25.
                response[24] = (byte) (10000 & 0xff);
                response[25] = (byte) (10000 >> 8);
            }
            return response;
        }
    }

    /** Once the IC card reader is open (after its one-time help), touching a card reads it and shows its balance. */
    @Test
    @Config(shadows = IcCard.class)
    public void touchingAnIcCardShowsItsBalance() throws Exception {
        // The hardware flag, the NFC system feature and an enabled adapter are all set before the
        // app opens its reader.
        ShadowNfcAdapter.setNfcHardwareExists(true);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        shadowOf(NfcAdapter.getDefaultAdapter(app)).setEnabled(true);
        // The first nfc link shows the help page; the second opens the reader, and the adapter
        // then reports this MapActivity as its enabled activity.
        assertEquals("NfcHelpDialogFragment", mainPage(link("function?function=nfc")));
        MapActivity map = main(link("function?function=nfc"));
        assertSame(map, shadowOf(NfcAdapter.getDefaultAdapter(app)).getEnabledActivity());

        Bundle felica = new Bundle();
        felica.putByteArray(NfcF.EXTRA_SC, new byte[] {0, 3});
        felica.putByteArray(NfcF.EXTRA_PMM, new byte[8]);
        byte[] id = {1, 2, 3, 4, 5, 6, 7, 8};
        // createMockTag builds an NFC-F Tag with these extras; the IcCard shadow answers its
        // transceive calls.
        Tag card = Tag.createMockTag(id, new int[] {TagTechnology.NFC_F}, new Bundle[] {felica}, 0);
        // The touch reaches MapActivity as a new ACTION_TECH_DISCOVERED intent carrying the tag
        // and its id.
        new Instrumentation().callActivityOnNewIntent(map, new Intent(NfcAdapter.ACTION_TECH_DISCOVERED)
                .putExtra(NfcAdapter.EXTRA_TAG, card).putExtra(NfcAdapter.EXTRA_ID, id));
        ShadowLooper.idleMainLooper();
        NfcInfoDialogFragment reader = (NfcInfoDialogFragment) map.getSupportFragmentManager().findFragmentByTag(NfcInfoDialogFragment.TAG);
        // Bytes 16 and 39, read low byte first, give 39×256+16 = 10000, shown with a grouping
        // comma.
        assertEquals("10,000", ((TextView) reader.getDialog().findViewById(R.id.dialog_nfc_info_balance_number_view)).getText().toString());
    }

    /**
     * The links that end in a route search show the route summary between the link's points: a free-route link
     * (its start, or the current location when it names none), a map app's directions link (from the current location)
     * and an old transfer shortcut.
     */
    @Test
    public void routeLinksSearchTheRouteBetweenTheirPoints() throws Exception {
        // The start carries a name, a node id and coordinates; the goal only a name and
        // coordinates.
        MapActivity free = main(link("freeRoute?startName=" + Uri.encode("中央駅") + "&startNodeId=00001&startLat=128268000&startLon=502920000"
                + "&goalName=" + Uri.encode("港町駅") + "&goalLat=128226600&goalLon=502988400"));
        assertEquals("RouteSearchResultSummaryFragment", page(free).getClass().getSimpleName());
        RoutePointParameter points = free.getDataManager().getRoutePointParameter();
        assertEquals("中央駅", points.getRoutePoint(RoutePointType.START).getName());
        assertEquals("00001", points.getRoutePoint(RoutePointType.START).getId());
        assertEquals("港町駅", points.getRoutePoint(RoutePointType.GOAL).getName());
        // The goal's lon passes through exactly: 502988400 in, 502988400 out.
        assertEquals(502988400, points.getRoutePoint(RoutePointType.GOAL).getCoordinate().lon);

        MapActivity maps = main(StartHost.resolve(app, new Intent(Intent.ACTION_VIEW,
                Uri.parse("http://maps.google.com/maps?daddr=" + Uri.encode("港町駅@35.6185,139.719")))));
        assertEquals("RouteSearchResultSummaryFragment", page(maps).getClass().getSimpleName());
        points = maps.getDataManager().getRoutePointParameter();
        assertEquals(app.getString(R.string.route_search_current), points.getRoutePoint(RoutePointType.START).getName());
        assertEquals("港町駅", points.getRoutePoint(RoutePointType.GOAL).getName());
        // The link's place, in the map's datum (a few seconds of arc off).
        assertEquals(128226600, points.getRoutePoint(RoutePointType.GOAL).getCoordinate().lat, 20000);

        MapActivity transfer = main(shortcut("transfer").putExtra("com.sysazo.local.bus.START_NAME", "中央駅")
                .putExtra("com.sysazo.local.bus.START_POI_NODE_ID", "00001").putExtra("com.sysazo.local.bus.START_POI_LATITUDE", "128268000")
                .putExtra("com.sysazo.local.bus.START_POI_LONGITUDE", "502920000").putExtra("com.sysazo.local.bus.GOAL_NAME", "港町駅")
                .putExtra("com.sysazo.local.bus.GOAL_POI_PROV_ID", "P").putExtra("com.sysazo.local.bus.GOAL_POI_SPOT_ID", "002")
                .putExtra("com.sysazo.local.bus.GOAL_POI_LATITUDE", "128226600").putExtra("com.sysazo.local.bus.GOAL_POI_LONGITUDE", "502988400"));
        assertEquals("RouteSearchResultSummaryFragment", page(transfer).getClass().getSimpleName());
        points = transfer.getDataManager().getRoutePointParameter();
        assertEquals("00001", points.getRoutePoint(RoutePointType.START).getId());
        assertEquals("P-002", points.getRoutePoint(RoutePointType.GOAL).getId());

        // The last link names no start, so location and the GPS provider are enabled and one fix
        // is simulated.
        ShadowLocationManager locations = shadowOf(app.getSystemService(LocationManager.class));
        locations.setLocationEnabled(true);
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        // 35.63 × 3,600,000 = 128,268,000, the start lat expected below within 20000.
        here.setLatitude(35.63);
        here.setLongitude(139.7);
        here.setTime(System.currentTimeMillis());
        locations.simulateLocation(here);
        try {
            MapActivity fromHere = main(link("freeRoute?goalName=" + Uri.encode("港町駅") + "&goalLat=128226600&goalLon=502988400"));
            // The start point comes from the location fix, so the summary page is waited for, up
            // to 5 s.
            waitFor(() -> page(fromHere) instanceof RouteSearchResultSummaryFragment);
            SpotData start = fromHere.getDataManager().getRoutePointParameter().getRoutePoint(RoutePointType.START);
            assertEquals(app.getString(R.string.route_search_current), start.getName());
            // The device's position, in the map's datum.
            assertEquals(128268000, start.getCoordinate().lat, 20000);
        } finally {
            // In finally, so it runs whether or not the assertions pass.
            BackgroundHost.endProcess();
        }
    }

    /** A system search made while a search screen is open fills that screen's search field. */
    @Test
    public void systemSearchFillsTheOpenSearchScreen() throws Exception {
        MapActivity map = mainScreen();
        // The route page's start point, as its point layout opens the search for it.
        SpotSearchOptions start = new SpotSearchOptions();
        start.routePointSearchType = RoutePointType.START;
        // Opening the start-point search puts a search page on top, which the ACTION_SEARCH intent
        // then fills.
        map.getRouteActionHandler().showRoutePointSearch(start);
        ShadowLooper.idleMainLooper();
        new Instrumentation().callActivityOnNewIntent(map, new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "港町"));
        ShadowLooper.idleMainLooper();
        Toolbar toolbar = find(page(map).getView(), Toolbar.class);
        // The query lands in the SearchView of the freeword_menu_search item in the page's
        // toolbar.
        assertEquals("港町", ((SearchView) toolbar.getMenu().findItem(R.id.freeword_menu_search).getActionView()).getQuery().toString());
    }
}
