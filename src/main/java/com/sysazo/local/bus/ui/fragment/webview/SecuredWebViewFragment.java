/*
 * Shows an HTML string, passed in through the arguments, in a WebView under a toolbar. newInstance
 * stores the title and HTML, onCreateView builds the toolbar and WebView, and onViewCreated loads
 * the HTML once the view exists. The WebViewClient drives the LoadingLayout: it shows loading at
 * each page start, then on finish either hides itself or shows an error message, depending on
 * whether an error callback fired in between. Link navigations are handed to an external
 * ACTION_VIEW activity instead of the WebView. onDestroyView tears the WebView down and sets
 * mWebView to null, so methods that use it only work while the view exists.
 */
package com.sysazo.local.bus.ui.fragment.webview;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.sysazo.local.bus.au.gl.R;
import com.sysazo.local.bus.ui.activity.IMapActivity;
import com.sysazo.local.bus.ui.widget.LoadingLayout;
import com.sysazo.local.bus.ui.widget.webview.BusWebChromeClient;
import com.sysazo.util.ViewPaddingUtils;

/**
 * HTML文字列を表示するWebViewフラグメント.
 */
public class SecuredWebViewFragment extends Fragment {

    /**
     * Argument keys for the toolbar title and the HTML string.
     */
    private static final String TITLE = "argument_title";
    private static final String HTML_STRING = "argument_html_string";

    private WebView mWebView;
    private View mBaseView;
    private LoadingLayout mLoadingLayout;
    /**
     * Document title from the most recent page finish that had no error.
     */
    private String mTitle;
    private Toolbar mToolbar;

    @Deprecated
    public SecuredWebViewFragment() {
    }

    /**
     * ファクトリーメソッド
     * @param title タイトル
     * @param htmlString loadDataWithBaseURLの第2引数に当てるHTML文字列
     * @return フラグメントのインスタンス
     */
    public static SecuredWebViewFragment newInstance(String title, String htmlString) {
        Bundle args = new Bundle();
        args.putString(TITLE, title);
        args.putString(HTML_STRING, htmlString);
        SecuredWebViewFragment fragment = new SecuredWebViewFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * ファクトリーメソッド
     * @param htmlString loadDataWithBaseURLの第2引数に当てるHTML文字列
     * @return フラグメントのインスタンス
     */
    public static SecuredWebViewFragment newInstance(String htmlString) {
        return newInstance(null, htmlString);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_secured_webview, null, false);
        mBaseView = view.findViewById(R.id.fragment_secured_webview_baseview);
        setupWebView(mBaseView);
        mLoadingLayout = (LoadingLayout) mBaseView.findViewById(R.id.fragment_secured_webview_loading_layout);
        mToolbar = (Toolbar) view.findViewById(R.id.toolbar);
        mToolbar.setNavigationIcon(R.drawable.toolbar_ic_arrow_back);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Back steps through the WebView's history first. Only when there is no history
                // does it leave the page, and then only if the activity is an IMapActivity.
                if (mWebView.canGoBack()) {
                    mWebView.goBack();
                } else if (getActivity() instanceof IMapActivity) {
                    ((IMapActivity) getActivity()).backPage();
                }
            }
        });
        // Arguments are read without a null check, so the fragment must be built with newInstance.
        String title = getArguments().getString(TITLE);
        // A null or empty title keeps the layout's toolbar title, and a page title can still
        // replace it in onPageFinished.
        if (!TextUtils.isEmpty(title)) {
            mToolbar.setTitle(title);
        }
        return view;
    }

    /**
     * WebViewの設定をする.
     */
    private void setupWebView(View view) {
        mWebView = (WebView) view.findViewById(R.id.fragment_secured_webview_webview);
        mWebView.setWebViewClient(new WebViewClient(){

            // Per-load error flag: reset in onPageStarted, set by either error callback and read
            // in onPageFinished.
            private boolean mHasError = false;

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (mHasError) {
                    mLoadingLayout.changeState(LoadingLayout.State.CONTENTS_ERROR);
                    mLoadingLayout.setContentsErrorText(null, getString(R.string.common_connection_error_retry_message));
                } else {
                    // A non-empty document title overrides the title given in the arguments.
                    mTitle = view.getTitle();
                    if (!TextUtils.isEmpty(mTitle)) {
                        mToolbar.setTitle(mTitle);
                    }
                    mLoadingLayout.changeState(LoadingLayout.State.GONE);
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                mHasError = false;
                mLoadingLayout.changeState(LoadingLayout.State.LOADING);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                mHasError = true;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // The default WebViewClient handling cancels the load. Setting the flag makes the
                // next onPageFinished show the error state.
                super.onReceivedSslError(view, handler, error);
                mHasError = true;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true for every URL keeps the WebView on the loaded HTML. Links open in
                // whatever app handles ACTION_VIEW, and with no context the link is dropped.
                final Context context = view.getContext();
                if (context != null) {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                }
                return true;
            }
        });

        mWebView.setWebChromeClient(new BusWebChromeClient(getActivity(), null));
        mWebView.setBackgroundColor(Color.WHITE);

        final WebSettings settings = mWebView.getSettings();
        // With a wide viewport, pages use their own viewport width, and overview mode zooms out to
        // fit the screen width.
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reapplies page-frame padding after a configuration change; onViewCreated applies it
        // first.
        ViewPaddingUtils.applyPageFramePadding(mBaseView);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Loading stops and both clients are detached before destroy(), so no callback reaches the
        // views of a finished fragment. The field is set to null afterwards.
        mWebView.stopLoading();
        mWebView.clearHistory();
        mWebView.setWebChromeClient(null);
        mWebView.setWebViewClient(null);
        mWebView.removeAllViews();
        mWebView.destroy();
        mWebView = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        mWebView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        mWebView.onResume();
    }

    public void loadHtml(String htmlString) {
        // A null base URL means relative links in the HTML resolve against about:blank.
        mWebView.loadDataWithBaseURL(null, htmlString, "text/html", "UTF-8", null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The HTML is loaded each time the view is created, because the WebView is rebuilt along
        // with the view.
        loadHtml(getArguments().getString(HTML_STRING));
        ViewPaddingUtils.applyPageFramePadding(mBaseView);
    }
}
