/*
 * Delivers two news pushes through the app's messaging service, then opens the notification list
 * and checks its rows. After each push the test waits until the notification store counts it, so
 * the second push is stored after the first. Only then is the list page opened, and its first row
 * must be the later push, shown as unread.
 */
package com.sysazo.local.bus.ui.fragment.notificationlist;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.sysazo.appsupport.PushSettings;
import com.sysazo.consts.notification.BusFirebaseMessagingService;
import com.sysazo.database.realm.notification.RMNotificationHandler;
import com.sysazo.local.bus.au.gl.R;
import com.sysazo.local.bus.ui.ScreenTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The news pushes the app received, from its store, newest first and marked unread. */
public class NotificationListFragmentTest extends ScreenTest {

    /** A news push with a page link, started as the messaging library starts the service. */
    private static void receive(String title, String message) {
        // create() runs the service's creation step, then startCommand(0, 1) hands it this intent
        // with no flags and start id 1.
        Robolectric.buildService(BusFirebaseMessagingService.class, new Intent(FirebaseMessagingService.ACTION_MESSAGING_EVENT)
                .putExtra("title", title).putExtra("message", message).putExtra("push_type", "news")
                .putExtra("url", "localbus://bus/htmlview?url=https%3A%2F%2Fexample.org%2Fnews")).create().startCommand(0, 1);
    }

    @Test
    public void listsReceivedNotificationsNewestFirst() throws Exception {
        openMap();
        // Pushes are switched on before the first one arrives, so both are received with pushes
        // allowed.
        PushSettings.INSTANCE.setPushEnabled(RuntimeEnvironment.getApplication(), true);
        receive("Timetable revised", "Line 1001 from April");
        waitFor(() -> RMNotificationHandler.Companion.getRegisterCount() == 1);
        // The short pause puts the second push at a later clock time than the first, which the
        // newest-first check below depends on.
        Thread.sleep(5);
        receive("Service suspended", "Line 1003 today");
        waitFor(() -> RMNotificationHandler.Companion.getRegisterCount() == 2);

        activity.getOptionActionHandler().showNotificationList();
        // The list view is looked up again on each poll because it can be missing until the page
        // is shown and its adapter is set.
        waitFor(() -> {
            RecyclerView shown = activity.findViewById(R.id.notification_list);
            return shown != null && shown.getAdapter() != null && shown.getAdapter().getItemCount() == 2;
        });
        RecyclerView list = activity.findViewById(R.id.notification_list);

        assertEquals(2, list.getAdapter().getItemCount());
        List<View> rows = rows(list);
        // Row 0 must be "Service suspended", the push received second.
        View newest = rows.get(0);
        assertEquals("Service suspended", ((TextView) newest.findViewById(R.id.notification_list_item_title)).getText().toString());
        assertEquals("Line 1003 today", ((TextView) newest.findViewById(R.id.notification_list_item_message)).getText().toString());
        // Neither push has been opened, so the newest row still shows its new icon.
        assertEquals(View.VISIBLE, newest.findViewById(R.id.notification_list_item_new_icon).getVisibility());
        assertEquals("Timetable revised", ((TextView) rows.get(1).findViewById(R.id.notification_list_item_title)).getText().toString());
    }
}
