/*
 * Checks that HeadingProvider turns accelerometer and magnetometer events from SensorManager into
 * bearings for a registered HeadingListener, and that it stops once the listener is removed. Both
 * sensors are added to Robolectric's shadow sensor manager before the provider is created, and
 * events are then pushed to the registered listeners by hand. Samples reach the listener only as
 * the main looper's clock is advanced, so idleFor is used rather than a plain idle.
 */
package com.sysazo.heading.filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The plain Application class is run, not the app's own application class.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HeadingProviderTest {

    /**
     * Wraps three axis values in a sensor event for the given sensor.
     */
    private static SensorEvent event(Sensor sensor, float x, float y, float z) {
        return SensorEventBuilder.newBuilder(sensor, new float[]{x, y, z}).build();
    }

    @Test
    public void compassListenerGetsTheDeviceHeadingUntilRemoved() {
        Application app = RuntimeEnvironment.getApplication();
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        ShadowSensorManager shadowSensors = shadowOf(sensors);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        Sensor magnetic = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD);
        shadowSensors.addSensor(accelerometer);
        shadowSensors.addSensor(magnetic);

        List<Float> headings = new ArrayList<>();
        HeadingProvider provider = new HeadingProvider(app);
        // Records only the bearing of each sample, in arrival order.
        HeadingListener listener = sample -> headings.add(sample.getBearing());
        // as the map's compass manager registers on resume
        assertTrue(provider.addListener(listener, 1000));

        // lying flat, the top of the phone towards magnetic east
        shadowSensors.sendSensorEventToListeners(event(accelerometer, 0f, 0f, 9.8f));
        shadowSensors.sendSensorEventToListeners(event(magnetic, -30f, 0f, -40f));
        // Advancing 1100 ms, just past the 1000 given to addListener, lets exactly one sample
        // through; its bearing must be 90 within 1 degree.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));

        assertEquals(1, headings.size());
        assertEquals(90f, headings.get(0), 1f);

        // and unregisters on pause
        assertTrue(provider.removeListener(listener));
        // An event after removal, followed by 3000 ms of idling, must add no bearing, and the
        // shadow must hold no sensor listener, so removal also unregisters from SensorManager.
        shadowSensors.sendSensorEventToListeners(event(magnetic, -30f, 0f, -40f));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertEquals(1, headings.size());
        assertTrue(shadowSensors.getListeners().isEmpty());
    }
}
