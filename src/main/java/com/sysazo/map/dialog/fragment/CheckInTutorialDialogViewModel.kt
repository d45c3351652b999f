/*
 * Steps through three tutorial pages. The private position index is mapped to a TutorialInfo,
 * which is published through an ObservableField for data binding. Next on the last page asks the
 * navigator to close, and onCleared drops the navigator.
 */
package com.sysazo.map.dialog.fragment

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.databinding.ObservableField
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.sysazo.local.bus.au.gl.R

/**
 * チェックインチュートリアルダイアログのViewModel.
 */
class CheckInTutorialDialogViewModel(
        var navigator: Navigator?
) : ViewModel() {
    interface Navigator {
        fun close()
    }

    /**
     * Ignores modelClass and always builds this model, so the cast is unchecked.
     */
    class ViewModelFactory(private val navigator: Navigator) : ViewModelProvider.NewInstanceFactory() {
        override fun <T : ViewModel?> create(modelClass: Class<T>): T {
            return CheckInTutorialDialogViewModel(navigator) as T
        }
    }

    /**
     * Holds the resources for each page, and tutorialNum is the position that maps to it.
     */
    enum class TutorialInfo(
            @StringRes val title: Int,
            @DrawableRes val image: Int,
            @StringRes val message: Int,
            @StringRes val nextButton: Int,
            val tutorialNum: Int
    ) {
        FIRST(
                R.string.check_in_tutorial_title_first,
                R.drawable.check_in_tutorial_1,
                R.string.check_in_tutorial_message_first,
                R.string.common_text_next,
                0
        ),
        SECOND(
                R.string.check_in_tutorial_title_second,
                R.drawable.check_in_tutorial_2,
                R.string.check_in_tutorial_message_second,
                R.string.common_text_next,
                1
        ),
        LAST(
                R.string.check_in_tutorial_title_third,
                R.drawable.check_in_tutorial_3,
                R.string.check_in_tutorial_message_third,
                R.string.common_text_close,
                2
        );

        companion object {
            /**
             * JvmStatic also exposes find as a static method on TutorialInfo for Java and binding
             * expressions.
             */
            @JvmStatic
            fun find(id: Int) = fromTutorialNum(id)

            fun fromTutorialNum(position: Int): TutorialInfo {
                // Any unmatched position falls back to FIRST, so 5 or -1 gives FIRST.
                return TutorialInfo.values().find { it.tutorialNum == position } ?: FIRST
            }
        }
    }

    /**
     * Kept equal to the tutorialNum of tutorialInfo, because both are always set together.
     */
    private var position = 0

    val tutorialInfo = ObservableField<TutorialInfo>(TutorialInfo.FIRST)

    /**
     * For example, from SECOND at position 1, ++position gives 2 and shows LAST. On LAST the model
     * closes instead, and position stays 2.
     */
    fun onClickNext() {
        if (tutorialInfo.get() == TutorialInfo.LAST) {
            navigator?.close()
        } else {
            tutorialInfo.set(TutorialInfo.fromTutorialNum(++position))
        }
    }

    fun showPrevious() {
        // Clamped at 0, so pressing back on FIRST stays on FIRST.
        position = maxOf(0, position - 1)
        tutorialInfo.set(TutorialInfo.fromTutorialNum(position))
    }

    override fun onCleared() {
        // Drops the fragment reference so the cleared model no longer holds it.
        navigator = null
        super.onCleared()
    }
}
