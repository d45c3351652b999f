/*
 * View binding helpers; setVisible hides with GONE so the view gives up its space, while
 * setInvisible uses INVISIBLE and keeps it.
 */
@file:JvmName("ViewExtensionsKt")

package com.sysazo.util.binding

import android.view.View
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat

fun View.setVisible(visible: Boolean) {
    visibility = if (visible) View.VISIBLE else View.GONE
}

fun View.setInvisible(visible: Boolean) {
    visibility = if (visible) View.VISIBLE else View.INVISIBLE
}

fun View.setViewEnabled(enabled: Boolean) {
    isEnabled = enabled
}

fun View.setBackground(@DrawableRes drawableResId: Int) {
    background = ContextCompat.getDrawable(context, drawableResId)
}

fun View.setMinHeight(dp: Float) {
    // The value is truncated, e.g. 48.9 becomes 48.
    minimumHeight = dp.toInt()
}
