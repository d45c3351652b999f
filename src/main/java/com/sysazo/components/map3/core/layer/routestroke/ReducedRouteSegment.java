/*
 * Location segment with fixed simplification settings: a reduction distance scaled by screen
 * density, a tolerance of 1800 and a reduction zoom level of 13. The regulation data argument is
 * never read.
 */
package com.sysazo.components.map3.core.layer.routestroke;

import android.content.Context;
import android.util.DisplayMetrics;

import com.sysazo.components.map3.render.manager.definedregulation.NTDefinedRegulationData;
import com.sysazo.components.map3.render.ndk.gl.route.NTNvLocationSegment;

public class ReducedRouteSegment extends NTNvLocationSegment {

    /**
     * コンストラクタ.
     *
     * @param context    コンテキスト
     * @param definition 規制データ
     */
    public ReducedRouteSegment(Context context, NTDefinedRegulationData definition) {
        super();
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Three density-independent pixels: on a density of 2.0 this is 6.0.
        setManhattanReduction(3.0f * metrics.density);
        setTolerance(1800);
        setReductZoomLevel(13.0f);
    }

}
