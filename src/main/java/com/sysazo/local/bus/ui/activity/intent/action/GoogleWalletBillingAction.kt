/*
 * Handles the "googleWalletBilling" intent path by starting a monthly Google Wallet billing flow.
 * The "isNeedToShowTerms" query parameter picks the type once, when the action is built. execute
 * passes the type to authToken, which runs a SearchLoader request. When that request finishes, it
 * either shows an already-billed toast or calls billing with the type.
 */
package com.sysazo.local.bus.ui.activity.intent.action

import android.content.Context
import android.content.Intent
import android.widget.Toast

import com.sysazo.contents.url.BillingUrl
import com.sysazo.local.bus.au.gl.R
import com.sysazo.local.bus.ui.activity.MapActivity
import com.sysazo.net.NetworkConfig
import com.sysazo.net.loader.SearchLoader
import com.sysazo.util.PremiumStatus

class GoogleWalletBillingAction constructor(
        intent: Intent, activity: MapActivity
) : AbstractIntentAction(intent, activity) {

    companion object {
        @JvmStatic
        fun isAcceptable(path: String) = path == "googleWalletBilling"
    }

    enum class GoogleWalletBillingActionType(private val option: String) {
        HAS_TERMS("true"),
        NO_TERMS("false");

        companion object {
            /**
             * Only "true" and "false" map to a type; a missing data URI, a missing parameter or
             * any other text gives null.
             */
            fun getType(intent: Intent) = intent.data?.getQueryParameter("isNeedToShowTerms").let { result ->
                GoogleWalletBillingAction.GoogleWalletBillingActionType.values().find { it.option == result }
            }
        }
    }

    private val type = GoogleWalletBillingAction.GoogleWalletBillingActionType.getType(mIntent)

    fun authToken(context: Context, type: GoogleWalletBillingAction.GoogleWalletBillingActionType) {
        SearchLoader(context, NetworkConfig.createBaseUrl(context)).searchWithListener(object : SearchLoader.SearchFinishListener {
            override fun onSearchFinish() {
                // Premium status is checked only after the search finishes, and a premium user
                // gets the account_info_billing_already toast instead of billing.
                if (PremiumStatus.isPremium(context)) {
                    Toast.makeText(context, context.getString(R.string.account_info_billing_already), Toast.LENGTH_SHORT).show()
                    return
                }
                billing(type)
            }
        })
    }

    /**
     * Google Walletで課金を行う
     *
     * @param type isNeedToShowTerms の設定によって課金時の挙動を変えるため種別を渡す
     */
    private fun billing(type: GoogleWalletBillingAction.GoogleWalletBillingActionType) {
        // Both types bill the same monthly URL, and only the boolean passed to billingGoogleWallet
        // differs, true for HAS_TERMS.
        when (type) {
            GoogleWalletBillingAction.GoogleWalletBillingActionType.HAS_TERMS -> {
                mActivity.actionHandler.billingGoogleWallet(BillingUrl.BILLING_MONTHLY.getUrl(mActivity), true)
            }
            GoogleWalletBillingAction.GoogleWalletBillingActionType.NO_TERMS -> {
                mActivity.actionHandler.billingGoogleWallet(BillingUrl.BILLING_MONTHLY.getUrl(mActivity), false)
            }
        }
    }

    override fun execute(): Boolean {
        // authToken returns Unit, so the chain is null only when mActivity or type is null, and
        // then the action reports false.
        mActivity?.let { activity -> type?.let { authToken(activity, it) } } ?: return false
        return true
    }
}
