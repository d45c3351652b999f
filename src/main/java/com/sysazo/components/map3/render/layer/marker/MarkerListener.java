package com.sysazo.components.map3.render.layer.marker;

import android.content.Context;
import android.graphics.Bitmap;

import com.sysazo.components.map3.render.layer.marker.bitmap.MarkerBitmapFactory;
import com.sysazo.components.map3.type.LocationCircleStyle;

import java.util.ArrayList;
import java.util.List;

/**
 * The marker that shows the user's location (the location cursor). The map moves it to each
 * location and heading it is given; it may carry the style of the accuracy circle around it.
 */
public class MarkerListener extends NTAbstractLocationMarker {

    private LocationCircleStyle circleStyle;
    private final List<BaseMarkerHolder> routeHolders = new ArrayList<>();

    public MarkerListener(Context context) {
        super(context);
    }

    /** The style of the accuracy circle, or null for none. */
    public LocationCircleStyle getCircleStyle() {
        return circleStyle;
    }

    public void setCircleStyle(LocationCircleStyle circleStyle) {
        this.circleStyle = circleStyle;
        invalidate();
    }

    /** Direction markers drawn around the cursor: none. */
    public List<BaseMarkerHolder> getRouteHolders() {
        return routeHolders;
    }

    /** Whether the cursor has a location. */
    public boolean isConfigured() {
        return !UNSET_LOCATION.equals(getLocation());
    }

    public boolean isEnabled() {
        return isShown();
    }

    /** Shows or hides the cursor, as DraggableMarker.setVisible does. */
    public void setVisible(boolean visible) {
        setGLViewEnabled(visible);
    }

    @Override
    Bitmap createBitmap() {
        return MarkerBitmapFactory.createDefaultBitmap(context.getResources().getDisplayMetrics().density);
    }

    @Override
    void onCalloutClick() {
    }

    @Override
    void onCalloutShown() {
    }

    @Override
    void onTouchUp() {
    }

    @Override
    void onDragMove() {
    }

    @Override
    void onReturnEnd() {
    }

    @Override
    void onBounceEnd() {
    }

    @Override
    void onDragStart() {
    }
}
