/*
 * Lists bus stops as single-choice rows for a MaterialDialog and reports taps to a Listener. Each
 * row takes its name from BusStopData. Its checked state depends on whether any of the stop's tags
 * contains "_CHECKED". The dialog given to setDialog is passed to the listener along with the
 * tapped stop, and until setDialog is called the listener receives null.
 */
package com.sysazo.local.bus.ui.dialog

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.afollestad.materialdialogs.MaterialDialog
import com.sysazo.contents.internaldata.busstop.BusStopData
import com.sysazo.local.bus.binding.SingleChoiceRowBinding

class MapSpotChoiceAdapter(
    private val list: List<BusStopData>,
    private val listener: Listener
) : RecyclerView.Adapter<MapSpotChoiceAdapter.ViewHolder>() {

    /**
     * Read when a row is tapped, not when it is bound, so a dialog set after the rows exist still
     * reaches later clicks.
     */
    private var dialog: MaterialDialog? = null
    fun setDialog(dialog: MaterialDialog) {
        this.dialog = dialog
    }

    override fun getItemCount() = list.size
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ViewHolder.create(this, list, parent)
    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) =
        viewHolder.update(position, listener)

    class ViewHolder(
        private val adapter: MapSpotChoiceAdapter,
        private val list: List<BusStopData>,
        private val binding: SingleChoiceRowBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        fun update(position: Int, listener: Listener) {
            val spotData = list[position]

            binding.text.text = spotData.name
            // Null tags count as unchecked; for tags ["A", "B_CHECKED"] the row shows as checked.
            binding.setChecked(spotData.tags?.any { it.contains("_CHECKED") } ?: false)

            binding.root.setOnClickListener {
                // Only flips the radio view and leaves the list data unchanged, so a rebind resets
                // the state from the tags.
                binding.radio.isChecked = !binding.radio.isChecked
                listener.onSelectItem(adapter.dialog, spotData)
            }
        }

        companion object {
            fun create(
                adapter: MapSpotChoiceAdapter,
                list: List<BusStopData>,
                parent: ViewGroup
            ): ViewHolder {
                val binding =
                    SingleChoiceRowBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                return ViewHolder(adapter, list, binding)
            }
        }
    }

    interface Listener {
        fun onSelectItem(dialog: MaterialDialog?, spotData: BusStopData)
    }
}
