/*
 * Holds three int colours, set through Builder and read back unchanged; a style cannot change once
 * it is built.
 */
package com.sysazo.components.map3.type;

/**
 * Colours of the location accuracy circle: its center dot, its fill and its edge.
 */
public class LocationCircleStyle {

    private final int centerColor;
    private final int fillColor;
    private final int strokeColor;

    /**
     * The builder's fields are copied at build time, so later setter calls do not alter a style
     * that is already built.
     */
    private LocationCircleStyle(Builder builder) {
        centerColor = builder.centerColor;
        fillColor = builder.fillColor;
        strokeColor = builder.strokeColor;
    }

    public static Builder builder() {
        return new Builder();
    }

    public int getCenterColor() {
        return centerColor;
    }

    public int getFillColor() {
        return fillColor;
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public static class Builder {
        /**
         * Colours that are never set stay at the int default 0, which as an Android colour int is
         * fully transparent.
         */
        private int centerColor;
        private int fillColor;
        private int strokeColor;

        public Builder setCenterColor(int centerColor) {
            this.centerColor = centerColor;
            return this;
        }

        public Builder setFillColor(int fillColor) {
            this.fillColor = fillColor;
            return this;
        }

        public Builder setStrokeColor(int strokeColor) {
            this.strokeColor = strokeColor;
            return this;
        }

        /**
         * Each call returns a new style, so one Builder can make several styles that differ by the
         * setter calls in between.
         */
        public LocationCircleStyle build() {
            return new LocationCircleStyle(this);
        }
    }
}
