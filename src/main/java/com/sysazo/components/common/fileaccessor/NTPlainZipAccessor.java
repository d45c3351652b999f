package com.sysazo.components.common.fileaccessor;

import java.io.IOException;

/**
 * Opens one entry ("map", "navigation") of a plain zip package through the native file accessor.
 * The native library is not part of this build, so opening fails with an UnsatisfiedLinkError.
 */
public class NTPlainZipAccessor extends NTFileAccessor {

    public NTPlainZipAccessor(String path, String entry) throws IOException {
        handle = createAccessor(0, path + "/" + entry);
        if (handle == 0) {
            throw new IOException("cannot open " + entry + " in " + path);
        }
    }

    private NTPlainZipAccessor(long handle) {
        this.handle = handle;
    }

    @Override
    public NTFileAccessor clone() {
        return new NTPlainZipAccessor(clone(handle));
    }
}
