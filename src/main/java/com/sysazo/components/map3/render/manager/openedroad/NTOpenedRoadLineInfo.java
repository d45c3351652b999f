package com.sysazo.components.map3.render.manager.openedroad;

import com.sysazo.components.map3.type.stroke.StrokeColorStyle;

import java.util.ArrayList;
import java.util.List;

/**
 * How a newly opened road is drawn: its strokes and whether it shows.
 */
public class NTOpenedRoadLineInfo {

    private final List<StrokeColorStyle> strokeColorStyles = new ArrayList<>();
    private boolean visible = true;

    public List<StrokeColorStyle> getStrokeColorStyles() {
        return strokeColorStyles;
    }

    public void addStrokeColorStyle(StrokeColorStyle style) {
        strokeColorStyles.add(style);
    }

    public boolean isVisible() {
        return visible;
    }
}
