/*
 * Builds a spot for the user's current position, labelled with the localized current-location
 * string and typed SpotType.CURRENT. The coordinate comes from the map's last location when a map
 * helper exists for the activity, and otherwise from RMLocationHandler.
 */
package com.sysazo.util;

import androidx.fragment.app.FragmentActivity;

import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.consts.spot.SpotType;
import com.sysazo.database.realm.RMLocationHandler;
import com.sysazo.local.bus.au.gl.R;
import com.sysazo.map.helper.MapHelper;
import com.sysazo.net.entity.CoordinateData;
import com.sysazo.net.entity.spot.SpotData;

public class CurrentLocationSpots {

    public static SpotData createCurrentLocationSpot(final FragmentActivity activity) {
        return new SpotData(FileUtils.getAppString(activity.getApplicationContext(), R.string.route_search_current),
                null, null, getCurrentCoordinate(activity), SpotType.CURRENT);
    }

    private static CoordinateData getCurrentCoordinate(final FragmentActivity activity) {
        final MapHelper map = MapHelper.from(activity);
        if (map == null) {
            return RMLocationHandler.get();
        } else {
            final NTGeoLocation location = map.getLastLocation();
            // A value of -1 in either latitude or longitude milliseconds means no usable map fix,
            // so the code falls back to the stored location, the same source used when there is no
            // map.
            if (location.getLatitudeMillSec() != -1 && location.getLongitudeMillSec() != -1) {
                return new CoordinateData(
                        location.getLatitudeMillSec(),
                        location.getLongitudeMillSec()
                );
            } else {
                return RMLocationHandler.get();
            }
        }
    }

}
