package com.sysazo.local.bus.ui.fragment.typhoon;

import com.sysazo.components.common.location.NTGeoLocation;

import java.util.Map;

/**
 * The typhoon map page, as the activity's option handler tells it about the map's typhoon layer:
 * its close button was tapped, or the forecast points were loaded.
 */
public interface TyphoonMapCallback {

    void onClickTyphoonMapClose();

    void onCompleteLoadTyphoon(Map<String, NTGeoLocation> typhoonForecastPoints);
}
