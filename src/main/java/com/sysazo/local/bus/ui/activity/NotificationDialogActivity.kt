/*
 * Shows a news push as a dialog-style screen that can appear over the lock screen and wake the
 * display. Callers use the companion: isEnabledNewsPushNotificationDialog decides whether to show
 * it, and createNewsIntent packs the channel, title, message, link and image URL into extras that
 * onCreate and showNewsDialog read back. Every exit goes through finish, which writes the opt-out
 * switch into PushPreferences, and that stored value gates later dialogs.
 */
package com.sysazo.local.bus.ui.activity

import android.app.KeyguardManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.PowerManager
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SwitchCompat
import com.sysazo.analytics.AnalyticsLogger
import com.sysazo.analytics.EventSet
import com.sysazo.consts.notification.NotificationChannelType
import com.sysazo.local.bus.au.gl.R
import com.sysazo.preferences.PushPreferences
import com.sysazo.util.NotificationHelper
import com.squareup.picasso.Picasso

class NotificationDialogActivity : AppCompatActivity() {

    /**
     * Every path out of the screen ends here, including the early calls from onCreate, so the
     * switch is always written back: checked stores false and logs deny_on, and unchecked stores
     * true.
     */
    override fun finish() {
        // チェックボックスの値は独立して使用する
        val isCheckedNotShowNextTime = findViewById<SwitchCompat>(R.id.activity_notification_dialog_deny_switch).isChecked
        val isPushNotificationPossible = !isCheckedNotShowNextTime
        PushPreferences.setPushNotificationEnabled(this, isPushNotificationPossible)

        if (isCheckedNotShowNextTime) {
            AnalyticsLogger.logEvent(EventSet.PushDialog("deny_on"))
        }

        // On Lollipop and later this also removes the task opened by FLAG_ACTIVITY_NEW_TASK in
        // createNewsIntent, so it does not stay in the recent tasks list.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            finishAndRemoveTask()
        } else {
            super.finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_notification_dialog)
        // findType gets the id stored by createNewsIntent; a missing or unknown id gives null, and
        // only the two news channels show anything.
        val pushChannel = NotificationChannelType.findType(intent.getStringExtra(BUNDLE_KEY_INFO_TYPE))
        //  データが取得出来なかったら、何も表示しないでFinish
        if (pushChannel != null) {
            when (pushChannel) {
                NotificationChannelType.BUS_NEWS,
                NotificationChannelType.BUS_NEWS_IMPORTANT ->
                    showNewsDialog()
                else -> {
                    finish()
                }
            }
        } else {
            finish()
        }

        // These flags are added even after an early finish; they let the window show above the
        // keyguard and turn the screen on.
        window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED)
        window.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON)
    }

    override fun onResume() {
        super.onResume()

        val keyguardManager = getSystemService(KEYGUARD_SERVICE) as KeyguardManager
        // While the keyguard is locked, the wallpaper is drawn behind the dialog; after unlocking,
        // the flag is cleared on the next resume.
        if (keyguardManager.isKeyguardLocked) {
            window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WALLPAPER)
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_SHOW_WALLPAPER)
        }
    }

    private fun showNewsDialog() {

        // タイトル
        val titleView = findViewById<TextView>(R.id.activity_notification_dialog_title)
        val title = intent.getStringExtra(BUNDLE_KEY_TITLE)
        // Without a title, the method returns before it sets up the message, buttons, switch and
        // image, and before it logs the display event.
        if (title != null) {
            titleView.text = title
        } else {
            // タイトルがnullの場合は描画処理しない
            return
        }
        // メッセージ
        val messageView = findViewById<TextView>(R.id.activity_notification_dialog_message)
        messageView.text = intent.getStringExtra(BUNDLE_KEY_MESSAGE)

        // ボタン
        findViewById<Button>(R.id.activity_notification_dialog_positive_button).setOnClickListener {
            // Any exception thrown while parsing the URL, building or sending the PendingIntent,
            // or setting up channels is swallowed, and the screen still finishes.
            try {
                val url = intent.getStringExtra(BUNDLE_KEY_URL)
                val uri = Uri.parse(url)
                val urlIntent = Intent(Intent.ACTION_VIEW, uri)

                AnalyticsLogger.logEvent(EventSet.PushDialog("click_confirm"))
                val pendingIntent: PendingIntent = PendingIntent.getActivity(this, 0, urlIntent, PendingIntent.FLAG_UPDATE_CURRENT)
                pendingIntent.send()

                NotificationHelper.setupNotificationChannels(context = this)
            } catch (e: Exception) {
            }
            finish()
        }

        findViewById<Button>(R.id.activity_notification_dialog_negative_button).setOnClickListener {
            finish()
        }

        // 受け取らない
        val denySwitch = findViewById<SwitchCompat>(R.id.activity_notification_dialog_deny_switch).apply {
            // The switch is reset to unchecked each time, so finish stores pushes as enabled
            // unless the user turns it on.
            isChecked = false
        }
        // layoutタップでswitchを変化させる
        findViewById<View>(R.id.activity_notification_dialog_deny_layout).setOnClickListener {
            denySwitch.toggle()
        }

        // 画像
        val imageUrl: String? = intent.getStringExtra(BUNDLE_KEY_IMAGE_URL)
        // The image view is touched only for a non-empty URL. Picasso loads asynchronously, so the
        // catch covers only errors thrown while the load starts.
        if (imageUrl != null && imageUrl.isNotEmpty()) {
            val imageView = findViewById<ImageView>(R.id.activity_notification_dialog_image)
            try {
                Picasso.get().load(imageUrl).into(imageView)
                imageView.visibility = View.VISIBLE
            } catch (e: Exception) {
                imageView.visibility = View.GONE
            }
        }

        AnalyticsLogger.logEvent(EventSet.PushDialog("display"))
    }

    companion object {
        private const val BUNDLE_KEY_INFO_TYPE = "bundle_key_info_type"
        private const val BUNDLE_KEY_TITLE = "bundle_key_title"
        private const val BUNDLE_KEY_MESSAGE = "bundle_key_message"
        private const val BUNDLE_KEY_URL = "bundle_key_url"
        private const val BUNDLE_KEY_IMAGE_URL = "bundle_key_image_url"

        private fun isScreenLocked(context: Context): Boolean {
            val keyguardManager = context.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager
            val powerManager = context.getSystemService(Context.POWER_SERVICE) as PowerManager
            // The screen counts as locked only when it is off and the keyguard is locked; before
            // KITKAT_WATCH, isScreenOn is used instead of isInteractive.
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
                !powerManager.isInteractive && keyguardManager.isKeyguardLocked
            } else {
                !powerManager.isScreenOn && keyguardManager.isKeyguardLocked
            }
        }

        fun isEnabledNewsPushNotificationDialog(context: Context, pushChannel: NotificationChannelType): Boolean {
            // All three must hold: the opt-out switch was not checked in an earlier dialog, the
            // screen is off and locked, and the channel is enabled. For example, an awake,
            // unlocked phone gives false whatever the preferences say.
            val isEnable = PushPreferences.isPushNotificationEnabled(context) &&
                    isScreenLocked(context) &&
                    NotificationHelper.isChannelEnabled(context, pushChannel)

            return isEnable
        }

        fun createNewsIntent(context: Context, title: String?, message: String?, url: String?, imageUrl: String?, pushChannel: NotificationChannelType): Intent {
            val intent = Intent(context, NotificationDialogActivity::class.java)
            intent.putExtra(BUNDLE_KEY_INFO_TYPE, pushChannel.id)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            // A null argument leaves its extra out, so the matching getStringExtra returns null; a
            // missing title makes showNewsDialog stop early.
            title?.let { intent.putExtra(BUNDLE_KEY_TITLE, it) }
            message?.let { intent.putExtra(BUNDLE_KEY_MESSAGE, it) }
            url?.let { intent.putExtra(BUNDLE_KEY_URL, it) }
            imageUrl?.let { intent.putExtra(BUNDLE_KEY_IMAGE_URL, it) }
            return intent
        }
    }
}
