/*
 * Callback interface that the traffic helpers receive in their constructors. Through it they ask
 * the manager to redraw or to update the result date, report taps on congestion segments and
 * regulation labels, and read the icon of each regulation type.
 */
package com.sysazo.components.map3.render.manager.trafficinfo;

import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.components.map3.config.NTMapDataType;
import com.sysazo.components.map3.core.layer.traffic.congestion.TrafficCongestionSegment;
import com.sysazo.components.map3.layer.label.TrafficRegulationLabel;

import java.util.Map;

/**
 * What the traffic data helpers ask of the traffic information manager.
 */
public interface INTTrafficInfoManager {

    void requestInvalidate();

    void requestUpdateResultDate();

    void onCongestionSegmentClick(TrafficCongestionSegment segment, NTGeoLocation geoLocation);

    void onRegulationLabelClick(TrafficRegulationLabel label);

    Map<NTMapDataType.NTTrafficRegulationType, Integer> getRegulationIconMap();
}
