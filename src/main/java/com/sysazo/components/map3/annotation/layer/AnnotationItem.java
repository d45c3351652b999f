/*
 * Wraps one BitmapAnnotation for AnnotationLayer, fixing its latitude/longitude and anchor when
 * built and passing size and scale through. The GL texture is built lazily by initialize, which
 * then recycles the source bitmap, and release frees it. The layer reads the visible flag and
 * isSameAs during its per-frame collision pass.
 */
package com.sysazo.components.map3.annotation.layer;

import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.components.map3.annotation.model.BitmapAnnotation;
import com.sysazo.components.map3.core.layer.texture.BitmapTexture;
import com.sysazo.components.map3.render.layer.internal.math.NTVector2;

import javax.microedition.khronos.opengles.GL11;

/**
 * AnnotationLayerに描画されるアイテム
 * BitmapAnnotationより、経度・緯度を公開
 */
public class AnnotationItem {
    /**
     * Null until initialize runs; AnnotationLayer uses that null to decide when to build it.
     */
    private BitmapTexture renderer;

    private final NTGeoLocation location;
    private final NTVector2 position;

    private BitmapAnnotation annotation;
    /**
     * Starts false; AnnotationLayer.addAnnotations sets it true.
     */
    private boolean visible;

    public AnnotationItem(BitmapAnnotation annotation) {
        this.annotation = annotation;
        this.location = new NTGeoLocation(annotation.getAnnotationData().getLat(), annotation.getAnnotationData().getLon());
        this.position = new NTVector2(annotation.getAnchor().x, annotation.getAnchor().y);
    }

    /**
     * Needs a live GL context and should run once, because the bitmap is recycled right after the
     * texture is made; the layer calls it only while getRenderer() is null.
     */
    public void initialize(GL11 gl) {
        renderer = new BitmapTexture(gl, annotation.getBitmap());
        annotation.recycle();
    }

    /**
     * Does nothing if initialize never ran.
     */
    public void release(GL11 gl) {
        if (renderer != null) {
            renderer.release(gl);
        }
    }

    public float getHeight() {
        return annotation.getHeight();
    }

    public NTGeoLocation getLocation() {
        return location;
    }

    public NTVector2 getPosition() {
        return position;
    }

    public float getScale() {
        return annotation.getScale();
    }

    public BitmapTexture getRenderer() {
        return renderer;
    }

    public float getWidth() {
        return annotation.getWidth();
    }

    boolean isVisible() {
        return visible;
    }

    /**
     * Compares the wrapped annotations by appearance and code, so two items at different locations
     * can still count as the same.
     */
    boolean isSameAs(AnnotationItem item) {
        return annotation.equals(item.annotation);
    }
    void setVisible(boolean visible) {
        this.visible = visible;
    }
}
