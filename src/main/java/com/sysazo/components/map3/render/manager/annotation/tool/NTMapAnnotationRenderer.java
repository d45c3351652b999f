/*
 * Keeps a first-in-first-out queue of annotation tasks, and every queue access holds the instance
 * lock. Producers queue tasks with addRendererTask, and createAnnotationTask takes the oldest one.
 * It wraps that task's mesh key with the request id in an NTMapAnnotationObjectsData whose object
 * lists start empty. isWaitingRendererTask lets callers see whether a mesh already has a task
 * queued.
 */
package com.sysazo.components.map3.render.manager.annotation.tool;

import android.graphics.Typeface;

import com.sysazo.components.map3.render.manager.annotation.type.NTMapAnnotationObjectsData;
import com.sysazo.components.map3.render.ndk.palette.INTNvPalette;
import com.sysazo.components.map3.type.MapAnnotation;

import java.util.LinkedList;

/**
 * Renderer stand-in: turns a mesh's annotation data into annotation objects with the palette's
 * fonts. The data is not decoded, so a task gives a mesh with no annotations.
 */
public class NTMapAnnotationRenderer {

    /**
     * Ordered oldest first; poll takes from the head.
     */
    private final LinkedList<NTMapAnnotationRendererTask> tasks = new LinkedList<>();
    private INTNvPalette palette;

    public synchronized void addRendererTask(NTMapAnnotationRendererTask task) {
        tasks.add(task);
    }

    public synchronized boolean hasRendererTask() {
        return !tasks.isEmpty();
    }

    /**
     * A linear scan with equals; each queued task's key must be non-null, or equals throws.
     */
    public synchronized boolean isWaitingRendererTask(MapAnnotation meshPaletteLevel) {
        for (NTMapAnnotationRendererTask task : tasks) {
            if (task.getMeshPaletteLevel().equals(meshPaletteLevel)) {
                return true;
            }
        }
        return false;
    }

    /** Builds the objects of the oldest task. */
    public NTMapAnnotationObjectsData createAnnotationTask(long requestId) {
        NTMapAnnotationRendererTask task;
        // Only the poll holds the lock; the result object is built after it is released.
        synchronized (this) {
            task = tasks.poll();
        }
        // With an empty queue, poll returns null and the result carries a null mesh key.
        return new NTMapAnnotationObjectsData(requestId, task == null ? null : task.getMeshPaletteLevel());
    }

    public synchronized boolean hasPalette() {
        return palette != null;
    }

    public synchronized void setPalette(INTNvPalette routePalette, INTNvPalette palette) {
        // hasPalette turns true once a non-null value is passed as the second argument.
        this.palette = palette;
    }

    public void setExternalCharTypeface(Typeface typeface) {
    }

    public void changeStringRatio(float ratio) {
    }

    public synchronized void destroy() {
        // Drops the queued tasks; the palette stays set.
        tasks.clear();
    }
}
