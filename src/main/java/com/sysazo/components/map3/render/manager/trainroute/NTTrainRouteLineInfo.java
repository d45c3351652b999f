package com.sysazo.components.map3.render.manager.trainroute;

import com.sysazo.components.map3.type.stroke.StrokeStyle;

import java.util.ArrayList;
import java.util.List;

/**
 * How a railway line is drawn: its strokes, priority and whether it shows.
 */
public class NTTrainRouteLineInfo {

    private final List<StrokeStyle> strokeStyleList = new ArrayList<>();
    private int priority;
    private boolean visible = true;

    public List<StrokeStyle> getStrokeStyleList() {
        return strokeStyleList;
    }

    public int getPriority() {
        return priority;
    }

    public boolean isVisible() {
        return visible;
    }
}
