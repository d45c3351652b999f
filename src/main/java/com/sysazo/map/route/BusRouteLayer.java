/*
 * Builds a map route layer that draws one solid-colored line through a list of bus stop
 * coordinates. The static create method converts each stop's coordinate to a geo location, in list
 * order, and passes the locations to the private constructor, which installs a single paint
 * creator.
 */
package com.sysazo.map.route;

import android.content.Context;

import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.components.map3.render.ndk.gl.INTNvGLStrokePainter;
import com.sysazo.components.map3.render.ndk.gl.NTNvGLStrokeSolidPainter;
import com.sysazo.components.map3.render.ndk.gl.route.NTNvRoutePaintCreator;
import com.sysazo.local.bus.au.gl.R;
import com.sysazo.net.entity.busstop.BusStopListData;
import com.sysazo.util.FileUtils;
import com.sysazo.util.LocationUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * バスの経路表示を担うレイヤー.
 */
public class BusRouteLayer extends com.sysazo.components.map3.render.layer.route.LocationsRoute {

    private BusRouteLayer(Context context, List<NTGeoLocation> locations) {
        super(context, locations);
        // Uses the inner bus-route color only, with no separate outline stroke.
        setCreators(createPaintCreators(context, R.color.route_line_bus_in));
    }

    private List<NTNvRoutePaintCreator> createPaintCreators(Context context, final int colorResId) {
        float scaleRate = 1.0f * context.getResources().getDisplayMetrics().density;
        // The width is 4 density units, so density 2.0 gives 8 pixels; the int cast drops
        // fractions, so density 2.625 gives 10.5, which becomes 10.
        final int strokeWidth = (int) (4 * scaleRate);
        List<NTNvRoutePaintCreator> paintCreators = new ArrayList<>(1);
        paintCreators.add(new NTNvRoutePaintCreator() {
            @Override
            protected INTNvGLStrokePainter onCreatePainter() {
                // Fill the route with solid color.
                int color = FileUtils.getAppColor(context, colorResId);
                return new NTNvGLStrokeSolidPainter(color, strokeWidth);
            }
        });
        return paintCreators;
    }

    private static List<NTGeoLocation> toLocations(List<BusStopListData.BusStopListNode> buses) {
        List<NTGeoLocation> locations = new ArrayList<>();
        // One location per stop, in the same order, so the line follows the stop sequence.
        for (final BusStopListData.BusStopListNode bus : buses) {
            locations.add(LocationUtils.toGeoLocation(bus.getCoord()));
        }
        return locations;
    }

    public static BusRouteLayer create(Context context, List<BusStopListData.BusStopListNode> buses) {
        List<NTGeoLocation> locations = toLocations(buses);
        return new BusRouteLayer(context, locations);
    }
}
