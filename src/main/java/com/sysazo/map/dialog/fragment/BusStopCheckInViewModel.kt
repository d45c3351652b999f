/*
 * Holds the screen state for checking in at one bus stop and sends the check-in request. loadNode
 * fills the address, the first and last check-in dates, the count and the cycle text from the node
 * loader. A missing date or a failed request leaves the dash placeholders in place. beginCheckIn
 * switches the view to loading and tells the listener, and checkIn then sends the mesh request. On
 * success it reports to the listener; on error it sets the error fields that the layout observes.
 * onCleared drops the listener and both loaders.
 */
package com.sysazo.map.dialog.fragment

import androidx.annotation.StringRes
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import androidx.databinding.ObservableInt
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.sysazo.analytics.AnalyticsEvent
import com.sysazo.analytics.AnalyticsLogger
import com.sysazo.contents.internaldata.busstop.BusStopData
import com.sysazo.local.bus.au.gl.R
import com.sysazo.local.bus.ui.widget.LoadingLayout
import com.sysazo.net.entity.checkin.BadgeInformation
import com.sysazo.net.entity.checkin.CheckInNodeResponse
import com.sysazo.net.entity.checkin.CheckInResponse
import com.sysazo.net.entity.checkin.CheckInStatus
import com.sysazo.net.loader.CheckInNodeLoader
import com.sysazo.net.loader.CheckInNodeMeshLoader
import com.sysazo.util.CheckInProgressUtils
import com.sysazo.util.DateUtils
import com.sysazo.util.TextResolver

@Suppress("UNCHECKED_CAST")
class BusStopCheckInViewModel(
    private var nodeLoader: CheckInNodeLoader?,
    private var checkInLoader: CheckInNodeMeshLoader?,
    val busStopData: BusStopData,
    var listener: CheckInListener?
) : ViewModel() {


    /**
     * Callbacks for the hosting screen. On a successful check-in they arrive in this order:
     * message, succeeded, badges (only when there are any), updated, finished.
     */
    interface CheckInListener {

        fun onCheckInStarted()

        fun onCheckInMessage(@StringRes messageId: Int)

        fun onCheckInSucceeded()

        fun onCheckInUpdated()

        fun onCheckInFinished()

        fun onBadgesReceived(list: List<BadgeInformation>)
    }

    private val _addressName = MutableLiveData<String>()
    val addressName: LiveData<String> = _addressName

    /**
     * Starts as a dash placeholder, and loadNode replaces it only when the response carries a
     * first date, so a stop never checked into keeps the dashes.
     */
    private val _firstCheckInDate =
        MutableLiveData(TextResolver.create(R.string.check_in_first_check_in_date, "----/--/-- --:--"))
    val firstCheckInDate: LiveData<TextResolver> = _firstCheckInDate

    private val _lastCheckInDate =
        MutableLiveData(
            TextResolver.create(R.string.check_in_last_check_in_date, "----/--/-- --:--")
        )
    val lastCheckInDate: LiveData<TextResolver> = _lastCheckInDate

    /**
     * Kept as text for display; loadNode writes the count as a string, so a count of 12 becomes
     * "12".
     */
    private val _checkInCount = MutableLiveData("-")
    val checkInCount: LiveData<String> = _checkInCount

    private val _checkCycle = MutableLiveData(
        TextResolver.create(R.string.check_in_last_check_cycle, "-")
    )
    val checkCycle: LiveData<TextResolver> = _checkCycle

    /**
     * GONE at rest; beginCheckIn sets LOADING, and both the error status and onFailure of checkIn
     * set it back to GONE.
     */
    val loadingStatus = ObservableField(LoadingLayout.State.GONE)
    val hasError = ObservableBoolean(false)
    val errorImageRes = ObservableInt(R.drawable.check_in_error_connection)

    /**
     * Default text, kept whenever an error arrives without a message of its own.
     */
    val errorMessage = ObservableField("通信エラーのため\nチェックインできません")

    val mapSpotIconRes = ObservableInt(busStopData.mapSpotIconRes)
    /**
     * The same count as an int for bindings that need a number; it stays 0 until loadNode
     * succeeds.
     */
    val checkInCountObservable = ObservableInt(0)

    /**
     * Does nothing once onCleared has nulled the loader.
     */
    fun loadNode() {
        nodeLoader?.let {
            it.loadCheckInNode(busStopData.id, object : CheckInNodeLoader.CheckInNodeListener {
                override fun onSuccess(response: CheckInNodeResponse) {
                    _addressName.setValue(response.addressName)
                    val firstDate = response.firstCheckInDate
                    if (firstDate != null) {
                        _firstCheckInDate.setValue(
                            TextResolver.create(
                                R.string.check_in_first_check_in_date,
                                DateUtils.formatDate(firstDate, DateUtils.DateFormat.DATETIME_UNIT_MINUTE_SPLIT_SLASH)
                            )
                        )
                    }
                    val lastDate = response.lastCheckInDate
                    if (lastDate != null) {
                        _lastCheckInDate.setValue(
                            TextResolver.create(
                                R.string.check_in_last_check_in_date,
                                DateUtils.formatDate(lastDate, DateUtils.DateFormat.DATETIME_UNIT_MINUTE_SPLIT_SLASH)
                            )
                        )
                    }
                    // One count feeds three values: the plain text, the cycle text from
                    // CheckInProgressUtils.cycleOf, and the int observable.
                    _checkInCount.setValue(response.count.toString())
                    _checkCycle.setValue(
                        TextResolver.create(
                            R.string.check_in_last_check_cycle,
                            CheckInProgressUtils.cycleOf(response.count)
                        )
                    )
                    checkInCountObservable.set(response.count)
                }

                override fun onFailure() {
                    // 失敗時は情報を表示しない
                }
            })
        }
    }

    /**
     * Only prepares the view, notifies the listener and logs the analytics event; it sends no
     * request itself, which is what checkIn does.
     */
    fun beginCheckIn() {
        hasError.set(false)
        loadingStatus.set(LoadingLayout.State.LOADING)
        listener?.onCheckInStarted()
        AnalyticsLogger.logParamEvent(AnalyticsEvent.CheckinFromDialogEvent())
    }


    fun checkIn() {
        // A stop without a mesh returns here without a request or any callback, so a LOADING state
        // set by beginCheckIn stays as it is.
        val mesh = busStopData.mesh ?: return
        checkInLoader?.loadCheckInByMesh(busStopData.id, mesh, object : CheckInNodeMeshLoader.CheckInMeshListener {
            override fun onSuccess(response: CheckInResponse) {
                val status = response.checkInStatus

                when (status) {
                    is CheckInStatus.Success -> {
                        listener?.onCheckInMessage(com.sysazo.local.bus.au.gl.R.string.check_in_success)
                        listener?.onCheckInSucceeded()
                        val badgeInformation = response.badgeInformation
                        // Badges are passed on only for a non-null, non-empty list; the other
                        // success callbacks fire either way.
                        if (badgeInformation != null && !badgeInformation.isEmpty()) {
                            listener?.onBadgesReceived(response.badgeInformation!!)
                        }
                        listener?.onCheckInUpdated()
                        listener?.onCheckInFinished()
                    }
                    is CheckInStatus.Error -> {
                        // Shows the image for the error type; the message is replaced only when
                        // the status has one, so the earlier text otherwise stays.
                        loadingStatus.set(LoadingLayout.State.GONE)
                        hasError.set(true)
                        errorImageRes.set(status.errorType.imageRes)
                        status.errorMessage?.let {
                            errorMessage.set(it)
                        }
                    }
                    else -> {}
                }
            }

            // A failed request changes neither image nor message, so the view shows whatever the
            // last error or the defaults set.
            override fun onFailure() {
                loadingStatus.set(LoadingLayout.State.GONE)
                hasError.set(true)
            }
        })
    }

    /**
     * Lets the hosting screen raise an error found outside checkIn; a null message keeps the
     * current text.
     */
    fun showError(message: String?, imageRes: Int) {
        loadingStatus.set(LoadingLayout.State.GONE)
        hasError.set(true)
        errorImageRes.set(imageRes)
        if (message != null) {
            errorMessage.set(message)
        }
    }

    /**
     * The listener is nulled and pending requests of both loaders are cancelled; nulling the
     * loaders makes later loadNode and checkIn calls do nothing.
     */
    override fun onCleared() {
        listener = null
        nodeLoader?.cancelRequests()
        nodeLoader = null
        checkInLoader?.cancelRequests()
        checkInLoader = null
        super.onCleared()
    }

    /**
     * Builds the ViewModel from the fixed constructor arguments and casts it to the requested
     * class, which is why the class suppresses UNCHECKED_CAST.
     */
    class ViewModelFactory(
        private val nodeLoader: CheckInNodeLoader,
        private val checkInLoader: CheckInNodeMeshLoader,
        private val busStopData: BusStopData,
        private val listener: CheckInListener?
    ) : ViewModelProvider.NewInstanceFactory() {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return BusStopCheckInViewModel(nodeLoader, checkInLoader, busStopData, listener) as T
        }
    }

}
