/*
 * View holder for the "no spots" row, which shows one message in spot_empty_message.
 */
package com.sysazo.local.bus.ui.fragment.freeword.top

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.sysazo.local.bus.au.gl.R

/**
 * スポットなしセル。
 */
internal class SpotEmptyCell(
    inflater: LayoutInflater,
    parent: ViewGroup
) : RecyclerView.ViewHolder(inflater.inflate(R.layout.row_word_search_spot_empty, parent, false)) {

    /** 「なし」の表示 */
    private val emptyMessage: TextView = itemView.findViewById(R.id.spot_empty_message)

    /**
     * なしラベルをセット。
     */
    fun setEmptyMessage(label: String?) {
        // A null label gives an empty TextView, so a recycled holder does not keep its old
        // message.
        emptyMessage.text = label
    }
}
