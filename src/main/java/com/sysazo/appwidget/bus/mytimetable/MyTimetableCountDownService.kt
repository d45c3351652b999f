/*
 * Drives a once-per-second refresh of the timetable widget while the screen is on. It sends an
 * auto-update action to MyTimetableWidgetJobService on each whole wall-clock second, then queues
 * the next tick on a Handler. Each tick also moves an AlarmManager alarm ten seconds ahead, and
 * that alarm restarts this service with a recover action, so it goes off only if ten seconds pass
 * without a tick. Screen on/off broadcasts resume or pause the ticking. A non-null handler marks
 * the service as live: onCreate sets it before the first tick, and onDestroy clears it so later
 * tick or receiver calls do nothing.
 */
package com.sysazo.appwidget.bus.mytimetable

import android.app.AlarmManager
import android.app.PendingIntent
import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Handler
import android.os.IBinder
import android.text.format.DateUtils
import androidx.core.app.NotificationCompat
import com.sysazo.consts.notification.NotificationChannelType
import com.sysazo.local.bus.au.gl.R
import com.sysazo.util.SdkVersion

class MyTimetableCountDownService : Service() {

    /**
     * Null before onCreate and after onDestroy; postNextTick and the runnable both check it, so no
     * tick can be scheduled outside the service's lifetime.
     */
    private var handler: Handler? = null

    /**
     * Lazy, so there is one Runnable instance; removeCallbacks in stopTicking only matches this
     * same instance.
     */
    private val countDownRunnable: Runnable by lazy {
        Runnable {
            handler?.let {
                MyTimetableWidgetJobService.sendAction(
                    applicationContext,
                    "com.sysazo.appwidget.bus.mytimetable.MyTimetableWidgetJobService.ACTION_AUTO_UPDATE"
                )
                // The next tick is queued before the alarm is moved, and postNextTick's own
                // stopTicking call cancels the old alarm.
                postNextTick()
                // 10秒後のリカバー処理を予約し直す
                val recoverTime = System.currentTimeMillis() + DateUtils.SECOND_IN_MILLIS * 10
                // Cancelling and then setting replaces the pending alarm rather than adding a
                // second one; RTC does not wake a sleeping device.
                alarmManager.cancel(recoverIntent)
                alarmManager.set(AlarmManager.RTC, recoverTime, recoverIntent)
            }
        }
    }

    private val alarmManager: AlarmManager by lazy {
        applicationContext.getSystemService(ALARM_SERVICE) as AlarmManager
    }

    /**
     * Built once, so the cancel in stopTicking matches the alarm set in the runnable. On API 26
     * and above it must be a foreground-service PendingIntent because this service calls
     * startForeground.
     */
    private val recoverIntent by lazy {
        val intent = Intent(
            applicationContext,
            MyTimetableCountDownService::class.java
        )
        intent.action = "com.sysazo.appwidget.bus.mytimetable.MyTimetableWidgetJobService.ACTION_RECOVER"
        if (SdkVersion.atLeastApi26) {
            PendingIntent.getForegroundService(applicationContext, 0, intent, 0)
        } else {
            PendingIntent.getService(applicationContext, 0, intent, 0)
        }
    }

    private val screenStatusReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action == Intent.ACTION_SCREEN_ON) {
                MyTimetableWidgetJobService.sendAction(
                    context,
                    "com.sysazo.appwidget.bus.mytimetable.MyTimetableWidgetJobService.ACTION_RECOVER"
                )
                // After the screen comes on, ticking restarts on the next second boundary; the
                // recover alarm is re-armed only when that first tick runs.
                postNextTick()
            } else if (intent.action == Intent.ACTION_SCREEN_OFF) {
                // Only the queued tick and the alarm are stopped; handler stays set so a later
                // screen-on can resume.
                stopTicking()
            }
        }
    }

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onCreate() {
        super.onCreate()

        // 画面ON/OFF受信を設定する
        registerReceiver(screenStatusReceiver, IntentFilter().apply {
            addAction(Intent.ACTION_SCREEN_ON)
            addAction(Intent.ACTION_SCREEN_OFF)
        })

        // サービスをフォアグランドで起動する
        if (SdkVersion.atLeastApi26) {
            val builder = NotificationCompat.Builder(this, NotificationChannelType.WIDGET_UPDATE.id)
                .setSmallIcon(R.drawable.ic_notify)
                .setContentTitle(getString(R.string.wgt_tmt_notification_title))
            // Needed on API 26+ because start() uses startForegroundService, which requires
            // startForeground soon after the service starts.
            startForeground(100, builder.build())
        }

        // カウント処理を開始する
        handler = Handler()
        postNextTick()
    }

    override fun onDestroy() {
        // Cleared before stopTicking so the handler's callback is not removed here; a queued tick
        // then runs only as a no-op, and a late screen-on broadcast schedules nothing.
        handler = null
        // カウント処理を終了する
        stopTicking()
        // 画面ON/OFF受信を解除する
        unregisterReceiver(screenStatusReceiver)

        // フォアグランドを解除する
        stopForeground(true)

        super.onDestroy()
    }

    /**
     * 次のカウント処理を開始する
     */
    private fun postNextTick() {
        handler?.let {
            stopTicking()
            val now = System.currentTimeMillis()
            // Delay to the next whole second: if now ends in 250 ms, 1000 - 250 = 750 ms, so ticks
            // stay aligned to second boundaries.
            val tick = DateUtils.SECOND_IN_MILLIS - now % DateUtils.SECOND_IN_MILLIS
            it.postDelayed(countDownRunnable, tick)
        }
    }

    /**
     * カウント処理と処理予約を停止する
     */
    private fun stopTicking() {
        handler?.removeCallbacks(countDownRunnable)
        alarmManager.cancel(recoverIntent)
    }

    /**
     * カウントダウンサービスを操作するコントローラー
     */
    companion object ServiceController {

        /**
         * サービスを開始する
         */
        fun start(context: Context) {
            val intent = Intent(context, MyTimetableCountDownService::class.java)
            if (SdkVersion.atLeastApi26) {
                context.startForegroundService(intent)
            } else {
                context.startService(intent)
            }
        }

        /**
         * サービスを停止する
         */
        fun stop(context: Context): Boolean {
            // Returns what stopService reports: true if a running instance was stopped, false if
            // none was running.
            return context.stopService(Intent(context, MyTimetableCountDownService::class.java))
        }
    }
}
