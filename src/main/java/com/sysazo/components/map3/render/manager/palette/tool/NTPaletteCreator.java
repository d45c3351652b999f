package com.sysazo.components.map3.render.manager.palette.tool;

import android.content.Context;

import com.sysazo.components.map3.render.ndk.palette.INTNvPalette;

/**
 * Renderer stand-in: turns zipped palette data into a native palette. The native palette reader
 * is not here, so no palette is made.
 */
public final class NTPaletteCreator {

    private NTPaletteCreator() {
    }

    /** Deletes the palettes unpacked earlier: none are unpacked here. */
    public static void deletePalette(Context context) {
    }

    public static INTNvPalette loadFromZipData(float density, byte[] data) {
        return loadFromZipData(density, data, true);
    }

    public static INTNvPalette loadFromZipData(float density, byte[] data, boolean withRoute) {
        return null;
    }
}
