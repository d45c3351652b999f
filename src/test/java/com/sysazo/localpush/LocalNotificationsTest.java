/*
 * Runs the application under Robolectric with BackgroundHost as a shadow, sends the boot broadcast
 * so receivers schedule their work, then fires the alarms BackgroundHost holds for one receiver
 * class and reads what was posted from the shadow NotificationManager by id. Each test first seeds
 * what its notification depends on: a My Timetable entry with a daily reminder, an old last-launch
 * time in preferences, or push enabled. The ids read are 11 for the resident shortcuts, 10 for the
 * dormant reminder, 2 for the onboarding push and the timetable entry's index plus 100 for the bus
 * location reminder.
 */
package com.sysazo.localpush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.sysazo.appsupport.PushSettings;
import com.sysazo.background.BackgroundHost;
import com.sysazo.consts.notification.buslocation.NotificationDateType;
import com.sysazo.contents.internaldata.busstop.BusStopData;
import com.sysazo.contents.internaldata.mytimetable.BusLocationNotificationData;
import com.sysazo.contents.internaldata.mytimetable.MyTimetableData;
import com.sysazo.database.realm.timetable.RMMyTimetableHandler;
import com.sysazo.local.bus.au.gl.R;
import com.sysazo.localpush.receiver.BusLocationNotificationReceiver;
import com.sysazo.localpush.receiver.CyclePushAlarmReceiver;
import com.sysazo.localpush.receiver.DormantUserPushReceiver;
import com.sysazo.localpush.receiver.ResidentNotificationReceiver;
import com.sysazo.net.entity.railroad.RailRoadData;
import com.sysazo.util.Emoji;
import com.sysazo.util.PrefsUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.Date;
import java.util.concurrent.TimeUnit;

/** Local notifications, each from the broadcast or alarm that Android delivers to its receiver. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = BackgroundHost.class)
public class LocalNotificationsTest {

    /**
     * JUnit makes a new instance for each test, so these fields are set up again every time.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    /**
     * The boot broadcast is what lets receivers schedule their alarms; BackgroundHost.idle runs
     * the queued work before the test continues.
     */
    private void boot() {
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        BackgroundHost.idle();
    }

    /**
     * Fails with the id in its message when nothing was posted under that id.
     */
    private Notification shown(int id) {
        Notification notification = shadowOf(notifications).getNotification(id);
        assertNotNull("notification " + id, notification);
        return notification;
    }

    /**
     * String.valueOf turns a missing title into the text null instead of throwing, so a mismatch
     * shows in the assertion.
     */
    private static String title(Notification notification) {
        return String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TITLE));
    }

    private static String text(Notification notification) {
        return String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TEXT));
    }

    @Test
    public void residentShortcutsAppearAfterBootAndAgainAtTheMonthlyAuthUpdate() {
        boot();
        Notification resident = shown(11);
        // Masking with FLAG_NO_CLEAR checks that flag alone, whatever other flags are set.
        assertEquals(Notification.FLAG_NO_CLEAR, resident.flags & Notification.FLAG_NO_CLEAR);
        // The notification's RemoteViews are inflated into a throwaway parent so the shortcut
        // label can be read.
        View shortcuts = resident.contentView.apply(app, new FrameLayout(app));
        assertEquals("Map", ((TextView) shortcuts.findViewById(R.id.resident_notification_map_text)).getText().toString());

        // With everything cancelled, firing the one pending resident alarm must post id 11 again;
        // 1 is the count fireAlarms reports.
        notifications.cancelAll();
        assertEquals(1, BackgroundHost.fireAlarms(ResidentNotificationReceiver.class));
        shown(11);
    }

    @Test
    public void busLocationReminderNamesTheStopAtItsDailyTime() {
        RailRoadData link = new RailRoadData("1001", "中央線", "中01", null, "up", "港町方面", true, null, null);
        // The store works through the main looper, so idling it commits the entry before it is
        // read back.
        RMMyTimetableHandler.addAsync(new BusStopData("00004", "図書館前", null), Collections.singletonList(link));
        shadowOf(Looper.getMainLooper()).idle();
        RMMyTimetableHandler store = new RMMyTimetableHandler();
        MyTimetableData timetable = store.getAllAsNotRealm().get(0);
        // As the reminder setting dialog stores it.
        store.updateBusLocationNotification(timetable.getId(), Collections.singletonList(
                new BusLocationNotificationData("0", new Date(), NotificationDateType.EVERYDAY)), success -> { });
        // The reminder update is asynchronous too; the looper runs it before the handler is
        // closed.
        shadowOf(Looper.getMainLooper()).idle();
        store.close();

        // Boot happens after the data is stored, so the reminder alarm is scheduled from it.
        boot();
        assertEquals(1, BackgroundHost.fireAlarms(BusLocationNotificationReceiver.class));
        // The id is the entry's index plus 100, so an index of 1 would post as 101.
        Notification reminder = shown(timetable.getIndex() + 100);
        assertEquals("図書館前", title(reminder));
        // The text is the message string with the tap emoji appended.
        assertEquals(app.getString(R.string.bus_location_notification_notification_message) + Emoji.UNICODE_TAP.getString(), text(reminder));
    }

    @Test
    public void dormantUserIsRemindedAMonthAfterTheLastLaunch() {
        // Right after boot, with no old launch time stored, id 10 is absent.
        boot();
        assertNull(shadowOf(notifications).getNotification(10));
        // A month passes without a launch: the last launch now lies more than a month back.
        PrefsUtils.putLongPreference(app, "app_info", "last_boot_date", System.currentTimeMillis() - TimeUnit.DAYS.toMillis(32));
        // When the alarm fires, the stored launch time is 32 days back, longer than any calendar
        // month, so the dormant reminder is posted.
        assertEquals(1, BackgroundHost.fireAlarms(DormantUserPushReceiver.class));
        Notification dormant = shown(10);
        assertEquals(app.getString(R.string.dormant_user_push_title), title(dormant));
        assertEquals(app.getString(R.string.dormant_user_push_message), text(dormant));
    }

    @Test
    public void onboardingPushOfTheFirstDayComesFromItsAlarm() {
        // Push is enabled before boot so the cycle alarm can post; how many alarms fire is not
        // checked.
        PushSettings.INSTANCE.setPushEnabled(app, true);
        boot();
        BackgroundHost.fireAlarms(CyclePushAlarmReceiver.class);
        // The title wraps the My Timetable title string between the bus and eye emoji.
        Notification myTimetable = shown(2);
        assertEquals(Emoji.UNICODE_BUS.getString() + app.getString(R.string.notification_my_timetable_title) + Emoji.UNICODE_EYE.getString(),
                title(myTimetable));
    }
}
