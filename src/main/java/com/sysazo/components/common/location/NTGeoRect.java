package com.sysazo.components.common.location;

/**
 * A rectangle between a south-west (minimum) and a north-east (maximum) corner.
 */
public class NTGeoRect {

    public final NTGeoLocation mMinLocation;
    public final NTGeoLocation mMaxLocation;

    public NTGeoRect() {
        this(new NTGeoLocation(), new NTGeoLocation());
    }

    public NTGeoRect(NTGeoLocation minLocation, NTGeoLocation maxLocation) {
        mMinLocation = new NTGeoLocation(minLocation);
        mMaxLocation = new NTGeoLocation(maxLocation);
    }

    public NTGeoLocation getMinLocation() {
        return mMinLocation;
    }

    public NTGeoLocation getMaxLocation() {
        return mMaxLocation;
    }

    /** Height in milliseconds of latitude. */
    public int getDeltaLan() {
        return mMaxLocation.getLatitudeMillSec() - mMinLocation.getLatitudeMillSec();
    }

    /** Width in milliseconds of longitude. */
    public int getDelataLon() {
        return mMaxLocation.getLongitudeMillSec() - mMinLocation.getLongitudeMillSec();
    }
}
