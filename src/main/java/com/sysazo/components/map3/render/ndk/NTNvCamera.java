package com.sysazo.components.map3.render.ndk;

import android.graphics.PointF;
import android.graphics.RectF;

import com.sysazo.components.common.location.NTGeoLocation;

/**
 * The map camera's projection between geographic points ("world"), points on the ground plane
 * and screen pixels ("client"), on the Web Mercator square-tile scheme. The camera looks
 * straight down: the tilt is kept but does not change the projection, so ground and client
 * points are the same and there is no sky. The zoom is the tile zoom (one level doubles the
 * scale) and the direction turns the map clockwise by that many degrees.
 */
public class NTNvCamera {

    public static final int TILE_SIZE = 256;

    private NTGeoLocation location = new NTGeoLocation();
    private float zoom = 16f;
    private float direction;
    private float tilt;
    private float clientWidth;
    private float clientHeight;
    private float centerPixelX = Float.NaN;
    private float centerPixelY = Float.NaN;
    private int meshScale;
    private float meshZoom;

    public void set(NTNvCamera other) {
        location = new NTGeoLocation(other.location);
        zoom = other.zoom;
        direction = other.direction;
        tilt = other.tilt;
        clientWidth = other.clientWidth;
        clientHeight = other.clientHeight;
        centerPixelX = other.centerPixelX;
        centerPixelY = other.centerPixelY;
        meshScale = other.meshScale;
        meshZoom = other.meshZoom;
    }

    // ---- state

    public NTGeoLocation getLocation() {
        return location;
    }

    public void setLocation(NTGeoLocation location) {
        this.location = new NTGeoLocation(location);
    }

    public float getTileZoomLevel() {
        return zoom;
    }

    public void setTileZoomLevel(float zoom) {
        this.zoom = zoom;
    }

    public int getTileSize() {
        return TILE_SIZE;
    }

    public float getDirection() {
        return direction;
    }

    public void setDirection(float direction) {
        float d = direction % 360f;
        this.direction = d < 0 ? d + 360f : d;
    }

    public float getTilt() {
        return tilt;
    }

    public void setTilt(float tilt) {
        this.tilt = tilt;
    }

    public void setClientSize(float width, float height) {
        this.clientWidth = width;
        this.clientHeight = height;
    }

    public float getClientWidth() {
        return clientWidth;
    }

    public float getClientHeight() {
        return clientHeight;
    }

    /**
     * Where on the screen the camera's location is drawn; the middle of the view unless set.
     */
    public void setCenterPixel(float x, float y) {
        centerPixelX = x;
        centerPixelY = y;
    }

    public float getCenterPixelX() {
        return Float.isNaN(centerPixelX) ? clientWidth / 2 : centerPixelX;
    }

    public float getCenterPixelY() {
        return Float.isNaN(centerPixelY) ? clientHeight / 2 : centerPixelY;
    }

    /** The data mesh level the drawing loads for this zoom. */
    public int getMeshScale() {
        return meshScale;
    }

    public float getMeshZoom() {
        return meshZoom;
    }

    public void setScaleInfoByTileZoomLevel(int zoomLevel, int meshScale) {
        this.zoom = zoomLevel;
        this.meshScale = meshScale;
        this.meshZoom = zoomLevel;
    }

    public void setScaleZoom(int meshScale, float zoom) {
        this.meshScale = meshScale;
        this.meshZoom = zoom;
    }

    public RectF getDrawArea() {
        return new RectF(0, 0, clientWidth, clientHeight);
    }

    public boolean isRectInView(RectF rect) {
        return RectF.intersects(getDrawArea(), rect);
    }

    /** The part of the screen that shows sky: none, as the camera looks straight down. */
    public RectF getSkyRect() {
        return new RectF();
    }

    /** The part of the screen outside the map's range: none. */
    public RectF getOutrangeRect() {
        return new RectF();
    }

    /** The geographic rectangle the screen covers, as [south-west, north-east]. */
    public NTGeoLocation[] getBoundingRect() {
        NTGeoLocation[] corners = {clientToWorld(0, 0), clientToWorld(clientWidth, 0),
                clientToWorld(0, clientHeight), clientToWorld(clientWidth, clientHeight)};
        int minLat = Integer.MAX_VALUE, minLon = Integer.MAX_VALUE, maxLat = Integer.MIN_VALUE, maxLon = Integer.MIN_VALUE;
        for (NTGeoLocation c : corners) {
            minLat = Math.min(minLat, c.getLatitudeMillSec());
            maxLat = Math.max(maxLat, c.getLatitudeMillSec());
            minLon = Math.min(minLon, c.getLongitudeMillSec());
            maxLon = Math.max(maxLon, c.getLongitudeMillSec());
        }
        return new NTGeoLocation[]{new NTGeoLocation(minLat, minLon), new NTGeoLocation(maxLat, maxLon)};
    }

    public void destroy() {
    }

    // ---- GL matrix switches of the drawing (renderer stand-in: nothing is drawn)

    public void setProjectionPerspective() {
    }

    public void setProjectionOrtho2D() {
    }

    // ---- projection

    /** Web Mercator x at zoom 0 (0..256). */
    public static double worldX(double longitude) {
        return (longitude + 180.0) / 360.0 * TILE_SIZE;
    }

    /** Web Mercator y at zoom 0 (0..256, north at 0). */
    public static double worldY(double latitude) {
        double rad = Math.toRadians(Math.max(-85.05112878, Math.min(85.05112878, latitude)));
        return (1 - Math.log(Math.tan(rad) + 1 / Math.cos(rad)) / Math.PI) / 2 * TILE_SIZE;
    }

    public static double longitudeOf(double worldX) {
        return worldX / TILE_SIZE * 360.0 - 180.0;
    }

    public static double latitudeOf(double worldY) {
        double n = Math.PI * (1 - 2 * worldY / TILE_SIZE);
        return Math.toDegrees(Math.atan(Math.sinh(n)));
    }

    private double scale() {
        return Math.pow(2, zoom);
    }

    private PointF project(double latitude, double longitude) {
        double s = scale();
        double dx = (worldX(longitude) - worldX(location.getLongitude())) * s;
        double dy = (worldY(latitude) - worldY(location.getLatitude())) * s;
        double rad = Math.toRadians(-direction);
        double rx = dx * Math.cos(rad) - dy * Math.sin(rad);
        double ry = dx * Math.sin(rad) + dy * Math.cos(rad);
        return new PointF((float) (getCenterPixelX() + rx), (float) (getCenterPixelY() + ry));
    }

    private NTGeoLocation unproject(double x, double y) {
        double rx = x - getCenterPixelX();
        double ry = y - getCenterPixelY();
        double rad = Math.toRadians(direction);
        double dx = rx * Math.cos(rad) - ry * Math.sin(rad);
        double dy = rx * Math.sin(rad) + ry * Math.cos(rad);
        double s = scale();
        double wx = worldX(location.getLongitude()) + dx / s;
        double wy = worldY(location.getLatitude()) + dy / s;
        return new NTGeoLocation(latitudeOf(wy), longitudeOf(wx));
    }

    public PointF worldToClient(NTGeoLocation location) {
        return project(location.getLatitude(), location.getLongitude());
    }

    public void worldToClient(NTGeoLocation location, PointF out) {
        out.set(worldToClient(location));
    }

    public void worldToClient(int latitudeMillSec, int longitudeMillSec, PointF out) {
        out.set(worldToClient(new NTGeoLocation(latitudeMillSec, longitudeMillSec)));
    }

    public NTGeoLocation clientToWorld(float x, float y) {
        return unproject(x, y);
    }

    public NTGeoLocation clientToWorld(PointF point) {
        return unproject(point.x, point.y);
    }

    public PointF clientToGround(PointF point) {
        return new PointF(point.x, point.y);
    }

    public PointF worldToGround(NTGeoLocation location) {
        return worldToClient(location);
    }

    public PointF worldToGround(int latitudeMillSec, int longitudeMillSec) {
        return worldToClient(new NTGeoLocation(latitudeMillSec, longitudeMillSec));
    }

    public void worldToGround(NTGeoLocation location, PointF out) {
        worldToClient(location, out);
    }

    public NTGeoLocation groundToWorld(int x, int y) {
        return unproject(x, y);
    }

    public PointF groundToClient(PointF point) {
        return new PointF(point.x, point.y);
    }

    public boolean isLocationInView(NTGeoLocation location) {
        PointF point = worldToClient(location);
        return getDrawArea().contains(point.x, point.y);
    }
}
