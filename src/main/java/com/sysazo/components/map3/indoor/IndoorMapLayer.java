/*
 * Draws indoor floor maps through an NTNvIndoorRenderer built over the given mesh loader, and acts
 * as the symbol, text and one-way canvas that the renderer's NTNvCanvas calls back into.
 * drawContent stores the GL handle and camera for the frame and clears the angle buffer. It then
 * either draws parts, passing the canvas so the callbacks run, or draws plain shapes. Text labels
 * are painted into one reused bitmap and uploaded to a single texture. Symbols and one-way icons
 * come from the sprite texture, when one is set, and are drawn only if they pass the angle buffer
 * check.
 */
package com.sysazo.components.map3.indoor;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.RectF;

import com.sysazo.components.common.location.NTFloorData;
import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.components.map3.core.MapCamera;
import com.sysazo.components.map3.core.MapRenderContext;
import com.sysazo.components.map3.core.layer.BaseLayer;
import com.sysazo.components.map3.core.layer.texture.BitmapTexture2;
import com.sysazo.components.map3.core.layer.texture.SpriteTexture;
import com.sysazo.components.map3.render.internal.NTTouchEvent;
import com.sysazo.components.map3.render.ndk.INTNvMeshLoader;
import com.sysazo.components.map3.render.ndk.NTNvCanvas;
import com.sysazo.components.map3.render.ndk.gl.indoor.NTNvIndoorRenderer;
import com.sysazo.components.map3.render.ndk.palette.INTNvPalette;
import com.sysazo.components.map3.render.ndk.palette.NTNvPaletteAnnotationPaint;
import com.sysazo.components.map3.render.ndk.palette.NTNvPaletteMatPaint;
import com.sysazo.components.map3.util.AngleBuffer;

import javax.microedition.khronos.opengles.GL11;

/**
 * フロア地図を描画するレイヤ。
 */

public class IndoorMapLayer extends BaseLayer implements NTNvCanvas.INTNvSymbolCanvas, NTNvCanvas.INTNvTextCanvas,
        NTNvCanvas.INTNvOneWayCanvas {

    private final NTNvIndoorRenderer indoorRenderer;
    /**
     * The camera and GL handle are captured in drawContent and read by the canvas callbacks, so
     * those callbacks rely on being invoked during a draw.
     */
    private MapCamera camera;
    private GL11 gl;
    private final NTNvCanvas nvCanvas;
    /**
     * False draws shapes only; true draws parts through nvCanvas, which invokes the text, symbol
     * and one-way callbacks.
     */
    private boolean useParts = false;
    private SpriteTexture spriteTexture;
    private NTNvPaletteAnnotationPaint annotationPaint;
    private NTNvPaletteMatPaint matPaint;
    private Bitmap bitmap;
    private Canvas canvas;
    /**
     * One texture is shared by every label: each drawText repaints the bitmap and re-uploads it
     * before drawing.
     */
    private BitmapTexture2 textTexture;
    private final AngleBuffer angleBuffer;

    public IndoorMapLayer(INTNvMeshLoader meshLoader, MapRenderContext context) {
        super(context);
        this.indoorRenderer = new NTNvIndoorRenderer(meshLoader);
        this.nvCanvas = new NTNvCanvas();
        // Registering this layer lets drawParts route text, symbols and one-way arrows back into
        // the methods below.
        this.nvCanvas.setSymbolCanvas(this);
        this.nvCanvas.setTextCanvas(this);
        this.nvCanvas.setOneWayCanvas(this);
        angleBuffer = new AngleBuffer(256);
    }

    @Override
    protected void drawContent(GL11 gl, MapRenderContext context) {
        this.gl = gl;
        camera = context.getCamera();
        // Cleared every frame so intersection checks only consider items drawn in the current
        // frame.
        angleBuffer.clear();
        if (useParts) {
            indoorRenderer.drawParts(gl, camera, nvCanvas);
        } else {
            indoorRenderer.drawShape(gl, camera);
        }
    }

    @Override
    protected boolean handleTouch(NTTouchEvent e) {
        return false;
    }

    @Override
    public void onUnload() {
        // Dropping the texture makes the next drawText build a fresh one from the bitmap.
        textTexture = null;
    }

    @Override
    public boolean setFontPaint(long annoPaint, long matPaint) {
        // Wraps the two native paint handles. drawText reads both, so this must run before any
        // text is drawn.
        annotationPaint = new NTNvPaletteAnnotationPaint(annoPaint, 1.0f, null);
        this.matPaint = new NTNvPaletteMatPaint(matPaint);
        return true;
    }

    @Override
    public void drawBackground(GL11 gl) {
    }

    @Override
    public boolean drawCityText(String str, float x, float y, int maxWidth, float arg1, boolean arg2) {
        // Do nothing
        return false;
    }

    @Override
    public boolean drawText(String str, float x, float y, int angle) {
        int padding = matPaint.getPadding();
        // Bitmap size is the text extent plus padding on both sides; text measuring 40 by 12 with
        // padding 4 gives a 48 by 20 bitmap.
        int width = (int) annotationPaint.getDrawWidth(str) + padding * 2;
        int height = (int) annotationPaint.getDrawHeight(str) + padding * 2;
        // lt is the top-left corner after applying the paint's origin anchor, then its pixel
        // offset.
        PointF lt = adjustOrigin(width, height, x, y, annotationPaint.getOrigin());
        PointF offset = annotationPaint.getOffset();
        lt.offset(offset.x, offset.y);

        ensureBitmap(width, height);

        // The mat background fills the whole bitmap first, then the text is drawn inset by the
        // padding.
        matPaint.draw(canvas, 0f, 0f, width, height);
        annotationPaint.drawText(canvas, str, padding, padding);
        // The first label creates the texture; later labels update its contents and flush them.
        if (textTexture == null) {
            textTexture = new BitmapTexture2(gl, bitmap);
        } else {
            textTexture.update(gl, bitmap);
            textTexture.flush();
        }

        // Only unrotated labels use the anchored corner lt; rotated labels are placed at the raw x
        // and y.
        if (angle == 0) {
            textTexture.drawAt(gl, camera, lt.x, lt.y);
        } else {
            float reverse = 180.0f;
            // Java's % keeps the sign of the left operand, so rotation can be negative. A
            // magnitude from 90 to 270 is turned by 180: direction 100 plus angle 30 gives 130,
            // drawn at 310.
            float rotation = (camera.getDirection() + angle) % 360.0f;
            // 文字が逆さにならないように反転させる
            if (Math.abs(rotation) >= 90.0f && Math.abs(rotation) <= 270.0f) {
                rotation += reverse;
            }
            textTexture.drawRotatedAt(gl, camera, x, y, rotation);
        }
        return true;
    }

    @Override
    public boolean drawOneWay(int iconId, int rotatePoint, float x, float y, float arg3, float arg4, int flag) {
        if (spriteTexture == null) {
            return false;
        }
        // The test rectangle is centred on x and y with the sprite's view size.
        float halfWidth = spriteTexture.getViewWidth() / 2.f;
        float halfHeight = spriteTexture.getViewHeight() / 2.f;
        RectF rect = new RectF(x - halfWidth, y - halfHeight, x + halfWidth, y + halfHeight);
        // Returns true whether or not the icon passed the check; false only means no sprite
        // texture is set.
        if (angleBuffer.intersects(rect)) {
            spriteTexture.drawTile(gl, camera, iconId, rotatePoint, x, y, arg3, arg4, flag);
        }
        return true;
    }

    @Override
    public boolean drawSymbol(int iconId, int arg1, float x, float y, float arg3, float arg4) {
        if (spriteTexture == null) {
            return false;
        }
        float halfWidth = spriteTexture.getViewWidth() / 2.f;
        float halfHeight = spriteTexture.getViewHeight() / 2.f;
        RectF rect = new RectF(x - halfWidth, y - halfHeight, x + halfWidth, y + halfHeight);
        if (angleBuffer.intersects(rect)) {
            spriteTexture.draw(gl, camera, iconId, arg1, x, y, arg3, arg4);
        }
        return true;
    }

    @Override
    public void onDestroy() {
        // Releases the native renderer and canvas that the constructor created.
        indoorRenderer.destroy();
        nvCanvas.destroy();
    }

    public NTFloorData getFloor() {
        NTFloorData result = indoorRenderer.getFloor();
        // Never returns null: an empty NTFloorData stands in when the renderer has no floor.
        if (result == null) {
            result = new NTFloorData();
        }
        return result;
    }

    public NTFloorData[] pickFloors(NTGeoLocation location, int touchPx) {
        return indoorRenderer.pickFloorArray(location, touchPx);
    }

    /**
     * 描画する地図のフォントなどのスタイル指定。
     */
    public void setPalette(INTNvPalette palette) {
        // A null palette is ignored and the previous palette stays in effect.
        if (palette == null) return;
        indoorRenderer.setPalette(palette);
    }

    /**
     * 各レイヤーごとに分けて描画するようにする。
     */
    public void setUseParts(boolean useParts) {
        this.useParts = useParts;
    }

    public void setSpriteTexture(SpriteTexture spriteTexture) {
        this.spriteTexture = spriteTexture;
    }

    /**
     * origin picks a 3 by 3 anchor: rows 1–3, 4–6 and 7–9 are top, middle and bottom, while
     * columns 1,4,7 / 2,5,8 / 3,6,9 are left, centre and right. Other values leave the point
     * unchanged. With origin 5, size 48 by 20 at (100, 50), the result is (76, 40). Halves use
     * integer division, so a height of 21 shifts by 10.
     */
    private static PointF adjustOrigin(int width, int height, float x, float y, int origin) {
        PointF lt = new PointF(x, y);
        // 縦方向の基準位置
        switch (origin) {
            case 4:
            case 5:
            case 6:
                lt.y -= height / 2;
                break;
            case 7:
            case 8:
            case 9:
                lt.y -= height;
                break;
            default:
                break;
        }

        // 横方向の基準位置
        switch (origin) {
            case 2:
            case 5:
            case 8:
                lt.x -= width / 2;
                break;
            case 3:
            case 6:
            case 9:
                lt.x -= width;
                break;
            default:
                break;
        }
        return lt;
    }

    private void ensureBitmap(int width, int height) {
        if (bitmap != null) {
            // The bitmap is kept and cleared to transparent only if it is strictly larger in both
            // dimensions. Otherwise it is recycled and replaced, along with its Canvas, by one of
            // exactly the requested size.
            if (width < bitmap.getWidth() && height < bitmap.getHeight()) {
                bitmap.eraseColor(Color.argb(0x0, 0x0, 0x0, 0x0));
            } else {
                bitmap.recycle();
                bitmap = null;
            }
        }

        if (bitmap == null) {
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            canvas = new Canvas(bitmap);
        }
    }
}
