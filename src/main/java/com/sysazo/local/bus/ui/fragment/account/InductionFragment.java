/*
 * Shows the premium-membership web page in the shared web-view fragment, tagged with a "from"
 * query parameter, and closes itself once it is no longer needed. There are several close
 * triggers: the member-info update reporting an account user, a search on resume finding premium
 * status, and back navigation from login or account-top pages. Every close goes through
 * closeInductionPage, which pops the page through the map activity at most once per instance and
 * only while the fragment is resumed. Before any back navigation, onBackKeyClick may show a pass
 * dialog to non-premium users. Like the account page, it reports the page's screen name through a
 * JavaScript bridge.
 */
package com.sysazo.local.bus.ui.fragment.account;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.sysazo.analytics.AnalyticsLogger;
import com.sysazo.analytics.EventSet;
import com.sysazo.consts.app.InductionType;
import com.sysazo.local.bus.ui.activity.IMapActivity;
import com.sysazo.local.bus.ui.fragment.webview.WebViewFragment;
import com.sysazo.net.NetworkConfig;
import com.sysazo.net.loader.SearchLoader;
import com.sysazo.util.AppUtils;
import com.sysazo.util.DialogHelper;
import com.sysazo.util.PremiumStatus;

public class InductionFragment extends WebViewFragment {

    /**
     * Relative path of the membership page. It is used both to build the URL and to detect being
     * on that page in isBackEnable.
     */
    private static final String PATH = "account/android/about-premium";
    private static final String FROM_PAGE_NAME = "bundle_key_from_page_name";
    private static final String PAGE_TYPE = "budle_key_page_type";
    /**
     * Set once by closeInductionPage and never reset, so one instance can pop the page only once.
     */
    private boolean isClosed = false;

    public static InductionFragment newInstance(Context context, InductionType pageType, String fromPageName) {
        // Uses the enum's PAGE_NAME string as the page type.
        return newInstance(context, pageType.PAGE_NAME, fromPageName);
    }

    public static InductionFragment newInstance(Context context, String pageType, String fromPageName) {
        Bundle args = new Bundle();
        args.putString("argument_title", null);
        // Example: pageType "X" gives the base URL followed by
        // "account/android/about-premium?from=X", with the value percent-encoded.
        final String url = createInductionUrl(context, pageType);
        args.putString("URL", url);
        args.putString(PAGE_TYPE, pageType);
        // Stored as given. Unlike the account fragment, an empty or null value here means no
        // bridge is registered.
        args.putString(FROM_PAGE_NAME, fromPageName);
        InductionFragment fragment = new InductionFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        if (getArguments() != null) {
            String fromPageName = getArguments().getString(FROM_PAGE_NAME);
            if (!TextUtils.isEmpty(fromPageName)) {
                mWebViewLayout.getWebView()
                        .addJavascriptInterface(new InductionJavascriptInterface(getContext(), fromPageName), "android");
            }
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // There is no else here. After closing, the history step or the dialog below still
                // runs, but a repeated closeInductionPage call returns at once because isClosed is
                // already set.
                if (isBackPage(getUrl()))
                    closeInductionPage();
                if (isBackEnable(getUrl()) && mWebViewLayout.goBack()) {
                    // do nothing.
                } else {
                    onBackKeyClick();
                    closeInductionPage();
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        SearchLoader loader = new SearchLoader(getContext(), NetworkConfig.getBaseUrl(getContext()));
        // Closes the page once the refreshed search shows premium status. The context check covers
        // a fragment that was detached before the search finished.
        loader.searchWithListener(new SearchLoader.SearchFinishListener() {
            @Override
            public void onSearchFinish() {
                if (getContext() == null) return;
                if (PremiumStatus.isPremium(getContext())) {
                    closeInductionPage();
                }
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // Assumes the arguments set by newInstance are present. The screen-show event is logged
        // only for the bus-stop-list page type.
        String pageName = getArguments().getString(PAGE_TYPE);
        if(TextUtils.equals(pageName, InductionType.BUS_STOP_LIST.PAGE_NAME)) {
            AnalyticsLogger.logEvent(new EventSet.ScreenShow(getPageName()));
        }
    }

    @Override
    public void onUpdateMemberInfo(boolean isAccountUser) {
        super.onUpdateMemberInfo(isAccountUser);
        // Any update that reports an account user ends the membership page.
        if (isAccountUser) closeInductionPage();
    }

    @Override
    public boolean onBackPressed() {
        // The dialog check runs on every back press, before the fragment decides whether to close
        // or let the base class go back.
        onBackKeyClick();
        if (isBackPage(getUrl())) {
            closeInductionPage();
            return true;
        } else {
            return super.onBackPressed();
        }
    }

    @Override
    public void onPageFinished(WebView view, String url, String favicon) {
        super.onPageFinished(view, url, favicon);
        mWebViewLayout.getWebView().loadUrl("javascript:android.extractScreenName(document.getElementById('analysis-screen-name').innerHTML);");
    }

    @Override
    protected String getPageName() {
        // The page name is a fixed prefix followed by the page type taken from the arguments.
        return "会員誘導画面_" + getArguments().getString(PAGE_TYPE);
    }

    @Override
    public void onDeviceAction(Context context, String action) {
        super.onDeviceAction(context, action);
        if (getActivity() == null) return;
        if (action.contains("device:billing")) {
            ((IMapActivity) getActivity()).getActionHandler().billingGoogleWallet(action, false);
        }
    }

    private boolean isBackEnable(String url) {
        // False on the membership page itself, so the toolbar takes the dialog-and-close branch
        // instead of going back in web history.
        return !(url.contains(PATH));
    }

    /**
     * WebViewの遷移が戻っていい画面か否かを判定
     *
     * @param url 遷移先のurl
     * @return 戻る経路が存在しない場合はtrue
     */
    private boolean isBackPage(String url) {
        // True on the account top page or on login pages other than login/init, where the web
        // history offers no meaningful way back.
        if (url.contains("account/android/top")) return true;
        return url.contains("/account/login") && !url.contains("/account/login/init");
    }

    /**
     * Synchronized so that checking and setting isClosed happen as one step. It does nothing
     * without a map activity, while not resumed, or after a previous close.
     */
    private synchronized void closeInductionPage() {
        if (getMapActivity() == null || !isResumed() || isClosed) {
            return;
        }
        isClosed = true;
        getMapActivity().backPage();
    }

    private void onBackKeyClick() {
        final Context context = getContext();
        // The dialog appears only when a context exists, the user is not premium, and DialogHelper
        // allows it.
        if (context == null || PremiumStatus.isPremium(context) || !DialogHelper.shouldShowInduction(context))
            return;
        DialogHelper.showPassInduction(context);
    }

    private static String createInductionUrl(Context context, String pageType) {
        // appendEncodedPath keeps the slashes in PATH as they are, while appendQueryParameter
        // percent-encodes the page type.
        return Uri.parse(NetworkConfig.getBaseUrl(context))
                .buildUpon()
                .appendEncodedPath(PATH)
                .appendQueryParameter("from", pageType)
                .build()
                .toString();
    }

    /**
     * Same bridge shape as in the account fragment. Its annotated method is called from page
     * script on a WebView background thread.
     */
    private class InductionJavascriptInterface {

        private Context mContext;
        private String mFromPageName;

        /* package */ InductionJavascriptInterface(Context context, String fromPageName) {
            mContext = context;
            mFromPageName = fromPageName;
        }

        private void logAnalysis(String url) {
            AppUtils.saveLastInduction(mContext, url, mFromPageName);
        }

        @JavascriptInterface
        public void extractScreenName(String screenName) {
            // Receives the innerHTML text of the page's analysis-screen-name element, passed in by
            // the script from onPageFinished.
            logAnalysis(screenName);
        }

    }

}
