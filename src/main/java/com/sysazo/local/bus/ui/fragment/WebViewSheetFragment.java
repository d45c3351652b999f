/*
 * Shows a web page in a bottom sheet with a smaller peek height and a larger anchor than the
 * defaults. onViewCreated initialises the nested web view layout from the body layout, registers
 * this fragment as its listener and loads the subclass URL. The web view is paused and resumed
 * with the fragment, and the error retry reloads the same URL. Over-scrolling past the top of the
 * page steps the sheet down one state, from expanded to anchor or from anchor to collapsed.
 */
package com.sysazo.local.bus.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.sysazo.local.bus.au.gl.R;
import com.sysazo.local.bus.ui.activity.IMapActivity;
import com.sysazo.local.bus.ui.widget.behavior.AnchorPointBottomSheetBehavior;
import com.sysazo.local.bus.ui.widget.webview.NestedWebViewLayout;
import com.sysazo.local.bus.ui.widget.webview.WebViewLayout;
import com.sysazo.util.ViewPaddingUtils;

public abstract class WebViewSheetFragment extends BottomSheetFragment implements WebViewLayout.WebViewLayoutListener,
        NestedWebViewLayout.NestedWebViewLayoutListener {
    private NestedWebViewLayout mWebViewLayout;

    @Override
    protected int getPeekHeight() {
        return R.dimen.bottom_sheet_height_small;
    }

    @Override
    protected int getAnchorPoint() {
        return R.dimen.bottom_sheet_anchor_default_large;
    }

    @Override
    protected View onCreateBodyView(LayoutInflater inflater, ViewGroup bodyContainer, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_web_view_sheet_body, bodyContainer, false);
    }

    @Override
    public void onDeviceAction(Context context, String url) {
        if (getActivity() == null) {
            return;
        }

        // Only URLs containing the billing marker are handed to the action handler, with true as
        // the second argument; other device actions are ignored. The cast assumes the host
        // implements IMapActivity.
        if (url.contains("device:billing")) {
            ((IMapActivity) getActivity()).getActionHandler().billingGoogleWallet(url, true);
        }
    }

    @Override
    public void finishWebview() {
    }

    @Override
    public void onPageFinished(WebView webView, String url, String title) {
    }

    @Override
    public void onReceiveTitle(String title) {
    }

    @Override
    public void onOverScrolledFromTop() {
        // Collapsed and other states are left unchanged.
        if (mBehavior.getState() == AnchorPointBottomSheetBehavior.STATE_EXPANDED) {
            setBottomSheetState(AnchorPointBottomSheetBehavior.STATE_ANCHOR_POINT);

        } else if (mBehavior.getState() == AnchorPointBottomSheetBehavior.STATE_ANCHOR_POINT) {
            setBottomSheetState(AnchorPointBottomSheetBehavior.STATE_COLLAPSED);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // mWebViewLayout is set in onViewCreated, so pause and resume rely on the view having been
        // created.
        mWebViewLayout.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        mWebViewLayout.resume();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mWebViewLayout = view.findViewById(R.id.webviewlayout);
        mWebViewLayout.init(getActivity());
        mWebViewLayout.setWebViewEventListener(this);
        mWebViewLayout.setNestedWebViewLayoutListener(this);
        final String webViewUrl = getWebViewUrl();
        // A null or empty URL leaves the web view without a page; padding is applied either way.
        if (!TextUtils.isEmpty(webViewUrl)) {
            mWebViewLayout.loadUrl(webViewUrl);
        }
        ViewPaddingUtils.applyPageFramePadding(mWebViewLayout);
    }

    /**
     * Subclasses supply the page to load; null or empty loads nothing.
     */
    protected abstract String getWebViewUrl();

    @Override
    protected void retrySearch() {
        super.retrySearch();

        final String webViewUrl = getWebViewUrl();
        // The reload is skipped when the layout or the URL is missing.
        if (mWebViewLayout != null && !TextUtils.isEmpty(webViewUrl)) {
            mWebViewLayout.loadUrl(webViewUrl);
        }
    }
}
