package com.sysazo.local.bus.ui.fragment.busstoplist.arrivalprediction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sysazo.local.bus.au.gl.R;
import com.sysazo.net.NetworkConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.time.Clock;
import java.time.LocalDateTime;
import java.time.ZoneId;

import server.Main;
import server.ReplacementServer;

/** F10: a running bus's predicted arrival at each stop ahead, from the replacement server, in the dialog the stop list opens. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ArrivalPredictionDialogFragmentTest {

    private ReplacementServer server;

    @Before
    public void start() throws Exception {
        server = Main.start(0);
        // Wednesday 08:05: the 08:00 run of link 1001 towards stop 00005 is between stops 00002 and 00003.
        server.setClock(Clock.fixed(LocalDateTime.of(2026, 4, 15, 8, 5).atZone(ZoneId.systemDefault()).toInstant(), ZoneId.systemDefault()));
        PreferenceManager.getDefaultSharedPreferences(org.robolectric.RuntimeEnvironment.getApplication()).edit()
                .putString(NetworkConfig.PREF_KEY_SERVER_BASE_URL, server.baseUrl()).commit();
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void showsEachStopAheadWithItsTimeAndTheBusAfterTheStopItLeft() throws Exception {
        // The stop list hands the dialog the id of a bus it got from buslocation.
        String answer = HttpClient.newHttpClient().send(HttpRequest.newBuilder(URI.create(
                server.baseUrl() + "api/buslocation?linkId=1001_up&fromNodeId=00004")).build(),
                HttpResponse.BodyHandlers.ofString()).body();
        JsonObject bus = JsonParser.parseString(answer).getAsJsonObject().getAsJsonArray("items").get(0).getAsJsonObject();
        String vehicleId = bus.get("busVehicleId").getAsString();

        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ArrivalPredictionDialogFragment dialog = ArrivalPredictionDialogFragment.newInstance("1001_up", vehicleId, "00005", "00004", null);
        assertTrue(dialog.show(activity));

        RecyclerView list = null;
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (dialog.getDialog() != null) {
                list = dialog.getDialog().findViewById(R.id.recycler_view);
                if (list != null && list.getAdapter() != null && list.getAdapter().getItemCount() > 0) {
                    break;
                }
            }
            Thread.sleep(50);
        }
        assertNotNull(list);
        assertEquals(5, list.getAdapter().getItemCount());
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);

        View boarding = list.getLayoutManager().findViewByPosition(3);
        assertEquals("08:10", ((TextView) boarding.findViewById(R.id.time)).getText().toString());
        View passed = list.getLayoutManager().findViewByPosition(0);
        assertEquals(activity.getString(R.string.bus_arrival_prediction_dialog_passed_time), ((TextView) passed.findViewById(R.id.time)).getText().toString());
        // The bus has left stop 00002 (row 1) and is shown after it.
        assertEquals(View.VISIBLE, list.getLayoutManager().findViewByPosition(1).findViewById(R.id.has_bus_location_line_layout).getVisibility());
        assertEquals(View.GONE, list.getLayoutManager().findViewByPosition(2).findViewById(R.id.has_bus_location_line_layout).getVisibility());
        TextView updated = dialog.getDialog().findViewById(R.id.update_time);
        assertTrue(updated.getText().length() > 0);
    }
}
