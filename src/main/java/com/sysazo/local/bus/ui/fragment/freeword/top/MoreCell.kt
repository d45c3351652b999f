package com.sysazo.local.bus.ui.fragment.freeword.top

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.sysazo.local.bus.au.gl.R

/**
 * MOREセル。
 */
internal class MoreCell(
    inflater: LayoutInflater,
    parent: ViewGroup
) : RecyclerView.ViewHolder(inflater.inflate(R.layout.row_word_search_more, parent, false))
