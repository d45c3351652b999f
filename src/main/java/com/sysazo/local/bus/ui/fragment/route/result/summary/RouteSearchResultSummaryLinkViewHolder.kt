/*
 * Drives the link row in a route search result list. The companion factory inflates the layout,
 * and the holder registers itself with the binding so the layout can read the two visibility
 * fields and call the click methods. Clicks go to a listener. Each call to set stores the
 * direction condition, switches which of the two timetable links is visible, and passes the detail
 * list to the app link layout. A later result-link click reports the condition from the most
 * recent set call.
 */
package com.sysazo.local.bus.ui.fragment.route.result.summary

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ObservableInt
import androidx.recyclerview.widget.RecyclerView
import com.sysazo.analytics.EventSet
import com.sysazo.local.bus.au.gl.R
import com.sysazo.local.bus.binding.RouteSearchResultSummaryLinkBaseBinding
import com.sysazo.local.bus.ui.widget.route.result.RouteResultAppLinkLayout
import com.sysazo.net.entity.route.RouteDirectionSearchCondition
import com.sysazo.net.entity.route.RouteResultDetailData

class RouteSearchResultSummaryLinkViewHolder(binding: RouteSearchResultSummaryLinkBaseBinding) : RecyclerView.ViewHolder(binding.root) {

    private val appLinkLayout: RouteResultAppLinkLayout
    /**
     * Saved by set so onClickDirectCondition can hand it back to the listener. It is null before
     * the first set call and whenever set received null.
     */
    private var directionSearchCondition: RouteDirectionSearchCondition? = null

    /**
     * Both fields start as GONE, so neither timetable link shows until set runs. They are
     * observable so the bound layout updates when set changes them.
     */
    val directTimetableTopLinkVisibility: ObservableInt
    val directTimetableResultLinkVisibility: ObservableInt

    /**
     * While this is null, clicks are silently dropped. The create factory assigns it.
     */
    var listener: RouteSearchResultSummaryLinkListener? = null

    init {
        directTimetableTopLinkVisibility = ObservableInt(View.GONE)
        directTimetableResultLinkVisibility = ObservableInt(View.GONE)
        appLinkLayout = binding.appLinkLayout
        // The visibility fields and the layout are assigned before the holder is given to the
        // binding, so the binding never sees them uninitialized.
        binding.setHolder(this)
    }

    fun onClickDirectTop() {
        listener?.onClickDirectTop()
    }

    fun onClickDirectCondition() {
        listener?.onClickDirectCondition(directionSearchCondition)
    }

    /**
     * As an operator with two parameters, this can be called with index syntax:
     * holder[detailDataList] = condition.
     */
    operator fun set(detailDataList: List<RouteResultDetailData>, directionSearchCondition: RouteDirectionSearchCondition?) {
        this.directionSearchCondition = directionSearchCondition
        // Without a direction condition only the top link is shown, with one only the result link.
        directTimetableTopLinkVisibility.set(if (directionSearchCondition != null) View.GONE else View.VISIBLE)
        directTimetableResultLinkVisibility.set(if (directionSearchCondition != null) View.VISIBLE else View.GONE)
        // Every call passes a new RouteResultLink event set along with the list.
        appLinkLayout.set(detailDataList, EventSet.RouteResultAppLink.RouteResultLink())
    }

    interface RouteSearchResultSummaryLinkListener {
        fun onClickDirectTop()
        fun onClickDirectCondition(condition: RouteDirectionSearchCondition?)
    }

    companion object {

        @JvmStatic
        fun create(parent: ViewGroup, listener: RouteSearchResultSummaryLinkListener): RecyclerView.ViewHolder {
            val binding: RouteSearchResultSummaryLinkBaseBinding = DataBindingUtil.inflate(
                    LayoutInflater.from(parent.context),
                    R.layout.route_search_result_link_item,
                    parent,
                    false)
            return RouteSearchResultSummaryLinkViewHolder(binding).apply {
                this.listener = listener
            }
        }
    }
}
