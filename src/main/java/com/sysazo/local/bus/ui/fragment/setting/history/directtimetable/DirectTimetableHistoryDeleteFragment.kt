/*
 * Shows the stored direct timetable history as a selectable list and lets the user delete the
 * chosen entries. The fragment builds its view model in onViewCreated and binds each view to one
 * of the view model's streams. Taps on rows, the select-all header and the delete button are
 * passed back to the view model. Loading starts only after every stream is subscribed. The view
 * model reports back through the navigator methods, which show a toast after deletion and go back
 * a page.
 */
package com.sysazo.local.bus.ui.fragment.setting.history.directtimetable

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.Toast

import androidx.recyclerview.widget.RecyclerView

import com.sysazo.infra.DirectTimetableRepository
import com.sysazo.local.bus.au.gl.R
import com.sysazo.local.bus.ui.fragment.BaseFragment
import com.sysazo.local.bus.ui.widget.BottomButtonLayout
import com.sysazo.local.bus.ui.widget.CustomTextSwitcher
import com.sysazo.local.bus.ui.widget.LoadingLayout
import com.sysazo.usecase.DirectTimetableUseCase

import io.reactivex.functions.Consumer

class DirectTimetableHistoryDeleteFragment : BaseFragment(), DirectTimetableHistoryDeleteNavigator {
    companion object {
        @JvmStatic
        fun newInstance() = DirectTimetableHistoryDeleteFragment()
    }

    private lateinit var viewModel: DirectTimetableHistoryDeleteViewModel

    override fun getPageName(): String? = "発着時刻表履歴削除画面"

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_direct_timetable_history_delete, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the view model built in onViewCreated, so a fresh one is created each time the
        // view is recreated.
        viewModel.onCleared()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel = DirectTimetableHistoryDeleteViewModel(this, DirectTimetableUseCase(DirectTimetableRepository()))
        setToolbar(view).setTitle(R.string.setting_direction_timetable_history_delete)
        val adapter = DirectTimetableHistoryDeleteAdapter(object : DirectTimetableHistoryDeleteAdapter.DirectTimetableHistoryListener {
            override fun onSelectedItemChanged(selectCondition: DirectTimetableHistorySearchCondition) {
                // Row selection changes go to the view model rather than being tracked in the
                // fragment or adapter.
                viewModel.selectedItem(selectCondition)
            }
        })
        val recyclerView: RecyclerView = view.findViewById(R.id.direct_timetable_history_list_recycler)
        recyclerView.adapter = adapter
        val loadingLayout: LoadingLayout = view.findViewById(R.id.direct_timetable_history_list_loading_layout)
        val header: View = view.findViewById(R.id.select_all)
        // Stays hidden until isHeaderVisible emits a visibility value.
        header.visibility = View.GONE
        header.setOnClickListener { viewModel.selectAll() }
        val allSelectCheckBox: CheckBox = view.findViewById(R.id.check_box)
        val headerText: CustomTextSwitcher = view.findViewById(R.id.list_header)
        val deleteButton: BottomButtonLayout = view.findViewById(R.id.delete_button)
        deleteButton.setOnClickListener { viewModel.deleteHistory() }
        // Starts disabled so nothing can be deleted before deleteButtonEnable reports that it may
        // be.
        deleteButton.changeButtonEnable(false)

        viewModel.itemList.subscribe(Consumer { l -> adapter.setData(l) })
        viewModel.isHeaderVisible.subscribe(Consumer { header.visibility = it })
        viewModel.isAllSelectedChecked.subscribe(Consumer { allSelectCheckBox.isChecked = it })
        viewModel.selectedText.subscribe(Consumer {
            it?.let { stringRes ->
                val countText = getString(stringRes)
                // Skipping unchanged text keeps the switcher from replaying its change for the
                // same count text.
                if (headerText.text != countText) {
                    // The first text is shown without animation
                    if (headerText.text.isEmpty()) {
                        headerText.setInitialText(countText)
                    } else {
                        headerText.setText(countText, !allSelectCheckBox.isChecked)
                    }
                }
            }
        })
        viewModel.deleteButtonVisibility.subscribe(Consumer {
            deleteButton.changeButtonVisibility(it.first, it.second)
        })
        viewModel.deleteButtonEnable.subscribe(Consumer { deleteButton.changeButtonEnable(it) })
        viewModel.loadingLayoutState.subscribe(Consumer { loadingLayout.changeState(it) })
        // Called after all subscriptions so that the first list, header and loading states reach
        // views that are already bound.
        viewModel.loadHistory()
    }

    override fun showDeletedMessage() {
        // Posted to the UI thread because the caller may run on another thread. If the fragment is
        // detached and activity is null, no toast is shown.
        activity?.runOnUiThread {
            Toast.makeText(context, R.string.setting_direction_timetable_history_delete_message, Toast.LENGTH_SHORT).show()
        }
    }

    override fun backPage() {
        // Does nothing when mapActivity is null.
        mapActivity?.backPage()
    }
}
