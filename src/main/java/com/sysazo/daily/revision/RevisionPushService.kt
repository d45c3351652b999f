/*
 * Background job run each time the revision alarm fires: it cancels the pending alarm, fetches
 * revision data when resident push is permitted, lets RevisionPushManager notify new items, and
 * sets the next alarm.
 */
package com.sysazo.daily.revision

import android.content.Context
import android.content.Intent
import androidx.core.app.JobIntentService
import com.sysazo.usecase.TimetableInfoUseCase
import com.sysazo.util.binding.disposeIfNeeded
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

class RevisionPushService : JobIntentService() {

    companion object {
        private const val JOB_ID = 4429

        fun enqueue(context: Context) {
            val intent = Intent(context, RevisionPushService::class.java)
            enqueueWork(context, RevisionPushService::class.java, JOB_ID, intent)
        }
    }

    private val manager by lazy { RevisionPushManager(applicationContext) }
    private var disposable: Disposable? = null

    override fun onHandleWork(intent: Intent) {
        manager.cancel()
        // When push is not permitted nothing reschedules, so the alarm stays off until the
        // receiver handles boot, time change or app update.
        if (manager.isEnabled) {
            fetchRevisionData()
        }
    }

    private fun fetchRevisionData() {
        disposable?.disposeIfNeeded()
        disposable = TimetableInfoUseCase.create(applicationContext)
                .fetchRevisionPush()
                .subscribe(
                        Consumer<RevisionPushData> { data ->
                            applyData(data)
                        },
                        Consumer { applyData(null) }
                )
    }

    /**
     * A failed fetch also lands here with null, which processData ignores, but the next alarm is
     * still set.
     */
    private fun applyData(data: RevisionPushData?) {
        disposable.disposeIfNeeded()
        manager.processData(data)
        manager.scheduleAlarm()
    }
}
