/*
 * Fetches remote config each time the activity resumes, and on completion or error opens
 * MainTaskRootActivity and finishes. onPause clears a subscription that is still running, so the
 * fetch starts again at the next resume.
 */
package com.sysazo.local.bus.ui.activity

import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import com.sysazo.util.RemoteConfigManager
import io.reactivex.disposables.CompositeDisposable

class AppLaunchTaskActivity : AppCompatActivity() {

    private val compositeDisposable = CompositeDisposable()

    override fun onResume() {
        super.onResume()
        doTask()
    }

    override fun onPause() {
        super.onPause()
        compositeDisposable.clear()
    }

    private fun doTask() {
        val disposable = RemoteConfigManager
            .fetchRemoteConfig(this)
            .doOnComplete {
                startNextActivity()
            }
            .doOnError {
                startNextActivity()
            }
            .subscribe({}, {})
        compositeDisposable.add(disposable)
    }

    private fun startNextActivity() {
        isCompletedTask = true
        startActivity(Intent(this, MainTaskRootActivity::class.java))
        finish()
    }

    companion object {
        /**
         * Process-wide flag set once startNextActivity runs; isNeedLaunchTask returns false from
         * then until the process restarts.
         */
        private var isCompletedTask: Boolean = false

        @JvmStatic
        fun isNeedLaunchTask(): Boolean {
            return !isCompletedTask
        }
    }
}
