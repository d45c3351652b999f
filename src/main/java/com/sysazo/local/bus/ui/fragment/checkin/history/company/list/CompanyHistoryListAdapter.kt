/*
 * Shows a list of companies as single-line rows and reports the tapped company to a Listener. The
 * adapter keeps the whole list and swaps it in one step on setData, redrawing every row. Each
 * ViewHolder installs its click listener once, when it is created. It keeps the company it was
 * last bound to, so a recycled row reports its current company rather than the first one it
 * showed.
 */
package com.sysazo.local.bus.ui.fragment.checkin.history.company.list

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.sysazo.local.bus.binding.SingleLineRowBinding
import com.sysazo.net.entity.railroad.CompanyData

class CompanyHistoryListAdapter(private val listener: Listener) : RecyclerView.Adapter<CompanyHistoryListAdapter.ViewHolder>() {

    /**
     * Starts empty, so no rows are shown until setData is first called.
     */
    private var items: List<CompanyData> = listOf()

    override fun getItemCount() = items.size

    /**
     * Redraws every row with no per-item diff, so even a one-item change rebinds the whole list.
     */
    fun setData(dataList: List<CompanyData>) {
        items = dataList
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.set(items[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder.create(parent, listener)
    }

    class ViewHolder(private val binding: SingleLineRowBinding, listener: Listener)
        : RecyclerView.ViewHolder(binding.root) {

        /**
         * Null until the first set call; a tap on a row that was never bound reports nothing.
         */
        private var company: CompanyData? = null

        init {
            itemView.setOnClickListener {
                company?.let { listener.onSelected(it) }
            }
        }

        fun set(company: CompanyData) {
            this.company = company
            binding.textView.text = company.name
            binding.executePendingBindings()
        }

        companion object {
            fun create(parent: ViewGroup, listener: Listener): ViewHolder {
                val inflater = LayoutInflater.from(parent.context)
                val binding = SingleLineRowBinding.inflate(inflater, parent, false)
                return ViewHolder(binding, listener)
            }
        }
    }

    interface Listener {
        fun onSelected(company: CompanyData)
    }
}
