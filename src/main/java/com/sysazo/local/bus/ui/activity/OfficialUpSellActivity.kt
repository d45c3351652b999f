/*
 * Shows a web page whose URL comes from the remote config key smartpass_close_url, and closes on
 * the action button or on back. isShowOfficialUpSell lets callers skip the screen when that value
 * is empty. The held WebViewLayout is paused and resumed along with the activity and is dropped in
 * onDestroy.
 */
package com.sysazo.local.bus.ui.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import com.sysazo.local.bus.au.gl.R
import com.sysazo.local.bus.binding.WebViewBinding
import com.sysazo.local.bus.ui.widget.webview.WebViewLayout
import com.sysazo.util.RemoteConfigManager

class OfficialUpSellActivity : AppCompatActivity() {
    private var webViewLayout: WebViewLayout? = null
    /**
     * The URL is read once per activity instance, on first use in onCreate, so a later config
     * change does not alter the page that is already loaded.
     */
    private val url: String by lazy { RemoteConfigManager.getString("smartpass_close_url") }

    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = DataBindingUtil.setContentView(this, R.layout.activity_official_up_sell) as WebViewBinding

        binding.actionButton.setOnClickListener { finish() }
        val webViewLayout = binding.webView
        webViewLayout.init(this)
        webViewLayout.loadUrl(url)
        this.webViewLayout = binding.webView
    }

    override fun onDestroy() {
        super.onDestroy()
        this.webViewLayout = null
    }

    override fun onPause() {
        super.onPause()
        webViewLayout?.pause()
    }

    override fun onResume() {
        super.onResume()
        webViewLayout?.resume()
    }

    companion object {
        @JvmStatic
        fun isShowOfficialUpSell(): Boolean {
            return RemoteConfigManager.getString("smartpass_close_url").isNotEmpty()
        }
    }
}
