/*
 * Draws the 4x2 approaching-bus widget: the stop name and, for up to two approaching buses, a
 * destination line, a status message and a three-stop strip showing how far back the bus is.
 * bindTimetable calls the base class first and then fills the first bus from timeList[0] and the
 * second from timeList[1], hiding the second row when there is only one entry. Each bus's
 * approachingBeforeIndex picks its status message through ApproachingStatus and the lookup arrays
 * in ApproachingStatusDualIndexMap, and also drives the marker and color helpers. Colors and stop
 * icons depend on whether the widget uses the Light layout color.
 */
package com.sysazo.appwidget.bus.mytimetable.approaching.ui

import android.content.Context
import android.view.View
import com.sysazo.contents.internaldata.approaching.ApproachingStatus
import com.sysazo.contents.internaldata.mytimetable.WidgetMyTimetableData
import com.sysazo.local.bus.au.gl.R
import com.sysazo.net.entity.buslocation.BusApproachingData
import com.sysazo.util.FileUtils

class WidgetApproachingRemoteViews4_2(context: Context, layoutId: Int) :
    WidgetApproachingRemoteViews(context, layoutId) {

    /**
     * A null data hides the location area and the first status text and stops. Otherwise the stop
     * name is set, and the rest depends on how many approach entries are in timeList.
     */
    override fun bindTimetable(data: WidgetMyTimetableData?, timeList: List<BusApproachingData>?) {
        super.bindTimetable(data, timeList)
        if (data == null) {
            setViewVisibility(R.id.wgt_realtime_bus_location_layout, View.GONE)
            setViewVisibility(R.id.next_bus_location_info, View.GONE)
            return
        }
        setViewVisibility(R.id.wgt_realtime_bus_location_layout, View.VISIBLE)
        setViewVisibility(R.id.next_bus_location_info, View.VISIBLE)
        val busStopName = data.busStopName
        setBusStopName(busStopName)

        // With a null or empty list nothing below runs, so the bus rows, messages and line markers
        // are not updated here.
        if (timeList.isNullOrEmpty()) {
            return
        }
        val firstBusApproachingData = timeList[0]
        val first = firstBusApproachingData.approachingBeforeIndex
        val nextBusText: String
        // The destination line is the display destination name followed by the short name in the
        // common_parentheses format; a null or empty short name leaves the line empty, destination
        // included.
        if (firstBusApproachingData.shortName != null && firstBusApproachingData.shortName.isNotEmpty()) {
            nextBusText = firstBusApproachingData.getDisplayDestinationName(context.resources) + context.getString(
                R.string.common_parentheses, firstBusApproachingData.shortName
            )
        } else {
            nextBusText = ""
        }
        setNextBusInfo(nextBusText)
        // The index gives a status, and its ordinal is turned into a case number through
        // statusSwitchMap. A null status shows the none message, and a case number outside 1 to 6
        // matches no branch, leaving the status text as it was.
        val approachingStatus = ApproachingStatus.getIndexStatus(first)
        if (approachingStatus != null) {
            when (ApproachingStatusDualIndexMap.statusSwitchMap[approachingStatus.ordinal]) {
                1 -> {
                    setTextViewText(R.id.next_bus_location_info, "")
                    setViewVisibility(R.id.next_bus_location_info, View.GONE)
                }
                2 -> {
                    // Case 2 is the only message that takes the index as a format argument; an
                    // index of 2 is passed as that argument.
                    val text = context.getString(R.string.wgt_realtime_bus_front_message, first)
                    setFirstBusLocationInfo(text, data)
                }
                3 -> {
                    val text = context.getString(R.string.wgt_realtime_bus_nine_ahead_message)
                    setFirstBusLocationInfo(text, data)
                }
                4 -> {
                    val text = context.getString(R.string.wgt_realtime_bus_maintenance_message)
                    setFirstBusLocationInfo(text, data)
                }
                5 -> {
                    setTextViewText(R.id.next_bus_location_info, "")
                    setViewVisibility(R.id.next_bus_location_info, View.GONE)
                }
                6 -> {
                    val text = context.getString(R.string.wgt_realtime_bus_none_message)
                    setFirstBusLocationInfo(text, data)
                }
            }
        } else {
            val text = context.getString(R.string.wgt_realtime_bus_none_message)
            setFirstBusLocationInfo(text, data)

        }
        // Drawn for any index, but only 1, 2 or 3 show a marker; any other value leaves all three
        // hidden and every segment in the default color.
        updateFirstBusLines(first, data.layoutColor == WidgetMyTimetableData.WidgetLayoutColor.Light)

        // Fewer than two entries hides the second row, its location strip and the divider. Entries
        // past the second are never shown.
        if (timeList.size < 2) {
            setViewVisibility(R.id.second_bus_layout, View.GONE)
            setViewVisibility(R.id.second_bus_location_layout, View.GONE)
            setViewVisibility(R.id.wgt_realtime_divider, View.GONE)
        } else {
            setViewVisibility(R.id.second_bus_layout, View.VISIBLE)
            setViewVisibility(R.id.second_bus_location_layout, View.VISIBLE)
            setViewVisibility(R.id.wgt_realtime_divider, View.VISIBLE)
            val secondBusApproachingData = timeList[1]
            val second = secondBusApproachingData.approachingBeforeIndex

            val secondBustText: String
            if (secondBusApproachingData.shortName != null && secondBusApproachingData.shortName.isNotEmpty()) {
                secondBustText = secondBusApproachingData.getDisplayDestinationName(context.resources)
                setTextViewText(R.id.second_bus_info, secondBustText + context.getString(R.string.common_parentheses, secondBusApproachingData.shortName))
            } else {
                setTextViewText(R.id.second_bus_info, "")
            }

            // The second bus uses statusSwitchMapAlt, not statusSwitchMap. Cases 1 and 5 here
            // change next_bus_location_info, and the other cases write second_bus_location_info.
            val approachingStatus = ApproachingStatus.getIndexStatus(second)
            if (approachingStatus != null) {
                when (ApproachingStatusDualIndexMap.statusSwitchMapAlt[approachingStatus.ordinal]) {
                    1 -> {
                        setTextViewText(R.id.next_bus_location_info, "")
                        setViewVisibility(R.id.next_bus_location_info, View.GONE)
                    }
                    2 -> {
                        val text = context.getString(R.string.wgt_realtime_bus_front_message, second)
                        setSecondBusLocationInfo(text, data)
                    }
                    3 -> {
                        val text = context.getString(R.string.wgt_realtime_bus_nine_ahead_message)
                        setSecondBusLocationInfo(text, data)
                    }
                    4 -> {
                        val text = context.getString(R.string.wgt_realtime_bus_maintenance_message)
                        setSecondBusLocationInfo(text, data)
                    }
                    5 -> {
                        setTextViewText(R.id.next_bus_location_info, "")
                        setViewVisibility(R.id.next_bus_location_info, View.GONE)
                    }
                    6 -> {
                        val text = context.getString(R.string.wgt_realtime_bus_none_message)
                        setSecondBusLocationInfo(text, data)
                    }
                }
            } else {
                val text = context.getString(R.string.wgt_realtime_bus_none_message)
                setSecondBusLocationInfo(text, data)
            }
            // Made visible after the status branch, whichever case ran.
            setViewVisibility(R.id.second_bus_location_info, View.VISIBLE)
            updateSecondBusLines(
                second,
                data.layoutColor == WidgetMyTimetableData.WidgetLayoutColor.Light
            )
        }
    }

    /**
     * Toggles only the first bus's location strip; the second bus's strip is handled in
     * bindTimetable.
     */
    override fun updateNextBusLocation(hidden: Boolean) {
        setViewVisibility(
            R.id.wgt_realtime_bus_location_layout,
            if (hidden) View.GONE else View.VISIBLE
        )
    }

    /**
     * Sets the first bus's status text and makes it visible. It uses text_color_dark on the Light
     * layout color and text_color_primary on any other.
     */
    private fun setFirstBusLocationInfo(text: String, data: WidgetMyTimetableData) {
        setTextViewText(R.id.next_bus_location_info, text)
        setTextColor(
            R.id.next_bus_location_info,
            FileUtils.getAppColor(
                context, if (data.layoutColor == WidgetMyTimetableData.WidgetLayoutColor.Light)
                    R.color.text_color_dark else R.color.text_color_primary
            )
        )
        setViewVisibility(R.id.next_bus_location_info, View.VISIBLE)
    }

    /**
     * Same as setFirstBusLocationInfo, applied to second_bus_location_info.
     */
    private fun setSecondBusLocationInfo(text: String, data: WidgetMyTimetableData) {
        setTextViewText(R.id.second_bus_location_info, text)
        setTextColor(
            R.id.second_bus_location_info,
            FileUtils.getAppColor(
                context, if (data.layoutColor == WidgetMyTimetableData.WidgetLayoutColor.Light)
                    R.color.text_color_dark else R.color.text_color_primary
            )
        )
        setViewVisibility(R.id.second_bus_location_info, View.VISIBLE)
    }

    /**
     * Each index from 1 to 3 shows exactly one of the three bus markers, and every line segment,
     * stop icon and connector is colored from the visibility of the marker it belongs to. For
     * index 2: the middle marker shows, the second line and both connectors beside the second stop
     * are highlighted, and the second stop gets the past icon. The current stop keeps its current
     * icon because the first marker is hidden.
     */
    private fun updateFirstBusLines(
        approachingBeforeIndex: Int,
        isLight: Boolean
    ) {
        var firstVisible = View.GONE
        var secondVisible = View.GONE
        var thirdVisible = View.GONE
        when (approachingBeforeIndex) {
            1 -> {
                firstVisible = View.VISIBLE
            }
            2 -> {
                secondVisible = View.VISIBLE
            }
            3 -> {
                thirdVisible = View.VISIBLE
            }
        }

        setViewVisibility(R.id.next_bus_one_front_bus, firstVisible)
        setViewVisibility(R.id.next_bus_two_front_bus, secondVisible)
        setViewVisibility(R.id.next_bus_three_front_bus, thirdVisible)
        // Line segment n takes the highlight color only while marker n is visible.
        setInt(
            R.id.next_bus_first_line,
            "setBackgroundColor",
            FileUtils.getAppColor(context, getBusLocationColor(firstVisible, isLight))
        )
        setInt(
            R.id.next_bus_second_line,
            "setBackgroundColor",
            FileUtils.getAppColor(context, getBusLocationColor(secondVisible, isLight))
        )
        setInt(
            R.id.next_bus_third_line,
            "setBackgroundColor",
            FileUtils.getAppColor(context, getBusLocationColor(thirdVisible, isLight))
        )

        // The current stop is drawn through the current-stop branch of getBusStopImage, using the
        // first marker's visibility; the three front stops each follow their own marker.
        setImageViewResource(
            R.id.next_bus_current_bus_stop,
            getBusStopImage(firstVisible, true, isLight)
        )
        setImageViewResource(
            R.id.next_bus_one_front_bus_stop,
            getBusStopImage(firstVisible, false, isLight)
        )
        setImageViewResource(
            R.id.next_bus_two_front_bus_stop,
            getBusStopImage(secondVisible, false, isLight)
        )
        setImageViewResource(
            R.id.next_bus_three_front_bus_stop,
            getBusStopImage(thirdVisible, false, isLight)
        )

        // Each stop's right connector and the next stop's left connector take the same color, so a
        // highlighted segment is colored from end to end.
        setInt(
            R.id.next_bus_bus_location_bus_stop_current_right,
            "setBackgroundColor",
            FileUtils.getAppColor(context, getBusLocationColor(firstVisible, isLight))
        )
        setInt(
            R.id.next_bus_bus_location_bus_stop_first_left,
            "setBackgroundColor",
            FileUtils.getAppColor(context, getBusLocationColor(firstVisible, isLight))
        )
        setInt(
            R.id.next_bus_bus_location_bus_stop_first_right,
            "setBackgroundColor",
            FileUtils.getAppColor(context, getBusLocationColor(secondVisible, isLight))
        )
        setInt(
            R.id.next_bus_bus_location_bus_stop_second_left,
            "setBackgroundColor",
            FileUtils.getAppColor(context, getBusLocationColor(secondVisible, isLight))
        )
        setInt(
            R.id.next_bus_bus_location_bus_stop_second_right,
            "setBackgroundColor",
            FileUtils.getAppColor(context, getBusLocationColor(thirdVisible, isLight))
        )
        setInt(
            R.id.next_bus_bus_location_bus_stop_third_left,
            "setBackgroundColor",
            FileUtils.getAppColor(context, getBusLocationColor(thirdVisible, isLight))
        )
    }

    /**
     * Mirrors updateFirstBusLines on the second_bus_ view ids, with the same rule: index 1 to 3
     * shows one marker, and any other value shows none.
     */
    private fun updateSecondBusLines(
        approachingBeforeIndex: Int,
        isLight: Boolean
    ) {
        var firstVisible = View.GONE
        var secondVisible = View.GONE
        var thirdVisible = View.GONE
        when (approachingBeforeIndex) {
            1 -> {
                firstVisible = View.VISIBLE
            }
            2 -> {
                secondVisible = View.VISIBLE
            }
            3 -> {
                thirdVisible = View.VISIBLE
            }
        }

        setViewVisibility(R.id.second_bus_one_front_bus, firstVisible)
        setViewVisibility(R.id.second_bus_two_front_bus, secondVisible)
        setViewVisibility(R.id.second_bus_three_front_bus, thirdVisible)
        setInt(
            R.id.second_bus_first_line,
            "setBackgroundColor",
            FileUtils.getAppColor(context, getBusLocationColor(firstVisible, isLight))
        )
        setInt(
            R.id.second_bus_second_line,
            "setBackgroundColor",
            FileUtils.getAppColor(context, getBusLocationColor(secondVisible, isLight))
        )
        setInt(
            R.id.second_bus_third_line,
            "setBackgroundColor",
            FileUtils.getAppColor(context, getBusLocationColor(thirdVisible, isLight))
        )

        setImageViewResource(
            R.id.second_bus_current_bus_stop,
            getBusStopImage(firstVisible, true, isLight)
        )
        setImageViewResource(
            R.id.second_bus_one_front_bus_stop,
            getBusStopImage(firstVisible, false, isLight)
        )
        setImageViewResource(
            R.id.second_bus_two_front_bus_stop,
            getBusStopImage(secondVisible, false, isLight)
        )
        setImageViewResource(
            R.id.second_bus_three_front_bus_stop,
            getBusStopImage(thirdVisible, false, isLight)
        )

        setInt(
            R.id.second_bus_bus_location_bus_stop_current_right,
            "setBackgroundColor",
            FileUtils.getAppColor(context, getBusLocationColor(firstVisible, isLight))
        )
        setInt(
            R.id.second_bus_bus_location_bus_stop_first_left,
            "setBackgroundColor",
            FileUtils.getAppColor(context, getBusLocationColor(firstVisible, isLight))
        )
        setInt(
            R.id.second_bus_bus_location_bus_stop_first_right,
            "setBackgroundColor",
            FileUtils.getAppColor(context, getBusLocationColor(secondVisible, isLight))
        )
        setInt(
            R.id.second_bus_bus_location_bus_stop_second_left,
            "setBackgroundColor",
            FileUtils.getAppColor(context, getBusLocationColor(secondVisible, isLight))
        )
        setInt(
            R.id.second_bus_bus_location_bus_stop_second_right,
            "setBackgroundColor",
            FileUtils.getAppColor(context, getBusLocationColor(thirdVisible, isLight))
        )
        setInt(
            R.id.second_bus_bus_location_bus_stop_third_left,
            "setBackgroundColor",
            FileUtils.getAppColor(context, getBusLocationColor(thirdVisible, isLight))
        )
    }

    /**
     * Callers pass only VISIBLE or GONE. Current stop: visible gives the past-current icon (dark
     * variant when not Light), and hidden gives the current-stop icon. Other stops: visible gives
     * the past icon (dark variant when not Light), and hidden keeps the default bus-stop icon.
     */
    private fun getBusStopImage(
        visibility: Int,
        isCurrentBusLocation: Boolean,
        isLight: Boolean
    ): Int {
        var image = R.drawable.contents_ic_bus_location_bus_stop
        if (isCurrentBusLocation && visibility == View.VISIBLE && isLight) {
            image = R.drawable.contents_ic_bus_location_past_current_bus_stop
        } else if (isCurrentBusLocation && visibility == View.VISIBLE
            && !isLight
        ) {
            image = R.drawable.contents_ic_bus_location_past_current_bus_stop_dark
        } else if (isCurrentBusLocation && visibility == View.GONE) {
            image = R.drawable.contents_ic_bus_location_current_bus_stop
        } else if (!isCurrentBusLocation && visibility == View.VISIBLE && isLight) {
            image = R.drawable.contents_ic_bus_location_past_bus_stop
        } else if (!isCurrentBusLocation && visibility == View.VISIBLE
            && !isLight
        ) {
            image = R.drawable.contents_ic_bus_location_past_bus_stop_dark
        }
        return image
    }

    /**
     * Returns a color resource id, which callers resolve with FileUtils.getAppColor. Visible gives
     * bus_location_highlighted on Light or wdt_dark_cyan otherwise, and hidden gives
     * bus_location_default.
     */
    private fun getBusLocationColor(visibility: Int, isLight: Boolean): Int {
        var color = R.color.bus_location_default
        if (visibility == View.VISIBLE && isLight) {
            color = R.color.bus_location_highlighted
        } else if (visibility == View.VISIBLE && !isLight) {
            color = R.color.wdt_dark_cyan
        }
        return color
    }

}
