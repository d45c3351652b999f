/*
 * Identifies annotation data by its language code alone. Equality and hashing both use only lang,
 * so two keys made from the same language string match as map keys; for example, new
 * NTMapAnnotationKey("en") equals createDefaultKey() on a device whose default locale is English.
 */
package com.sysazo.components.map3.options.access.loader.common.value.annotation;

import java.util.Locale;

/**
 * Which annotation data is requested: its language.
 */
public class NTMapAnnotationKey {

    /**
     * Must be non-null, because equals and hashCode call methods on it directly.
     */
    private final String lang;

    public NTMapAnnotationKey(String lang) {
        this.lang = lang;
    }

    /** The key of the device's language. */
    public static NTMapAnnotationKey createDefaultKey() {
        return new NTMapAnnotationKey(Locale.getDefault().getLanguage());
    }

    public String getLang() {
        return lang;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof NTMapAnnotationKey && lang.equals(((NTMapAnnotationKey) o).lang);
    }

    @Override
    public int hashCode() {
        return lang.hashCode();
    }
}
