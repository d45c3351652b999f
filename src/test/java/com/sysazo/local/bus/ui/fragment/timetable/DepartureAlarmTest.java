package com.sysazo.local.bus.ui.fragment.timetable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.sysazo.contents.internaldata.busstop.BusStopData;
import com.sysazo.local.bus.au.gl.R;
import com.sysazo.local.bus.ui.activity.MapActivity;
import com.sysazo.net.NetworkConfig;
import com.sysazo.net.entity.railroad.PlatformListData;
import com.sysazo.net.entity.railroad.RailRoadData;
import com.sysazo.net.loader.PlatformListLoader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

import server.Main;
import server.ReplacementServer;

/** F84, F86: a departure's alarm set from the timetable (15 minutes before by default) appears in the alarm list. */
@RunWith(RobolectricTestRunner.class)
public class DepartureAlarmTest {

    private ReplacementServer server;

    @Before
    public void start() throws Exception {
        server = Main.start(0);
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString(NetworkConfig.PREF_KEY_SERVER_BASE_URL, server.baseUrl()).commit();
    }

    @After
    public void stop() {
        server.stop();
    }

    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static RecyclerView page(MapActivity activity) {
        for (Fragment top : activity.getSupportFragmentManager().getFragments()) {
            if (top instanceof TimetableTopFragment) {
                for (Fragment page : top.getChildFragmentManager().getFragments()) {
                    if (page instanceof TimetableFragment && page.isResumed() && page.getView() != null) {
                        RecyclerView list = page.getView().findViewById(R.id.timetable);
                        if (list.getAdapter() != null && list.getAdapter().getItemCount() > 0) {
                            return list;
                        }
                    }
                }
            }
        }
        return null;
    }

    private static Button button(View view, String text) {
        if (view instanceof Button && text.contentEquals(((Button) view).getText())) {
            return (Button) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button found = button(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void alarmSetOnADepartureIsListed() throws Exception {
        MapActivity activity = Robolectric.buildActivity(MapActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        final PlatformListData[] platforms = new PlatformListData[1];
        PlatformListLoader loader = new PlatformListLoader(activity, NetworkConfig.getApiClient(activity));
        loader.setListener(new PlatformListLoader.PlatformListListener() {
            @Override
            public void onError() {
            }

            @Override
            public void onSuccess(PlatformListData data) {
                platforms[0] = data;
            }
        });
        loader.fetchPlatforms("00004");
        waitFor(() -> platforms[0] != null);
        RailRoadData route = null;
        for (RailRoadData rail : platforms[0].getRailRoadList()) {
            if ("1001".equals(rail.getId()) && "up".equals(rail.getDirectionKeyString())) {
                route = rail;
            }
        }
        activity.getSpotActionHandler().showTimetable(new BusStopData("00004", "図書館前", null), Collections.singletonList(route), false);
        waitFor(() -> page(activity) != null);
        RecyclerView list = page(activity);
        assertNotNull(list);

        // The first departure row's alarm button.
        @SuppressWarnings("unchecked")
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(1));
        adapter.bindViewHolder(holder, 1);
        String time = ((TextView) holder.itemView.findViewById(R.id.time)).getText().toString();
        holder.itemView.findViewById(R.id.alarm_icon).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertEquals(15, ((NumberPicker) dialog.findViewById(R.id.number_picker)).getValue());
        assertEquals(time, ((TextView) dialog.findViewById(R.id.time)).getText().toString());
        button(dialog.getWindow().getDecorView(), activity.getString(R.string.common_text_finish)).performClick();
        waitFor(() -> com.sysazo.database.realm.alarm.RMAlarmHandler.getCount() > 0);
        assertEquals(1, com.sysazo.database.realm.alarm.RMAlarmHandler.getCount());

        activity.getOptionActionHandler().showAlarmList();
        waitFor(() -> {
            RecyclerView alarms = activity.findViewById(R.id.alarm_list);
            return alarms != null && alarms.getAdapter() != null && alarms.getAdapter().getItemCount() > 0;
        });
        RecyclerView alarms = activity.findViewById(R.id.alarm_list);
        assertEquals(1, alarms.getAdapter().getItemCount());
        alarms.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        alarms.layout(0, 0, 1080, 1920);
        View row = alarms.getLayoutManager().findViewByPosition(0);
        assertEquals(time, ((TextView) row.findViewById(R.id.time)).getText().toString());
        assertEquals("図書館前", ((TextView) row.findViewById(R.id.bus_stop_name)).getText().toString());
        assertTrue(((TextView) row.findViewById(R.id.day_type)).getText().toString().contains("15"));
    }
}
