/*
 * Starts the app under Robolectric, checks that the Application it built is BusApplication, then
 * gathers the ids of every registered notification channel and compares them with a fixed list of
 * eight.
 */
package com.sysazo.util;

import static org.junit.Assert.assertEquals;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;

import com.sysazo.core.BusApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Set;
import java.util.TreeSet;

/** Once the app has started (BusApplication.onCreate), its notification channels exist; official-only ones are left out. */
@RunWith(RobolectricTestRunner.class)
public class NotificationChannelsTest {

    @Test
    public void startCreatesTheChannelsOfThisFlavor() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals(BusApplication.class, context.getClass());

        // A sorted set means the check ignores the order the manager returns channels in, and a
        // failing assertion prints both sides alphabetically.
        Set<String> ids = new TreeSet<>();
        for (NotificationChannel channel : ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotificationChannels()) {
            ids.add(channel.getId());
        }
        // The match is exact, so an unexpected extra channel fails the test just as a missing one
        // does.
        assertEquals(new TreeSet<>(Arrays.asList("bus_company_information", "bus_location", "bus_news",
                "bus_news_important", "resident_notification", "route_screenshot", "weather_alert", "widget_update")), ids);
    }
}
