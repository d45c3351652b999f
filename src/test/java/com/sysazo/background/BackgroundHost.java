package com.sysazo.background;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Service;
import android.app.job.JobInfo;
import android.app.job.JobWorkItem;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import androidx.core.app.JobIntentService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowJobScheduler;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Plays the host's part for the background jobs: JobScheduler keeps the work that JobIntentService
 * enqueues (Robolectric's own shadow drops the work items) and {@link #runJobs()} hands each item to
 * a freshly created service, as the system's job runner would; {@link #fireAlarms(Class)} delivers
 * the alarms set for a receiver.
 */
@Implements(className = "android.app.JobSchedulerImpl", isInAndroidSdk = false)
public class BackgroundHost extends ShadowJobScheduler.ShadowJobSchedulerImpl {

    private static final List<JobInfo> JOBS = new ArrayList<>();
    private static final List<JobWorkItem> WORK = new ArrayList<>();

    @Implementation
    @Override
    public int enqueue(JobInfo job, JobWorkItem work) {
        JOBS.add(job);
        WORK.add(work);
        return super.enqueue(job, work);
    }

    @Resetter
    public static void reset() {
        JOBS.clear();
        WORK.clear();
    }

    /** Runs the queued work, and the work that it queues in turn; returns the services that ran. */
    public static List<String> runJobs() {
        List<String> ran = new ArrayList<>();
        while (!WORK.isEmpty()) {
            JobInfo job = JOBS.remove(0);
            Intent work = WORK.remove(0).getIntent();
            ran.add(job.getService().getClassName());
            runService(job.getService().getClassName(), work);
            idle();
        }
        return ran;
    }

    @SuppressWarnings("unchecked")
    private static void runService(String className, Intent work) {
        try {
            Class<? extends Service> cls = (Class<? extends Service>) Class.forName(className);
            ServiceController<? extends Service> controller = Robolectric.buildService(cls).create();
            Method onHandleWork = JobIntentService.class.getDeclaredMethod("onHandleWork", Intent.class);
            onHandleWork.setAccessible(true);
            onHandleWork.invoke(controller.get(), work);
            idle();
            controller.destroy();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e.getCause() != null ? e.getCause() : e);
        }
    }

    /** Creates and starts each service the app asked to start, as the system would; returns them. */
    public static List<Service> startServices() {
        List<Service> started = new ArrayList<>();
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            try {
                @SuppressWarnings("unchecked")
                Class<? extends Service> cls = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
                started.add(Robolectric.buildService(cls, intent).create().startCommand(0, 1).get());
            } catch (ClassNotFoundException e) {
                throw new AssertionError(e);
            }
        }
        idle();
        return started;
    }

    /** Delivers every alarm set for the receiver class, as if its time had come; returns how many. */
    public static int fireAlarms(Class<?> receiver) {
        Context context = RuntimeEnvironment.getApplication();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
        int fired = 0;
        for (ShadowAlarmManager.ScheduledAlarm alarm : new ArrayList<>(alarms.getScheduledAlarms())) {
            Intent intent = shadowOf(alarm.operation).getSavedIntent();
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(receiver.getName())) {
                alarms.fireAlarm(alarm);
                fired++;
            }
        }
        idle();
        return fired;
    }

    /** Takes a widget off the home screen, as the launcher does before it tells the provider. */
    public static void removeWidget(int widgetId) {
        Object widgets = shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication()));
        try {
            java.lang.reflect.Field infos = ShadowAppWidgetManager.class.getDeclaredField("widgetInfos");
            infos.setAccessible(true);
            ((java.util.Map<?, ?>) infos.get(widgets)).remove(widgetId);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
