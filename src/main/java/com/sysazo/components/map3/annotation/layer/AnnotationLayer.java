/*
 * Draws a list of AnnotationItems each frame in screen space. It skips items that are hidden,
 * off-screen, overlapping an already accepted box, or too close to a drawn copy of the same
 * annotation. addAnnotations and removeAnnotations change the list and ask for a redraw.
 * drawContent sorts the list so that last frame's drawn items keep priority, then draws a shared
 * sprite plus each item's own texture. A SpriteTexture must be supplied through setRenderer before
 * anything draws, and the synchronized methods keep list edits from interleaving with drawing.
 */
package com.sysazo.components.map3.annotation.layer;

import android.content.Context;
import android.graphics.PointF;

import com.sysazo.components.map3.core.MapCamera;
import com.sysazo.components.map3.core.MapRenderContext;
import com.sysazo.components.map3.core.layer.BaseLayer;
import com.sysazo.components.map3.core.layer.texture.SpriteTexture;
import com.sysazo.components.map3.render.internal.NTTouchEvent;
import com.sysazo.components.map3.util.AngleBuffer;

import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

import javax.microedition.khronos.opengles.GL11;

public class AnnotationLayer extends BaseLayer {
    private SpriteTexture renderer;

    /**
     * Collects the screen boxes accepted this frame; it is cleared at the start of each draw pass.
     */
    private final AngleBuffer cache = new AngleBuffer(128);
    // 前回描画されたアイテムを先頭に並べる
    private final Comparator<AnnotationItem> comparator = new Comparator<AnnotationItem>() {
        // Returns 0 when both or neither were drawn; Collections.sort is stable, so items keep
        // their list order inside each group.
        @Override
        public int compare(AnnotationItem annotationAItem, AnnotationItem annotationItem1) {
            if (drawnAnnotations.contains(annotationAItem) && !drawnAnnotations.contains(annotationItem1)) {
                return -1;
            } else if (!drawnAnnotations.contains(annotationAItem) && drawnAnnotations.contains(annotationItem1)) {
                return 1;
            }
            return 0;
        }
    };


    private final List<AnnotationItem> annotations = Collections.synchronizedList(new LinkedList<AnnotationItem>());
    private final List<AnnotationItem> drawnAnnotations = new LinkedList<>();
    private float minDistanceSq;

    public AnnotationLayer(Context context, MapRenderContext mapRenderContext) {
        super(mapRenderContext);

        // 描画の重複を避けるためのパラメータ。
        float minDistance = context.getResources().getDisplayMetrics().density * 320;
        // Squared to skip a square root per comparison; for example, density 2.0 gives 640 px, so
        // minDistanceSq is 409600.
        this.minDistanceSq = minDistance * minDistance;
    }

    /**
     * True when a different item holding an equal annotation has already been drawn within
     * minDistance on screen. Example at density 2: offsets 300 px apart in x and 400 in y give
     * 250000, which is under 409600, so the item collides.
     */
    private boolean collidesWithDrawn(MapCamera camera, AnnotationItem item, PointF itemOffset) {
        for (AnnotationItem drawn : drawnAnnotations) {
            if (item.isSameAs(drawn) && !item.equals(drawn)) {
                PointF drawnOffset = camera.worldToClient(drawn.getLocation());

                if ((itemOffset.x - drawnOffset.x) * (itemOffset.x - drawnOffset.x)
                        + (itemOffset.y - drawnOffset.y) * (itemOffset.y - drawnOffset.y) < minDistanceSq) {
                    return true;
                }
            }
        }
        return false;
    }

    private void drawAnnotations(GL11 glEngine, MapCamera camera, List<AnnotationItem> items) {

        if (items == null) return;
        // Sorting must come before drawnAnnotations is cleared, because the comparator reads last
        // frame's drawn set.
        Collections.sort(items, comparator);
        cache.clear();
        drawnAnnotations.clear();
        PointF offset = new PointF(0, 0);
        for (AnnotationItem item : items) {
            if (!item.isVisible()) continue;
            camera.worldToClient(item.getLocation(), offset);
            float halfWidth = item.getWidth() / 2.0f;
            float halfHeight = item.getHeight() / 2.0f;

            float ax = offset.x - halfWidth;
            float ay = offset.y - halfHeight;
            float bx = offset.x + halfWidth;
            float by = offset.y + halfHeight;

            // The test box uses the unscaled width and height centred on the projected point,
            // while the sprite below is drawn at the scaled size.
            if (!camera.getDrawArea().intersects(ax, ay, bx, by)) continue;
            if (!collidesWithDrawn(camera, item, offset)) {
                // Only boxes the cache accepts are recorded and drawn; a rejected item stays
                // visible and is tried again next frame.
                if (cache.tryAdd(ax, ay, bx, by)) {
                    drawnAnnotations.add(item);
                    renderer.draw(glEngine, camera, (int) item.getPosition().x, (int) item.getPosition().y,
                            offset.x, offset.y,
                            item.getWidth() * item.getScale(), item.getHeight() * item.getScale());

                    // The texture is created here, on first draw, because it needs the GL context.
                    if (item.getRenderer() == null) {
                        item.initialize(glEngine);
                    }
                    item.getRenderer().drawAt(glEngine, camera, offset.x, offset.y, true);
                }
            } else {
                // Hidden items are skipped on later frames; in the shown code only addAnnotations
                // makes them visible again.
                item.setVisible(false);
            }

        }
    }


    @Override
    public void onUnload() {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    protected synchronized void drawContent(GL11 glEngine, MapRenderContext mapRenderContext) {
        // Nothing is drawn until setRenderer supplies the shared sprite.
        if (renderer == null) return;

        MapCamera camera = mapRenderContext.getCamera();
        camera.setProjectionOrtho2D();
        drawAnnotations(glEngine, camera, this.annotations);
    }

    @Override
    public void drawBackground(GL11 gl) {
    }

    @Override
    protected boolean handleTouch(NTTouchEvent touchEvent) {
        return false;
    }

    /**
     * Items are marked visible before they are added so that they take part in the next draw pass.
     */
    public synchronized void addAnnotations(LinkedList<AnnotationItem> annotations) {
        for (AnnotationItem item : annotations) {
            item.setVisible(true);
        }
        this.annotations.addAll(annotations);
        requestRedraw();
    }

    public synchronized void removeAnnotations(LinkedList<AnnotationItem> annotations) {
        this.annotations.removeAll(annotations);
        requestRedraw();
    }

    public void setRenderer(SpriteTexture renderer) {
        this.renderer = renderer;
    }
}
