/*
 * Shows the map layer picker as a dialog bound to SelectMapLayerDialogViewModel, which applies
 * each choice to MapSetting and the map. The ViewModel is created lazily from the saved settings
 * and the activity's MapHelper. On dismissal, if check-in mode is on and the check-in tutorial
 * flag is not set, it asks the dialog manager to open the dialog for CheckInState.Dismissed.
 */
package com.sysazo.map.dialog.fragment

import android.app.AlertDialog
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import com.sysazo.local.bus.au.gl.R
import com.sysazo.local.bus.binding.SelectMapLayerDialogBinding
import com.sysazo.map.checkin.CheckInState
import com.sysazo.map.helper.MapHelper
import com.sysazo.map.settings.MapSetting
import com.sysazo.usecase.CheckInHelper

class SelectMapLayerDialogFragment : BaseMapDialogFragment() {

    private val viewModelLazy = viewModels<SelectMapLayerDialogViewModel> {
        val mapSetting = MapSetting.getInstance(context)
        val mapHelper = MapHelper.from(activity)
        SelectMapLayerDialogViewModel.ViewModelFactory(mapSetting, mapHelper)
    }
    /**
     * The first access creates the ViewModel through the factory above; later accesses reuse it.
     */
    private val viewModel get() = viewModelLazy.value

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return AlertDialog.Builder(requireContext())
            .setView(createView())
            .setPositiveButton(R.string.common_text_close) { _, _ -> dismiss() }
            .create()
    }

    private fun createView(): View {
        val inflater = LayoutInflater.from(context)
        val binding = SelectMapLayerDialogBinding.inflate(inflater, view as? ViewGroup, false)
        binding.setViewModel(viewModel)
        return binding.root
    }


    override fun onDismiss(dialog: DialogInterface) {
        context?.let {
            val mapSetting = MapSetting.getInstance(it)
            // Reads the setting that the ViewModel saved, so choosing check-in in this dialog
            // counts here.
            if (mapSetting.isCheckInEnabled) {
                val isFlagSet = CheckInHelper.isShownTutorial(it)
                if (!isFlagSet) {
                    mapContext.dialogManager.openDialog(CheckInState.Dismissed)
                }
            }
            super.onDismiss(dialog)
        }
    }

    companion object {

        fun newInstance(): SelectMapLayerDialogFragment {
            return SelectMapLayerDialogFragment()
        }
    }

}
