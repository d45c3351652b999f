/*
 * Entry activity that either hands a browser-return deep link to an external browser or routes any
 * other launch to MainTaskRootActivity in a new task. It finishes itself in both cases, so it does
 * not stay on the back stack. When the user has agreed, the launch intent is stored on the
 * BusApplication.
 */
package com.sysazo.local.bus.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.sysazo.analytics.AnalyticsLogger;
import com.sysazo.analytics.EventSet;
import com.sysazo.appsupport.CompatStubsKt;
import com.sysazo.core.BusApplication;
import com.sysazo.local.bus.au.gl.R;
import com.sysazo.local.bus.ui.activity.MainTaskRootActivity;

public class StartActivity extends Activity
{
    private static final String SCHEME_AUTHORITY_APP = "app";
    private static final String SCHEME_PATH_SMARTPASS_CLOSE_BROWSER = "smartpass_close_browser";

    /**
     * Takes the URI from the intent data, or else from a "url" extra. It acts only when the scheme
     * equals the app_scheme string, the authority is "app" and the path is
     * "/smartpass_close_browser". The nested "url" query parameter must then be http or https in
     * any letter case; a nested ftp address, for example, returns false. Any exception also
     * returns false, so onCreate falls back to normal startup.
     */
    private Boolean startBrowserIntent() {
        try {
            if (getIntent() == null) {
                return false;
            }

            Uri uri = null;

            if (getIntent().getData() != null) {
                uri = getIntent().getData();
            }

            if (uri == null) {
                if (getIntent().getExtras() == null) {
                    return false;
                }

                String urlString = getIntent().getExtras().getString("url");
                if (TextUtils.isEmpty(urlString)) {
                    return false;
                }

                uri = Uri.parse(urlString);
            }

            if (uri != null &&
                    TextUtils.equals(uri.getPath(), "/" + SCHEME_PATH_SMARTPASS_CLOSE_BROWSER) &&
                    TextUtils.equals(uri.getScheme(), getString(R.string.app_scheme)) &&
                    TextUtils.equals(uri.getAuthority(), SCHEME_AUTHORITY_APP)) {

                String openUrl = uri.getQueryParameter("url");
                if(TextUtils.isEmpty(openUrl)){
                    return false;
                }

                Uri openUri = Uri.parse(openUrl);
                String openScheme = openUri.getScheme();
                if (!"http".equalsIgnoreCase(openScheme) && !"https".equalsIgnoreCase(openScheme)) {
                    return false;
                }

                Intent intent = new Intent(Intent.ACTION_VIEW, openUri);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);

                finishAndRemoveTask();

                return true;
            }
        } catch (Exception ignore) { }
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // ディープリンクがブラウザからの復帰だったら以降の処理を行わずに終了する
        if(startBrowserIntent()) {
            return;
        }

        // Only a BusApplication can hold the launch intent, hence the type check. isAgreed returns
        // true here, but a subclass can override it to withhold the intent.
        if (isAgreed() && getApplication() instanceof BusApplication) {
            ((BusApplication) getApplication()).setLaunchIntent(getIntent());
        }

        AnalyticsLogger.logEvent(new EventSet.InitialStart());

        Intent intent = new Intent(this, MainTaskRootActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        CompatStubsKt.handleDeepLinkIntent(intent);

        startActivity(intent);
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);

        if (intent != null && isAgreed()) {
            ((BusApplication) getApplication()).setLaunchIntent(intent);
        }

        CompatStubsKt.handleDeepLinkIntent(intent);
    }

    // すでに免責同意済みか否かを返す
    // 未同意の場合はfalseが帰り、trueの場合は同意済み
    protected boolean isAgreed()
    {
        return true;
    }
}
