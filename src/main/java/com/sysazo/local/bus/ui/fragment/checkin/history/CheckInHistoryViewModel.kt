/*
 * Backs a paged check-in history screen: a Pager over CheckInHistoryPagingSource yields pages of
 * 50 records, cached in viewModelScope, which startObserve feeds into the adapter. The adapter's
 * refresh load state is mirrored into a loading-status LiveData and the hasError flag. Check-in
 * totals are fetched separately into two observable strings. The view must set adapter and
 * navigator before calling startObserve, which cancels its earlier collectors before launching new
 * ones. Click handlers only forward to the navigator, which onCleared drops while cancelling both
 * loaders' requests.
 */
package com.sysazo.local.bus.ui.fragment.checkin.history

import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.paging.LoadState
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn

import com.sysazo.local.bus.ui.widget.LoadingLayout
import com.sysazo.net.entity.checkin.CheckInInformation
import com.sysazo.net.loader.CheckInCountLoader
import com.sysazo.net.loader.CheckInHistoryLoader

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class CheckInHistoryViewModel(
    private val loader: CheckInHistoryLoader,
    private val countLoader: CheckInCountLoader,
    /**
     * Both are set again by each new fragment view, so startObserve feeds the shown list and the
     * buttons reach the shown fragment.
     */
    var adapter: CheckInHistoryAdapter,
    var navigator: Navigator?
) : ViewModel() {

    /**
     * Implemented by the screen; every call goes through the nullable navigator property, so it is
     * skipped once onCleared has run.
     */
    interface Navigator {
        fun showErrorMessage()
        fun searchWithCompany()
        fun searchWithTerm()
        fun showLogin()
        fun showAccountRegister()
    }

    class Factory(
        private val loader: CheckInHistoryLoader,
        private val countLoader: CheckInCountLoader,
        private val adapter: CheckInHistoryAdapter,
        private val navigator: Navigator
    ) : ViewModelProvider.NewInstanceFactory() {
        /**
         * Returns a CheckInHistoryViewModel whatever modelClass is asked for, so the unchecked
         * cast holds only when this factory is used for that class.
         */
        override fun <T : ViewModel?> create(modelClass: Class<T>): T {
            @Suppress("UNCHECKED_CAST")
            return CheckInHistoryViewModel(loader, countLoader, adapter, navigator) as T
        }
    }

    companion object {
        /**
         * Shown until the totals load or after a fetch fails, and read by startObserve as the sign
         * that they still need fetching.
         */
        private const val DEFAULT_COUNT_VALUE = "-"

    }


    private val _loadingStatus = MutableLiveData(LoadingLayout.State.GONE)
    private val loadingStatus: LiveData<LoadingLayout.State> = _loadingStatus

    private val hasError = ObservableBoolean(false)

    private val checkInCount = ObservableField(DEFAULT_COUNT_VALUE)
    private val checkInBusStop = ObservableField(DEFAULT_COUNT_VALUE)

    private val showLogin = ObservableBoolean(false)

    private var historyJob: Job? = null
    private var loadStateJob: Job? = null

    /**
     * cachedIn keeps loaded pages for the ViewModel's lifetime, so a later collector, such as a
     * new view's adapter, gets them without a new paging source.
     */
    val historyFlow: Flow<PagingData<CheckInInformation>> = Pager(
        config = PagingConfig(pageSize = 50)
    ) {
        CheckInHistoryPagingSource(
            loader = loader,
            type = CheckInHistoryPagingSource.HistoryType.Latest
        )
    }.flow.cachedIn(viewModelScope)

    fun startObserve() {
        showLogin.set(false)
        // The totals are refetched only while either one still holds the placeholder, so one
        // successful load is not repeated on each call.
        if (checkInCount.get() == DEFAULT_COUNT_VALUE || checkInBusStop.get() == DEFAULT_COUNT_VALUE) {
            loadCheckInCount()
        }
        // Cancelling first leaves one collector per flow, so an earlier adapter stops receiving
        // data and state.
        historyJob?.cancel()
        historyJob = viewModelScope.launch(Dispatchers.Default) {
            // collectLatest cancels submitData for the previous PagingData when a new one arrives.
            historyFlow.collectLatest { adapter.submitData(it) }
        }
        loadStateJob?.cancel()
        loadStateJob = viewModelScope.launch(Dispatchers.Default) {
            adapter.loadStateFlow.collectLatest {
                // Only the refresh state drives the layout, so errors while appending more pages
                // leave it unchanged.
                when (it.refresh) {
                    is LoadState.Loading -> {
                        hasError.set(false)
                        _loadingStatus.postValue(LoadingLayout.State.LOADING)
                    }
                    is LoadState.Error -> {
                        hasError.set(true)
                        _loadingStatus.postValue(LoadingLayout.State.CONNECTION_ERROR)
                        // The navigator touches the UI, so it is called on the main thread
                        launch(Dispatchers.Main) {
                            navigator?.showErrorMessage()
                        }
                    }
                    is LoadState.NotLoading -> {
                        hasError.set(false)
                        // A finished refresh with no items gives NO_RESULT, while any item or a
                        // still-busy source gives GONE.
                        if (it.source.isIdle && adapter.itemCount == 0) {
                            _loadingStatus.postValue(LoadingLayout.State.NO_RESULT)
                        } else {
                            _loadingStatus.postValue(LoadingLayout.State.GONE)
                        }
                    }

                }
            }
        }
    }


    fun retry() {
        // The adapter retries only failed loads, but the totals are fetched again in every case.
        adapter.retry()
        loadCheckInCount()
    }

    fun showLoginView() {
        showLogin.set(true)
    }

    fun onClickAccountRegister() {
        navigator?.showAccountRegister()
    }

    fun onClickFilterWithCompanyButton() {
        navigator?.searchWithCompany()
    }
    fun onClickFilterWithTermMenu() {
        navigator?.searchWithTerm()

    }

    fun onClickLogin() {
        navigator?.showLogin()
    }

    private fun loadCheckInCount() {
        viewModelScope.launch(Dispatchers.Default) {
            val result = runCatching {
                countLoader.fetchCheckInCount()
            }
            // A failure puts both values back to the placeholder, so the next startObserve retries
            // the fetch.
            if (result.exceptionOrNull() != null) {
                checkInCount.set(DEFAULT_COUNT_VALUE)
                checkInBusStop.set(DEFAULT_COUNT_VALUE)
            }
            val checkInCountInfo = result.getOrNull()
            // Example: a result with all = 12 and node = 3 shows "12" and "3".
            if (checkInCountInfo != null) {
                checkInCount.set(checkInCountInfo.all.toString())
                checkInBusStop.set(checkInCountInfo.node.toString())
            }
        }
    }

    fun getCheckInCount() = checkInCount

    fun getCheckInBusStop() = checkInBusStop

    fun getLoadingStatus() = loadingStatus

    fun getHasError() = hasError

    fun getShowLogin() = showLogin

    override fun onCleared() {
        // Clearing the navigator stops callbacks from reaching a fragment that is gone, and the
        // loaders drop any requests still running.
        navigator = null
        loader.cancelRequests()
        countLoader.cancelRequests()
        super.onCleared()
    }
}
