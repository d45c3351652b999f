/*
 * Shows the terms page in a WebView inside an alert dialog and reports agreement to a listener set
 * by the caller. onCreateDialog inflates the layout and wires a WebViewClient that switches
 * between the WebView, a progress view and an error view as the page loads. It then starts loading
 * the terms URL from SpSiteUrl. The agree button forwards to the listener only while the WebView
 * is visible, which means the page finished without an error, and the listener has to be set
 * through setOnClickListener before the user taps agree.
 */
package com.sysazo.local.bus.ui.dialog.account;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import butterknife.ButterKnife;

import com.sysazo.contents.url.SpSiteUrl;
import com.sysazo.local.bus.au.gl.R;

/**
 * 購入時の利用規約ダイアログ.
 */
public class PurchaseEulaDialogFragment extends DialogFragment {

    /**
     * Callback for the agree button; it may stay null, and agreeing then just closes the dialog.
     */
    private DialogInterface.OnClickListener mClickListener;

    public static PurchaseEulaDialogFragment newInstance() {
        return new PurchaseEulaDialogFragment();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        FrameLayout frameLayout = (FrameLayout) LayoutInflater
                .from(getContext())
                .inflate(R.layout.dialog_fragment_purchase_eula, null);
        final WebView webView = ButterKnife.findById(frameLayout, R.id.contents_webview);
        final View loadingView = ButterKnife.findById(frameLayout, R.id.loading_progress);
        final View errorView = ButterKnife.findById(frameLayout, R.id.loading_error);
        // Retry reloads the same terms URL, and onPageStarted then puts the views back into the
        // loading state.
        ButterKnife.findById(frameLayout, R.id.loading_error_button)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        webView.loadUrl(SpSiteUrl.TERMS.getUrl(getContext()));
                    }
                });
        webView.setWebViewClient(new WebViewClient() {

            // Set by onReceivedError and cleared when a new page starts, so the onPageFinished
            // call that still follows a failed load leaves the error view showing.
            boolean isError = false;

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                webView.setVisibility(View.GONE);
                loadingView.setVisibility(View.VISIBLE);
                errorView.setVisibility(View.GONE);
                isError = false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (!isError) {
                    webView.setVisibility(View.VISIBLE);
                    loadingView.setVisibility(View.GONE);
                    errorView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                isError = true;
                webView.setVisibility(View.GONE);
                loadingView.setVisibility(View.GONE);
                errorView.setVisibility(View.VISIBLE);
            }
        });
        // The cache, disk files included, is cleared before loading, so the terms are fetched
        // again rather than served from an earlier visit.
        webView.clearCache(true);
        webView.loadUrl(SpSiteUrl.TERMS.getUrl(getContext()));

        View content = new View(getActivity());
        // Added last, this empty view fills the frame and is drawn above the other children.
        frameLayout.addView(content, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.google_purchase_terms_title);
        builder.setView(frameLayout);
        builder.setPositiveButton(R.string.common_agree, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // A visible WebView means the terms loaded; during loading or after an error, the
                // tap only dismisses the dialog.
                if (webView.getVisibility() == View.VISIBLE) {
                    if (mClickListener != null) {
                        mClickListener.onClick(dialog, which);
                    }
                }
            }
        });
        builder.setNegativeButton(R.string.common_not_agree, null);
        return builder.create();
    }

    public void setOnClickListener(DialogInterface.OnClickListener listener) {
        mClickListener = listener;
    }
}
