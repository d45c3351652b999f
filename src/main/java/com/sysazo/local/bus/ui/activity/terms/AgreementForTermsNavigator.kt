/*
 * Callbacks that AgreementForTermsViewModel uses to hand button clicks to its screen.
 */
package com.sysazo.local.bus.ui.activity.terms

interface AgreementForTermsNavigator {
    fun showTermsChangedInfoDialog()
    fun loadUrl(url: String)
    fun onAgree()
    fun onDisagree()
}
