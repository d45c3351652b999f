/*
 * Draws a dashed connector between two points; RouteOverlay uses it to join the end of one route
 * to the start of the next.
 */
package com.sysazo.map.route;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.components.map3.render.ndk.gl.INTNvGLStrokePainter;
import com.sysazo.components.map3.render.ndk.gl.NTNvGLStrokeDashPainter;
import com.sysazo.components.map3.render.ndk.gl.route.NTNvRoutePaintCreator;
import com.sysazo.local.bus.au.gl.R;

import java.util.ArrayList;
import java.util.List;

class LeadRouteLayer extends com.sysazo.components.map3.render.layer.route.LocationsRoute {

    LeadRouteLayer(Context context, NTGeoLocation from, NTGeoLocation to) {
        super(context);

        addLocation(from);
        addLocation(to);
        // Six density units, which is 12 pixels at density 2; half of that, 3 units, goes to the
        // dash painter.
        float iconWidthPx = 1.0f * 6 * context.getResources().getDisplayMetrics().density;
        List<NTNvRoutePaintCreator> nvPainterCreators = new ArrayList<>();
        nvPainterCreators.add(new NTNvRoutePaintCreator() {
            @Override
            protected INTNvGLStrokePainter onCreatePainter() {
                // The bitmap is decoded each time a painter is created, and it comes from the
                // lead-route drawable, not the walk drawable that JsonRouteLayer uses.
                Bitmap dashBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.map_lead_route);
                return new NTNvGLStrokeDashPainter(dashBitmap, iconWidthPx / 2.0f);
            }
        });
        setCreators(nvPainterCreators);
        setPriority(0);
    }

}
