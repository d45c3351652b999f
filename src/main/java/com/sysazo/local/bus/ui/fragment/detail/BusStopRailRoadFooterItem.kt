/*
 * Adds blank space at the end of a RecyclerView list: on bind, the row's height is set to
 * footerHeight, or to the view's minimum height if that is larger.
 */
package com.sysazo.local.bus.ui.fragment.detail

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.sysazo.local.bus.au.gl.R
import com.sysazo.local.bus.binding.RowRailRoadFooterBinding
import com.xwray.groupie.viewbinding.BindableItem

data class BusStopRailRoadFooterItem(
    private val footerHeight: Int
) : BindableItem<RowRailRoadFooterBinding>() {

    /**
     * The ID is the height itself, so two footers with the same height share an ID.
     */
    override fun getId(): Long = footerHeight.toLong()

    override fun getLayout(): Int = R.layout.row_rail_road_footer

    override fun initializeViewBinding(view: View): RowRailRoadFooterBinding = RowRailRoadFooterBinding.inflate(view)

    override fun bind(viewBinding: RowRailRoadFooterBinding, position: Int) {
        val layoutParams = (viewBinding.root.layoutParams as RecyclerView.LayoutParams).apply {
            height = viewBinding.root.minimumHeight.coerceAtLeast(footerHeight)
        }
        viewBinding.root.layoutParams = layoutParams
    }
}
