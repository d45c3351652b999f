/*
 * Web view that adds the shared request headers to every top-level load and reports vertical
 * over-scroll to one optional listener. Both loadUrl overloads record the URL and merge in the
 * headers. The base class can also ask for headers through onGetRequestHeaderInfo.
 */
package com.sysazo.local.bus.ui.widget.webview;

import android.content.Context;
import android.util.AttributeSet;

import com.sysazo.lib.webview.NTWebView;
import com.sysazo.net.HeaderStore;

import java.util.Map;

public class BusWebView extends NTWebView {

    public interface BusWebViewListener {
        void onOverScrolledY(int scrollY, boolean clampedY);
    }

    private String mLoadUrl;
    private BusWebViewListener mListener = null;

    public BusWebView(Context context) {
        super(context);
    }

    public BusWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BusWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void loadUrl(String url) {
        mLoadUrl = url;
        super.loadUrl(url, HeaderStore.getHeaders(getContext()));
    }

    @Override
    public void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
        mLoadUrl = url;
        // The headers are put into the caller's own map, so a shared header replaces the caller's
        // value for the same name, and a null map throws.
        additionalHttpHeaders.putAll(HeaderStore.getHeaders(getContext()));
        super.loadUrl(url, additionalHttpHeaders);
    }

    @Override
    protected Map<String, String> onGetRequestHeaderInfo(Context context) {
        return HeaderStore.getHeaders(context);
    }

    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
        if (mListener != null) {
            // Only the vertical part is forwarded: scrollY and whether that scroll was clamped at
            // an edge.
            mListener.onOverScrolledY(scrollY, clampedY);
        }
    }

    public void setBusWebViewListener(BusWebViewListener listener) {
        mListener = listener;
    }

}
