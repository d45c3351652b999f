/*
 * Draws many point markers as one sprite batch per frame. addSprites and removeSprites change a
 * pending list under its lock. drawContent copies that list into a visible list and drops markers
 * outside a view widened by one sprite size. drawBatch then fills per-marker arrays in parallel on
 * a fixed thread pool and passes them to a native batch builder. The builder's vertex and
 * texture-coordinate arrays are finally drawn with the sprite texture. Nothing is drawn until
 * setTexture has been called.
 */
package com.sysazo.components.map3.layer.sprite;

import android.content.Context;

import com.sysazo.components.map3.core.MapCamera;
import com.sysazo.components.map3.core.MapRenderContext;
import com.sysazo.components.map3.render.gl.BufferUtils;
import com.sysazo.components.map3.core.layer.BaseLayer;
import com.sysazo.components.map3.core.layer.texture.SpriteTexture;
import com.sysazo.components.map3.render.internal.NTTouchEvent;
import com.sysazo.components.map3.render.ndk.gl.NTNvGLCamera;
import com.sysazo.components.map3.render.ndk.gl.NTNvGLSpriteBatchBuilder;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.microedition.khronos.opengles.GL11;

public class SpriteLayer extends BaseLayer {

    /**
     * Separate native camera copied from the map camera each frame so its client size can be
     * enlarged without touching the map camera.
     */
    private NTNvGLCamera camera;

    private SpriteTexture texture;

    private final int cpuCount;
    /**
     * One thread per available processor; onDestroy shuts it down.
     */
    private ExecutorService executor;

    /** 内部で追加・削除を行うリソース. */
    private final List<SpriteMarker> pendingSprites;
    /** 描画の浅いコピー. */
    private final List<SpriteMarker> visibleSprites;

    public SpriteLayer(Context context, MapRenderContext mapView) {
        super(mapView);
        this.camera = new NTNvGLCamera();
        this.cpuCount = Runtime.getRuntime().availableProcessors();
        this.executor = Executors.newFixedThreadPool(cpuCount);
        this.pendingSprites = Collections.synchronizedList(new LinkedList<SpriteMarker>());
        this.visibleSprites = Collections.synchronizedList(new LinkedList<SpriteMarker>());
    }

    @Override
    public void drawBackground(GL11 gl) {
        // 特に何もしない
    }

    @Override
    protected boolean handleTouch(NTTouchEvent event) {
        return false;
    }

    /**
     * The caller must pass a non-null texture; every list index is written by exactly one task, so
     * the arrays need no locking.
     */
    private void drawBatch(final GL11 gl, final MapCamera camera,
                           final SpriteTexture spriteTexture, final List<SpriteMarker> sprites) {
        if (sprites.isEmpty()) {
            return;
        }
        final int size = sprites.size();
        final int[] xs = new int[size];
        final int[] ys = new int[size];
        final int[] lons = new int[size];
        final int[] lats = new int[size];
        final float[] angles = new float[size];
        final float[] scales = new float[size];
        final float direction = camera.getDirection();
        // Fractional zoom plus one, in the range [1, 2); tile zoom 15.3 gives 1.3, which grows
        // sprites between integer zoom levels.
        final float exTimes = camera.getTileZoomLevel() - (int) camera.getTileZoomLevel() + 1;

        // Splits the work into cpuCount chunks. With 10 sprites on 4 processors, times = 3 and the
        // chunks are [0,3), [3,6), [6,9) and [9,10). With 3 sprites on 4 processors, times = 1 and
        // the last chunk is [3,3), which is empty.
        final int times = size / cpuCount + 1;
        // The latch counts one per processor, so every task, empty chunks included, must count
        // down before the draw goes on.
        final CountDownLatch latch = new CountDownLatch(cpuCount);
        for (int i = 0; i < cpuCount; i++) {
            if (!executor.isShutdown()) {
                final int start = times * i;
                final int end = (i + 1) * times <= size ? (i + 1) * times : size;

                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        for (int j = start; j < end; j++) {
                            SpriteMarker marker = sprites.get(j);
                            // The marker angle is combined with the camera direction and stored
                            // negated.
                            float deg = marker.getAngle() + direction;
                            xs[j] = (int) marker.getScreenPosition().x;
                            ys[j] = (int) marker.getScreenPosition().y;
                            lons[j] = marker.getLocation().getLongitudeMillSec();
                            lats[j] = marker.getLocation().getLatitudeMillSec();
                            angles[j] = -deg;
                            // The scale is the zoom factor times the width relative to the texture
                            // view width, times the marker height.
                            scales[j] = exTimes * (marker.getWidth() / spriteTexture.getViewWidth()) * marker.getHeight();
                        }
                        latch.countDown();
                    }
                });
            }
        }

        try {
            // Blocks the render thread until all chunks are filled; an interrupt abandons this
            // frame's draw.
            latch.await();
        } catch (InterruptedException e) {
            return;
        }

        final NTNvGLSpriteBatchBuilder builder = new NTNvGLSpriteBatchBuilder(size, true,
            spriteTexture.getTileU(), spriteTexture.getTileV(),
            spriteTexture.getViewWidth(), spriteTexture.getViewHeight());
        // Output arrays are sized for 18 and 12 floats per sprite; build returns how many sprites
        // it actually filled, and only that count is drawn.
        float[] texs = new float[size * 18];
        float[] tex = new float[size * 12];

        builder.setTexArray(xs, ys).setLocationArray(lons, lats).setAngleArray(angles).setScaleArray(scales);
        final int actualSize = builder.build(camera, texs, tex);
        // The native builder is released as soon as its output is copied into the Java arrays.
        builder.destroy();
        camera.setProjectionPerspective();
        spriteTexture.drawBuffers(gl, actualSize, BufferUtils.toFloatBuffer(texs),
            BufferUtils.toFloatBuffer(tex));
    }

    @Override
    protected void drawContent(GL11 gl, MapRenderContext mapView) {
        if (texture == null) {
            return;
        }
        // Copying under the pending list's lock gives a stable snapshot, so add and remove calls
        // from other threads cannot change the list during culling and batching.
        synchronized (pendingSprites) {
            visibleSprites.clear();
            visibleSprites.addAll(pendingSprites);
        }
        MapCamera mapCamera = mapView.getCamera();
        this.camera.set(mapCamera);
        // The view is widened by one sprite size, so markers whose location is just off screen,
        // but whose image may still reach into it, are not culled.
        float viewWidth = camera.getClientWidth() + texture.getViewWidth();
        float viewHeight = camera.getClientHeight() + texture.getViewHeight();
        camera.setClientSize(viewWidth, viewHeight);

        for (Iterator<SpriteMarker> iter = visibleSprites.iterator(); iter.hasNext(); ) {
            if (!this.camera.isLocationInView(iter.next().getLocation())) {
                iter.remove();
            }
        }

        drawBatch(gl, mapCamera, texture, visibleSprites);
    }

    /**
     * Only the pending list changes here; the markers appear in the next drawContent after
     * requestRedraw.
     */
    public void addSprites(LinkedList<SpriteMarker> list) {
        synchronized (pendingSprites) {
            this.pendingSprites.addAll(list);
        }
        requestRedraw();
    }

    /**
     * removeAll matches by equals, which SpriteMarker does not override, so the same marker
     * instances that were added must be passed.
     */
    public void removeSprites(LinkedList<SpriteMarker> list) {
        synchronized (pendingSprites) {
            this.pendingSprites.removeAll(list);
        }
        requestRedraw();
    }

    public void setTexture(SpriteTexture texture) {
        this.texture = texture;
    }

    @Override
    public void onDestroy() {
        executor.shutdown();
    }

    @Override
    public void onUnload() {
    }

}
