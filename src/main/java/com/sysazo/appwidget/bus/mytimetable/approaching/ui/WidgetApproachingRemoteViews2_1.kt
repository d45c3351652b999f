/*
 * Layout variant whose next-bus status lives in the single view next_bus_location_info, with route
 * text in next_bus_info. bindTimetable takes one of three cases. Null data blanks and hides the
 * location line; an empty approaching list sets only the stop name. Otherwise the first entry
 * drives both the route text and a status message chosen through ApproachingStatus.getIndexStatus.
 * When data is present but approachingInfo is null, no case matches and only the base touch-filter
 * reset happens.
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

class WidgetApproachingRemoteViews2_1(context: Context, @LayoutRes layoutId: Int) :
    WidgetApproachingRemoteViews(context, layoutId) {

    override fun updateNextBusLocation(isLoading: Boolean) {
        // The text is blanked before hiding, so the previous position does not reappear when
        // loading ends and the line becomes visible before the next bind.
        if (isLoading) {
            setTextViewText(R.id.next_bus_location_info, "")
        }

        setViewVisibility(
            R.id.next_bus_location_info,
            if (isLoading)
                View.GONE
            else
                View.VISIBLE
        )
    }

    override fun bindTimetable(data: WidgetMyTimetableData?, approachingInfo: List<BusApproachingData>?) {
        super.bindTimetable(data, approachingInfo)
        when {
            // The text is cleared as well as hidden, so a later visibility change cannot expose a
            // stale position.
            data == null -> {
                // データがないときは次のバスの位置情報を隠す
                setTextViewText(R.id.next_bus_location_info, "")
                setViewVisibility(R.id.next_bus_location_info, View.GONE)
            }
            approachingInfo != null && approachingInfo.isEmpty() -> {
                // 接近情報が空のときは停留所名だけ設定
                val busStopName = data.busStopName
                setBusStopName(busStopName)
            }
            approachingInfo != null -> {
                // Only the first approaching entry is shown; any later buses are ignored.
                val showData = approachingInfo[0]
                if (showData != null) {
                    // 停留所名を設定
                    val busStopName = data.busStopName
                    setBusStopName(busStopName)

                    // 路線名があれば文字列を動的に生成
                    showData.shortName?.also {
                        // The destination name is followed by shortName formatted through
                        // common_parentheses. A null or empty shortName clears the route line
                        // instead of leaving the previous value.
                        if (it.isNotEmpty()) {
                            setNextBusInfo(
                                showData.getDisplayDestinationName(context.resources)
                                        + context.getString(R.string.common_parentheses, showData.shortName)
                            )
                        } else {
                            setNextBusInfo("")
                        }
                    } ?: run { setNextBusInfo("") }

                    // 向かっている最中のバスの位置を設定
                    val approachingBeforeIndex = showData.approachingBeforeIndex
                    // The status is derived from approachingBeforeIndex alone. A null status falls
                    // back to the same none message that ApproachingStatus.NONE uses.
                    ApproachingStatus.getIndexStatus(approachingBeforeIndex)?.also { status ->
                        when (status) {
                            ApproachingStatus.LOADING -> {
                                setTextViewText(R.id.next_bus_location_info, "")
                                setViewVisibility(R.id.next_bus_location_info, View.GONE)
                            }
                            // The raw index is the format argument, so approachingBeforeIndex 3
                            // fills the front-message placeholder with 3.
                            ApproachingStatus.APPROACHING ->
                                showNextBusLocation(
                                    context.getString(
                                        R.string.wgt_realtime_bus_front_message, approachingBeforeIndex
                                    ), data
                                )
                            ApproachingStatus.NINE_AHEAD ->
                                showNextBusLocation(
                                    context.getString(R.string.wgt_realtime_bus_nine_ahead_message), data
                                )
                            ApproachingStatus.MAINTENANCE ->
                                showNextBusLocation(
                                    context.getString(R.string.wgt_realtime_bus_maintenance_message), data
                                )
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
     * Text color follows the widget theme: dark text on the Light layout and primary text
     * otherwise. The line is then made visible.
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
