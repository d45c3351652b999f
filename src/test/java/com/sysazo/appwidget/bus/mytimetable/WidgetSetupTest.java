/*
 * Drives the widget's setup screen the way a user does. It opens the screen with the configure
 * intent for a placed 4x2 widget, taps the single listed timetable, and picks the light colour in
 * the dialog that follows. It then expects the screen to finish with RESULT_OK and, after the jobs
 * run, a Realm row and a drawn widget that match those choices.
 */
package com.sysazo.appwidget.bus.mytimetable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.sysazo.local.bus.ui.ScreenTest.findText;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sysazo.appwidget.bus.timetable.ui.widget.TimetableWidget_4_2;
import com.sysazo.background.BackgroundHost;
import com.sysazo.contents.internaldata.mytimetable.WidgetMyTimetableData;
import com.sysazo.database.realm.widget.RMWidgetMyTimetableHandler;
import com.sysazo.local.bus.au.gl.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The widget's setup screen lists the registered timetables; the one and the colour chosen go on the widget. */
public class WidgetSetupTest extends WidgetTestSupport {

    @Test
    public void chosenTimetableAndColourGoOnTheWidget() throws Exception {
        registerTimetable();
        int widgetId = placeWidget(TimetableWidget_4_2.class, R.layout.wgt_tmt_widget_4_2_light);
        // The configure action carries the widget id. setup() runs the activity through create,
        // start and resume, so its list is built before the idle.
        ActivityController<MyTimetableWidgetActivity> setup = Robolectric.buildActivity(MyTimetableWidgetActivity.class,
                new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId)).setup();
        BackgroundHost.idle();

        RecyclerView list = setup.get().findViewById(R.id.my_timetable);
        // This is exactly one row, because registerTimetable stored the only entry.
        assertEquals(1, list.getAdapter().getItemCount());
        View row = list.getChildAt(0);
        assertEquals("図書館前", ((TextView) row.findViewById(R.id.bus_stop_name)).getText().toString());
        row.performClick();
        BackgroundHost.idle();
        Dialog colours = ShadowDialog.getLatestDialog();
        findText(colours.getWindow().getDecorView(), app.getString(R.string.wgt_select_color_light)).performClick();
        BackgroundHost.idle();

        // A configure screen has to finish with RESULT_OK for Android to keep the widget it was
        // opened for.
        assertTrue(setup.get().isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(setup.get()).getResultCode());
        BackgroundHost.runJobs();
        WidgetMyTimetableData placed = RMWidgetMyTimetableHandler.get(widgetId);
        // The layout type comes from the provider that was bound (4x2 timetable), and the colour
        // comes from the dialog choice.
        assertEquals(WidgetMyTimetableData.WidgetLayoutType.TimetableLayout4_2, placed.getLayoutType());
        assertEquals(WidgetMyTimetableData.WidgetLayoutColor.Light, placed.getLayoutColor());
        assertEquals("図書館前", text(widgetId, R.id.bus_stop_name));
    }
}
