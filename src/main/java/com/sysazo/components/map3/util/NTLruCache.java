package com.sysazo.components.map3.util;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A map that keeps at most a number of entries and drops the least recently used one when full,
 * telling its listener which entry left.
 */
public class NTLruCache<K, V> extends LinkedHashMap<K, V> {

    public interface OnLeavedEntryListener<K, V> {
        void onLeavedEntry(Map.Entry<K, V> entry);
    }

    private int maxSize;
    private OnLeavedEntryListener<K, V> listener;

    public NTLruCache(int maxSize) {
        super(16, 0.75f, true);
        this.maxSize = maxSize;
    }

    public void setListener(OnLeavedEntryListener<K, V> listener) {
        this.listener = listener;
    }

    /** Raises the number of entries kept to at least the given number. */
    public void jumpUpCapacity(int capacity) {
        if (capacity > maxSize) {
            maxSize = capacity;
        }
    }

    @Override
    protected boolean removeEldestEntry(Map.Entry<K, V> eldest) {
        if (size() <= maxSize) {
            return false;
        }
        if (listener != null) {
            listener.onLeavedEntry(eldest);
        }
        return true;
    }
}
