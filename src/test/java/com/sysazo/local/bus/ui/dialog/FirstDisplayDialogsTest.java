package com.sysazo.local.bus.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.webkit.WebView;

import androidx.fragment.app.DialogFragment;

import com.google.firebase.FirebaseApp;
import com.sysazo.StartHost;
import com.sysazo.appsupport.PushSettings;
import com.sysazo.local.bus.au.gl.R;
import com.sysazo.local.bus.ui.ScreenTest;
import com.sysazo.local.bus.ui.activity.MapActivity;
import com.sysazo.local.bus.ui.fragment.webview.WebViewDialogFragment;
import com.sysazo.util.FirstWebViewUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The dialogs MapActivity opens by itself at start (FirstDisplayDialogManager), one a start. */
public class FirstDisplayDialogsTest extends ScreenTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void endFirebase() {
        // Firebase, with the Remote Config values activated here, ends with this test's process.
        FirebaseApp.clearInstancesForTest();
    }

    @Before
    public void myTimetablePromptAlreadySeen() {
        app.getSharedPreferences("app_info", 0).edit().putBoolean("pref_key_first_my_timetable_register_dialog", true).commit();
    }

    /** With news push off, the appeal dialog's button turns the news push on and says so. */
    @Test
    public void newsPushAppealTurnsNewsPushOn() throws Exception {
        PushSettings.INSTANCE.setNewsImportantPushEnabled(app, false);
        openMap();
        DialogFragment appeal = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("NEWS_PUSH_APPEAL_DIALOG");
        assertTrue(appeal.getDialog().isShowing());
        screenshot("news-push-appeal");
        appeal.getDialog().findViewById(R.id.news_push_appeal_dialog_action_btn).performClick();
        idle();
        assertTrue(PushSettings.INSTANCE.isNewsImportantPushEnabled(app));
        assertEquals(app.getString(R.string.news_push_appeal_setting_complete_message,
                app.getString(R.string.news_push_appeal_setting_complete_message_important_prefix)), ShadowToast.getTextOfLatestToast());
        // Shown once: the next start opens no appeal.
        activity = Robolectric.buildActivity(MapActivity.class).setup().get();
        idle();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("NEWS_PUSH_APPEAL_DIALOG"));
    }

    /** A notice page that Remote Config delivers (fetched from the server at the start) opens in a dialog on the main screen, once. */
    @Test
    public void deliveredNoticePageOpensInADialogOnce() throws Exception {
        String url = server.baseUrl() + "contents/notice";
        server.setRemoteConfig("WevViewDialog_Free_Other", "3");
        server.setRemoteConfig("WevViewDialog_Url_Free_Other", url);
        StartHost.newProcess(app);
        List<Activity> shown = StartHost.follow(app, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()), 25, (i, screen) -> { });
        activity = (MapActivity) shown.get(shown.size() - 1);
        WebViewDialogFragment dialog = shown(WebViewDialogFragment.class);
        WebView page = dialog.getDialog().findViewById(R.id.widget_webview_layout_webview);
        assertEquals(url, shadowOf(page).getLastLoadedUrl());
        screenshot("notice-dialog");
        activity = Robolectric.buildActivity(MapActivity.class).setup().get();
        idle();
        assertFalse(shown(WebViewDialogFragment.class) != null);
    }

    /** When the opening panels cannot be fetched (no connection), the panels already seen stay seen. */
    @Test
    public void failedOpeningPanelFetchKeepsSeenPanels() throws Exception {
        PushSettings.INSTANCE.setNewsImportantPushEnabled(app, true);
        FirstWebViewUtils.addOpeningPanelId(app, "campaign-1");
        server.stop();
        openMap();
        waitFor(() -> !FirstWebViewUtils.hasOpeningPanelId(app, "campaign-1"));
        assertTrue(FirstWebViewUtils.hasOpeningPanelId(app, "campaign-1"));
    }
}
