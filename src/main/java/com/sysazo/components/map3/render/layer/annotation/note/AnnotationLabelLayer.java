/*
 * Places and draws map annotation labels on the OpenGL surface each frame. drawContent sorts the
 * shared label list with drawOrder and projects each label's latitude and longitude to screen
 * coordinates. It then routes each label through drawLabel to one of four placement paths, and a
 * label that passes its on-screen and free-space tests is appended to drawnLabels. drawLabels
 * draws drawnLabels in that order, and handleTouch tests them from last to first. drawnLabels also
 * carries the previous frame's result into the next sort, so it is cleared only after sorting;
 * drawBackground must run first, because it creates the circle texture the flagged-label paths
 * draw.
 */
package com.sysazo.components.map3.render.layer.annotation.note;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;

import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.components.map3.config.NTMapDataType;
import com.sysazo.components.map3.core.MapCamera;
import com.sysazo.components.map3.core.MapRenderContext;
import com.sysazo.components.map3.core.layer.BaseLayer;
import com.sysazo.components.map3.annotation.model.LabelAnnotation;
import com.sysazo.components.map3.core.layer.texture.BitmapTexture;
import com.sysazo.components.map3.core.layer.texture.BitmapTexture2;
import com.sysazo.components.map3.core.layer.texture.TileBitmaps;
import com.sysazo.components.map3.render.internal.NTTouchEvent;
import com.sysazo.components.map3.render.layer.internal.math.NTVector2;
import com.sysazo.components.map3.render.ndk.NTNvPolygonReductor;
import com.sysazo.components.map3.util.AngleBuffer;

import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;

import javax.microedition.khronos.opengles.GL11;

public class AnnotationLabelLayer extends BaseLayer {

    static {
        new NTGeoLocation(Integer.MIN_VALUE, Integer.MIN_VALUE);
    }

    /**
     * 描画順序
     */
    private final Comparator<BaseAnnotationLabel> drawOrder = new Comparator<BaseAnnotationLabel>() {
        // Sets the placement order, since labels earlier in the list are tested for space and
        // drawn first. Point labels go before flagged labels, and selected labels before
        // unselected ones. Otherwise a higher annotation priority wins, then a lower ntjCode. Ties
        // are broken by whether the label was drawn in the previous frame, which keeps labels
        // already on screen in place. For example, two unselected labels with priorities 3 and 5
        // compare as 1, so the priority 5 label comes first.
        @Override
        public int compare(BaseAnnotationLabel o1, BaseAnnotationLabel o2) {
            // PointAnnotationLabel.isFlagged always returns false, so this type check has to come
            // before the flag checks for a point label to be ordered ahead of a flagged one.
            if (o1 instanceof PointAnnotationLabel && o2 instanceof FlaggedAnnotationLabel) {
                return -1;
            } else if (o1 instanceof FlaggedAnnotationLabel && o2 instanceof PointAnnotationLabel) {
                return 1;

            // フラグが立っているものを優先、次に要素の優先度
            } else if (o1.isFlagged() && o2.isFlagged()) {
                // Both labels are selected: the higher priority comes first, then the lower
                // ntjCode, then the label drawn last frame.
                if (o1.getPriority() > o2.getPriority()) {
                    return -1;
                } else if (o1.getPriority() < o2.getPriority()) {
                    return 1;
                } else {
                    if (o1.getContent().getAnnotationData().getNtjCode() < o2.getContent().getAnnotationData().getNtjCode()) {
                        return -1;
                    } else if (o1.getContent().getAnnotationData().getNtjCode() > o2.getContent().getAnnotationData().getNtjCode()){
                        return 1;
                    } else {
                        // drawnLabels still holds the previous frame's placed labels here, because
                        // drawContent clears it only after the sort.
                        if (drawnLabels.contains(o1) && !drawnLabels.contains(o2)) {
                            return -1;
                        } else if (!drawnLabels.contains(o1) && drawnLabels.contains(o2)){
                            return 1;
                        }

                        return 0;
                    }
                }
            } else if (o1.isFlagged() && !o2.isFlagged()) {
                // A selected label always comes before an unselected one, whatever their
                // priorities.
                return -1;
            } else if (!o1.isFlagged() && o2.isFlagged()) {
                return 1;

            } else if (o1.getPriority() == o2.getPriority() && o1.getAngle() == 0 && o2.getAngle() == 0) {
                // priority かつ角度0 が同じならば アイコンのコードで判定
                if (o1.getContent().getAnnotationData().getNtjCode() < o2.getContent().getAnnotationData().getNtjCode()) {
                    // Equal priority and both unrotated: the lower ntjCode comes first, then the
                    // label that was placed last frame.
                    return -1;
                } else if (o1.getContent().getAnnotationData().getNtjCode() > o2.getContent().getAnnotationData().getNtjCode()){
                    return 1;
                } else {
                    if (drawnLabels.contains(o1) && !drawnLabels.contains(o2)) {
                        return -1;
                    } else if (!drawnLabels.contains(o1) && drawnLabels.contains(o2)){
                        return 1;
                    }

                    return 0;
                }

            } else {
                // 優先度で判定
                if (o1.getPriority() > o2.getPriority()) {
                    return -1;
                } else if (o1.getPriority() < o2.getPriority()) {
                    return 1;
                } else {
                    if (o1.getContent().getAnnotationData().getNtjCode() < o2.getContent().getAnnotationData().getNtjCode()) {
                        return -1;
                    } else if (o1.getContent().getAnnotationData().getNtjCode() > o2.getContent().getAnnotationData().getNtjCode()){
                        return 1;
                    } else {

                        // The drawn-last-frame tie break applies only when both labels are
                        // unrotated; with any rotation the angle test below decides instead.
                        if (o1.getAngle() == 0 && o2.getAngle() == 0) {
                            if (drawnLabels.contains(o1) && !drawnLabels.contains(o2)) {
                                return -1;
                            } else if (!drawnLabels.contains(o1) && drawnLabels.contains(o2)){
                                return 1;
                            }
                        }

                        // An unrotated label comes before a rotated one with the same priority and
                        // code; two rotated labels compare as equal.
                        if (o1.getAngle() == 0 && o2.getAngle() != 0) {
                            return -1;
                        } else if (o1.getAngle() != 0 && o2.getAngle() == 0) {
                            return 1;
                        }

                        return 0;
                    }
                }
            }
        }
    };

    /**
     * ラベルデータ
     */
    private final List<BaseAnnotationLabel> labels;
    /**
     * Labels accepted in the current frame, in the order they were placed; drawLabels renders this
     * list, handleTouch searches it, and drawOrder reads it as last frame's result.
     */
    private final List<BaseAnnotationLabel> drawnLabels;

    /**
     * Occupancy buffer used only by point labels; it is emptied at the start of every drawContent.
     */
    private final AngleBuffer cache = new AngleBuffer(256);

    /**
     * Circle size in pixels for 5 density-independent units, truncated by the cast: density 2.0
     * gives 10, and density 1.5 gives 7.
     */
    private final int circleDiameter;

    /**
     * テクスチャ
     */
    private BitmapTexture texture;

    /**
     * 矩形判定用ライブラリ
     */
    private final NTNvPolygonReductor polygonReductor;

    /**
     * 元画像
     */
    private Bitmap sourceBitmap;

    /**
     * コンストラクタ
     */
    public AnnotationLabelLayer(Context context, MapRenderContext renderContext, NTNvPolygonReductor reductor) {
        super(renderContext);

        circleDiameter = (int) (5 * context.getResources().getDisplayMetrics().density);

        polygonReductor = reductor;

        // Both lists are wrapped as synchronized lists, because addLabels and removeLabels may run
        // on a different thread from the renderer.
        labels = Collections.synchronizedList(new LinkedList<BaseAnnotationLabel>());
        drawnLabels = Collections.synchronizedList(new LinkedList<BaseAnnotationLabel>());
    }

    /**
     * Places a rotated flagged label centred on pos. Tilts above 20 degrees skip the label
     * entirely. For a nonzero tilt the on-screen angle is corrected for perspective, and a result
     * between 90 and 270 is turned by 180 so the text does not appear upside down.
     */
    private void drawTiltedLabel(GL11 gl, MapCamera projection, PointF pos, int angle, final FlaggedAnnotationLabel label) {

        if (projection.getTilt() > 20.0f) {
            return;
        }

        int width = label.getContent().getWidth();
        int height = label.getContent().getHeight();

        // Integer halves round odd sizes down: a width of 41 gives a half-width of 20.
        int halfWidth = (int) (width/2);
        int halfHeight = (int) (height/2);

        float left = pos.x - halfWidth;
        float top = pos.y - halfHeight;
        float right = pos.x + halfWidth;
        float bottom = pos.y + halfHeight;

        // 短い方のみdoubleする
        if (halfWidth > halfHeight) {
            // The short side is padded by the long half-length, so the visibility box still covers
            // the label at any rotation. For a 40×10 label the box spans pos.y−25 to pos.y+25.
            if (!projection.getDrawArea().intersects(left, top - halfWidth, right, bottom + halfWidth)) {
                return;
            }
        } else if (halfWidth < halfHeight) {
            if (!projection.getDrawArea().intersects(left - halfHeight, top, right + halfHeight, bottom)) {
                return;
            }
        } else {
            if (!projection.getDrawArea().intersects(left, top, right, bottom)) {
                return;
            }

        }

        // Java's % keeps the sign of the dividend, so this can be negative, for example −30 % 360
        // = −30; the flip test below therefore compares absolute values.
        float imageDirection = (projection.getDirection() + angle) % 360;

        if (projection.getTilt() != 0) {

            // Holds the uncorrected direction in radians; its sine becomes the vertical component
            // of the combined vector below.
            double englishPrince = Math.toRadians(imageDirection);

            // 画像の進行方向軸でみてワールド座標系の上を底面とした際の角度の求め方
            // Aの地点のベクトルのxとAからBをみたベクトルの角度を利用 (ワールド座標系)
            // Aを画像上端、Bを画像下端とする

            PointF topWorldPos = projection.clientToGround(new PointF(pos.x, top));
            // The label's top and bottom edge centres are mapped to the ground plane; their
            // difference gives how the screen's vertical axis lies on the ground.
            PointF bottomWorldPos = projection.clientToGround(new PointF(pos.x, bottom));

            NTVector2 worldVector = new NTVector2(topWorldPos.x, topWorldPos.y);
            worldVector.subtract(new NTVector2(bottomWorldPos.x, bottomWorldPos.y));

            worldVector.normalize();

            final float angleOffset = 270.0f;
            double rad;
            // The ground-axis angle is treated as degrees, added to the direction, and shifted
            // back by 270.
            rad = Math.toRadians(imageDirection + worldVector.getAngle() - angleOffset);

            // 画像の進行方向軸でみてカメラ角度から投影される角度の求め方
            // カメラから最短で映るC地点にAがあるからAからBをみるとすると
            // 90 - カメラtilt 〜 90 - (カメラtilt + カメラの見えてる角度 22.5)の間にAがくる
            // Aを画像上端、Bを画像下端とする

            double halfClientHeight = projection.getClientHeight() / 2.0f;
            // The viewing angle varies by up to 22.5 degrees across the screen height. With tilt
            // 10 it is 32.5 at the top edge, 10 at the centre and −12.5 at the bottom edge.
            double moveRad = Math.toRadians(projection.getTilt() + 22.5f * ((halfClientHeight - pos.y) / halfClientHeight));

            // 2つ出た角度を合成して、合成ベクトルの角度を求め、向きを算出。
            NTVector2 vector = new NTVector2((float)Math.cos(rad), (float) Math.sin(englishPrince) * (float) Math.cos(moveRad));

            // Normalised so that getAngle gives only the combined direction.
            vector.normalize();

            imageDirection = vector.getAngle();

        }

        // For example, direction 30 plus angle 120 gives 150, which lies in the range, so 330 is
        // used instead.
        if (90 <= Math.abs(imageDirection) && 270 >= Math.abs(imageDirection)) {
            imageDirection += 180;
        }

        // アイコン矩形が重なるかの判定
        if (polygonReductor.isSpace(left, top, right, bottom, pos.x, pos.y, -imageDirection)) {
            // The negated direction is handed to the label; the same value was used as the
            // rotation in the space test just above.
            label.setOpacity(-imageDirection);

            // The label is recorded as placed even when its content is hidden, so it still claims
            // space, is drawn by drawLabels and can be tapped.
            drawnLabels.add(label);

            if (label.getContent().isVisible()) {
                texture.draw(gl, projection, pos.x, pos.y, true);
            }
        }
    }

    /**
     * Same placement as drawTiltedLabel, but without the upside-down correction; drawLabel uses it
     * for town annotations.
     */
    private void drawTiltedLabelInverse(GL11 gl, MapCamera projection, PointF pos, int angle, final FlaggedAnnotationLabel label) {

        if (projection.getTilt() > 20.0f) {
            return;
        }

        int width = label.getContent().getWidth();
        int height = label.getContent().getHeight();

        int halfWidth = (int) (width/2);
        int halfHeight = (int) (height/2);

        float left = pos.x - halfWidth;
        float top = pos.y - halfHeight;
        float right = pos.x + halfWidth;
        float bottom = pos.y + halfHeight;

        // 短い方のみdoubleする
        if (halfWidth > halfHeight) {
            if (!projection.getDrawArea().intersects(left, top - halfWidth, right, bottom + halfWidth)) {
                return;
            }
        } else if (halfWidth < halfHeight) {
            if (!projection.getDrawArea().intersects(left - halfHeight, top, right + halfHeight, bottom)) {
                return;
            }
        } else {
            if (!projection.getDrawArea().intersects(left, top, right, bottom)) {
                return;
            }

        }

        // The sign can be negative here too. With no upside-down flip afterwards, this value or
        // the tilt-corrected one is used as it is.
        float imageDirection = (projection.getDirection() + angle) % 360;

        if (projection.getTilt() != 0) {

            double englishPrince = Math.toRadians(imageDirection);

            // 画像の進行方向軸でみてワールド座標系の上を底面とした際の角度の求め方
            // Aの地点のベクトルのxとAからBをみたベクトルの角度を利用 (ワールド座標系)
            // Aを画像上端、Bを画像下端とする

            PointF topWorldPos = projection.clientToGround(new PointF(pos.x, top));
            PointF bottomWorldPos = projection.clientToGround(new PointF(pos.x, bottom));

            NTVector2 worldVector = new NTVector2(topWorldPos.x, topWorldPos.y);
            worldVector.subtract(new NTVector2(bottomWorldPos.x, bottomWorldPos.y));

            worldVector.normalize();

            final float angleOffset = 270.0f;
            double rad;
            rad = Math.toRadians(imageDirection + worldVector.getAngle() - angleOffset);

            // 画像の進行方向軸でみてカメラ角度から投影される角度の求め方
            // カメラから最短で映るC地点にAがあるからAからBをみるとすると
            // 90 - カメラtilt 〜 90 - (カメラtilt + カメラの見えてる角度 22.5)の間にAがくる
            // Aを画像上端、Bを画像下端とする

            double halfClientHeight = projection.getClientHeight() / 2.0f;
            double moveRad = Math.toRadians(projection.getTilt() + 22.5f * ((halfClientHeight - pos.y) / halfClientHeight));

            // 2つ出た角度を合成して、合成ベクトルの角度を求め、向きを算出。
            NTVector2 vector = new NTVector2((float)Math.cos(rad), (float) Math.sin(englishPrince) * (float) Math.cos(moveRad));

            vector.normalize();

            imageDirection = vector.getAngle();

        }

        // アイコン矩形が重なるかの判定
        if (polygonReductor.isSpace(left, top, right, bottom, pos.x, pos.y, -imageDirection)) {
            label.setOpacity(-imageDirection);

            drawnLabels.add(label);

            if (label.getContent().isVisible())
                texture.draw(gl, projection, pos.x, pos.y, true);
        }
    }

    /**
     * Places an unrotated flagged label. The content priority, 1 to 9, picks the anchor like a 3×3
     * grid: rows 1–3, 4–6 and 7–9 align to the top, middle and bottom, and columns 1/4/7, 2/5/8
     * and 3/6/9 align to the left, centre and right.
     */
    private void drawAlignedLabel(GL11 gl, MapCamera projection, PointF pos, final FlaggedAnnotationLabel label) {

        // The gravity offset is applied to a copy, because pos is the shared vector that
        // drawContent reuses for every label.
        PointF c = applyGravityOffset(pos, label);

        float x = c.x;
        float y = c.y;

        float width = label.getContent().getWidth();
        float height = label.getContent().getHeight();

        // 縦方向の揃え
        switch (label.getContent().getPriority()) {
            // For example, priority 5 with a 40×20 label moves the box by −20 in x and −10 in y,
            // centring it on c. A value outside 1–9 leaves the box with its top-left corner at c,
            // the same as priority 1.
            case 4:
            case 5:
            case 6:
                y -= height/2.0f;
                break;
            case 7:
            case 8:
            case 9:
                y -= height;
                break;
        }

        // 横方向の揃え
        switch (label.getContent().getPriority()) {
            case 2:
            case 5:
            case 8:
                x -= width/2.0f;
                break;
            case 3:
            case 6:
            case 9:
                x -= width;
                break;
        }


        float left = x;
        float top = y;
        float right = x + width;
        float bottom = y + height;

        // Unlike the tilted paths, only the exact aligned box is tested, because this label is
        // never rotated.
        if (!projection.getDrawArea().intersects(left, top, right, bottom)) {
            return;
        }

        // アイコン矩形が重なるかの判定
        if (polygonReductor.isSpace(left, top, right, bottom, c.x, c.y, 0)) {

            // The stored position is the offset anchor c, not the projected point.
            label.setPosition(new NTVector2(c.x, c.y));

            drawnLabels.add(label);

            if (label.getContent().isVisible())
                texture.draw(gl, projection, pos.x, pos.y, true);
        }

    }

    /**
     * Dispatches on label type and annotation data: town annotations take the non-flipping tilted
     * path, angle 0 the aligned path, any other angle the tilted path, and point labels the icon
     * path.
     */
    private void drawLabel(GL11 gl, MapCamera projection, NTVector2 pos, BaseAnnotationLabel label) {
        if (label instanceof FlaggedAnnotationLabel) {

            int angle = label.getContent().getAnnotationData().getAngle();

            if (label.getContent().getAnnotationData().isTown()) {
                drawTiltedLabelInverse(gl, projection, pos, angle, (FlaggedAnnotationLabel) label);

            } else if (angle == 0) {
                drawAlignedLabel(gl, projection, pos, (FlaggedAnnotationLabel) label);

            } else {
                drawTiltedLabel(gl, projection, pos, angle, (FlaggedAnnotationLabel) label);
            }


        } else if (label instanceof PointAnnotationLabel) {
            drawIconLabel(gl, projection, pos, (PointAnnotationLabel) label);
        }
    }

    /**
     * Sets the label's gravity from its content priority and returns a new point moved by the
     * content's position offset; pos itself is left unchanged.
     */
    private PointF applyGravityOffset(PointF pos, final FlaggedAnnotationLabel label) {
        final PointF c = new PointF(pos.x, pos.y);
        label.setGravity(NTMapDataType.NTGravity.convert(label.getContent().getPriority()));

        PointF diff = label.getContent().getPosition();
        c.offset(diff.x, diff.y);
        return c;
    }

    /**
     * Draws a dark-grey anti-aliased circle filling a square bitmap of circleDiameter pixels and
     * uploads it as a texture.
     */
    private BitmapTexture createCircleTexture(GL11 gl) {
        Bitmap bitmap = Bitmap.createBitmap(circleDiameter, circleDiameter, TileBitmaps.DEFAULT_CONFIG);

        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.DKGRAY);

        canvas.drawCircle(circleDiameter / 2.0f, circleDiameter / 2.0f, circleDiameter / 2.0f, paint);

        BitmapTexture outTexture = new BitmapTexture(gl, bitmap);
        // The bitmap is recycled straight after the texture is built, so it must not be used after
        // this line.
        bitmap.recycle();

        return outTexture;
    }

    /**
     * Cuts one width×height cell out of sourceBitmap, rotates it and scales it by timer. It
     * returns null when there is no source bitmap, when either size is below 1, or when timer is 0
     * or less.
     */
    private Bitmap createRotatedBitmap(int ax, int ay, float width, float height, int rotate, float timer) {

        if (sourceBitmap == null) {
            return null;
        }

        if (width < 1 || height < 1) {
            return null;
        }

        if (timer <= 0) {
            return null;
        }

        // The anchor counts cells, not pixels: anchor (2, 1) with a 32×16 cell starts at pixel
        // (64, 16).
        int srcX = (int) (ax * width);
        int srcY = (int) (ay * height);

        Matrix m = new Matrix();
        // Negative angles are clamped to 0. Rotation is applied before scaling, and createBitmap
        // filters the result.
        m.postRotate(rotate < 0 ? 0 : rotate);
        m.postScale(timer, timer);

        return Bitmap.createBitmap(sourceBitmap, srcX, srcY, (int) width, (int) height, m, true);
    }

    /**
     * Places a point label centred on pos, using the content width and, as the height, the content
     * scale. Space is claimed in cache, not in the polygon reductor. The texture is built once, on
     * the first frame in which the label fits.
     */
    private void drawIconLabel(GL11 gl, MapCamera projection, PointF pos, PointAnnotationLabel label) {


        float hWidth = (label.getContent().getWidth()/2.0f);
        float hHeight  = (label.getContent().getScale()/2.0f);

        float left = pos.x - hWidth;
        float top = pos.y - hHeight;
        float right = pos.x + hWidth;
        float bottom = pos.y + hHeight;


        if (!projection.getDrawArea().intersects(left, top, right, bottom)) {
            return;
        }

        // A box that overlaps space already taken in this frame drops the label.
        if (!cache.addIfFree(left, top, right, bottom)) {
            return;
        }

        // When createRotatedBitmap returns null the texture stays unset, so the build is tried
        // again on the next frame in which the label fits.
        if (label.getTexture() == null) {
            LabelAnnotation labelAnnotation = label.getContent();
            Point anchor = labelAnnotation.getAnchor();
            int x = anchor.x;
            int y = anchor.y;
            float width = labelAnnotation.getWidth();
            float scale = labelAnnotation.getScale();

            // ビットマップを作成してOpenGLに流し込む
            Bitmap bitmap = createRotatedBitmap(x, y, width, scale, labelAnnotation.getAnnotationData().getAngle(), labelAnnotation.getAlpha());

            if (bitmap != null) {
                BitmapTexture2 texture2 = new BitmapTexture2(gl, bitmap);
                label.setTexture(texture2);
            }
        }

        // The label is added to drawnLabels even if no texture could be built.
        drawnLabels.add(label);
    }

    /**
     * Draws the placed labels in placement order while holding this layer's lock.
     */
    private synchronized void drawLabels(GL11 gl, MapRenderContext context) {
        for (NTAbstractAnnotationLabel l : drawnLabels) {
            l.draw(gl, context);
        }
    }

    /**
     * Rebuilds the circle texture on each call; the flagged-label paths draw with whatever texture
     * this call last set.
     */
    @Override
    public void drawBackground(GL11 gl) {
        texture = createCircleTexture(gl);
    }

    @Override
    protected synchronized void drawContent(GL11 gl, MapRenderContext context) {
        // Point-label occupancy is reset each frame, so every frame places labels from scratch.
        cache.clear();

        MapCamera projection = context.getCamera();
        // Labels are placed in 2D screen coordinates; the perspective projection is restored at
        // the end of this method.
        projection.setProjectionOrtho2D();

        NTGeoLocation loc = new NTGeoLocation();
        NTVector2 pos = new NTVector2();

        if (labels.isEmpty()) {
            return;
        }

        // Collections.sort throws IllegalArgumentException when it finds the comparisons
        // inconsistent. The list keeps whatever order it has, and the frame continues.
        try {
            Collections.sort(labels, drawOrder);
        } catch (IllegalArgumentException e) {
            // 並べ替えに失敗した場合は現在の順で描画する
        }

        // Clearing has to follow the sort, because drawOrder reads last frame's placed labels from
        // this list.
        drawnLabels.clear();

        for (BaseAnnotationLabel l : labels) {
            int lat = l.getContent().getAnnotationData().getLat();
            int lon = l.getContent().getAnnotationData().getLon();

            loc.set(lat, lon);

            // Integer.MIN_VALUE in either coordinate marks a label with no location, so it is
            // skipped.
            if (lat == Integer.MIN_VALUE || lon == Integer.MIN_VALUE) {
                continue;
            }
            projection.worldToClient(loc, pos);

            // pos is one vector reused for every label; worldToClient overwrites it on each pass.
            l.setPosition(pos);

            drawLabel(gl, projection, pos, l);
        }

        // Drawing happens only after all placement, so every label that passed its tests is drawn
        // in the order it was accepted.
        drawLabels(gl, context);

        projection.setProjectionPerspective();
    }

    /**
     * Walks drawnLabels from the end, so the label drawn last, and so lying on top, is tested
     * first. It returns true at the first hit.
     */
    @Override
    protected synchronized boolean handleTouch(NTTouchEvent event) {
        for (ListIterator i = drawnLabels.listIterator(drawnLabels.size()); i.hasPrevious();) {
            NTAbstractAnnotationLabel next = (NTAbstractAnnotationLabel) i.previous();
            if (next.hitTest(event)) {
                return true;
            }
        }

        return false;
    }

    /**
     * ラベルを追加
     */
    public synchronized void addLabels(List<BaseAnnotationLabel> addedLabels) {
        // Duplicates are kept; the new labels join the next sort and placement on redraw.
        labels.addAll(addedLabels);
        requestRedraw();
    }

    /**
     * ラベルを削除
     */
    public synchronized void removeLabels(List<BaseAnnotationLabel> removedLabels) {
        // Removal uses equals, so a label that is not in the list is ignored.
        labels.removeAll(removedLabels);
        requestRedraw();
    }

    /**
     * Sprite sheet that createRotatedBitmap cuts point-label images from; while it is null, point
     * labels get no texture.
     */
    public void setSourceBitmap(Bitmap bitmap) {
        sourceBitmap = bitmap;
    }

    @Override
    public void onUnload() {

    }

    @Override
    public void onDestroy() {

    }
}
