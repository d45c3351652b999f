package com.sysazo.components.map3.core;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.RectF;

import com.sysazo.components.common.location.NTCoordinateRegion;
import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.components.map3.options.NTMapOptions;
import com.sysazo.components.map3.render.ndk.NTNvCamera;
import com.sysazo.components.map3.render.ndk.gl.NTNvGLCamera;
import com.sysazo.components.map3.type.CameraPosition;
import com.sysazo.components.map3.type.CameraRegionOptions;
import com.sysazo.components.map3.type.NTZoomRange;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The map's camera: where it looks (center location), how near (zoom level, the tile zoom),
 * which way is up (heading, degrees clockwise) and its tilt, kept within the zoom limits. The
 * center offset moves the point the camera looks at away from the middle of the view, in percent
 * of half the view's width and height. The renderer keeps its own copy of the camera for the
 * frame it draws.
 */
public class MapCamera extends NTNvGLCamera {

    public static final float DEFAULT_ZOOM_LEVEL = 16f;
    private static final float DEFAULT_MAX_TILT = 60f;

    private int minZoomLevel = 0;
    private int maxZoomLevel = 21;
    private float maxTilt = DEFAULT_MAX_TILT;
    private int paddingLeft;
    private int paddingTop;
    private int paddingRight;
    private int paddingBottom;

    public MapCamera() {
    }

    public MapCamera(Context context, NTMapOptions options) {
        if (options.getCenterLocation() != null) {
            setLocation(options.getCenterLocation());
        }
        setTileZoomLevel(DEFAULT_ZOOM_LEVEL);
    }

    public NTNvCamera getNvCamera() {
        return this;
    }

    // ---- zoom

    /** Zoom levels are tile zoom levels, so the raw zoom is the zoom level itself. */
    public float toRawZoom(float zoomLevel) {
        return zoomLevel;
    }

    public float getRawZoom() {
        return getTileZoomLevel();
    }

    public float getZoomLevel() {
        return getTileZoomLevel();
    }

    public int getIntZoomLevel(float zoom) {
        return (int) zoom;
    }

    public int getTileIndex(int zoomLevel) {
        return zoomLevel;
    }

    public float getMinZoom() {
        return minZoomLevel;
    }

    public float getMaxZoom() {
        return maxZoomLevel;
    }

    public float getMinZoomLevel() {
        return minZoomLevel;
    }

    public void setMinZoomLevel(int minZoomLevel) {
        this.minZoomLevel = minZoomLevel;
        setZoom(getRawZoom());
    }

    public void setMaxZoomLevel(int maxZoomLevel) {
        this.maxZoomLevel = maxZoomLevel;
        setZoom(getRawZoom());
    }

    /** Sets the zoom, kept within the limits. */
    public void setZoom(float zoom) {
        setTileZoomLevel(Math.max(minZoomLevel, Math.min(maxZoomLevel, zoom)));
    }

    // ---- direction and tilt

    public float getHeading() {
        return getDirection();
    }

    public void setHeading(float heading) {
        setDirection(heading);
    }

    public float getRotation() {
        return getDirection();
    }

    public void setRotation(float rotation) {
        setDirection(rotation);
    }

    @Override
    public void setTilt(float tilt) {
        super.setTilt(Math.max(0f, Math.min(maxTilt, tilt)));
    }

    public void setMaxTilt(float maxTilt) {
        this.maxTilt = maxTilt;
        setTilt(getTilt());
    }

    // ---- center

    public NTGeoLocation getCenterLocation() {
        return new NTGeoLocation(getLocation());
    }

    public void setCenterLocation(NTGeoLocation location) {
        setLocation(location);
    }

    /** Moves the center by the given distance in pixels. */
    public void setCenterPoint(PointF offset) {
        setLocation(clientToWorld(getCenterPixelX() + offset.x, getCenterPixelY() + offset.y));
    }

    /** Puts the center at the given pixel, as a center offset. */
    public void setCenterPixel(int x, int y) {
        float halfWidth = getClientWidth() / 2;
        float halfHeight = getClientHeight() / 2;
        int offsetX = halfWidth == 0 ? 0 : Math.round((x - halfWidth) * 100 / halfWidth);
        int offsetY = halfHeight == 0 ? 0 : Math.round((y - halfHeight) * 100 / halfHeight);
        setPadding(offsetX, 0, 0, offsetY);
    }

    /**
     * Center offset in percent of half the view: left and right move it right and left, bottom
     * and top move it down and up.
     */
    public void setPadding(int left, int top, int right, int bottom) {
        paddingLeft = left;
        paddingTop = top;
        paddingRight = right;
        paddingBottom = bottom;
    }

    public int getCenterOffsetX() {
        return paddingLeft - paddingRight;
    }

    public int getCenterOffsetY() {
        return paddingBottom - paddingTop;
    }

    public boolean hasCenterOffset() {
        return getCenterOffsetX() != 0 || getCenterOffsetY() != 0;
    }

    @Override
    public float getCenterPixelX() {
        float half = getClientWidth() / 2;
        return half + half * getCenterOffsetX() / 100f;
    }

    @Override
    public float getCenterPixelY() {
        float half = getClientHeight() / 2;
        return half + half * getCenterOffsetY() / 100f;
    }

    @Override
    public void set(NTNvCamera other) {
        super.set(other);
        if (other instanceof MapCamera) {
            MapCamera camera = (MapCamera) other;
            minZoomLevel = camera.minZoomLevel;
            maxZoomLevel = camera.maxZoomLevel;
            maxTilt = camera.maxTilt;
            setPadding(camera.paddingLeft, camera.paddingTop, camera.paddingRight, camera.paddingBottom);
        }
    }

    public void setViewport(NTNvCamera viewport) {
        set(viewport);
    }

    public void clear() {
        setPadding(0, 0, 0, 0);
    }

    // ---- fitting a region

    /**
     * The camera that shows the whole region inside the view less the options' padding (pixels),
     * centered in what is left, with the options' tilt and heading.
     */
    public CameraPosition calculateCameraPosition(NTCoordinateRegion region, CameraRegionOptions options) {
        RectF padding = options != null && options.getPadding() != null ? options.getPadding() : new RectF();
        float width = Math.max(1f, getClientWidth() - padding.left - padding.right);
        float height = Math.max(1f, getClientHeight() - padding.top - padding.bottom);

        NTGeoLocation center = region.getCenter();
        double halfLat = region.getSpan().getLatitudeDelta() / 2;
        double halfLon = region.getSpan().getLongitudeDelta() / 2;
        double spanX = Math.abs(worldX(center.getLongitude() + halfLon) - worldX(center.getLongitude() - halfLon));
        double spanY = Math.abs(worldY(center.getLatitude() - halfLat) - worldY(center.getLatitude() + halfLat));

        float zoom;
        if (options != null && options.isKeepCurrentZoom()) {
            zoom = getZoomLevel();
        } else {
            double zoomX = spanX > 0 ? Math.log(width / spanX) / Math.log(2) : maxZoomLevel;
            double zoomY = spanY > 0 ? Math.log(height / spanY) / Math.log(2) : maxZoomLevel;
            zoom = (float) Math.min(zoomX, zoomY);
            NTZoomRange range = options != null ? options.getZoomRange() : null;
            float min = range != null ? range.getMinZoomLevel() : minZoomLevel;
            float max = range != null ? range.getMaxZoomLevel() : maxZoomLevel;
            zoom = Math.max(min, Math.min(max, zoom));
        }
        float heading = options != null ? options.getHeading() : getHeading();
        float tilt = options != null ? options.getTilt() : getTilt();

        // Where the region's center must be drawn, and so how far the camera's own center lies
        // from it, at the fitted zoom and heading.
        NTNvCamera fitted = new NTNvCamera();
        fitted.set(this);
        fitted.setCenterPixel(getCenterPixelX(), getCenterPixelY());
        fitted.setTileZoomLevel(zoom);
        fitted.setDirection(heading);
        fitted.setLocation(center);
        float shiftX = getCenterPixelX() - (padding.left + width / 2);
        float shiftY = getCenterPixelY() - (padding.top + height / 2);
        NTGeoLocation location = fitted.clientToWorld(getCenterPixelX() + shiftX, getCenterPixelY() + shiftY);
        return new CameraPosition(location, zoom, tilt, heading, heading);
    }

    // ---- data meshes for the drawing

    /** The 1st-level (80 km) grid-square codes the view covers. */
    public String[] calcMeshArray() {
        NTGeoLocation[] bounds = getBoundingRect();
        Set<String> codes = new LinkedHashSet<>();
        int south = (int) Math.floor(bounds[0].getLatitude() * 1.5);
        int north = (int) Math.floor(bounds[1].getLatitude() * 1.5);
        int west = (int) Math.floor(bounds[0].getLongitude()) - 100;
        int east = (int) Math.floor(bounds[1].getLongitude()) - 100;
        for (int lat = south; lat <= north && codes.size() < 64; lat++) {
            for (int lon = west; lon <= east && codes.size() < 64; lon++) {
                codes.add(String.format(java.util.Locale.US, "%02d%02d", lat, lon));
            }
        }
        return codes.toArray(new String[0]);
    }

    public String[] calcDrawRectMeshArray() {
        return calcMeshArray();
    }
}
