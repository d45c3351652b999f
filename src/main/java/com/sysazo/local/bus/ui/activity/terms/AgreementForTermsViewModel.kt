/*
 * Forwards agree, disagree and link clicks from the terms screen to its navigator. For links, the
 * privacy handler passes getSessionName() and the terms handler passes getSessionUrl() to loadUrl.
 */
package com.sysazo.local.bus.ui.activity.terms

import androidx.lifecycle.ViewModel

import com.sysazo.usecase.SessionInfoProvider

class AgreementForTermsViewModel(
    private var useCase: SessionInfoProvider,
    private val navigator: AgreementForTermsNavigator
): ViewModel() {

    fun onClickAgree() {
        navigator.onAgree()
    }

    fun onClickDisagree() {
        navigator.onDisagree()
    }

    fun onClickPrivacy() {
        navigator.loadUrl(useCase.getSessionName())
    }

    fun onClickTerm() {
        navigator.loadUrl(useCase.getSessionUrl())
    }
}
