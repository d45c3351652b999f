/*
 * Loads check-in history for a fixed date range from CheckInPeriodLoader, using the item offset as
 * the paging key. Both dates are formatted once, when the source is built, and reused for every
 * request. Each page is mapped to TermHistoryItem values that mark where a new day begins, and
 * loader failures become LoadResult.Error.
 */
package com.sysazo.local.bus.ui.fragment.checkin.history.term

import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.sysazo.net.entity.checkin.CheckInInformation
import com.sysazo.net.loader.CheckInPeriodLoader
import com.sysazo.net.loader.LoaderException
import com.sysazo.util.DateUtils
import com.sysazo.util.binding.isSameDay
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class TermHistoryPagingSource(
    private val loader: CheckInPeriodLoader,
    start: Date,
    end: Date,
) : PagingSource<Int, TermHistoryItem>() {

    private val startString = DateUtils.formatDate(start, DateUtils.DateFormat.DATE_SPLIT_HYPHEN)
    private val endString = DateUtils.formatDate(end, DateUtils.DateFormat.DATE_SPLIT_HYPHEN)

    /**
     * Each item is compared only with the item before it in the same list, so the first item of a
     * batch is compared with null. This is why later pages overlap the previous page by one item.
     */
    private suspend fun convert(items: List<CheckInInformation>) = withContext(Dispatchers.Default) {
        items.mapIndexed { index, information ->
            val previousDate = items.getOrNull(index - 1)?.lastCheckInDate
            val lastCheckInDate = information.lastCheckInDate
            // A null date never gets a header; any other date gets one when its day differs from
            // the previous item's day.
            val showSectionHeader = !(lastCheckInDate == null || lastCheckInDate.isSameDay(previousDate))
            TermHistoryItem(information, showSectionHeader)
        }
    }

    override fun getRefreshKey(state: PagingState<Int, TermHistoryItem>): Int? = state.anchorPosition

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, TermHistoryItem> {
        val currentKey = params.key
        val offset = currentKey ?: 0
        return try {
            val response = loader.fetchCheckInPeriodList(startString, endString, offset)
            // Steps back by the limit minus one and keeps the result only if it is positive.
            // Offset 39 with limit 20 gives 20, while offset 0 gives -19 and so null.
            val prevKey = (offset - (response.count.limit - 1)).takeIf { it > 0 }
            // Adds the returned count to the served offset, then subtracts one for the overlap.
            // Offset 0 with 20 items and a total of 50 gives 19; with a total of 20 there is no
            // next page.
            val nextKey = (response.count.offset + response.items.size).takeIf { response.count.total > it }?.minus(1)
            // Later pages start at the previous page's last item; it is only used for the header check and dropped.
            LoadResult.Page(data = convert(response.items).let { if (params.key == null) it else it.drop(1) }, prevKey = prevKey, nextKey = nextKey)
        } catch (e: LoaderException) {
            // Only LoaderException is turned into an error result; any other exception propagates
            // to the caller.
            return LoadResult.Error(e)
        }
    }
}
