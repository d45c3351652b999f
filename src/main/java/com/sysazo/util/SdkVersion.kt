package com.sysazo.util

import android.graphics.BlendMode
import android.graphics.BlendModeColorFilter
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.os.Build

/**
 * The flags are read once, when the object is first used; the SDK level does not change while the
 * app runs.
 */
object SdkVersion {

    // -------------------------
    // SDK バージョンの判定
    // -------------------------

    /**
     * Android 7.0 (API 24) 以上
     */
    @JvmField
    val atLeastApi24: Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N

    /**
     * Android 8.0 (API 26) 以上
     */
    @JvmField
    val atLeastApi26: Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O

    /**
     * Android 10 (API 29) 以上
     */
    @JvmField
    val atLeastApi29: Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q

    /**
     * Android 11 (API 30) 以上
     */
    @JvmField
    val atLeastApi30: Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R

    // -------------------------
    // Drawable の色調整
    // -------------------------

    /**
     * [drawable] にtintをかけるヘルパー
     *
     * @param drawable 色を適用する対象のdrawable
     * @param colorInt ARGB 形式の色値 (例: 0xFFFF0000.toInt() = 赤)
     */
    @JvmStatic
    fun applyTintColor(drawable: Drawable, colorInt: Int) {
        // BlendModeColorFilter exists only from API 29. SRC_ATOP keeps the drawable's alpha and
        // replaces its colors with colorInt.
        if (atLeastApi29) {
            // 10以上: BlendModeColorFilter で tint
            drawable.colorFilter = BlendModeColorFilter(colorInt, BlendMode.SRC_ATOP)
        } else {
            // 10未満: PorterDuff を利用
            drawable.setColorFilter(colorInt, PorterDuff.Mode.SRC_ATOP)
        }
    }
}
