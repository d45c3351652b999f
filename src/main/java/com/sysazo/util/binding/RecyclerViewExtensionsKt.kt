/*
 * Adds a SimpleDivider when requested, but only while the list has no item decorations, so binding
 * again does not stack dividers.
 */
@file:JvmName("RecyclerViewExtensionsKt")

package com.sysazo.util.binding

import androidx.recyclerview.widget.RecyclerView
import com.sysazo.local.bus.ui.widget.recyclerview.SimpleDivider

/**
 * 最低限のデバイダ表示
 *
 * @param useDefaultDivider デバイダ利用するか否か
 */
fun RecyclerView.setDefaultDivider(useDefaultDivider: Boolean) {
    if (useDefaultDivider && itemDecorationCount == 0) {
        addItemDecoration(
            SimpleDivider(
                context,
            ),
        )
    }
}
