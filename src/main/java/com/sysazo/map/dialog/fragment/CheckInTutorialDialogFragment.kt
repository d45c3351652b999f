/*
 * Shows the check-in tutorial as a dialog whose layout is bound to CheckInTutorialDialogViewModel.
 * The fragment acts as the model's navigator, so the model's close request dismisses it. Creating
 * the view marks the tutorial as shown and logs a screen event.
 */
package com.sysazo.map.dialog.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import com.sysazo.analytics.AnalyticsEvent
import com.sysazo.analytics.AnalyticsLogger
import com.sysazo.local.bus.binding.CheckInTutorialDialogBinding
import com.sysazo.usecase.CheckInHelper

/**
 * チェックインチュートリアルダイアログ.
 */
class CheckInTutorialDialogFragment : BaseMapDialogFragment(), CheckInTutorialDialogViewModel.Navigator {
    private val viewModel: CheckInTutorialDialogViewModel by viewModels {
        // The fragment itself is the navigator, so close() dismisses this dialog. A view model kept
        // from before a rotation gets the new fragment in onCreateView.
        CheckInTutorialDialogViewModel.ViewModelFactory(this)
    }

    /**
     * The navigator is reassigned here, before binding, so a model kept across a rotation closes
     * this fragment and not the old one.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val context = requireContext()
        viewModel.navigator = this
        // The flag is saved when the view is created, so closing before the last page still counts
        // as shown.
        CheckInHelper.setShownTutorial(context, true)
        AnalyticsLogger.logParamEvent(AnalyticsEvent.CheckinTutorialScreen())
        return CheckInTutorialDialogBinding.inflate(
                inflater,
                container,
                false
        ).apply { setViewModel(this@CheckInTutorialDialogFragment.viewModel) }.root
    }

    /**
     * Called by the view model when Next is pressed on the last page.
     */
    override fun close() {
        dismiss()
    }

    companion object {
        fun newInstance() = CheckInTutorialDialogFragment()
    }
}
