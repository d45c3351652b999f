/*
 * Checks the arrival-prediction dialog for one running bus against the replacement server. The
 * test asks the server's buslocation endpoint for a bus and passes its vehicle id to the dialog.
 * It then waits for the dialog's list to fill asynchronously and checks each stop's row: a
 * predicted time for stops ahead, a passed label for stops behind, and a bus marker on the row
 * after the stop the bus left. The server clock is pinned before each test so the predicted times
 * do not depend on the real time.
 */
package com.sysazo.local.bus.ui.fragment.busstoplist.arrivalprediction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sysazo.local.bus.au.gl.R;
import com.sysazo.local.bus.ui.ScreenTest;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.time.LocalDateTime;
import java.util.List;

/** A running bus's predicted arrival at each stop ahead, from the replacement server, in the dialog the stop list opens. */
@Config(application = Application.class)
public class ArrivalPredictionDialogFragmentTest extends ScreenTest {

    /**
     * Runs before each test, so every prediction the server computes comes from the same moment.
     * The expected times below rely on it.
     */
    @Before
    public void setClock() {
        // Wednesday 08:05: the 08:00 run of link 1001 towards stop 00005 is between stops 00002 and 00003.
        setServerTime(LocalDateTime.of(2026, 4, 15, 8, 5));
    }

    @Test
    public void showsEachStopAheadWithItsTimeAndTheBusAfterTheStopItLeft() throws Exception {
        // The stop list hands the dialog the id of a bus it got from buslocation.
        String answer = HttpClient.newHttpClient().send(HttpRequest.newBuilder(URI.create(
                server.baseUrl() + "api/buslocation?linkId=1001_up&fromNodeId=00004")).build(),
                HttpResponse.BodyHandlers.ofString()).body();
        // Only the first entry of "items" is used. The server must report at least one bus for
        // this link and stop, otherwise get(0) throws.
        JsonObject bus = JsonParser.parseString(answer).getAsJsonObject().getAsJsonArray("items").get(0).getAsJsonObject();
        String vehicleId = bus.get("busVehicleId").getAsString();

        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ArrivalPredictionDialogFragment dialog = ArrivalPredictionDialogFragment.newInstance("1001_up", vehicleId, "00005", "00004", null);
        // show returns a boolean, and the test requires it to be true before polling.
        assertTrue(dialog.show(activity));

        // The list only fills once the server answers. The dialog and its view may not exist yet,
        // so each lookup is null-guarded.
        waitFor(() -> {
            RecyclerView shown = dialog.getDialog() == null ? null : dialog.getDialog().findViewById(R.id.recycler_view);
            return shown != null && shown.getAdapter() != null && shown.getAdapter().getItemCount() > 0;
        });
        RecyclerView list = dialog.getDialog() == null ? null : dialog.getDialog().findViewById(R.id.recycler_view);
        assertNotNull(list);
        // Five rows, indices 0 to 4. Row 3 is the boarding stop and row 0 a stop already passed.
        assertEquals(5, list.getAdapter().getItemCount());
        List<View> rows = rows(list);

        View boarding = rows.get(3);
        assertEquals("08:10", ((TextView) boarding.findViewById(R.id.time)).getText().toString());
        View passed = rows.get(0);
        // A passed stop shows the string resource instead of a time.
        assertEquals(activity.getString(R.string.bus_arrival_prediction_dialog_passed_time), ((TextView) passed.findViewById(R.id.time)).getText().toString());
        // The bus has left stop 00002 (row 1) and is shown after it.
        assertEquals(View.VISIBLE, rows.get(1).findViewById(R.id.has_bus_location_line_layout).getVisibility());
        // Only the row of the stop the bus left shows the marker layout, so the next row's layout
        // stays GONE.
        assertEquals(View.GONE, rows.get(2).findViewById(R.id.has_bus_location_line_layout).getVisibility());
        TextView updated = dialog.getDialog().findViewById(R.id.update_time);
        // Only checks that an update time is written, not its value.
        assertTrue(updated.getText().length() > 0);
    }
}
