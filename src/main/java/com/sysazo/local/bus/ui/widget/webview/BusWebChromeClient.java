/*
 * Supplies the base chrome client with the activity's support fragment manager, and passes each
 * received page title to an optional listener after the base class has handled it.
 */
package com.sysazo.local.bus.ui.widget.webview;

import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.sysazo.lib.webview.NTWebChromeClient;

public class BusWebChromeClient extends NTWebChromeClient {

    private final FragmentManager mFragmentManager;
    private OnReceivedTitleListener listener = null;

    public BusWebChromeClient(FragmentActivity activity, OnReceivedTitleListener listener) {
        // The manager is captured once at construction, so this client stays bound to the activity
        // it was built with.
        mFragmentManager = activity.getSupportFragmentManager();
        this.listener = listener;
    }

    @Override
    protected FragmentManager onGetFragmentManager() {
        return mFragmentManager;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        if (listener != null) {
            listener.onReceivedTitle(title);
        }
    }

    public interface OnReceivedTitleListener {
        void onReceivedTitle(String title);
    }
}
