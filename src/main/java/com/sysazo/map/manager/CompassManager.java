/*
 * Receives heading samples from a HeadingProvider and passes the kept heading to the map state.
 * The heading is kept until a new bearing differs from it by more than 6. onCreate builds the
 * provider and listener. onResume registers that listener and onPause removes it, so onCreate must
 * run before either.
 */
package com.sysazo.map.manager;

import com.sysazo.map.MapContext;
import com.sysazo.map.state.MapStateManager;
import com.sysazo.heading.filter.HeadingListener;
import com.sysazo.heading.filter.HeadingProvider;
import com.sysazo.heading.filter.SensorSample;

/**
 * 方位センサーの制御用クラス。
 */
public class CompassManager extends MapContextManager {
    private HeadingProvider orientationSensor;

    private HeadingListener orientationListener;

    private MapStateManager mapState;

    /**
     * Last accepted bearing. It starts at 0 before any sample and is written only by the listener.
     */
    private float heading = 0f;

    public CompassManager(MapContext context) {
        super(context);
    }

    private HeadingListener createOrientationListener() {
        return new HeadingListener() {
            @Override
            public void onSample(SensorSample sample) {
                if (sample == null) {
                    return;
                }
                float currentHeading = sample.getBearing();
                // 前回値との角度差が大きいときのみ方位を更新
                if (Math.abs(currentHeading - heading) > 6f) {
                    heading = currentHeading;
                }
                // This runs for every non-null sample, even when the heading was kept. For
                // example, with heading 10 a bearing of 14 differs by 4, so 10 is reported again.
                mapState.onHeadingChanged(heading);
            }
        };
    }

    private void registerSensor() {
        orientationSensor.addListener(
                orientationListener, 1000);
    }

    private void unregisterSensor() {
        orientationSensor.removeListener(orientationListener);
    }

    @Override
    public void onCreate() {
        mapState = getMapContext().getMapStateController();
        orientationSensor = new HeadingProvider(getMapContext());
        orientationListener = createOrientationListener();
    }

    @Override
    public void onDestroy() {
        orientationSensor = null;
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // The listener is removed before the base pause, so this manager stops receiving samples
        // while paused.
        unregisterSensor();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The listener is registered after the base resume. It needs the provider and listener
        // that onCreate created.
        registerSensor();
    }

    public float getHeading() {
        return heading;
    }
}
