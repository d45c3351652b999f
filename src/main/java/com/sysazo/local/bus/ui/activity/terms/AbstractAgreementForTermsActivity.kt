/*
 * Base screen for terms consent that logs display events, tracks whether it is resumed, and
 * handles the agree and disagree choices its subclasses report. onTermsAgree logs, stores the
 * agreed flag and the terms version, then opens MainTaskRootActivity only while the screen is
 * resumed. onTermsDisagree logs and closes the screen, and showChangedInfoDialog shows a notice
 * that the terms changed.
 */
package com.sysazo.local.bus.ui.activity.terms

import android.content.Intent
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.sysazo.analytics.AnalyticsEvent
import com.sysazo.analytics.AnalyticsLogger
import com.sysazo.analytics.EventSet
import com.sysazo.appsupport.SmartpassLinks
import com.sysazo.local.bus.au.gl.R
import com.sysazo.local.bus.ui.activity.MainTaskRootActivity
import com.sysazo.local.bus.ui.dialog.general.AlertDialogFragment
import com.sysazo.util.AppUtils

abstract class AbstractAgreementForTermsActivity : AppCompatActivity() {

    // 画面が表示中かどうか。
    // 必ずonPauseとonResumeで更新すること
    private var isActivityResume = false

    /**
     * The EULA display event is logged once per creation, while onStart logs the usage-notice
     * event each time the screen becomes visible again.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // コンセント表示ログ
        AnalyticsLogger.logEvent(EventSet.EulaDisplay())
    }

    override fun onPause() {
        super.onPause()
        isActivityResume = false
    }

    override fun onResume() {
        super.onResume()
        isActivityResume = true
    }

    override fun onStart() {
        super.onStart()
        AnalyticsLogger.logParamEvent(AnalyticsEvent.UsageNoticeScreen())
    }

    /**
     * コンセントに「同意する」を選択した時のイベント関数
     */
    protected fun onTermsAgree() {
        // 同意するログ
        AnalyticsLogger.logEvent(EventSet.TermsAgreeButton())
        // One tap logs two events; the disagree path logs its own matching pair.
        AnalyticsLogger.logEvent(EventSet.EulaAgree())

        // 同意状態にする
        AppUtils.setTermsAgreed(this, true)

        // 同意レコードのバージョンを更新しておく。
        SmartpassLinks.saveTermsVersion(this)

        // 次画面へ遷移
        startNextActivity()
    }

    private fun startNextActivity() {
        // 画面が表示中でない場合は遷移させない
        if (!isActivityResume) {
            // Agreement is already stored by this point, so returning here leaves the user on this
            // screen with consent saved.
            return
        }

        val intent = Intent(this, MainTaskRootActivity::class.java)
        startActivity(intent)
        // Passing zero for both resources turns off the transition animation for this switch.
        overridePendingTransition(0, 0)
        // Finishing removes the terms screen, so Back doesn't return to it.
        finish()
    }

    /**
     * コンセントに「同意しない」を選択した時のイベント関数
     */
    protected fun onTermsDisagree() {
        // 同意しないログ
        AnalyticsLogger.logEvent(EventSet.TermsDisagreeButton())
        AnalyticsLogger.logEvent(EventSet.EulaDisagree())

        finish()
    }

    protected fun showChangedInfoDialog() {
        // Touching outside the dialog doesn't cancel it; the close button dismisses it.
        val dialogFragment = AlertDialogFragment.createBuilder()
            .setTitleResId(R.string.agreement_for_terms_changed_info_dialog_title)
            .setMessageResId(R.string.agreement_for_terms_changed_info_dialog_message)
            .setPositiveResId(R.string.common_text_close)
            .setCanceledOnTouchOutside(false)
            .create()
        dialogFragment.show(this)
    }
}
