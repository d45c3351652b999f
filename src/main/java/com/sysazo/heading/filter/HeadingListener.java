package com.sysazo.heading.filter;

import com.sysazo.sensor.provider.SensorListener;

/**
 * HeadingProvider passes FilteredSample instances, so getBearing gives the smoothed heading.
 */
public interface HeadingListener extends SensorListener
{
    /**
     * A Heading object sink. Subclasses implement to receive heading
     * samples during the data monitoring period.
     *
     * @param heading the sample carrying the filtered heading
     */
    public void onSample(SensorSample heading);

}
