/*
 * Shows the terms-of-use agreement dialog. onSetView inflates and binds the layout, sizes the
 * embedded web view and registers this fragment as the key listener. onShow then logs analytics
 * and loads either the full terms page or the terms-change page, depending on
 * SmartpassLinks.isTermsUpdateRequired. Pressing agree either only records the terms version (the
 * change case) or also marks the terms agreed, may open location settings and notifies the
 * callback. onDestroyView releases the web view before ButterKnife clears the bound fields.
 */
package com.sysazo.local.bus.ui.dialog.terms;

import android.content.DialogInterface;
import android.graphics.Point;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.sysazo.analytics.AnalyticsEvent;
import com.sysazo.analytics.AnalyticsLogger;
import com.sysazo.appsupport.SmartpassLinks;
import com.sysazo.local.bus.au.gl.R;
import com.sysazo.local.bus.ui.dialog.BaseDialogFragment;
import com.sysazo.local.bus.ui.dialog.DialogFragmentBuilder;
import com.sysazo.local.bus.ui.widget.webview.WebViewLayout;
import com.sysazo.map.helper.MapHelper;
import com.sysazo.util.AppUtils;

/**
 * 利用規約同意ダイアログ.
 */

public class TermsDialogFragment extends BaseDialogFragment implements DialogInterface.OnKeyListener {

    public static final String TAG = "TermsDialogFragment";

    /**
     * Asset page loaded when no terms update is required; EULA_CHANGE_URI is loaded otherwise.
     */
    private static final String EULA_URI = "file:///android_asset/eula/sysazo_eula.html";

    private static final String EULA_CHANGE_URI = "file:///android_asset/eula/sysazo_eula_change.html";

    @BindView(R.id.agreement_for_terms_web_view)
    WebViewLayout mWebViewLayout;

    @BindView(R.id.agreement_for_terms_agree)
    Button mAgreeButton;

    private Unbinder mUnbinder;

    private TermsDialogCallback mListener;

    /**
     * Applies the builder's disableCancelable and disableCancelOnTouchOutside options before
     * create; the cast holds because createDialog always returns a TermsDialogFragment.
     */
    public static TermsDialogFragment newInstance() {
        DialogFragmentBuilder builder = new DialogFragmentBuilder() {
            @Override
            protected BaseDialogFragment createDialog() {
                return new TermsDialogFragment();
            }
        };
        return (TermsDialogFragment) builder.disableCancelable().disableCancelOnTouchOutside().create();
    }

    /**
     * Sets the web view height to one third of the display height in pixels, using integer
     * division, so 1920 gives 640 and 1000 gives 333. It must run after binding, since it reads
     * mWebViewLayout.
     */
    private void updateLayoutHeight() {
        Display disp = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        disp.getSize(size);
        // 画面高さの1/3に。
        mWebViewLayout.getWebView().getLayoutParams().height = size.y / 3;
    }

    @OnClick(R.id.agreement_for_terms_agree)
    public void onClickAgree() {
        SmartpassLinks links = SmartpassLinks.INSTANCE;
        // The check is captured before saveTermsVersion runs, so the branch below uses the value
        // from before this save.
        boolean isTermsUpdated = links.isTermsUpdateRequired(getActivity());
        links.saveTermsVersion(getActivity());

        // For a terms change only the new version is saved; the agreed flag, the location check
        // and the callback are all skipped.
        if (isTermsUpdated) {
            dismiss();
            return;
        }

        AppUtils.setTermsAgreed(getActivity(), true);
        MapHelper mapHelper = MapHelper.from(getActivity());
        if (mapHelper != null) {
            boolean isPositioningEnabled = mapHelper.checkLocationPermission(true);
            // Location settings are opened only when checkLocationPermission reports that positioning is
            // enabled.
            if (isPositioningEnabled) {
                mapHelper.showLocationSettings();
            }
        }

        if (mListener != null) {
            mListener.onAgree();
        }

        dismiss();
    }

    @Override
    public void onDestroyView() {
        // Releases the web view before unbind, because unbind sets mWebViewLayout to null;
        // mUnbinder is still null if onSetView never ran.
        if (mWebViewLayout != null) {
            mWebViewLayout.release();
        }
        if (mUnbinder != null) {
            mUnbinder.unbind();
        }
        super.onDestroyView();
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Only key-up events are handled; returning false for other actions leaves them to the
        // dialog's default handling.
        if (event.getAction() != KeyEvent.ACTION_UP) {
            return false;
        }

        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back first goes back in the page history through goBackToOldest while the web
                // view can go back, and only otherwise forwards the press to the activity; either
                // way the event is consumed.
                if (mWebViewLayout != null && mWebViewLayout.getWebView() != null
                        && mWebViewLayout.getWebView().canGoBack()) {
                    mWebViewLayout.goBackToOldest();
                    return true;
                }
                getActivity().onBackPressed();
                return true;
        }

        return false;
    }

    @Override
    protected void onSetView(AlertDialog.Builder alertBuilder) {
        View view = View.inflate(getActivity(), R.layout.dialog_agreement_for_terms, null);
        // Binding must come before init and updateLayoutHeight, since both use the bound
        // mWebViewLayout.
        mUnbinder = ButterKnife.bind(this, view);
        mWebViewLayout.init(getActivity());
        updateLayoutHeight();
        alertBuilder.setOnKeyListener(this);
        alertBuilder.setView(view);
    }

    @Override
    protected void onShow(DialogInterface dialog) {
        super.onShow(dialog);
        // Skips logging and page loading when the fragment is no longer attached to an activity.
        if (getActivity() == null) {
            return;
        }

        AnalyticsLogger.logScreen(getActivity(), "利用規約同意ダイアログ");
        AnalyticsLogger.logParamEvent(new AnalyticsEvent.UsageNoticeScreen());
        SmartpassLinks links = SmartpassLinks.INSTANCE;
        boolean isUpdated = links.isTermsUpdateRequired(getActivity());
        if (!isUpdated) {
            mWebViewLayout.loadUrl(EULA_URI);
        } else {
            mWebViewLayout.loadUrl(EULA_CHANGE_URI);
        }
    }

    @Deprecated
    public void setListener(TermsDialogCallback listener) {
        // The callback is invoked only on the first-agreement path of onClickAgree, not after a
        // terms change.
        mListener = listener;
    }

    @Override
    public String getDialogFragmentTag() {
        return TAG;
    }

    public interface TermsDialogCallback {

        void onAgree();
    }
}
