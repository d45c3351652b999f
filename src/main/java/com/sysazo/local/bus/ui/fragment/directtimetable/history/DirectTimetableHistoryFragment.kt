/*
 * Shows the direct timetable search history screen. onViewCreated builds a fresh view model, wires
 * the toolbar delete action and the list adapter, subscribes both to the view model's streams and
 * then starts loading. A tapped entry with both start and goal opens the result screen through the
 * map activity's spotActionHandler, and the delete menu opens the delete page the same way. The
 * view model lives only as long as the view, since it is cleared in onDestroyView.
 */
package com.sysazo.local.bus.ui.fragment.directtimetable.history

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.sysazo.analytics.AnalyticsEvent
import com.sysazo.analytics.AnalyticsLogger
import com.sysazo.infra.DirectTimetableRepository
import com.sysazo.local.bus.au.gl.R
import com.sysazo.local.bus.ui.fragment.BaseFragment
import com.sysazo.local.bus.ui.fragment.directtimetable.top.DirectTimetableSearchCondition
import com.sysazo.local.bus.ui.widget.LoadingLayout
import com.sysazo.usecase.DirectTimetableUseCase

class DirectTimetableHistoryFragment : BaseFragment() {

    private lateinit var viewModel: DirectTimetableHistoryViewModel

    override fun getPageName(): String = "発着時刻表履歴画面"

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_direct_timetable_history, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // viewModel is lateinit and set in onViewCreated, so this clears the instance made for the
        // view being destroyed.
        viewModel.onCleared()
    }

    override fun onStart() {
        super.onStart()
        // This is logged on every onStart, so returning to the screen is counted again.
        AnalyticsLogger.logParamEvent(AnalyticsEvent.DepartureArrivalSearchHistoryScreen())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel = DirectTimetableHistoryViewModel(DirectTimetableUseCase(DirectTimetableRepository()))

        setToolbar(view).apply {
            setTitle(R.string.setting_direction_timetable_history)
            toolbar.apply {
                inflateMenu(R.menu.menu_setting_direct_timetable_history)
                setOnMenuItemClickListener {
                    when (it.itemId) {
                        // Returning showDeletePage's result marks the click as handled only when a
                        // map activity exists.
                        R.id.toolbar_delete -> showDeletePage()
                        else -> false
                    }
                }

                val deleteMenu = menu.findItem(R.id.toolbar_delete)
                // The delete item is shown or hidden each time the view model emits.
                viewModel.isDeleteMenuVisible.subscribe { deleteMenu.isVisible = it }
            }
        }

        val adapter = DirectTimetableHistoryAdapter(
            listener = object : DirectTimetableHistoryAdapter.DirectTimetableHistoryListener {
                override fun onSelected(searchCondition: DirectTimetableSearchCondition) {
                    // Entries lacking a start or a goal are ignored, with no logging and no
                    // navigation.
                    val start = searchCondition.start ?: return
                    val goal = searchCondition.goal ?: return
                    AnalyticsLogger.logParamEvent(AnalyticsEvent.SearchHistoryFromDepartureSearchHistoryEvent())
                    getMapActivity()?.spotActionHandler?.showDirectTimetableResult(start, goal)
                }
            }
        )

        val recyclerView = view.findViewById<RecyclerView>(R.id.direct_timetable_history_list_recycler)
        recyclerView?.adapter = adapter
        val loadingLayout = view.findViewById<LoadingLayout>(R.id.direct_timetable_history_list_loading_layout)

        // Both subscriptions are set up before loadHistory runs, so the list and loading state it
        // produces reach the views.
        viewModel.dataList.subscribe { adapter.setData(it) }
        viewModel.loadingLayoutState.subscribe { loadingLayout?.changeState(it) }
        viewModel.loadHistory()
    }

    private fun showDeletePage(): Boolean {
        return getMapActivity()?.let {
            it.spotActionHandler?.showDirectTimetableHistoryDelete()
            true
        } ?: false
    }

    companion object {

        @JvmStatic
        fun newInstance(): DirectTimetableHistoryFragment {
            return DirectTimetableHistoryFragment()
        }
    }
}
