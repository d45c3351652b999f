/*
 * Immutable description of one lettering style, made only through its Builder. The builder
 * collects label styles by label type, along with the margin, zoom range and priority, and build
 * hands the builder to the private constructor. That constructor copies the label map, so later
 * builder calls do not change an instance already built.
 */
package com.sysazo.components.map3.render.manager.mapspot;

import com.sysazo.components.map3.config.NTMapDataType;
import com.sysazo.components.map3.type.NTZoomRange;

import java.util.EnumMap;
import java.util.Map;

/**
 * How a map spot is lettered: its label for each label type, the margin around it kept free of
 * other letterings, the zooms it shows at, its priority and how it is grouped.
 */
public class NTMapSpotLetteringStyleInfo {

    private final Map<NTMapDataType.NTMapSpotLetteringLabelType, NTMapSpotLetteringLabelStyle> labelStyles;
    private final float boundingBoxMargin;
    private final NTZoomRange zoomRange;
    private final int priority;
    private final NTMapSpotLetteringGroupingOption groupingOption;

    private NTMapSpotLetteringStyleInfo(Builder builder) {
        // The builder's map is itself an EnumMap, so this copy works even when no label was set. A
        // plain empty map would make the EnumMap constructor throw.
        labelStyles = new EnumMap<>(builder.labelStyles);
        boundingBoxMargin = builder.boundingBoxMargin;
        zoomRange = builder.zoomRange;
        priority = builder.priority;
        groupingOption = builder.groupingOption;
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Returns null for any label type that has no style; the builder only ever fills the DEFAULT
     * type.
     */
    public NTMapSpotLetteringLabelStyle getLabelStyle(NTMapDataType.NTMapSpotLetteringLabelType type) {
        return labelStyles.get(type);
    }

    public float getBoundingBoxMargin() {
        return boundingBoxMargin;
    }

    public NTZoomRange getZoomRange() {
        return zoomRange;
    }

    public int getPriority() {
        return priority;
    }

    public NTMapSpotLetteringGroupingOption getGroupingOption() {
        return groupingOption;
    }

    public static class Builder {
        private final Map<NTMapDataType.NTMapSpotLetteringLabelType, NTMapSpotLetteringLabelStyle> labelStyles =
                new EnumMap<>(NTMapDataType.NTMapSpotLetteringLabelType.class);
        /**
         * Fields left unset keep Java defaults: margin 0, priority 0 and a null zoom range.
         */
        private float boundingBoxMargin;
        private NTZoomRange zoomRange;
        private int priority;
        private NTMapSpotLetteringGroupingOption groupingOption;

        /** The label for the default label type. */
        public Builder labelStyle(NTMapSpotLetteringLabelStyle style) {
            // A second call replaces the earlier default label, since the map holds one style per
            // type.
            labelStyles.put(NTMapDataType.NTMapSpotLetteringLabelType.DEFAULT, style);
            return this;
        }

        public Builder bboxMargin(float margin) {
            boundingBoxMargin = margin;
            return this;
        }

        public Builder zoomRange(NTZoomRange zoomRange) {
            this.zoomRange = zoomRange;
            return this;
        }

        public Builder priority(int priority) {
            this.priority = priority;
            return this;
        }

        public NTMapSpotLetteringStyleInfo build() {
            return new NTMapSpotLetteringStyleInfo(this);
        }
    }
}
