package com.sysazo.components.map3.render.manager.typhoon;

import com.sysazo.components.common.location.NTGeoRect;
import com.sysazo.components.map3.MapControl;
import com.sysazo.components.map3.config.NTMapDataType;
import com.sysazo.components.map3.core.MapGLContext;
import com.sysazo.components.map3.core.MapRenderContext;
import com.sysazo.components.map3.options.access.loader.INTTyphoonLoader;
import com.sysazo.components.map3.render.manager.NTAbstractGLManager;

import java.util.HashMap;
import java.util.Map;

import javax.microedition.khronos.opengles.GL11;

/**
 * Keeps what the typhoon layer is to show and the areas of the typhoons it has data for.
 * Loading the typhoon data and drawing it is the renderer's part (stand-in: nothing is loaded,
 * so there are no typhoon areas, and the first frame that shows the layer reports its load done).
 */
public class NTTyphoonManager extends NTAbstractGLManager {

    private NTTyphoonCondition condition;
    private MapControl.ReadyListener typhoonCallback;
    private final Map<String, NTGeoRect> boundingRects = new HashMap<>();
    private boolean loaded;

    public NTTyphoonManager(MapGLContext context, INTTyphoonLoader loader) {
        super(context);
    }

    @Override
    public void init() {
    }

    public synchronized void setTyphoonCondition(NTTyphoonCondition condition) {
        this.condition = condition;
        invalidate();
    }

    public synchronized NTTyphoonCondition getTyphoonCondition() {
        return condition;
    }

    /** Told when typhoon data has been loaded. */
    public synchronized void setTyphoonCallback(MapControl.ReadyListener listener) {
        this.typhoonCallback = listener;
    }

    public synchronized void refreshTyphoon() {
        boundingRects.clear();
        loaded = false;
        invalidate();
    }

    @Override
    public synchronized void updateCamera(GL11 gl, MapRenderContext renderContext) {
        if (condition != null && condition.isVisible() && !loaded) {
            loaded = true;
            if (typhoonCallback != null) {
                typhoonCallback.onReady();
            }
        }
    }

    /** The area of each typhoon's forecast, by typhoon id. */
    public synchronized Map<String, NTGeoRect> getBoundingRectMap(NTMapDataType.NTTyphoonForecastType forecastType) {
        return new HashMap<>(boundingRects);
    }
}
