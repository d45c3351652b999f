/*
 * Drives the full app activity that ScreenTest sets up: after openMap, tab views are looked up in
 * whatever page the contents page controller currently holds, tapped, and the new page's class is
 * checked. The banner test reaches the route page's AdBannerLayout, waits for the server's ad to
 * make it visible, follows the ad's tap to an outgoing VIEW intent and its close button into
 * ClosedAdRepository. The colour test needs no activity at all and only parses an ad from JSON
 * with Gson.
 */
package com.sysazo.local.bus.ui.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.sysazo.infra.ClosedAdRepository;
import com.sysazo.local.bus.au.gl.R;
import com.sysazo.local.bus.ui.ScreenTest;
import com.sysazo.local.bus.ui.fragment.freeword.top.FreewordSearchTopFragment;
import com.sysazo.local.bus.ui.fragment.map.ShowMapFragment;
import com.sysazo.local.bus.ui.fragment.mytimetable.MyTimetableTopFragment;
import com.sysazo.local.bus.ui.fragment.route.top.RouteSearchTopFragment;
import com.sysazo.local.bus.ui.widget.ad.AdBannerLayout;
import com.sysazo.net.entity.ad.SysazoAdData;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

/** The main page's bottom tabs and the ad banner (the replacement server's ads). */
public class MainPageWidgetsTest extends ScreenTest {

    /**
     * Read afresh on each call, because every tab tap replaces the current page.
     */
    private Fragment page() {
        return activity.getContentsPageController().getCurrentPage();
    }

    /**
     * The tab is searched for inside the current page's view, so the tabs must belong to the page
     * shown; idle lets the switch finish before the caller reads page().
     */
    private void tapTab(int tabId) throws InterruptedException {
        page().getView().findViewById(tabId).performClick();
        idle();
    }

    /** Each bottom tab switches the main page to its own. */
    @Test
    public void bottomTabsSwitchTheMainPage() throws Exception {
        // openMap comes first so that a page with bottom tabs is current.
        openMap();
        tapTab(R.id.bottom_tab_route);
        assertEquals(RouteSearchTopFragment.class, page().getClass());
        tapTab(R.id.bottom_tab_timetable);
        assertEquals(FreewordSearchTopFragment.class, page().getClass());
        tapTab(R.id.bottom_tab_map);
        assertEquals(ShowMapFragment.class, page().getClass());
        screenshot("map-tab");
        tapTab(R.id.bottom_tab_my_timetable);
        assertEquals(MyTimetableTopFragment.class, page().getClass());
    }

    /** An ad's button without colours of its own is drawn in the default button colour with the default text colour. */
    @Test
    public void adButtonWithoutColoursTakesTheDefaults() {
        // Only the application context is needed to resolve the colour resources; no activity is
        // started.
        Context app = RuntimeEnvironment.getApplication();
        // The JSON carries no colour fields, so both getters must fall back to the default colours
        // compared below.
        SysazoAdData ad = new Gson().fromJson("{\"serial\":\"B2\",\"title\":\"案内\",\"button_text\":\"詳しく\",\"scheme\":\"ad/b2.html\"}", SysazoAdData.class);
        assertEquals(ContextCompat.getColor(app, R.color.sysazo_ad_default_button_color), ad.getButtonColor(app));
        assertEquals(ContextCompat.getColor(app, R.color.sysazo_ad_default_button_text), ad.getButtonTextColor(app));
    }

    /**
     * The banner stays hidden until the server's ad is loaded, so reaching VISIBLE is what tells
     * the caller an ad is there.
     */
    private AdBannerLayout routeTopBanner() throws InterruptedException {
        tapTab(R.id.bottom_tab_route);
        AdBannerLayout banner = page().getView().findViewById(R.id.ad_banner_layout);
        waitFor(() -> banner.getVisibility() == View.VISIBLE);
        return banner;
    }

    /** The route page's banner shows the server's ad with its picture, whose page a tap opens; closed, it is hidden, kept as closed and not shown again. */
    @Test
    public void adBannerShowsAndStaysClosedOnceClosed() throws Exception {
        openMap();
        AdBannerLayout banner = routeTopBanner();
        assertEquals(View.VISIBLE, banner.getVisibility());
        // The first child of the ad content container is the rendered ad; being an ImageView means
        // it was drawn as a picture.
        View ad = ((android.view.ViewGroup) banner.findViewById(R.id.sysazo_ad_content)).getChildAt(0);
        assertTrue(ad instanceof android.widget.ImageView);
        // Its picture (image_url) is loaded from the server.
        waitForPicture((android.widget.ImageView) ad);
        // A positive intrinsic width shows that a decoded image was actually set on the view.
        assertTrue(((android.widget.ImageView) ad).getDrawable().getIntrinsicWidth() > 0);
        screenshot("ad-banner");

        // A tap opens the ad's page in the host's browser.
        ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.View");
        // A host activity that accepts VIEW intents for http URLs is registered so the tap's
        // intent resolves; Robolectric then records it as the next started activity.
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addDataScheme("http");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(browser, filter);
        ad.performClick();
        // The expected address is the server's base URL followed by the ad's page path under
        // contents.
        assertEquals(server.baseUrl() + "contents/ad/banner1.html", shadowOf(activity.getApplication()).getNextStartedActivity().getDataString());

        // Closing hides the banner at once and records B1 as the only closed ad serial.
        banner.findViewById(R.id.sysazo_ad_close).performClick();
        assertEquals(View.GONE, banner.getVisibility());
        assertEquals(Collections.singleton("B1"), new ClosedAdRepository(activity).getClosedAdSerials());
        // Leaving for another tab and coming back builds a new route page with a new banner.
        tapTab(R.id.bottom_tab_my_timetable);
        tapTab(R.id.bottom_tab_route);
        AdBannerLayout again = page().getView().findViewById(R.id.ad_banner_layout);
        // The wait gives the server's ad time to arrive; the closed serial must still keep this
        // new banner hidden.
        waitFor(() -> again.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, again.getVisibility());
    }
}
