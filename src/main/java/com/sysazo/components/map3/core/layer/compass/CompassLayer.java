package com.sysazo.components.map3.core.layer.compass;

import android.content.Context;
import com.sysazo.components.map3.core.MapRenderContext;
import com.sysazo.components.map3.core.layer.EmptyLayer;

/**
 * Renderer stand-in: the layer of the compass drawn on the map. Nothing is drawn and it takes no touch.
 */
public class CompassLayer extends EmptyLayer {

    public CompassLayer(Context context, MapRenderContext renderContext) {
        super(renderContext);
    }

    public void clearCache() {
    }
}
