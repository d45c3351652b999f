package com.sysazo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.model.InitializationError;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.pluginapi.config.GlobalConfigProvider;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/**
 * The app's start (README: mvn -Pstart test): does the host's part under Robolectric. Android makes the
 * application the manifest names, then starts the launcher activity; this follows each activity that
 * the app starts by itself, prints it and its fragments, and saves a screenshot to target/screens/.
 */
@RunWith(AppStart.Host.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    private static final String APPLICATION = "com.sysazo.core.BusApplication";
    private static final int MAX_SCREENS = 20;

    /** Robolectric with the manifest's application, or a plain one while that class waits in pending/. */
    public static class Host extends RobolectricTestRunner {
        public Host(Class<?> testClass) throws InitializationError {
            super(testClass, defaultInjector().bind(GlobalConfigProvider.class, Host::globalConfig).build());
        }

        private static Config globalConfig() {
            if (exists(APPLICATION)) {
                return new Config.Builder().build();
            }
            System.out.println("The application " + APPLICATION + " is not in the build yet: a plain Application stands in.");
            return new Config.Builder().setApplication(Application.class).build();
        }
    }

    private static server.ReplacementServer backend;

    /** The replacement server (stubs/server) on localhost:8090, where server_base_url points, before the app starts. */
    @BeforeClass
    public static void startServer() throws Exception {
        try {
            backend = server.Main.start(8090);
            System.out.println("Replacement server: " + backend.baseUrl());
        } catch (java.net.BindException e) {
            System.out.println("Port 8090 is taken: the app uses the server that listens there.");
        }
    }

    @AfterClass
    public static void stopServer() {
        if (backend != null) {
            backend.stop();
        }
    }

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        String launcher = intent.getComponent().getClassName();
        if (!exists(launcher)) {
            System.out.println("The launcher activity " + launcher + " is not in the build yet (it waits in pending/).");
            return;
        }
        installProviders(app);
        File screens = new File("target/screens");
        screens.mkdirs();
        for (int i = 1; intent != null && i <= MAX_SCREENS; i++) {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
            Activity activity = controller.get();
            intent = nextStarted(app);
            System.out.println("Screen " + i + ": " + type.getName());
            if (activity instanceof FragmentActivity) {
                printFragments(((FragmentActivity) activity).getSupportFragmentManager().getFragments(), "  ");
            }
            screenshot(activity, new File(screens, String.format("%02d-%s.png", i, type.getSimpleName())));
            if (intent == null && userTaps(activity)) {
                allowRequestedPermissions(app, controller);
                intent = nextStarted(app);
            }
            if (intent != null && intent.getComponent() == null && type.getSimpleName().equals("SmartpassBrowserAuthActivity")) {
                intent = signInInBrowser(app, intent, type);
            }
            while (intent != null && intent.getComponent() == null) {
                System.out.println("  asks the system for " + intent);
                intent = shadowOf(app).getNextStartedActivity();
            }
        }
    }

    /** Android creates the content providers the manifest declares when the process starts (Robolectric leaves that to the host). */
    @SuppressWarnings("unchecked")
    private static void installProviders(Application app) throws Exception {
        android.content.pm.PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), android.content.pm.PackageManager.GET_PROVIDERS);
        for (android.content.pm.ProviderInfo provider : info.providers) {
            Robolectric.buildContentProvider((Class<android.content.ContentProvider>) Class.forName(provider.name)).create(provider);
        }
    }

    /** The user allows what the system dialog asks for; the dialog pauses the screen and gives it back. */
    private static void allowRequestedPermissions(Application app, ActivityController<? extends Activity> controller) {
        ShadowActivity.PermissionsRequest request = shadowOf(controller.get()).getLastRequestedPermission();
        if (request == null) {
            return;
        }
        System.out.println("  user allows " + String.join(", ", request.requestedPermissions));
        shadowOf(app).grantPermissions(request.requestedPermissions);
        controller.pause();
        controller.get().onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[request.requestedPermissions.length]);
        controller.resume();
    }

    /** The next activity the app starts, once its background work (requests on the replacement server) is done: up to 5 s. */
    private static Intent nextStarted(Application app) throws InterruptedException {
        for (int wait = 0; wait < 100; wait++) {
            ShadowLooper.idleMainLooper();
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(50);
        }
        return null;
    }

    /** The host's browser: the user signs in on the page the app opened, and the site sends the user back on the app's return link. */
    private static Intent signInInBrowser(Application app, Intent browser, Class<?> authActivity) throws Exception {
        System.out.println("  browser opens " + browser.getData() + "; the user signs in and returns to the app");
        java.lang.reflect.Field scheme = authActivity.getDeclaredField("INTENT_SCHEME");
        scheme.setAccessible(true);
        return new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(scheme.get(null) + "://bus/success")).setClass(app, authActivity);
    }

    /** The user's part where a first-run screen waits for a tap: the button that a user presses to go on. */
    private static boolean userTaps(Activity activity) {
        String button;
        switch (activity.getClass().getSimpleName()) {
            case "AgreementForTermsActivity": button = "smartpass_agreement_agree"; break;
            case "LocationPermissionActivity": button = "next"; break;
            default: return false;
        }
        View view = activity.findViewById(activity.getResources().getIdentifier(button, "id", activity.getPackageName()));
        System.out.println("  user taps " + button);
        return view != null && view.performClick();
    }

    private static void printFragments(List<Fragment> fragments, String indent) {
        for (Fragment fragment : fragments) {
            System.out.println(indent + "fragment " + fragment.getClass().getName());
            if (fragment.isAdded()) {
                printFragments(fragment.getChildFragmentManager().getFragments(), indent + "  ");
            }
        }
    }

    private static void screenshot(Activity activity, File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        int width = root.getWidth() > 0 ? root.getWidth() : 1080;
        int height = root.getHeight() > 0 ? root.getHeight() : 1920;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("  screenshot " + file);
    }

    private static boolean exists(String className) {
        try {
            Class.forName(className, false, AppStart.class.getClassLoader());
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }
}
