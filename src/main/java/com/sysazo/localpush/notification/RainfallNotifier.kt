/*
 * Posts a rain-cloud approach alert from a RainfallModel. The notification-enabled flag in
 * RainfallForecastUseCase serves as an already-notified latch. notifyRainfall validates the model:
 * a missing area name, an empty precipitation list, missing coordinates or no usable forecast
 * entry clears the flag and returns. If the flag is already set, the call returns without posting.
 * Otherwise it parses the coordinates, builds a notification titled from the entry's intensity
 * whose tap opens the rainfall map at that location, posts it under ID 8 and sets the flag.
 * isDaytime is independent and is not called by this object's other methods.
 */
package com.sysazo.localpush.notification

import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.graphics.BitmapFactory
import androidx.core.app.NotificationCompat
import com.sysazo.analytics.AnalyticsLogger
import com.sysazo.analytics.EventSet
import com.sysazo.components.common.location.NTGeoLocation
import com.sysazo.consts.notification.NotificationChannelType
import com.sysazo.local.bus.au.gl.R
import com.sysazo.local.bus.ui.activity.intent.action.ShowMapAction
import com.sysazo.net.entity.rainfall.RainfallModel
import com.sysazo.net.entity.rainfall.RainfallType
import com.sysazo.usecase.RainfallForecastUseCase
import com.sysazo.util.Emoji
import java.util.Calendar

/**
 * For displaying 雨雲接近アラート通知
 */
object RainfallNotifier {

    /**
     * 雨雲接近アラート通知を作成
     */
    private fun buildNotification(
        context: Context,
        areaName: String,
        type: String,
        geoLocation: NTGeoLocation
    ): Notification {
        val warningSign = Emoji.UNICODE_WARNING.getString()
        val umbrella = Emoji.UNICODE_UMBRELLA_WITH_RAIN_DROPS.getString()
        // The title is composed as warning sign, title text, warning sign, full-width colon, then
        // the label for the intensity and the umbrella emoji. RainfallType.getType returns a
        // resource ID for getString.
        val title = warningSign +
                context.getString(R.string.rainfall_forecast_notification_title) +
                warningSign + "："+
                context.getString(RainfallType.getType(type)) + umbrella
        // The area name fills the placeholder in the message resource.
        val message = context.getString(R.string.rainfall_forecast_notification_message, areaName)
        return NotificationCompat.Builder(context, NotificationChannelType.RAINFALL_FORECAST.id)
            .setContentTitle(title)
            .setContentText(message)
            .setTicker(message)
            .setSmallIcon(R.drawable.ic_notify)
            .setLargeIcon(BitmapFactory.decodeResource(context.resources, R.drawable.ic_app))
            .setWhen(System.currentTimeMillis())
            .setContentIntent(createMapIntent(context, geoLocation))
            .setPriority(NotificationCompat.PRIORITY_MAX)
            .setColor(androidx.core.content.ContextCompat.getColor(context, R.color.colorPrimaryLight))
            .setAutoCancel(true)
            .build()
    }

    /**
     * PendingIntent作成
     */
    private fun createMapIntent(
        context: Context,
        geoLocation: NTGeoLocation
    ): PendingIntent {
        val intent = ShowMapAction.createIntent(context, ShowMapAction.ShowMapType.RAIN_FALL,
            geoLocation, ShowMapAction.VALUE_RAINFALL_ALERT)
        // Request code 0 with FLAG_UPDATE_CURRENT means a later alert's location extras overwrite
        // those of an earlier pending intent that is still active.
        return PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT)
    }

    /**
     * 現在時刻が日中か否か
     *
     * @return 7時台から21時台ならtrue
     */
    fun isDaytime(): Boolean {
        val hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY)
        // The inclusive range gives true from 07:00 through 21:59. At 22:00 or 06:59 it returns
        // false.
        return hour in 7..21
    }

    /**
     * 通知を表示
     */
    fun notifyRainfall(context: Context, model: RainfallModel, useCase: RainfallForecastUseCase) {
        val areaName = model.addressName
        val precipitations = model.precipitations
        // Clearing the flag resets the latch, so the next valid model can post an alert again.
        if (areaName.isNullOrEmpty() || precipitations == null || precipitations.isEmpty()) {
            useCase.setNotificationEnabled(false)
            return
        }
        if (model.coord.lat.isEmpty() || model.coord.lon.isEmpty()) {
            useCase.setNotificationEnabled(false)
            return
        }
        // Takes the first entry in list order whose type is exactly "nowcast" or "short_forcast".
        // Any other type does not count.
        val precipitationModel = precipitations.firstOrNull {
            it.type == "nowcast" || it.type == "short_forcast"
        }
        if (precipitationModel == null) {
            useCase.setNotificationEnabled(false)
            return
        }

        // A set flag means an alert was already posted since the last reset, so nothing is
        // repeated.
        if (useCase.isNotificationEnabled()) return
        val geoLocation: NTGeoLocation
        try {
            // Coordinates must be integer strings. A value such as "35.6" throws, and the method
            // returns with the flag left unchanged.
            geoLocation = NTGeoLocation(Integer.parseInt(model.coord.lat), Integer.parseInt(model.coord.lon))
        } catch (e: NumberFormatException) {
            return
        }

        val notification = buildNotification(context, areaName,
            precipitationModel.intensity, geoLocation)
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.notify(8, notification)
        // The flag is set only after posting, which blocks further alerts until a failed
        // validation clears it.
        useCase.setNotificationEnabled(true)
        AnalyticsLogger.logEvent(EventSet.RainfallAlert("display"))
    }

}
