/*
 * Keeps an in-memory map from widget id to WidgetMyTimetableData backed by
 * RMWidgetMyTimetableHandler storage: reads fall back to storage on a miss, and writes go to
 * storage before the map. Construction loads every stored row into the map and posts a main-looper
 * task that converts old-format data with RMWidgetTimetableDataHandler, saving the results and
 * notifying the listener when done. updateWidgets decides for each usable widget whether to
 * schedule a search alarm, search now, or just save again. close must be called once the cache is
 * no longer needed, so the converter is closed and a conversion task that has not run yet is
 * skipped.
 */
package com.sysazo.appwidget.bus.mytimetable.timetable.ui

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import com.sysazo.appwidget.bus.mytimetable.timetable.WidgetTimetableSearchReceiver
import com.sysazo.contents.internaldata.mytimetable.MyTimetableData
import com.sysazo.contents.internaldata.mytimetable.WidgetMyTimetableData
import com.sysazo.database.realm.widget.RMWidgetMyTimetableHandler
import com.sysazo.database.realm.widget.RMWidgetTimetableDataHandler
import com.sysazo.util.DateUtils
import com.sysazo.util.TimetableUtils
import java.util.Calendar
import java.util.concurrent.ConcurrentHashMap

class WidgetTimetableCache(
        private val context: Context,
        private val listener: ConvertFinishListener
) {

    // 旧データの変換クラス
    private lateinit var oldConverter: RMWidgetTimetableDataHandler
    // 旧データの変換クラスがクローズ済みかどうか
    @Volatile
    private var isOldConverterClosed = false
    /**
     * The values view of a ConcurrentHashMap is live and weakly consistent, so callers can iterate
     * getAllData without a ConcurrentModificationException even while entries change.
     */
    private val cache = ConcurrentHashMap<Int, WidgetMyTimetableData>()

    init {
        // 旧データが存在する場合は変換する
        Handler(Looper.getMainLooper()).post(object : Runnable {
            override fun run() {
                // If close ran before this posted task, the flag is already set and no converter
                // is opened.
                if (isOldConverterClosed) {
                    return
                }
                // The converter is created only inside the posted task, which is why the field is
                // lateinit and close checks isInitialized.
                oldConverter = RMWidgetTimetableDataHandler(context)
                if (oldConverter.hasOldData()) {
                    convertOldData()
                } else {
                    // Without old data the converter is closed at once; on the conversion path it
                    // stays open until close.
                    oldConverter.close()
                    isOldConverterClosed = true
                }
            }
        })

        // キャッシュを構築する
        RMWidgetMyTimetableHandler.getTimetableList()?.forEach { data ->
            cache[data.widgetId] = data
        }
    }

    private fun convertOldData() {
        oldConverter.execConvert(object : RMWidgetTimetableDataHandler.WidgetTimeTableDataConvertListener {
            override fun onConvertFinish(dataList: ArrayList<WidgetMyTimetableData>) {
                // データを保存し、キャッシュを更新する
                RMWidgetMyTimetableHandler.save(dataList)
                // Converted rows replace any cached entry with the same widget id.
                for (data in dataList) {
                    cache[data.widgetId] = data
                }

                // 変換完了を通知する
                Handler(Looper.getMainLooper()).post(object : Runnable {
                    override fun run() {
                        // The listener is always called on the main looper, whatever thread the
                        // conversion callback ran on.
                        listener.onConvertFinish(dataList)
                    }
                })
            }
        })
    }

    /**
     * ウィジェットの状態に応じて内容を更新する。
     */
    fun updateWidgets() {
        // Only valid widgets without a contents error are examined; filter iterates over a copied
        // list, not the live map.
        for (data in getAllData().filter { data -> data.isValid && !data.isContentsError }) {
            when (TimetableUtils.getTimetableStatus(data.myTimetableData)) {
                TimetableUtils.MyTimetableStatus.REQUEST_NEXT_TIMETABLE -> {
                    val currentCalendar = Calendar.getInstance()
                    val second = currentCalendar.get(Calendar.SECOND)
                    // The alarm check runs only in a call made at second 0 of a minute, and then
                    // compares both times as minute-precision strings; for example, a next request
                    // date of 10:15 matches a call at 10:15:00 and schedules the alarm, while a
                    // call at 10:15:30 does nothing.
                    if (second == 0) {
                        val nextDate = data.getMyTimetableData().nextDiagramRequestDate
                        val nextTimetableRequestDatetime = DateUtils.formatDate(
                                nextDate?.getTime(), DateUtils.DateFormat.DATETIME_UNIT_MINUTE)
                        val currentMinutesText = DateUtils
                                .formatDate(currentCalendar.getTime(),
                                        DateUtils.DateFormat.DATETIME_UNIT_MINUTE)
                        if (TextUtils.equals(nextTimetableRequestDatetime, currentMinutesText)) {
                            WidgetTimetableSearchReceiver.scheduleAlarm(context, data)
                        }
                    }
                }
                TimetableUtils.MyTimetableStatus.REQUEST_TIMETABLE -> {
                    // A widget that needs a timetable has a search requested right away rather
                    // than scheduled.
                    WidgetTimetableSearchReceiver.requestSearch(context, data)
                }
                // A changed date only saves the same object back to storage; the cache already
                // holds it.
                TimetableUtils.MyTimetableStatus.CHANGED_DATE -> {
                    // データを保存する
                    RMWidgetMyTimetableHandler.save(data)
                }
                else -> {}
            }
        }
    }

    /**
     * 読み込みをもう一度実行する。
     */
    fun retryWidget(widgetId: Int) {
        // Looks in the cache first, then storage, and returns silently if neither has the widget.
        val widgetData: WidgetMyTimetableData = cache[widgetId]
                ?: RMWidgetMyTimetableHandler.get(widgetId)
                ?: return
        // 読み込みしなおす
        widgetData.isContentsError = false
        // 保存する
        saveWidgetData(widgetData)
    }

    /**
     * 指定したウィジェットIDのデータを返す。
     */
    fun getWidgetData(widgetId: Int): WidgetMyTimetableData? {
        var widgetData: WidgetMyTimetableData? = cache[widgetId]
        if (widgetData == null) {
            // On a miss the stored row is cached; a widget absent from storage stays uncached, so
            // storage is queried again on each call.
            widgetData = RMWidgetMyTimetableHandler.get(widgetId)
            if (widgetData != null) {
                cache[widgetId] = widgetData
            }
        }

        return widgetData
    }

    /**
     * 指定した時刻表IDに紐付くデータを返す。
     */
    fun getDataByTimetableId(timetableId: Long): List<WidgetMyTimetableData> {
        // Unlike getWidgetData, this searches only the cache and never storage.
        return cache.values.filter { data -> data.myTimetableId == timetableId }
    }

    /**
     * すべてのウィジェットデータを返す。
     */
    fun getAllData(): Collection<WidgetMyTimetableData> {
        // Returns the map's live values view rather than a copy, so later changes to the cache
        // show through it.
        return cache.values
    }

    fun deleteWidgets(widgetIdList: List<Int>) {
        // 登録解除処理を行う
        RMWidgetMyTimetableHandler.delete(widgetIdList)
        // キャッシュ内から削除
        for (widgetId in widgetIdList) {
            cache.remove(widgetId)
        }
    }

    fun close() {
        // 旧データの変換クラスをクローズする
        if (!isOldConverterClosed && this::oldConverter.isInitialized) {
            oldConverter.close()
        }
        // The flag is set even when the converter was never created, so a pending conversion task
        // returns early.
        isOldConverterClosed = true
    }

    fun reload() {
        if (!cache.isEmpty()) {
            // Between clear and the reload below, getAllData is empty.
            cache.clear()
        }
        // キャッシュを構築する
        RMWidgetMyTimetableHandler.getTimetableList()?.forEach { data ->
            cache[data.widgetId] = data
        }
    }

    /**
     * ウィジェットデータを保存し、キャッシュを更新する。
     *
     * @param widgetData 保存するデータ
     */
    fun saveWidgetData(widgetData: WidgetMyTimetableData) {
        // Storage is written before the cache, so the cache never holds an entry that was not
        // saved.
        RMWidgetMyTimetableHandler.save(widgetData)
        cache[widgetData.widgetId] = widgetData
    }

    /**
     * 時刻表の更新
     *
     * @param targetData 変更を受けた時刻表データ
     */
    fun updateTimetableData(targetData: MyTimetableData) {
        // Fresh objects are built from stored rows bound to the changed timetable, keeping layout,
        // color and old-data flag but taking the new timetable data; entries only in the cache and
        // not in storage are not updated, and an empty list is saved when nothing matches.
        val dataList = ArrayList<WidgetMyTimetableData>()
        // 更新対象のデータを生成
        RMWidgetMyTimetableHandler.getTimetableList()
                ?.filter { widgetData -> widgetData.myTimetableId == targetData.id }
                ?.forEach { data ->
                    val widgetData = WidgetMyTimetableData(
                        data.widgetId,
                        data.layoutType,
                        data.layoutColor,
                        targetData,
                        data.isOldData)
                    dataList.add(widgetData)

                    // キャッシュを更新する
                    cache[widgetData.widgetId] = widgetData
                }
        // 変更分を保存
        RMWidgetMyTimetableHandler.save(dataList)
    }

    /**
     * 古いデータのコンバート完了
     */
    interface ConvertFinishListener {
        /**
         * コンバート完了
         *
         * @param convertDataList 変換したデータ
         */
        fun onConvertFinish(convertDataList: ArrayList<WidgetMyTimetableData>)
    }
}
