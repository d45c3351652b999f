package com.sysazo.components.map3.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.sysazo.components.map3.MapControl;
import com.sysazo.components.map3.MapController;
import com.sysazo.components.map3.config.NTMapDataType;
import com.sysazo.components.map3.core.MapViewRenderer;
import com.sysazo.components.map3.render.internal.NTTouchEvent;
import com.sysazo.components.map3.type.TrackingTarget;

/**
 * Turns the user's touches on the map view into map operations. A touch goes first to the map's
 * layers (markers, routes, ...) as an NTTouchEvent. A drag that no layer took moves the map, a
 * pinch zooms it about the fingers, a two-finger twist turns it with them, a double tap zooms in
 * one level; a single tap and a long press
 * go to the touch listener as onTapAt and onLongPressAt, unless a layer took them and the listener
 * does not ask for those too (isTapEnabled, isLongPressEnabled). Each frame it tells the offset
 * listener when the map's center offset has changed.
 */
public class MapView {

    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleDetector;
    private MapController controller;
    private MapViewRenderer renderer;
    private MapControl.TouchListener touchListener;
    private MapControl.OffsetListener offsetListener;
    private boolean touched;
    private boolean layerTookTouch;
    private boolean scrolled;
    /** The angle (degrees) of the line between two fingers at the last event, NaN without two fingers. */
    private float twistAngle = Float.NaN;
    private int lastOffsetX;
    private int lastOffsetY;

    public MapView(Context context) {
        Handler handler = new Handler(Looper.getMainLooper());
        gestureDetector = new GestureDetector(context, new GestureListener(), handler);
        gestureDetector.setOnDoubleTapListener(new GestureListener());
        scaleDetector = new ScaleGestureDetector(context, new ScaleListener(), handler);
    }

    /** Connects the view to the map it operates. */
    public void attach(MapController controller, MapViewRenderer renderer) {
        this.controller = controller;
        this.renderer = renderer;
    }

    public void setOnMapTouchListener(MapControl.TouchListener listener) {
        touchListener = listener;
    }

    public void setOnCenterOffsetListener(MapControl.OffsetListener listener) {
        offsetListener = listener;
    }

    /** Whether a finger is on the map. */
    public boolean isTouched() {
        return touched;
    }

    /** Ends the touch being followed, so it no longer moves the map. */
    public void resetViewState() {
        if (touched && renderer != null) {
            renderer.onTouchEvent(new NTTouchEvent(NTTouchEvent.NTTouchType.CLEAR, 0, 0));
        }
        touched = false;
        layerTookTouch = false;
        scrolled = false;
    }

    public void updateFrame(long tick) {
        if (controller == null) {
            return;
        }
        int offsetX = controller.getCenterOffsetX();
        int offsetY = controller.getCenterOffsetY();
        MapControl.OffsetListener listener = offsetListener;
        if ((offsetX != lastOffsetX || offsetY != lastOffsetY) && listener != null) {
            lastOffsetX = offsetX;
            lastOffsetY = offsetY;
            new Handler(Looper.getMainLooper()).post(() -> listener.onOffset(offsetX, offsetY));
        }
    }

    public boolean onTouchEvent(MotionEvent event) {
        if (controller == null) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touched = true;
                scrolled = false;
                layerTookTouch = dispatch(NTTouchEvent.NTTouchType.TOUCH_DOWN, event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_UP:
                if (dispatch(NTTouchEvent.NTTouchType.TOUCH_UP, event.getX(), event.getY())) {
                    layerTookTouch = true;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                dispatch(NTTouchEvent.NTTouchType.CLEAR, event.getX(), event.getY());
                break;
            default:
                break;
        }
        float angle = event.getPointerCount() == 2
                ? (float) Math.toDegrees(Math.atan2(event.getY(1) - event.getY(0), event.getX(1) - event.getX(0))) : Float.NaN;
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE && !Float.isNaN(angle - twistAngle)) {
            // The map turns with the fingers: a clockwise turn on the screen lowers the heading.
            controller.lockMap();
            controller.rotateBy(new TrackingTarget(controller.toWorldLocation((event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2)),
                    (float) -Math.IEEEremainder(angle - twistAngle, 360));
            controller.unlockMap();
        }
        twistAngle = angle;
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            touched = false;
        }
        return true;
    }

    private boolean dispatch(NTTouchEvent.NTTouchType type, float x, float y) {
        return renderer != null && renderer.onTouchEvent(new NTTouchEvent(type, x, y));
    }

    private class GestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            if (scaleDetector.isInProgress() || !touched) {
                return false;
            }
            scrolled = true;
            if (layerTookTouch) {
                dispatch(NTTouchEvent.NTTouchType.TOUCH_DRAG, e2.getX(), e2.getY());
                return true;
            }
            controller.lockMap();
            controller.stopAnimation();
            controller.setTrackingMode(NTMapDataType.NTTrackingMode.NONE, false);
            controller.moveCenterTo(distanceX, distanceY, false, null);
            controller.unlockMap();
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            MapControl.TouchListener listener = touchListener;
            if (listener != null && (!layerTookTouch || listener.isTapEnabled())) {
                listener.onTapAt(e.getX(), e.getY());
            }
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            controller.lockMap();
            controller.stopAnimation();
            controller.zoomToCeilLevel(new TrackingTarget(controller.toWorldLocation(e.getX(), e.getY())), true, null);
            controller.unlockMap();
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            if (scrolled) {
                return;
            }
            boolean taken = dispatch(NTTouchEvent.NTTouchType.TOUCH_LONG_PRESS, e.getX(), e.getY());
            MapControl.TouchListener listener = touchListener;
            if (listener != null && (!taken || listener.isLongPressEnabled())) {
                listener.onLongPressAt(e.getX(), e.getY());
            }
        }
    }

    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            controller.lockMap();
            controller.zoomByScale(new TrackingTarget(controller.toWorldLocation(detector.getFocusX(), detector.getFocusY())),
                    detector.getScaleFactor());
            controller.unlockMap();
            return true;
        }
    }
}
