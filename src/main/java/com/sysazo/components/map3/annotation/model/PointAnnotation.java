/*
 * Describes a point annotation with its parsed data, an anchor, and a width and height filled from
 * a Builder. Unlike the other models its constructor is public, so it can be called with a builder
 * directly as well as through build.
 */
package com.sysazo.components.map3.annotation.model;

import android.graphics.Point;
import android.graphics.PointF;

import com.sysazo.components.map3.options.access.loader.common.value.annotation.parse.INTMapAnnotationData;

public class PointAnnotation implements AnnotationProvider {
    private final INTMapAnnotationData annotationData;
    private final Point anchor;
    private final float width;
    private final float height;

    /**
     * Reads every builder value once, so later builder changes do not reach this object; the
     * anchor Point is the same instance the builder held.
     */
    public PointAnnotation(Builder builder) {
        PointF position = builder.position;
        anchor = builder.anchor;
        width = builder.width;
        float depth = builder.depth;
        height = builder.height;
        this.annotationData = builder.annotationData;

    }

    @Override
    public INTMapAnnotationData getAnnotationData() {
        return annotationData;
    }

    public Point getAnchor() {
        return anchor;
    }

    public float getHeight() {
        return height;
    }

    public float getWidth() {
        return width;
    }

    /**
     * Unset numeric fields stay 0 and unset references stay null; width and depth are public
     * fields as well as having setters.
     */
    public static class Builder {
        private PointF position;
        private Point anchor;
        public float width;
        public float depth;
        private float height;
        private INTMapAnnotationData annotationData;

        public PointAnnotation build() {
            return new PointAnnotation(this);
        }

        public Builder setDepth(float depth) {
            this.depth = depth;
            return this;
        }

        public Builder setAnchor(Point anchor) {
            this.anchor = anchor;
            return this;
        }

        public Builder setPosition(PointF position) {
            this.position = position;
            return this;
        }

        public Builder setAnnotationData(INTMapAnnotationData annotationData) {
            this.annotationData = annotationData;
            return this;
        }

        public Builder setHeight(float height) {
            this.height = height;
            return this;
        }

        public Builder setWidth(float width) {
            this.width = width;
            return this;
        }
    }

}
