/*
 * Shrinks a MaterialDialog by halving its window's layout width once, at construction, and then
 * reapplying the attributes.
 */
package com.sysazo.local.bus.ui.widget

import com.afollestad.materialdialogs.MaterialDialog

class SmallDialog(builder: MaterialDialog.Builder): MaterialDialog(builder) {

    init {
        window?.attributes?.apply {
            width = width.div(2)
        }.run {
            window?.attributes = this
        }
    }
}
