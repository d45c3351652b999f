/*
 * Asks once whether to allow push notifications, saves the answer and moves on to
 * MainTaskRootActivity. Both buttons save and log the choice before navigating. Navigation happens
 * only while the activity is resumed, which a flag set in onResume and cleared in onPause tracks.
 */
package com.sysazo.local.bus.ui.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.sysazo.analytics.AnalyticsLogger
import com.sysazo.analytics.EventSet
import com.sysazo.appsupport.PushSettings
import com.sysazo.appsupport.SmartpassLinks
import com.sysazo.daily.revision.RevisionPushManager
import com.sysazo.daily.weather.WeatherPushManager
import com.sysazo.local.bus.au.gl.R
import com.sysazo.preferences.PushPreferences

class PushRegisterActivity : AppCompatActivity() {
    /**
     * True only between onResume and onPause.
     */
    private var isActivityResume = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_push_register)
        createLayout()
    }

    override fun onPause() {
        super.onPause()
        isActivityResume = false
    }

    override fun onResume() {
        super.onResume()
        isActivityResume = true
    }

    private fun createLayout() {
        WeatherPushManager(this)
        RevisionPushManager(this)
        // Setup view
        findViewById<View>(R.id.agree).setOnClickListener {
            PushSettings.setPushEnabled(this, true)
            SmartpassLinks.updateDailyRevision(this, true)
            AnalyticsLogger.logEvent(EventSet.NoticeToggleOn())
            startNextActivity()
        }
        findViewById<View>(R.id.disagree).setOnClickListener {
            PushSettings.setPushEnabled(this, false)
            SmartpassLinks.updateDailyRevision(this, false)
            AnalyticsLogger.logEvent(EventSet.NoticeToggleOff())
            startNextActivity()
        }
    }

    private fun startNextActivity() {
        // A click handled while paused still saves the setting and logs the event but does not
        // navigate, so the screen stays.
        if (!isActivityResume) return
        PushPreferences.setGcmRegisterShown(this, true)
        val intent = Intent(this, MainTaskRootActivity::class.java)
        startActivity(intent)
        // Zero resources turn off the transition animation, and finish removes this screen so Back
        // cannot return to it.
        overridePendingTransition(0, 0)
        finish()
    }

    // ハードウェアでの画面戻りは無視
    override fun onBackPressed() {
    }
}
