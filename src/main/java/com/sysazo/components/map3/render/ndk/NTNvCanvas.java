package com.sysazo.components.map3.render.ndk;

import javax.microedition.khronos.opengles.GL11;

/**
 * Renderer stand-in: the canvas the native indoor renderer draws its symbols, texts and one-way
 * arrows through. Nothing calls back, as nothing is drawn.
 */
public class NTNvCanvas {

    public interface INTNvSymbolCanvas {
        boolean drawSymbol(int iconId, int arg1, float x, float y, float arg3, float arg4);
    }

    public interface INTNvTextCanvas {
        boolean setFontPaint(long annotationPaint, long matPaint);

        void drawBackground(GL11 gl);

        boolean drawCityText(String str, float x, float y, int maxWidth, float arg1, boolean arg2);

        boolean drawText(String str, float x, float y, int angle);
    }

    public interface INTNvOneWayCanvas {
        boolean drawOneWay(int iconId, int rotatePoint, float x, float y, float arg3, float arg4, int flag);
    }

    public void setSymbolCanvas(INTNvSymbolCanvas canvas) {
    }

    public void setTextCanvas(INTNvTextCanvas canvas) {
    }

    public void setOneWayCanvas(INTNvOneWayCanvas canvas) {
    }

    public void destroy() {
    }
}
