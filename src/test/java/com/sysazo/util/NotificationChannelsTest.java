package com.sysazo.util;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Set;
import java.util.TreeSet;

/** N12: the app's notification channels exist after start-up's setup; official-only ones are left out. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NotificationChannelsTest {

    @Test
    public void channelsOfThisFlavorAreCreated() {
        Context context = RuntimeEnvironment.getApplication();
        NotificationHelper.setupNotificationChannels(context);

        Set<String> ids = new TreeSet<>();
        for (NotificationChannel channel : ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotificationChannels()) {
            ids.add(channel.getId());
        }
        assertEquals(new TreeSet<>(java.util.Arrays.asList("bus_company_information", "bus_location", "bus_news",
                "bus_news_important", "resident_notification", "route_screenshot", "weather_alert", "widget_update")), ids);
    }
}
