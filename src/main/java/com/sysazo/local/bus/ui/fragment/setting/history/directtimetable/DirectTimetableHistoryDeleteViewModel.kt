/*
 * Drives a screen that lists saved direct-timetable search conditions and deletes the checked
 * ones. loadHistory fills the private item list from useCase.getAll, wrapping each condition
 * unchecked; selectedItem and selectAll flip check flags in that same list; deleteHistory sends
 * the checked conditions to useCase.delete and then prunes them locally. Every state change
 * reaches the view only through PublishSubjects, which replay nothing, so the view must subscribe
 * before loadHistory runs. onCleared disposes the use-case subscriptions.
 */
package com.sysazo.local.bus.ui.fragment.setting.history.directtimetable

import android.view.View
import com.sysazo.local.bus.au.gl.R
import com.sysazo.local.bus.ui.widget.LoadingLayout
import com.sysazo.usecase.DirectTimetableUseCase
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.PublishSubject

/**
 * 直通経路履歴削除画面の ViewModel
 * */
class DirectTimetableHistoryDeleteViewModel(
    private val navigator: DirectTimetableHistoryDeleteNavigator,
    private val useCase: DirectTimetableUseCase
) {
    /**
     * Collects the use-case subscriptions from loadHistory and deleteHistory so onCleared can
     * cancel them together.
     */
    private val disposables = CompositeDisposable()
    /**
     * The one mutable list shared by every method; itemList emits this same instance rather than a
     * copy, so observers see later changes to it.
     */
    private val item = ArrayList<DirectTimetableHistorySearchCondition>()

    private val itemListSubject = PublishSubject.create<ArrayList<DirectTimetableHistorySearchCondition>>()
    val itemList: Observable<ArrayList<DirectTimetableHistorySearchCondition>> = itemListSubject

    private val isHeaderVisibleSubject = PublishSubject.create<Int>()
    val isHeaderVisible: Observable<Int> = isHeaderVisibleSubject

    private val isAllSelectedCheckedSubject = PublishSubject.create<Boolean>()
    val isAllSelectedChecked: Observable<Boolean> = isAllSelectedCheckedSubject

    private val selectedTextSubject = PublishSubject.create<Int>()
    val selectedText: Observable<Int> = selectedTextSubject

    private val deleteButtonVisibilitySubject = PublishSubject.create<Pair<Boolean, Boolean>>()
    val deleteButtonVisibility: Observable<Pair<Boolean, Boolean>> = deleteButtonVisibilitySubject

    private val deleteButtonEnableSubject = PublishSubject.create<Boolean>()
    val deleteButtonEnable: Observable<Boolean> = deleteButtonEnableSubject

    private val loadingLayoutStateSubject = PublishSubject.create<LoadingLayout.State>()
    val loadingLayoutState: Observable<LoadingLayout.State> = loadingLayoutStateSubject

    init {
        // Turns each checked-state emission into a label id for selectedText: true gives
        // setting_history_all_check_out, false gives setting_history_all_check.
        isAllSelectedCheckedSubject.subscribe {
            val selectedTextId =
                if (it) R.string.setting_history_all_check_out else R.string.setting_history_all_check
            selectedTextSubject.onNext(selectedTextId)
        }
    }

    /**
     * 全選択済みかか判定
     * @return 選択済み: true、未選択: false
     * */
    private fun isAllSelected() = item.all { it.isChecked }

    /**
     * 履歴を削除する
     * */
    fun deleteHistory() {
        // Hides the header and disables the delete button while the delete request runs.
        isHeaderVisibleSubject.onNext(View.GONE)
        deleteButtonEnableSubject.onNext(false)
        loadingLayoutStateSubject.onNext(LoadingLayout.State.LOADING)

        // 削除する検索条件
        val deleteList = item.filter { lItem -> lItem.isChecked }
        // 選択されている検索条件を削除
        disposables.add(
            useCase.delete(
                deleteList.map { it.searchCondition }
            ).subscribe {
                navigator.showDeletedMessage()
                // 削除したことが分かるようにローカルからも削除
                deleteList.forEach {
                    // first looks the entry up by data class equality of both searchCondition and
                    // isChecked, and remove then drops the first equal element.
                    item.remove(item.first { lItem -> lItem == it })
                }

                // Only entries that were not checked remain, so the all-select box is reset to
                // false; if none remain the page closes instead.
                if (item.isEmpty()) {
                    // 削除するものがなくなれば終了
                    navigator.backPage()
                } else {
                    // １件も選択されてない状態に
                    itemListSubject.onNext(item)
                    isHeaderVisibleSubject.onNext(View.VISIBLE)
                    isAllSelectedCheckedSubject.onNext(false)
                    loadingLayoutStateSubject.onNext(LoadingLayout.State.GONE)
                }
            }
        )
    }

    /**
     * 履歴をロード
     * */
    fun loadHistory() {
        loadingLayoutStateSubject.onNext(LoadingLayout.State.LOADING)
        // Clearing first keeps a repeated load from appending duplicates to the previous results.
        item.clear()
        disposables.add(
            useCase.getAll().subscribe(
                {
                    it.forEach { searchCondition ->
                        item.add(
                            DirectTimetableHistorySearchCondition(
                                searchCondition = searchCondition,
                                isChecked = false
                            )
                        )
                    }
                    // The list is emitted even when empty, and on success the all-select label is
                    // reset to setting_history_all_check whatever the count.
                    itemListSubject.onNext(item)
                    if (it.isEmpty()) {
                        loadingLayoutStateSubject.onNext(LoadingLayout.State.NO_RESULT)
                    } else {
                        loadingLayoutStateSubject.onNext(LoadingLayout.State.GONE)
                        isHeaderVisibleSubject.onNext(View.VISIBLE)
                        // The delete button shows with the list, as on the place history's delete page.
                        deleteButtonVisibilitySubject.onNext(Pair(true, false))
                    }
                    selectedTextSubject.onNext(R.string.setting_history_all_check)
                },
                {
                    // On failure only the loading state changes; item stays empty because it was
                    // cleared before the request.
                    loadingLayoutStateSubject.onNext(LoadingLayout.State.CONTENTS_ERROR)
                }
            )
        )
    }

    /**
     * viewModel 解放
     * */
    fun onCleared() {
        // Disposing stops pending getAll and delete callbacks from reaching the subjects or
        // navigator; a disposed CompositeDisposable also disposes anything added to it later.
        disposables.dispose()
        this.useCase.clear()
    }

    /**
     * 全て選択/未選択にする
     * */
    fun selectAll() {
        // Acts as a toggle: if every entry is checked all are unchecked, otherwise all are
        // checked. With an empty list all() is true, so the uncheck branch runs and the delete
        // button is disabled.
        if (isAllSelected()) {
            item.forEach { it.isChecked = false }
            itemListSubject.onNext(item)
            deleteButtonEnableSubject.onNext(false)
            isAllSelectedCheckedSubject.onNext(false)
        } else {
            item.forEach { it.isChecked = true }
            itemListSubject.onNext(item)
            deleteButtonEnableSubject.onNext(true)
            isAllSelectedCheckedSubject.onNext(true)
        }
    }

    /**
     * 項目選択
     * @param[selectedData] 選択データ
     * */
    fun selectedItem(selectedData: DirectTimetableHistorySearchCondition) {
        // The new flag negates selectedData.isChecked, not the stored flag, and the entry is found
        // by searchCondition; first throws NoSuchElementException if nothing matches.
        item.first { it.searchCondition == selectedData.searchCondition }.isChecked = !selectedData.isChecked

        // 1つでも選択されていれば削除ボタン有効にする
        if (item.any { it.isChecked }) {
            deleteButtonEnableSubject.onNext(true)
        } else {
            deleteButtonEnableSubject.onNext(false)
        }

        // 全選択されていれば全選択ボタンを選択状態に
        if (isAllSelected()) {
            isAllSelectedCheckedSubject.onNext(true)
        } else {
            isAllSelectedCheckedSubject.onNext(false)
        }
    }
}
