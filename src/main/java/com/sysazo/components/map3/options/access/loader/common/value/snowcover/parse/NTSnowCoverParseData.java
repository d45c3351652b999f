/*
 * Holds the snow cover observations read for one observed time, which is kept as the string it
 * arrived in. Each Observation pairs a location with an integer cover value and cannot change
 * after it is built.
 */
package com.sysazo.components.map3.options.access.loader.common.value.snowcover.parse;

import com.sysazo.components.common.location.NTGeoLocation;

import java.util.ArrayList;
import java.util.List;

/**
 * Renderer stand-in: the snow cover observations, as the snow cover data gives them.
 */
public class NTSnowCoverParseData {

    /** One observation point and its snow cover value. */
    public static class Observation {
        private final NTGeoLocation location;
        private final int cover;

        public Observation(NTGeoLocation location, int cover) {
            this.location = location;
            this.cover = cover;
        }

        public NTGeoLocation getLocation() {
            return location;
        }

        public int getCover() {
            return cover;
        }
    }

    private final String observedTime;
    private final List<Observation> observationList = new ArrayList<>();

    public NTSnowCoverParseData(String observedTime) {
        this.observedTime = observedTime;
    }

    public String getObservedTime() {
        return observedTime;
    }

    /**
     * Returns the live list, not a copy. The class has no add method, so the list is filled
     * through this reference, and it starts empty.
     */
    public List<Observation> getObservationList() {
        return observationList;
    }
}
