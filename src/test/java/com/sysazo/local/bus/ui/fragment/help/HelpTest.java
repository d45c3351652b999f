/*
 * Checks the help menu, the app info page and the opinion forms against the replacement server.
 * Help rows are judged by the URL the web view last loaded, read from its Robolectric shadow. Each
 * form is filled in and sent through the toolbar action, and the test then waits until the server
 * has recorded a post under the form's path. Forms without a picture are read from the post's json
 * body, while forms with one carry fields and files; attachPicture supplies the picture by
 * granting read permissions, catching the picker intent and answering it with a small PNG written
 * to the cache.
 */
package com.sysazo.local.bus.ui.fragment.help;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;

import com.google.gson.JsonObject;
import com.sysazo.contents.internaldata.busstop.BusStopData;
import com.sysazo.local.bus.binding.RailMapIndicateBinding;
import com.sysazo.local.bus.ui.dialog.opinion.RailMapIndicateDialogFragment;
import com.sysazo.net.entity.railroad.RailRoadData;
import com.sysazo.net.entity.timetable.BusPhotosInfo;
import com.sysazo.local.bus.au.gl.R;
import com.sysazo.local.bus.ui.ScreenTest;
import com.sysazo.local.bus.ui.dialog.opinion.OpinionDialogFragment;
import com.sysazo.local.bus.ui.fragment.webview.WebViewFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/** Help pages, app info and the opinion forms, which the replacement server stores. */
public class HelpTest extends ScreenTest {

    /**
     * Null when the activity holds no web view; otherwise the last URL loaded into it.
     */
    private String loadedUrl() {
        WebView webView = activity.findViewById(R.id.widget_webview_layout_webview);
        return webView == null ? null : shadowOf(webView).getLastLoadedUrl();
    }

    /**
     * Returns every post recorded for the path once at least one exists.
     */
    private List<JsonObject> waitForPost(String path) throws InterruptedException {
        waitFor(() -> !server.posts(path).isEmpty());
        return server.posts(path);
    }

    @Test
    public void helpItemOpensItsPageInTheWebView() throws Exception {
        openMap().getOptionActionHandler().showHelp();
        idle();
        activity.findViewById(R.id.help_terms).performClick();
        idle();
        assertNotNull(shown(WebViewFragment.class));
        // The URL starts with the server's storage path, so the terms page is fetched from the
        // server.
        assertTrue(loadedUrl(), loadedUrl().startsWith(server.baseUrl() + "storage/"));
        assertTrue(loadedUrl().contains("terms"));
        screenshot("help-terms");

        // The data licence and trademark rows open pages of the server too.
        for (int row : new int[] {R.id.help_license, R.id.help_trademark}) {
            // Help is reopened on each pass because the previous row's page now covers it.
            activity.getOptionActionHandler().showHelp();
            idle();
            activity.findViewById(row).performClick();
            idle();
            assertPage(loadedUrl());
        }
    }

    /** The open source licence row opens the page that the app carries in its assets. */
    @Test
    public void openSourceLicenceIsTheAppsOwnPage() throws Exception {
        openMap().getOptionActionHandler().showHelp();
        idle();
        activity.findViewById(R.id.help_open_source_license).performClick();
        idle();
        assertEquals("file:///android_asset/open_source_license.html", loadedUrl());
        // Opening the asset throws if the file is missing, so this also checks that the loaded
        // page ships with the app.
        activity.getAssets().open("open_source_license.html").close();
    }

    @Test
    public void appInfoShowsTheVersion() throws Exception {
        openMap().getOptionActionHandler().showHelp();
        idle();
        activity.findViewById(R.id.help_app_version).performClick();
        idle();
        TextView version = activity.findViewById(R.id.about_app_version_name);
        // The expected text is built from the same format resource, so only the version value is
        // compared.
        assertEquals(activity.getString(R.string.app_info_version, "5.1.4"), version.getText().toString());
        screenshot("about-app");
    }

    @Test
    public void generalOpinionIsPostedAsTyped() throws Exception {
        openMap().getOptionActionHandler().showOpinion();
        idle();
        Spinner agenda = activity.findViewById(R.id.opinion_agenda_spinner);
        // Agenda position 3 is the one whose form sends to opinion/others, as the wait below
        // shows.
        agenda.setSelection(3);
        idle();
        ((EditText) activity.findViewById(R.id.review_text)).setText("時刻表の文字を大きくしてほしい");
        activity.findViewById(R.id.toolbar_action).performClick();
        List<JsonObject> posts = waitForPost("opinion/others");
        // Exactly one post means a single tap sends the opinion once.
        assertEquals(1, posts.size());
        assertEquals("時刻表の文字を大きくしてほしい", posts.get(0).getAsJsonObject("json").get("comment").getAsString());
        screenshot("opinion-other");
    }

    @Test
    public void busCompanyRequestIsPosted() throws Exception {
        // Opened straight on the bus request type, without choosing it from the agenda.
        openMap().getOptionActionHandler().showOpinion(OpinionDialogFragment.OpinionType.BUS_REQUEST, null);
        idle();
        ((EditText) activity.findViewById(R.id.bus_company_name)).setText("みどり交通");
        activity.findViewById(R.id.toolbar_action).performClick();
        List<JsonObject> posts = waitForPost("opinion/bus-company-request");
        assertEquals("みどり交通", posts.get(0).getAsJsonObject("json").get("busCompanyName").getAsString());
        screenshot("bus-company-request");
    }

    /** A tap on the background of a form opened for one type closes the keyboard and leaves the form open. */
    @Test
    public void backgroundTapOnATypedFormKeepsItOpen() throws Exception {
        openMap().getOptionActionHandler().showOpinion(OpinionDialogFragment.OpinionType.BUS_REQUEST, null);
        idle();
        // The click lands on the form's container, its background, not on a field.
        shown(OpinionDialogFragment.class).getView().findViewById(R.id.container).performClick();
        idle();
        // The company name field is still found, so the form stayed open.
        assertNotNull(activity.findViewById(R.id.bus_company_name));
    }

    /** A picture in the app's files, as the system's picker hands it back. */
    private Uri pickedPicture() throws Exception {
        File file = new File(activity.getCacheDir(), "bus.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A 40×30 picture in one colour, written as PNG under the name bus.png that the
            // timetable test expects in the upload.
            Bitmap picture = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
            picture.eraseColor(0xff3f51b5);
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    /** The user taps the gallery button, allows reading photos and picks one. */
    private void attachPicture() throws Exception {
        // Both are granted because older Android versions check READ_EXTERNAL_STORAGE for images
        // and newer ones check READ_MEDIA_IMAGES.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.READ_MEDIA_IMAGES);
        activity.findViewById(R.id.gallery_button).performClick();
        // The gallery button must have started the document picker for a result; that intent is
        // answered below.
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.getAction());
        // The picture's Uri comes back as the result's data, the way the system picker delivers a
        // choice.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(pickedPicture()));
        idle();
        // The image frame turning visible shows the picture was attached.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.image_frame).getVisibility());
    }

    @Test
    public void timetableErrorIsPostedWithItsPhoto() throws Exception {
        openMap().getOptionActionHandler().showOpinion();
        idle();
        ((Spinner) activity.findViewById(R.id.opinion_agenda_spinner)).setSelection(2);
        idle();
        ((EditText) activity.findViewById(R.id.busstop_name)).setText("図書館前");
        ((EditText) activity.findViewById(R.id.comment)).setText("平日8時台の便が抜けています");
        attachPicture();
        screenshot("timetable-error");
        activity.findViewById(R.id.toolbar_action).performClick();
        JsonObject post = waitForPost("opinion/timetable").get(0);
        // With a picture attached the form arrives as fields and files, not as a json body.
        assertEquals("図書館前", post.getAsJsonObject("fields").get("nodeName").getAsString());
        assertEquals("平日8時台の便が抜けています", post.getAsJsonObject("fields").get("comment").getAsString());
        assertEquals("bus.png", post.getAsJsonArray("files").get(0).getAsJsonObject().get("filename").getAsString());
    }

    @Test
    public void platformReportIsPostedForTheChosenRoute() throws Exception {
        openMap();
        List<RailRoadData> routes = routesOf("00004");
        activity.getOptionActionHandler().showPlatformIndicate(new BusStopData("00004", "図書館前", null), routes);
        idle();
        assertEquals("図書館前", ((TextView) activity.findViewById(R.id.bus_stop_name)).getText().toString());
        Spinner route = activity.findViewById(R.id.rail_road_selector);
        // The second route is chosen, and the expected id is read back from the spinner so it
        // follows the adapter's order.
        route.setSelection(1);
        RailRoadData chosen = (RailRoadData) route.getSelectedItem();
        ((EditText) activity.findViewById(R.id.comment)).setText("乗り場は道路の反対側です");
        screenshot("platform");
        activity.findViewById(R.id.toolbar_action).performClick();
        JsonObject fields = waitForPost("opinion/platform").get(0).getAsJsonObject("fields");
        assertEquals("00004", fields.get("nodeId").getAsString());
        assertEquals(chosen.getId(), fields.get("linkId").getAsString());
        assertEquals("乗り場は道路の反対側です", fields.get("comment").getAsString());
    }

    @Test
    public void busPhotoReportIsPostedWithThePhoto() throws Exception {
        openMap();
        List<RailRoadData> routes = routesOf("00004");
        activity.getOptionActionHandler().showBusPhotoIndicate(
                new BusPhotosInfo("101", "みどり交通", new ArrayList<>()), new BusStopData("00004", "図書館前", null), routes);
        idle();
        assertEquals("みどり交通", ((TextView) activity.findViewById(R.id.bus_company_name)).getText().toString());
        ((EditText) activity.findViewById(R.id.comment)).setText("車体の色が違います");
        attachPicture();
        screenshot("bus-photo");
        activity.findViewById(R.id.toolbar_action).performClick();
        JsonObject post = waitForPost("opinion/company-photo").get(0);
        assertEquals("みどり交通", post.getAsJsonObject("fields").get("companyName").getAsString());
        assertEquals("車体の色が違います", post.getAsJsonObject("fields").get("comment").getAsString());
        // The attached picture is the only file sent.
        assertEquals(1, post.getAsJsonArray("files").size());
    }

    @Test
    public void routeMapReportIsPostedWithTheMapSnapshot() throws Exception {
        openMap();
        List<RailRoadData> routes = routesOf("00004");
        activity.getOptionActionHandler().showRailMapIndicate(new BusStopData("00004", "図書館前", null), routes);
        idle();
        // Turned before the report is written, the dialog still sends it and closes.
        recreate();
        // The dialog is looked up again because recreation replaces the earlier instance; its
        // binding is then read back from its view.
        RailMapIndicateDialogFragment dialog = shown(RailMapIndicateDialogFragment.class);
        RailMapIndicateBinding binding = DataBindingUtil.getBinding(dialog.getView());
        binding.spinner.setSelection(1);
        binding.commentEdit.setText("終点付近の経路が違います");
        idle();
        screenshot("route-map");
        activity.findViewById(R.id.toolbar_action).performClick();
        JsonObject post = waitForPost("opinion/railmap").get(0);
        assertEquals("00004", post.getAsJsonObject("fields").get("nodeId").getAsString());
        // The expected id is taken from index 1 of the routes passed in, matching spinner position
        // 1.
        assertEquals(routes.get(1).getId(), post.getAsJsonObject("fields").get("linkId").getAsString());
        assertEquals("終点付近の経路が違います", post.getAsJsonObject("fields").get("comment").getAsString());
        // The report carries a snapshot of the map under this name, though the user picked no
        // picture.
        assertEquals("map_capture.png", post.getAsJsonArray("files").get(0).getAsJsonObject().get("filename").getAsString());
        waitFor(() -> shown(RailMapIndicateDialogFragment.class) == null);
        // A success toast must appear, and the dialog must be gone.
        assertEquals(activity.getString(R.string.post_success), ShadowToast.getTextOfLatestToast());
        assertNull(shown(RailMapIndicateDialogFragment.class));
    }
}
