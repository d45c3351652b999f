/*
 * Holds the inflated lens link row; the adapter finds its button and attaches the click handler
 * when binding.
 */
package com.sysazo.local.bus.ui.fragment.freeword.top

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.sysazo.local.bus.au.gl.R

internal class LensLinkCell(inflater: LayoutInflater, parent: ViewGroup) : RecyclerView.ViewHolder(inflater.inflate(R.layout.row_word_search_lens_link, parent, false))
