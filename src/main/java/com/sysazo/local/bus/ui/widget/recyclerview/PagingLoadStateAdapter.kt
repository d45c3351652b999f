/*
 * Supplies the loading or error row of a paged list, creating each holder with the same retry
 * callback.
 */
package com.sysazo.local.bus.ui.widget.recyclerview

import android.view.ViewGroup
import androidx.paging.LoadState
import androidx.paging.LoadStateAdapter

class PagingLoadStateAdapter(
    private val retry: () -> Unit
) : LoadStateAdapter<PagingLoadStateViewHolder>() {

    override fun onBindViewHolder(holder: PagingLoadStateViewHolder, loadState: LoadState) {
        holder.bind(loadState)
    }

    override fun onCreateViewHolder(parent: ViewGroup, loadState: LoadState): PagingLoadStateViewHolder {
        // The load state is not used here, because bind sets the row's content on every bind.
        return PagingLoadStateViewHolder(parent, retry)
    }
}
