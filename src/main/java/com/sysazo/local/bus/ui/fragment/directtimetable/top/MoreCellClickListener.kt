/*
 * Passes a click on the history "more" cell to the adapter's listener through onClickHistoryMore.
 */
package com.sysazo.local.bus.ui.fragment.directtimetable.top

import android.view.View

/**
 * 履歴の[もっとみる]セルのクリックリスナ
 */
internal class MoreCellClickListener internal constructor(private val adapter: DirectTimetableTopAdapter) : View.OnClickListener {

    override fun onClick(view: View) {
        adapter.listener.onClickHistoryMore()
    }
}
