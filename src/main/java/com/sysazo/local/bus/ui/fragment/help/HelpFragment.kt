/*
 * Help menu screen. onCreateView inflates fragment_help and attaches one click handler to each
 * row. Most rows call a showWebView overload, and every overload ends in the title-and-URL
 * version, which hands off to mapActivity's actionHandler. The opinion and app-version rows go to
 * optionActionHandler instead. Every handler reaches the activity through safe calls, so if
 * mapActivity or a handler is null the click does nothing.
 */
package com.sysazo.local.bus.ui.fragment.help

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.sysazo.contents.url.CustomerSupportUrl
import com.sysazo.contents.url.PassStorageUrl
import com.sysazo.contents.url.SmartStorageUrl
import com.sysazo.contents.url.SpSysazoSiteUrl
import com.sysazo.contents.url.SpSiteUrl
import com.sysazo.local.bus.au.gl.R
import com.sysazo.local.bus.ui.fragment.BaseFragment

/**
 * ヘルプ.
 */
class HelpFragment : BaseFragment() {

    override fun getPageName(): String = "ヘルプ画面"
    override fun getDrawerMenuId(): Int = R.id.drawer_help

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_help, container, false)

        // ツールバー設定
        setToolbar(view)
                .setTitle(R.string.drawer_help)

        // The FAQ page is opened with an empty title string.
        view.findViewById<View>(R.id.help_faq_inquiry).setOnClickListener {
            showWebView("", CustomerSupportUrl.FAQ.getUrl(context))
        }

        view.findViewById<View>(R.id.help_opinion).setOnClickListener {
            // This opens the opinion flow instead of a web page, and it does nothing when
            // mapActivity is null.
            mapActivity?.optionActionHandler?.showOpinion()
        }

        view.findViewById<View>(R.id.help_support_number).setOnClickListener {
            showWebView("", CustomerSupportUrl.SUPPORT_NUMBER.getUrl(context))
        }

        // requireContext throws if the fragment is detached when the click arrives, unlike the
        // nullable context used by the other rows.
        view.findViewById<View>(R.id.help_terms).setOnClickListener {
            showWebView(
                    resources.getString(R.string.help_terms),
                    PassStorageUrl.TERMS.getUrl(requireContext())
            )
        }

        view.findViewById<View>(R.id.help_license).setOnClickListener {
            showWebView(SpSysazoSiteUrl.LICENSE)
        }

        view.findViewById<View>(R.id.help_privacy).setOnClickListener {
            showWebView(
                    resources.getString(R.string.help_privacy),
                    PassStorageUrl.PRIVACY_POLICY.getUrl(requireContext())
            )
        }

        // When there is no context the page is not shown, since both the title and the URL need a
        // context.
        view.findViewById<View>(R.id.help_tokutei).setOnClickListener {
            context?.let { ctx ->
                showWebView(
                        ctx.getString(R.string.help_specified_commercial_transaction),
                        SmartStorageUrl.SPECIFIED_COMMERCIAL_TRANSACTION.getUrl(ctx)
                )
            }
        }

        // The TRADEMARK and LICENSE constants resolve to the SpSysazoSiteUrl overload below.
        view.findViewById<View>(R.id.help_trademark).setOnClickListener {
            showWebView(SpSysazoSiteUrl.TRADEMARK)
        }

        view.findViewById<View>(R.id.help_app_version).setOnClickListener {
            // This opens AboutAppFragment's screen through the option handler.
            mapActivity?.optionActionHandler?.showAboutApp()
        }

        view.findViewById<View>(R.id.help_open_source_license).setOnClickListener {
            showWebView(
                    getString(R.string.help_open_source_license),
                    "file:///android_asset/open_source_license.html"
            )
        }

        return view
    }

    /**
     * WebView表示.
     */
    private fun showWebView(spSiteUrl: SpSiteUrl) =
            showWebView(spSiteUrl.getTitle(context), spSiteUrl.getUrl(context))

    /**
     * WebView表示.
     */
    private fun showWebView(url: SpSysazoSiteUrl) {
        // The title and URL both come from the constant with the same context, and a null context
        // skips the call.
        context?.let { ctx ->
            showWebView(url.getTitle(ctx), url.getUrl(ctx))
        }
    }

    /**
     * WebView表示.
     */
    private fun showWebView(title: String, url: String) =
            mapActivity?.actionHandler?.showWebViewPage(title, url)

    companion object {

        // JvmStatic exposes newInstance as a plain static factory to Java code.
        @JvmStatic
        fun newInstance(): HelpFragment = HelpFragment()
    }
}
