/*
 * Builds a bare AppCompatActivity, places an AutoCompleteView as its whole content and feeds it
 * words through setAutoCompleteWord, then reads the item count and rows of its list. The first
 * test records what the listener's onClick receives when a row is tapped. The second checks that a
 * shorter word typed after a longer one decides the list, even though the longer word's request
 * was sent first.
 */
package com.sysazo.local.bus.ui.widget.autocomplete;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.sysazo.local.bus.au.gl.R;
import com.sysazo.local.bus.ui.ScreenTest;
import com.sysazo.net.entity.spot.SpotData;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** Typing a word lists the server's matching places under the search box; a tap hands the place on. */
@Config(application = Application.class)
public class AutoCompleteViewTest extends ScreenTest {

    @Test
    public void wordListsMatchingPlacesAndATapPicksOne() throws Exception {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        AutoCompleteView view = new AutoCompleteView(activity, null);
        activity.setContentView(view);
        final List<SpotData> picked = new ArrayList<>();
        // Only onClick records anything; the other callbacks stay empty because the test taps a
        // row, never search or induction.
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
        // init runs after the listener is set and before any word is given.
        view.init();

        // Straight after a single character the list holds no rows.
        view.setAutoCompleteWord("中");
        RecyclerView list = view.findViewById(R.id.spot_auto_complete_list);
        assertEquals(0, list.getAdapter().getItemCount());

        view.setAutoCompleteWord("中央");
        // The two-character word is answered asynchronously, so the test waits until at least two
        // rows exist.
        waitFor(() -> list.getAdapter().getItemCount() >= 2);
        assertTrue(list.getAdapter().getItemCount() >= 2);
        View first = rows(list).get(0);
        String name = ((TextView) first.findViewById(R.id.spot_list_name)).getText().toString();
        assertTrue(name, name.contains("中央"));

        // The tap must deliver exactly one SpotData, named as the tapped row displayed it.
        first.performClick();
        assertEquals(1, picked.size());
        assertEquals(name, picked.get(0).getName());
    }

    @Test
    public void shorteningTheWordBeforeTheAnswerKeepsTheListEmpty() throws Exception {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        AutoCompleteView view = new AutoCompleteView(activity, null);
        activity.setContentView(view);
        view.init();

        // The answer for the longer word comes back after the word has become one character; the
        // wait gives it that time, and the list must stay empty.
        view.setAutoCompleteWord("中央");
        view.setAutoCompleteWord("中");
        RecyclerView list = view.findViewById(R.id.spot_auto_complete_list);
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        assertEquals(0, list.getAdapter().getItemCount());
    }
}
