package com.sysazo.components.map3.render.internal;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Mesh-code lists for data requests: the codes of the shown meshes at a data level.
 */
public final class MeshListUtil {

    private MeshListUtil() {
    }

    /** The shown meshes' codes cut to the level's length (2 digits a level past the first 4), without repeats. */
    public static List<String> toRequestMeshList(String[] meshArray, int level) {
        Set<String> codes = new LinkedHashSet<>();
        if (meshArray != null) {
            int length = 4 + 2 * Math.max(0, level);
            for (String mesh : meshArray) {
                if (mesh != null) {
                    codes.add(mesh.length() > length ? mesh.substring(0, length) : mesh);
                }
            }
        }
        return new ArrayList<>(codes);
    }

    public static List<String> toDrawMeshList(String[] meshArray, int level) {
        return toRequestMeshList(meshArray, level);
    }
}
