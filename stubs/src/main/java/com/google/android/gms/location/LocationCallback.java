// Stand-in for Google Play services location (the fused provider needs the Play services app), written from the project's callers, over LocationManager.
package com.google.android.gms.location;

/** Receives the updates a FusedLocationProviderClient delivers, on the looper given with the request. */
public abstract class LocationCallback {

    public void onLocationResult(LocationResult result) {
    }

    public void onLocationAvailability(LocationAvailability availability) {
    }
}
