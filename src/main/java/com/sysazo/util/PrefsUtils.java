/*
 * Reads and writes single typed values, checks and removes keys, and clears whole files in the
 * app's SharedPreferences. Each write opens a new editor, sets one value and calls apply(). Reads
 * in this process see the change at once, while the disk write happens in the background and
 * reports no error. The long-named methods at the bottom offer the same operations and add no
 * logic.
 */
package com.sysazo.util;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Set;

/**
 * Thin wrappers that open the preferences file named prefsName in private mode on every call.
 * Reads and writes of a key must use the same name.
 */
public final class PrefsUtils {

    /**
     * Removes every key in the named file only, and leaves other files untouched.
     */
    public static void clear(@NonNull final Context context, @NonNull final String prefsName) {
        context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit().clear().apply();
    }

    /**
     * True for a key stored with any type, even one that differs from the getter used later.
     */
    public static boolean contains(@NonNull final Context context, @NonNull final String prefsName, @NonNull final String key) {
        return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).contains(key);
    }

    /**
     * A key stored with a different type makes the typed getter throw ClassCastException instead
     * of returning the default, so each key must keep one type.
     */
    public static boolean getBoolean(@NonNull final Context context,
                            @NonNull final String prefsName,
                            @NonNull final String key,
                            boolean defValue) {
        return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getBoolean(key, defValue);
    }

    public static float getFloat(@NonNull final Context context,
                            @NonNull final String prefsName,
                            @NonNull final String key,
                            float defValue) {
        return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getFloat(key, defValue);
    }

    public static int getInt(@NonNull final Context context,
                        @NonNull final String prefsName,
                        @NonNull final String key,
                        int defValue) {
        return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getInt(key, defValue);
    }

    /**
     * Int and long are separate stored types, so a value written with putInt cannot be read back
     * with getLong.
     */
    public static long getLong(@NonNull final Context context,
                         @NonNull final String prefsName,
                         @NonNull final String key,
                         long defaultValue) {
        return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getLong(key, defaultValue);
    }

    /**
     * defaultValue is returned only when the key is absent, and it may be null.
     */
    public static String getString(@NonNull final Context context,
                           @NonNull final String prefsName,
                           @NonNull final String key,
                           @Nullable final String defaultValue) {
        return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getString(key, defaultValue);
    }

    public static Set<String> getStringSet(@NonNull final Context context,
                                @NonNull final String prefsName,
                                @NonNull final String key,
                                @Nullable final Set<String> defaultValue) {
        return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getStringSet(key, defaultValue);
    }

    /**
     * Each put is its own edit. Two puts in a row are two independent changes, not one atomic
     * update.
     */
    public static void putBoolean(@NonNull final Context context,
                            @NonNull final String prefsName,
                            @NonNull final String key,
                            boolean value) {
        context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit().putBoolean(key, value).apply();
    }

    public static void putFloat(@NonNull final Context context,
                            @NonNull final String prefsName,
                            @NonNull final String key,
                            float value) {
        context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit().putFloat(key, value).apply();
    }

    /**
     * DialogHelper.shouldShowInduction pairs getInt with putInt as a read-then-write, and nothing
     * here makes that pair atomic across threads.
     */
    public static void putInt(@NonNull final Context context,
                        @NonNull final String prefsName,
                        @NonNull final String key,
                        int value) {
        context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit().putInt(key, value).apply();
    }

    public static void putLong(@NonNull final Context context,
                         @NonNull final String prefsName,
                         @NonNull final String key,
                         long value) {
        context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit().putLong(key, value).apply();
    }

    public static void putString(@NonNull final Context context,
                         @NonNull final String prefsName,
                         @NonNull final String key,
                         @Nullable final String value) {
        context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    public static void putStringSet(@NonNull final Context context,
                         @NonNull final String prefsName,
                         @NonNull final String key,
                         @Nullable final Set<String> value) {
        context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit().putStringSet(key, value).apply();
    }

    /**
     * Removing a key that is absent changes nothing.
     */
    public static void remove(@NonNull final Context context,
                         @NonNull final String prefsName,
                         @NonNull final String key) {
        context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit().remove(key).apply();
    }

    // The forms the callers use: each hands on to the method above of the same type.
    public static boolean hasPreference(@NonNull Context c, @NonNull String n, @NonNull String k) { return contains(c, n, k); }
    public static void removePreference(@NonNull Context c, @NonNull String n, @NonNull String k) { remove(c, n, k); }
    public static boolean getBooleanPreference(@NonNull Context c, @NonNull String n, @NonNull String k, boolean d) { return getBoolean(c, n, k, d); }
    public static void putBooleanPreference(@NonNull Context c, @NonNull String n, @NonNull String k, boolean v) { putBoolean(c, n, k, v); }
    public static float getFloatPreference(@NonNull Context c, @NonNull String n, @NonNull String k, float d) { return getFloat(c, n, k, d); }
    public static void putFloatPreference(@NonNull Context c, @NonNull String n, @NonNull String k, float v) { putFloat(c, n, k, v); }
    public static int getIntPreference(@NonNull Context c, @NonNull String n, @NonNull String k, int d) { return getInt(c, n, k, d); }
    public static void putIntPreference(@NonNull Context c, @NonNull String n, @NonNull String k, int v) { putInt(c, n, k, v); }
    public static long getLongPreference(@NonNull Context c, @NonNull String n, @NonNull String k, long d) { return getLong(c, n, k, d); }
    public static void putLongPreference(@NonNull Context c, @NonNull String n, @NonNull String k, long v) { putLong(c, n, k, v); }
    public static String getStringPreference(@NonNull Context c, @NonNull String n, @NonNull String k, @Nullable String d) { return getString(c, n, k, d); }
    public static void putStringPreference(@NonNull Context c, @NonNull String n, @NonNull String k, @Nullable String v) { putString(c, n, k, v); }
    public static Set<String> getStringSetPreference(@NonNull Context c, @NonNull String n, @NonNull String k, @Nullable Set<String> d) { return getStringSet(c, n, k, d); }
    public static void putStringSetPreference(@NonNull Context c, @NonNull String n, @NonNull String k, @Nullable Set<String> v) { putStringSet(c, n, k, v); }
}
