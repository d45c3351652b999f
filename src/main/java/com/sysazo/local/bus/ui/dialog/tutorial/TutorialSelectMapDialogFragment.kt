/*
 * Shows the select-map tutorial in a plain untitled Dialog with a transparent window background,
 * built in onCreateDialog from an inflated layout. Callers are expected to check isNeedShowDialog,
 * which defers to AppUtils, before showing an instance from newInstance. The "never show" row
 * flips the checkbox and saves the new state through AppUtils, and the OK button closes the
 * dialog.
 */
package com.sysazo.local.bus.ui.dialog.tutorial

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.widget.CheckBox
import androidx.fragment.app.DialogFragment
import com.sysazo.local.bus.au.gl.R
import com.sysazo.util.AppUtils

class TutorialSelectMapDialogFragment : DialogFragment() {
    companion object {
        @JvmStatic
        fun isNeedShowDialog(context: Context): Boolean {
            return AppUtils.needShowSelectSpotTutorial(context)
        }

        @JvmStatic
        fun newInstance(): TutorialSelectMapDialogFragment {
            return TutorialSelectMapDialogFragment()
        }

    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_select_map_tutorial, null)
        val checkBox = view.findViewById<CheckBox>(R.id.dialog_select_map_tutorial_never_show_cb)
        // The listener sits on the whole row rather than on the checkbox itself, so tapping the
        // label also toggles it.
        view.findViewById<View>(R.id.dialog_select_map_tutorial_never_show)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // The new state is the negation of what the checkbox currently shows, and it
                    // is saved before the checkbox is updated. For example, if the box is
                    // unchecked, true is saved and then shown as checked.
                    val isChecked = !checkBox.isChecked
                    AppUtils.setSelectSpotTutorialShown(view.context, isChecked)
                    checkBox.isChecked = isChecked
                }
            })
        view.findViewById<View>(R.id.dialog_select_map_tutorial_ok)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    this@TutorialSelectMapDialogFragment.dismiss()
                }
            })

        return Dialog(requireContext()).apply {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            setContentView(view)
            window?.run {
                setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            }
            // Tapping outside closes the dialog, just as OK does.
            setCanceledOnTouchOutside(true)
        }
    }

    override fun onPause() {
        super.onPause()
        // Closing on every pause means that leaving the screen ends the tutorial instead of
        // leaving it open.
        this.dismiss()
    }
}
