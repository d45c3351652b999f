package com.sysazo.components.map3.render.manager.mapspot;

import com.sysazo.components.map3.render.manager.mapspot.data.NTMapSpotData;

/**
 * Picks the lettering style of a map spot.
 */
public interface INTMapSpotLetteringStyleMapper {

    /** The spot's style, or null to leave it out. */
    NTMapSpotLetteringStyleInfo getStyle(NTMapSpotData mapSpotData);
}
