/*
 * Answers widget questions shared by the timetable and real-time bus widgets. It checks whether
 * any widget of each kind is placed by asking AppWidgetManager for the ids of each provider class.
 * It also gives the status a registered timetable is in, and the custom Uri base that widget
 * Intents use for per-widget data.
 */
package com.sysazo.appwidget.bus.mytimetable

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.net.Uri
import com.sysazo.appsupport.SmartpassLinks
import com.sysazo.appwidget.bus.realtime.RealTimeBusWidget2_1
import com.sysazo.appwidget.bus.realtime.RealTimeBusWidget4_1
import com.sysazo.appwidget.bus.realtime.RealTimeBusWidget4_2
import com.sysazo.appwidget.bus.timetable.ui.widget.TimetableWidget_4_1
import com.sysazo.appwidget.bus.timetable.ui.widget.TimetableWidget_4_2
import com.sysazo.contents.internaldata.mytimetable.WidgetMyTimetableData
import com.sysazo.local.bus.au.gl.R
import com.sysazo.util.TimetableUtils

object MyTimetableWidgetUtils {

    /**
     * Status values returned by getTimetableStatus; each maps to one branch there.
     */
    enum class WidgetTimetableStatus {
        /** 認証が必要 */
        NEED_AUTH,
        /** 時刻表正常 */
        TIMETABLE_NORMAL,
        /** 今日時刻表は終了 */
        TIMETABLE_END,
        /** 時刻表はのっていない */
        TIMETABLE_NOTHING,
        /** 時刻表は削除 */
        TIMETABLE_DELETED,
        /** 時刻表コンテンツのエラー */
        TIMETABLE_CONTENTS_ERROR,
        /** 時刻表読込中 */
        TIMETABLE_LOADING,
        /** 時刻表は無効 */
        TIMETABLE_INVALID
    }

    /**
     * Scheme comes from a string resource, and the authority is the widget_home resource plus a
     * dot and className. MyTimetableWidgetJobService passes its simple class name and then appends
     * the widget id.
     */
    @JvmStatic
    fun buildWidgetUri(context: Context, className: String): Uri.Builder {
        return Uri.Builder()
                .scheme(context.getString(R.string.widget_scheme))
                .authority("${context.getString(R.string.widget_home)}.$className")
    }


    /**
     * 登録時刻表のステータスを返す
     *
     * @param context コンテキスト
     * @param timetable 時刻表
     * @return ステータス
     */
    @JvmStatic
    fun getTimetableStatus(context: Context, timetable: WidgetMyTimetableData?): WidgetTimetableStatus {
        // Checks run in a fixed order and the first match wins, so a null timetable is DELETED
        // even when authentication is needed. Authentication outranks validity and content errors.
        // For example, a valid timetable with no content error and an empty diagram yields
        // TIMETABLE_NOTHING. A non-empty diagram for which getFirstDiagramFromNow finds no entry
        // yields TIMETABLE_END.
        val status: WidgetTimetableStatus
        // 削除済みの時刻表
        if (timetable == null) {
            status = WidgetTimetableStatus.TIMETABLE_DELETED
            // 認証が必要
        } else if (SmartpassLinks.isSmartpassAuthNeeded(context)) {
            status = WidgetTimetableStatus.NEED_AUTH
            // 無効な時刻表
        } else if (!timetable.isValid) {
            status = WidgetTimetableStatus.TIMETABLE_INVALID
            // コンテンツエラー
        } else if (timetable.isContentsError) {
            status = WidgetTimetableStatus.TIMETABLE_CONTENTS_ERROR
            // 未取得(ロード中)
        } else if (timetable.diagram == null) {
            status = WidgetTimetableStatus.TIMETABLE_LOADING
            // 本日ダイヤなし
        } else if (timetable.diagram?.isEmpty() == true) {
            status = WidgetTimetableStatus.TIMETABLE_NOTHING
            // 時刻表終了
        } else if (TimetableUtils.getFirstDiagramFromNow(timetable.diagram) == null) {
            status = WidgetTimetableStatus.TIMETABLE_END
        } else {
            status = WidgetTimetableStatus.TIMETABLE_NORMAL
        }
        return status
    }

    @JvmStatic
    fun hasAnyWidget(context: Context): Boolean {
        // True if at least one widget of either kind is placed.
        return hasRealTimeWidget(context) || hasTimetableWidget(context)
    }

    /**
     * True as soon as any of the three real-time providers has a placed widget.
     * RealTimeBusWidget2_1 is only queried when RealTimeBusWidget4_2 and RealTimeBusWidget4_1 both
     * have none.
     */
    fun hasRealTimeWidget(context: Context): Boolean {
        if (AppWidgetManager.getInstance(context).getAppWidgetIds(ComponentName(context.packageName, RealTimeBusWidget4_2::class.java.name)).isEmpty()) {
            if (AppWidgetManager.getInstance(context).getAppWidgetIds(ComponentName(context.packageName, RealTimeBusWidget4_1::class.java.name)).isEmpty()) {
                if (AppWidgetManager.getInstance(context).getAppWidgetIds(ComponentName(context.packageName, RealTimeBusWidget2_1::class.java.name)).isEmpty()) {
                    return false
                }
            }
        }
        return true
    }

    /**
     * Same check for the two timetable providers, with TimetableWidget_4_1 queried first.
     */
    fun hasTimetableWidget(context: Context): Boolean {
        if (AppWidgetManager.getInstance(context).getAppWidgetIds(ComponentName(context.packageName, TimetableWidget_4_1::class.java.name)).isEmpty()) {
            if (AppWidgetManager.getInstance(context).getAppWidgetIds(ComponentName(context.packageName, TimetableWidget_4_2::class.java.name)).isEmpty()) {
                return false
            }
        }
        return true
    }

}
