/*
 * Background job enqueued by the receiver. It cancels the pending alarm and any database read,
 * fetches company information if push is still enabled, hands the result to the notifier and sets
 * the next alarm. A failed fetch is passed on as null, so no comparison runs but the next alarm is
 * still scheduled.
 */
package com.sysazo.daily.company

import android.content.Context
import android.content.Intent

import androidx.core.app.JobIntentService

import com.sysazo.usecase.TimetableInfoUseCase
import com.sysazo.util.binding.disposeIfNeeded

import io.reactivex.disposables.Disposable

class BusCompanyInformationPushService : JobIntentService() {

    private var loadDisposable: Disposable? = null

    /**
     * Created lazily so applicationContext is available when first used.
     */
    private val manager by lazy { BusCompanyInformationNotifier(applicationContext) }

    override fun onHandleWork(intent: Intent) {
        manager.cancelNotification()
        // When push is disabled, the alarm stays cancelled until something schedules it again.
        if (manager.isEnabled) {
            requestData()
        }
    }

    private fun requestData() {
        loadDisposable.disposeIfNeeded()
        loadDisposable = TimetableInfoUseCase.create(applicationContext)
                .fetchCompanyInformation()
                .subscribe({ handleData(it) }, { handleData(null) })
    }

    private fun handleData(data: BusCompanyInformationData?) {
        loadDisposable.disposeIfNeeded()
        manager.onCompanyInfoReceived(data)
        manager.scheduleNotification()
    }

    companion object {

        fun enqueue(context: Context) {
            JobIntentService.enqueueWork(context,
                    BusCompanyInformationPushService::class.java,
                    5397,
                    Intent(context, BusCompanyInformationPushService::class.java))
        }
    }
}
