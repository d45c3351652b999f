package com.sysazo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;

import com.google.firebase.FirebaseApp;
import com.sysazo.local.bus.ui.activity.AppLaunchTaskActivity;
import com.sysazo.util.RemoteConfigManager;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * The host's part of a start under Robolectric, shared by AppStart and the start tests: it starts each activity
 * the app asks for, lets its background work finish, and where a first-run screen waits for the user it does what
 * a user does there (tap the button that goes on, allow the system dialog, sign in on the browser page).
 */
public final class StartHost {

    /** Called for each screen once its background work is done. */
    public interface Screen {
        void shown(int number, Activity activity) throws Exception;
    }

    /** What the app asked of the system (browser, permission dialog...) during the last follow. */
    public static final List<Intent> ASKED = new ArrayList<>();

    private StartHost() {
    }

    /** Follows the activities the app starts from intent, at most max of them; returns them in order. */
    public static List<Activity> follow(Application app, Intent intent, int max, Screen screen) throws Exception {
        List<Activity> shown = new ArrayList<>();
        ASKED.clear();
        for (int i = 1; intent != null && i <= max; i++) {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup().windowFocusChanged(true);
            Activity activity = controller.get();
            shown.add(activity);
            // A first-run screen that waits for the user's tap gets 1 s for its requests, the others up to 5 s.
            intent = nextStarted(app, buttonToGoOn(activity) == null ? 100 : 20);
            screen.shown(i, activity);
            if (intent == null && userTaps(activity)) {
                allowRequestedPermissions(app, controller);
                intent = nextStarted(app, 100);
            }
            if (intent != null && intent.getComponent() == null && type.getSimpleName().equals("SmartpassBrowserAuthActivity")) {
                intent = signInInBrowser(app, intent, type);
            }
            while (intent != null && intent.getComponent() == null) {
                System.out.println("  asks the system for " + intent);
                ASKED.add(intent);
                intent = shadowOf(app).getNextStartedActivity();
            }
        }
        return shown;
    }

    /**
     * A new process of the app, as Android gives each start from nothing: Robolectric keeps static state from test to
     * test, so the launch task and the Remote Config fetch that the app runs once a process are due again, and Firebase
     * (with the Remote Config values it activated) starts on this test's application.
     */
    public static void newProcess(Application app) throws Exception {
        Field launched = AppLaunchTaskActivity.class.getDeclaredField("isCompletedTask");
        Field fetched = RemoteConfigManager.class.getDeclaredField("isFetched");
        for (Field done : new Field[]{launched, fetched}) {
            done.setAccessible(true);
            done.set(null, false);
        }
        FirebaseApp.clearInstancesForTest();
        FirebaseApp.initializeApp(app);
    }

    /** Android creates the content providers the manifest declares when the process starts (Robolectric leaves that to the host). */
    @SuppressWarnings("unchecked")
    public static void installProviders(Application app) throws Exception {
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS);
        for (ProviderInfo provider : info.providers) {
            Robolectric.buildContentProvider((Class<ContentProvider>) Class.forName(provider.name)).create(provider);
        }
    }

    /** The next activity the app starts, once its background work (requests on the replacement server) is done: up to polls x 50 ms. */
    public static Intent nextStarted(Application app, int polls) throws InterruptedException {
        for (int wait = 0; wait < polls; wait++) {
            ShadowLooper.idleMainLooper();
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(50);
        }
        return null;
    }

    /** The user's part where a first-run screen waits for a tap: the button that a user presses to go on. */
    static boolean userTaps(Activity activity) {
        String button = buttonToGoOn(activity);
        if (button == null) {
            return false;
        }
        View view = activity.findViewById(activity.getResources().getIdentifier(button, "id", activity.getPackageName()));
        System.out.println("  user taps " + button);
        return view != null && view.performClick();
    }

    private static String buttonToGoOn(Activity activity) {
        switch (activity.getClass().getSimpleName()) {
            case "AgreementForTermsActivity": return "smartpass_agreement_agree";
            case "LocationPermissionActivity": return "next";
            default: return null;
        }
    }

    /** The user allows what the system dialog asks for; the dialog pauses the screen and gives it back. */
    static void allowRequestedPermissions(Application app, ActivityController<? extends Activity> controller) {
        ShadowActivity.PermissionsRequest request = shadowOf(controller.get()).getLastRequestedPermission();
        if (request == null) {
            return;
        }
        System.out.println("  user allows " + String.join(", ", request.requestedPermissions));
        shadowOf(app).clearNextStartedActivities();
        shadowOf(app).grantPermissions(request.requestedPermissions);
        controller.pause();
        controller.get().onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[request.requestedPermissions.length]);
        controller.resume();
    }

    /** The host's browser: the user signs in on the page the app opened, and the site sends the user back on the app's return link. */
    static Intent signInInBrowser(Application app, Intent browser, Class<?> authActivity) throws Exception {
        System.out.println("  browser opens " + browser.getData() + "; the user signs in and returns to the app");
        Field scheme = authActivity.getDeclaredField("INTENT_SCHEME");
        scheme.setAccessible(true);
        return resolve(app, new Intent(Intent.ACTION_VIEW, Uri.parse(scheme.get(null) + "://bus/success")));
    }

    /** A link as Android delivers it from a browser: to the activity whose manifest filter the package manager finds for it. */
    public static Intent resolve(Application app, Intent link) {
        link.addCategory(Intent.CATEGORY_BROWSABLE);
        ResolveInfo to = app.getPackageManager().resolveActivity(link, PackageManager.MATCH_DEFAULT_ONLY);
        if (to == null) {
            throw new AssertionError("no activity takes " + link);
        }
        return link.setClassName(to.activityInfo.packageName, to.activityInfo.name);
    }
}
