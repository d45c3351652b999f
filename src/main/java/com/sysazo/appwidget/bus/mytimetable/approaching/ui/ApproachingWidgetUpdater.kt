/*
 * Keeps home-screen approaching-bus widgets in step with saved timetables and live approach data.
 * If old widget data exists at construction, a main-looper post converts it, stores one
 * WidgetMyTimetableData per widget with a layout type chosen from the widget's provider class, and
 * then fetches live data for each. The other entry points also end in fetchApproachingData, which
 * loads approaching buses, fills a WidgetApproachingRemoteViews and passes it to the
 * ApproachingUpdateListener. Storage goes through RMWidgetMyTimetableHandler, and
 * requestingWidgetIds stops a second request for a widget while one is pending.
 */
package com.sysazo.appwidget.bus.mytimetable.approaching.ui

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProviderInfo
import android.content.Context
import android.os.Handler
import android.os.Looper
import com.sysazo.appwidget.bus.realtime.RealTimeBusWidget2_1
import com.sysazo.appwidget.bus.realtime.RealTimeBusWidget4_1
import com.sysazo.contents.internaldata.mytimetable.MyTimetableData
import com.sysazo.contents.internaldata.mytimetable.WidgetMyTimetableData
import com.sysazo.database.realm.widget.RMWidgetApproachingDataHandler
import com.sysazo.database.realm.widget.RMWidgetMyTimetableHandler
import com.sysazo.database.realm.widget.RMWidgetTimeTableConvertData
import com.sysazo.local.bus.au.gl.R
import com.sysazo.net.NetworkConfig
import com.sysazo.net.entity.buslocation.BusApproachingData
import com.sysazo.net.loader.BusApproachingLoader

class ApproachingWidgetUpdater(context: Context, listener: ApproachingUpdateListener) {
    // Widget ids whose approaching data request is in flight
    private val requestingWidgetIds: HashSet<Int>
    /**
     * Only convertOldData assigns this, so it stays null unless old data was found at
     * construction; loadWidgetData and closeHandler then do nothing with it.
     */
    private var approachingDataHandler: RMWidgetApproachingDataHandler? = null
    val listener: ApproachingUpdateListener
    /**
     * Not cached: every read queries RMWidgetMyTimetableHandler again, so each caller works on the
     * list as stored at that moment.
     */
    val approachingList: List<WidgetMyTimetableData>
        get() = RMWidgetMyTimetableHandler.getApproachingList()
    private val context: Context

    init {
        requestingWidgetIds = HashSet<Int>()
        this.listener = listener
        this.context = context
        // The conversion is posted to the main looper instead of run here, so it starts only after
        // the constructor has returned; callers cannot count on converted widgets being saved yet.
        if (RMWidgetApproachingDataHandler.hasOldData(context)) {
            Handler(Looper.getMainLooper()).post {
                convertOldData()
            }
        }
    }

    fun getWidgetData(id: Int): WidgetMyTimetableData? {
        return RMWidgetMyTimetableHandler.get(id)
    }

    /**
     * Conversion runs first and reports the converted widget ids, which loadWidgetData then uses
     * to read the converted records from the same handler.
     */
    private fun convertOldData() {
        approachingDataHandler = RMWidgetApproachingDataHandler()
        if (approachingDataHandler != null) {
            approachingDataHandler!!.convertData(context, object : RMWidgetApproachingDataHandler.RMWidgetTimeTableDataConvertListener {
                override fun onConvertFinish(widgetIds: ArrayList<Int?>?) {
                    loadWidgetData(widgetIds)
                }
            })
        }
    }

    /**
     * Posts the read to the main looper, builds a WidgetMyTimetableData per converted record,
     * saves the whole list, and only then starts one fetch per widget.
     */
    private fun loadWidgetData(widgetIds: ArrayList<Int?>?) {
        if (widgetIds == null || widgetIds.isEmpty()) {
            return
        }
        Handler(Looper.getMainLooper()).post {
            if (approachingDataHandler != null) {
                approachingDataHandler!!.getData(widgetIds, object : RMWidgetApproachingDataHandler.RMWidgetTimeTableDataListener {
                    override fun onComplete(rmWidgetTimeTableConvertDataList: ArrayList<RMWidgetTimeTableConvertData?>?) {
                        // Only a non-null empty result returns here, and nothing is saved for it.
                        if (rmWidgetTimeTableConvertDataList != null && rmWidgetTimeTableConvertDataList.isEmpty()) {
                            return
                        }
                        val widgetDataList: MutableList<WidgetMyTimetableData> =
                            ArrayList<WidgetMyTimetableData>()
                        for (convertData: RMWidgetTimeTableConvertData? in rmWidgetTimeTableConvertDataList!!) {
                            val widgetTimetableData = WidgetMyTimetableData(
                                convertData,
                                true
                            )
                            val awm: AppWidgetManager = AppWidgetManager.getInstance(context)
                            val info: AppWidgetProviderInfo? = awm.getAppWidgetInfo(convertData!!.getWidgetId())
                            // A widget whose provider class is RealTimeBusWidget2_1 gets
                            // ApproachingLayout2_1 and one on RealTimeBusWidget4_1 gets
                            // ApproachingLayout4_1; an unknown widget id (no info or provider) or
                            // any other provider falls back to ApproachingLayout4_2.
                            var type: WidgetMyTimetableData.WidgetLayoutType?
                            if (info?.provider == null) {
                                type = WidgetMyTimetableData.WidgetLayoutType.ApproachingLayout4_2
                            } else if (info.provider?.className == RealTimeBusWidget2_1::class.java.name) {
                                type = WidgetMyTimetableData.WidgetLayoutType.ApproachingLayout2_1
                            } else if (info.provider?.className == RealTimeBusWidget4_1::class.java.name) {
                                type = WidgetMyTimetableData.WidgetLayoutType.ApproachingLayout4_1
                            } else {
                                type = WidgetMyTimetableData.WidgetLayoutType.ApproachingLayout4_2
                            }
                            widgetTimetableData.setLayoutType(type)
                            widgetDataList.add(widgetTimetableData)
                        }
                        // Saving comes before any fetch, so every converted widget is stored even
                        // if its network request later fails.
                        RMWidgetMyTimetableHandler.save(widgetDataList)
                        for (widgetTimetableData: WidgetMyTimetableData in widgetDataList) {
                            fetchApproachingData(widgetTimetableData.getWidgetId(), widgetTimetableData)
                        }
                    }
                })
            }
        }
    }

    fun deleteWidget(widget: WidgetMyTimetableData) {
        RMWidgetMyTimetableHandler.delete(widget.getWidgetId())
    }

    fun closeHandler() {
        if (approachingDataHandler != null) {
            approachingDataHandler!!.close()
        }
    }

    /**
     * Collects the stored widgets whose timetable has bus location, then starts a fetch for each;
     * widgets without bus location are not touched.
     */
    fun refreshBusLocationWidgets() {
        val busLocationWidgets: MutableList<WidgetMyTimetableData> =
            ArrayList<WidgetMyTimetableData>()
        for (data: WidgetMyTimetableData in approachingList) {
            if (!data.getMyTimetableData().hasBusLocation()) {
                continue
            }
            busLocationWidgets.add(data)
        }
        for (data: WidgetMyTimetableData in busLocationWidgets) {
            // Each fetch gets a new WidgetMyTimetableData built from the stored fields rather than
            // the list entry itself.
            val widgetLayoutData = WidgetMyTimetableData(
                data.getWidgetId(), data.getLayoutType(), data.getLayoutColor(),
                data.myTimetableData, data.isOldData
            )
            fetchApproachingData(widgetLayoutData.getWidgetId(), widgetLayoutData)
        }
    }

    /**
     * Finds the first stored widget showing targetData's id and rebuilds its entry around
     * targetData. With bus location it fetches live data; without it, the widget is redrawn at
     * once with a no-bus-location error.
     */
    fun updateWidgetForTimetable(targetData: MyTimetableData) {
        val updateWidgetList: MutableList<WidgetMyTimetableData> =
            ArrayList<WidgetMyTimetableData>()
        val selectedWidget: WidgetMyTimetableData? = approachingList
            .firstOrNull { it.getMyTimetableId() == targetData.getId() }
        if (selectedWidget != null) {
            val updateWidgetLayout = WidgetMyTimetableData(
                selectedWidget.getWidgetId(),
                selectedWidget.getLayoutType(), selectedWidget.getLayoutColor(), targetData,
                selectedWidget.isOldData
            )
            updateWidgetList.add(updateWidgetLayout)
            if (updateWidgetLayout.getMyTimetableData().hasBusLocation()) {
                fetchApproachingData(updateWidgetLayout.getWidgetId(), updateWidgetLayout)
            } else {
                // The layout comes from the stored widget, while the stop name comes from the new
                // timetable; an empty name shows the default text instead.
                val localWidgetLayout: WidgetApproachingRemoteViews? =
                    selectedWidget.getApproachingLayout(context)
                if (localWidgetLayout != null) {
                    if (updateWidgetLayout.getBusStopName().length == 0) {
                        val defaultText: String =
                            context.getString(R.string.wgt_realtime_bus_default_text)
                        localWidgetLayout.setBusStopName(defaultText)
                    } else {
                        localWidgetLayout.setBusStopName(updateWidgetLayout.getBusStopName())
                    }
                    localWidgetLayout.showError(WidgetApproachingRemoteViews.ErrorType.NO_BUS_LOCATION)
                    localWidgetLayout.updateLoadingState(false)
                    localWidgetLayout.bindTimetable(null, null)
                    localWidgetLayout.setRealtimeUpdateVisible(true)
                    // selectedWidget, not the rebuilt entry, is passed as the old widget data.
                    listener.onApproachingUpdated(
                        localWidgetLayout,
                        updateWidgetLayout.getWidgetId(), selectedWidget
                    )
                }
            }
            // The rebuilt entry is saved in both branches, after the fetch has been started.
            RMWidgetMyTimetableHandler.save(updateWidgetList)
        } else {
            // With no matching widget, the empty list is still passed to save.
            RMWidgetMyTimetableHandler.save(updateWidgetList)
        }
    }

    fun saveWidget(data: WidgetMyTimetableData) {
        RMWidgetMyTimetableHandler.save(data)
    }

    /**
     * A request already pending for data's widget id makes this a no-op. The id is released in
     * both callbacks, and the widgetId argument is the one handed to the listener.
     */
    fun fetchApproachingData(widgetId: Int, data: WidgetMyTimetableData?) {
        if (data == null) {
            return
        }
        if (requestingWidgetIds.contains(data.getWidgetId())) {
            return
        }
        requestingWidgetIds.add(data.getWidgetId())
        val loader = BusApproachingLoader(context, NetworkConfig.getBaseUrl(context))
        loader.loadBusApproachingByRailRoads(
            data.getBusStopCode(),
            data.getRailRoadList(), data.isApproachingDataNearestOnly(),
            object : BusApproachingLoader.BusApproachingCallback {
                override fun onSuccess(busApproachingList: List<BusApproachingData>?, freeTrialLinkIds: List<String>) {
                    requestingWidgetIds.remove(data.getWidgetId())
                    loader.cancelRequests()
                    data.getMyTimetableData().setApproachingBeforeIndex(busApproachingList)
                    val localWidgetLayout: WidgetApproachingRemoteViews? =
                        data.getApproachingLayout(context)
                    if (localWidgetLayout != null) {
                        // Only a non-null empty list counts as no bus location; a null list goes
                        // on to the normal branch and is bound with the error hidden.
                        if (busApproachingList != null && busApproachingList.isEmpty()) {
                            localWidgetLayout.updateLoadingState(false)
                            localWidgetLayout.showError(WidgetApproachingRemoteViews.ErrorType.NO_BUS_LOCATION)
                            localWidgetLayout.bindTimetable(data, null)
                            listener.onApproachingUpdated(localWidgetLayout, widgetId, data)
                            return
                        }
                        localWidgetLayout.hideErrorMessage()
                        localWidgetLayout.updateLoadingState(false)
                        localWidgetLayout.bindTimetable(data, busApproachingList)
                        localWidgetLayout.setRealtimeUpdateVisible(true)
                    }
                    // Also reached when no layout could be built, so the listener must accept a
                    // null currentLayout.
                    listener.onApproachingUpdated(localWidgetLayout, widgetId, data)
                }

                // Unlike onSuccess, a null layout here means the listener is not called at all.
                override fun onError() {
                    requestingWidgetIds.remove(data.getWidgetId())
                    loader.cancelRequests()
                    val localWidgetLayout: WidgetApproachingRemoteViews? =
                        data.getApproachingLayout(context)
                    if (localWidgetLayout != null) {
                        localWidgetLayout.updateLoadingState(false)
                        localWidgetLayout.bindTimetable(data, null)
                        localWidgetLayout.setRealtimeUpdateVisible(true)
                        localWidgetLayout.showError(WidgetApproachingRemoteViews.ErrorType.CONNECTION_ERROR)
                        listener.onApproachingUpdated(localWidgetLayout, widgetId, data)
                    }
                }
            })
    }

    /**
     * Receives each redrawn layout with its widget id so the caller can push it to the widget.
     */
    interface ApproachingUpdateListener {
        fun onApproachingUpdated(
            currentLayout: WidgetApproachingRemoteViews?,
            widgetId: Int,
            oldWidgetData: WidgetMyTimetableData
        )
    }
}
