/*
 * Shows an alert about a congestion data error that the user can close only with OK, which hides
 * the crowd info layer and disables the congestion menu.
 */
package com.sysazo.map.dialog.fragment

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import com.sysazo.local.bus.au.gl.R

class CongestionErrorDialogFragment : BaseMapDialogFragment() {

    companion object Factory {

        fun create(): CongestionErrorDialogFragment {
            return CongestionErrorDialogFragment()
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Set on both the fragment and the dialog so neither a back press nor an outside touch
        // dismisses it, leaving OK and its cleanup as the way out.
        isCancelable = false
        val builder = AlertDialog.Builder(requireContext())
        builder.setMessage(R.string.map_alert_congestion_data_error)
        builder.setPositiveButton(R.string.common_text_ok) { _, _ ->
            mapContext.congestionManager.hideCrowdInfo()
            mapContext.activity.setCongestionMenuEnabled(false)
        }
        builder.setCancelable(false)
        return builder.create()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
