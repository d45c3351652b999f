/*
 * Hosts a WebViewLayout under a toolbar, loads the URL from the fragment arguments, and shows a
 * title taken from the arguments or from the loaded page. The page loads once in onViewCreated, or
 * on every onResume when a subclass makes isResumePageLoad return true. Lifecycle callbacks pass
 * resume, pause and release on to the layout. Back navigation steps through web history before
 * handing off to the activity. mTitle is shared by the title callbacks: onReceiveTitle never
 * replaces a title that is already set, but onPageFinished can whenever no title argument was
 * given.
 */
package com.sysazo.local.bus.ui.fragment.webview;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.webkit.WebView;

import androidx.appcompat.widget.Toolbar;

import com.sysazo.local.bus.au.gl.R;
import com.sysazo.local.bus.ui.dialog.general.ContentsErrorDialogFragment;
import com.sysazo.local.bus.ui.fragment.BaseFragment;
import com.sysazo.local.bus.ui.fragment.OnBackPressedHandler;
import com.sysazo.local.bus.ui.widget.webview.WebViewLayout;
import com.sysazo.net.ContentsErrorInfo;
import com.sysazo.net.ContentsErrorValue;
import com.sysazo.util.AppUtils;
import com.sysazo.util.ViewPaddingUtils;

import androidx.core.view.ViewCompat;

public class WebViewFragment extends BaseFragment implements WebViewLayout.WebViewLayoutListener, OnBackPressedHandler {
    /**
     * Argument keys; subclasses read the same keys back through getArguments().
     */
    protected static final String URL = "URL";
    protected static final String TITLE = "argument_title";
    /**
     * Title used for the toolbar and the page name; it stays null until an argument or an accepted
     * page title supplies one.
     */
    private String mTitle;
    protected Toolbar mToolbar;
    protected WebViewLayout mWebViewLayout;

    public static WebViewFragment newInstance(String url) {
        return newInstance(null, url);
    }

    /**
     * title may be null; a null title leaves the toolbar unset so page titles can fill it in
     * later.
     */
    public static WebViewFragment newInstance(String title, String url) {
        Bundle args = new Bundle();
        args.putString(TITLE, title);
        args.putString(URL, url);
        WebViewFragment fragment = new WebViewFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_webview, null, false);
        mWebViewLayout = view.findViewById(R.id.fragment_webview_webviewlayout);
        mWebViewLayout.init(getActivity());
        mWebViewLayout.setWebViewEventListener(this);
        mToolbar = view.findViewById(R.id.toolbar);
        mToolbar.setNavigationIcon(R.drawable.toolbar_ic_arrow_back);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The toolbar arrow steps back through web history first; only when there is no
                // history does it forward to the activity, and only while the fragment is resumed.
                if (!mWebViewLayout.goBack() && isResumed()) {
                    getActivity().onBackPressed();
                }
            }
        });
        // The arguments are read without a null check; fragments built through newInstance always
        // have them.
        Bundle args = getArguments();
        String title = args.getString(TITLE);
        // An empty or missing argument title leaves mTitle null, which lets titles reported by the
        // page take its place.
        if (!TextUtils.isEmpty(title)) {
            mToolbar.setTitle(title);
            mTitle = title;
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ViewCompat.requestApplyInsets(view);
        AppUtils.applyStatusBarColor(getActivity(), false);
        // With the default false the page loads here once; subclasses returning true load in
        // onResume instead, and this branch keeps them from loading twice.
        if (!isResumePageLoad()) {
            loadPage();
        }
        ViewPaddingUtils.applyPageFramePadding(mWebViewLayout);
    }

    /**
     * A missing bundle or an empty URL leaves the web view without a page.
     */
    protected void loadPage() {
        String url = null;
        if (getArguments() != null) {
            url = getArguments().getString(URL);
        }
        if (!TextUtils.isEmpty(url)) {
            mWebViewLayout.loadUrl(url);
        }
    }

    protected boolean isResumePageLoad() {
        return false;
    }

    @Override
    protected String getPageName() {
        // Java string concatenation turns a null title into the text "null", so before any title
        // arrives the name ends in "_null".
        return "WebView画面" + "_" + mTitle;
    }

    /**
     * Webページから取得したタイトルを紐づけるか判定し、紐づける場合はtrueを返す
     *
     * @param title Webページから取得したタイトル
     * @return Webページから取得したタイトルを紐づける場合はtrue
     */
    private boolean checkShowTitleText(String title) {
        if (TextUtils.isEmpty(title)) {
            return false;
        }

        // Titles that are http or https URLs are rejected.
        if (URLUtil.isHttpUrl(title) || URLUtil.isHttpsUrl(title)) {
            return false;
        }

        // matches with surrounding ".*" acts as a substring test, so "index.html" is rejected, and
        // so is any real title that contains "png".
        if (title.matches(".*html.*") || title.matches(".*png.*") || title.matches(".*txt.*")) {
            return false;
        }

        // The title is accepted only when the URL argument is non-empty and does not contain
        // "title"; for example, ".../title/list" suppresses every page title.
        String url = getArguments().getString(URL);
        return !(TextUtils.isEmpty(url) || url.matches(".*title.*"));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resume-loading subclasses start the load before the layout itself is resumed.
        if (isResumePageLoad()) {
            loadPage();
        }
        mWebViewLayout.resume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mWebViewLayout.pause();
    }

    @Override
    public void onDestroyView() {
        mWebViewLayout.release();
        super.onDestroyView();
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        ViewPaddingUtils.applyPageFramePadding(mWebViewLayout);
    }

    @Override
    public void onDeviceAction(Context context, String action) {
        // NOP
    }

    @Override
    public void onUpdateMemberInfo(boolean isMember) {
        // NOP
    }

    /**
     * Reports the web view's current URL, which can differ from the argument URL after navigation
     * or a redirect.
     */
    public String getUrl() {
        return mWebViewLayout.getWebView().getUrl();
    }

    @Override
    public void onStart() {
        super.onStart();
        // On each start, a stored contents error is shown as a dialog only if its buttons include
        // a force-finish action; other errors are ignored here.
        ContentsErrorInfo errorInfo = mWebViewLayout.getContentsError();
        if (errorInfo != null) {
            ContentsErrorValue value = errorInfo.getErrorValue();
            // 強制終了する場合のみ表示する
            if (ContentsErrorDialogFragment.containsForceFinish(value.getButtons())) {
                ContentsErrorDialogFragment.show(getActivity(), value);
            }
        }
    }

    @Override
    public void onReceiveTitle(String title) {
        // A page title never overwrites a title already set, whether from the arguments or from an
        // earlier page, and it must pass checkShowTitleText.
        if (!TextUtils.isEmpty(mTitle) || !checkShowTitleText(title)) {
            return;
        }
        mTitle = title;
        if (!TextUtils.isEmpty(mTitle)) {
            mToolbar.setTitle(mTitle);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url, String title) {
        // Only a null title argument counts, not an empty one; in that case every finished page
        // can replace mTitle, so the toolbar follows navigation.
        String argumentTitle = getArguments().getString(TITLE);
        if (argumentTitle == null) {
            if (checkShowTitleText(title)) {
                mTitle = title;
                if (!TextUtils.isEmpty(mTitle)) {
                    mToolbar.setTitle(mTitle);
                }
            }
        }

        // A login URL clears the stored last induction unless it is the init URL; for example,
        // ".../account/login?x=1" clears it and ".../account/login/init" does not.
        if (url.contains("account/login") && !url.contains("account/login/init")) {
            AppUtils.clearLastInduction(getContext());
        }
    }

    @Override
    public boolean onBackPressed() {
        return mWebViewLayout.goBack(); // WebViewの履歴が戻れない場合はActivity側で処理させる
    }

    @Override
    public void finishWebview() {
        // Without a map activity the close request is dropped.
        if (getMapActivity() != null) {
            getMapActivity().backPage();
        }
    }
}
