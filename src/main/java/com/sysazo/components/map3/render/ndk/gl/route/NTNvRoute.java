package com.sysazo.components.map3.render.ndk.gl.route;

import com.sysazo.components.map3.render.ndk.NTNvCamera;
import com.sysazo.components.map3.render.ndk.gl.INTNvGLStrokePainter;
import com.sysazo.components.map3.type.GeoBounds;

import java.util.ArrayList;
import java.util.List;

/**
 * Renderer stand-in for a route's GL line: it keeps the route's state (visible, priority,
 * painters); rendering draws nothing and reports that nothing was drawn.
 */
public class NTNvRoute {

    private final List<INTNvGLStrokePainter> painters = new ArrayList<>();
    private boolean visible = true;
    private int priority;
    private float manhattanReduction;

    public void setManhattanReduction(float manhattanReduction) {
        this.manhattanReduction = manhattanReduction;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public int getPriority() {
        return priority;
    }

    public void addPainter(INTNvGLStrokePainter painter) {
        painters.add(painter);
    }

    public void clearPainter() {
        painters.clear();
    }

    /** Whether the route's line passes through the bounds. */
    public boolean touch(GeoBounds bounds) {
        return false;
    }

    public boolean render(NTNvCamera camera) {
        return false;
    }

    public void destroy() {
        painters.clear();
    }
}
