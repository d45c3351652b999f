/*
 * Shows a dialog that asks the user to turn on news push notifications. onCreateDialog builds an
 * AlertDialog from a data-bound layout, records through NotificationPromptHelper that the prompt
 * was shown and when, and logs the display event. The main button runs onClick: it dismisses the
 * dialog, logs the choice, enables the notification type, shows a confirmation toast and, only if
 * the current channel is still disabled, opens the system notification settings. The text link
 * just dismisses and logs. The image comes from a remote URL through Picasso, with a drawable
 * chosen by channel type as the fallback.
 */
package com.sysazo.local.bus.ui.fragment.introduction

import android.app.Dialog
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import com.sysazo.analytics.AnalyticsLogger
import com.sysazo.analytics.EventSet
import com.sysazo.appsupport.SmartpassLinks
import com.sysazo.consts.notification.NotificationChannelType
import com.sysazo.local.bus.au.gl.R
import com.sysazo.local.bus.binding.NewsPushAppealBaseBinding
import com.sysazo.util.NotificationHelper
import com.sysazo.util.NotificationPromptHelper
import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso

class NewsPushAppealDialogFragment : DialogFragment(), View.OnClickListener {

    // ----------------------------
    // Activity Lifecycle
    // ----------------------------

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = AlertDialog.Builder(requireContext())
        val inflater = LayoutInflater.from(context)
        builder.setView(createView(inflater))
        val dialog = builder.create()
        // Touching outside does not close the dialog, so only the button or the text link
        // dismisses it.
        dialog.setCanceledOnTouchOutside(false)
        // With no attached context, the shown-state, timestamp and display log are all skipped,
        // though the dialog is still returned.
        context?.apply {
            NotificationPromptHelper.markForcedDisplayVersionShown(this)
            NotificationPromptHelper.saveLastShownTime(this)
            AnalyticsLogger.logEvent(EventSet.NewsPushAppeal("表示"))
        }
        return dialog
    }

    // ----------------------------
    // UserOperation
    // ----------------------------

    override fun onClick(view: View?) {
        dismiss()
        context?.apply {
            AnalyticsLogger.logEvent(EventSet.NewsPushAppeal("setting_on"))
            NotificationPromptHelper.setNotificationTypeEnabled(this, true)
            val type = SmartpassLinks.getNotificationChannelType()
            // For BUS_NEWS_IMPORTANT the message gets the important-news prefix; for any other
            // type the prefix is "", so the base message is shown unchanged.
            val prefix = when (type) {
                NotificationChannelType.BUS_NEWS_IMPORTANT -> getString(R.string.news_push_appeal_setting_complete_message_important_prefix)
                else -> ""
            }
            Toast.makeText(this, getString(R.string.news_push_appeal_setting_complete_message, prefix), Toast.LENGTH_SHORT).show()
            // The daily revision is updated only for the plain BUS_NEWS channel, not for
            // BUS_NEWS_IMPORTANT.
            if (type == NotificationChannelType.BUS_NEWS) {
                SmartpassLinks.updateDailyRevision(this, true)
            }
            // 通知設定画面へ
            if (NotificationHelper.isNotificationEnabled(this, type)) {
                return
            }
            // A null package name or application info ends the method without opening settings.
            val appPackageName = packageName ?: return
            val intent = Intent()
            // From Android O the documented EXTRA_APP_PACKAGE extra is used; below O the same
            // action is sent with "app_package" and "app_uid" extras.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                intent.action = Settings.ACTION_APP_NOTIFICATION_SETTINGS
                intent.putExtra(Settings.EXTRA_APP_PACKAGE, appPackageName)
            } else {
                val applicationInfo = applicationInfo ?: return
                val appUid = applicationInfo.uid
                intent.action = Settings.ACTION_APP_NOTIFICATION_SETTINGS
                intent.putExtra("app_package", appPackageName)
                intent.putExtra("app_uid", appUid)
            }
            // The activity is started through the fragment, since this inside the apply block
            // refers to the Context.
            this@NewsPushAppealDialogFragment.startActivity(intent)
        }
    }

    // ----------------------------
    // Private methods
    // ----------------------------

    private fun createView(inflater: LayoutInflater): View {
        val binding = DataBindingUtil.inflate<NewsPushAppealBaseBinding>(inflater, R.layout.dialog_news_push_appeal_fragment, null, false)
        setAppealImage(binding.imageView)

        binding.button.setOnClickListener(this)

        binding.textView.setOnClickListener {
            dismiss()
            context?.apply {
                AnalyticsLogger.logEvent(EventSet.NewsPushAppeal("not_setting"))
            }
        }
        return binding.root
    }

    private fun setAppealImage(view: ImageView) {
        val imageUrl = NotificationPromptHelper.getAppealImageUrl()
        val type = SmartpassLinks.getNotificationChannelType()
        val defaultImage = when (type) {
            NotificationChannelType.BUS_NEWS_IMPORTANT -> R.drawable.news_push_appeal_dialog_imp_image
            else -> R.drawable.news_push_appeal_dialog_image
        }
        // An empty URL skips Picasso and sets the default drawable at once.
        if (imageUrl.isNotEmpty()) {
            Picasso.get()
                .load(imageUrl)
                .into(view, object : Callback {
                    override fun onSuccess() = Unit

                    // A failed download replaces the image with the same channel-specific default
                    // used when no URL is set.
                    override fun onError(e: Exception) {
                        view.setImageResource(defaultImage)
                    }
                })
            return
        }
        view.setImageResource(defaultImage)
    }

    // ----------------------------
    // Static methods / Others
    // ----------------------------

    companion object {
        @JvmStatic
        fun newInstance(): NewsPushAppealDialogFragment {
            return NewsPushAppealDialogFragment()
        }
    }
}
