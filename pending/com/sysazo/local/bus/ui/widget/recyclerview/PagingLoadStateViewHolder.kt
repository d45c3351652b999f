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

    private val binding = RowLoadStateBinding.bind(itemView)

    init {
        // Set once per holder. Tapping calls retry whatever the current load state is.
        binding.loadStateText.setOnClickListener { retry() }
    }

    fun bind(loadState: LoadState) {
        // NotLoading leaves both flags false.
        binding.isLoading = loadState is LoadState.Loading
        binding.isError = loadState is LoadState.Error
    }
}
