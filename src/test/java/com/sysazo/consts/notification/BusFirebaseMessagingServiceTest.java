/*
 * Starts the messaging service directly with the intents the messaging library would deliver, then
 * polls for the results because the service handles them on a worker thread. A news push must post
 * notification 0 on the bus_news channel with the pushed title and message. A new-token event must
 * be stored as the push registration id.
 */
package com.sysazo.consts.notification;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.sysazo.appsupport.PushSettings;
import com.sysazo.preferences.PushPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

/** A news push that reaches the messaging service is shown; a new token is kept for the push registration. */
@RunWith(RobolectricTestRunner.class)
public class BusFirebaseMessagingServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** Starts the service with the intent, as the messaging library does, and waits for its worker. */
    private void deliver(Intent intent, BooleanSupplier handled) throws InterruptedException {
        // Create then startCommand mirrors how the system would start the service, handing it the
        // intent.
        Robolectric.buildService(BusFirebaseMessagingService.class, intent).create().startCommand(0, 1);
        // Polls up to 100 times at 50 ms, about 5 s, and returns quietly on timeout so the
        // assertion that follows reports the failure.
        for (int i = 0; i < 100 && !handled.getAsBoolean(); i++) {
            Thread.sleep(50);
        }
    }

    @Test
    public void newsPushIsShownAndNewTokenIsKept() throws Exception {
        PushSettings.INSTANCE.setPushEnabled(app, true);
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The title, message and push_type extras carry the payload; push_type news is expected to
        // route the notification to the bus_news channel checked below.
        deliver(new Intent(FirebaseMessagingService.ACTION_MESSAGING_EVENT)
                .putExtra("title", "運行のお知らせ")
                .putExtra("message", "本日は通常どおり運行しています。")
                .putExtra("push_type", "news"), () -> shadowOf(notifications).getNotification(0) != null);
        Notification news = shadowOf(notifications).getNotification(0);
        assertEquals("運行のお知らせ", news.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("本日は通常どおり運行しています。", news.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals("bus_news", news.getChannelId());

        // The wait ends once the stored registration id equals the delivered token.
        deliver(new Intent(FirebaseMessagingService.ACTION_NEW_TOKEN).putExtra(FirebaseMessagingService.EXTRA_TOKEN, "token-42"),
                () -> "token-42".equals(PushPreferences.getRegistrationId(app)));
        assertEquals("token-42", PushPreferences.getRegistrationId(app));
    }
}
