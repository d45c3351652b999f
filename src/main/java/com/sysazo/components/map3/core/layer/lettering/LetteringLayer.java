package com.sysazo.components.map3.core.layer.lettering;

import com.sysazo.components.map3.core.MapRenderContext;
import com.sysazo.components.map3.core.layer.EmptyLayer;
import com.sysazo.components.map3.render.ndk.NTNvPolygonReductor;

/**
 * Renderer stand-in: the layer of the map-spot letterings (bus stop icons) drawn on the map. Nothing is drawn and it takes no touch.
 */
public class LetteringLayer extends EmptyLayer {

    public LetteringLayer(MapRenderContext renderContext, NTNvPolygonReductor polygonReductor) {
        super(renderContext);
    }
}
