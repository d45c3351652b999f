/*
 * Turns one route from the parsed route JSON into a map layer whose stroke style depends on the
 * route type. Bus routes and other solid routes get two painters, a wider outer stroke and a
 * narrower inner one, while lead-line and walk routes get a single dashed painter. The layer
 * starts hidden and keeps its locations, first and last point, and type, so its owner can join
 * routes, fit the map region and skip lead lines.
 */
package com.sysazo.map.route;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.sysazo.components.common.location.NTCoordinateRegion;
import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.components.map3.render.ndk.gl.INTNvGLStrokePainter;
import com.sysazo.components.map3.render.ndk.gl.NTNvGLStrokeDashPainter;
import com.sysazo.components.map3.render.ndk.gl.NTNvGLStrokeSolidPainter;
import com.sysazo.components.map3.render.ndk.gl.route.NTNvRoutePaintCreator;
import com.sysazo.local.bus.au.gl.R;
import com.sysazo.net.entity.route.RouteJson;
import com.sysazo.util.FileUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * JSON形式で指定された経路を表すレイヤー.
 *
 */
public class JsonRouteLayer extends com.sysazo.components.map3.render.layer.route.LocationsRoute {

    private List<NTGeoLocation> locations;
    private RouteJson.RouteType routeType;
    private NTGeoLocation startLocation;
    private NTGeoLocation endLocation;

    JsonRouteLayer(Context context, final RouteJson routeJson, List<NTGeoLocation> locations) {
        super(context, locations, createPaintCreators(context, routeJson));
        this.locations = locations;
        this.routeType = routeJson.getRouteType();
        // With no locations, the start and end locations stay null.
        if (locations.size() != 0) {
            startLocation = locations.get(0);
            endLocation = locations.get(locations.size() - 1);
        }
        // Stays hidden until the owner calls setVisible.
        setVisible(false);
    }

    private static List<NTNvRoutePaintCreator> createPaintCreators(Context context, final RouteJson routeJson) {
        List<NTNvRoutePaintCreator> paintCreators = new ArrayList<>();

        final RouteJson.RouteType routeType = routeJson.getRouteType();
        // Paint outer part of a route.
        paintCreators.add(new NTNvRoutePaintCreator() {
            @Override
            protected INTNvGLStrokePainter onCreatePainter() {
                return createPainter(context, routeType, false);
            }
        });
        // Paint inner part of a route.
        if (routeType != RouteJson.RouteType.LEAD_LINE && routeType != RouteJson.RouteType.WALK) {
            paintCreators.add(new NTNvRoutePaintCreator() {
                @Override
                protected INTNvGLStrokePainter onCreatePainter() {
                    return createPainter(context, routeType, true);
                }
            });
        }

        return paintCreators;
    }

    private static INTNvGLStrokePainter createPainter(Context context, RouteJson.RouteType routeType, boolean isInner) {
        float scaleRate = 1.0f * context.getResources().getDisplayMetrics().density;
        // The outer width of 8 and inner width of 6 density units leave a 1-unit border on each
        // side; at density 3 they are 24 and 18 pixels.
        int strokeWidth = (int) ((isInner ? 6 : 8) * scaleRate);

        switch (routeType) {
            case LEAD_LINE:
                // Lead-line and walk routes decode the same walk drawable and build the same
                // dashed painter, with half the density as its second argument, which is 1.0 at
                // density 2.
                Bitmap walkBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.map_walk_route);
                return new NTNvGLStrokeDashPainter(walkBitmap, scaleRate / 2.0f);
            case WALK:
                // Draw with a dashed line.
                Bitmap leadLineBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.map_walk_route);
                return new NTNvGLStrokeDashPainter(leadLineBitmap, scaleRate / 2.0f);
            case BUS:
                // Fill the route with solid color.
                int color = FileUtils.getAppColor(context, (isInner ? R.color.route_line_bus_in : R.color.route_line_bus_out));
                return new NTNvGLStrokeSolidPainter(color, strokeWidth);
            // Any type other than LEAD_LINE, WALK and BUS uses the "others" pair of colors.
            default:
                color = FileUtils.getAppColor(context, (isInner ? R.color.route_line_others_in : R.color.route_line_others_out));
                return new NTNvGLStrokeSolidPainter(color, strokeWidth);
        }
    }

    public NTGeoLocation getEndLocation() {
        return endLocation;
    }

    public NTCoordinateRegion getRegion() {
        // Computed again from all locations on every call.
        return com.sysazo.components.map3.util.MapScaleUtil.getCoordinateRegion(locations);
    }

    public NTGeoLocation getStartLocation() {
        return startLocation;
    }

    /**
     * Lets RouteOverlay.getRoute leave lead-line routes out of its index count.
     */
    public boolean isLeadLine() {
        return routeType == RouteJson.RouteType.LEAD_LINE;
    }
}
