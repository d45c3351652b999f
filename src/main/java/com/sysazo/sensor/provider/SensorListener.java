package com.sysazo.sensor.provider;

/**
 * Marker type of the listeners a {@link SensorProvider} hands its samples to.
 */
public interface SensorListener {
}
