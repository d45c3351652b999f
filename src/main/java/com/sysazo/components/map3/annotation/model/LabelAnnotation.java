/*
 * Describes a text label annotation with its parsed data, anchor point, width, scale and alpha,
 * all fixed when it is built. Because the constructor is private, instances come only from
 * Builder.build, and a label keeps no height or bitmap of its own.
 */
package com.sysazo.components.map3.annotation.model;

import android.graphics.Point;
import android.graphics.PointF;

import com.sysazo.components.map3.options.access.loader.common.value.annotation.parse.INTMapAnnotationData;

public class LabelAnnotation implements AnnotationProvider {
    private final INTMapAnnotationData annotationData;
    private final float width;
    private final float scale;
    private final Point anchor;
    private final float alpha;

    @Override
    public INTMapAnnotationData getAnnotationData() {
        return annotationData;
    }

    public float getScale() {
        return scale;
    }

    public Point getAnchor() {
        return anchor;
    }

    public float getAlpha() {
        return alpha;
    }

    public float getWidth() {
        return width;
    }

    /**
     * Copies the builder values once, so later builder changes do not affect this label; the
     * anchor Point is the same instance the builder held.
     */
    private LabelAnnotation(Builder builder) {
        PointF position = builder.position;
        anchor = builder.anchor;
        width = builder.width;
        scale = builder.scale;
        alpha = builder.alpha;
        annotationData = builder.annotationData;
    }

    public static class Builder {
        private PointF position;
        private Point anchor;
        /**
         * width and scale are public, so callers can set them directly as well as through the
         * setters; both default to 0.
         */
        public float width;
        public float scale;
        private float alpha;
        private INTMapAnnotationData annotationData;

        public LabelAnnotation build() {
            return new LabelAnnotation(this);
        }

        public Builder setScale(float scale) {
            this.scale = scale;
            return this;
        }

        public Builder setAnnotationData(INTMapAnnotationData annotationData) {
            this.annotationData = annotationData;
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

        /**
         * Stored as given, with no range check.
         */
        public Builder setAlpha(float alpha) {
            this.alpha = alpha;
            return this;
        }

        public Builder setWidth(float width) {
            this.width = width;
            return this;
        }


    }
}
