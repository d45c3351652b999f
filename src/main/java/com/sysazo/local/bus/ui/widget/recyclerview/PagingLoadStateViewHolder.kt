/*
 * Shows one row of a paged list's load state and lets a tap on its text ask for the failed load
 * again.
 */
package com.sysazo.local.bus.ui.widget.recyclerview

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.paging.LoadState
import androidx.recyclerview.widget.RecyclerView
import com.sysazo.local.bus.au.gl.R
import com.sysazo.local.bus.binding.RowLoadStateBinding

class PagingLoadStateViewHolder(
    parent: ViewGroup,
    retry: () -> Unit
) : RecyclerView.ViewHolder(
    LayoutInflater.from(parent.context).inflate(R.layout.row_load_state, parent, false)
) {

    private val binding = RowLoadStateBinding.inflate(itemView)

    init {
        // The listener is set once per holder, so a recycled row keeps the same retry action.
        binding.loadStateText.setOnClickListener { retry() }
    }

    fun bind(loadState: LoadState) {
        // Loading and Error each set their own flag, so a NotLoading state clears both.
        binding.setLoading(loadState is LoadState.Loading)
        binding.setError(loadState is LoadState.Error)
    }
}
