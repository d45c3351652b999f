package com.sysazo.local.bus.ui.fragment.highwaybus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.sysazo.local.bus.au.gl.R;
import com.sysazo.local.bus.ui.ScreenTest;
import com.sysazo.local.bus.ui.drawer.item.DrawerItem;
import com.sysazo.local.bus.ui.fragment.highwaybus.top.HighwayBusSearchTopFragment;

import org.junit.Before;
import org.junit.Test;

/** F45-F50: highway bus search from the drawer against the replacement server. */
public class HighwayBusSearchTest extends ScreenTest {

    @Before
    public void open() throws Exception {
        openMap();
        RecyclerView drawer = activity.findViewById(R.id.drawer);
        drawer.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        drawer.layout(0, 0, 800, 6000);
        for (int i = 0; i < drawer.getChildCount(); i++) {
            DrawerItem item = (DrawerItem) drawer.getChildViewHolder(drawer.getChildAt(i));
            if (item.getDrawerItemId() == R.id.drawer_highway_search) {
                item.itemView.findViewById(R.id.drawer_list_item_click_area).performClick();
            }
        }
        idle();
    }

    private RecyclerView top() {
        return shown(HighwayBusSearchTopFragment.class).getView().findViewById(R.id.contents);
    }

    private java.util.List<String> topTexts() {
        java.util.List<String> out = new java.util.ArrayList<>();
        for (View row : rows(top())) {
            out.add(texts(row));
        }
        return out;
    }

    /** F45: the highway bus top lists the major lines nearest the map's centre (Tokyo). */
    @Test
    public void f45NearestMajorLines() throws Exception {
        waitFor(() -> rows(top()).size() > 2);
        assertEquals("[" + activity.getString(R.string.highway_bus_major_rail_road) + "|, 東京都| → |山梨県|, 東京都| → |長野県|, 東京都| → |大阪府|, 山梨県| → |長野県|, 山梨県| → |東京都|, More lines|]",
                topTexts().toString());
        screenshot("F45-highway-top");
    }
}
