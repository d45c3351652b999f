/*
 * Shows a URL in a WebViewLayout inside an AlertDialog-based dialog. Every newInstance overload
 * passes its title, URL and close-button flag into the fragment's arguments, and the induction
 * variant also stores the induction type; later callbacks read these back. onSetView builds the
 * content: title, web view at seven eighths of the screen height, optional close button and key
 * listener. onShow then loads the URL, and onStart logs the screen and records it as the last
 * induction. The close button and the back key clear that record, and dismissing or cancelling
 * releases the web view once.
 */
package com.sysazo.local.bus.ui.fragment.webview;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Point;
import android.text.TextUtils;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.appcompat.app.AlertDialog;

import com.sysazo.analytics.AnalyticsLogger;
import com.sysazo.consts.app.InductionType;
import com.sysazo.local.bus.au.gl.R;
import com.sysazo.local.bus.ui.dialog.BaseDialogFragment;
import com.sysazo.local.bus.ui.dialog.DialogFragmentBuilder;
import com.sysazo.local.bus.ui.widget.webview.WebViewLayout;
import com.sysazo.util.AppUtils;
import com.sysazo.util.ViewPaddingUtils;

/**
 * WebViewを含むダイアログフラグメント.
 */
public class WebViewDialogFragment extends BaseDialogFragment implements WebViewLayout.WebViewLayoutListener, DialogInterface.OnKeyListener {

    private static final String TAG = "WebViewDialogFragment";

    private static final String BUNDLE_KEY_TITLE = "BUNDLE_KEY_TITLE";
    private static final String BUNDLE_KEY_URL = "BUNDLE_KEY_URL";
    private static final String BUNDLE_KEY_HAS_CLOSE = "BUNDLE_KEY_HAS_CLOSE";
    private static final String BUNDLE_KEY_INDUCTION_TYPE = "BUNDLE_KEY_INDUCTION_TYPE";

    /**
     * Set in onSetView and set to null by releaseWebView. Once it is null, onShow skips loading.
     */
    private WebViewLayout mWebviewLayout;

    private static WebViewDialogFragment createDialogFragment(boolean disableCancelOnTouchOutside) {
        DialogFragmentBuilder builder = new DialogFragmentBuilder() {
            @Override
            protected BaseDialogFragment createDialog() {
                return new WebViewDialogFragment();
            }
        };
        // The builder turns off cancel on outside touch only when this is requested.
        if (disableCancelOnTouchOutside) {
            builder.disableCancelOnTouchOutside();
        }
        return (WebViewDialogFragment) builder.create();
    }

    /**
     * インスタンスを生成する.
     *
     * @param url 表示するURL
     * @return 生成したインスタンス
     */
    public static WebViewDialogFragment newInstance(String url) {
        // By default outside touches do not cancel, and there is no title and no close button.
        return newInstance(url, true);
    }

    /**
     * インスタンスを生成する.
     *
     * @param url                         表示するURL
     * @param disableCancelOnTouchOutside ダイアログ外タッチでのキャンセルを無効にするか
     * @return 生成したインスタンス
     */
    public static WebViewDialogFragment newInstance(String url, boolean disableCancelOnTouchOutside) {
        return newInstance(null, url, disableCancelOnTouchOutside, false);
    }

    /**
     * インスタンスを生成する.
     *
     * @param url                         表示するURL
     * @param disableCancelOnTouchOutside ダイアログ外タッチでのキャンセルを無効にするか
     * @param hasClose                    閉じるボタンの有無
     * @return 生成したインスタンス
     */
    public static WebViewDialogFragment newInstance(String url, boolean disableCancelOnTouchOutside, boolean hasClose) {
        return newInstance(null, url, disableCancelOnTouchOutside, hasClose);
    }

    /**
     * インスタンスを生成する.
     *
     * @param title タイトル
     * @param url   表示するURL
     * @return 生成したインスタンス
     */
    public static WebViewDialogFragment newInstance(String title, String url) {
        // Title variant: outside-touch cancel is disabled and there is no close button.
        return newInstance(title, url, true, false);
    }

    /**
     * インスタンスを生成する.
     *
     * @param title                       タイトル
     * @param url                         表示するURL
     * @param disableCancelOnTouchOutside ダイアログ外タッチでのキャンセルを無効にするか
     * @param hasClose                    閉じるボタンの有無
     * @return 生成したインスタンス
     */
    public static WebViewDialogFragment newInstance(String title, String url, boolean disableCancelOnTouchOutside, boolean hasClose) {
        // getArguments() is written to without a null check, so the builder's create() must attach
        // a Bundle.
        WebViewDialogFragment fragment = createDialogFragment(disableCancelOnTouchOutside);
        // A null title is left out, so onSetView finds no title and sets none.
        if (title != null) {
            fragment.getArguments().putString(BUNDLE_KEY_TITLE, title);
        }
        fragment.getArguments().putString(BUNDLE_KEY_URL, url);
        fragment.getArguments().putBoolean(BUNDLE_KEY_HAS_CLOSE, hasClose);
        return fragment;
    }

    public static WebViewDialogFragment newInstance(String url, InductionType inductionType) {
        // FIRST_STARTUP passes false and keeps cancel on outside touch; any other type passes true
        // and disables it.
        WebViewDialogFragment fragment = newInstance(url, !inductionType.equals(InductionType.FIRST_STARTUP));
        fragment.getArguments().putSerializable(BUNDLE_KEY_INDUCTION_TYPE, inductionType);
        return fragment;
    }

    @Override
    public String getDialogFragmentTag() {
        return TAG;
    }

    private InductionType getInductionType() {
        // Returns null when the arguments are missing or were built without an induction type.
        if (getArguments() != null && getArguments().containsKey(BUNDLE_KEY_INDUCTION_TYPE)) {
            return (InductionType) getArguments().getSerializable(BUNDLE_KEY_INDUCTION_TYPE);
        }
        return null;
    }

    @Override
    public void finishWebview() {
        // The dismissal is guarded by isInvalidityFragment(); onDeviceAction follows the same
        // pattern.
        if (isInvalidityFragment()) {
            return;
        }
        dismiss();
    }

    /**
     * This dialog ignores the page-finish and title callbacks, so its title comes only from the
     * arguments.
     */
    @Override
    public void onPageFinished(WebView view, String url, String title) {

    }

    @Override
    public void onReceiveTitle(String title) {

    }

    @Override
    public void onStart() {
        super.onStart();
        // 計測タグ送信.
        AnalyticsLogger.logScreen(
                getActivity(),
                getPageName()
        );
        // The page name stored here includes the URL, and the close button and the back key clear
        // it again.
        AppUtils.saveLastInduction(getContext(), InductionType.WEB_VIEW_DIALOG.PAGE_NAME, getPageName());
    }

    @Override
    protected void onShow(DialogInterface dialog) {
        super.onShow(dialog);
        // After release the layout is gone, so a later show loads nothing.
        if (mWebviewLayout == null) {
            return;
        }

        String url = null;
        if (getArguments() != null) {
            url = getArguments().getString(BUNDLE_KEY_URL);
        }
        // A missing or empty URL leaves the web view blank.
        if (!TextUtils.isEmpty(url)) {
            mWebviewLayout.loadUrl(url);
        }
        ViewPaddingUtils.applyPageFramePadding(mWebviewLayout);
    }

    @Override
    protected void onSetView(AlertDialog.Builder builder) {
        super.onSetView(builder);

        final LayoutInflater inflater = LayoutInflater.from(getActivity());
        final View view = inflater.inflate(R.layout.dialog_webview, null);

        String title = null;
        if (getArguments() != null) {
            title = getArguments().getString(BUNDLE_KEY_TITLE);
        }

        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }

        mWebviewLayout = (WebViewLayout) view.findViewById(R.id.fragment_webview_webviewlayout);
        // The layout is initialized with the activity before its listener is set and its WebView
        // height is adjusted.
        mWebviewLayout.init(getActivity());
        mWebviewLayout.setWebViewEventListener(this);
        updateLayoutHeight();

        View closeView = view.findViewById(R.id.fragment_webview_close);
        // Without arguments the close button stays hidden.
        boolean hasClose = false;
        if (getArguments() != null) {
            hasClose = getArguments().getBoolean(BUNDLE_KEY_HAS_CLOSE);
        }
        if (hasClose) {
            closeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (isInvalidityFragment()) {
                        return;
                    }
                    // Closing by the button clears the recorded last induction before dismissing.
                    AppUtils.clearLastInduction(getContext());
                    dismiss();
                }
            });
            closeView.setVisibility(View.VISIBLE);
        } else {
            closeView.setVisibility(View.GONE);
        }

        // Registers onKey so the back key can clear the induction record.
        builder.setOnKeyListener(this);
        builder.setView(view);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // The web view is released before the base cancel handling runs.
        releaseWebView();
        super.onCancel(dialog);
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back clears the induction record but returns false, so the dialog still handles
                // the key as usual.
                AppUtils.clearLastInduction(getContext());
                return false;
            default:
                return false;
        }
    }

    @Override
    public void onDeviceAction(Context context, String action) {
        if (isInvalidityFragment()) {
            return;
        }
        dismiss();
    }

    @Override
    public void dismiss() {
        releaseWebView();
        super.dismiss();
    }

    private void releaseWebView() {
        // Released only once. The null check skips release when cancel or dismiss runs again.
        if (mWebviewLayout != null) {
            mWebviewLayout.release();
            mWebviewLayout = null;
        }
    }

    private void updateLayoutHeight() {
        // On a 1920-pixel-tall display, the web view gets 1920 * 7 / 8 = 1680 pixels. Multiplying
        // first keeps integer division from losing precision.
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        ViewGroup.LayoutParams layoutParams = mWebviewLayout.getWebView().getLayoutParams();
        layoutParams.height = size.y * 7 / 8;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Recomputes the web view height for the new screen size after a configuration change.
        updateLayoutHeight();
    }

    private String getPageName() {
        // The name is the fixed prefix, an underscore and the URL. If the URL key is absent,
        // getString returns null and the name ends in null; with no arguments it ends at the
        // underscore.
        return "WebViewダイアログ" + "_" + (getArguments() != null ? getArguments().getString(BUNDLE_KEY_URL) : "");
    }
}
