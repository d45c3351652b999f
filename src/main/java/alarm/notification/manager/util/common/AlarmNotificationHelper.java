/*
 * Posts and removes the boarding alarm's notification. showNotification fills the text from the
 * alarm's diagram and bus stop, attaches pending intents built by AlarmAction to the body and two
 * action buttons, and posts the result under the alarm's notification id. cancelNotification
 * removes whatever is posted under a given id. Both look up the NotificationManager first and do
 * nothing when it is unavailable.
 */
package alarm.notification.manager.util.common;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;

import androidx.core.app.NotificationCompat;

import com.sysazo.consts.alarm.AlarmData;
import com.sysazo.consts.notification.NotificationChannelType;
import com.sysazo.contents.internaldata.mytimetable.MyTimetableData;
import com.sysazo.local.bus.au.gl.R;
import com.sysazo.local.bus.ui.activity.intent.action.AlarmAction;
import com.sysazo.util.FlavorType;

import java.util.Collections;

/**
 * The boarding alarm's notification, posted under the alarm's notification id.
 */
public final class AlarmNotificationHelper {

    /**
     * Holds only static methods, so it is never instantiated.
     */
    private AlarmNotificationHelper() {
    }

    /**
     * Shows "stop name" and "time, line, destination, lead minutes"; a tap or "edit" opens the
     * alarm's register page and "delete" removes the alarm (AlarmAction's links). The
     * board-alarm channel exists in the official flavor only, elsewhere the bus-location channel
     * carries it.
     */
    public static void showNotification(Context context, AlarmData alarmData) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // getSystemService may return null; then nothing is posted and no error is raised.
        if (manager == null) {
            return;
        }
        String channelId = FlavorType.isOfficial()
                ? NotificationChannelType.BUS_BOARD_ALARM.getId() : NotificationChannelType.BUS_LOCATION.getId();
        // The four values fill the format string in this order, so the resource's placeholders
        // must keep the same order.
        String message = context.getString(R.string.alarm_notification_message,
                alarmData.getDiagram().getTime(), alarmData.getDiagram().getDisplayLineInfo(context.getResources()),
                alarmData.getDiagram().getDisplayDestinationName(context.getResources()), alarmData.getPreMinute());
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId)
                .setSmallIcon(R.drawable.ic_notify)
                .setContentTitle(alarmData.getBusStop().getName())
                .setContentText(message)
                .setAutoCancel(true)
                .setPriority(NotificationCompat.PRIORITY_HIGH);
        // Wraps the alarm's bus stop and its single diagram link into a timetable entry for the
        // register page's intent.
        MyTimetableData myTimetable = new MyTimetableData(0, 0, alarmData.getBusStop(),
                Collections.singletonList(alarmData.getDiagram().getLink()));
        // The request code is the alarm's notification id, which keeps one alarm's pending intents
        // from replacing another alarm's. FLAG_UPDATE_CURRENT refreshes the extras of a matching
        // pending intent, and FLAG_IMMUTABLE declares the mutability that Android 12 requires.
        PendingIntent setting = PendingIntent.getActivity(context, alarmData.getNotificationId(),
                AlarmAction.createAlarmSettingIntent(context, myTimetable, alarmData),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        PendingIntent delete = PendingIntent.getActivity(context, alarmData.getNotificationId(),
                AlarmAction.createAlarmDeleteIntent(context, alarmData),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // The same settings intent serves both a tap on the body and the edit button.
        builder.setContentIntent(setting)
                .addAction(0, context.getString(R.string.alarm_edit), setting)
                .addAction(0, context.getString(R.string.alarm_menu_delete), delete);
        // Posting under the same id replaces this alarm's earlier notification instead of adding a
        // second one.
        manager.notify(alarmData.getNotificationId(), builder.build());
    }

    public static void cancelNotification(Context context, int notificationId) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.cancel(notificationId);
        }
    }
}
