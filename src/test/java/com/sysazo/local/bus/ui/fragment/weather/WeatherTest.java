package com.sysazo.local.bus.ui.fragment.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import androidx.recyclerview.widget.RecyclerView;

import com.sysazo.contents.internaldata.busstop.BusStopData;
import com.sysazo.contents.internaldata.spot.SpotSearchOptions;
import com.sysazo.database.realm.timetable.RMMyTimetableHandler;
import com.sysazo.local.bus.au.gl.R;
import com.sysazo.local.bus.ui.ScreenTest;
import com.sysazo.local.bus.ui.fragment.detail.BusStopDetailFragment;
import com.sysazo.local.bus.ui.fragment.weatheralert.WeatherAlertFragment;
import com.sysazo.local.bus.ui.widget.LoadingLayout;
import com.sysazo.net.entity.CoordinateData;
import com.sysazo.net.entity.railroad.RailRoadData;

import org.junit.Test;

import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.Collections;

/** The weather around the device and the alerts for My Timetable's stops, from the replacement server. */
public class WeatherTest extends ScreenTest {

    /** The drawer's weather row shows the forecast of the observatory nearest to the device (GET weather/around). */
    @Test
    public void forecastIsThatOfTheNearestObservatory() throws Exception {
        allowLocation();
        locate(35.5, 138.76);

        openMap();
        tapDrawer(R.id.drawer_around_weather);
        waitFor(() -> texts(shown(WeatherFragment.class).getView()).contains("|20|7|10|"));
        String page = texts(shown(WeatherFragment.class).getView());
        assertTrue(page, page.startsWith(activity.getString(R.string.weather_title, "湖畔") + "|"));
        // The week alternates the lake's two days (high, low, chance of rain); the city's are warmer.
        assertTrue(page, page.contains("|18|8|40|") && page.contains("|20|7|10|") && !page.contains("|24|15|"));
        screenshot("weather");
        // Turned, the screen shows its answer with its title again.
        recreate();
        waitFor(() -> texts(shown(WeatherFragment.class).getView()).startsWith(activity.getString(R.string.weather_title, "湖畔") + "|"));
        page = texts(shown(WeatherFragment.class).getView());
        assertTrue(page, page.startsWith(activity.getString(R.string.weather_title, "湖畔") + "|"));
    }

    /** A stop's page links to the weather there under a plain label; the link opens the forecast. */
    @Test
    public void stopPageWeatherLinkOpensTheForecast() throws Exception {
        openMap().getSpotActionHandler().showDetail(new BusStopData("00004", "図書館前", new CoordinateData(128242800, 502963200)),
                new SpotSearchOptions(), false);
        String label = activity.getString(R.string.platform_weather_link);
        waitFor(() -> {
            BusStopDetailFragment page = shown(BusStopDetailFragment.class);
            return page != null && rows(page.getView().findViewById(R.id.rail_road_list)).stream().anyMatch(row -> findText(row, label) != null);
        });
        tapText(label);
        waitFor(() -> shown(WeatherFragment.class) != null);
        assertNotNull(shown(WeatherFragment.class));
    }

    private RecyclerView alerts() {
        return shown(WeatherAlertFragment.class).getView().findViewById(R.id.weather_alert_recycler);
    }

    /** The alert link (as the alert notification opens it) lists the alerts of the areas of My Timetable's stops (GET weather/alert). */
    @Test
    public void alertsAreThoseOfTheRegisteredStopsAreas() throws Exception {
        LocalDateTime now = LocalDateTime.of(2025, 6, 2, 8, 5);
        setServerTime(now);
        RailRoadData link = new RailRoadData("1004", "海浜線", "海04", null, "up", "海浜公園方面", true, null, null);
        RMMyTimetableHandler.addAsync(new BusStopData("00011", "海浜公園", new CoordinateData(128196000, 503013600)),
                Collections.singletonList(link));
        openMap().onIntentAction(new Intent(Intent.ACTION_VIEW, Uri.parse("localbus://bus/weatheralert")));
        waitFor(() -> shown(WeatherAlertFragment.class) != null && !rows(alerts()).isEmpty());
        RecyclerView list = alerts();
        assertEquals(1, rows(list).size());
        String alert = texts(rows(list).get(0));
        assertTrue(alert, alert.contains("神奈川県浜辺市海浜|"));
        assertTrue(alert, alert.contains("海浜市では強風に注意してください。|"));
        assertTrue(alert, alert.endsWith("強風注意報|波浪注意報|"));
        // The report time: the server's, in Japan time.
        String reported = now.atZone(ZoneId.systemDefault()).withZoneSameInstant(ZoneOffset.ofHours(9)).format(DateTimeFormatter.ofPattern("M/d H:mm"));
        assertTrue(alert, alert.contains(activity.getString(R.string.weather_alert_report_time, reported) + "|"));
        screenshot("weather-alerts");
        // Turned, the page lists the same alert.
        recreate();
        assertEquals(1, rows(alerts()).size());
    }

    /** Alerts that arrive after the user has gone on to another page are listed when the user comes back. */
    @Test
    public void alertsArrivingAfterThePageWasLeftAreListedOnReturn() throws Exception {
        RailRoadData link = new RailRoadData("1004", "海浜線", "海04", null, "up", "海浜公園方面", true, null, null);
        RMMyTimetableHandler.addAsync(new BusStopData("00011", "海浜公園", new CoordinateData(128196000, 503013600)),
                Collections.singletonList(link));
        openMap().onIntentAction(new Intent(Intent.ACTION_VIEW, Uri.parse("localbus://bus/weatheralert")));
        activity.getSupportFragmentManager().executePendingTransactions();
        LoadingLayout loading = shown(WeatherAlertFragment.class).getView().findViewById(R.id.loading_layout);
        // Another page replaces the alerts before their answer is handled.
        activity.getActionHandler().showWebViewPage(server.baseUrl());
        activity.getSupportFragmentManager().executePendingTransactions();
        waitFor(() -> loading.getState() != LoadingLayout.State.LOADING);
        assertEquals(LoadingLayout.State.GONE, loading.getState());

        activity.getContentsPageController().backPage();
        waitFor(() -> shown(WeatherAlertFragment.class) != null && !rows(alerts()).isEmpty());
        assertEquals(1, rows(alerts()).size());
    }
}
