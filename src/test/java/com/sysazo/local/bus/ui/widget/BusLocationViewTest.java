/*
 * Builds a bare AppCompatActivity under Robolectric with the plain Application, so the view is
 * tested without the app's own startup. One BusLocationView is driven through two states in turn,
 * each set by setIndex followed by setRemainTime, and after each the test reads which of its child
 * views are visible and what they say. The second state must undo what the first showed, so
 * nothing from the earlier call may linger.
 */
package com.sysazo.local.bus.ui.widget;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.sysazo.local.bus.au.gl.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** An approaching bus is drawn between the right stops with its minutes, else the count ahead is said in words. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BusLocationViewTest {

    @Test
    public void busTwoStopsAwayIsDrawnThereWithItsMinutesAndAFarBusIsCounted() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        BusLocationView view = new BusLocationView(activity);

        // Index 2 with 5 minutes: the bus is drawn at the two-stops-ahead position, so only that
        // icon and the minutes label beside it show, and the text message stays hidden.
        view.setIndex(2);
        view.setRemainTime(5, 2);
        assertEquals(View.GONE, view.findViewById(R.id.one_front_bus).getVisibility());
        assertEquals(View.VISIBLE, view.findViewById(R.id.two_front_bus).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.bus_location_message).getVisibility());
        assertEquals("5", ((TextView) view.findViewById(R.id.remaining_two_front)).getText().toString());
        assertEquals(View.VISIBLE, view.findViewById(R.id.remaining_layout).getVisibility());

        // Six stops ahead has no drawn position: the icon shown before must go, the minutes layout
        // hides, and the count 6 is put into the bus_location_ahead_message format instead.
        view.setIndex(6);
        view.setRemainTime(12, 6);
        assertEquals(View.GONE, view.findViewById(R.id.two_front_bus).getVisibility());
        TextView message = view.findViewById(R.id.bus_location_message);
        assertEquals(View.VISIBLE, message.getVisibility());
        assertEquals(activity.getString(R.string.bus_location_ahead_message, 6), message.getText().toString());
        assertEquals(View.GONE, view.findViewById(R.id.remaining_layout).getVisibility());
    }
}
