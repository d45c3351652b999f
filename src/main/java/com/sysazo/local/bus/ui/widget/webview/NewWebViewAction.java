/*
 * Request to open a URL in a new web view screen with an optional title. An empty or missing URL
 * is refused.
 */
package com.sysazo.local.bus.ui.widget.webview;

import android.net.Uri;
import android.text.TextUtils;

import com.sysazo.local.bus.ui.activity.ActionHandlerBridge;

public class NewWebViewAction implements ActionHandlerBridge.IActionRequest {

    private String mUrl = null;
    private String mTitle = null;

    NewWebViewAction(final Uri uri) {
        mUrl = uri.getQueryParameter("url");
        mTitle = uri.getQueryParameter("title");
    }

    NewWebViewAction(final String action) {
        mUrl = action;
        final Uri uri = Uri.parse(mUrl);
        mTitle = uri.getQueryParameter("title");
    }

    @Override
    public boolean onAction(ActionHandlerBridge actionHandlerBridge) {
        if (TextUtils.isEmpty(mUrl)) {
            return false;
        }
        return actionHandlerBridge.execWebViewAction(mTitle, mUrl);
    }

}
