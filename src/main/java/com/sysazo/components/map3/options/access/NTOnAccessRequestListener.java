package com.sysazo.components.map3.options.access;

/**
 * Hears how the map's requests for its data end.
 */
public interface NTOnAccessRequestListener {

    /** The kinds of data the map requests. */
    enum NTMapRequestType {
        MAP,
        PALETTE,
        ANNOTATION,
        BUS_ROUTE,
        MAP_SPOT,
        RAINFALL,
        TYPHOON,
        SATELLITE,
        CROWD_INFO
    }

    void onAccessFailure(NTMapRequestType error);

    void onAccessSuccess(NTMapRequestType success);
}
