/*
 * An immutable record of a tapped annotation, made only through its Builder. Any field the builder
 * never set stays null in the built object.
 */
package com.sysazo.components.map3.render.manager.annotation;

import com.sysazo.components.common.location.NTGeoLocation;

/**
 * A map annotation the user tapped: its kind, place, label and node id.
 */
public class NTAnnotationData {

    private final String type;
    private final NTGeoLocation location;
    private final String label;
    private final String nodeId;

    /**
     * Fields are read from the builder once, so later builder calls do not change an object
     * already built.
     */
    private NTAnnotationData(Builder builder) {
        type = builder.type;
        location = builder.location;
        label = builder.label;
        nodeId = builder.nodeId;
    }

    public static Builder builder() {
        return new Builder();
    }

    public String getType() {
        return type;
    }

    public NTGeoLocation getLocation() {
        return location;
    }

    public String getLabel() {
        return label;
    }

    public String getNodeId() {
        return nodeId;
    }

    public static class Builder {
        private String type;
        private NTGeoLocation location;
        private String label;
        private String nodeId;

        public Builder type(String type) {
            this.type = type;
            return this;
        }

        /**
         * The two ints are passed as they stand to NTGeoLocation's constructor, latitude first.
         */
        public Builder location(int latitudeMillSec, int longitudeMillSec) {
            this.location = new NTGeoLocation(latitudeMillSec, longitudeMillSec);
            return this;
        }

        public Builder label(String label) {
            this.label = label;
            return this;
        }

        public Builder nodeId(String nodeId) {
            this.nodeId = nodeId;
            return this;
        }

        /**
         * Each call builds a new object from the builder's current values, so one builder can
         * produce several objects.
         */
        public NTAnnotationData build() {
            return new NTAnnotationData(this);
        }
    }
}
