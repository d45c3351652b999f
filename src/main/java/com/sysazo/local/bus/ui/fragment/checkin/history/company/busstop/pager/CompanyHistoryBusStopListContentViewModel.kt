/*
 * Loads the check-in history of one company, filtered by one Japanese column, into a shared
 * adapter and turns the adapter's load states into a loading-layout state and an error flag for
 * the page. A Pager builds a new CheckInHistoryPagingSource for each load and caches its pages in
 * the view model scope. observeLoad sends those pages to the adapter, and runs only when
 * onSelectedTab gets this page's column. observeLoadingStatus watches the adapter separately, and
 * retry and onCleared pass their calls on to the adapter, navigator and loader.
 */
package com.sysazo.local.bus.ui.fragment.checkin.history.company.busstop.pager

import androidx.databinding.ObservableBoolean
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.paging.LoadState
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.cachedIn
import com.sysazo.consts.JapaneseColumn
import com.sysazo.local.bus.ui.fragment.checkin.history.CheckInHistoryAdapter
import com.sysazo.local.bus.ui.fragment.checkin.history.CheckInHistoryPagingSource
import com.sysazo.local.bus.ui.widget.LoadingLayout
import com.sysazo.net.entity.checkin.CheckInInformation
import com.sysazo.net.entity.railroad.CompanyData
import com.sysazo.net.loader.CheckInHistoryLoader
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

class CompanyHistoryBusStopListContentViewModel(
    private val company: CompanyData,
    private val column: JapaneseColumn,
    private val loader: CheckInHistoryLoader,
    /**
     * Both are set again by each new page view, so loaded pages and callbacks reach the shown page.
     */
    var adapter: CheckInHistoryAdapter,
    var navigator: Navigator?
) : ViewModel() {

    interface Navigator {
        fun showErrorMessage()
        fun didRetry()
    }

    private val _loadingStatus = MutableLiveData(LoadingLayout.State.GONE)
    val loadingStatus: LiveData<LoadingLayout.State> = _loadingStatus
    val hasError = ObservableBoolean(false)

    /**
     * cachedIn keeps loaded pages in viewModelScope, so a later collection replays them instead of
     * fetching again; each page asks for 50 items.
     */
    private val historyFlow = Pager(
        config = PagingConfig(pageSize = 50),
        pagingSourceFactory = {
            CheckInHistoryPagingSource(
                loader,
                CheckInHistoryPagingSource.HistoryType.Company(
                    company,
                    column
                )
            )
        }
    ).flow.cachedIn(viewModelScope)

    private fun observeLoad() {
        historyFlow.onEach {
            adapter.submitData(it)
        }.flowOn(Dispatchers.Default)
            .launchIn(viewModelScope)
    }

    /**
     * onEach sits upstream of flowOn(Dispatchers.Default), so this block runs off the main thread.
     */
    fun observeLoadingStatus() {
        adapter.loadStateFlow.onEach {
            // Only the refresh state picks the layout, so append or prepend errors leave the shown
            // state unchanged.
            when (val refreshState = it.refresh) {
                is LoadState.NotLoading -> {
                    hasError.set(false)
                    // postValue is used because this code runs on a Default thread.
                    _loadingStatus.postValue(
                        if (it.source.append.endOfPaginationReached && adapter.itemCount == 0) {
                            LoadingLayout.State.NO_RESULT
                        } else {
                            LoadingLayout.State.GONE
                        })
                }
                LoadState.Loading -> {
                    hasError.set(false)
                    _loadingStatus.postValue(LoadingLayout.State.LOADING)
                }
                is LoadState.Error -> {
                    hasError.set(true)
                    _loadingStatus.postValue(LoadingLayout.State.CONNECTION_ERROR)
                    // The navigator is called on Main because this collector runs on Default.
                    viewModelScope.launch(Dispatchers.Main) { navigator?.showErrorMessage() }
                }
            }
        }.flowOn(Dispatchers.Default)
            .launchIn(viewModelScope)
    }

    override fun onCleared() {
        // Stops the loader's requests and drops the navigator, so no callbacks reach a view that
        // is gone.
        loader.cancelRequests()
        navigator = null
        super.onCleared()
    }

    fun onSelectedTab(selectedColumn: JapaneseColumn) {
        // Each column's page has its own view model, and only the one whose column matches starts
        // sending data to the adapter.
        if (selectedColumn == column) {
            observeLoad()
        }
    }

    fun retry() {
        adapter.retry()
        navigator?.didRetry()
    }

    class Factory(
        private val company: CompanyData,
        private val column: JapaneseColumn,
        private val loader: CheckInHistoryLoader,
        private val adapter: CheckInHistoryAdapter,
        private val navigator: Navigator
    ) : ViewModelProvider.NewInstanceFactory() {

        /**
         * Always builds this view model whatever modelClass asks for, and casts the result to T.
         */
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return CompanyHistoryBusStopListContentViewModel(
                company = company,
                column = column,
                loader = loader,
                adapter = adapter,
                navigator = navigator
            ) as T
        }
    }
}
