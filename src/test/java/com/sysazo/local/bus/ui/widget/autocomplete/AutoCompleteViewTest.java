package com.sysazo.local.bus.ui.widget.autocomplete;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.sysazo.local.bus.au.gl.R;
import com.sysazo.net.NetworkConfig;
import com.sysazo.net.entity.spot.SpotData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import server.Main;
import server.ReplacementServer;

/** F30: typing a word lists the server's matching places under the search box; a tap hands the place on. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AutoCompleteViewTest {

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

    @Test
    public void wordListsMatchingPlacesAndATapPicksOne() throws Exception {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        AutoCompleteView view = new AutoCompleteView(activity, null);
        activity.setContentView(view);
        final List<SpotData> picked = new ArrayList<>();
        view.setOnAutoCompleteClickListener(new AutoCompleteView.OnAutoCompleteClickListener() {
            @Override
            public void onClick(SpotData data) {
                picked.add(data);
            }

            @Override
            public void onClickSearch(String word) {
            }

            @Override
            public void onClickInduction() {
            }

            @Override
            public void hideKeyboard() {
            }
        });
        view.init();

        view.setAutoCompleteWord("中");
        RecyclerView list = view.findViewById(R.id.spot_auto_complete_list);
        assertEquals(0, list.getAdapter().getItemCount());

        view.setAutoCompleteWord("中央");
        for (int i = 0; i < 100 && list.getAdapter().getItemCount() < 2; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(list.getAdapter().getItemCount() >= 2);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        View first = list.getLayoutManager().findViewByPosition(0);
        String name = ((TextView) first.findViewById(R.id.spot_list_name)).getText().toString();
        assertTrue(name, name.contains("中央"));

        first.performClick();
        assertEquals(1, picked.size());
        assertEquals(name, picked.get(0).getName());
    }
}
