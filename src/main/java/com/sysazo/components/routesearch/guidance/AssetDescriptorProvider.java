/*
 * Declares a single lookup that opens an asset file descriptor for an integer id.
 */
package com.sysazo.components.routesearch.guidance;

import android.content.res.AssetFileDescriptor;

public interface AssetDescriptorProvider {

    public AssetFileDescriptor openAssetFile(int id);
}
