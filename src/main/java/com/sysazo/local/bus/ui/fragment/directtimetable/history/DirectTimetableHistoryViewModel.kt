/*
 * Loads saved direct-timetable search conditions through the use case and republishes the outcome
 * on three streams: the list, a loading-layout state and whether the delete menu is visible.
 * loadHistory first emits LOADING. On success it emits the list, then either NO_RESULT with the
 * menu hidden for an empty list, or GONE with the menu shown otherwise. On error it emits
 * CONTENTS_ERROR and hides the menu. The streams are PublishSubjects, which do not replay, so
 * observers must subscribe before loadHistory runs.
 */
package com.sysazo.local.bus.ui.fragment.directtimetable.history

import com.sysazo.local.bus.ui.fragment.directtimetable.top.DirectTimetableSearchCondition
import com.sysazo.local.bus.ui.widget.LoadingLayout
import com.sysazo.usecase.DirectTimetableUseCase
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.PublishSubject

/**
 * 直通時刻表画面の履歴の ViewModel。
 */
class DirectTimetableHistoryViewModel(
    private val useCase: DirectTimetableUseCase
) {

    /**
     * Holds each getAll subscription so that onCleared can drop them all together.
     */
    private val disposables = CompositeDisposable()

    /** リストデータ */
    private val dataListSubject = PublishSubject.create<List<DirectTimetableSearchCondition>>()
    /**
     * Exposed only as an Observable, so callers can listen but cannot push values into the
     * subject.
     */
    val dataList: Observable<List<DirectTimetableSearchCondition>>
        get() = dataListSubject

    /** 読み込み中表示 */
    private val loadingLayoutStateSubject = PublishSubject.create<LoadingLayout.State>()
    val loadingLayoutState: Observable<LoadingLayout.State>
        get() = loadingLayoutStateSubject

    /** 削除メニュー表示 */
    private val deleteMenuVisibleSubject = PublishSubject.create<Boolean>()
    val isDeleteMenuVisible: Observable<Boolean>
        get() = deleteMenuVisibleSubject

    /**
     * 履歴を読み込み、件数に応じて表示状態を更新する。
     */
    fun loadHistory() {
        // 履歴読み込み (読み込み中)
        loadingLayoutStateSubject.onNext(LoadingLayout.State.LOADING)
        disposables.add(
            useCase.getAll()
                .subscribe(
                    { history ->
                        dataListSubject.onNext(history)
                        if (history.isEmpty()) {
                            // データ無し
                            loadingLayoutStateSubject.onNext(LoadingLayout.State.NO_RESULT)
                            deleteMenuVisibleSubject.onNext(false)
                        } else {
                            // データあり
                            loadingLayoutStateSubject.onNext(LoadingLayout.State.GONE)
                            deleteMenuVisibleSubject.onNext(true)
                        }
                    },
                    {
                        // エラー時はエラーメッセージ表示
                        loadingLayoutStateSubject.onNext(LoadingLayout.State.CONTENTS_ERROR)
                        deleteMenuVisibleSubject.onNext(false)
                    }
                )
        )
    }

    fun onCleared() {
        // clear disposes the current subscriptions but leaves the container usable, so loadHistory
        // still works if it is called afterwards.
        disposables.clear()
        useCase.clear()
    }
}
