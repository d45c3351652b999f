/*
 * Shows a sign-in prompt dialog with two buttons, both acting through the map activity's action
 * handler. The login button opens the login page. The create button opens the account registration
 * web page. Each button then closes the dialog.
 */
package com.sysazo.map.dialog.fragment

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.sysazo.contents.url.ContentsUrl
import com.sysazo.local.bus.binding.CheckInLoginDialogBinding

class CheckInLoginDialogFragment : BaseMapDialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return AlertDialog.Builder(requireContext())
            .setView(createView())
            .create()
    }

    private fun createView(): View {
        val inflater = LayoutInflater.from(context)
        // attachToRoot is false, so the root comes back unattached and is handed to the dialog
        // builder.
        val binding = CheckInLoginDialogBinding.inflate(inflater, view as? ViewGroup, false)

        binding.let {
            it.loginButton.setOnClickListener {
                val actionHandler = mapContext.activity.actionHandler
                actionHandler?.showLoginPage()
                dismiss()
            }
            it.createButton.setOnClickListener {
                val actionHandler = mapContext.activity.actionHandler
                actionHandler?.showWebViewPage(
                    ContentsUrl.ACCOUNT_REGISTER.getUrl(context ?: return@setOnClickListener)
                )
                dismiss()
            }
        }

        return binding.root
    }

    companion object {

        fun newInstance(): CheckInLoginDialogFragment {
            return CheckInLoginDialogFragment()
        }
    }

}
