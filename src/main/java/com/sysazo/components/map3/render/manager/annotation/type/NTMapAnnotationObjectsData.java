/*
 * Holds the result of one annotation request: the request id, the mesh key, and one
 * AnnotationObjects holder. The holder's three lists start empty, and callers fill them through
 * the getters. The id and the key never change after construction.
 */
package com.sysazo.components.map3.render.manager.annotation.type;

import com.sysazo.components.map3.annotation.model.AnnotationGroup;
import com.sysazo.components.map3.annotation.model.BitmapAnnotation;
import com.sysazo.components.map3.annotation.model.PointAnnotation;
import com.sysazo.components.map3.type.MapAnnotation;

import java.util.ArrayList;
import java.util.List;

/**
 * Renderer stand-in: the annotation objects built from one mesh's data for one request.
 */
public class NTMapAnnotationObjectsData {

    /** The annotations of a mesh by kind. */
    public static class AnnotationObjects {
        /**
         * Final and returned live, so callers add to these lists in place; none of them is
         * replaced.
         */
        private final List<AnnotationGroup> noteList = new ArrayList<>();
        private final List<PointAnnotation> oneWayList = new ArrayList<>();
        private final List<BitmapAnnotation> markList = new ArrayList<>();

        public List<AnnotationGroup> getNoteList() {
            return noteList;
        }

        public List<PointAnnotation> getOneWayList() {
            return oneWayList;
        }

        public List<BitmapAnnotation> getMarkList() {
            return markList;
        }
    }

    private final long requestId;
    private final MapAnnotation meshPaletteLevel;
    /**
     * Made with the object and never replaced, so every caller works with the same holder.
     */
    private final AnnotationObjects annotationObjects = new AnnotationObjects();

    /**
     * meshPaletteLevel is null when the renderer's queue was empty at the request.
     */
    public NTMapAnnotationObjectsData(long requestId, MapAnnotation meshPaletteLevel) {
        this.requestId = requestId;
        this.meshPaletteLevel = meshPaletteLevel;
    }

    public long getRequestId() {
        return requestId;
    }

    public MapAnnotation getMeshPaletteLevel() {
        return meshPaletteLevel;
    }

    public AnnotationObjects getAnnotationObjects() {
        return annotationObjects;
    }
}
