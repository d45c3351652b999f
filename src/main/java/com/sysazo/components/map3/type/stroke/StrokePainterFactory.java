/*
 * Turns stroke styles into solid GL stroke painters, one painter for each style. Each painter
 * takes the style's width and, for colour styles, its colour.
 */
package com.sysazo.components.map3.type.stroke;

import com.sysazo.components.map3.render.ndk.gl.INTNvGLStrokePainter;
import com.sysazo.components.map3.render.ndk.gl.NTNvGLStrokeSolidPainter;

import java.util.ArrayList;
import java.util.List;

/**
 * Makes the painter that strokes a line in a style.
 */
public final class StrokePainterFactory {

    private StrokePainterFactory() {
    }

    public static INTNvGLStrokePainter createPainter(StrokeStyle style) {
        // A style that carries no colour is painted in opaque black.
        int color = style instanceof StrokeColorStyle ? ((StrokeColorStyle) style).getColor() : 0xFF000000;
        return new NTNvGLStrokeSolidPainter(color, style.getWidth());
    }

    /**
     * Painters come out in the same order as the styles, and an empty list gives an empty list.
     */
    public static List<INTNvGLStrokePainter> createPainters(List<StrokeStyle> styles) {
        List<INTNvGLStrokePainter> painters = new ArrayList<>();
        for (StrokeStyle style : styles) {
            painters.add(createPainter(style));
        }
        return painters;
    }
}
