package com.sysazo.components.map3.options.access.loader;

import java.util.List;

/**
 * Stand-in for the loading of map data that only the drawing uses: loads the 3D landmark models
 * into a cache directory.
 */
public interface INTLandmark3DLoader {

    /** One file of the landmark package. */
    interface NTLandmark3DBuffer {
        String getFileName();

        byte[] getBuffer();
    }

    /** Told how a landmark request ended. */
    interface NTLandmark3DRequestListener {
        void onSuccess(List<NTLandmark3DBuffer> buffers);

        void onSameVersion();
    }

    void setLandmark3DRequestListener(NTLandmark3DRequestListener listener);

    String getCacheDirectory();

    /** Requests the landmarks newer than the serial (null for any). */
    void postLandmark3D(String serial);

    void onPause();

    void onDestroy();
}
