package com.sysazo.components.map3.core.layer.overlay;

import android.content.Context;
import com.sysazo.components.map3.core.MapRenderContext;
import com.sysazo.components.map3.core.layer.EmptyLayer;

/**
 * Renderer stand-in: the layer of images laid over the map. Nothing is drawn and it takes no touch.
 */
public class OverlayLayer extends EmptyLayer {

    public OverlayLayer(Context context, MapRenderContext renderContext) {
        super(renderContext);
    }
}
