package com.sysazo.local.bus.ui.fragment.notificationlist;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sysazo.consts.notification.NotificationModel;
import com.sysazo.database.realm.notification.RMNotificationHandler;
import com.sysazo.local.bus.au.gl.R;
import com.sysazo.local.bus.ui.ScreenTest;

import org.junit.Test;

import java.util.List;

/** F62: the notifications the app received, from its store, newest first and marked unread. */
public class NotificationListFragmentTest extends ScreenTest {

    @Test
    public void listsReceivedNotificationsNewestFirst() throws Exception {
        openMap();
        RMNotificationHandler store = new RMNotificationHandler();
        store.insertItem(new NotificationModel(0, "Timetable revised", "Line 1001 from April", null, 0, false, false)).subscribe();
        Thread.sleep(5);
        store.insertItem(new NotificationModel(0, "Service suspended", "Line 1003 today", null, 0, false, false)).subscribe();
        waitFor(() -> RMNotificationHandler.Companion.getRegisterCount() == 2);

        activity.getOptionActionHandler().showNotificationList();
        waitFor(() -> {
            RecyclerView shown = activity.findViewById(R.id.notification_list);
            return shown != null && shown.getAdapter() != null && shown.getAdapter().getItemCount() == 2;
        });
        RecyclerView list = activity.findViewById(R.id.notification_list);

        assertEquals(2, list.getAdapter().getItemCount());
        List<View> rows = rows(list);
        View newest = rows.get(0);
        assertEquals("Service suspended", ((TextView) newest.findViewById(R.id.notification_list_item_title)).getText().toString());
        assertEquals("Line 1003 today", ((TextView) newest.findViewById(R.id.notification_list_item_message)).getText().toString());
        assertEquals(View.VISIBLE, newest.findViewById(R.id.notification_list_item_new_icon).getVisibility());
        assertEquals("Timetable revised", ((TextView) rows.get(1).findViewById(R.id.notification_list_item_title)).getText().toString());
    }
}
