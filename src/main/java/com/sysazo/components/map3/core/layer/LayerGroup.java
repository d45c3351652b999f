/*
 * Makes a set of layers act as one. Draw, background drawing, destroy and unload go to the
 * children in insertion order. Touches go to the children in reverse order and stop at the first
 * child that handles one. The group's own visibility gates draw and touch, but not drawBackground.
 */
package com.sysazo.components.map3.core.layer;

import com.sysazo.components.map3.core.MapRenderContext;
import com.sysazo.components.map3.render.internal.NTTouchEvent;

import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;

import javax.microedition.khronos.opengles.GL11;

/**
 * コンポジット
 */
public class LayerGroup extends BaseLayer {

    /**
     * Built with a null render context, so requestRedraw on the group, including the one from
     * setVisible, does nothing.
     */
    public LayerGroup() {
        super(null);
    }

    /**
     * Insertion order is draw order, so later layers are drawn over earlier ones; the same layer
     * can be added more than once.
     */
    private final List<MapLayer2> layers = new LinkedList<>();

    @Override
    protected void drawContent(GL11 gl, MapRenderContext mapView) {
        for (MapLayer2 mapLayer : layers) {
            mapLayer.draw(gl, mapView);
        }
    }

    @Override
    protected boolean handleTouch(NTTouchEvent touchEvent) {
        // 後から追加されたレイヤーから順にタッチを渡し、処理されたら終了
        ListIterator<MapLayer2> iterator = layers.listIterator(layers.size());
        while (iterator.hasPrevious()) {
            MapLayer2 mapLayer = iterator.previous();
            if (mapLayer.onTouch(touchEvent)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void drawBackground(GL11 gl) {
        for (MapLayer2 mapLayer : layers) {
            mapLayer.drawBackground(gl);
        }
    }

    public void addLayer(MapLayer2 mapLayer) {
        // Null layers are dropped, so the loops over layers never meet null.
        if (mapLayer != null) {
            layers.add(mapLayer);
        }
    }

    public boolean containsLayer(MapLayer2 mapLayer) {
        return layers.contains(mapLayer);
    }

    public void removeLayer(MapLayer2 mapLayer) {
        layers.remove(mapLayer);
    }

    @Override
    public void onDestroy() {
        for (MapLayer2 mapLayer : layers) {
            mapLayer.onDestroy();
        }
    }

    @Override
    public void onUnload() {
        for (MapLayer2 mapLayer : layers) {
            mapLayer.onUnload();
        }
    }

}
