/*
 * Runs the rain check as queued background work. During the day it locates the user, fetches the
 * forecast for that spot and lets RainfallNotifier notify. Any failure along the way turns the
 * rainfall notification off through the use case. onHandleWork blocks on a latch until the
 * asynchronous location and fetch steps finish.
 */
package com.sysazo.localpush.service

import android.content.Intent
import androidx.core.app.JobIntentService
import com.sysazo.components.common.location.NTGeoLocation
import com.sysazo.database.realm.RMLocationHandler
import com.sysazo.infra.RainfallForecastRepository
import com.sysazo.localpush.notification.RainfallNotifier
import com.sysazo.map.manager.FusedLocationManager
import com.sysazo.net.api.RainfallForecastService
import com.sysazo.usecase.RainfallForecastUseCase
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/**
 * 雨量通知Job Service
 */
class RainfallForecastNotificationService : JobIntentService() {

    /**
     * Built on first use, so the repository and API client are created only once work arrives.
     */
    private val useCase by lazy {
        RainfallForecastUseCase(RainfallForecastRepository(this, RainfallForecastService.create(this)))
    }

    override fun onHandleWork(intent: Intent) {
        if (!RainfallNotifier.isDaytime()) {
            useCase.setNotificationEnabled(false)
            return
        }
        val done = CountDownLatch(1)
        FusedLocationManager(this)
            .requestLastLocation(
                successAction = { fetchForecast(it, done) },
                failAction = {
                    val data = RMLocationHandler.get()
                    if (data != null) {
                        val location = NTGeoLocation(data.toGeoLocation())
                        fetchForecast(location, done)
                    } else {
                        // With neither a fresh nor a stored location, the latch is released here,
                        // since no fetch will release it.
                        useCase.setNotificationEnabled(false)
                        done.countDown()
                    }
                }
            )
        // Bounded, as a location probe that never answers would otherwise hold this worker for good.
        done.await(2, TimeUnit.MINUTES)
    }

    /**
     * 雨量通知を行う。
     *
     * @param location ロケーション情報
     * @param done the work's latch, counted down when the fetch ends
     */
    private fun fetchForecast(location: NTGeoLocation, done: CountDownLatch) {
        // doFinally releases the latch whether the fetch succeeds, fails or is disposed.
        // subscribeOn moves the fetch onto the IO scheduler while the worker thread waits on the
        // latch.
        useCase.fetchForecast(location)
            .onTerminateDetach()
            .subscribeOn(Schedulers.io())
            .doFinally { done.countDown() }
            .subscribe({ result ->
                if (result is RainfallForecastUseCase.ForecastResult.Success) {
                    RainfallNotifier.notifyRainfall(this, result.data, useCase)
                } else {
                    useCase.setNotificationEnabled(false)
                }
            }, {
                useCase.setNotificationEnabled(false)
            })
    }
}
