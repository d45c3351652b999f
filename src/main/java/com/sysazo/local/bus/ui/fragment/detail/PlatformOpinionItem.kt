/*
 * A Groupie row with a title and a value text, each forwarding a tap to the listener: the title to
 * showPlatformIndicate and the value to showWeather.
 */
package com.sysazo.local.bus.ui.fragment.detail

import android.view.View
import com.sysazo.contents.internaldata.busstop.BusStopData
import com.sysazo.local.bus.au.gl.R
import com.sysazo.local.bus.binding.PlatformOpinionBinding
import com.xwray.groupie.viewbinding.BindableItem

data class PlatformOpinionItem(
    private val busStopData: BusStopData?,
    private val listener: PlatformOpinionListener
) : BindableItem<PlatformOpinionBinding>() {
    /**
     * Uses the stop id, or 0 when there is no stop.
     */
    override fun getId(): Long = busStopData?.id?.toLong() ?: 0L

    override fun initializeViewBinding(view: View): PlatformOpinionBinding =
        PlatformOpinionBinding.inflate(view)

    override fun getLayout(): Int = R.layout.row_platform_opinion

    override fun bind(viewBinding: PlatformOpinionBinding, position: Int) {
        with(viewBinding) {
            // Click handlers are set on every bind, so a recycled view always calls this item's
            // listener.
            titleText.setOnClickListener {
                listener.showPlatformIndicate()
            }
            valueText.setOnClickListener {
                listener.showWeather()
            }
        }
    }

    interface PlatformOpinionListener {
        fun showPlatformIndicate()
        fun showWeather()
    }
}
