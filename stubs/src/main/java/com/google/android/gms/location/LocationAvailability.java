// Stand-in for Google Play services location (the fused provider needs the Play services app), written from the project's callers, over LocationManager.
package com.google.android.gms.location;

/** Whether locations can be had now: true while the GPS or network provider is enabled. */
public final class LocationAvailability {

    private final boolean available;

    LocationAvailability(boolean available) {
        this.available = available;
    }

    public boolean isLocationAvailable() {
        return available;
    }
}
