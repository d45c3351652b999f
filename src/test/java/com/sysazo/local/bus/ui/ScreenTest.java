package com.sysazo.local.bus.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentProvider;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sysazo.local.bus.au.gl.R;
import com.sysazo.local.bus.ui.activity.MapActivity;
import com.sysazo.local.bus.ui.drawer.item.DrawerItem;
import com.sysazo.local.bus.ui.fragment.timetable.TimetableFragment;
import com.sysazo.net.NetworkConfig;
import com.sysazo.net.entity.railroad.PlatformListData;
import com.sysazo.net.entity.railroad.RailRoadData;
import com.sysazo.net.loader.PlatformListLoader;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URI;
import java.time.Clock;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;

import server.Main;
import server.ReplacementServer;

/**
 * Screens 3 tests: the replacement server on a free port (server_base_url points at it), the manifest's content
 * providers created as Android does at process start, MapActivity as the start command leaves it, and a screenshot
 * of each job's result in target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class ScreenTest {

    protected ReplacementServer server;
    protected MapActivity activity;
    /** Drives activity through its lifecycle (the user leaving the app and coming back). */
    protected ActivityController<MapActivity> controller;
    /** The default time zone before setLocalHour moved it. */
    private TimeZone zone;

    @Before
    public void startServer() throws Exception {
        server = Main.start(0);
        Application app = RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString(NetworkConfig.PREF_KEY_SERVER_BASE_URL, server.baseUrl()).commit();
        for (ProviderInfo provider : app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers) {
            @SuppressWarnings("unchecked")
            Class<ContentProvider> type = (Class<ContentProvider>) Class.forName(provider.name);
            Robolectric.buildContentProvider(type).create(provider);
        }
    }

    @After
    public void stopServer() {
        server.stop();
        if (zone != null) {
            TimeZone.setDefault(zone);
        }
    }

    /** The server's clock stands still at time (local time). */
    protected void setServerTime(LocalDateTime time) {
        server.setClock(Clock.fixed(time.atZone(ZoneId.systemDefault()).toInstant(), ZoneId.systemDefault()));
    }

    /** Whenever the test runs, the app and the server agree that it is about hour o'clock (the default zone moves). */
    protected void setLocalHour(int hour) {
        zone = TimeZone.getDefault();
        ZoneOffset offset = ZoneOffset.ofHours(hour - ZonedDateTime.now(ZoneOffset.UTC).getHour());
        TimeZone.setDefault(TimeZone.getTimeZone(offset));
        server.setClock(Clock.system(offset));
    }

    /** MapActivity with its top page, once its first requests are answered. */
    protected MapActivity openMap() throws Exception {
        controller = Robolectric.buildActivity(MapActivity.class).setup();
        activity = controller.get();
        idle();
        return activity;
    }

    /** The test's own call: the server's account answers and the app's stored status say premium. */
    protected void makePremium() {
        server.setPremium(true);
        RuntimeEnvironment.getApplication().getSharedPreferences("app_info", 0).edit()
                .putBoolean("pref_key_premium", true).commit();
    }

    /** The user lets the app use the device's location, with GPS on. */
    protected static void allowLocation() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager locations = app.getSystemService(LocationManager.class);
        shadowOf(locations).setLocationEnabled(true);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    /** The device's GPS gets a fix at latitude, longitude now. */
    protected static void locate(double latitude, double longitude) {
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(latitude);
        here.setLongitude(longitude);
        here.setTime(System.currentTimeMillis());
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager.class)).simulateLocation(here);
    }

    /** The item views of a list, laid out at phone width. */
    protected static List<View> rows(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, Math.max(list.getMeasuredHeight(), 1));
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }

    /** The row the list's adapter makes for a position. */
    @SuppressWarnings("unchecked")
    protected static View row(RecyclerView list, int position) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    /** The filled list of the shown page of a timetable screen (TimetableFragment children of parent). */
    protected static RecyclerView timetableList(Fragment parent) {
        if (parent == null) {
            return null;
        }
        for (Fragment page : parent.getChildFragmentManager().getFragments()) {
            if (page instanceof TimetableFragment && page.isResumed() && page.getView() != null) {
                RecyclerView list = page.getView().findViewById(R.id.timetable);
                if (list.getAdapter() != null && list.getAdapter().getItemCount() > 0) {
                    return list;
                }
            }
        }
        return null;
    }

    /** The first view of the given type in view and its children. */
    public static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The user opens the drawer and taps its row for menuId. */
    protected void tapDrawer(int menuId) throws InterruptedException {
        RecyclerView drawer = activity.findViewById(R.id.drawer);
        drawer.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        drawer.layout(0, 0, 800, 6000);
        for (int i = 0; i < drawer.getChildCount(); i++) {
            DrawerItem item = (DrawerItem) drawer.getChildViewHolder(drawer.getChildAt(i));
            if (item.getDrawerItemId() == menuId) {
                item.itemView.findViewById(R.id.drawer_list_item_click_area).performClick();
                idle();
                return;
            }
        }
        throw new AssertionError("no drawer row " + menuId);
    }

    /** The user taps the shown text: the nearest clickable view holding it gets the click. */
    protected void tapText(String text) {
        tapText(activity.getWindow().getDecorView(), text);
    }

    /** As tapText(text), in another window (a dialog's). */
    protected static void tapText(View root, String text) {
        View view = findText(root, text);
        if (view == null) {
            throw new AssertionError("no text " + text + " in " + texts(root));
        }
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /** The visible text view showing text in view and its children. */
    public static View findText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The texts shown in a view and its children, joined by "|". */
    protected static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('|');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** Fails unless url is an address (no spaces or the like) that the replacement server answers with a page, as a web view asks for it. */
    public static void assertPage(String url) throws IOException {
        HttpURLConnection page = (HttpURLConnection) URI.create(url).toURL().openConnection();
        page.setRequestProperty("Accept", "text/html");
        assertEquals(url, 200, page.getResponseCode());
        assertTrue(url, page.getContentType().startsWith("text/html"));
    }

    /** A stop's routes as the stop's page holds them (GET platform/list), for pages that a stop's page opens. */
    protected List<RailRoadData> routesOf(String nodeId) throws InterruptedException {
        final List<RailRoadData> routes = new ArrayList<>();
        PlatformListLoader loader = new PlatformListLoader(activity, NetworkConfig.getBaseUrl(activity));
        loader.setListener(new PlatformListLoader.PlatformListListener() {
            @Override
            public void onError() {
            }

            @Override
            public void onSuccess(PlatformListData data) {
                routes.addAll(data.getRailRoadList());
            }
        });
        loader.fetchPlatforms(nodeId);
        waitFor(() -> !routes.isEmpty());
        return routes;
    }

    /** Route 1001 towards 港町 at 図書館前, as the stop's page holds it. */
    protected RailRoadData route() throws InterruptedException {
        for (RailRoadData rail : routesOf("00004")) {
            if ("1001".equals(rail.getId()) && "up".equals(rail.getDirectionKeyString())) {
                return rail;
            }
        }
        return null;
    }

    /** Runs the main looper until done holds (the app's requests go to the server on other threads): up to 5 s. */
    protected static void waitFor(BooleanSupplier done) throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for a picture that Picasso loads into the view: it batches its results on a timer of the app's clock, which moves as the main looper is let run for a time. */
    protected static void waitForPicture(android.widget.ImageView view) throws InterruptedException {
        for (int i = 0; i < 20 && view.getDrawable() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(250));
        }
    }

    /** The screen is turned: the activity is made anew and keeps its view models. */
    protected void recreate() throws Exception {
        controller.recreate();
        activity = controller.get();
        idle();
    }

    protected static void idle() throws InterruptedException {
        for (int i = 0; i < 6; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    /** The shown fragment of the given type, searched through the child fragment managers. */
    protected <T extends Fragment> T shown(Class<T> type) {
        return find(activity.getSupportFragmentManager(), type);
    }

    private static <T extends Fragment> T find(FragmentManager manager, Class<T> type) {
        for (Fragment fragment : manager.getFragments()) {
            if (type.isInstance(fragment) && fragment.isAdded()) {
                return type.cast(fragment);
            }
            if (fragment.isAdded()) {
                T child = find(fragment.getChildFragmentManager(), type);
                if (child != null) {
                    return child;
                }
            }
        }
        return null;
    }

    /** Lays the window out at phone size and saves it as target/screens/name.png. */
    protected void screenshot(String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
