/*
 * Draws one navigator marker with OpenGL ES 1.1: an icon texture at a location, rotated either by
 * a heading or toward a target. Location markers also get a colored bar joining the two points.
 * update copies state from a LocationMarker or HeadingMarker and draw then uses that state, so
 * update must run first in each frame. The icon texture is built lazily inside draw and rebuilt
 * whenever the icon resource or bitmap changes.
 */
package com.sysazo.components.map3.render.layer.navigator;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.DisplayMetrics;

import com.sysazo.components.common.location.NTFloorData;
import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.components.map3.core.MapCamera;
import com.sysazo.components.map3.core.MapRenderContext;
import com.sysazo.components.map3.render.gl.QuadRenderer;
import com.sysazo.components.map3.core.layer.texture.BitmapTexture2;
import com.sysazo.components.map3.render.layer.internal.math.NTVector2;
import com.sysazo.components.map3.render.layer.marker.BaseMarkerHolder;
import com.sysazo.components.map3.type.GeoConstants;

import javax.microedition.khronos.opengles.GL11;

public class NTMapNavigator {
    private int iconResId = -1;
    private Bitmap iconBitmap = null;
    /**
     * update sets this when the icon source changes, and drawMarker then disposes the old texture
     * before building a new one.
     */
    private boolean iconChanged = false;
    private BitmapTexture2 navigatorRenderer;
    private QuadRenderer rectPainter;
    /**
     * update takes this from the marker's getPivot, and drawIcon applies it as the icon's x and y
     * scale.
     */
    private PointF scale;
    private PointF pivot;
    private float heading;
    private float alpha;
    private NTGeoLocation location;
    private NTGeoLocation targetLocation;
    public static final NTGeoLocation EMPTY_LOCATION = new NTGeoLocation();

    protected Context context;

    private boolean visible;

    private NTMapNavigatorType type;

    private enum NTMapNavigatorType {
        LOCATION,
        HEADING,
    }

    private int color;
    private float length;
    private int secondaryColor;
    private float secondaryLength;

    public NTMapNavigator(Context context) {
        this.context = context;
        rectPainter = new QuadRenderer();
        type = null;
        visible = false;
        alpha = 1.0f;
        color = Color.WHITE;
        secondaryColor = Color.WHITE;
        length = 0.0f;
        secondaryLength = 0.0f;
        iconResId = -1;
        pivot = new PointF(0, 0);
        location = new NTGeoLocation(GeoConstants.INITIAL_LOCATION);
        targetLocation = new NTGeoLocation(GeoConstants.INITIAL_LOCATION);
    }

    private BitmapTexture2 createRenderer(GL11 gl, MapRenderContext renderContext) {
        // A resource id takes precedence over a bitmap when both are set.
        if (iconResId != -1) {
            return new BitmapTexture2(context, gl, iconResId, renderContext.getTextureOptions());
        } else if (iconBitmap != null) {
            Bitmap bitmap = iconBitmap;
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();

            // The bitmap is rescaled to the display density. For example, a 100x50 bitmap at
            // density 160 on a 480 dpi screen becomes 300x150.
            if (metrics.densityDpi != bitmap.getDensity()) {
                double scale = ((double) metrics.densityDpi) / ((double) iconBitmap.getDensity());
                bitmap = Bitmap.createScaledBitmap(
                        iconBitmap,
                        (int) (iconBitmap.getWidth() * scale),
                        (int) (iconBitmap.getHeight() * scale),
                        true);
            }

            return new BitmapTexture2(gl, bitmap);
        }
        return null;
    }

    private void drawMarker(GL11 gl, MapRenderContext renderContext) {
        // The old texture is disposed here, and the reference is cleared so that the check below
        // builds a texture from the new icon.
        if (iconChanged) {
            if (navigatorRenderer != null) {
                navigatorRenderer.dispose(gl);
            }
            iconChanged = false;
            navigatorRenderer = null;
        }

        // res, bitmap共に未設定の場合は描画を行わない.
        if (iconResId == -1 && iconBitmap == null) {
            return;
        }

        if (navigatorRenderer == null) {
            navigatorRenderer = createRenderer(gl, renderContext);
        }

        MapCamera camera = renderContext.getCamera();
        camera.setProjectionPerspective();

        float markerAngle;
        // Heading markers subtract the camera direction so the icon keeps its heading as the map
        // rotates. Location markers point from the location to the target.
        if (type == NTMapNavigatorType.HEADING) {
            markerAngle = heading - camera.getDirection();
        } else {
            PointF pointOnTarget = camera.worldToGround(targetLocation);
            PointF pointOnSource = camera.worldToGround(location);
            float dx = pointOnTarget.x - pointOnSource.x;
            float dy = pointOnTarget.y - pointOnSource.y;
            // The offset depends on the sign of dx: a target straight along +x gives 0 + 90 = 90
            // degrees, and one along -x gives 270. When dx is zero, dy/dx is infinite and atan
            // yields plus or minus 90.
            markerAngle = (float) Math.toDegrees(Math.atan(dy / dx)) + (0 <= dx ? 90 : 270);
        }

        // The pivot is the texture center, so drawIcon rotates and scales the icon about its
        // middle.
        final float pivotx = navigatorRenderer.getWidth() / 2f;
        final float pivoty = navigatorRenderer.getHeight() / 2f;
        pivot.set(pivotx, pivoty);

        NTVector2 screen = new NTVector2();
        renderContext.getCamera().worldToGround(location, screen);

        drawIcon(gl, screen, markerAngle);
    }

    private void drawDirectionBar(GL11 gl, MapRenderContext renderContext) {
        MapCamera camera = renderContext.getCamera();
        camera.setProjectionPerspective();

        PointF pointOnTarget = camera.worldToGround(targetLocation);
        PointF pointOnSource = camera.worldToGround(location);
        // dx and dy run from target to source, so the bar is drawn from the target toward the
        // location across their full distance.
        float dx = pointOnSource.x - pointOnTarget.x;
        float dy = pointOnSource.y - pointOnTarget.y;

        float distance = (float) Math.sqrt(dx * dx + dy * dy);
        float angle = (float) Math.toDegrees(Math.atan(dy / dx));
        // atan only covers -90 to 90 degrees, so the angle is turned by 180 when the source lies
        // left of the target.
        if (pointOnSource.x < pointOnTarget.x) {
            angle += 180.0f;
        }

        float start = 0;
        float end = 0;
        float length = this.length;
        // Splits length between the two sides of the bar's axis one unit at a time, alternating
        // sides. For example, length 2 gives start 1 and end -1, and length 3 gives start 2 and
        // end -1.
        while (length > 0) {
            if (length >= 1.0) {
                start += 1;
                length -= 1;
            } else {
                start -= length;
                length = 0;
            }
            if (length >= 1.0) {
                end -= 1;
                length -= 1;
            } else {
                end -= length;
                length = 0;
            }
        }
        // The bar is drawn in a frame whose origin is the target and whose x axis points at the
        // source, so each rectangle spans x from 0 to distance.
        gl.glPushMatrix();
        gl.glTranslatef(pointOnTarget.x, pointOnTarget.y, 0);
        gl.glRotatef(angle, 0, 0, 1);

        // The bars blend by their source alpha. The function is set back to GL_ONE,
        // GL_ONE_MINUS_SRC_ALPHA once both bands are drawn.
        gl.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);

        float adjustY = 0.0f;
        // The secondary band extends secondaryLength past the primary on both sides and is drawn
        // first, so the primary band is painted over its middle.
        if (secondaryLength > 0.0f) {
            adjustY = secondaryLength;
            RectF secondaryRect = new RectF(0, start + adjustY, distance, end - adjustY);
            drawRect(gl, secondaryRect, secondaryColor);
        }

        if (this.length > 0.0f) {
            RectF rect = new RectF(0, start, distance, end);
            drawRect(gl, rect, color);
        }

        gl.glBlendFunc(GL11.GL_ONE, GL11.GL_ONE_MINUS_SRC_ALPHA);

        gl.glPopMatrix();
    }

    private void drawRect(GL11 gl, RectF rect, int color) {
        // Converts the packed ARGB color to 0..1 channels and scales its alpha by the navigator's
        // alpha. For example, color alpha 128 with navigator alpha 0.5 gives about 0.25.
        rectPainter.drawQuad(gl, rect.left, rect.top, rect.right, rect.bottom,
                Color.red(color) / 255.0f, Color.green(color) / 255.0f, Color.blue(color) / 255.0f,
                Color.alpha(color) / 255.0f * alpha);
    }

    private void drawIcon(GL11 gl, NTVector2 position, float angle) {
        gl.glPushMatrix();

        // GL applies these to each vertex in reverse order: shift by -pivot to center the icon on
        // the origin, scale, rotate by angle, then move to position.
        gl.glTranslatef(position.x, position.y, 0);
        gl.glRotatef(angle, 0, 0, 1);
        gl.glScalef(scale.x, scale.y, 1);
        gl.glTranslatef(-pivot.x, -pivot.y, 0);

        navigatorRenderer.draw(gl);

        gl.glPopMatrix();
    }

    void releaseRenderer(GL11 gl) {
        if (navigatorRenderer != null) {
            navigatorRenderer.dispose(gl);
        }
    }

    /**
     * Drops the texture reference without disposing it, so the next drawMarker builds a new
     * texture.
     */
    void reset() {
        navigatorRenderer = null;
        iconChanged = false;
    }

    protected synchronized void draw(GL11 gl, MapRenderContext renderContext) {
        if (!visible || alpha == 0) {
            return;
        }
        try {
            if (!location.existValue()) {
                return;
            }
            // Location markers need a target for the bar. The bar is drawn before the icon so the
            // icon lands on top.
            if ((type == NTMapNavigatorType.LOCATION) && targetLocation.existValue()) {
                drawDirectionBar(gl, renderContext);
                drawMarker(gl, renderContext);
            } else if (type == NTMapNavigatorType.HEADING) {
                drawMarker(gl, renderContext);
            }
        } catch (NullPointerException e) {
            return;
        }
    }

    final void update(MapRenderContext renderContext, BaseMarkerHolder marker) {
        // A null marker clears the type, so the next draw matches neither branch and renders
        // nothing.
        if (marker == null) {
            type = null;
            return;
        }

        renderContext.getCamera();
        NTFloorData floor = renderContext.getFloorData();

        final boolean iconVisible = marker.isActive();

        if (marker instanceof LocationMarker) {
            type = NTMapNavigatorType.LOCATION;

            LocationMarker locationMarker = (LocationMarker) marker;
            // Visibility needs both the marker's active flag and its isEnabled result; alpha comes
            // from getScaleFor for the current floor.
            visible = iconVisible && locationMarker.isEnabled();
            scale = locationMarker.getPivot();
            alpha = locationMarker.getScaleFor(floor);
            location = locationMarker.getMarkerLocation();
            targetLocation = locationMarker.getTargetLocation();
            heading = locationMarker.getHeadingAngle();

            color = locationMarker.getColor();
            length = locationMarker.getLength();
            secondaryColor = locationMarker.getSecondaryColor();
            secondaryLength = locationMarker.getSecondaryLength();

            // Icons are compared by id and by bitmap reference, not by content, and any change
            // flags the texture for rebuild.
            if (iconResId != locationMarker.getIconResId()) {
                iconChanged = true;
                iconResId = locationMarker.getIconResId();
            }
            if (iconBitmap != locationMarker.getIconBitmap()) {
                iconChanged = true;
                iconBitmap = locationMarker.getIconBitmap();
            }
        } else if (marker instanceof HeadingMarker) {
            type = NTMapNavigatorType.HEADING;

            HeadingMarker headingMarker = (HeadingMarker) marker;
            visible = iconVisible && headingMarker.isEnabled();
            scale = headingMarker.getPivot();
            alpha = headingMarker.getScaleFor(floor);
            location = headingMarker.getMarkerLocation();
            // Heading markers get the shared empty location as target, and the bar settings keep
            // their previous values.
            targetLocation = EMPTY_LOCATION;
            heading = headingMarker.getHeadingAngle();

            if (iconResId != headingMarker.getIconResId()) {
                iconChanged = true;
                iconResId = headingMarker.getIconResId();
            }
            if (iconBitmap != headingMarker.getIconBitmap()) {
                iconChanged = true;
                iconBitmap = headingMarker.getIconBitmap();
            }
        }
    }
}
