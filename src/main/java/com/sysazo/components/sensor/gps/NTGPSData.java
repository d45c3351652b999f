/*
 * Holds one GPS fix: the base sensor location plus provider, satellite count, bearing, speed and
 * horizontal and vertical accuracy. Instances are rebuilt from a Parcel through CREATOR and the
 * Parcel constructor, and writeToParcel is their mirror. The superclass fields always come first
 * in the parcel and the six GPS fields follow. The base class keeps its own private speed, so both
 * speed values are parcelled separately.
 */
package com.sysazo.components.sensor.gps;

import android.os.Parcel;
import android.os.Parcelable;

import com.sysazo.components.common.location.NTLocationUtil;
import com.sysazo.components.sensor.location.NTSensorLocation;

public class NTGPSData extends NTSensorLocation {

    /* データ */
    private String provider = null; // プロバイダ

    private int satelliteCount = 0; // 衛星数

    private float bearing = -1f; // 方位

    private float speed = -1f; // 速度

    private float horizontalAccuracy = -1f; // 水平方向精度

    private float verticalAccuracy = -1f; // 垂直方向精度

    /**
     * Reads in exactly the order writeToParcel writes. Reordering either side without the other
     * shifts every later value into the wrong field.
     */
    public NTGPSData(Parcel in) {
        super(in);
        provider = in.readString();
        satelliteCount = in.readInt();
        bearing = in.readFloat();
        speed = in.readFloat();
        horizontalAccuracy = in.readFloat();
        verticalAccuracy = in.readFloat();
    }

    /**
     * 引数で指定された座標が有効かを判定
     *
     * @param gpsData
     * @return true if valid, otherwise false
     */
    public static boolean isLocationEnabled(NTGPSData gpsData) {
        // A null fix counts as disabled. Otherwise NTLocationUtil decides from the base geo
        // location alone, so none of the GPS-only fields here affect the result.
        if (gpsData == null) {
            return false;
        }
        return NTLocationUtil.isEnableLocation(gpsData.getGeoLocation());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the parent fields first, which is the order the Parcel constructor reads them
        // back.
        super.writeToParcel(dest, flags);
        dest.writeString(provider);
        dest.writeInt(satelliteCount);
        dest.writeFloat(bearing);
        dest.writeFloat(speed);
        dest.writeFloat(horizontalAccuracy);
        dest.writeFloat(verticalAccuracy);
    }

    /**
     * Declared on this class so that unparcelling goes through NTGPSData(Parcel) and also restores
     * the GPS fields.
     */
    public static final Parcelable.Creator<NTGPSData> CREATOR = new Parcelable.Creator<NTGPSData>() {
        public NTGPSData createFromParcel(Parcel in) {
            return new NTGPSData(in);
        }

        public NTGPSData[] newArray(int size) {
            return new NTGPSData[size];
        }
    };

}
