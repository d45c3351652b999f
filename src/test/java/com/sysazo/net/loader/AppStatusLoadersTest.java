package com.sysazo.net.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.sysazo.consts.spot.SpotType;
import com.sysazo.net.NetworkConfig;
import com.sysazo.net.entity.CoordinateData;
import com.sysazo.net.entity.analysis.poisearch.hit.PoiSearchHitResultFeedback;
import com.sysazo.net.entity.analysis.poisearch.selected.PoiSearchSelectedRankFeedback;
import com.sysazo.net.entity.spot.SpotData;
import com.sysazo.usecase.CheckInHelper;
import com.sysazo.util.PrefsUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import server.Main;

/** The loaders that report the app's state to the server or fetch what it needs at start (in the app's own application: Realm is open). */
@RunWith(RobolectricTestRunner.class)
public class AppStatusLoadersTest extends LoaderTestBase {

    private long lastLaunchSend() {
        return PrefsUtils.getLongPreference(context, "app_info", "pref_key_launch_event_last_send_day", 0L);
    }

    /** The launch event carries the registered counts and is marked sent only once the server took it, so a failed send is sent again. */
    @Test
    public void launchEventIsMarkedSentOnlyWhenTheServerTookIt() throws Exception {
        AppStatusLoader loader = new AppStatusLoader(context, NetworkConfig.getBaseUrl(context)) {
            @Override
            public void onLoadingFinished(boolean isLoaded) {
                super.onLoadingFinished(isLoaded);
                result.set(isLoaded);
            }
        };
        int port = server.port();
        server.stop();
        // Robolectric's clock starts on the epoch's day, the day a never-made send reads as: the user opens the app two days later.
        ShadowSystemClock.advanceBy(Duration.ofDays(2));
        loader.sendLaunchEvent();
        assertEquals(false, await());
        assertEquals(0L, lastLaunchSend());

        server = Main.start(port);
        loader.sendLaunchEvent();
        assertEquals(true, await());
        assertTrue(lastLaunchSend() > 0);
        JsonObject query = server.posts("do-nothing").get(0).getAsJsonObject("query");
        assertEquals("launch", query.get("type").getAsString());
        assertEquals("0", query.get("myTimetableCount").getAsString());
        // The unpaid user sends no home or office flags.
        assertTrue(query.toString(), !query.has("registerHome") && !query.has("registerOffice"));
    }

    /** The My Timetable count and the free-word search feedback reach the server as the app built them. */
    @Test
    public void myTimetableCountAndSearchFeedbackArePosted() throws Exception {
        AppStatusLoader loader = new AppStatusLoader(context, NetworkConfig.getBaseUrl(context));
        loader.sendAddMyTimetable(3);
        loader.sendPoiHitFeedback(new PoiSearchHitResultFeedback("中央", false, 4, 1, 3, 0));
        List<SpotData> stops = Arrays.asList(new SpotData("中央駅", null, "00001", new CoordinateData(128268000, 502920000), SpotType.BUS_STOP),
                new SpotData("中央公園", null, "00003", new CoordinateData(128251800, 502950600), SpotType.BUS_STOP));
        loader.sendPoiSelectedRankFeedback(new PoiSearchSelectedRankFeedback("中央", stops, SpotType.BUS_STOP, stops.get(1)));
        waitFor(() -> server.posts(null).size() == 3);

        JsonObject count = server.posts("do-nothing").get(0).getAsJsonObject("query");
        assertEquals("addMyTimetable", count.get("type").getAsString());
        assertEquals("3", count.get("count").getAsString());
        JsonObject hits = server.posts("analysis/poi-search-feedback/hit-count").get(0).getAsJsonObject("json");
        assertEquals("中央", hits.get("word").getAsString());
        assertEquals(4, hits.get("busstopPoiHitCount").getAsInt());
        JsonObject rank = server.posts("analysis/poi-search-feedback/selected-rank").get(0).getAsJsonObject("json");
        assertEquals(2, rank.get("rank").getAsInt());
        assertEquals("busstop", rank.get("tab").getAsString());
        assertEquals("00003", rank.getAsJsonObject("poi").getAsJsonObject("selected").get("id").getAsString());
    }

    /** The start-up fetch stores the check-in addresses the server names. */
    @Test
    public void initializeStoresTheCheckInAddresses() throws Exception {
        new InitializeLoader(context, NetworkConfig.getBaseUrl(context)).fetchInitialize();
        waitFor(() -> CheckInHelper.INSTANCE.getEventUrl(context) != null);
        assertEquals("checkin/event", CheckInHelper.INSTANCE.getEventUrl(context));
        assertEquals(server.baseUrl() + "contents/checkin/ad", CheckInHelper.INSTANCE.getAdUrl(context));
    }

    /** The account refresh before a premium offer finishes alike whether the server answered or not. */
    @Test
    public void accountRefreshFinishesWithOrWithoutTheServer() throws Exception {
        SearchLoader loader = new SearchLoader(context, NetworkConfig.getUserStatusUrl(context));
        loader.searchWithListener(() -> result.set("finished"));
        assertEquals("finished", await());
        server.stop();
        loader.searchWithListener(() -> result.set("finished"));
        assertEquals("finished", await());
    }

    /** An opinion that cannot reach the server is reported as not sent (the help screens' tests post the good ones). */
    @Test
    public void opinionThatCannotBeSentIsAnError() throws Exception {
        FormUploadLoader loader = new FormUploadLoader(context, NetworkConfig.getOpinionUrl(context));
        loader.setListener(listener(FormUploadLoader.FormUploadListener.class));
        loader.postOthersOpinion(Collections.singletonMap("comment", "時刻表が見やすい"));
        assertEquals(SUCCESS, await());
        server.stop();
        loader.postOthersOpinion(Collections.singletonMap("comment", "時刻表が見やすい"));
        assertEquals(ERROR, await());
    }
}
