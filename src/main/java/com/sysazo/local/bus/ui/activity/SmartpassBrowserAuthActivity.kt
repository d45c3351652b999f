/*
 * Runs a sign-in that happens in an external browser. onCreate wires a
 * SmartpassBrowserAuthViewModel to this activity as its navigator, then takes one of two paths. If
 * the intent carries the success URI, it marks auth as checked and moves on. Otherwise it asks the
 * view model to fetch an auth URL. The view model calls back showBrowser, which opens that URL
 * outside the app and finishes this screen. startNextActivity ends the flow at
 * MainTaskRootActivity. isNeedAuth lets other code ask whether the stored auth has expired without
 * starting this screen.
 */
package com.sysazo.local.bus.ui.activity

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import com.sysazo.analytics.AnalyticsLogger
import com.sysazo.analytics.EventSet
import com.sysazo.appwidget.bus.mytimetable.MyTimetableWidgetJobService
import com.sysazo.infra.AuthDateRepository
import com.sysazo.infra.SmartpassBrowserAuthRepository
import com.sysazo.local.bus.au.gl.R
import com.sysazo.local.bus.binding.SmartpassBrowserAuthBinding
import com.sysazo.usecase.BrowserAuthUseCase

class SmartpassBrowserAuthActivity : AppCompatActivity(), SmartpassBrowserAuthNavigator {

    companion object {
        /**
         * These three values together describe the only data URI that counts as a finished
         * sign-in; isSuccessIntentData needs all three to match.
         */
        private const val INTENT_SCHEME = "launchnavitimesmartpassauth"
        private const val INTENT_HOST = "bus"
        private const val INTENT_PATH_SUCCESS = "/success"

        @JvmStatic
        fun isNeedAuth(context: Context): Boolean {
            val authDateRepository = AuthDateRepository(context)
            val authRepository = SmartpassBrowserAuthRepository.create(context)
            val useCase = BrowserAuthUseCase(authDateRepository, authRepository)
            return useCase.isAuthExpired()
        }
    }

    /**
     * Assigned in onCreate before anything reads it; onNewIntent and the binding depend on that
     * order.
     */
    private lateinit var viewModel: SmartpassBrowserAuthViewModel

    /**
     * NO_HISTORY drops the browser activity from the back stack once the user leaves it, and
     * NEW_TASK starts it in a task of its own.
     */
    private fun createOpenBrowserIntent(url: String) = Intent(Intent.ACTION_VIEW, Uri.parse(url)).apply {
        addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    }

    private fun isSuccessIntentData(intent: Intent?): Boolean {
        // A null intent gives false through the safe calls. For example, a URI with the right
        // scheme and host but a different path also gives false, and onCreate then starts a new
        // URL request instead.
        return intent?.scheme == INTENT_SCHEME && intent.data?.host == INTENT_HOST && intent.data?.path == INTENT_PATH_SUCCESS
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val factory = SmartpassBrowserAuthViewModelFactory(
            BrowserAuthUseCase(
                AuthDateRepository(this),
                SmartpassBrowserAuthRepository.create(this)
            ),
            this
        )
        // The provider calls the factory only when no view model exists yet for this activity;
        // otherwise it returns the kept instance unchanged.
        viewModel = ViewModelProvider(this, factory).get(SmartpassBrowserAuthViewModel::class.java)
        // A ViewModel kept over a rotation was built with the old activity; this one becomes its navigator.
        viewModel.navigator = this

        val binding = DataBindingUtil.setContentView<SmartpassBrowserAuthBinding>(this, R.layout.activity_smartpass_browser_auth)
        // The layout gets the view model itself, so it can read state and call its public methods.
        binding.setViewModel(viewModel)

        // This check runs on every onCreate, including a recreation. A recreated activity whose
        // intent lacks success data therefore sends a fresh URL request.
        if (isSuccessIntentData(intent)) {
            viewModel.startAuthSuccessAction()
            // Only this launch path notifies the widget job service; the onNewIntent path below
            // skips it.
            MyTimetableWidgetJobService.sendAction(this,
                "com.sysazo.appwidget.bus.mytimetable.MyTimetableWidgetJobService.ACTION_COMPLETE_AUTH")
        } else {
            viewModel.startAuth()
            AnalyticsLogger.logEvent(EventSet.SmartpassAuthStart())
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Intents that do not match the success URI are ignored here, and no new request is made.
        if (isSuccessIntentData(intent)) {
            viewModel.startAuthSuccessAction()
        }
    }

    /**
     * First targets the package named in chromePackageName. If no activity can handle that,
     * ActivityNotFoundException triggers a second attempt with no package set, so any browser may
     * take the URL. The logged boolean records which attempt opened it.
     */
    override fun showBrowser(url: String) {
        try {
            // chromeブラウザが確実に開けるとは限らない（アプリがない場合もある）ので
            // 起動に失敗した時は何らかのブラウザで起動する
            val chromePackageName = "com.android.chrome"
            startActivity(createOpenBrowserIntent(url).setPackage(chromePackageName))
            AnalyticsLogger.logEvent(EventSet.SmartpassAuthOpenBrowser(true))

        } catch (e: ActivityNotFoundException) {
            startActivity(createOpenBrowserIntent(url))
            AnalyticsLogger.logEvent(EventSet.SmartpassAuthOpenBrowser(false))
        }
        // Runs after either attempt, so the app has no screen waiting. Coming back relies on this
        // activity being started again with the success URI.
        finish()
    }

    override fun startNextActivity() {
        AnalyticsLogger.logEvent(EventSet.SmartpassAuthEnd())
        val intent = Intent(this, MainTaskRootActivity::class.java).apply {
            // CLEAR_TOP removes any activities above an existing MainTaskRootActivity in the task.
            // This activity is then finished as well.
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        }
        startActivity(intent)
        finish()
    }
}
