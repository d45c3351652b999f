/*
 * Base parcelable location sample: fix time, geo coordinate, accuracy, speed and altitude. The
 * constructor reads these five values in the same order writeToParcel writes them, and subclasses
 * append their own fields after them. Accuracy, speed and altitude start from Integer.MAX_VALUE.
 * For the two floats that value becomes 2147483648.0f, because a float cannot hold 2147483647
 * exactly.
 */
package com.sysazo.components.sensor.location;

import android.os.Parcel;
import android.os.Parcelable;

import com.sysazo.components.common.location.NTGeoLocation;

public class NTSensorLocation implements Parcelable {

    /**
     * 位置測位時刻
     */
    private long time = -1; // 時刻

    /**
     * 座標
     */
    private NTGeoLocation geoLocation = null; // 緯度・経度

    /**
     * 精度
     */
    private float accuracy = Integer.MAX_VALUE; // 精度

    /**
     * 速度
     */
    private float speed = Integer.MAX_VALUE;

    /**
     * 高度
     */
    private double altitude = Integer.MAX_VALUE;

    public NTSensorLocation(Parcel in) {
        this.time = in.readLong();
        // The class loader is passed so the nested NTGeoLocation can be found. A null written by
        // writeParcelable comes back as null.
        this.geoLocation = in.readParcelable(NTGeoLocation.class.getClassLoader());
        this.accuracy = in.readFloat();
        this.speed = in.readFloat();
        this.altitude = in.readDouble();
    }

    /**
     * GeoLocationを取得する
     */
    public NTGeoLocation getGeoLocation() {
        return geoLocation;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(time);
        // Writes the class name before the object's fields, so a null geoLocation is also written
        // and read back.
        dest.writeParcelable(geoLocation, flags);
        dest.writeFloat(accuracy);
        dest.writeFloat(speed);
        dest.writeDouble(altitude);
    }

    public static final Creator<NTSensorLocation> CREATOR = new Creator<NTSensorLocation>() {
        public NTSensorLocation createFromParcel(Parcel in) {
            return new NTSensorLocation(in);
        }

        public NTSensorLocation[] newArray(int size) {
            return new NTSensorLocation[size];
        }
    };
}
