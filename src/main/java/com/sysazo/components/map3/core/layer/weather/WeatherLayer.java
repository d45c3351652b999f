package com.sysazo.components.map3.core.layer.weather;

import android.content.Context;
import com.sysazo.components.map3.core.MapRenderContext;
import com.sysazo.components.map3.core.layer.EmptyLayer;

/**
 * Renderer stand-in: the layer of the weather drawn on the map. Nothing is drawn and it takes no touch.
 */
public class WeatherLayer extends EmptyLayer {

    public WeatherLayer(Context context, MapRenderContext renderContext) {
        super(renderContext);
    }
}
