/*
 * Holds the paged check-in history for one date range and turns the adapter's load states into
 * loading and error LiveData for the layout. The Pager's flow is cached in the view model scope,
 * so loaded pages survive view recreation. The adapter must be set before each call to load, since
 * load collects that adapter's load states. Load then pushes each PagingData into the adapter and
 * maps its refresh state to a LoadingLayout state.
 */
package com.sysazo.local.bus.ui.fragment.checkin.history.term

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.paging.LoadState
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.cachedIn
import com.sysazo.local.bus.ui.widget.LoadingLayout
import com.sysazo.net.loader.CheckInPeriodLoader
import java.util.Date
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.mapLatest

class TermListViewModel(
    private val loader: CheckInPeriodLoader,
    /**
     * Set again by each new fragment view before load, which hands it the pages already loaded.
     */
    var adapter: TermHistoryAdapter,
    private val startDate: Date,
    private val endDate: Date
): ViewModel() {

    private val _loadingStatus = MutableLiveData(LoadingLayout.State.GONE)
    val loadingStatus: LiveData<LoadingLayout.State> = _loadingStatus

    private val _hasError = MutableLiveData(false)
    val hasError: LiveData<Boolean> = _hasError

    /**
     * A new paging source is made on every refresh or invalidation, and each page asks for 50
     * items.
     */
    private val historyFlow = Pager(
        PagingConfig(pageSize = 50),
        pagingSourceFactory = { TermHistoryPagingSource(loader, startDate, endDate) }
    ).flow.cachedIn(viewModelScope)

    /**
     * Collects into the current adapter in scope; the fragment passes its view's scope, so a
     * destroyed view's adapter is fed no longer.
     */
    fun load(scope: CoroutineScope) {
        //ページ送りのデータをセット
        historyFlow
            .mapLatest {
                // mapLatest cancels a pending submitData when newer PagingData arrives, and flowOn
                // keeps this on the main thread. The adapter property is read at each emission.
                adapter.submitData(it)
            }
            .flowOn(Dispatchers.Main)
            .launchIn(scope)

        //アダプターのステータスを監視
        adapter.loadStateFlow
            .mapLatest { loadState ->
                when (val refreshStatus = loadState.refresh) {
                    is LoadState.NotLoading -> {
                        // Only the refresh state drives the layout; append failures are left to
                        // the list's load-state footer.
                        _hasError.value = false
                        // For example, a first load that ends pagination with 0 items gives
                        // NO_RESULT. With 3 items, or while more pages remain, it gives GONE.
                        _loadingStatus.value = if (loadState.append.endOfPaginationReached && adapter.itemCount == 0) {
                            //全件読み込み完了でアイテムが0である（= チェックインが存在しない）
                            LoadingLayout.State.NO_RESULT
                        } else {
                            LoadingLayout.State.GONE
                        }
                    }
                    LoadState.Loading -> {
                        _hasError.value = false
                        _loadingStatus.value = LoadingLayout.State.LOADING
                    }
                    is LoadState.Error -> {
                        _hasError.value = true
                        _loadingStatus.value = LoadingLayout.State.CONTENTS_ERROR
                    }
                }
                Unit
            }
            .flowOn(Dispatchers.Main)
            .launchIn(scope)
    }

    /**
     * Delegates to the current adapter, which repeats its last failed load; a failed refresh then
     * passes through Loading again in load.
     */
    fun retry() {
        adapter.retry()
    }

    class Factory(
        private val loader: CheckInPeriodLoader,
        private val adapter: TermHistoryAdapter,
        private val startDate: Date,
        private val endDate: Date
    ) : ViewModelProvider.NewInstanceFactory() {
        /**
         * Ignores modelClass and always builds a TermListViewModel, so this factory must only be
         * used for that class.
         */
        override fun <T : ViewModel?> create(modelClass: Class<T>): T {
            @Suppress("UNCHECKED_CAST")
            return TermListViewModel(loader, adapter, startDate, endDate) as T
        }
    }
}
