/*
 * Loads the companies for a CompanyHistoryType and exposes progress through loadingStatus,
 * hasError and hasData for data binding. Loading starts when the ViewModel is constructed and
 * again on each load call. Each load first cancels the loader's outstanding requests, then picks a
 * request by type, and the loader answers through onSuccess or onFailure. The last successful list
 * is kept, so an adapter attached later is filled at once.
 */
package com.sysazo.local.bus.ui.fragment.checkin.history.company.list

import androidx.databinding.ObservableBoolean
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.sysazo.local.bus.ui.widget.LoadingLayout
import com.sysazo.net.entity.railroad.CompanyData
import com.sysazo.net.loader.BusCompanyLoader

class CompanyHistoryListViewModel(
        private val type: CompanyHistoryType,
        private val loader: BusCompanyLoader,
        adapter: CompanyHistoryListAdapter,
        navigator: CompanyHistoryListViewModel.Navigator?
) : ViewModel(), BusCompanyLoader.CompanyListener {

    interface Navigator

    /**
     * Set again by each new fragment view and cleared in onCleared, so the ViewModel stops
     * referencing a destroyed fragment.
     */
    var navigator: Navigator? = navigator

    /**
     * The companies of the last success, handed to each adapter set here.
     */
    private var companies: List<CompanyData> = listOf()

    /**
     * Set again by each new fragment view; the new adapter gets the companies already loaded.
     */
    var adapter: CompanyHistoryListAdapter = adapter
        set(value) {
            field = value
            value.setData(companies)
        }
    /**
     * Starts as GONE, and init's load switches it to LOADING straight away.
     */
    private val _loadingStatus = MutableLiveData(LoadingLayout.State.GONE)
    val loadingStatus: LiveData<LoadingLayout.State> = _loadingStatus
    val hasError = ObservableBoolean(false)
    /**
     * True only after a non-empty success; load resets both flags to false.
     */
    val hasData = ObservableBoolean(false)

    class Factory(private val type: CompanyHistoryType,
                  private val loader: BusCompanyLoader,
                  private val adapter: CompanyHistoryListAdapter,
                  private val navigator: Navigator) : ViewModelProvider.NewInstanceFactory() {

        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel?> create(modelClass: Class<T>): T {
            // Unchecked cast: whatever class is requested, this factory always returns this
            // ViewModel type.
            return CompanyHistoryListViewModel(type, loader, adapter, navigator) as T
        }
    }

    init {
        // Must stay below the property declarations, since initializers and init blocks run in
        // source order; moved higher, load would touch hasError and _loadingStatus before they
        // exist.
        load()
    }

    fun load() {
        hasError.set(false)
        hasData.set(false)
        _loadingStatus.value = LoadingLayout.State.LOADING
        // Cancels earlier requests so a retry does not leave a previous request running alongside
        // the new one.
        loader.cancelRequests()
        // Request the companies of the selected region or prefecture
        when (type) {
            is CompanyHistoryType.LocalBusHistory -> loader.loadLocalBusCompanies(type.region, this)
            is CompanyHistoryType.CommunityBusHistory -> loader.loadCommunityBusCompanies(type.prefecture, this)
        }
    }

    override fun onCleared() {
        navigator = null
        loader.cancelRequests()
        super.onCleared()
    }

    /**
     * Only the status changes; companies and the adapter keep their earlier contents, while
     * hasData stays false from load.
     */
    override fun onFailure() {
        hasError.set(true)
        _loadingStatus.value = LoadingLayout.State.CONNECTION_ERROR
    }

    override fun onSuccess(response: List<CompanyData>) {
        hasError.set(false)
        // An empty list sets NO_RESULT and leaves hasData false, so zero companies shows a
        // no-result state rather than a blank list.
        if (response.isEmpty())
            _loadingStatus.value = LoadingLayout.State.NO_RESULT
        else {
            _loadingStatus.value = LoadingLayout.State.GONE
            hasData.set(true)
        }
        // Stored even when empty, so any adapter attached later is cleared too.
        companies = response
        adapter.setData(response)
    }

}
