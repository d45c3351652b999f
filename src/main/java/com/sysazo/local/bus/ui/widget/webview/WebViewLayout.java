/*
 * Inflates a web view with a loading overlay and routes the page's navigation, errors and native
 * actions. init(FragmentActivity) must be called before loading, because it installs the clients,
 * the settings and the JavaScript bridge named "android". After each page finishes, its text is
 * passed back through that bridge. A JSON error body, a load error or an SSL error sets mHasError
 * and swaps in a bundled error page, which the overlay then shows as a contents error. Links are
 * split into account pages, custom schemes, device actions and plain loads.
 */
package com.sysazo.local.bus.ui.widget.webview;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import com.sysazo.appsupport.CompatStubsKt;
import com.sysazo.appsupport.SmartpassLinks;
import com.sysazo.lib.webview.SchemeWebViewClient;
import com.sysazo.local.bus.au.gl.R;
import com.sysazo.local.bus.ui.activity.ActionHandlerBridge;
import com.sysazo.local.bus.ui.activity.IMapActivity;
import com.sysazo.local.bus.ui.widget.LoadingLayout;
import com.sysazo.net.ContentsErrorInfo;
import com.sysazo.net.NetworkConfig;
import com.sysazo.net.loader.SearchLoader;
import com.sysazo.util.FileUtils;
import com.sysazo.util.UrlUtils;

import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class WebViewLayout extends FrameLayout {

    /**
     * Callbacks to the host; each one is skipped when no listener is set.
     */
    public interface WebViewLayoutListener {
        void onDeviceAction(Context context, String action);
        void onPageFinished(WebView webView, String url, String title);
        void onReceiveTitle(String title);
        void finishWebview();
    }

    public WebViewLayout(Context context) {
        this(context, null);
    }

    protected BusWebView mWebView;
    private LoadingLayout mLoadingLayout;
    private FragmentActivity mActivity;
    private SearchLoader mLoader;
    private ContentsErrorInfo mContentsError;
    private WebViewLayoutListener mListener;
    /**
     * True once the current page has failed. It blocks back navigation and turns the next finished
     * page into an error state. Only loadUrl clears it.
     */
    private boolean mHasError;
    /**
     * Stays null unless the activity implements IMapActivity; while it is null, new-window and
     * device actions are not started.
     */
    private ActionHandlerBridge mActionBridge;

    public WebViewLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WebViewLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Runs from the constructor, so the child views and the loader exist before
     * init(FragmentActivity) is called.
     */
    private void init(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.widget_webview_layout, this, true);
        mWebView = findViewById(R.id.widget_webview_layout_webview);
        mLoadingLayout = findViewById(R.id.widget_webview_layout_loading);
        mLoadingLayout.changeState(LoadingLayout.State.GONE);
        mLoader = new SearchLoader(context, NetworkConfig.getBaseUrl(context));
    }

    public void init(FragmentActivity activity) {
        mActivity = activity;
        if (activity instanceof IMapActivity) {
            mActionBridge = new ActionHandlerBridge(activity, (IMapActivity) activity);
        }
        // Cached data and history are dropped on each init, and with LOAD_NO_CACHE below, pages
        // are loaded from the network instead of a cache.
        mWebView.clearCache(true);
        mWebView.clearHistory();
        mWebView.setWebViewClient(new BusWebViewClient());
        mWebView.setWebChromeClient(new BusWebChromeClient(mActivity, new BusWebChromeClient.OnReceivedTitleListener() {
            @Override
            public void onReceivedTitle(String title) {
                if (mListener != null) {
                    mListener.onReceiveTitle(title);
                }
            }
        }));
        mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        mWebView.setBackgroundColor(FileUtils.getAppColor(getContext(), R.color.app_bg));

        WebSettings webSettings = mWebView.getSettings();
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(false);
        webSettings.setAppCacheEnabled(false);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setBuiltInZoomControls(false);

        webSettings.setDisplayZoomControls(false);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(false);
        webSettings.setJavaScriptEnabled(true);

        // Exposes parseJson to page scripts as android.parseJson, which onPageFinished calls.
        mWebView.addJavascriptInterface(new LocalJavaScriptInterface(mActivity), "android");

        CompatStubsKt.configureWebView(mWebView, new BusWebViewClient());
    }

    private boolean isAccountAction(String url) {
        return url.contains("/account/");
    }

    public ContentsErrorInfo getContentsError() {
        return mContentsError;
    }

    public WebView getWebView() {
        return mWebView;
    }

    /**
     * Returns false, leaving back handling to the caller, when an error is set or there is no
     * earlier entry.
     */
    public boolean goBack() {
        if (!mHasError && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return false;
    }

    /**
     * Steps back one entry at a time to the first page in the history, and does nothing while an
     * error is set.
     */
    public void goBackToOldest() {
        if (mHasError) {
            return;
        }
        while (mWebView.canGoBack()) {
            mWebView.goBack();
        }
    }

    public void loadUrl(String url) {
        mWebView.loadUrl(url);
        // The error state is reset for the new page; errors reported while it loads set it again.
        mHasError = false;
        mContentsError = null;
    }

    public void pause() {
        mWebView.onPause();
        if (mLoader != null) {
            mLoader.cancelRequests();
        }
    }

    /**
     * Must be the last call on this layout: afterwards mWebView is null, so resume, pause and
     * loadUrl throw.
     */
    public void release() {
        if (mWebView != null) {
            mWebView.stopLoading();
            mWebView.clearHistory();
            mWebView.setWebChromeClient(null);
            mWebView.setWebViewClient(null);
            mWebView.removeAllViews();
            mWebView.destroy();
        }

        mWebView = null;
        mListener = null;
        mContentsError = null;
    }

    public void resume() {
        mWebView.onResume();
    }

    public void setWebViewEventListener(WebViewLayoutListener listener) {
        mListener = listener;
    }

    /**
     * Page JavaScript calls this object off the main thread, which is why loading the error page
     * is posted to the main looper.
     */
    private class LocalJavaScriptInterface {
        private Context mContext;

        LocalJavaScriptInterface(Context context) {
            mContext = context;
        }

        @JavascriptInterface
        public void parseJson(String jsonStr) {
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(jsonStr);
            } catch (JSONException e) {
                return;
            }

            // For an error body, the message goes out in the local broadcast
            // "network_contents_error", the error is kept for getContentsError, and the bundled
            // error page is loaded. Text that is not JSON, or JSON that is not an error, is
            // ignored.
            if (ContentsErrorInfo.isErrorResponse(jsonObject)) {
                ContentsErrorInfo error = ContentsErrorInfo.fromJson(jsonObject);
                if (error == null) {
                    return;
                }
                Intent intent = new Intent("network_contents_error");
                intent.putExtra("error", error.getMessage());
                LocalBroadcastManager.getInstance(mContext.getApplicationContext()).sendBroadcast(intent);
                mHasError = true;
                mContentsError = error;
                // 必ずloadUrlはメインスレッドで動作させる必要がある
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // release may have run before this posted task, in which case there is no
                        // view to load into.
                        if (mWebView == null) {
                            return;
                        }
                        mWebView.loadUrl("file:///android_asset/404.html");
                    }
                });
            }
        }
    }

    private class BusWebViewClient extends SchemeWebViewClient {
        private boolean mIsRedirected = false;
        private boolean mIsLoadingFinished = true;

        /**
         * Example: ".../account/login/done" gives true, ".../account/login/init" gives false, and
         * a URL with neither path gives false.
         */
        private boolean isNeedUpdateMemberStatus(String url) {
            if (TextUtils.isEmpty(url)) {
                return false;
            }

            if (url.contains("account/login")) {
                return !url.contains("account/login/init");
            }
            if (url.contains("account/logout")) {
                return !url.contains("account/logout/init");
            }
            return false;
        }

        private static final String SCHEME_NEW_WINDOW = "newwindow://";
        private static final String SCHEME_BROWSER = "browser://";
        private static final String SCHEME_INTENT = "intent://";

        private boolean isSchemeAction(String url) {
            String[] parts = url.split("&");
            String realUrl;
            try {
                realUrl = URLDecoder.decode(parts[0], "UTF-8");
            } catch (Exception e) {
                return false;
            }
            realUrl = UrlUtils.appendAppParams(realUrl, getContext());
            if (realUrl.startsWith(SCHEME_NEW_WINDOW)) {
                if (mActionBridge != null) {
                    mActionBridge.startAction(new NewWebViewAction(realUrl.substring(SCHEME_NEW_WINDOW.length())));
                }
                return true;
            } else if (realUrl.startsWith(SCHEME_BROWSER)) {
                try {
                    SmartpassLinks.INSTANCE.openExternalUrl(getContext(), realUrl.substring(SCHEME_BROWSER.length()));

                    for (String parameter : parts) {
                        if (TextUtils.equals(parameter, "removeCurrentPage=1") && mListener != null) {
                            mListener.finishWebview();
                        }
                    }

                    return true;
                } catch (Exception e) {
                    return false;
                }
            } else if (realUrl.startsWith(SCHEME_INTENT)) {
                final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(realUrl.substring(SCHEME_INTENT.length())));
                try {
                    getContext().startActivity(intent);
                    return true;
                } catch (Exception e) {
                    return false;
                }
            }
            return false;
        }

        @Override
        protected void onDeviceAction(Context context, String action) {
            if (mActionBridge != null) {
                mActionBridge.startAction(DeviceActionFactory.create(action, mActivity));
            }
            if (mListener != null) {
                mListener.onDeviceAction(context, action);
            }
        }

        @Override
        protected String onGetBaseUrl() {
            return NetworkConfig.getBaseUrl(getContext());
        }

        @Override
        protected String onGetMailToDialogTitle(Context context) {
            return context.getString(R.string.webview_support_mail_dialog_title);
        }

        /**
         * A finish that follows a redirect is skipped once, and the flag is cleared. Example: page
         * A starts, a redirect reaches shouldOverrideUrlLoading before A finishes, so A's finish
         * is skipped; the redirected page's finish then sets mIsLoadingFinished and is handled.
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            // アカウント情報が変わる可能性があるとき、アカウント情報の状態更新を促す
            if (isNeedUpdateMemberStatus(url)) {
                mLoader.search();
            }
            if (!mIsRedirected) {
                mIsLoadingFinished = true;
            }
            if (mIsLoadingFinished && !mIsRedirected){
                // Hands the text of the first pre element to parseJson, which acts only on a JSON
                // error. Its answer arrives later on the bridge thread, so the mHasError check
                // below may not yet include that error.
                view.loadUrl("javascript:android.parseJson(document.getElementsByTagName('pre')[0].innerHTML);");
                super.onPageFinished(view, url);
                if (mHasError) {
                    mLoadingLayout.changeState(LoadingLayout.State.CONTENTS_ERROR);
                    mLoadingLayout.setContentsErrorText(null, mActivity.getString(R.string.common_connection_error_retry_message));
                } else {
                    mLoadingLayout.changeState(LoadingLayout.State.GONE);
                    if(mListener != null) {
                        mListener.onPageFinished(view, url, view.getTitle());
                    }
                }
            } else {
                mIsRedirected = false;
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Each start shows the loading overlay and marks the load unfinished, which
            // shouldOverrideUrlLoading uses to detect redirects.
            mLoadingLayout.changeState(LoadingLayout.State.LOADING);
            mIsLoadingFinished = false;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Loading the bundled error page causes a new finish, in which mHasError switches the
            // overlay to the contents-error state.
            mHasError = true;
            mWebView.loadUrl("file:///android_asset/404.html");
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                       SslError error) {
            super.onReceivedSslError(view, handler, error);
            mHasError = true;
            mWebView.loadUrl("file:///android_asset/404.html");
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // A navigation during an unfinished load is treated as a redirect, so the interrupted
            // load's finish is skipped.
            if (!mIsLoadingFinished) {
                mIsRedirected = true;
            }

            mIsLoadingFinished = false;

            // Order matters: account URLs bypass scheme handling and the base class, custom
            // schemes come next, then the base class, and anything left is loaded here. The method
            // returns true in every case.
            if (isAccountAction(url)) {
                view.loadUrl(url);
                return true;
            }

            if (isSchemeAction(url)) {
                return true;
            }

            if(super.shouldOverrideUrlLoading(view, url)) {
                return true;
            }
            view.loadUrl(url);
            return true;
        }

    }

}
