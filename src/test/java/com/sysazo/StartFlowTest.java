package com.sysazo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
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
import com.sysazo.local.bus.receiver.ServerErrorReceiver;
import com.sysazo.net.entity.ServerStopInfo;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import server.Main;
import server.ReplacementServer;

/** The app's start (S jobs) and the links it is opened with (L jobs), run as Android runs them on the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class StartFlowTest {

    private ReplacementServer server;
    private Application app;

    @Before
    public void start() throws Exception {
        server = Main.start(0);
        app = RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString(NetworkConfig.PREF_KEY_SERVER_BASE_URL, server.baseUrl()).commit();
        StartHost.installProviders(app);
    }

    @After
    public void stop() {
        server.stop();
    }

    private List<Activity> follow(Intent intent) throws Exception {
        return StartHost.follow(app, intent, 25, (i, activity) -> { });
    }

    private static List<String> names(List<Activity> activities) {
        List<String> names = new ArrayList<>();
        for (Activity activity : activities) {
            names.add(activity.getClass().getSimpleName());
        }
        return names;
    }

    private Intent link(String pathAndQuery) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse("localbus://bus/" + pathAndQuery)).setClass(app, StartActivity.class);
    }

    /** The page MapActivity shows once the start (with its link) has run. */
    private String mainPage(Intent intent) throws Exception {
        List<Activity> shown = follow(intent);
        Activity last = shown.get(shown.size() - 1);
        assertEquals("MapActivity", last.getClass().getSimpleName());
        return ((MapActivity) last).getContentsPageController().getCurrentPage().getClass().getSimpleName();
    }

    @Test
    public void firstStartSignsInAndAsksForLocationThenShowsTheTopPageAndASecondStartGoesStraightThere() throws Exception {
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        List<String> first = names(follow(launcher));
        assertTrue(first.toString(), first.containsAll(Arrays.asList("SmartpassBrowserAuthActivity", "LocationPermissionActivity")));
        assertEquals("MapActivity", first.get(first.size() - 1));
        assertFalse(AgreementForTermsActivity.isNeedAgreeForTermsOrAuth(app));
        assertFalse(SmartpassBrowserAuthActivity.isNeedAuth(app));

        assertEquals(Arrays.asList("StartActivity", "MainTaskRootActivity", "MapActivity"), names(follow(launcher)));
        assertEquals("MyTimetableTopFragment", mainPage(launcher));
    }

    @Test
    public void agreeingToTheTermsStoresTheAgreementAndTheTermsVersionAndGoesOn() {
        AgreementForTermsActivity activity = Robolectric.buildActivity(AgreementForTermsActivity.class).setup().get();
        assertTrue(SmartpassLinks.INSTANCE.isTermsUpdateRequired(app));
        activity.findViewById(R.id.smartpass_agreement_agree).performClick();
        assertTrue(AppUtils.isTermsAgreed(app));
        assertFalse(SmartpassLinks.INSTANCE.isTermsUpdateRequired(app));
        assertEquals(MainTaskRootActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void refusingNewsPushStoresTheChoiceAndGoesOn() {
        PushRegisterActivity activity = Robolectric.buildActivity(PushRegisterActivity.class).setup().get();
        activity.findViewById(R.id.disagree).performClick();
        assertFalse(PushSettings.INSTANCE.isNewsPushPermitted(app));
        assertTrue(PushPreferences.isGcmRegisterShown(app));
        assertEquals(MainTaskRootActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void closeBrowserLinkOpensItsUrlInTheBrowserAndLeavesNoScreen() {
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
        List<Activity> shown = follow(link("htmlview?url=" + Uri.encode(server.baseUrl() + "contents/help") + "&title=Help"));
        Activity last = shown.get(shown.size() - 1);
        assertEquals("WebViewActivity", last.getClass().getSimpleName());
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
        assertEquals("BusStopDetailFragment", mainPage(link("timetable?sCode=00001&name=" + Uri.encode("中央駅") + "&lat=128268000&lon=502920000")));
    }

    /** MapActivity after a first start, with its drawer rows laid out. */
    private MapActivity mainScreen() throws Exception {
        List<Activity> shown = follow(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        return (MapActivity) shown.get(shown.size() - 1);
    }

    /** The drawer's row for menuId, with every row laid out. */
    private static DrawerItem row(MapActivity map, int menuId) {
        RecyclerView drawer = map.findViewById(R.id.drawer);
        drawer.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        drawer.layout(0, 0, 800, 6000);
        for (int i = 0; i < drawer.getChildCount(); i++) {
            DrawerItem item = (DrawerItem) drawer.getChildViewHolder(drawer.getChildAt(i));
            if (item.getDrawerItemId() == menuId) {
                return item;
            }
        }
        return null;
    }

    @Test
    public void drawerRowsOpenTheirScreens() throws Exception {
        MapActivity map = mainScreen();
        int[] rows = {R.id.drawer_setting, R.id.drawer_help, R.id.drawer_typhoon, R.id.drawer_around_weather, R.id.drawer_notification_list};
        String[] pages = {"SettingFragment", "HelpFragment", "TyphoonListFragment", "WeatherFragment", "NotificationListFragment"};
        for (int i = 0; i < rows.length; i++) {
            row(map, rows[i]).itemView.findViewById(R.id.drawer_list_item_click_area).performClick();
            ShadowLooper.idleMainLooper();
            assertEquals(pages[i], map.getContentsPageController().getCurrentPage().getClass().getSimpleName());
        }
    }

    @Test
    public void notificationAppealBannerDeleteStoresTheFlagAndHidesTheBanner() throws Exception {
        MapActivity map = mainScreen();
        assertEquals(RecyclerView.LayoutParams.WRAP_CONTENT, row(map, R.id.drawer_notification_appeal_banner).itemView.getLayoutParams().height);
        row(map, R.id.drawer_notification_appeal_banner).itemView.findViewById(R.id.drawer_notification_setting_appeal_banner_negative).performClick();
        assertTrue(new DrawerInfoPreferences(app).isDeleteNotificationSettingAppealBanner());
        ShadowLooper.idleMainLooper();
        assertEquals(0, row(map, R.id.drawer_notification_appeal_banner).itemView.getLayoutParams().height);
    }

    @Test
    public void serverStopNoticeShowsItsDialogOverTheMainScreen() throws Exception {
        mainScreen();
        ServerErrorReceiver.sendStopServerErrorRequest(app, new Gson().fromJson(
                "{\"errorCode\":\"stop\",\"title\":\"Service stopped\",\"message\":\"Back at 6:00\"}", ServerStopInfo.class));
        ShadowLooper.idleMainLooper();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Service stopped", dialog.getTitleView().getText().toString());
    }
}
