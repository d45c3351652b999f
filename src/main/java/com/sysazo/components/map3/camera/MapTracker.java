package com.sysazo.components.map3.camera;

import android.content.Context;

import com.sysazo.components.map3.annimation.AnimationSet;
import com.sysazo.components.map3.config.NTMapDataType;
import com.sysazo.components.map3.type.GeoConstants;

/**
 * Follows the user's location: the tracking mode, the last user location given to the map and the
 * animations that move the map and the location cursor to it. The tracking level is how long
 * (milliseconds) those animations take.
 */
public class MapTracker {

    private static final int DEFAULT_TRACKING_LEVEL = 1000;

    private NTMapDataType.NTTrackingMode trackingMode = NTMapDataType.NTTrackingMode.NONE;
    private GeoConstants userLocation = GeoConstants.builder().build();
    private int trackingLevel = DEFAULT_TRACKING_LEVEL;
    private AnimationSet locationAnimation;
    private AnimationSet userAnimation;

    public MapTracker(Context context) {
    }

    public NTMapDataType.NTTrackingMode getTrackingMode() {
        return trackingMode;
    }

    public void setTrackingMode(NTMapDataType.NTTrackingMode trackingMode) {
        this.trackingMode = trackingMode;
    }

    public GeoConstants getUserLocation() {
        return userLocation;
    }

    public void setUserLocation(GeoConstants userLocation) {
        this.userLocation = userLocation;
    }

    public void setTrackingLevel(int trackingLevel) {
        this.trackingLevel = trackingLevel;
    }

    public int getAnimationDuration() {
        return trackingLevel;
    }

    public void setLocationAnimation(AnimationSet locationAnimation) {
        this.locationAnimation = locationAnimation;
    }

    public void setUserAnimation(AnimationSet userAnimation) {
        this.userAnimation = userAnimation;
    }

    /**
     * Stops the animations toward the previous user location; the new ones start from where the
     * map and the cursor are now.
     */
    public void clearLocationState() {
        if (locationAnimation != null) {
            locationAnimation.cancel();
            locationAnimation = null;
        }
        if (userAnimation != null) {
            userAnimation.cancel();
            userAnimation = null;
        }
    }
}
