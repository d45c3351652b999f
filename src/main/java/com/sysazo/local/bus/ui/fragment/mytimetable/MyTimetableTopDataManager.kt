/*
 * Keeps an in-memory list of saved timetable entries read through RMMyTimetableHandler and keeps
 * it fresh with a one-minute timer. Each tick checks every entry's status: it fetches a daily
 * timetable when one is needed, or writes date-changed entries back to the database. It also asks
 * for bus-approach data for each entry. Results go back into the entries and are pushed to
 * DataManagerListener. onFragmentResume must run first, because it creates the loaders, the
 * database handler and the timer chain. onFragmentPause cancels and releases all of them. Two id
 * lists record requests in flight so that repeated ticks and reloads never send a second request
 * for the same entry.
 */
package com.sysazo.local.bus.ui.fragment.mytimetable

import android.content.Context
import android.os.Handler
import androidx.core.util.Pair
import com.sysazo.contents.internaldata.mytimetable.MyTimetableData
import com.sysazo.database.realm.timetable.RMMyTimetableHandler
import com.sysazo.localpush.notification.BusLocationNotifier
import com.sysazo.net.NetworkConfig
import com.sysazo.net.entity.buslocation.BusApproachingData
import com.sysazo.net.entity.timetable.DailyTimetableData
import com.sysazo.net.loader.BusApproachingLoader
import com.sysazo.net.loader.DailyTimetableLoader
import com.sysazo.util.PremiumStatus
import com.sysazo.util.TimetableUtils
import com.sysazo.util.TimetableUtils.MyTimetableStatus
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer

class MyTimetableTopDataManager(private val context: Context, private val listener: DataManagerListener?) {
    /**
     * The manager calls these from loader, timer and database callbacks; onDataLoaded(null) means
     * the load failed or produced no list.
     */
    interface DataManagerListener {
        fun onDataLoaded(timetables: List<MyTimetableData>?)
        fun onUpdateData(timetable: MyTimetableData)
        fun onDeleteData(timetable: MyTimetableData)
        fun onSearchFailed()
        fun onCompleteUpdateTimetable()
    }

    /**
     * Holds the entries from the latest database emission; it is null while a reload is pending,
     * which is what isLoading reports.
     */
    private var latestDataList: MutableList<MyTimetableData>? = null
    private var handler: RMMyTimetableHandler? = null
    private var timetableLoader: DailyTimetableLoader? = null
    /**
     * Holds string ids of entries with a daily timetable request in flight; an entry listed here
     * is skipped, and the batch save waits until this list is empty.
     */
    private val timetableSearchList = mutableListOf<String>()
    private var approachingLoader: BusApproachingLoader? = null
    /**
     * Works the same way for bus-approach requests, so timer ticks and reloads never stack two
     * searches for one entry.
     */
    private val approachingSearchList = mutableListOf<String>()
    /**
     * A Handler built with no looper is bound to the constructing thread, so timer work runs
     * there.
     */
    private var timer = Handler()
    private var disposable: Disposable? = null
    /**
     * Every successful approach search appends its ids here and re-sorts the list; duplicates are
     * kept.
     */
    var busLocationFreeTrialIds = mutableListOf<String>()

    /**
     * Sorts entries by status: REQUEST_TIMETABLE fetches the timetable with the next-day flag
     * false, REQUEST_NEXT_TIMETABLE with it true, and CHANGED_DATE entries are saved back with no
     * network call.
     */
    private fun checkTimetableState() {
        val requestTimetableList = mutableListOf<Pair<MyTimetableData, Boolean>>()
        val updateTimetableList = mutableListOf<MyTimetableData>()
        latestDataList?.forEach { timetable ->
            val state = TimetableUtils.getTimetableStatus(timetable)
            when (state) {
                MyTimetableStatus.REQUEST_TIMETABLE -> requestTimetableList.add(Pair(timetable, false))
                MyTimetableStatus.REQUEST_NEXT_TIMETABLE -> requestTimetableList.add(Pair(timetable, true))
                MyTimetableStatus.CHANGED_DATE -> updateTimetableList.add(timetable)
                else -> {
                    /* Nop */
                }
            }
        }
        if (requestTimetableList.isNotEmpty()) {
            requestTimetable(requestTimetableList)
        }
        if (updateTimetableList.isNotEmpty()) {
            // The listener hears completion here whether or not the transaction succeeded, unlike
            // the save after network fetches.
            handler?.update(updateTimetableList, object : RMMyTimetableHandler.RMTransactionListener {
                override fun onComplete(success: Boolean) {
                    listener?.onCompleteUpdateTimetable()
                }
            })
        }
    }

    /**
     * Each pair holds an entry and whether to fetch its next-day timetable; every callback from
     * one call shares searchedList, which is saved in one transaction after the last response.
     */
    private fun requestTimetable(list: List<Pair<MyTimetableData, Boolean>>) {
        val searchedList = mutableListOf<MyTimetableData>()
        list.forEach { pair ->
            if (timetableSearchList.contains(pair.first?.id.toString())) {
                return@forEach
            }
            // The loader is null after onFragmentPause, and then nothing is requested.
            val loader = timetableLoader ?: return
            val timetable = pair.first ?: return
            val isNextDay = pair.second ?: return
            val cal = timetable.getRequestDate(isNextDay)
            // The id is marked as in flight before the request starts, so a timer tick during the
            // request skips this entry.
            timetableSearchList.add(timetable.id.toString())
            timetable.onTimetableSearchStart(isNextDay)
            loader.loadDailyTimetableOnDate(
                    timetable.busStopData.id,
                    timetable.railRoadList,
                    cal.time,
                    object : DailyTimetableLoader.DailyTimetableCallback {
                        override fun onSuccess(data: DailyTimetableData?) {
                            // A null result still clears the in-flight mark and runs onComplete,
                            // but the entry is neither updated nor saved.
                            data?.let {
                                timetable.setDiagramRevisions(data.diagramRevisions)
                                timetable.setInformations(data.informations)
                                timetable.setLinkIdStatuses(data.linkIdStatuses)
                                if (isNextDay) {
                                    timetable.setNextDiagram(data.timetable.diagrams, cal)
                                } else {
                                    timetable.setDiagram(data.timetable.diagrams, cal)
                                }
                                searchedList.add(timetable)
                                // The refreshed entry replaces the entry with the same id in
                                // latestDataList, at the position returned by getIndex().
                                val findTimetable = latestDataList?.firstOrNull { latest -> latest.id == timetable.id }
                                findTimetable?.let { found ->
                                    latestDataList?.let { list ->
                                        list[found.getIndex()] = timetable
                                    }
                                }
                                // Fresh timetable data starts an approach search for this entry
                                // unless one is already running.
                                searchApproachingIndex(timetable)
                                listener?.onUpdateData(timetable)
                            }
                            timetableSearchList.remove(timetable.id.toString())
                            onComplete()
                        }

                        // The entry is still pushed to the listener, then marked failed for the
                        // requested day; the flag argument is not read.
                        override fun onError(flag: Boolean) {
                            timetableSearchList.remove(timetable.id.toString())
                            listener?.onUpdateData(timetable)
                            listener?.onSearchFailed()
                            timetable.onTimetableSearchFailed(isNextDay)
                            onComplete()
                        }

                        // This runs after every response, but only the response that finds nothing
                        // in flight and at least one success saves. Example: three entries are
                        // requested and one fails; after the third response the search list is
                        // empty and searchedList holds two entries, so those two are saved
                        // together.
                        private fun onComplete() {
                            if (timetableSearchList.isNotEmpty()) {
                                return
                            }
                            if (searchedList.isEmpty()) {
                                return
                            }

                            handler?.update(searchedList, object : RMMyTimetableHandler.RMTransactionListener {
                                override fun onComplete(success: Boolean) {
                                    // The listener hears about this save only when the transaction
                                    // succeeds.
                                    if (success) listener?.onCompleteUpdateTimetable()
                                }
                            })
                        }
                    }
            )
        }
    }

    /**
     * Requests approach data for the entry's stop, limited to routes with bus location; it is
     * skipped when the loader is null, a search is in flight, or no route qualifies.
     */
    private fun searchApproachingIndex(timetableData: MyTimetableData) {
        approachingLoader?.let { loader ->
            if (approachingSearchList.contains(timetableData.id.toString())) {
                return
            }
            val searchingRailroadList = timetableData.railRoadList.filter { it.hasBusLocation() }
            if (searchingRailroadList.isEmpty()) {
                return
            }

            approachingSearchList.add(timetableData.id.toString())

            loader.loadBusApproachingByRailRoads(timetableData.busStopData.id, searchingRailroadList, true,
                    object : BusApproachingLoader.BusApproachingCallback {
                        override fun onError() {
                            // Marks the entry as failed so the listener can draw the error state.
                            timetableData.setSearchErrorApproachingIndex()
                            listener?.onUpdateData(timetableData)
                            approachingSearchList.remove(timetableData.id.toString())
                        }

                        override fun onSuccess(dataList: List<BusApproachingData>, busLocationFreeTrialIds: List<String>) {
                            timetableData.setApproachingBeforeIndex(dataList)
                            listener?.onUpdateData(timetableData)
                            approachingSearchList.remove(timetableData.id.toString())
                            // The qualifier reaches the manager's field, because the callback
                            // parameter with the same name shadows it.
                            this@MyTimetableTopDataManager.busLocationFreeTrialIds.addAll(busLocationFreeTrialIds)
                            this@MyTimetableTopDataManager.busLocationFreeTrialIds.sort()
                        }
                    })
        }
    }

    /**
     * Posts a runnable that runs one interval after this call, checks states, refreshes approach
     * data, then reposts itself; calling this again without removing callbacks would start a
     * second chain.
     */
    private fun startTimer() {
        timer.postDelayed(object : Runnable {
            override fun run() {
                checkTimetableState()
                updateApproachInfo()
                timer.postDelayed(this, TIMER_INTERVAL.toLong())
            }
        }, TIMER_INTERVAL.toLong())
    }

    /**
     * Each entry gets one approach search; entries already in flight are skipped.
     */
    private fun updateApproachInfo() {
        latestDataList?.forEach { timetable -> searchApproachingIndex(timetable) }
    }

    /**
     * The delete runs asynchronously; only when it succeeds is the listener told, the list
     * reloaded and the alarm keyed by getIndex() cancelled.
     */
    fun deleteData(timetable: MyTimetableData?) {
        timetable ?: return
        RMMyTimetableHandler.removeAsync(timetable, object : RMMyTimetableHandler.RMTransactionListener {
            override fun onComplete(success: Boolean) {
                if (success) {
                    listener?.onDeleteData(timetable)
                    reloadData()
                    BusLocationNotifier.cancelAlarm(context, timetable.getIndex())
                }
            }
        })
    }

    fun isLoading(): Boolean {
        return latestDataList == null
    }

    /**
     * Cancels and nulls both loaders so that later timer or callback paths send nothing, clears
     * in-flight ids, stops the timer, ends the database subscription and closes the handler.
     */
    fun onFragmentPause() {
        timetableLoader?.cancelRequests()
        timetableLoader = null
        timetableSearchList.clear()
        approachingLoader?.cancelRequests()
        approachingLoader = null
        approachingSearchList.clear()
        timer.removeCallbacksAndMessages(null)
        disposable?.let { if (!it.isDisposed) it.dispose() }
        handler?.close()
    }

    /**
     * The loaders are created before startTimer and reloadData, because both paths use them; any
     * old handler is closed before it is replaced.
     */
    fun onFragmentResume() {
        timetableLoader = DailyTimetableLoader(context, NetworkConfig.getBaseUrl(context))
        approachingLoader = BusApproachingLoader(context, NetworkConfig.getBaseUrl(context))

        startTimer()

        handler?.close()
        handler = RMMyTimetableHandler()
        reloadData()
    }

    /**
     * Clearing the list makes isLoading true until the first emission; the query returns at most
     * 20 entries for premium users and 5 otherwise.
     */
    fun reloadData() {
        latestDataList = null

        RMMyTimetableHandler.getAll(if (PremiumStatus.isPremium(context)) 20 else 5)
                .subscribe(
                        Consumer { list ->
                            if (list == null) {
                                listener?.onDataLoaded(null)
                                return@Consumer
                            }
                            // On the first emission latestDataList is null, so this is true and
                            // every entry gets an approach search; a later emission with the same
                            // count searches only the positions whose entry changed.
                            val isReloadApproachInfo = latestDataList?.size != list.size
                            if (!isReloadApproachInfo) {
                                list.withIndex().forEach { iter ->
                                    val index = iter.index
                                    val data = iter.value
                                    latestDataList?.get(index)?.let { timetable ->
                                        if (timetable != data) searchApproachingIndex(timetable)
                                    }
                                }
                            }
                            // This must be set before checkTimetableState, which reads
                            // latestDataList.
                            latestDataList = list
                            checkTimetableState()
                            if (isReloadApproachInfo) {
                                updateApproachInfo()
                            }
                            listener?.onDataLoaded(list)
                        },
                        Consumer { _ ->
                            listener?.onDataLoaded(null)
                        },
                        Action {},
                        Consumer<Disposable> { disposable = it }
                )
    }

    /**
     * Fetches today's timetable for every loaded entry whatever its status, skipping any already
     * in flight, then restarts the timer so the next automatic check is a full interval away.
     */
    fun updateAllTimetable() {
        timer.removeCallbacksAndMessages(null)
        latestDataList?.map { Pair(it, false) }
                ?.let { list -> requestTimetable(list) }
        startTimer()
    }

    companion object {
        /**
         * The timer interval is one minute in milliseconds, 60,000.
         */
        private const val TIMER_INTERVAL = 60 * 1000
    }
}
