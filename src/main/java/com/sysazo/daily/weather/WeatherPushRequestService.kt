/*
 * Job run when the weather request alarm fires: it cancels both weather alarms and, when weather
 * push is enabled, fetches weather for the saved location and hands it to
 * WeatherPushManager.saveAndSchedule, which stores it and sets the notify alarm.
 */
package com.sysazo.daily.weather

import android.content.Context
import android.content.Intent
import androidx.core.app.JobIntentService
import com.sysazo.database.realm.RMLocationHandler
import com.sysazo.net.entity.weather.WeatherData
import com.sysazo.usecase.TimetableInfoUseCase
import com.sysazo.util.binding.disposeIfNeeded
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import java.util.Date

class WeatherPushRequestService : JobIntentService() {

    companion object {
        private const val JOB_ID = 864

        fun enqueue(context: Context) {
            enqueueWork(context, WeatherPushRequestService::class.java, JOB_ID,
                    Intent(context, WeatherPushRequestService::class.java))
        }
    }

    private val manager by lazy { WeatherPushManager(applicationContext) }
    private var disposable: Disposable? = null

    override fun onHandleWork(intent: Intent) {
        manager.cancel()
        if (manager.isNotificationEnabled()) {
            fetchWeatherData()
        }
    }

    private fun fetchWeatherData() {
        disposable?.disposeIfNeeded()
        val useCase = TimetableInfoUseCase.create(applicationContext)
        // Without a saved location the job ends with both alarms cancelled, so the cycle stops
        // here.
        val location = RMLocationHandler.get() ?: return
        disposable = useCase
                .fetchWeather(location, Date())
                .subscribe(
                        Consumer { applyData(it) },
                        Consumer { applyData(null) }
                )
    }

    /**
     * On error the saved location is all-null and invalid, yet the notify alarm is still set, so
     * the notification job runs and schedules the next request.
     */
    private fun applyData(data: WeatherData?) {
        disposable.disposeIfNeeded()
        manager.saveAndSchedule(applicationContext, WeatherPushLocation.fromWeatherData(data))
    }
}
