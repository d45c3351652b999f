/*
 * Shared RemoteViews for the approaching-bus widget. Its setters queue changes for the stop name,
 * the refresh and auth prompts, the error line and the loading spinner, while subclasses fill in
 * the next-bus location for their own layout. updateLoadingState always ends by calling the
 * subclass hook. The base bindTimetable clears the touch filter, and each subclass calls it before
 * binding its own views.
 */
package com.sysazo.appwidget.bus.mytimetable.approaching.ui

import android.content.Context
import android.view.View
import android.widget.RemoteViews
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import com.sysazo.contents.internaldata.mytimetable.WidgetMyTimetableData
import com.sysazo.local.bus.au.gl.R
import com.sysazo.net.entity.buslocation.BusApproachingData

abstract class WidgetApproachingRemoteViews(protected val context: Context, @LayoutRes layoutId: Int) :
    RemoteViews(context.packageName, layoutId) {

    fun setBusStopName(showName: String) {
        // 停留所名を設定
        setTextViewText(R.id.bus_stop_name, showName)
    }

    /**
     * INVISIBLE keeps the button's space in the layout, whereas the auth prompt below uses GONE
     * and collapses.
     */
    fun setRealtimeUpdateVisible(visibleStatus: Boolean) {
        //　更新ボタンの表示・非表示を切り替える設定
        setViewVisibility(R.id.wgt_realtime_update, if (visibleStatus) View.VISIBLE else View.INVISIBLE)
    }

    fun setRealtimeAuthVisible(visibleStatus: Boolean) {
        //　認証を促すメッセージの表示・非表示を切り替える設定
        setViewVisibility(R.id.wgt_realtime_need_auth_layout, if (visibleStatus) View.VISIBLE else View.GONE)
    }

    fun showTouchFilter() {
        // Shown while busy. updateLoadingState(false) and bindTimetable set it INVISIBLE again,
        // which makes the refresh button usable.
        setViewVisibility(R.id.wgt_tmt_touch_filter, View.VISIBLE)
    }

    fun showError(type: ErrorType) {
        // エラーメッセージ表示を有効にする。
        setTextViewText(R.id.wgt_tmt_error_message, context.getString(type.messageResId))
        // The message text is resolved from the ErrorType's string resource at call time.
        setViewVisibility(R.id.wgt_tmt_error_message, View.VISIBLE)
    }

    fun hideErrorMessage() {
        // エラーメッセージを非表示にする。
        setViewVisibility(R.id.wgt_tmt_error_message, View.GONE)
    }

    fun updateLoadingState(isFetching: Boolean) {

        // Starting a fetch clears any old error before the progress appears; finishing hides the
        // progress and the touch filter. In both cases the subclass then shows or hides its
        // next-bus area.
        if (isFetching) {
            hideErrorMessage()
            // プログレスを表示
            setViewVisibility(R.id.realtime_bus_progress, View.VISIBLE)
        } else {
            // プログレスを消す
            setViewVisibility(R.id.realtime_bus_progress, View.GONE)
            // refreshボタンを操作可能に
            setViewVisibility(R.id.wgt_tmt_touch_filter, View.INVISIBLE)
        }
        updateNextBusLocation(isFetching)
    }

    abstract fun updateNextBusLocation(isLoading: Boolean)

    open fun bindTimetable(data: WidgetMyTimetableData?, approachingInfo: List<BusApproachingData>?) {
        setViewVisibility(R.id.wgt_tmt_touch_filter, View.INVISIBLE)
    }

    fun setNextBusInfo(railroadName: String) {
        setTextViewText(R.id.next_bus_info, railroadName)
    }

    /**
     * Each error maps to the string resource that showError displays.
     */
    enum class ErrorType(@field:StringRes val messageResId: Int) {
        CONNECTION_ERROR(R.string.common_connection_error),
        NO_BUS_LOCATION(R.string.wgt_realtime_bus_no_data),
        DELETE_TIMETABLE(R.string.wgt_tmt_data_deleted_error)
    }
}
