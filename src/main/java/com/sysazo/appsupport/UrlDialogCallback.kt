package com.sysazo.appsupport

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.sysazo.local.bus.au.gl.R
import com.sysazo.util.AppUtils

internal class UrlDialogCallback(private val url: String, private val context: Context) : MaterialDialog.SingleButtonCallback {

    /**
     * Runs on the positive button only. It repeats openUrl's unconfirmed path and shows a toast
     * when no browser resolves the URL.
     */
    override fun onClick(dialog: MaterialDialog, which: DialogAction) {

        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .addCategory(Intent.CATEGORY_BROWSABLE)

        if (AppUtils.isIntentResolvable(context, intent)) {
            context.startActivity(intent)
        } else {
            Toast.makeText(context, R.string.common_invalid_browser, Toast.LENGTH_SHORT).show()
        }
    }
}
