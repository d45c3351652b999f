/*
 * Pairs a mesh key with that mesh's annotation data while the pair waits in the renderer's queue.
 * The renderer reads only the key, both to match queued meshes and to label the objects it builds.
 */
package com.sysazo.components.map3.render.manager.annotation.tool;

import com.sysazo.components.map3.options.access.loader.common.value.annotation.request.NTMapAnnotationMainRequestResult;
import com.sysazo.components.map3.type.MapAnnotation;

/**
 * Renderer stand-in: one mesh's annotation data waiting to be turned into annotation objects.
 */
public class NTMapAnnotationRendererTask {

    /**
     * Compared with equals by NTMapAnnotationRenderer.isWaitingRendererTask.
     */
    private final MapAnnotation meshPaletteLevel;
    private final NTMapAnnotationMainRequestResult data;

    public NTMapAnnotationRendererTask(MapAnnotation meshPaletteLevel, NTMapAnnotationMainRequestResult data,
                                       int requestZoom, float meshZoom) {
        this.meshPaletteLevel = meshPaletteLevel;
        this.data = data;
    }

    public MapAnnotation getMeshPaletteLevel() {
        return meshPaletteLevel;
    }
}
