/*
 * Caches and draws 3D landmark models on the map. At construction the layer loads any files
 * already in the loader's cache directory into the native renderer, and it reads the cached serial
 * from header.json. The first draw inside the zoom range posts one request with that serial. When
 * new buffers arrive, onSuccess rebuilds the cache directory, writes each file, reloads the
 * renderer and requests a redraw. Loaded bounds go to the BoundsListener after each successful
 * load.
 */
package com.sysazo.components.map3.f.m.landmark3d;

import android.content.Context;
import android.graphics.Rect;

import com.sysazo.components.map3.core.MapRenderContext;
import com.sysazo.components.map3.core.layer.BaseLayer;
import com.sysazo.components.map3.options.access.loader.INTLandmark3DLoader;
import com.sysazo.components.map3.render.internal.NTTouchEvent;
import com.sysazo.components.map3.render.ndk.gl.objes.NTNvObjesRenderer;
import com.sysazo.components.map3.type.NTZoomRange;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import javax.microedition.khronos.opengles.GL11;

import org.json.JSONObject;

public class Landmark3DLayer extends BaseLayer implements INTLandmark3DLoader.NTLandmark3DRequestListener {

    /**
     * Static, so it is shared by every layer instance: the cache read in the constructor and the
     * cache rewrite in onSuccess never overlap, even across instances.
     */
    private static final Object syncLock = new Object();
    private final BoundsListener listener;
    private final INTLandmark3DLoader loader;
    private final NTNvObjesRenderer renderer;
    private NTZoomRange zoomRange;
    private String serial;
    /**
     * Set once the request is posted and never reset, so each layer asks the loader at most once.
     */
    private boolean requested = false;

    public Landmark3DLayer(Context context, INTLandmark3DLoader loader, BoundsListener listener, MapRenderContext renderContext) {
        super(renderContext);
        this.loader = loader;
        this.loader.setLandmark3DRequestListener(this);
        this.listener = listener;
        renderer = new NTNvObjesRenderer(context.getResources().getDisplayMetrics().density);
        synchronized (syncLock) {
            loadBounds(loader.getCacheDirectory());
            // Null when the header is absent or unreadable, and that null is what the first
            // request posts.
            serial = readSerial(loader.getCacheDirectory() + "/header.json");
        }
    }

    /**
     * Files are deleted first and then the emptied directory, because a directory that still has
     * entries can't be removed.
     */
    private static void deleteRecursively(File file) {
        if (!file.exists()) {
            return;
        }

        if (file.isFile()) {
            file.delete();
        } else if (file.isDirectory()) {
            for (File child : file.listFiles()) {
                deleteRecursively(child);
            }
            file.delete();
        }
    }

    /**
     * Leaves an empty directory at the path and wipes any earlier content.
     */
    private static void recreateDirectory(String path) {
        File dir = new File(path);
        deleteRecursively(dir);
        dir.mkdirs();
    }

    // Reads the "serial" entry of the cached header file, or null if it can't be read.
    private static String readSerial(String headerPath) {
        String serial;
        try {
            InputStream in = new FileInputStream(headerPath);
            byte[] buffer = new byte[in.available()];
            in.read(buffer);
            in.close();

            JSONObject json = new JSONObject(new String(buffer));
            serial = json.getString("serial");
        } catch (Exception e) {
            serial = null;
        }
        return serial;
    }

    /**
     * A null range places no limit, so drawing happens at every zoom.
     */
    private boolean isInZoomRange(float zoomLevel) {
        if (zoomRange == null) {
            return true;
        }
        return zoomRange.contains(zoomLevel);
    }

    /**
     * Bounds are reported only when the renderer accepts the directory and returns them. A failed
     * load leaves the listener untouched.
     */
    private synchronized void loadBounds(String baseDir) {
        if (renderer.load(baseDir)) {
            Rect[] bounds = renderer.getBounds();
            if (bounds != null) {
                listener.onBoundsLoaded(bounds);
            }
        }
    }

    private void requestLandmarks() {
        if (requested) {
            return;
        }
        requested = true;
        loader.postLandmark3D(serial);
    }

    /**
     * Compares canonical paths, which resolve ".." and symbolic links. The trailing separator
     * stops a sibling from passing: with base "/c/lm", the file "/c/lm2/a" is rejected because it
     * doesn't start with "/c/lm/". Any IOException counts as outside.
     */
    private static boolean isInsideDirectory(String dirPath, String filePath) {
        try {
            String base = new File(dirPath).getCanonicalPath();
            String target = new File(filePath).getCanonicalPath();
            if (!base.endsWith(File.separator)) {
                base = base + File.separator;
            }
            return target.startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Replaces any existing file. An IOException is swallowed, so a failed write leaves that file
     * missing or partly written.
     */
    private static void writeFile(String filePath, byte[] bytes) {
        File file = new File(filePath);
        if (file.exists()) {
            file.delete();
        }
        try {
            file.createNewFile();
            FileOutputStream out = new FileOutputStream(file);
            out.write(bytes, 0, bytes.length);
            out.close();
        } catch (IOException ignored) {
        }
    }

    @Override
    public void drawBackground(GL11 gl) {
    }

    @Override
    protected boolean handleTouch(NTTouchEvent event) {
        return false;
    }

    @Override
    protected synchronized void drawContent(GL11 gl, MapRenderContext childContext) {
        // Outside the range nothing is requested or rendered, so no request goes out until the
        // camera first enters the range.
        if (!isInZoomRange(childContext.getCamera().getTileZoomLevel())) {
            return;
        }
        requestLandmarks();
        renderer.render(childContext.getCamera());
    }

    public void pause() {
        if (loader != null) {
            loader.onPause();
        }
    }

    @Override
    public synchronized void onDestroy() {
        renderer.destroy();
        if (loader != null) {
            loader.onDestroy();
        }
    }

    @Override
    public void onUnload() {
    }

    @Override
    public void onSuccess(List<INTLandmark3DLoader.NTLandmark3DBuffer> buffers) {
        synchronized (syncLock) {
            // The whole directory is wiped before writing, so files missing from this response
            // don't linger from an earlier version.
            recreateDirectory(loader.getCacheDirectory());
            for (INTLandmark3DLoader.NTLandmark3DBuffer buffer : buffers) {
                String filePath = loader.getCacheDirectory() + "/" + buffer.getFileName();
                // File names that resolve outside the cache directory, for example through "..",
                // are skipped and not written.
                if (!isInsideDirectory(loader.getCacheDirectory(), filePath)) {
                    continue;
                }
                writeFile(filePath, buffer.getBuffer());
            }
            loadBounds(loader.getCacheDirectory());
        }
        // The renderer now holds the new data, so a new frame is requested to show it.
        requestRedraw();
    }

    @Override
    public void onSameVersion() {
    }

    public interface BoundsListener {
        void onBoundsLoaded(Rect[] bounds);
    }
}
