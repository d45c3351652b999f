/*
 * Base for the widget tests, run under Robolectric with BackgroundHost as a shadow. Before each
 * test it moves the default time zone so that local time is about noon, starts the replacement
 * server on a clock with the same offset, and points the app at it. After each test it stops the
 * server and restores the zone. Tests then call registerTimetable, placeWidget and the set-widget
 * job. They read views through text and wait on the main looper with waitFor. placeAndFetchTheDay
 * and tick step the countdown service one tick at a time, and each tick is followed by the jobs it
 * queued.
 */
package com.sysazo.appwidget.bus.mytimetable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import com.sysazo.appwidget.bus.mytimetable.timetable.WidgetTimetableSearchReceiver;
import com.sysazo.appwidget.bus.timetable.ui.widget.TimetableWidget_4_1;
import com.sysazo.background.BackgroundHost;
import com.sysazo.contents.internaldata.busstop.BusStopData;
import com.sysazo.contents.internaldata.mytimetable.MyTimetableData;
import com.sysazo.contents.internaldata.mytimetable.WidgetMyTimetableData;
import com.sysazo.database.realm.timetable.RMMyTimetableHandler;
import com.sysazo.database.realm.widget.RMWidgetMyTimetableHandler;
import com.sysazo.infra.AuthDateRepository;
import com.sysazo.infra.SmartpassBrowserAuthRepository;
import com.sysazo.local.bus.au.gl.R;
import com.sysazo.net.NetworkConfig;
import com.sysazo.net.entity.railroad.RailRoadData;
import com.sysazo.net.entity.timetable.DiagramData;
import com.sysazo.usecase.BrowserAuthUseCase;
import com.sysazo.util.TimetableUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.time.Clock;
import java.time.ZoneOffset;
import java.util.Collections;
import java.util.List;
import java.util.TimeZone;

import server.Main;
import server.ReplacementServer;

/**
 * What the widget tests share: the replacement server on a clock set to about noon (when every day
 * type has buses), the app pointed at it, authentication done, a My Timetable entry registered as
 * the app does, and widgets placed on the home screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = BackgroundHost.class)
public abstract class WidgetTestSupport {

    protected ReplacementServer server;
    protected TimeZone zone;
    protected Application app;
    /**
     * The countdown service; it is set only by placeAndFetchTheDay and stays null in tests that do
     * not call it.
     */
    protected Service countdown;

    @Before
    public void start() throws Exception {
        zone = TimeZone.getDefault();
        // The offset is chosen so that UTC plus the offset lands in the noon hour. For example,
        // 03:40 UTC gives +9 and a local time of 12:40, and 20:10 UTC gives -8 and 12:10. The
        // minutes carry through unchanged, so local time falls between 12:00 and 12:59.
        int utcHour = java.time.ZonedDateTime.now(ZoneOffset.UTC).getHour();
        ZoneOffset noon = ZoneOffset.ofHours(12 - utcHour);
        TimeZone.setDefault(TimeZone.getTimeZone(noon));
        server = Main.start(0);
        server.setClock(Clock.system(noon));
        app = RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString(NetworkConfig.PREF_KEY_SERVER_BASE_URL, server.baseUrl()).commit();
        // Authentication is marked done up front, so widgets draw without the sign-in prompt
        // unless a test clears the date itself.
        new BrowserAuthUseCase(new AuthDateRepository(app), SmartpassBrowserAuthRepository.Companion.create(app)).markAuthChecked();
    }

    @After
    public void stop() {
        server.stop();
        // The saved default zone is restored, so the shifted zone does not leak into later tests
        // in the same JVM.
        TimeZone.setDefault(zone);
    }

    protected static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        // This checks at most 100 times, 50 ms apart, so about 5 s in all. It runs the main looper
        // before each sleep, and it does not fail when time runs out: the caller's assertions
        // report that case instead.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // One more idle runs whatever was posted after the last check.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected MyTimetableData registerTimetable() throws InterruptedException {
        RailRoadData link = new RailRoadData("1001", "中央線", "中01", null, "up", "港町方面", true, null, null);
        RMMyTimetableHandler.addAsync(new BusStopData("00004", "図書館前", null), Collections.singletonList(link));
        RMMyTimetableHandler store = new RMMyTimetableHandler();
        // addAsync returns before the row is written, so the method polls a separate handler until
        // the entry shows up.
        waitFor(() -> !store.getAllAsNotRealm().isEmpty());
        List<MyTimetableData> all = store.getAllAsNotRealm();
        store.close();
        // This returns the first stored entry, which is the one just added when the store held
        // nothing before.
        return all.get(0);
    }

    protected int placeWidget(Class<?> provider, int layout) {
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        AppWidgetProviderInfo info = new AppWidgetProviderInfo();
        info.provider = new ComponentName(app, provider);
        info.initialLayout = layout;
        widgets.addInstalledProvider(info);
        // Each call binds the same id. A test that needs a second, unbound widget uses id + 1, as
        // the migration test does.
        int id = 17;
        widgets.bindAppWidgetId(id, info.provider);
        return id;
    }

    protected String text(int widgetId, int viewId) {
        View view = shadowOf(AppWidgetManager.getInstance(app)).getViewFor(widgetId);
        // This throws if the widget has not been drawn yet or if the view is not a TextView.
        return ((TextView) view.findViewById(viewId)).getText().toString();
    }

    protected void update(Class<?> provider, int widgetId) {
        app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
                .setComponent(new ComponentName(app, provider))
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[]{widgetId}));
        BackgroundHost.idle();
        BackgroundHost.runJobs();
    }

    /** Places a 4x1 widget for a registered stop as its setup screen does; the countdown's first tick fetches the day. */
    protected int placeAndFetchTheDay() throws Exception {
        int widgetId = placeWidget(TimetableWidget_4_1.class, R.layout.wgt_tmt_widget_4_1_light);
        MyTimetableWidgetJobService.Companion.sendSetWidget(app, widgetId, WidgetMyTimetableData.WidgetLayoutColor.Light, registerTimetable());
        BackgroundHost.runJobs();
        // The first service started is taken as the countdown, because the set-widget job above is
        // what starts it. The first tick is what asks the server for the day's diagram.
        countdown = BackgroundHost.startServices().get(0);
        tick();
        waitFor(() -> RMWidgetMyTimetableHandler.get(widgetId).getDiagram() != null);
        return widgetId;
    }

    /**
     * Runs the countdown's next tick alone: it times its ticks by the wall clock, so a whole second of the
     * looper's clock could run several, each asking for the day again (a late answer then drops the next day).
     */
    protected void tick() {
        // Only one main-looper task is run, so exactly one tick happens, and runJobs then runs the
        // jobs that tick queued.
        shadowOf(Looper.getMainLooper()).runToNextTask();
        BackgroundHost.runJobs();
    }

}
