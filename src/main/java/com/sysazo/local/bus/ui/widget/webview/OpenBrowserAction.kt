/*
 * Reads the url query parameter once at construction and, when acted on, asks the bridge to show
 * it in a browser, always reporting the action handled.
 */
package com.sysazo.local.bus.ui.widget.webview

import android.content.Context
import android.net.Uri
import com.sysazo.local.bus.ui.activity.ActionHandlerBridge

class OpenBrowserAction(uri: Uri, context: Context) : ActionHandlerBridge.IActionRequest {
    private val url: String?

    init {
        // Null when the uri has no url parameter, and that null is still passed on to the bridge.
        this.url = uri.getQueryParameter(QueryKey.URL.queryKey)
    }

    override fun onAction(bridge: ActionHandlerBridge): Boolean {
        bridge.execShowBrowserAction(url)

        return true
    }

    private enum class QueryKey constructor(val queryKey: String) {
        URL("url")
    }
}
