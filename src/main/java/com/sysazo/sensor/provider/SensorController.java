package com.sysazo.sensor.provider;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.SystemClock;

import com.sysazo.heading.filter.SensorSample;

/**
 * One per process: holds the device sensors the providers ask for. Sensor id {@link #HEADING} is the
 * heading, taken from the accelerometer and the magnetic field; {@link #getSample()} gives the newest
 * heading not handed out yet.
 */
public class SensorController implements SensorEventListener {

    public static final int HEADING = 4;

    private static SensorController instance;

    private final SensorManager sensorManager;

    private int registered;

    private boolean enabled;

    private final float[] gravity = new float[3];
    private final float[] geomagnetic = new float[3];
    private boolean hasGravity;
    private boolean hasGeomagnetic;

    private SensorSample sample;
    private int sampleCount;

    public static synchronized SensorController getInstance(Context context) {
        if (instance == null) {
            instance = new SensorController(context.getApplicationContext());
        }
        return instance;
    }

    private SensorController(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

    /** Counts one more user of the sensor; the device sensors start with the first. */
    public synchronized boolean registerSensor(int id) {
        if (id != HEADING || sensorManager == null) {
            return false;
        }
        registered++;
        if (registered == 1) {
            enabled = start();
        }
        return true;
    }

    /** Counts one user less; the device sensors stop with the last. */
    public synchronized boolean unregisterSensor(int id) {
        if (id != HEADING || registered == 0) {
            return false;
        }
        registered--;
        if (registered == 0) {
            sensorManager.unregisterListener(this);
            enabled = false;
            sample = null;
        }
        return true;
    }

    /** Starts the device sensors again while the sensor still has users. */
    public synchronized void enableSensor(int id) {
        if (id == HEADING && registered > 0 && !enabled) {
            enabled = start();
        }
    }

    public synchronized boolean isSensorEnabled(int id) {
        return id == HEADING && enabled;
    }

    /** The newest sample not handed out yet, or null. */
    public synchronized SensorSample getSample() {
        SensorSample next = sample;
        sample = null;
        return next;
    }

    private boolean start() {
        Sensor accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        Sensor magnetic = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
        if (accelerometer == null || magnetic == null) {
            return false;
        }
        hasGravity = false;
        hasGeomagnetic = false;
        sampleCount = 0;
        sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_UI);
        sensorManager.registerListener(this, magnetic, SensorManager.SENSOR_DELAY_UI);
        return true;
    }

    @Override
    public synchronized void onSensorChanged(SensorEvent event) {
        if (event.sensor == null) {
            return;
        }
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            System.arraycopy(event.values, 0, gravity, 0, 3);
            hasGravity = true;
        } else if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
            System.arraycopy(event.values, 0, geomagnetic, 0, 3);
            hasGeomagnetic = true;
        }
        if (!hasGravity || !hasGeomagnetic) {
            return;
        }
        float[] rotation = new float[9];
        if (!SensorManager.getRotationMatrix(rotation, null, gravity, geomagnetic)) {
            return;
        }
        float[] orientation = new float[3];
        SensorManager.getOrientation(rotation, orientation);
        float bearing = (float) ((Math.toDegrees(orientation[0]) + 360.0) % 360.0);
        sampleCount++;
        sample = new SensorSample(bearing, 0f, 0f, sampleCount, SystemClock.elapsedRealtime());
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
