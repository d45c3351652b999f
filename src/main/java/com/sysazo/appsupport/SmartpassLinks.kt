package com.sysazo.appsupport

import android.app.Activity
import android.app.Service
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.nfc.NfcAdapter
import android.os.Build
import android.widget.Toast
import com.afollestad.materialdialogs.MaterialDialog
import com.google.android.play.core.review.ReviewManagerFactory
import com.sysazo.consts.notification.NotificationChannelType
import com.sysazo.contents.url.CustomerSupportUrl
import com.sysazo.contents.url.PassStorageUrl
import com.sysazo.link.LinkTarget
import com.sysazo.link.Product
import com.sysazo.local.bus.au.gl.R
import com.sysazo.local.bus.ui.StartActivity
import com.sysazo.local.bus.ui.activity.IMapActivity
import com.sysazo.local.bus.ui.activity.SmartpassBrowserAuthActivity
import com.sysazo.localpush.receiver.CyclePushAlarmReceiver
import com.sysazo.preferences.PushPreferences
import com.sysazo.daily.revision.RevisionPushManager
import com.sysazo.util.AnalysisIdHelper
import com.sysazo.util.AppUtils
import com.sysazo.util.NotificationHelper
import com.sysazo.util.PrefsUtils
import com.sysazo.uuid.ServiceProvider

object SmartpassLinks {

    /**
     * Uses the product's launch scheme only if the package has a resolvable launch activity and
     * the scheme is non-empty. Otherwise it opens the store page with no link target.
     */
    private fun launchProductApp(context: Context, product: Product) {

        val pm = context.packageManager
        val launchIntent = pm.getLaunchIntentForPackage(product.id)
        val launchTarget = launchIntent?.resolveActivity(pm)

        if (launchTarget != null && !product.getDefaultLaunchScheme().isNullOrEmpty()) {
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(product.getDefaultLaunchScheme())).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        } else openProductStore(context, product, null)
    }

    fun launchAlkooForSmartpass(context: Context) {
        launchProductApp(context, Product.ALKOO_FOR_SMARTPASS)
    }

    /**
     * Unlike the other launchers, this always opens the store page, even when the app is
     * installed.
     */
    fun launchBusForSmartpass(context: Context) {
        openProductStore(context, Product.SYSAZO_BUS_FOR_SMARTPASS, null)
    }

    fun launchCycleForSmartpass(context: Context) {
        launchProductApp(context, Product.SYSAZO_CYCLE_FOR_SMARTPASS)
    }

    fun launchLensForSmartpass(context: Context) {
        launchProductApp(context, Product.SYSAZO_LENS_FOR_SMARTPASS)
    }

    fun launchSysazoForSmartpass(context: Context) {
        launchProductApp(context, Product.SYSAZO_FOR_SMARTPASS)
    }

    fun launchTransferForSmartpass(context: Context) {
        launchProductApp(context, Product.SYSAZO_TRANSFER_FOR_SMARTPASS)
    }

    fun requestAppReview(activity: Activity) {

        val manager = ReviewManagerFactory.create(activity)

        // The review flow is launched only after requestReviewFlow succeeds. No failure listener
        // is attached, so a failed request shows nothing.
        manager.requestReviewFlow().addOnSuccessListener(ReviewSuccessListener(manager, activity))
    }

    fun showFaq(context: Context, mapActivity: IMapActivity) =
            mapActivity.actionHandler.showWebViewPage("", CustomerSupportUrl.FAQ.getUrl(context))

    fun showNews(context: Context, mapActivity: IMapActivity) =
            mapActivity.actionHandler.showWebViewPage(PassStorageUrl.NEWS.getUrl(context))

    /**
     * The token and analysis id are read again on each call, so the headers reflect the current
     * stored values.
     */
    fun getSmartpassHeaders(context: Context): Map<String, String> {
        return mapOf(
                Pair("x-up-au-smartpass-appli", "1"),
                Pair("x-up-notification-token", PushPreferences.getRegistrationId(context)),
                Pair("x-ntj-pass-analysis-id", AnalysisIdHelper.getAnalysisId(context)))
    }

    fun getEulaVersion(context: Context) = context.resources.getInteger(R.integer.sysazo_eula_version)

    fun onAppLaunch(context: Context) {}

    fun getNotificationChannelType() = NotificationChannelType.BUS_NEWS_IMPORTANT

    fun getNfcAdapter(context: Context) = NfcAdapter.getDefaultAdapter(context)

    fun createStartIntent(context: Context) = Intent(context, StartActivity::class.java)

    fun getServiceProvider() = ServiceProvider.Kddi

    fun openProductStore(context: Context, product: Product, linkInfo: LinkTarget?) {

        val uri = product.getMarketHomeUri(context)

        // Any link target ends in a NullPointerException.
        linkInfo?.let {
            uri.buildUpon()
            it.getLaunchUrl()
            throw NullPointerException()
        }

        // NEW_TASK is needed because the context may not be an Activity.
        val intent = Intent(Intent.ACTION_VIEW, uri)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK

        // The resolvability check avoids ActivityNotFoundException when no app handles the store
        // URI. The user sees a toast instead.
        if (AppUtils.isIntentResolvable(context, intent)) {
            context.startActivity(intent)
        } else {
            Toast.makeText(context, R.string.common_invalid_app_store, Toast.LENGTH_SHORT).show()
        }
    }

    fun isFeatureEnabled() = false

    fun isSmartpassAuthNeeded(context: Context) = SmartpassBrowserAuthActivity.isNeedAuth(context)

    /**
     * Runtime permissions exist from API 23 onward.
     */
    fun isRuntimePermissionSupported() = Build.VERSION.SDK_INT >= 23

    fun isExternalBrowserAllowed() = true

    /**
     * The stored code defaults to 0, so a fresh install needs the terms whenever the EULA version
     * is positive. Example: stored 2 and resource 3 gives true.
     */
    fun isTermsUpdateRequired(context: Context): Boolean {
        val lastTermsCode = PrefsUtils.getIntPreference(context, "app_info", "pref_key_display_terms_code", 0)
        return lastTermsCode < getEulaVersion(context)
    }

    fun openExternalUrl(context: Context, url: String) {
        openUrl(context, url, true)
    }

    /**
     * With confirmation on, the launch waits for OK in UrlDialogCallback. The dialog can only be
     * closed with its buttons.
     */
    fun openUrl(context: Context, url: String, confirmation: Boolean) {
        if (confirmation) {

            MaterialDialog.Builder(context)
                    .title(R.string.launch_browser_external_app_dialog_title)
                    .content(R.string.launch_browser_external_app_dialog_message)
                    .positiveText(R.string.common_text_ok)
                    .negativeText(R.string.common_text_cancel)
                    .onPositive(UrlDialogCallback(url, context))
                    .cancelable(false)
                    .show()
        } else {

            // BROWSABLE limits resolution to activities that accept links opened from a browser.
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    .addCategory(Intent.CATEGORY_BROWSABLE)

            if (AppUtils.isIntentResolvable(context, intent)) {
                context.startActivity(intent)
            } else {
                Toast.makeText(context, R.string.common_invalid_browser, Toast.LENGTH_SHORT).show()
            }
        }
    }

    fun hideSoftKeyboard(activity: Activity?) {
        activity?.apply { NotificationHelper.hideSoftKeyboard(this) }
    }

    /**
     * Enabling schedules the revision alarm and reschedules all cycle push alarms. Disabling
     * cancels only the revision alarm and leaves the cycle alarms as they are.
     */
    fun updateDailyRevision(context: Context, enabled: Boolean) {
        val revisionManager = RevisionPushManager(context)
        if (enabled) {
            revisionManager.scheduleAlarm()
            CyclePushAlarmReceiver.rescheduleAll(context)
        } else {
            revisionManager.cancel()
        }
    }

    /**
     * Stores the current EULA version, so isTermsUpdateRequired is false until the resource value
     * rises.
     */
    fun saveTermsVersion(context: Context) {
        PrefsUtils.putIntPreference(context, "app_info", "pref_key_display_terms_code", getEulaVersion(context))
    }

    fun onAppStop(context: Context) {}

    fun onSessionEnd(context: Context) {}

    fun onServiceStart(service: Service?) {}

    fun onDeepLink(context: Context, type: String?, url: String?, uri: Uri?) {}
}
