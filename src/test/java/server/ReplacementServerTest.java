package server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;

/** The replacement server answers a timetable request, shaped as the app's TimetableApi sends it, from its data. */
public class ReplacementServerTest {

    private ReplacementServer server;

    @Before
    public void start() throws Exception {
        server = Main.start(0);
    }

    @After
    public void stop() {
        server.stop();
    }

    private HttpResponse<String> get(String path) throws Exception {
        return HttpClient.newHttpClient().send(HttpRequest.newBuilder(URI.create(server.baseUrl() + path)).build(),
                HttpResponse.BodyHandlers.ofString());
    }

    private JsonArray diagrams(String query) throws Exception {
        HttpResponse<String> response = get("api/timetable/daily?" + query);
        assertEquals(200, response.statusCode());
        return JsonParser.parseString(response.body()).getAsJsonObject().getAsJsonObject("timetable").getAsJsonArray("diagrams");
    }

    @Test
    public void dailyTimetableIsTheStopsDeparturesForTheDayTypeAndUnknownStopIsAnError() throws Exception {
        // Monday: link 1001 UP leaves its first stop 06:00-21:40 every 20 minutes; the third stop is 7 minutes on.
        JsonArray weekday = diagrams("nodeId=00003&linkId=1001_up&date=2025-06-02");
        assertEquals(48, weekday.size());
        JsonObject first = weekday.get(0).getAsJsonObject();
        assertEquals("06:07", first.get("departureTime").getAsString());
        assertEquals("2025-06-02T06:07", first.get("departureDateTime").getAsString());
        assertEquals("港町", first.get("destinationName").getAsString());

        // Sunday: the holiday runs, 08:00-20:00 every 40 minutes; the last one is marked.
        JsonArray holiday = diagrams("nodeId=00003&linkId=1001_up&date=2025-06-01");
        assertEquals(19, holiday.size());
        assertEquals("08:07", holiday.get(0).getAsJsonObject().get("departureTime").getAsString());
        assertTrue(holiday.get(18).getAsJsonObject().getAsJsonObject("property").get("lastBus").getAsBoolean());
        assertNotEquals(weekday.get(1), holiday.get(1));

        assertEquals(404, get("api/timetable/daily?nodeId=99999&linkId=1001_up&date=2025-06-02").statusCode());
        assertEquals(400, get("api/timetable/daily?nodeId=00003&linkId=1001_up&date=tomorrow").statusCode());
    }
}
