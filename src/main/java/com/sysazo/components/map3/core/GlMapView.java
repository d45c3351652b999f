package com.sysazo.components.map3.core;

import java.lang.reflect.Proxy;

import javax.microedition.khronos.opengles.GL11;

/**
 * Renderer stand-in for the GL surface the map is drawn on. There is no GL here: a frame runs the
 * renderer's frame code with a GL whose every call does nothing and answers 0, false or null, so
 * the renderer's state (cameras, layers, snapshots) moves as it would, and nothing is drawn.
 */
public abstract class GlMapView {

    /** A GL11 whose calls do nothing. */
    protected static final GL11 NO_GL = (GL11) Proxy.newProxyInstance(GL11.class.getClassLoader(),
            new Class<?>[]{GL11.class}, (proxy, method, args) -> {
                Class<?> type = method.getReturnType();
                if (method.getName().equals("hashCode")) {
                    return System.identityHashCode(proxy);
                } else if (method.getName().equals("equals")) {
                    return proxy == args[0];
                } else if (type == boolean.class) {
                    return false;
                } else if (type == int.class) {
                    return 0;
                } else if (type == float.class) {
                    return 0f;
                } else if (type == long.class) {
                    return 0L;
                }
                return null;
            });

    private boolean surfaceCreated;
    private int surfaceWidth = -1;
    private int surfaceHeight = -1;

    protected abstract void onSurfaceCreated(GL11 gl);

    protected abstract void onSurfaceChanged(GL11 gl, int width, int height);

    protected abstract void onDrawFrame(GL11 gl);

    public void requestRender() {
    }

    /**
     * Runs one frame on a surface of the given size: creates the surface the first time, reports
     * a new size, then draws.
     */
    public void renderFrame(int width, int height) {
        if (!surfaceCreated) {
            surfaceCreated = true;
            onSurfaceCreated(NO_GL);
        }
        if (width != surfaceWidth || height != surfaceHeight) {
            surfaceWidth = width;
            surfaceHeight = height;
            onSurfaceChanged(NO_GL, width, height);
        }
        onDrawFrame(NO_GL);
    }
}
