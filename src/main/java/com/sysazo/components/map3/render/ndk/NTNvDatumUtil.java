package com.sysazo.components.map3.render.ndk;

import com.sysazo.components.common.location.NTGeoLocation;

/**
 * Datum conversion for the tile drawing: from the map's Tokyo datum to WGS 84, the inverse of
 * NTLocationUtil.changedLocationTokyo (the usual first-order approximation for Japan).
 */
public final class NTNvDatumUtil {

    private NTNvDatumUtil() {
    }

    public static NTGeoLocation toWgs84(NTGeoLocation tokyo) {
        double lat = tokyo.getLatitude();
        double lon = tokyo.getLongitude();
        double wgsLat = lat - lat * 0.00010695 + lon * 0.000017464 + 0.0046017;
        double wgsLon = lon - lat * 0.000046038 - lon * 0.000083043 + 0.010040;
        return new NTGeoLocation(wgsLat, wgsLon);
    }
}
