/*
 * Renders a bottom bar of four tabs (map, route, my timetable, timetable search) and connects each
 * tab to the map activity's handlers. The layout is inflated once in init. After that,
 * createLayout must be called with the activity and the current top page; it highlights that one
 * tab and installs the click listeners. Each tap logs an analytics event, records the new top page
 * through topActionHandler and then asks the matching handler to show its screen. The listeners
 * capture the activity that was passed in.
 */
package com.sysazo.local.bus.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.sysazo.analytics.AnalyticsLogger
import com.sysazo.analytics.EventSet
import com.sysazo.local.bus.au.gl.R
import com.sysazo.local.bus.ui.activity.IMapActivity
import com.sysazo.local.bus.ui.activity.handler.MapActivityTopPageActionHandler

class BottomTabLayout @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    init {
        // attachToRoot is true, so the tab views become children of this LinearLayout and
        // createLayout can find them with findViewById on this.
        LayoutInflater.from(context).inflate(R.layout.widget_bottom_tab_layout, this, true)
    }

    fun createLayout(activity: IMapActivity?, topPageType: MapActivityTopPageActionHandler.TopPageType) {
        // With a null activity the method returns before highlighting or wiring anything, so the
        // tabs keep the layout's default look and do nothing on tap.
        if (activity == null) {
            return
        }
        // Only the tab that matches topPageType gets the selected top drawable and cyan text. The
        // other three are left as the layout or an earlier call set them; for example,
        // TopPageType.ROUTE changes only bottom_tab_route.
        when (topPageType) {
            MapActivityTopPageActionHandler.TopPageType.MAP -> {
                findViewById<TextView>(R.id.bottom_tab_map).apply {
                    setCompoundDrawablesRelativeWithIntrinsicBounds(
                            null,
                            ContextCompat.getDrawable(context, R.drawable.bottom_tab_ic_map_selected),
                            null,
                            null
                    )
                    setTextColor(ContextCompat.getColor(context, R.color.text_color_cyan))
                }
            }
            MapActivityTopPageActionHandler.TopPageType.ROUTE -> {
                findViewById<TextView>(R.id.bottom_tab_route).apply {
                    setCompoundDrawablesRelativeWithIntrinsicBounds(
                            null,
                            ContextCompat.getDrawable(context, R.drawable.bottom_tab_ic_route_selected),
                            null,
                            null
                    )
                    setTextColor(ContextCompat.getColor(context, R.color.text_color_cyan))
                }
            }
            MapActivityTopPageActionHandler.TopPageType.MY_TIMETABLE -> {
                findViewById<TextView>(R.id.bottom_tab_my_timetable).apply {
                    setCompoundDrawablesRelativeWithIntrinsicBounds(
                            null,
                            ContextCompat.getDrawable(context, R.drawable.bottom_tab_ic_my_timetable_selected),
                            null,
                            null
                    )
                    setTextColor(ContextCompat.getColor(context, R.color.text_color_cyan))
                }
            }
            MapActivityTopPageActionHandler.TopPageType.TIMETABLE_SEARCH -> {
                findViewById<TextView>(R.id.bottom_tab_timetable).apply {
                    setCompoundDrawablesRelativeWithIntrinsicBounds(
                            null,
                            ContextCompat.getDrawable(context, R.drawable.bottom_tab_ic_timetable_selected),
                            null,
                            null
                    )
                    setTextColor(ContextCompat.getColor(context, R.color.text_color_cyan))
                }
            }
        }

        // Route search clears the stored route data before switching the top page; the other tabs
        // clear nothing. Each handler is nullable, and a null one is skipped without error.
        findViewById<View>(R.id.bottom_tab_route).setOnClickListener {
            AnalyticsLogger.logEvent(EventSet.BottomTabRouteSearchTap())
            activity.dataManager?.clearRouteData()
            activity.topActionHandler?.setTopPage(MapActivityTopPageActionHandler.TopPageType.ROUTE)
            activity.routeActionHandler?.showRouteSearchTop()
        }

        findViewById<View>(R.id.bottom_tab_my_timetable).setOnClickListener {
            AnalyticsLogger.logEvent(EventSet.BottomTabMyTimetableTap())
            activity.topActionHandler?.setTopPage(MapActivityTopPageActionHandler.TopPageType.MY_TIMETABLE)
            activity.optionActionHandler?.showMyTimetable()
        }

        findViewById<View>(R.id.bottom_tab_timetable).setOnClickListener {
            AnalyticsLogger.logEvent(EventSet.BottomTabTimetableSearchTap())
            activity.topActionHandler?.setTopPage(MapActivityTopPageActionHandler.TopPageType.TIMETABLE_SEARCH)
            activity.spotActionHandler?.showTimetableSearchTop()
        }

        // Calling createLayout again replaces these listeners, because setOnClickListener keeps
        // one listener per view. The listeners do not change the highlight; it changes only when
        // createLayout runs again.
        findViewById<View>(R.id.bottom_tab_map).setOnClickListener {
            AnalyticsLogger.logEvent(EventSet.BottomTabMapTap())
            activity.topActionHandler?.setTopPage(MapActivityTopPageActionHandler.TopPageType.MAP)
            activity.actionHandler?.showMap(true)
        }
    }
}
