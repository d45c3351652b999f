package com.sysazo.heading.filter;

/**
 * Carries the raw sample fields, with the smoothed bearing reported in place of the raw one.
 */
public class FilteredSample extends SensorSample
{
    // The smoothed heading
    private final float smoothedBearing;

    /**
     * A sample carrying the filtered bearing in place of the raw one
     * @param bearing The bearing in degrees
     * @param speed The speed
     * @param altitude The altitude of the position at the point of sample receipt
     * @param sampleCount The number of samples used to construct this sample
     * @param timestamp The time of the sample
     * @param smoothedBearing The filtered bearing
     */
    public FilteredSample(float bearing, float speed, float altitude, int sampleCount, long timestamp, float smoothedBearing)
    {
        super(bearing, speed, altitude, sampleCount, timestamp);
        this.smoothedBearing = smoothedBearing;
    }

    /**
     * Overrides the parent getter, so the raw bearing passed to the constructor is not reachable
     * through getBearing.
     */
    @Override
    public float getBearing()
    {
        return smoothedBearing;
    }

}
