/*
 * Receives Firebase push messages and turns news pushes into local notifications.
 * onMessageReceived converts the message to an Intent and checks three gates in order: the push
 * type must be allowed by PushSettings, the send target must include this user, and
 * handleRemoteMessage must not have handled it already. Only then does sendNotification read the
 * extras, choose a channel from the push type and show either a plain notification or a
 * big-picture one. The picture is loaded synchronously with Picasso on the calling thread.
 * onNewToken passes each new token to FirebaseInitializer and setLastScreen.
 */
package com.sysazo.consts.notification

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.sysazo.appsupport.FirebaseInitializer
import com.sysazo.appsupport.PushSettings
import com.sysazo.appsupport.SmartpassLinks
import com.sysazo.appsupport.handleRemoteMessage
import com.sysazo.preferences.PlacePreferences
import com.sysazo.util.AppUtils
import com.sysazo.util.ImageLoader
import com.sysazo.util.NotificationHelper

class BusFirebaseMessagingService : FirebaseMessagingService() {

    companion object {
        /** Key:URL. */
        private const val KEY_URL = "url"
        /** Key:ニュースPush 通知タイトル. */
        private const val KEY_BUS_TITLE = "title"
        /** Key:ニュースPush 通知メッセージ. */
        private const val KEY_BUS_MESSAGE = "message"
        /** Key:ニュースPush 画像URL. */
        private const val KEY_IMAGE_URL = "imageUrl"
        /** Key:ニュースPush Dialog表示の判定. */
        private const val KEY_NOTIFICATION_IS_DIALOG = "is_dialog"
        /** Key:PushList表示有無. */
        private const val KEY_PUSH_LIST_EXCEPTION = "push_list_exception"
        /** Key:Push種別. */
        private const val KEY_PUSH_TYPE = "push_type"
        /** Key:送信ターゲット. */
        private const val KEY_SEND_TARGET = "sendTarget"

        /** Value: 重要度が高いPush種別. */
        private const val VALUE_PUSH_TYPE_NEWS_IMPORTANT = "news_important"
        /** Value: 重要度が通常と同じPush種別. */
        private const val VALUE_PUSH_TYPE_NEWS = "news"
        /** Value: ホームを持っていないユーザーに送信するターゲット. */
        private const val VALUE_SEND_TARGET_NO_HOME = "no_home"
    }

    /**
     * The order matters: the permission and target checks run before handleRemoteMessage, so a
     * disabled or off-target message never reaches that handler either.
     */
    override fun onMessageReceived(message: RemoteMessage) {
        super.onMessageReceived(message)
        // All keys below are read as string extras of this Intent.
        val data = message.toIntent() ?: return

        // Runs before any filtering, so it is called for every received message, including ones
        // dropped later.
        SmartpassLinks.onServiceStart(this)

        // A missing push_type is treated as an ordinary news push, both here and in
        // getPushChannel.
        val typeName = data.getStringExtra(KEY_PUSH_TYPE)
        // 無効なPush通知は扱わない.
        if (!isEnablePush(typeName)) {
            return
        }
        // 非送信対象のPush通知は扱わない.
        val sendTarget = data.getStringExtra(KEY_SEND_TARGET)
        if (!isSendTarget(baseContext, sendTarget)) {
            return
        }
        // 別途処理された通知はここで終了.
        if (handleRemoteMessage(baseContext, message)) {
            return
        }

        // それ以外の通知.
        sendNotification(data)
    }

    /**
     * Every refreshed token goes first to FirebaseInitializer and then to setLastScreen, both with
     * the service's base context.
     */
    override fun onNewToken(token: String) {
        super.onNewToken(token)
        FirebaseInitializer.setNotificationToken(baseContext, token)
        com.sysazo.appsupport.setLastScreen(baseContext, token)
    }

    /**
     * 指定されたPush種別の通知が有効か判別します.
     *
     * @param typeName 指定するPush種別
     * @return 有効であればtrue, 無効であればfalse
     */
    private fun isEnablePush(typeName: String?): Boolean {
        // Any value other than news_important, including null or an unknown type, is governed by
        // the ordinary news permission.
        return when (typeName) {
            // ニュース（重要）：ニュース（重要）のPush通知許可がONの場合
            VALUE_PUSH_TYPE_NEWS_IMPORTANT -> PushSettings.isNewsImportantPushEnabled(baseContext)
            // それ以外（VALUE_PUSH_TYPE_NEWS）：ニュースのPush通知許可がONの場合
            else -> PushSettings.isNewsPushPermitted(baseContext)
        }
    }

    /**
     * 送信対象か判定します.
     *
     * @return 送信ターゲットが no_home でホームを持っている場合のみfalse、それ以外は送信対象とする。
     */
    private fun isSendTarget(context: Context, sendTarget: String?): Boolean {
        // For example, "no_home" with saved home data gives false and the push is dropped.
        // "no_home" with no home data gives true, and any other non-empty string also gives true.
        return when {
            // send_target指定なし(全ユーザー)の場合は送信対象.
            sendTarget == null || sendTarget.isNullOrEmpty() -> true
            // send_target が no_homeの場合のみ、ホームを持っていない場合にtrueとなる
            sendTarget == VALUE_SEND_TARGET_NO_HOME -> (PlacePreferences.getHomeData(context) == null)
            // それ以外の送信ターゲットは送信対象.
            else -> true
        }
    }

    /**
     * 通知を送信します.
     *
     * @param message 送信する通知
     */
    private fun sendNotification(message: Intent) {
        // Every extra may be null, and title, msg and url are passed on to NotificationHelper
        // unchanged when they are missing.
        val title = message.getStringExtra(KEY_BUS_TITLE)
        val msg = message.getStringExtra(KEY_BUS_MESSAGE)
        val imageUrl = message.getStringExtra(KEY_IMAGE_URL)
        val url = message.getStringExtra(KEY_URL)
        // Each flag is true only for the exact string "true"; "TRUE", "1" or a missing extra all
        // count as false.
        val isDialog = message.getStringExtra(KEY_NOTIFICATION_IS_DIALOG) == "true"
        val isPushListException = message.getStringExtra(KEY_PUSH_LIST_EXCEPTION) == "true"
        // Despite its name, this holds the NotificationChannelType chosen from the push type.
        val pushType = getPushChannel(message.getStringExtra(KEY_PUSH_TYPE))
        // An empty imageUrl is treated like a missing one, so no download is tried.
        if (imageUrl == null || imageUrl.isEmpty()) {
            NotificationHelper.showNewsNotificationNoBitmap(baseContext, title, msg, url, isDialog, isPushListException, pushType)
        } else {
            showBigPictureStyleNotification(
                    baseContext, title, msg, url, isDialog, imageUrl, isPushListException, pushType)
        }
    }

    /**
     * 通知チャンネルを取得します.
     *
     * @param typeName Push種別
     * @return 指定されたPush種別と結び付く通知チャンネル
     */
    private fun getPushChannel(typeName: String?): NotificationChannelType {
        // Null and unknown types fall back to BUS_NEWS, so only "news_important" selects the
        // important channel.
        return when (typeName) {
            VALUE_PUSH_TYPE_NEWS_IMPORTANT -> NotificationChannelType.BUS_NEWS_IMPORTANT
            VALUE_PUSH_TYPE_NEWS -> NotificationChannelType.BUS_NEWS
            else -> NotificationChannelType.BUS_NEWS
        }
    }

    /**
     * 通知領域に、画像を张り付けたNotificationを表示します.
     *
     * @param title タイトル
     * @param body ニュースタイトル
     * @param uri リンク先
     * @param isDialog 通知をダイアログ表示するときtrue
     * @param iconUrl 画像URL
     * @param isRegisterList 通知リストに追加するかどうか
     * @param channelType Push毎の通知チャンネル
     */
    private fun showBigPictureStyleNotification(
            context: Context,
            title: String?,
            body: String?,
            uri: String?,
            isDialog: Boolean,
            iconUrl: String,
            isRegisterList: Boolean,
            channelType: NotificationChannelType) {
        // Density converts the requested size to pixels: at a density of 2.0 the image is resized
        // to 900 by 400.
        val scale = AppUtils.getScreenDensity(context)
        var originalBitmap: Bitmap? = null
        try {
            val requestCreator = ImageLoader.getPicasso(context).load(iconUrl)
            requestCreator.resize((450 * scale).toInt(), (200 * scale).toInt())
            // get() blocks until the image arrives. Any exception leaves originalBitmap null, and
            // the notification is still shown, just without the picture.
            originalBitmap = requestCreator.get()
        } catch (ignored: Exception) {
        }

        // The image path always ends here, with the downloaded bitmap or with null.
        NotificationHelper.showNewsNotification(context, title, body, uri, isDialog, originalBitmap, isRegisterList, channelType)
    }
}
