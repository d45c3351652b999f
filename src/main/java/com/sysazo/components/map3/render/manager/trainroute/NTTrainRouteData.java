package com.sysazo.components.map3.render.manager.trainroute;

/**
 * Renderer stand-in: one railway line's shape data, as the train-route layer gets it.
 */
public class NTTrainRouteData {

    private final String rellineId;

    public NTTrainRouteData(String rellineId) {
        this.rellineId = rellineId;
    }

    public String getRellineId() {
        return rellineId;
    }
}
