package com.sysazo.local.bus.ui.fragment.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.sysazo.local.bus.au.gl.R;
import com.sysazo.local.bus.ui.ScreenTest;

import org.junit.Test;

/** F94: an in-app page. */
public class WebViewTest extends ScreenTest {

    /** F94: the drawer's bus company row opens the company list as the only page, its address on this machine's server. */
    @Test
    public void busCompanyListOpensInTheApp() throws Exception {
        openMap();
        tapDrawer(R.id.drawer_bus_company);
        WebViewFragment page = shown(WebViewFragment.class);
        WebView web = page.getView().findViewById(R.id.widget_webview_layout_webview);
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.startsWith(server.baseUrl()) && url.endsWith("/" + activity.getString(R.string.bus_company_path)));
        assertEquals(page, activity.getContentsPageController().getCurrentPage());
        screenshot("F94-bus-companies");
    }
}
