/*
 * Extends WebViewActivity, and in the market and exhibition flavors sets FLAG_SECURE so the window
 * content is kept out of screenshots and non-secure displays. createIntent puts the URL in the
 * extra bundle_key_url.
 */
package com.sysazo.local.bus.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.WindowManager
import com.sysazo.local.bus.au.gl.BuildConfig

class DigitalTicketActivity : WebViewActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (BuildConfig.FLAVOR == "market" || BuildConfig.FLAVOR == "exhibition") {
            window.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
        }
    }

    companion object {
        @JvmStatic
        fun createIntent(activity: Activity, url: String): Intent {
            return Intent(activity, DigitalTicketActivity::class.java).apply {
                putExtra("bundle_key_url", url)
            }
        }
    }
}
