package com.sysazo.components.map3.core.layer.poi;

import android.content.Context;
import com.sysazo.components.map3.core.MapRenderContext;
import com.sysazo.components.map3.core.layer.EmptyLayer;

/**
 * Renderer stand-in: the layer of the points of interest drawn from the map data. Nothing is drawn and it takes no touch.
 */
public class PoiLayer extends EmptyLayer {

    public PoiLayer(Context context, MapRenderContext renderContext) {
        super(renderContext);
    }
}
