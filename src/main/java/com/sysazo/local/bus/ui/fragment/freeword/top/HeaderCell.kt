/*
 * Section header row: it inflates the word search header layout once and lets the adapter set its
 * title from a string resource at bind time.
 */
package com.sysazo.local.bus.ui.fragment.freeword.top

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.recyclerview.widget.RecyclerView
import com.sysazo.local.bus.au.gl.R

class HeaderCell(inflater: LayoutInflater, parent: ViewGroup) : RecyclerView.ViewHolder(inflater.inflate(R.layout.row_word_search_header, parent, false)) {

    private val title: TextView = itemView.findViewById(R.id.title)

    fun setTitle(@StringRes resId: Int) {
        title.setText(resId)
    }
}
