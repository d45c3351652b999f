/*
 * Drives a whole launch under Robolectric. The Host runner picks the application class, and
 * startServer puts the replacement server on port 8090 once for the class. The start test then
 * resolves the launcher intent, installs providers through StartHost and lets StartHost.follow
 * walk the activities the app opens by itself. Each visited activity is printed with its fragment
 * tree and drawn to a PNG named after its index and class.
 */
package com.sysazo;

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
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.pluginapi.config.GlobalConfigProvider;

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
    /**
     * Passed to StartHost.follow as the limit; the index printed with %02d stays two digits up to
     * 99, so 20 keeps the screenshot files sorted in order.
     */
    private static final int MAX_SCREENS = 20;

    /** Robolectric with the manifest's application, or a plain one while that class waits in pending/. */
    public static class Host extends RobolectricTestRunner {
        public Host(Class<?> testClass) throws InitializationError {
            // Binding GlobalConfigProvider to globalConfig makes the choice of application hold
            // for every test this runner runs, with no @Config on the class.
            super(testClass, defaultInjector().bind(GlobalConfigProvider.class, Host::globalConfig).build());
        }

        private static Config globalConfig() {
            // An empty Config keeps the manifest's application; when exists cannot load that
            // class, the Config names android.app.Application instead, so the runtime still
            // starts.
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
            // A BindException leaves backend null, which stopServer checks before calling stop.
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
        // The component's class name is the activity that follow starts first, and the only one
        // checked before following.
        String launcher = intent.getComponent().getClassName();
        if (!exists(launcher)) {
            System.out.println("The launcher activity " + launcher + " is not in the build yet (it waits in pending/).");
            return;
        }
        // Providers go in before the first activity is followed.
        StartHost.installProviders(app);
        File screens = new File("target/screens");
        screens.mkdirs();
        // The callback gets each visited activity with its index, e.g. i = 3 for MapActivity gives
        // 03-MapActivity.png.
        StartHost.follow(app, intent, MAX_SCREENS, (i, activity) -> {
            System.out.println("Screen " + i + ": " + activity.getClass().getName());
            if (activity instanceof FragmentActivity) {
                printFragments(((FragmentActivity) activity).getSupportFragmentManager().getFragments(), "  ");
            }
            screenshot(activity, new File(screens, String.format("%02d-%s.png", i, activity.getClass().getSimpleName())));
        });
    }

    private static void printFragments(List<Fragment> fragments, String indent) {
        for (Fragment fragment : fragments) {
            System.out.println(indent + "fragment " + fragment.getClass().getName());
            // Only an added fragment is descended into; other fragments are printed without their
            // children.
            if (fragment.isAdded()) {
                printFragments(fragment.getChildFragmentManager().getFragments(), indent + "  ");
            }
        }
    }

    private static void screenshot(Activity activity, File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        // Before layout the decor view can measure 0, and a 0-sized bitmap cannot be created, so
        // 1080×1920 is used instead.
        int width = root.getWidth() > 0 ? root.getWidth() : 1080;
        int height = root.getHeight() > 0 ? root.getHeight() : 1920;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // With GraphicsMode NATIVE on the class, draw renders real pixels into the bitmap.
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("  screenshot " + file);
    }

    private static boolean exists(String className) {
        try {
            // Passing false loads the class without running its static initializers, so probing
            // for it does not start app code.
            Class.forName(className, false, AppStart.class.getClassLoader());
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }
}
