package com.sysazo.components.map3.render.internal;

import java.util.List;

/**
 * Mesh codes of the shown area for a data request at a data level.
 */
public final class MeshHelper {

    private MeshHelper() {
    }

    public static List<String> getMeshList(String[] viewArea, int level) {
        return MeshListUtil.toRequestMeshList(viewArea, level);
    }
}
