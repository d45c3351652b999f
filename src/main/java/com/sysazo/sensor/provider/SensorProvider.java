package com.sysazo.sensor.provider;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Base of the sensor providers: runs itself on the main looper every {@link #rate} milliseconds
 * while scheduled.
 */
public abstract class SensorProvider implements Runnable {

    protected Context context;

    /** Interval between two runs, in milliseconds. */
    protected int rate;

    private final Handler handler = new Handler(Looper.getMainLooper());

    public SensorProvider(Context context) {
        this.context = context;
    }

    /** Runs this provider once more after {@link #rate} milliseconds. */
    protected void schedule() {
        handler.removeCallbacks(this);
        handler.postDelayed(this, Math.max(rate, 0));
    }

    /** Stops the scheduled runs. */
    protected void stop() {
        handler.removeCallbacks(this);
    }
}
