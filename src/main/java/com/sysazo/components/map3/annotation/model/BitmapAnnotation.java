/*
 * Holds a bitmap annotation built through its Builder: the parsed data, anchor, width, height and
 * scale, plus a bitmap that can be released after upload. AnnotationItem reads the data's
 * latitude/longitude and the anchor, turns the bitmap into a texture and then calls recycle.
 * AnnotationLayer uses equals to spot repeated copies of the same annotation.
 */
package com.sysazo.components.map3.annotation.model;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.PointF;

import com.sysazo.components.map3.options.access.loader.common.value.annotation.parse.INTMapAnnotationData;

public class BitmapAnnotation implements AnnotationProvider {
    private final INTMapAnnotationData annotationData;
    private final float width;
    private final float scale;
    private final float height;
    private final Point anchor;
    /**
     * Not final because recycle clears it.
     */
    private Bitmap bitmap;

    public BitmapAnnotation(Builder builder) {
        bitmap = builder.bitmap;
        PointF position = builder.position;
        anchor = builder.anchor;
        width = builder.width;
        height = builder.height;
        scale = builder.scale;
        this.annotationData = builder.annotationData;
    }

    @Override
    public INTMapAnnotationData getAnnotationData() {
        return annotationData;
    }

    /**
     * Frees the pixels only if they are still live and then drops the reference, so later calls do
     * nothing and getBitmap returns null.
     */
    public void recycle() {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
            bitmap = null;
        }
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public float getHeight() {
        return height;
    }

    public Point getAnchor() {
        return anchor;
    }

    /**
     * If this appearance is null the other's must be null too, otherwise this appearance must
     * equal the other's; then the getNtjCode values must compare equal with ==. Position, anchor
     * and size are ignored, which lets the layer treat copies at different places as duplicates.
     */
    @Override
    public boolean equals(Object o) {
        if (o == null) return false;
        if (!(o instanceof BitmapAnnotation)) return false;
        INTMapAnnotationData annotationData = ((BitmapAnnotation) o).getAnnotationData();

        if (this.annotationData.getAppearance() == null &&
                annotationData.getAppearance() != null) return false;

        if (this.annotationData.getAppearance() != null
                && !this.annotationData.getAppearance().equals(annotationData.getAppearance())) {
            return false;
        }

        return this.annotationData.getNtjCode() == annotationData.getNtjCode();
    }


    public float getScale() {
        return scale;
    }

    public float getWidth() {
        return width;
    }

    /**
     * Fields left unset keep Java defaults, so an unset scale is 0 and AnnotationLayer would draw
     * the sprite with width and height multiplied by 0.
     */
    public static class Builder {
        private Bitmap bitmap;
        private PointF position;
        private Point anchor;
        private float width;
        private float height;
        private float scale;
        private INTMapAnnotationData annotationData;

        public Builder setBitmap(Bitmap bitmap) {
            this.bitmap = bitmap;
            return this;
        }

        public BitmapAnnotation build() {
            return new BitmapAnnotation(this);
        }

        public Builder setHeight(float height) {
            this.height = height;
            return this;
        }

        public Builder setAnchor(Point anchor) {
            this.anchor = anchor;
            return this;
        }

        public Builder setAnnotationData(INTMapAnnotationData annotationData) {
            this.annotationData = annotationData;
            return this;
        }

        public Builder setPosition(PointF position) {
            this.position = position;
            return this;
        }

        public Builder setScale(float scale) {
            this.scale = scale;
            return this;
        }

        public Builder setWidth(float width) {
            this.width = width;
            return this;
        }
    }
}
