/*
 * Runs the Smartpass agreement screen from a single agreement state read when the view model is
 * built. On creation it logs the EULA being shown for the two states that need an answer.
 * onClickNext then either accepts and navigates or only navigates, depending on that state. Link
 * taps become selectItem calls on the navigator the host supplies.
 */
package com.sysazo.local.bus.ui.activity

import androidx.lifecycle.ViewModel
import com.sysazo.analytics.AnalyticsLogger
import com.sysazo.analytics.EventSet
import com.sysazo.usecase.SmartpassAgreementUseCase
import com.sysazo.usecase.SmartpassAgreementUseCase.SmartpassAgreementState

class SmartpassAgreementViewModel(
        private val smartpassAgreementUseCase: SmartpassAgreementUseCase,
        private val smartpassAgreementNavigator: SmartpassAgreementNavigator
) : ViewModel() {

    companion object {
        const val HREF_KEY_PRIVACY_POLICY = "privacy_policy"
        const val HREF_KEY_TERMS = "terms"
        const val ACTION_TYPE_AGREE_FIRST_EULA = "agree_first_eula"
        const val ACTION_TYPE_AGREE_UPDATED_EULA = "agree_updated_eula"
    }

    /**
     * Read once and never refreshed, even after accept(), so every later click follows the state
     * from construction.
     */
    val state: SmartpassAgreementState = smartpassAgreementUseCase.getAgreementState()

    init {
        // NEED_AUTH and any other state log nothing here.
        when (state) {
            SmartpassAgreementState.NOT_CONFIRM -> {
                AnalyticsLogger.logEvent(EventSet.SmartpassEula("show_eula"))
            }
            SmartpassAgreementState.NEED_CHECK_TERMS -> {
                AnalyticsLogger.logEvent(EventSet.SmartpassEula("show_eula"))
            }
            else -> Unit
        }
    }

    /**
     * Differs from onClickAgreeEula only in the action type it logs.
     */
    private fun onClickFirstAgreeEula() {
        AnalyticsLogger.logEvent(EventSet.SmartpassEula(ACTION_TYPE_AGREE_FIRST_EULA))
        smartpassAgreementUseCase.accept()
        smartpassAgreementNavigator.startNextActivity()
    }

    private fun onClickAgreeEula() {
        AnalyticsLogger.logEvent(EventSet.SmartpassEula(ACTION_TYPE_AGREE_UPDATED_EULA))
        smartpassAgreementUseCase.accept()
        smartpassAgreementNavigator.startNextActivity()
    }

    private fun onClickDoAuth() {
        smartpassAgreementNavigator.startNextActivity()
    }

    private fun onClickTerms() {
        smartpassAgreementNavigator.selectItem(HREF_KEY_TERMS)
    }

    private fun onClickPrivacy() {
        smartpassAgreementNavigator.selectItem(HREF_KEY_PRIVACY_POLICY)
    }

    fun onClickLinkText(href: String) {
        // An href other than the two keys is ignored.
        when (href) {
            HREF_KEY_TERMS -> onClickTerms()
            HREF_KEY_PRIVACY_POLICY -> onClickPrivacy()
        }
    }

    fun onClickNext() {
        // States other than these three make the button do nothing.
        when (state) {
            SmartpassAgreementState.NOT_CONFIRM -> onClickFirstAgreeEula()
            SmartpassAgreementState.NEED_CHECK_TERMS -> onClickAgreeEula()
            SmartpassAgreementState.NEED_AUTH -> onClickDoAuth()
            else -> Unit
        }
    }

    /**
     * The host screen implements this; the view model reaches views and screens only through these
     * two calls.
     */
    interface SmartpassAgreementNavigator {
        fun selectItem(href: String)
        fun startNextActivity()
    }
}
