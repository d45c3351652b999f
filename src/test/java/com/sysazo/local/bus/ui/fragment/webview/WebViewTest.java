package com.sysazo.local.bus.ui.fragment.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.sysazo.local.bus.au.gl.R;
import com.sysazo.local.bus.ui.ScreenTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** An in-app page, and a contents error its server answers. */
public class WebViewTest extends ScreenTest {

    /** The drawer's bus company row opens the company list as the only page, a page of this machine's server. */
    @Test
    public void busCompanyListOpensInTheApp() throws Exception {
        openMap();
        tapDrawer(R.id.drawer_bus_company);
        WebViewFragment page = shown(WebViewFragment.class);
        WebView web = page.getView().findViewById(R.id.widget_webview_layout_webview);
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.startsWith(server.baseUrl()) && url.endsWith("/" + activity.getString(R.string.bus_company_path)));
        assertPage(url);
        assertEquals(page, activity.getContentsPageController().getCurrentPage());
        screenshot("bus-companies");
    }

    /**
     * A page whose server answers a contents error (the page's script hands the error's JSON to the app) shows
     * the 404 page; when the user comes back to the app the error's dialog is shown, and its button ends the app.
     */
    @Test
    public void contentsErrorIsShownWhenTheUserComesBack() throws Exception {
        openMap();
        tapDrawer(R.id.drawer_bus_company);
        WebView web = shown(WebViewFragment.class).getView().findViewById(R.id.widget_webview_layout_webview);
        Object page = shadowOf(web).getJavascriptInterface("android");
        java.lang.reflect.Method parseJson = page.getClass().getMethod("parseJson", String.class);
        parseJson.setAccessible(true);
        parseJson.invoke(page, "{\"error\":{\"code\":\"503\",\"title\":\"Closed\",\"message\":\"The service has ended.\","
                + "\"buttons\":[{\"label\":\"End\",\"action\":\"app_finish_force\"}]}}");
        idle();
        assertEquals("file:///android_asset/404.html", shadowOf(web).getLastLoadedUrl());
        activity.getAssets().open("404.html").close();

        controller.pause().stop().restart().start().resume();
        idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("The service has ended.", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(activity.isFinishing());
    }
}
