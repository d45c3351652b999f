package com.sysazo.components.common.fileaccessor;

/**
 * A reader the native file accessor opened, known by its native handle.
 */
public class NTFileReader {

    private final long handle;

    public NTFileReader(long handle) {
        this.handle = handle;
    }

    public long getHandle() {
        return handle;
    }
}
