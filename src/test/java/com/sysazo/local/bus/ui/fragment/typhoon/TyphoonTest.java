package com.sysazo.local.bus.ui.fragment.typhoon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.local.bus.au.gl.R;
import com.sysazo.local.bus.ui.ScreenTest;
import com.sysazo.map.helper.MapHelper;
import com.sysazo.net.entity.typhoon.Typhoon;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;

/** The typhoons active today on the replacement server, one typhoon's detail and the forecast on the map. */
public class TyphoonTest extends ScreenTest {

    private View typhoonRow() throws Exception {
        openMap();
        tapDrawer(R.id.drawer_typhoon);
        RecyclerView list = activity.findViewById(R.id.typhoon_list_recycler_view);
        waitFor(() -> rows(list).size() > 1);
        return rows(list).get(1);
    }

    /** The drawer's typhoon row lists the typhoon with its comment; "more" shows its track as name and value rows. */
    @Test
    public void typhoonIsListedAndItsDetailShowsTheTrack() throws Exception {
        View row = typhoonRow();
        assertTrue(texts(row), texts(row).startsWith("台風第12号|"));
        assertTrue(texts(row), texts(row).contains("|強い勢力で北上しています。|"));
        screenshot("typhoons");

        row.findViewById(R.id.row_typhoon_list_item_more).performClick();
        idle();
        String detail = texts(shown(TyphoonDetailFragment.class).getView());
        assertTrue(detail, detail.contains("台風第12号|"));
        assertTrue(detail, detail.contains("|Now position|24.50 N, 131.00 E|Now central pressure|960 hPa|Now maximum wind speed|40 m/s|"));
        screenshot("typhoon-detail");
    }

    /**
     * The list's map image opens the typhoon map: the map keeps where it was and switches to the typhoon view,
     * and back puts it where it was. (The forecast areas come from the map renderer, a stand-in that loads no data.)
     */
    @Test
    public void typhoonMapKeepsAndRestoresTheMapPosition() throws Exception {
        View row = typhoonRow();
        NTGeoLocation before = MapHelper.from(activity).getCenterLocation();
        ((View) row.getParent()).findViewById(R.id.row_typhoon_image_container).performClick();
        idle();
        assertNotNull(shown(TyphoonMapFragment.class));
        SharedPreferences config = activity.getSharedPreferences("config", 0);
        assertEquals(before.getLatitudeMillSec(), config.getInt("pref_key_typhoon_map_pre_lat", -1));
        assertEquals(before.getLongitudeMillSec(), config.getInt("pref_key_typhoon_map_pre_lon", -1));
        screenshot("typhoon-map");
        activity.onBackPressed();
        idle();
        assertFalse(config.contains("pref_key_typhoon_map_pre_lat"));
        assertEquals(before.getLatitudeMillSec(), MapHelper.from(activity).getCenterLocation().getLatitudeMillSec());
    }

    /** An unnamed typhoon listed before a named one takes no row, and the named one keeps its row. */
    @Test
    public void unnamedTyphoonIsLeftOutOfTheList() throws Exception {
        RecyclerView list = (RecyclerView) typhoonRow().getParent();
        ((TyphoonListAdapter) list.getAdapter()).setTyphoonList(Arrays.asList(
                new Typhoon("", null, null, null, Collections.emptyList()),
                new Typhoon("台風", null, "北上しています。", 13, Collections.emptyList())));
        idle();
        assertEquals(2, rows(list).size());
        assertTrue(texts(rows(list).get(1)), texts(rows(list).get(1)).startsWith("台風第13号|"));
    }
}
