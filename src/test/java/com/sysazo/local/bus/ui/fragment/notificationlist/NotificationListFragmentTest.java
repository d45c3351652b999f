package com.sysazo.local.bus.ui.fragment.notificationlist;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sysazo.consts.notification.NotificationModel;
import com.sysazo.database.realm.notification.RMNotificationHandler;
import com.sysazo.local.bus.au.gl.R;
import com.sysazo.local.bus.ui.activity.MapActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** F62: the notifications the app received, from its store, newest first and marked unread. */
@RunWith(RobolectricTestRunner.class)
public class NotificationListFragmentTest {

    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void listsReceivedNotificationsNewestFirst() throws Exception {
        MapActivity activity = Robolectric.buildActivity(MapActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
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
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        View newest = list.getLayoutManager().findViewByPosition(0);
        assertEquals("Service suspended", ((TextView) newest.findViewById(R.id.notification_list_item_title)).getText().toString());
        assertEquals("Line 1003 today", ((TextView) newest.findViewById(R.id.notification_list_item_message)).getText().toString());
        assertEquals(View.VISIBLE, newest.findViewById(R.id.notification_list_item_new_icon).getVisibility());
        assertEquals("Timetable revised", ((TextView) list.getLayoutManager().findViewByPosition(1)
                .findViewById(R.id.notification_list_item_title)).getText().toString());
    }
}
