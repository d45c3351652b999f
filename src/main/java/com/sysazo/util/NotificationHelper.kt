/*
 * Builds and posts the app's notifications and schedules the exact alarm that starts the local
 * push service. The notifications cover weather, news, timetable revisions, route screenshots, bus
 * company information, check-in badges and periodic pushes. Each notifier follows the same path:
 * build the tap Intent, wrap it in a PendingIntent, fill a NotificationCompat.Builder on a
 * NotificationChannelType channel, then post it through NotificationManagerCompat. The
 * notification ID decides what replaces what: weather, news and revision share ID 0 and overwrite
 * each other, while screenshot, bus company information, badge and periodic push use their own
 * IDs. From Android 8.0, a channel must exist before anything is posted to it, so
 * setupNotificationChannels has to run first. Some methods also log analytics events or report
 * deep links.
 */
package com.sysazo.util

import android.app.Activity
import android.app.AlarmManager
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import com.sysazo.analytics.AnalyticsLogger
import com.sysazo.analytics.EventSet
import com.sysazo.appsupport.SmartpassLinks
import com.sysazo.consts.notification.NotificationChannelType
import com.sysazo.consts.notification.NotificationModel
import com.sysazo.consts.notification.cyclepush.CyclePushNotificationType
import com.sysazo.daily.company.BusCompanyInformationItem
import com.sysazo.daily.revision.RevisionPushItem
import com.sysazo.daily.weather.WeatherPushLocation
import com.sysazo.database.realm.notification.RMNotificationHandler
import com.sysazo.local.bus.au.gl.R
import com.sysazo.local.bus.ui.activity.NotificationDialogActivity
import com.sysazo.local.bus.ui.activity.intent.action.BusCompanyInformationPushAction
import com.sysazo.local.bus.ui.activity.intent.action.FunctionAction
import com.sysazo.local.bus.ui.activity.intent.action.URLAction
import com.sysazo.local.bus.ui.activity.intent.action.WeatherAction
import com.sysazo.localpush.service.LocalPushService
import com.sysazo.net.NetworkConfig
import com.sysazo.net.entity.checkin.BadgeInformation
import com.sysazo.property.LocalPushProperty
import java.util.Calendar
import java.util.Date

class NotificationHelper {

    /**
     * 通知の表示とローカルプッシュのスケジュールを行う
     */
    companion object LocalPushNotifier {
        /**
         * 通知チャンネルを作成します
         */
        @JvmStatic
        fun setupNotificationChannels(context: Context) {
            // Below API 26 there are no channels, so nothing is created and only the app-wide
            // notification setting applies.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                return
            }
            val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager
            if (manager != null) {
                // Each channel type builds its own NotificationChannel, and a type whose create
                // returns null is skipped. Creating an existing channel ID again updates it
                // instead of adding a duplicate.
                NotificationChannelType.values().forEach { type ->
                    type.create(context)?.let { channel ->
                        manager.createNotificationChannel(channel)
                    }
                }
            }
        }

        /**
         * 通知が有効かどうか
         * @param context コンテキスト
         * @param channelType 通知チャンネルの種類
         * @return Boolean
         */
        fun isChannelEnabled(context: Context, channelType: NotificationChannelType): Boolean {
            // The two flags test opposite sides of API 26, so at most one can be true. From API 26
            // only the per-channel device setting counts; below it only the app-wide switch
            // counts. For example, on API 25 with app notifications on, the result is true
            // whatever channelType is.
            val channelEnabled = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                    && channelType.isDeviceSettingChannelEnabled(context)
            val notificationEnabled = (Build.VERSION_CODES.O > Build.VERSION.SDK_INT)
                    && areNotificationsEnabled(context)
            return channelEnabled || notificationEnabled
        }

        /**
         * Alias of isChannelEnabled with the identical result.
         */
        fun isNotificationEnabled(context: Context, channelType: NotificationChannelType) = isChannelEnabled(context, channelType)

        /** Hides the soft keyboard of the activity's focused view. */
        fun hideSoftKeyboard(activity: Activity) {
            // If no view has focus nothing is hidden, and a null InputMethodManager is tolerated.
            val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
            activity.currentFocus?.let { imm?.hideSoftInputFromWindow(it.windowToken, InputMethodManager.HIDE_NOT_ALWAYS) }
        }

        /**
         * 通知が有効かどうか
         */
        fun areNotificationsEnabled(context: Context): Boolean {
            return NotificationManagerCompat.from(context).areNotificationsEnabled()
        }

        /**
         * 通知を削除する
         * @param context コンテキスト
         */
        fun cancelNotification(context: Context) {
            // Cancels only ID 0, the ID shared by the weather, news and revision notifications, so
            // whichever was posted last is removed. Screenshot (1), bus company information (9),
            // badge and periodic push notifications stay.
            val notificationManager = context
                .getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.cancel(0)
        }

        /**
         * 天気の通知を表示します
         * @param context コンテキスト
         */
        fun notifyWeatherResult(context: Context, weatherData: WeatherPushLocation) {
            // PendingIntentを作成
            //--通知をユーザーがタップした時に天気画面が起動
            val intent = WeatherAction.Companion.createWeatherIntent(
                context,
                weatherData.coordinate?.lat,
                weatherData.coordinate?.lon
            )
            // Request code 0 is shared with the news and revision PendingIntents. With
            // FLAG_UPDATE_CURRENT, a later PendingIntent whose Intent matches under
            // Intent.filterEquals reuses this one and overwrites its extras.
            val pendingIntent = PendingIntent.getActivity(
                context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT)
            // タイトル
            val contentTitle =
                if (weatherData.isInvalid) {
                    // Invalid weather data gets a time-of-day greeting as the title instead of the
                    // observatory and forecast names.
                    buildWeatherGreeting(context)
                } else {
                    context.getString(R.string.notification_weather_title,
                            weatherData.observatoryName, weatherData.forecastName)
                }
            val contentText =
                context.getString(R.string.notification_weather_message, Emoji.UNICODE_TAP.string)
            // アイコンをロードしておく
            val resources = context.resources
            val largeIcon = BitmapFactory.decodeResource(resources, R.drawable.ic_app)
            // 通知チャンネルのID
            val channelType = NotificationChannelType.BUS_NEWS
            val channelId = channelType.id
            val builder = NotificationCompat.Builder(context, channelId).apply {
                setWhen(System.currentTimeMillis())
                setSmallIcon(R.drawable.ic_notify)
                setLargeIcon(largeIcon)
                setPriority(NotificationCompat.PRIORITY_MAX)
                setContentTitle(contentTitle)
                setContentText(contentText)
                setTicker(contentText)
                setContentIntent(pendingIntent)
                setDefaults(NotificationCompat.DEFAULT_SOUND or NotificationCompat.DEFAULT_VIBRATE)
                setAutoCancel(true)
                setColor(ContextCompat.getColor(context, R.color.colorPrimaryLight))
            }
            // The display event is logged before posting and without checking whether the BUS_NEWS
            // channel is enabled, unlike the news notification.
            AnalyticsLogger.logEvent(EventSet.WeatherNotification("display"))
            val notification = builder.build()
            // 通知を表示
            val notificationManager = NotificationManagerCompat.from(context)
            // ID 0 replaces any news or revision notification currently shown.
            notificationManager.notify(0, notification)
        }

        /**
         * ニュースの通知を表示します
         * @param context        コンテキスト
         * @param title          通知のタイトル
         * @param message        通知内容
         * @param url            リンク先URL
         * @param showDialog     通知ダイアログを表示するかどうか
         * @param largeIcon      大きく表示する画像(nullの場合は通常の通知)
         * @param pushChannel    通知チャンネルの種類
         */
        fun showNewsNotification(
            context: Context,
            title: String?,
            message: String?,
            url: String?,
            showDialog: Boolean,
            largeIcon: Bitmap?,
            isFcm: Boolean,
            pushChannel: NotificationChannelType
        ) {
            // ペンディングインテントを準備
            val intent: Intent = if (url == null) {
                // URLなし
                FunctionAction.createNewsIntent(context)
            } else {
                // リンク用
                Intent().apply {
                    action = Intent.ACTION_VIEW
                    // The URL is percent-decoded before parsing, so an encoded "%2F" becomes a
                    // real "/" in the opened link.
                    data = Uri.parse(Uri.decode(url))
                    putExtra("message", "message")
                }
            }
            // ペンディングインテントを準備2
            intent.run {
                // Title and launch source are added to both the news-screen Intent and the link
                // Intent.
                putExtra("title", title)
                putExtra("launchfrom", "notification")
            }
            val pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT)

            // 通知の内容
            // タイトルが未設定の場合、デフォルト値を使う
            val settedTitle = if (title == null) {
                context.getString(R.string.app_name)
            } else {
                title
            }
            // メッセージが未設定の場合、デフォルト値を使う
            val settedMessage = message ?: context.getString(R.string.news_notification_content_text)

            // アプリのアイコンをロードしておく
            val resources = context.resources
            // The app icon is always the large icon. The largeIcon parameter is used only as the
            // expanded big picture.
            val appIcon = BitmapFactory.decodeResource(resources, R.drawable.ic_app)

            // 通知チャンネルのID
            val channelId = pushChannel.id
            // 通知を作成
            val builder = NotificationCompat.Builder(context, channelId).apply {
                setWhen(System.currentTimeMillis())
                setSmallIcon(R.drawable.ic_notify)
                setLargeIcon(appIcon)
                setPriority(NotificationCompat.PRIORITY_MAX)
                setContentTitle(settedTitle)
                setContentText(settedMessage)
                setTicker(settedMessage)
                setContentIntent(pendingIntent)
                setDefaults(NotificationCompat.DEFAULT_SOUND or NotificationCompat.DEFAULT_VIBRATE)
                setAutoCancel(true)
                setColor(ContextCompat.getColor(context, R.color.colorPrimaryLight))
            }
            // 画像の指定がある場合は BigPictureStyle で表示する
            val notification = if (largeIcon == null) builder.build() else {
                // Style declares its own apply(accessor), so the setters are chained instead.
                val style = NotificationCompat.BigPictureStyle(builder)
                    .setBigContentTitle(settedTitle)
                    .setSummaryText(settedMessage)
                    .bigPicture(largeIcon)
                // Building through the style returns the builder's notification with the
                // big-picture layout. The collapsed view keeps the title and message set on the
                // builder.
                style.build()
            }
            // URLの指定がある場合
            if (url != null && 0 < url.length) {
                // URLが有効な場合のみ、通知と共にアクセス記録
                Uri.parse(Uri.decode(url))
                    ?.path
                    ?.takeIf { it.isNotEmpty() }
                    ?.substring(1)
                    ?.takeIf { URLAction.isAcceptable(it) }
                    ?.takeIf { !isFcm }
                    ?.also {
                        // The chain records only when the decoded URL has a non-empty path whose
                        // text after its first character passes URLAction.isAcceptable, and only
                        // for non-FCM pushes. For example, path "/news" checks "news". An empty
                        // url string skips all of this, though it still produced an ACTION_VIEW
                        // intent above. subscribe() starts the insert without handling its result.
                        SmartpassLinks.onDeepLink(context, title, message, Uri.parse(Uri.decode(url)))
                        // The notification list (NotificationListFragment) reads what is recorded here.
                        RMNotificationHandler().insertItem(NotificationModel(title = title, message = message, uri = Uri.decode(url))).subscribe()
                    }
            }
            // 通知を表示
            val notificationManager = NotificationManagerCompat.from(context)
            // The notification is posted under ID 0 whether or not the channel is enabled; only
            // the analytics log below depends on that check.
            notificationManager.notify(0, notification)
            if (isChannelEnabled(context, pushChannel)) {
                AnalyticsLogger.logEvent(EventSet.NewsNotification("display", title))
            }

            // 通知ダイアログ
            if (showDialog) {
                // 通知ダイアログが有効な場合のみ実行
                try {
                    // Enablement is checked for the same pushChannel, and the dialog Intent is
                    // built from the same title, message and url as the notification.
                    if (NotificationDialogActivity.isEnabledNewsPushNotificationDialog(context, pushChannel)) {
                        val news = NotificationDialogActivity.createNewsIntent(context, title, message, url, null, pushChannel)
                        context.startActivity(news)
                    }
                } catch (e: Exception) {
                    // ダイアログを表示できない場合は何もしない
                }
            }
        }

        /**
         * 画像なしで showNewsNotification を呼ぶ
         * @param context        コンテキスト
         * @param title          通知のタイトル
         * @param message        通知内容
         * @param url            リンク先URL
         * @param showDialog     通知ダイアログを表示するかどうか
         * @param pushChannel    通知チャンネルの種類
         */
        fun showNewsNotificationNoBitmap(context: Context, title: String?, message: String?, url: String?, showDialog: Boolean, isFcm: Boolean, pushChannel: NotificationChannelType) {
            // Passing null as the picture always gives the plain, non-BigPicture layout.
            showNewsNotification(context, title, message, url, showDialog, null, isFcm, pushChannel)
        }

        /**
         * ダイヤ改正案内の通知を表示します
         * @param context
         * @param revisionItemList
         */
        fun notifyRevisionItems(context: Context, revisionItemList: List<RevisionPushItem>) {
            // 遅延の項目は除外する
            val filteredList = revisionItemList
                    .filter { item -> !item.isDelay }
            // 該当するものがなければリターン
            if (filteredList.isEmpty()) {
                // Delay items are dropped first, so a list holding only delay items posts nothing.
                return
            }

            // 通知内容を生成
            val contentTitle = context.getString(R.string.notification_revision_title)
            // One remaining item names its company; two or more get a generic message without
            // names.
            val contentText = if (1 == filteredList.size) {
                context.getString(R.string.notification_revision_single_company_message, filteredList[0].companyName)
            } else {
                context.getString(R.string.notification_revision_multiple_company_message)
            }
            // タップ時の遷移先URLを取得
            val revisionItemIds = arrayListOf<String>()
            // Company IDs are collected in list order, duplicates included, and all of them go
            // into the single revision URL.
            for (revisionItem in filteredList) {
                revisionItemIds.add(revisionItem.companyId)
            }
            val url = NetworkConfig.getTimetableRevisionUrl(context, revisionItemIds)

            // PendingIntentを作成
            val intent = URLAction.createWebViewIntent(context, url)
            val pendingIntent = PendingIntent.getActivity(context, 0, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT)
            // アイコンをロードしておく
            val resources = context.resources
            val largeIcon = BitmapFactory.decodeResource(resources, R.drawable.ic_app)
            // 通知チャンネルのID
            val channelType = NotificationChannelType.BUS_NEWS
            val channelId = channelType.id
            val builder = NotificationCompat.Builder(context, channelId).apply {
                setWhen(System.currentTimeMillis())
                setSmallIcon(R.drawable.ic_notify)
                setLargeIcon(largeIcon)
                setPriority(NotificationCompat.PRIORITY_MAX)
                setContentTitle(contentTitle)
                setContentText(contentText)
                setTicker(contentText)
                setContentIntent(pendingIntent)
                setDefaults(NotificationCompat.DEFAULT_SOUND or NotificationCompat.DEFAULT_VIBRATE)
                setAutoCancel(true)
            }
            val notification = builder.build()
            // Notification Manager で通知発動
            val notificationManager = NotificationManagerCompat.from(context)
            // ID 0 again, so this replaces a weather or news notification currently shown.
            notificationManager.notify(0, notification)
        }

        /**
         * 画面キャプチャの通知を表示します
         * @param title 通知のテキスト
         */
        @JvmStatic
        fun notifyRouteScreenshot(context: Context, title: String) {
            // タップ時にギャラリーを起動
            val intent = Intent.makeMainSelectorActivity(Intent.ACTION_MAIN, Intent.CATEGORY_APP_GALLERY)
            // Request code 1 and notification ID 1 keep screenshots apart from the ID 0 group, so
            // a new screenshot replaces only the previous screenshot notification.
            val pendingIntent = PendingIntent.getActivity(context, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT)
            val channelId = NotificationChannelType.ROUTE_SCREENSHOT.id
            val builder = NotificationCompat.Builder(context, channelId).apply {
                setSmallIcon(R.drawable.ic_notify)
                setContentTitle(context.getString(R.string.app_name))
                setContentText(title)
                setContentIntent(pendingIntent)
                // DEFAULT_ALL adds the default lights to sound and vibration.
                setDefaults(NotificationCompat.DEFAULT_ALL)
                setAutoCancel(true)
                setColor(ContextCompat.getColor(context, R.color.colorPrimaryLight))
            }
            // 通知を表示
            NotificationManagerCompat.from(context).notify(1, builder.build())
        }

        /**
         * バス会社からのお知らせ通知を表示します
         * @param context<br></br>
         * @param informationList<br></br>
         */
        fun notifyBusCompanyInformation(context: Context, informationList: List<BusCompanyInformationItem>) {
            if (informationList.isEmpty()) {
                return
            }
            // 1件なら会社名、複数件なら先頭の会社名と残りの件数をタイトルに使う
            val notificationTitle = context.getString(R.string.notification_bus_company_information_title,
                    if (informationList.size == 1) {
                        // With one item the title uses its company name. With three items whose
                        // first company is "A", the header is formatted with "A" and 2.
                        informationList[0].company.name
                    } else context.getString(R.string.notification_bus_company_information_title_multiple_header,
                            informationList.first().company.name,
                            informationList.size - 1))
            val notificationContent =
                    context.getString(R.string.notification_bus_company_information_message)
            // PendingIntentを作成
            val intent = BusCompanyInformationPushAction.createIntent(context, informationList)
            // Request code and ID 9 give this notification its own slot. A new batch replaces the
            // previous notification, and FLAG_UPDATE_CURRENT refreshes the PendingIntent extras.
            val pendingIntent = PendingIntent.getActivity(context,
                    9, intent,PendingIntent.FLAG_UPDATE_CURRENT)
            val channelId = NotificationChannelType.BUS_COMPANY_INFORMATION.id
            val builder = NotificationCompat.Builder(context, channelId).apply {
                setContentTitle(notificationTitle)
                setContentText(notificationContent)
                setTicker(notificationContent)
                setSmallIcon(R.drawable.ic_notify)
                setLargeIcon(BitmapFactory.decodeResource(context.resources, R.drawable.ic_app))
                setWhen(System.currentTimeMillis())
                setContentIntent(pendingIntent)
                setPriority(NotificationCompat.PRIORITY_MAX)
                setColor(ContextCompat.getColor(context, R.color.colorPrimaryLight))
                setAutoCancel(true)
            }
            // 通知を表示
            NotificationManagerCompat.from(context).notify(9,builder.build())
            // 表示ログ
            AnalyticsLogger.logEvent(EventSet.BusCompanyInformationPush("display"))
        }

        /**
         * チェックインバッジの通知を表示します.
         * @param context コンテキスト<br></br>
         */
        fun showBadge(context: Context, badgeInformation: BadgeInformation) {
            // PendingIntentを作成
            val intent = FunctionAction.createCheckInBadgeIntent(context)
            // The current epoch milliseconds are reduced below Integer.MAX_VALUE so the value fits
            // a non-negative Int; for example, 2,147,483,650 becomes 3. The value serves as both
            // request code and notification ID, so each badge gets its own PendingIntent and stays
            // alongside earlier badges instead of replacing them.
            val num = (System.currentTimeMillis() % Integer.MAX_VALUE).toInt()
            // 通知ごとに異なるリクエストコードで準備
            val pendingIntent = PendingIntent.getActivity(context,num, intent,PendingIntent.FLAG_UPDATE_CURRENT)
            // 通知の内容
            val notificationTitle = badgeInformation.title
            val notificationContent = badgeInformation.message
            val channelId = NotificationChannelType.CHECK_IN_BADGE.id
            val builder = NotificationCompat.Builder(context, channelId).apply {
                setSmallIcon(R.drawable.ic_notify)
                setContentTitle(notificationTitle)
                setContentText(notificationContent)
                setContentIntent(pendingIntent)
                setDefaults(NotificationCompat.DEFAULT_ALL)
                setAutoCancel(true)
            }
            // 通知を発動
            NotificationManagerCompat.from(context).notify(num, builder.build())
        }

        /**
         * 定期配信の通知を表示します
         * @param context             コンテキスト
         * @param notificationType    通知の種類
         */
        fun showCyclePushNotification(context: Context, notificationType: CyclePushNotificationType) {
            // アイコンをロード
            val largeIcon = BitmapFactory.decodeResource(context.resources, R.drawable.ic_app)
            // 通知チャンネルのID
            val channelType = NotificationChannelType.BUS_NEWS
            // 通知
            val title = notificationType.createTitle(context)
            // Title, message and URI are made once and reused for display and for the deep link
            // event. The ticker calls createMessage a second time.
            val message = notificationType.createMessage(context)
            val uri = notificationType.createUri(context)
            val builder = NotificationCompat.Builder(context, channelType.id).apply {
                setWhen(System.currentTimeMillis())
                setSmallIcon(R.drawable.ic_notify)
                setLargeIcon(largeIcon)
                setPriority(NotificationCompat.PRIORITY_MAX)
                setContentTitle(title)
                setContentText(message)
                setTicker(notificationType.createMessage(context))
                setContentIntent(notificationType.createPendingIntent(context))
                setDefaults(NotificationCompat.DEFAULT_ALL)
                setAutoCancel(true)
                setColor(ContextCompat.getColor(context, R.color.colorPrimaryLight))
            }
            // 通知を表示
            val notificationManager = NotificationManagerCompat.from(context)
            // The ID comes from the type, so a periodic push replaces only an earlier one of the
            // same type.
            notificationManager.notify(notificationType.notificationId, builder.build())
            // The deep link event fires after posting, with the same title and message that are
            // shown.
            dispatchPushEvent(context, title, message, uri)
            // 表示ログ
            AnalyticsLogger.logEvent(EventSet.CyclePush())
        }

        /**
         * 挨拶文を生成します
         * @param context コンテキスト
         * @return 時間帯に応じた挨拶文
         */
        private fun buildWeatherGreeting(context: Context): String {
            // 現在時間を取得
            val calendar = Calendar.getInstance()
            // HOUR_OF_DAY runs 0–23 in the default time zone. Hours 4–11 give the morning
            // greeting, 12–17 the noon one, and 18–23 or 0–3 the evening one; for example, hour 2
            // yields evening.
            val hour = calendar.get(Calendar.HOUR_OF_DAY)
            // 時間帯ごとの挨拶文を生成
            return if (4 <= hour && 11 >= hour) {
                context.getString(R.string.notification_weather_greeting_morning) + Emoji.UNICODE_MORNING.string
            } else if (12 <= hour && 17 >= hour) {
                context.getString(R.string.notification_weather_greeting_noon) + Emoji.UNICODE_NOON.string
            } else {
                context.getString(R.string.notification_weather_greeting_evening) + Emoji.UNICODE_NIGHT.string
            }
        }

        /**
         * Push通知のイベントを発火します
         *
         */
        private fun dispatchPushEvent(context: Context, title: String?, message: String?, uri: Uri?) {
            // Periodic pushes report through the same onDeepLink entry that news notifications
            // use.
            SmartpassLinks.onDeepLink(context, title, message, uri)
        }

        /**
         * アラームを設定します
         * @param context      コンテキスト
         * @param pushIntent   通知を行うサービスのIntent
         * @param requestCode  リクエストコード
         * @param repeatType   繰り返しの種類
         */
        @JvmStatic
        fun scheduleRepeatingPush(context: Context, pushIntent: Intent, requestCode: Int, repeatType: LocalPushProperty.LocalPushRepeatType) {
            // The method returns without scheduling when the alarm service is unavailable; the
            // lookup is repeated below to get the typed value.
            if (null == context.getSystemService(Context.ALARM_SERVICE)) {
                return
            }
            // アラームをセットします
            val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager?
            if (alarmManager != null) {
                val calendar: Calendar = computeTriggerTime(repeatType)
                // Test types show a toast with the trigger time. Calendar.MONTH is zero-based,
                // hence the +1, and fields are not zero-padded, so month index 2 shows as 3 and
                // 9:05:03 shows as 9:5:3.
                if (repeatType === LocalPushProperty.LocalPushRepeatType.PRODUCTION_TEST
                        || repeatType === LocalPushProperty.LocalPushRepeatType.PRODUCTION_DAILY_TEST) {
                    Toast.makeText(context, "鳴動時間=" + (calendar[Calendar.MONTH] + 1).toString() + "/"+
                            calendar[Calendar.DAY_OF_MONTH].toString() +" " +
                            calendar[Calendar.HOUR_OF_DAY].toString()+":"+
                            calendar[Calendar.MINUTE].toString()+":"+calendar[Calendar.SECOND].toString(),
                            Toast.LENGTH_LONG).show()
                }
                // With flags 0, an existing PendingIntent for the same requestCode and a matching
                // Intent is reused. setExact on the same PendingIntent replaces the earlier alarm,
                // so there is one pending alarm per request code.
                val pendingIntent = PendingIntent.getService(context, requestCode, pushIntent, 0)
                // setExact is one-shot: RTC_WAKEUP wakes the device at the computed wall-clock
                // time, and nothing in this method repeats the alarm.
                alarmManager.setExact(AlarmManager.RTC_WAKEUP, calendar.timeInMillis, pendingIntent)
            }
        }

        /**
         * 毎日の通知をスケジュールします
         *
         * @param context コンテキスト
         */
        fun scheduleDailyPush(context: Context) {
            // Only the AppPass and SmartPass flavors schedule anything, under request code 11111;
            // the other branches are empty.
            if (FlavorType.isAppPass() || FlavorType.isSmartPass()) {
                // アプリパス＆スマートパス
                scheduleRepeatingPush(context, LocalPushService.createIntent(context),
                        11111, LocalPushProperty.LocalPushRepeatType.PRODUCTION_DAILY)
            } else if (FlavorType.isSugotoku()) {
                // すごとく
            } else if (FlavorType.isOfficial()) {
                // 公式アプリ
            }
        }

        /**
         * アラームの起動時間を設定
         * @param type @see {@link LocalPushProperty.LocalPushRepeatType}
         * @return Calendar
         */
        private fun computeTriggerTime(type: LocalPushProperty.LocalPushRepeatType): Calendar {
            // 時刻セット
            val calendar = Calendar.getInstance()
            // アラームセット(種類によって分岐)
            when (type) {
                // These types add type.interval to the current epoch milliseconds.
                LocalPushProperty.LocalPushRepeatType.ONE_MINUTE,
                LocalPushProperty.LocalPushRepeatType.FIFTEEN_MINUTE,
                LocalPushProperty.LocalPushRepeatType.ONE_DAY -> {
                    // 現在時刻から種類ごとの間隔だけ後
                    val triggerTime: Long = Date().time + type.interval
                    calendar.time = Date(triggerTime)
                }
                // Calendar.add keeps the time of day and clamps the day, so a trigger from the
                // 31st lands on the last day of a shorter month.
                LocalPushProperty.LocalPushRepeatType.PRODUCTION_TEST,
                LocalPushProperty.LocalPushRepeatType.PRODUCTION -> {
                    // 1ヶ月後
                    calendar.add(Calendar.MONTH, 1)
                }
                // Same time of day, one calendar day later.
                LocalPushProperty.LocalPushRepeatType.PRODUCTION_DAILY_TEST,
                LocalPushProperty.LocalPushRepeatType.PRODUCTION_DAILY -> {
                    // 1日後
                    calendar.add(Calendar.DAY_OF_MONTH, 1)
                }
                else                   -> {}
            }
            // Any other type returns the current time, so an alarm set from it is already due.
            return calendar
        }
    }
}
