/*
 * Layout variant that groups the next-bus route and location under next_bus_info_layout.
 * updateLoadingState hides or shows that whole container, while bindTimetable toggles the
 * individual lines inside it. Binding follows three cases. Null data hides both lines; an empty
 * approaching list sets only the stop name. Otherwise the first entry supplies the route text and
 * a status message picked by ApproachingStatus.getIndexStatus. A null approaching list with data
 * present leaves the child views untouched apart from the base touch-filter reset.
 */
package com.sysazo.appwidget.bus.mytimetable.approaching.ui

import android.content.Context
import android.view.View
import androidx.annotation.LayoutRes
import com.sysazo.contents.internaldata.approaching.ApproachingStatus
import com.sysazo.contents.internaldata.mytimetable.WidgetMyTimetableData
import com.sysazo.local.bus.au.gl.R
import com.sysazo.net.entity.buslocation.BusApproachingData
import com.sysazo.util.FileUtils

class WidgetApproachingRemoteViews4_1(context: Context, @LayoutRes layoutId: Int) :
    WidgetApproachingRemoteViews(context, layoutId) {

    override fun updateNextBusLocation(isLoading: Boolean) {
        // The location text is blanked on loading, but visibility is switched on the container, so
        // the route line inside it is hidden and shown along with it.
        if (isLoading) {
            setTextViewText(R.id.next_bus_location_info, "")
        }

        setViewVisibility(R.id.next_bus_info_layout, if (isLoading) View.GONE else View.VISIBLE)
    }

    override fun bindTimetable(
        data: WidgetMyTimetableData?,
        approachingInfo: List<BusApproachingData>?
    ) {
        super.bindTimetable(data, approachingInfo)
        when {
            // Both child lines are hidden but their text is kept. Unlike the container toggle,
            // this reaches the route line directly.
            data == null -> {
                // データがないときは次のバスの情報を隠す
                setViewVisibility(R.id.next_bus_info, View.GONE)
                setViewVisibility(R.id.next_bus_location_info, View.GONE)
            }
            approachingInfo != null && approachingInfo.isEmpty() -> {
                // 接近情報が空のときは停留所名だけ設定
                val busStopName = data.busStopName
                setBusStopName(busStopName)
            }
            approachingInfo != null -> {
                // Only the first approaching entry is displayed.
                val showData = approachingInfo[0]
                if (showData != null) {
                    // 停留所名を設定
                    val busStopName = data.busStopName
                    setBusStopName(busStopName)

                    // 路線名があれば文字列を動的に生成
                    showData.shortName?.also {
                        // The destination name comes first, followed by shortName in
                        // common_parentheses formatting. A null or empty shortName clears the
                        // route line.
                        if (it.isNotEmpty()) {
                            setNextBusInfo(
                                showData.getDisplayDestinationName(context.resources)
                                        + context.getString(
                                    R.string.common_parentheses,
                                    showData.shortName
                                )
                            )
                        } else {
                            setNextBusInfo("")
                        }
                    } ?: run { setNextBusInfo("") }

                    // 向かっている最中のバスの位置を設定
                    val approachingBeforeIndex = showData.approachingBeforeIndex
                    // getIndexStatus maps the index to a display case. When it yields null, the
                    // none message is shown, the same text as the NONE case.
                    ApproachingStatus.getIndexStatus(approachingBeforeIndex)?.also { status ->
                        when (status) {
                            ApproachingStatus.LOADING -> {
                                setTextViewText(R.id.next_bus_location_info, "")
                                setViewVisibility(R.id.next_bus_location_info, View.GONE)
                            }
                            // approachingBeforeIndex is passed as the format argument, so an index
                            // of 2 fills the front-message placeholder with 2.
                            ApproachingStatus.APPROACHING ->
                                showNextBusLocation(
                                    context.getString(
                                        R.string.wgt_realtime_bus_front_message,
                                        approachingBeforeIndex
                                    ), data
                                )
                            ApproachingStatus.NINE_AHEAD ->
                                showNextBusLocation(
                                    context.getString(R.string.wgt_realtime_bus_nine_ahead_message),
                                    data
                                )
                            ApproachingStatus.MAINTENANCE ->
                                showNextBusLocation(
                                    context.getString(R.string.wgt_realtime_bus_maintenance_message),
                                    data
                                )
                            // A search error hides the location line and blanks its text rather
                            // than showing an error message there.
                            ApproachingStatus.SEARCH_ERROR -> {
                                setTextViewText(R.id.next_bus_location_info, "")
                                setViewVisibility(R.id.next_bus_location_info, View.GONE)
                            }
                            ApproachingStatus.NONE ->
                                // バスが見当たらないときはメッセージだけ出す
                                showNextBusLocation(
                                    context.getString(R.string.wgt_realtime_bus_none_message), data
                                )
                            else -> {
                                // noop
                            }
                        }
                    }
                        ?: showNextBusLocation( // 向かっている最中のバスの位置がなければ
                            context.getString(R.string.wgt_realtime_bus_none_message), // メッセージだけ出す
                            data
                        )

                    setViewVisibility(R.id.next_bus_location_info, View.VISIBLE)
                }
            }
        }
    }

    /**
     * Sets the location text and picks dark text for the Light layout or primary text otherwise,
     * then makes the line visible.
     */
    private fun showNextBusLocation(locationText: String, data: WidgetMyTimetableData) {
        setTextViewText(R.id.next_bus_location_info, locationText)
        setTextColor(
            R.id.next_bus_location_info,
            FileUtils.getAppColor(context,
                if (data.layoutColor == WidgetMyTimetableData.WidgetLayoutColor.Light)
                    R.color.text_color_dark
                else
                    R.color.text_color_primary
            )
        )
        setViewVisibility(R.id.next_bus_location_info, View.VISIBLE)
    }
}
