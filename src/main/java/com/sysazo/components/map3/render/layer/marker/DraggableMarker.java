/*
 * Turns the AbstractMarker event hooks into calls on two optional listeners. Touch-up, drag start,
 * drag move, return end and bounce end go to MarkerEventListener. Callout click and callout shown
 * go to VisibilityListener. Each setter first switches on the base feature its events depend on:
 * the callout for visibility, and the enabled state for drag events. Each hook checks for null, so
 * events raised before a listener is set are dropped. The marker image is a default bitmap built
 * for the current display density.
 */
package com.sysazo.components.map3.render.layer.marker;

import android.content.Context;
import android.graphics.Bitmap;

import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.components.map3.render.layer.marker.bitmap.MarkerBitmapFactory;

/**
 * ドラッグ可能なマーカーを扱うクラス.
 */
public class DraggableMarker extends AbstractMarker {

    public interface MarkerEventListener {
        public void onMarkerDragStart(DraggableMarker marker);

        public void onMarkerDrag(DraggableMarker marker, float x, float y);

        public void onMarkerDragEnd(DraggableMarker marker);

        public void onMarkerDragCancel(DraggableMarker marker);

        public void onMarkerClick(DraggableMarker marker);
    }

    public interface VisibilityListener {
        void onShow(DraggableMarker marker);

        void onHide(DraggableMarker marker);
    }

    private VisibilityListener visibilityListener;
    private MarkerEventListener eventListener;

    public DraggableMarker(Context context) {
        super(context);
    }

    public final NTGeoLocation getMarkerLocation() {
        return getLocation();
    }

    public final void setVisible(boolean isVisible) {
        setGLViewEnabled(isVisible);
    }

    public final synchronized void setMarkerLocation(NTGeoLocation location) {
        setLocation(location);
    }

    /**
     * 表示・非表示のタイミングのリスナーをセット.
     *
     * @param l リスナー
     */
    public void setVisibilityListener(VisibilityListener l) {
        // The callout is enabled first if it isn't yet. onShow and onHide are driven by the
        // callout click and shown hooks below.
        if (!isCalloutEnabled()) {
            setCalloutEnabled(true);
        }
        // Replacing the listener does not disable the callout again, and neither does passing
        // null.
        visibilityListener = l;
    }

    /**
     * イベントリスナーをセット.
     *
     * @param l リスナー
     */
    public void setEventListener(MarkerEventListener l) {
        if (!isDraggable()) {
            /**
             * Marker特有のイベントを受け取る為にもDraggableをtrueにする
             */
            setEnabled(true);
        }
        // Passing null stops delivery but leaves the marker enabled.
        eventListener = l;
    }

    /**
     * A callout click is reported as onShow, and the callout being shown as onHide.
     */
    @Override
    void onCalloutClick() {
        if (visibilityListener != null) {
            visibilityListener.onShow(this);
        }
    }

    @Override
    void onCalloutShown() {
        if (visibilityListener != null) {
            visibilityListener.onHide(this);
        }
    }

    @Override
    void onTouchUp() {
        // The base class's touch-up hook is what listeners receive as onMarkerClick.
        if (eventListener != null) {
            eventListener.onMarkerClick(this);
        }
    }

    @Override
    void onDragMove() {
        if (eventListener != null) {
            // Both coordinates come from getViewPosition, read once for x and once for y, so they
            // are in view space rather than geographic coordinates.
            eventListener.onMarkerDrag(this, getViewPosition().x, getViewPosition().y);
        }
    }

    @Override
    void onReturnEnd() {
        // A return-end from the base class is reported as a cancelled drag. onBounceEnd below
        // reports a finished drag.
        if (eventListener != null) {
            eventListener.onMarkerDragCancel(this);
        }
    }

    @Override
    void onBounceEnd() {
        if (eventListener != null) {
            eventListener.onMarkerDragEnd(this);
        }
    }

    @Override
    void onDragStart() {
        if (eventListener != null) {
            eventListener.onMarkerDragStart(this);
        }
    }

    @Override
    Bitmap createBitmap() {
        // Only the screen density is passed in, so the default bitmap's pixel size follows the
        // device density.
        return MarkerBitmapFactory.createDefaultBitmap(context.getResources().getDisplayMetrics().density);
    }
}
