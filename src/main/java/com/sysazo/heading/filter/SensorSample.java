package com.sysazo.heading.filter;

/**
 * All fields are primitives and only timestamp is non-final. It has no setter here, so a clone
 * shares no mutable state.
 */
public class SensorSample implements Cloneable
{
    // The heading of the sample
    private final float bearing;

    // The speed of the sample
    private final float speed;

    // The altitude
    private final float altitude;

    // The number of samples used to compute this sample
    private final int sampleCount;

    // The time of the sample
    private long timestamp;

    /**
     * The sample represents a discrete bearing and speed observation
     * @param bearing The bearing in degrees
     * @param speed The speed
     * @param altitude The altitude of the position at the point of sample receipt
     * @param sampleCount The number of samples used to construct this sample.
     * @param timestamp The time of the sample
     */
    public SensorSample(float bearing, float speed, float altitude, int sampleCount, long timestamp)
    {
        // Final properties
        this.bearing = bearing;
        this.speed = speed;
        this.altitude = altitude;
        this.sampleCount = sampleCount;

        // The time of the sample
        this.timestamp = timestamp;
    }

    /*
     * Clone the sample
     */
    @Override
    public SensorSample clone()
    {
        SensorSample sample = null;

        try {
            // Object.clone copies every field. If the exception were ever thrown, this method
            // would return null.
            sample = (SensorSample) super.clone();
        } catch (CloneNotSupportedException ce) {
            ce.printStackTrace();
        }

        return sample;
    }

    public int getSampleCount()
    {
        return sampleCount;
    }

    public float getBearing()
    {
        return bearing;
    }

    public float getSpeed()
    {
        return speed;
    }

    public float getAltitude()
    {
        return altitude;
    }

    public long getTimestamp()
    {
        return timestamp;
    }
}
