package com.sysazo.components.common.location;

import android.graphics.Point;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * A geographic point held in milliseconds of arc (degrees x 3,600,000): x is the longitude and
 * y the latitude, so the map engine can use it wherever a screen-independent integer point is
 * needed.
 */
public class NTGeoLocation extends Point {

    /** Milliseconds of arc in one degree. */
    public static final double MILLSEC_PER_DEGREE = 3600000.0;

    public static final Parcelable.Creator<NTGeoLocation> CREATOR = new Parcelable.Creator<NTGeoLocation>() {
        @Override
        public NTGeoLocation createFromParcel(Parcel in) {
            int latitude = in.readInt();
            int longitude = in.readInt();
            return new NTGeoLocation(latitude, longitude);
        }

        @Override
        public NTGeoLocation[] newArray(int size) {
            return new NTGeoLocation[size];
        }
    };

    public NTGeoLocation() {
        super(0, 0);
    }

    /**
     * @param latitudeMillSec  latitude in milliseconds of arc
     * @param longitudeMillSec longitude in milliseconds of arc
     */
    public NTGeoLocation(int latitudeMillSec, int longitudeMillSec) {
        super(longitudeMillSec, latitudeMillSec);
    }

    /**
     * @param latitude  latitude in degrees
     * @param longitude longitude in degrees
     */
    public NTGeoLocation(double latitude, double longitude) {
        this(toMillSec(latitude), toMillSec(longitude));
    }

    public NTGeoLocation(NTGeoLocation location) {
        this(location.getLatitudeMillSec(), location.getLongitudeMillSec());
    }

    public static int toMillSec(double degree) {
        return (int) Math.round(degree * MILLSEC_PER_DEGREE);
    }

    public int getLatitudeMillSec() {
        return y;
    }

    public int getLongitudeMillSec() {
        return x;
    }

    public double getLatitude() {
        return y / MILLSEC_PER_DEGREE;
    }

    public double getLongitude() {
        return x / MILLSEC_PER_DEGREE;
    }

    public void set(NTGeoLocation location) {
        set(location.getLongitudeMillSec(), location.getLatitudeMillSec());
    }

    /**
     * True for a point in the app's area (Japan: north and east, both values positive). The
     * markers for "no location" (0, -1 and Integer.MIN_VALUE) give false.
     */
    public boolean existValue() {
        return y > 0 && x > 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(y);
        out.writeInt(x);
    }

    @Override
    public String toString() {
        return "NTGeoLocation(" + y + ", " + x + ")";
    }
}
