/*
 * Draws a location marker with OpenGL at the map camera's center. It has three parts: an icon
 * texture picked from the touch, selection and enable state of an internal NTGLView; a straight
 * direction line from the camera location to a target location; and a text label with the distance
 * between them. The owning layer moves the view and sets the target each frame, then calls draw
 * with a GL object. Setters share draw's lock and do no GL work themselves. They only record
 * state, set needsRedraw when an image changes, and call the change listener so the layer asks for
 * a new frame.
 */
package com.sysazo.components.map3.f.m.marker;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Handler;
import android.util.DisplayMetrics;

import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.components.common.location.NTLocationUtil;
import com.sysazo.components.map3.core.MapCamera;
import com.sysazo.components.map3.core.MapRenderContext;
import com.sysazo.components.map3.render.gl.QuadRenderer;
import com.sysazo.components.map3.core.layer.texture.BitmapTexture;
import com.sysazo.components.map3.core.layer.texture.BitmapTexture2;
import com.sysazo.components.map3.core.layer.texture.TileBitmaps;
import com.sysazo.components.map3.render.internal.NTTouchEvent;
import com.sysazo.components.map3.render.layer.internal.math.NTVector2;
import com.sysazo.components.map3.render.layer.internal.widget.NTGLView;
import com.sysazo.components.map3.render.layer.internal.widget.NTGLView.NTGLTextureType;
import com.sysazo.components.map3.type.GeoConstants;

import java.math.BigDecimal;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

public class LocationMarker {

    private final NTGLView view;

    /**
     * Drawable resource ids per icon state; -1 means no image, and then getTextureType falls back
     * to another state or no texture is created for it.
     */
    private int normalImageId = -1;
    private int pressedImageId = -1;
    private int selectedImageId = -1;
    private int disabledImageId = -1;

    /**
     * Set when an image id changes; the next draw then releases the GL textures so they are
     * rebuilt from the current ids.
     */
    private boolean needsRedraw = false;
    protected Context context;

    private QuadRenderer rectRenderer;

    private boolean drawDirection;
    private int directionColor = 0xffff7777;
    private int directionOutlineColor = Color.WHITE;
    private float lineWidth;
    private float borderWidth;
    private NTGeoLocation targetLocation;
    private PointF textOffset;
    private boolean drawText;

    private Paint fillPaint = null;
    private Paint strokePaint = null;
    private int fillColor = Color.RED;
    private int strokeColor = Color.WHITE;
    private float textSize;
    private float strokeWidth;

    /**
     * Starting position of the view; Float.MIN_VALUE is the smallest positive float, not a
     * negative one, and the layer replaces it through setViewPosition before each draw.
     */
    public static final NTVector2 MIN_POSITION = new NTVector2(
            Float.MIN_VALUE, Float.MIN_VALUE);

    private boolean enabled;
    private boolean touchable;

    private PressListener pressListener;

    ChangeListener listener;

    /**
     * GL texture of the distance label, kept across frames and refilled with new text in
     * drawDistanceText.
     */
    private BitmapTexture texture;

    public LocationMarker(Context context) {
        this.context = context;
        new Handler();
        rectRenderer = new QuadRenderer();
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        float density = metrics.density;

        // Sizes are pixels scaled by screen density: with density 2 the line is 2 px wide and the
        // label sits 20 px right of and 70 px below the center.
        lineWidth = 1 * density;
        borderWidth = lineWidth;
        drawDirection = true;
        drawText = true;

        // Starts as the invalid location, which makes both the direction line and the distance
        // text skip drawing until a target is set.
        targetLocation = new NTGeoLocation(GeoConstants.INVALID_LOCATION);
        textOffset = new PointF(10 * density, 35 * density);

        textSize = 15 * density;
        strokeWidth = 2 * density;

        enabled = true;
        touchable = true;

        fillPaint = createFillPaint();
        strokePaint = createStrokePaint(fillPaint);

        view = createView();
    }

    private Paint createFillPaint() {
        Paint fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setColor(fillColor);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setTextSize(textSize);
        return fillPaint;
    }

    private Paint createStrokePaint(Paint fillPaint) {
        Paint strokePaint = new Paint(fillPaint);
        strokePaint.setColor(strokeColor);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(strokeWidth);
        return strokePaint;
    }

    /**
     * Rounds to the nearest 10 m away from zero, then picks a format by size: below 1000 plain
     * meters, below 100000 kilometers with one truncated decimal, below 10000000 whole kilometers,
     * and a fixed 9999 above that. Examples: 494 gives "490m"; 1234 becomes 1230 and gives "1.2"
     * with the unit suffix; 995 rounds up to 1000 and so gives "1.0"; -7 becomes -10 and gives
     * "-10m".
     */
    public static String formatDistance(int value) {
        int km = 0;
        int m = 0;
        if (value > 0) {
            value = ((value + 5) / 10) * 10;
        } else if (value < 0) {
            value = ((value - 5) / 10) * 10;
        } else {
            value = 0;
        }

        km = value / 1000;
        m = value % 1000;
        if (value < 1000) {
            return (Integer.valueOf(m % 1000)).toString() + "m";
        }
        if (value < 100000) {
            // The hundreds digit of the remainder becomes the decimal: m = 230 gives 2.3, and
            // ROUND_DOWN truncates it to 2.
            BigDecimal mDecimal = new BigDecimal(0.01 * Math.abs(m));
            BigDecimal roundDecimal = mDecimal.setScale(0, BigDecimal
                    .ROUND_DOWN);
            return (Integer.valueOf(km)).toString() + "." + roundDecimal.toString() + ("\u339e");
        }
        if (value < 10000000) {
            return (Integer.valueOf(km)).toString() + ("\u339e");
        }
        return ("9999") + ("\u339e");
    }

    private void drawDistanceText(
            GL11 gl, MapCamera camera) {
        // Without a target there is no distance to show.
        if (targetLocation.equals(GeoConstants.INVALID_LOCATION)) {
            return;
        }
        NTGeoLocation location = camera.getLocation();
        int distance = NTLocationUtil.getDistance(location, targetLocation);
        String distanceLabel = formatDistance(distance);
        // A new bitmap is rendered on every draw because the camera location, and so the text, can
        // change each frame.
        final Bitmap textBitmap = TileBitmaps.createTextBitmap(distanceLabel,
                fillPaint, strokePaint);
        if (texture == null) {
            texture = new BitmapTexture(gl, textBitmap, GL10.GL_LINEAR, GL10
                    .GL_LINEAR);
        } else {
            // When update returns false, the old texture is released and a fresh one is built from
            // the same bitmap with the two-argument constructor, without the GL_LINEAR filters
            // passed above.
            if (!texture.update(gl, textBitmap)) {
                texture.release(gl);
                texture = new BitmapTexture(gl, textBitmap);
            }
        }
        // The bitmap is recycled once it has been handed to the texture, so it must not be used
        // after this line.
        textBitmap.recycle();
        // Screen position is the camera center plus textOffset.
        float textTx = camera.getCenterPixelX() + textOffset.x;
        float textTy = camera.getCenterPixelY() + textOffset.y;
        texture.drawAt(gl, camera, textTx, textTy, true);
    }

    private void drawDirection(
            GL11 gl, MapCamera camera) {
        if (targetLocation.equals(GeoConstants.INVALID_LOCATION)) {
            return;
        }
        // Both ends go through worldToGround so the quad below can be drawn between them in one
        // coordinate space.
        PointF start = camera.worldToGround(camera.getLocation());
        PointF end = camera.worldToGround(targetLocation);
        float dx = end.x - start.x;
        float dy = end.y - start.y;
        float distance = (float) Math.sqrt(dx * dx + dy * dy);

        // atan only covers -90 to 90 degrees, so a target to the left gets 180 added. For example,
        // dx = -3 and dy = 3 give atan(-1) = -45 degrees, which becomes 135. When dx = 0, dy / dx
        // is an infinity in float math, and the angle becomes ±90.
        float angle = (float) Math.toDegrees(Math.atan(dy / dx));
        if (end.x < start.x) {
            angle += 180;
        }
        // split the line width into whole-pixel offsets above and below the line
        int topOver = 0;
        // Traced: lineWidth 2 gives topOver 1 and bottomOver -1; lineWidth 3 gives 2 and -1;
        // lineWidth 1.5 gives 1 and 0, since the int casts drop any fraction below one pixel.
        int bottomOver = 0;
        float remain = lineWidth;
        while (remain > 0) {
            float rest;
            if (remain >= 1) {
                topOver++;
                rest = remain - 1;
            } else {
                topOver = (int) (topOver - remain);
                rest = 0;
            }

            if (rest >= 1) {
                bottomOver--;
                remain = rest - 1;
            } else {
                bottomOver = (int) (bottomOver - rest);
                remain = 0;
            }
        }

        // The matrix moves the origin to the start point and turns the x axis toward the target,
        // so the line is a plain rectangle from x 0 to distance; the pop restores the caller's
        // matrix.
        gl.glPushMatrix();
        gl.glTranslatef(start.x, start.y, 0);
        gl.glRotatef(angle, 0, 0, 1);

        RectF lineRect = new RectF(0, topOver, distance, bottomOver);

        // The outline band is borderWidth wider on each side; with top 1, bottom -1 and border 2,
        // it spans 3 to -3. It is drawn first so the colored line covers its middle and only the
        // border stays visible.
        RectF outlineRect = new RectF(lineRect.left,
                lineRect.top + borderWidth, lineRect.right, lineRect.bottom
                        - borderWidth);
        drawRect(gl, outlineRect, directionOutlineColor);
        drawRect(gl, lineRect, directionColor);

        gl.glPopMatrix();
    }

    /**
     * The color's own alpha is ignored; every quad is drawn fully opaque.
     */
    private void drawRect(GL11 gl, RectF r, int color) {
        float red = Color.red(color) / 255f;
        float green = Color.green(color) / 255f;
        float blue = Color.blue(color) / 255f;
        float alpha = 1f;
        rectRenderer.drawQuad(gl, r.left, r.top, r.right, r.bottom,
                red, green, blue, alpha);
    }

    /**
     * The view is not draggable; a click goes to the press listener, a state update goes to the
     * change listener, and the other events are ignored.
     */
    private NTGLView createView() {
        NTGLView view = new NTGLView(MIN_POSITION.x, MIN_POSITION.y);
        view.setDraggable(false);
        view.setListener(new NTGLView.NTGLViewListener() {

            @Override
            public void onClick(NTGLView view) {
                if (pressListener != null) {
                    pressListener.onPressed(LocationMarker.this);
                }
            }

            @Override
            public void onCancel(NTGLView view) {
            }

            @Override
            public void onUpdate(NTGLView view) {
                notifyStatusChanged();
            }

            @Override
            public void onRelease(NTGLView view) {
            }

            @Override
            public void onDrag(NTGLView view, NTVector2 position) {
            }

            @Override
            public void onDragEnd(NTGLView view, NTVector2 position) {
            }
        });
        return view;
    }

    /**
     * Returns null for the -1 id, so a state without an image gets no texture.
     */
    private final BitmapTexture2 createGlTexture(GL11 gl, MapRenderContext renderContext, final int imageId) {
        return imageId != -1 ? new BitmapTexture2(context, gl, imageId, renderContext.getTextureCache()) : null;
    }

    final void releaseView(GL11 gl) {
        view.releaseTextures(gl);
    }

    /**
     * Disabled wins when the view is disabled and a disabled image exists, then pressed, then
     * selected, each only if its image is set; otherwise normal, even with no normal image. This
     * reads the view's enabled flag, not this marker's enabled field.
     */
    public NTGLTextureType getTextureType() {
        if (!view.isEnabled() && disabledImageId != -1) {
            return NTGLTextureType.DISABLED;
        }
        switch (view.getTouchState()) {
            case PRESSED:
                if (pressedImageId != -1) {
                    return NTGLTextureType.PRESSED;
                }
                break;
        }

        if (view.isSelected() && selectedImageId != -1) {
            return NTGLTextureType.SELECTED;
        } else {
            return NTGLTextureType.NORMAL;
        }
    }

    /**
     * Drops all texture references without any GL release calls, so the next draw builds new ones;
     * the layer calls this from onUnload.
     */
    final void reset() {
        view.clearTextures();
        texture = null;
        needsRedraw = false;
    }

    /**
     * Textures for the current state are created here rather than in the setters because only this
     * method receives the GL object.
     */
    synchronized void draw(GL11 gl, MapRenderContext renderContext) {
        if (!enabled) {
            return;
        }

        // Releasing both the icon and label textures after an image change makes the switch below
        // create them again from the current ids.
        if (needsRedraw) {
            view.releaseTextures(gl);
            if (texture != null) {
                texture.release(gl);
                texture = null;
            }
            needsRedraw = false;
        }

        switch (getTextureType()) {
            case NORMAL:
                // The normal slot is filled even when normalImageId is -1; it then holds null and
                // the icon is skipped below.
                if (view.getTexture(NTGLTextureType.NORMAL) == null) {
                    view.setTexture(createGlTexture(gl, renderContext, normalImageId), NTGLTextureType.NORMAL);
                }
                break;
            case PRESSED:
                if (pressedImageId != -1) {
                    if (view.getTexture(NTGLTextureType.PRESSED) == null) {
                        view.setTexture(createGlTexture(gl, renderContext, pressedImageId), NTGLTextureType.PRESSED);
                    }
                }
                break;
            case SELECTED:
                if (selectedImageId != -1) {
                    if (view.getTexture(NTGLTextureType.SELECTED) == null) {
                        view.setTexture(createGlTexture(gl, renderContext, selectedImageId), NTGLTextureType.SELECTED);
                    }
                }
                break;
            case DISABLED:
                if (disabledImageId != -1) {
                    if (view.getTexture(NTGLTextureType.DISABLED) == null) {
                        view.setTexture(createGlTexture(gl, renderContext, disabledImageId), NTGLTextureType.DISABLED);
                    }
                }
                break;
        }

        MapCamera camera = renderContext.getCamera();

        // The line is drawn before the switch to an orthographic projection, so it uses the
        // projection the caller set; the layer sets a perspective one.
        if (drawDirection) {
            drawDirection(gl, camera);
        }

        camera.setProjectionOrtho2D();
        if (touchable) {
            // The icon is drawn only for a touchable marker, and only if the current state has a
            // texture; otherwise just the line and text appear.
            if (view.getTexture(view.getCurrentTextureType()) != null) {
                view.draw(gl);
            }
        }
        if (drawText) {
            drawDistanceText(gl, camera);
        }
    }

    final void setViewPosition(float x, float y) {
        view.setPosition(x, y);
    }

    /**
     * Marks the textures stale so the next draw rebuilds them, then asks for a redraw.
     */
    public final synchronized void setNormalImageId(final int resId) {
        normalImageId = resId;
        needsRedraw = true;
        notifyStatusChanged();
    }

    public final synchronized void setDrawText(boolean enabled) {
        drawText = enabled;
        notifyStatusChanged();
    }

    public final synchronized void setDrawDirection(boolean enabled) {
        drawDirection = enabled;
        notifyStatusChanged();
    }

    final void setListener(ChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Copies the coordinates into this marker's own location object instead of keeping the
     * caller's.
     */
    final void setTargetLocation(NTGeoLocation location) {
        targetLocation.set(location);
    }

    public final synchronized void setEnabled(final boolean enabled) {
        this.enabled = enabled;
        notifyStatusChanged();
    }

    /**
     * A disabled or untouchable marker lets every event pass; otherwise the view decides whether
     * it consumes it.
     */
    final boolean handleTouch(NTTouchEvent event) {
        if (!enabled) {
            return false;
        }

        if (!touchable) {
            return false;
        }

        if (view.onTouchEvent(event)) {
            return true;
        }
        return false;
    }

    /**
     * The layer installs a listener that requests a redraw; with none set, a change only shows
     * when some other cause triggers a draw.
     */
    protected final void notifyStatusChanged() {
        if (listener != null) {
            listener.onChangeStatus();
        }
    }

    interface ChangeListener {

        void onChangeStatus();
    }

    /**
     * Receives clicks on the marker's view.
     */
    public interface PressListener {

        void onPressed(LocationMarker view);
    }
}
