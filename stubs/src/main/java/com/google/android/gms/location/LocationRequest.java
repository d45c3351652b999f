// Stand-in for Google Play services location (the fused provider needs the Play services app), written from the project's callers, over LocationManager.
package com.google.android.gms.location;

/**
 * What a caller asks of location updates. The interval becomes LocationManager's minimum time
 * between updates; the priority and fastest interval are kept as the caller set them.
 */
public final class LocationRequest {

    public static final int PRIORITY_HIGH_ACCURACY = 100;

    private int priority = PRIORITY_HIGH_ACCURACY;
    private long interval = 60 * 60 * 1000L;
    private long fastestInterval = -1;

    /** @deprecated kept because callers construct requests directly; same as {@link #create()}. */
    @Deprecated
    public LocationRequest() {
    }

    public static LocationRequest create() {
        return new LocationRequest();
    }

    public int getPriority() {
        return priority;
    }

    public LocationRequest setPriority(int priority) {
        this.priority = priority;
        return this;
    }

    public long getInterval() {
        return interval;
    }

    public LocationRequest setInterval(long millis) {
        this.interval = millis;
        return this;
    }

    /** Unless set, the same as the interval. */
    public long getFastestInterval() {
        return fastestInterval < 0 ? interval : fastestInterval;
    }

    public LocationRequest setFastestInterval(long millis) {
        this.fastestInterval = millis;
        return this;
    }
}
