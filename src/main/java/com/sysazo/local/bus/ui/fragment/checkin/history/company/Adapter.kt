/*
 * Lists either regions or prefectures as single-line rows and reports a tap to a listener. The
 * AreaType given to the adapter is passed on to each holder. getItemCount asks that type for the
 * row count. Each holder reads its row's value by position from the enum's values() order, shows
 * its displayName and sets a click listener that calls back with that value.
 */
package com.sysazo.local.bus.ui.fragment.checkin.history.company

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.sysazo.Prefecture
import com.sysazo.local.bus.binding.SingleLineRowBinding

internal class Adapter(
    private val type: AreaType,
    private val listener: Listener
) : RecyclerView.Adapter<Adapter.ViewHolder>() {

    interface Listener {
        fun onSelectPrefecture(prefecture: Prefecture)
        fun onSelectRegion(region: Prefecture.Region)
    }

    class ViewHolder(
        private val type: AreaType,
        private val binding: SingleLineRowBinding
    ): RecyclerView.ViewHolder(binding.root) {
        /**
         * Runs on every bind, so a recycled row's click listener is replaced each time it shows a
         * new position. This keeps the callback tied to the row's current value.
         */
        fun update(position: Int, listener: Listener) {
            when(type) {
                AreaType.TypeRegion -> {
                    val region = Prefecture.Region.values()[position]
                    binding.textView.text = region.displayName
                    binding.root.setOnClickListener { listener.onSelectRegion(region) }
                }
                AreaType.TypePrefecture -> {
                    val prefecture = Prefecture.values()[position]
                    binding.textView.text = prefecture.displayName
                    binding.root.setOnClickListener { listener.onSelectPrefecture(prefecture) }
                }
            }
        }

        companion object {
            fun create(type: AreaType, parent: ViewGroup): ViewHolder {
                val binding = SingleLineRowBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                return ViewHolder(type, binding)
            }
        }
    }

    override fun getItemCount(): Int = type.size()
    override fun onBindViewHolder(holder: ViewHolder, position: Int) = holder.update(position, listener)
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder = ViewHolder.create(type, parent)
}
