/*
 * A mutable holder of one route line's stroke, priority and visibility. Every field can be
 * replaced after construction.
 */
package com.sysazo.components.map3.render.manager.busroute;

import com.sysazo.components.map3.type.stroke.StrokeColorStyle;

/**
 * How one bus route's line is drawn: its stroke, its priority over other lines and whether it
 * shows.
 */
public class NTBusRouteLineInfo {

    private StrokeColorStyle strokeColorStyle;
    /**
     * Starts at 0 until setPriority is called.
     */
    private int priority;
    /**
     * Starts true, so a new line is shown until it is hidden.
     */
    private boolean visible = true;

    public NTBusRouteLineInfo(StrokeColorStyle strokeColorStyle) {
        this.strokeColorStyle = strokeColorStyle;
    }

    public StrokeColorStyle getStrokeColorStyle() {
        return strokeColorStyle;
    }

    public void setStrokeColorStyle(StrokeColorStyle strokeColorStyle) {
        this.strokeColorStyle = strokeColorStyle;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}
