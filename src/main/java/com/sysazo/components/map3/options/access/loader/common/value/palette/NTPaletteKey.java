package com.sysazo.components.map3.options.access.loader.common.value.palette;

import android.content.res.Resources;

import java.util.Locale;

/**
 * Which drawing palette is requested: for a screen density, a language and an optional custom
 * palette name.
 */
public class NTPaletteKey {

    private final float density;
    private final String lang;
    private final String name;

    public NTPaletteKey(float density, String lang, String name) {
        this.density = density;
        this.lang = lang;
        this.name = name;
    }

    /** The key of the screen's density and the device's language, without a custom name. */
    public static NTPaletteKey createDefaultKey() {
        return new NTPaletteKey(Resources.getSystem().getDisplayMetrics().density, Locale.getDefault().getLanguage(), null);
    }

    public float getDensity() {
        return density;
    }

    public String getLang() {
        return lang;
    }

    public String getName() {
        return name;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof NTPaletteKey)) {
            return false;
        }
        NTPaletteKey other = (NTPaletteKey) o;
        return density == other.density && lang.equals(other.lang)
                && (name == null ? other.name == null : name.equals(other.name));
    }

    @Override
    public int hashCode() {
        return (Float.floatToIntBits(density) * 31 + lang.hashCode()) * 31 + (name == null ? 0 : name.hashCode());
    }
}
