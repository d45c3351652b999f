/*
 * Loads check-in history for the paging library, choosing at construction between one latest list
 * and offset-paged results for a company and column. load dispatches on that type; a
 * LoaderException becomes LoadResult.Error, and other exceptions propagate.
 */
package com.sysazo.local.bus.ui.fragment.checkin.history

import androidx.paging.PagingSource
import androidx.paging.PagingSource.LoadParams
import androidx.paging.PagingSource.LoadResult
import androidx.paging.PagingState
import com.sysazo.consts.JapaneseColumn
import com.sysazo.net.entity.checkin.CheckInInformation
import com.sysazo.net.entity.railroad.CompanyData
import com.sysazo.net.loader.CheckInHistoryLoader
import com.sysazo.net.loader.LoaderException

/**
 * 乗車履歴取得用のPagingSource
 *
 * [type]別にロジックを切り替える
 */
class CheckInHistoryPagingSource(
    private val loader: CheckInHistoryLoader,
    private val type: HistoryType,
) : PagingSource<Int, CheckInInformation>() {

    sealed class HistoryType {
        object Latest : HistoryType()
        data class Company(val company: CompanyData, val column: JapaneseColumn) : HistoryType()
    }

    /**
     * The anchor item index serves directly as the offset key for a refresh.
     */
    override fun getRefreshKey(state: PagingState<Int, CheckInInformation>): Int? {
        return state.anchorPosition
    }

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, CheckInInformation> {
        try {
            return when (type) {
                HistoryType.Latest -> loadLatest()
                is HistoryType.Company -> loadCompany(params, type)
            }
        } catch (error: LoaderException) {
            return LoadResult.Error(error)
        }
    }

    private suspend fun loadCompany(
        params: LoadParams<Int>,
        company: HistoryType.Company,
    ): LoadResult<Int, CheckInInformation> {
        // A first load has no key, so it starts at offset zero.
        val position = params.key ?: 0
        val response = loader.fetchCheckInHistory(company.company, company.column, position)

        // With position 20 and limit 10, prevKey is 10; with position 5, prevFrom is -5, so
        // prevKey is null.
        val prevFrom = position - response.count.limit
        val prevKey = if (prevFrom >= 0) prevFrom else null

        // With offset 20 and 10 items, nextFrom is 30, and a total of 30 means there is no next
        // page.
        val nextFrom = response.count.offset + response.items.size
        val nextKey = if (response.count.total > nextFrom) nextFrom else null

        return LoadResult.Page(response.items, prevKey, nextKey)
    }

    /**
     * The whole response forms one page with no neighbours, and params are ignored.
     */
    private suspend fun loadLatest(): LoadResult<Int, CheckInInformation> {
        val response = loader.fetchLatestCheckIns()
        return LoadResult.Page(response, null, null)
    }
}
