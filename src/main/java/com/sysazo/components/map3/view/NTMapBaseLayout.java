package com.sysazo.components.map3.view;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.sysazo.components.map3.MapControl;
import com.sysazo.components.map3.MapController;
import com.sysazo.components.map3.core.MapConfig;
import com.sysazo.components.map3.core.MapViewRenderer;
import com.sysazo.components.map3.options.NTMapOptions;

/**
 * The map's view. Initialized with its options it makes the map: the renderer, the touch
 * handling, the controller and the MapControl the app uses. While it is resumed it runs the
 * map's frames: each frame moves the map's animations on and, when the map changed, lets the
 * renderer draw a frame (a renderer stand-in that draws nothing). The view itself shows no map,
 * only what is added above it.
 */
public class NTMapBaseLayout extends FrameLayout implements MapLayoutView {

    private MapViewRenderer renderer;
    private MapView mapView;
    private MapController controller;
    private MapControl map;
    private boolean resumed;

    /** Milliseconds between frames (60 a second). */
    private static final long FRAME_INTERVAL = 16;

    private final Handler frameHandler = new Handler(Looper.getMainLooper());

    private final Runnable frameCallback = new Runnable() {
        @Override
        public void run() {
            if (!resumed) {
                return;
            }
            runFrame();
            frameHandler.postDelayed(this, FRAME_INTERVAL);
        }
    };

    public NTMapBaseLayout(Context context) {
        super(context);
    }

    @Override
    public void initialize(NTMapOptions options) {
        if (isInitialized()) {
            return;
        }
        renderer = new MapViewRenderer(getContext(), new MapConfig(), options.getMapAccess(), false);
        mapView = new MapView(getContext());
        controller = new MapController(getContext(), options, mapView, renderer);
        mapView.attach(controller, renderer);
        map = new MapControl(controller);
        if (getWidth() > 0 && getHeight() > 0) {
            map.setViewSize(getWidth(), getHeight());
        }
        if (resumed) {
            renderer.onResume();
        }
    }

    @Override
    public boolean isInitialized() {
        return map != null;
    }

    @Override
    public MapControl getMap() {
        return map;
    }

    /** Moves the map's animations on to now and lets the renderer draw when the map changed. */
    private void runFrame() {
        if (controller == null) {
            return;
        }
        if (controller.updateFrame(SystemClock.uptimeMillis())) {
            renderer.renderFrame(getWidth(), getHeight());
        }
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        if (map != null) {
            map.setViewSize(width, height);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return mapView != null && mapView.onTouchEvent(event);
    }

    // ---- lifecycle

    @Override
    public void onCreate(Bundle savedInstanceState) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        return this;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onResume() {
        if (resumed) {
            return;
        }
        resumed = true;
        if (renderer != null) {
            renderer.onResume();
        }
        frameHandler.postDelayed(frameCallback, FRAME_INTERVAL);
    }

    @Override
    public void onPause() {
        resumed = false;
        frameHandler.removeCallbacks(frameCallback);
        if (renderer != null) {
            renderer.onPause();
        }
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroyView() {
    }

    @Override
    public void onDestroy() {
        onPause();
        if (controller != null) {
            controller.destroy();
            renderer.onDestroy();
        }
    }

    @Override
    public void onLowMemory() {
        if (renderer != null) {
            renderer.clearCache();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }
}
