/*
 * Shows a link to either a walking app or a cycling app under a route result, choosing one by the
 * route's total time. The layout is inflated through data binding with this view as its view
 * model, so the ObservableInt fields drive visibility in the layout. A set overload must run
 * first: it stores the analytics event set that the click handlers then fill in and log before
 * launching the other app.
 */
package com.sysazo.local.bus.ui.widget.route.result

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.databinding.DataBindingUtil
import androidx.databinding.ObservableInt
import com.sysazo.analytics.AnalyticsLogger
import com.sysazo.analytics.EventSet
import com.sysazo.appsupport.SmartpassLinks
import com.sysazo.local.bus.au.gl.R
import com.sysazo.local.bus.binding.RouteResultAppLinkBaseBinding
import com.sysazo.net.entity.route.RouteResultDetailData

class RouteResultAppLinkLayout: LinearLayout {

    /**
     * Both link visibilities start as GONE and change only in set(data, analytics).
     */
    val alkooLinkVisibility = ObservableInt(View.GONE)
    val cycleLinkVisibility = ObservableInt(View.GONE)

    val topDividerVisibility = ObservableInt(View.GONE)
    val bottomDividerVisibility = ObservableInt(View.GONE)


    /**
     * Is assigned only by set(data, analytics), so a click before that call would touch an
     * uninitialised property and throw.
     */
    private lateinit var analytics: EventSet.RouteResultAppLink

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs) {
        val binding = DataBindingUtil.inflate<RouteResultAppLinkBaseBinding>(
            LayoutInflater.from(context), R.layout.route_result_app_link_layout, this, true
        )
        binding.setViewModel(this)
    }

    /**
     * Only the first route in the list decides the links. An empty list hides the view without
     * storing the analytics set.
     */
    fun set(dataList: List<RouteResultDetailData>, analytics: EventSet.RouteResultAppLink) {
        if (dataList.isEmpty()) {
            visibility = View.GONE
            return
        }

        set(dataList[0], analytics)
    }

    /**
     * The event type is set on the shared analytics object before logging, so each click logs with
     * the app that was tapped.
     */
    fun onClickAlkooLink() {
        context?.let {
            analytics.setAppType(EventSet.RouteResultAppLink.RouteResultAppType.ALKOO)
            AnalyticsLogger.logEvent(analytics)
            SmartpassLinks.launchAlkooForSmartpass(it)
        }
    }

    fun onClickCycleLink() {
        context?.let {
            analytics.setAppType(EventSet.RouteResultAppLink.RouteResultAppType.CYCLE)
            AnalyticsLogger.logEvent(analytics)
            SmartpassLinks.launchCycleForSmartpass(it)
        }
    }

    fun setBottomDividerVisibility(visibility: Boolean) {
        bottomDividerVisibility.set(if (visibility) View.VISIBLE else View.GONE)
    }

    fun setTopDividerVisibility(visibility: Boolean) {
        topDividerVisibility.set(if (visibility) View.VISIBLE else View.GONE)
    }

    /**
     * Analytics is stored before the early return, so a later click still has an event set even
     * when the view is hidden.
     */
    fun set(data: RouteResultDetailData?, analytics: EventSet.RouteResultAppLink) {
        this.analytics = analytics
        // A missing route or a total time of 0 hides the whole view.
        if (data == null || data.summary.time == 0) {
            visibility = View.GONE
            return
        }
        visibility = View.VISIBLE
        // 所要時間が20分未満の場合はALKOOのリンク、それ以外はサイクルのリンクを出すようにする
        val shouldShowAlkooLink = data.summary.time < MAX_ALKOO_MINUTES
        alkooLinkVisibility.set(if (shouldShowAlkooLink) View.VISIBLE else View.GONE)
        // For example, a time of 19 shows only the Alkoo link, and a time of 20 shows only the
        // cycle link.
        cycleLinkVisibility.set(if (shouldShowAlkooLink) View.GONE else View.VISIBLE)
    }

    companion object {
        private const val MAX_ALKOO_MINUTES = 20
    }
}

/**
 * Forwards a Boolean to setTopDividerVisibility, which maps true to VISIBLE and false to GONE.
 */
fun RouteResultAppLinkLayout.setTopDivider(visible: Boolean) {
    setTopDividerVisibility(visible)
}

fun RouteResultAppLinkLayout.setBottomDivider(visible: Boolean) {
    setBottomDividerVisibility(visible)
}
