/*
 * Fetches weather alerts in the daytime and passes the items to WeatherAlertNotifier. Errors are
 * swallowed, so a failed fetch simply shows nothing.
 */
package com.sysazo.localpush.service

import android.content.Context
import android.content.Intent
import androidx.core.app.JobIntentService
import com.sysazo.localpush.notification.WeatherAlertNotifier
import com.sysazo.usecase.WeatherAlertUseCase
import io.reactivex.functions.Consumer

class WeatherAlertNotificationService : JobIntentService() {

    override fun onHandleWork(intent: Intent) {
        if (!WeatherAlertNotifier.isDaytime()) return
        WeatherAlertUseCase.create(this)
            .fetchWeatherAlerts()
            .onTerminateDetach()
            .subscribe({ result ->
                WeatherAlertNotifier.notifyWeatherAlerts(this, result.items)
            }, NoOpErrorConsumer)
    }

    private object NoOpErrorConsumer : Consumer<Throwable> {
        override fun accept(t: Throwable) {}
    }

    companion object {
        fun enqueue(context: Context) {
            // JobIntentService expects the same job ID on every enqueue for a given service class,
            // so 7366 has to stay the same.
            JobIntentService.enqueueWork(context, WeatherAlertNotificationService::class.java, 7366, Intent(context, WeatherAlertNotificationService::class.java))
        }
    }

}
