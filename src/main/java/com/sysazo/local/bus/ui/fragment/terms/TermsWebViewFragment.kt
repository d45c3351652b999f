/*
 * Shows a page in a WebViewLayout whose URL is passed in the fragment arguments, under a toolbar
 * whose title follows the page title. The layout is set up, given this fragment as its listener
 * and told to load in onCreateView. Pause and resume are forwarded to it. Back is handled in two
 * ways: the toolbar arrow and finishWebview pop the back stack, while onBackPressed lets the host
 * try the web view's own history first.
 */
package com.sysazo.local.bus.ui.fragment.terms

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import com.sysazo.local.bus.au.gl.R
import com.sysazo.local.bus.ui.widget.webview.WebViewLayout
import com.sysazo.util.AppUtils
import com.sysazo.util.ViewPaddingUtils
import androidx.core.view.ViewCompat

class TermsWebViewFragment : Fragment(), WebViewLayout.WebViewLayoutListener {

    companion object {
        private const val BUNDLE_KEY_URL = "bundle_key_url"

        /**
         * The URL goes into the arguments Bundle, so it is still there when the fragment is
         * recreated from saved state.
         */
        fun newInstance(url: String): TermsWebViewFragment {
            val fragment = TermsWebViewFragment()
            fragment.arguments = Bundle().apply {
                putString(BUNDLE_KEY_URL, url)
            }
            return fragment
        }
    }

    private lateinit var toolbar: Toolbar
    private var webViewLayout: WebViewLayout? = null

    /**
     * Read on first access in onCreateView; a missing argument yields an empty string, which is
     * still passed to loadUrl.
     */
    private val loadUrl by lazy {
        arguments?.getString(BUNDLE_KEY_URL).orEmpty()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_webview, container, false)
        // The listener is registered before loadUrl, so events from the first load already reach
        // this fragment.
        view.findViewById<WebViewLayout>(R.id.fragment_webview_webviewlayout).apply {
            init(activity)
            setWebViewEventListener(this@TermsWebViewFragment)
            loadUrl(loadUrl)
        }.run {
            // The field is nullable, so pause, resume and back calls made before the view exists
            // do nothing.
            webViewLayout = this
        }

        view.findViewById<Toolbar>(R.id.toolbar).apply {
            setNavigationIcon(R.drawable.toolbar_ic_arrow_back)
            setNavigationOnClickListener {
                fragmentManager?.popBackStack()
            }
        }.run {
            // Lateinit, so the title callbacks rely on onCreateView having run first.
            toolbar = this
        }

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ViewCompat.requestApplyInsets(view)
        AppUtils.applyStatusBarColor(activity, false)
        ViewPaddingUtils.applyPageFramePadding(webViewLayout)
    }

    /**
     * Both this and onReceiveTitle write the toolbar title, so whichever fires last wins.
     */
    override fun onPageFinished(view: WebView?, url: String, title: String) {
        toolbar.title = title
    }

    override fun onDeviceAction(context: Context?, action: String?) {}

    override fun onReceiveTitle(title: String) {
        toolbar.title = title
    }

    override fun finishWebview() {
        fragmentManager?.popBackStack()
    }

    override fun onPause() {
        super.onPause()
        webViewLayout?.pause()
    }

    override fun onResume() {
        super.onResume()
        webViewLayout?.resume()
    }

    /**
     * Returns what goBack reports, or false when no layout exists, in which case the caller
     * handles back itself.
     */
    fun onBackPressed(): Boolean {
        webViewLayout?.let { webView ->
            return webView.goBack()
        }
        return false
    }
}
