/*
 * Derives an RGB clear color from a SizeCache and a day/night mode, then applies it as the GL
 * clear color and as the fog color. Each setter recomputes the color, but nothing is computed
 * until both a scheme and a mode have been set. Before that, the apply methods use the array's
 * initial zeros, which give black with alpha 1. Each recompute also passes the chosen
 * SizeCache.Size to the listener.
 */
package com.sysazo.components.map3.core;

import android.graphics.Color;

import com.sysazo.components.map3.config.NTMapDataType;
import com.sysazo.components.map3.layer.sky.SizeCache;
import com.sysazo.components.map3.render.ndk.gl.NTNvGLCamera;
import com.sysazo.components.map3.render.ndk.gl.NTNvGLFog;

import javax.microedition.khronos.opengles.GL11;

public class SkyColorController {

    private SizeCache colorScheme;
    private NTMapDataType.NTDayNightMode dayNightMode = null;
    private float[] clearColor = new float[3];
    private ColorChangeListener listener;

    public SkyColorController(ColorChangeListener listener) {
        this.listener = listener;
    }

    /**
     * DAY uses getSize and NIGHT uses getFallbackSize. Any other mode gets a newly constructed
     * Size, whose values come from its own constructor.
     */
    private SizeCache.Size resolveColorScheme() {
        SizeCache.Size colorScheme = new SizeCache.Size();
        if (dayNightMode == NTMapDataType.NTDayNightMode.DAY) {
            colorScheme = this.colorScheme.getSize();
        } else if (dayNightMode == NTMapDataType.NTDayNightMode.NIGHT) {
            colorScheme = this.colorScheme.getFallbackSize();
        }
        return colorScheme;
    }

    private void updateClearColor() {
        if (colorScheme == null) {
            return;
        }
        if (dayNightMode == null) {
            return;
        }
        SizeCache.Size colorScheme = resolveColorScheme();
        // The value of getHeight is read as a packed Android color int. Each 0 to 255 channel is
        // scaled to 0 to 1; for example, a red channel of 255 gives 1.0f and 51 gives 0.2f.
        clearColor[0] = Color.red(colorScheme.getHeight()) / 255.0f;
        clearColor[1] = Color.green(colorScheme.getHeight()) / 255.0f;
        clearColor[2] = Color.blue(colorScheme.getHeight()) / 255.0f;
        // The listener is called only after both null checks pass, so it never receives a scheme
        // before a mode is set.
        listener.onColorSchemeChanged(colorScheme);
    }

    public void applyClearColor(GL11 gl) {
        gl.glClearColor(clearColor[0], clearColor[1], clearColor[2], 1.0f);
    }

    public void applyFog(NTNvGLCamera glCamera) {
        // Fog takes the same three components as the clear color. If applyFog runs after
        // applyClearColor, distant geometry fades into the background color.
        NTNvGLFog.SetColor(clearColor[0], clearColor[1], clearColor[2]);
        NTNvGLFog.Enable(glCamera);
        NTNvGLFog.Update(glCamera);
    }

    public void setDayNightMode(NTMapDataType.NTDayNightMode dayNightMode) {
        this.dayNightMode = dayNightMode;
        updateClearColor();
    }

    public void setColorScheme(SizeCache colorScheme) {
        this.colorScheme = colorScheme;
        updateClearColor();
    }

    public interface ColorChangeListener {
        void onColorSchemeChanged(SizeCache.Size colorScheme);
    }
}
