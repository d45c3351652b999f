/*
 * Abstract binding that exposes an action button and a WebViewLayout; it has no variables or
 * inflate helpers of its own, so its views are reached only through a concrete subclass.
 */
package com.sysazo.local.bus.binding;

import android.view.View;
import android.widget.Button;

import androidx.databinding.ViewDataBinding;

import com.sysazo.local.bus.ui.widget.webview.WebViewLayout;

public abstract class WebViewBinding extends ViewDataBinding {

    public final Button actionButton;

    public final WebViewLayout webView;

    protected WebViewBinding(Object _bindingComponent, View _root, int _localFieldCount, Button actionButton, WebViewLayout webView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.actionButton = actionButton;
        this.webView = webView;
    }
}
