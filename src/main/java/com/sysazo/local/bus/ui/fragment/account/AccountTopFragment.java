/*
 * Shows the account top web page inside the shared web-view fragment and adds account-specific
 * back handling and analytics. newInstance stores the page URL and a source label in the
 * arguments. onCreateView reads the label back and exposes it through a JavaScript bridge named
 * "android". After each page finishes loading, injected script passes the text of the page's
 * analysis-screen-name element to that bridge, which saves it together with the label. The toolbar
 * arrow and the hardware back key share one rule set: login and logout pages reload the top URL,
 * pages outside PATH step back in web history, and anything else leaves the page.
 */
package com.sysazo.local.bus.ui.fragment.account;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.sysazo.local.bus.ui.activity.IMapActivity;
import com.sysazo.local.bus.ui.fragment.webview.WebViewFragment;
import com.sysazo.net.NetworkConfig;
import com.sysazo.net.loader.SearchLoader;
import com.sysazo.util.AppUtils;

public class AccountTopFragment extends WebViewFragment {

    /**
     * Relative path of the top page. It is appended to the base URL, goToTop reloads it, and
     * isBackEnable uses it to tell whether the current page is the top page.
     */
    private static final String PATH = "account/android/top";
    /**
     * Argument key shared by newInstance, which writes it, and onCreateView, which reads it.
     */
    private static final String FROM_PAGE_NAME = "bundle_key_from_page_name";

    public static AccountTopFragment newInstance(Context context, String fromPageName) {
        Bundle args = new Bundle();
        args.putString("argument_title", null);
        // Plain string concatenation, so any separator between the base URL and PATH has to come
        // from the base URL.
        final String url = NetworkConfig.getBaseUrl(context) + PATH;
        args.putString("URL", url);
        // A fixed prefix is always concatenated in front, so the stored label is never empty, even
        // when fromPageName is empty or null (null becomes the text "null"). Fragments built here
        // therefore always get the bridge in onCreateView.
        args.putString(FROM_PAGE_NAME, "ログイン・ログアウト画面" + fromPageName);
        AccountTopFragment fragment = new AccountTopFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        if (getArguments() != null) {
            String fromPageName = getArguments().getString(FROM_PAGE_NAME);
            if (!TextUtils.isEmpty(fromPageName)) {
                // The bridge name "android" must match the object name used in the script injected
                // by onPageFinished.
                mWebViewLayout.getWebView()
                        .addJavascriptInterface(new AccountTopJavascriptInterface(getContext(), fromPageName), "android");
            }
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after the base onViewCreated, so this listener replaces any navigation listener set
        // on the toolbar earlier.
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The login/logout check must come first, because those URLs lie outside PATH and
                // would otherwise only step back through web history.
                if (isBackToTop(getUrl())) {
                    goToTop();
                } else if (isBackEnable(getUrl()) && mWebViewLayout.goBack()) {
                    // do nothing.
                } else {
                    // Falls back to the activity's backPage only when the host is an IMapActivity.
                    // With any other host the click does nothing.
                    if (getActivity() instanceof IMapActivity) {
                        ((IMapActivity) getActivity()).backPage();
                    }
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // A fresh loader is created on every resume. Its result is not read here.
        SearchLoader loader = new SearchLoader(getContext(), NetworkConfig.getBaseUrl(getContext()));
        loader.search();
    }

    @Override
    protected boolean isResumePageLoad() {
        return true;
    }

    @Override
    public boolean onBackPressed() {
        // Uses the same order as the toolbar listener. It returns true when the press was handled
        // here or in web history, and false so that the caller handles it instead.
        if (isBackToTop(getUrl())) {
            goToTop();
        } else if (isBackEnable(getUrl()) && super.onBackPressed()) {
            // do nothing.
        } else {
            return false;
        }
        return true;
    }

    @Override
    public void onPageFinished(WebView view, String url, String favicon) {
        super.onPageFinished(view, url, favicon);
        // If the page has no analysis-screen-name element, the script fails inside the page and
        // the bridge is never called.
        mWebViewLayout.getWebView().loadUrl("javascript:android.extractScreenName(document.getElementById('analysis-screen-name').innerHTML);");
    }

    @Override
    public void onUpdateWalletState() {
        // Posting to the main looper makes the reload run on the main thread, whichever thread
        // delivers the wallet update.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loadPage();
            }
        });
    }

    @Override
    protected String getPageName() {
        return "会員登録/解除画面";
    }

    @Override
    public void onDeviceAction(Context context, String action) {
        super.onDeviceAction(context, action);
        // Once the fragment is detached there is no activity to forward to, so the action is
        // dropped.
        if (getActivity() == null) return;
        // Only actions that contain "device:billing" are forwarded. All other actions get the base
        // handling alone.
        if (action.contains("device:billing")) {
            ((IMapActivity) getActivity()).getActionHandler().billingGoogleWallet(action, false);
        }
    }

    private boolean isBackEnable(String url) {
        // Example: ".../account/android/top" contains PATH and gives false, so back leaves the
        // fragment instead of walking web history.
        return !(url.contains(PATH));
    }

    private boolean isBackToTop(String url) {
        // Examples: ".../account/logout?x" gives true, ".../account/login/init" gives false,
        // ".../account/login?y" gives true.
        if (TextUtils.isEmpty(url)) return false;
        if (url.contains("/account/logout?")) return true;
        return url.contains("/account/login") && !url.contains("/account/login/init");
    }

    private void goToTop() {
        mWebViewLayout.loadUrl(NetworkConfig.getBaseUrl(getContext()) + PATH);
    }

    /**
     * Bridge object exposed to page script. Only methods annotated with JavascriptInterface can be
     * called from the page, and WebView calls them on a background thread, not the main thread.
     */
    private class AccountTopJavascriptInterface {

        private Context mContext;
        private String mFromPageName;

        /* package */ AccountTopJavascriptInterface(Context context, String fromPageName) {
            mContext = context;
            mFromPageName = fromPageName;
        }

        private void logAnalysis(String screenName) {
            // Saves the screen name reported by the page together with the label captured when the
            // fragment was created.
            AppUtils.saveLastInduction(mContext, screenName, mFromPageName);
        }

        @JavascriptInterface
        public void extractScreenName(String screenName) {
            logAnalysis(screenName);
        }

    }

}
