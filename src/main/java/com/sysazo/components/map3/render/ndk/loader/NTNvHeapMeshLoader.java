package com.sysazo.components.map3.render.ndk.loader;

import com.sysazo.components.map3.render.ndk.INTNvMeshLoader;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Renderer stand-in: holds loaded mesh data in memory, up to a number of blocks, for the GL
 * renderers. It keeps what is pushed; nothing reads it, as nothing is drawn.
 */
public class NTNvHeapMeshLoader implements INTNvMeshLoader {

    private final Map<String, byte[]> cache;

    public NTNvHeapMeshLoader(final int capacity) {
        cache = new LinkedHashMap<String, byte[]>(16, 0.75f, true) {
            @Override
            protected boolean removeEldestEntry(Map.Entry<String, byte[]> eldest) {
                return size() > capacity;
            }
        };
    }

    public synchronized void push(String key, byte[] data) {
        cache.put(key, data);
    }

    public synchronized boolean hasCache(String key) {
        return cache.containsKey(key);
    }

    public synchronized void clear() {
        cache.clear();
    }

    public synchronized void destroy() {
        cache.clear();
    }
}
