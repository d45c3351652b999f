/*
 * Keeps figures in the order they were added. Each frame, drawContent draws the visible ones in
 * that order, and handleTouch offers a touch to the visible ones in reverse order. All list access
 * locks the layer, so an add from another thread cannot run in the middle of a draw or touch pass.
 */
package com.sysazo.components.map3.render.layer.figure;

import android.content.Context;

import com.sysazo.components.map3.core.MapRenderContext;
import com.sysazo.components.map3.core.layer.BaseLayer;
import com.sysazo.components.map3.render.internal.NTTouchEvent;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL11;

/**
 * The layer that holds the figures drawn on the map and draws the visible ones each frame.
 */
public class FigureLayer extends BaseLayer {

    private final List<NTAbstractFigure> figures = new ArrayList<>();

    public FigureLayer(Context context, MapRenderContext renderContext) {
        super(renderContext);
    }

    public synchronized void add(NTAbstractFigure figure) {
        // Adding a figure that is already held (by equals) does nothing and requests no redraw.
        if (!figures.contains(figure)) {
            figures.add(figure);
            requestRedraw();
        }
    }

    @Override
    protected synchronized void drawContent(GL11 gl, MapRenderContext renderContext) {
        for (NTAbstractFigure figure : figures) {
            if (figure.isVisible()) {
                figure.draw(gl, renderContext);
            }
        }
    }

    @Override
    protected synchronized boolean handleTouch(NTTouchEvent touchEvent) {
        // Walking backwards gives the figure drawn last the first chance at the touch. The first
        // figure that returns true consumes it.
        for (int i = figures.size() - 1; i >= 0; i--) {
            NTAbstractFigure figure = figures.get(i);
            if (figure.isVisible() && figure.onTouch(touchEvent)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void drawBackground(GL11 gl) {
    }

    @Override
    public void onUnload() {
    }

    @Override
    public synchronized void onDestroy() {
        // Empties the list without requesting a redraw.
        figures.clear();
    }
}
