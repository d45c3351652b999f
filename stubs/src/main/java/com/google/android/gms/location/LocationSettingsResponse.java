// Stand-in for Google Play services location (the fused provider needs the Play services app), written from the project's callers, over LocationManager.
package com.google.android.gms.location;

/** The answer of a settings check that passed. */
public final class LocationSettingsResponse {

    LocationSettingsResponse() {
    }
}
