/*
 * Map layer that draws one NTMapNavigator per route marker holder in each frame. drawContent
 * gathers the settings controller's route holders and matches the navigator list to their count.
 * It then updates and draws each navigator against the marker at the same index, and clears the
 * gathered list. Navigators are kept between frames, so their textures survive until the count
 * changes or the layer unloads.
 */
package com.sysazo.components.map3.render.layer.navigator;

import android.content.Context;

import com.sysazo.components.map3.core.MapConfig;
import com.sysazo.components.map3.core.MapRenderContext;
import com.sysazo.components.map3.core.helper.MapSettingsController;
import com.sysazo.components.map3.core.layer.BaseLayer;
import com.sysazo.components.map3.render.internal.NTTouchEvent;
import com.sysazo.components.map3.render.layer.marker.BaseMarkerHolder;

import java.util.LinkedList;
import java.util.List;

import javax.microedition.khronos.opengles.GL11;

public class NavigatorLayer extends BaseLayer {

    private final MapSettingsController dataProvider;

    private Context context;
    private List<NTMapNavigator> navigators;
    /**
     * Filled and cleared within each drawContent call.
     */
    private List<BaseMarkerHolder> markers;

    public NavigatorLayer(
            Context context, MapRenderContext renderContext, MapConfig settings) {
        super(renderContext);
        this.context = context;
        dataProvider = renderContext.getSettingsController();

        markers = new LinkedList<>();
        navigators = new LinkedList<>();
    }

    /**
     * Any change in count replaces every navigator. For example, going from 2 markers to 3
     * disposes both old textures and creates 3 fresh navigators.
     */
    private void ensureNavigators(GL11 gl, int length) {
        if (length == navigators.size()) {
            return;
        }
        synchronized (navigators) {
            for (NTMapNavigator renderer : navigators) {
                renderer.releaseRenderer(gl);
            }
            navigators.clear();
        }
        for (int i = 0; i < length; i += 1) {
            navigators.add(new NTMapNavigator(context));
        }
    }

    @Override
    public void drawBackground(GL11 gl) {

    }

    @Override
    protected synchronized void drawContent(GL11 gl, MapRenderContext renderContext) {

        // 現在地表示マーカー追加
        List<BaseMarkerHolder> routes = dataProvider.getRouteHolders();
        // A null list from the controller leaves the frame with no markers, which releases all
        // existing navigators.
        if (routes != null) {
            markers.addAll(routes);
        }

        // 配置数とナビゲータ数が合わなければ生成しなおす。
        int markerSize = markers != null ? markers.size() : 0;
        ensureNavigators(gl, markerSize);

        for (int i = 0; i < markerSize; i += 1) {
            NTMapNavigator renderer = navigators.get(i);
            renderer.update(renderContext, markers.get(i));
            renderer.draw(gl, renderContext);
        }

        // Clearing keeps holders from piling up across frames, since addAll appends.
        markers.clear();
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public synchronized void onUnload() {

        // Only texture references are dropped here, and each navigator rebuilds its texture on its
        // next draw.
        synchronized (navigators) {
            for (NTMapNavigator renderer : navigators) {
                renderer.reset();
            }
        }
    }

    @Override
    protected boolean handleTouch(NTTouchEvent event) {
        return false;
    }

}
