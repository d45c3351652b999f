/*
 * Base for every intent action: it holds the triggering intent and activity for execute, and gives
 * subclasses helpers that build app-scheme links for them to route.
 */
package com.sysazo.local.bus.ui.activity.intent.action;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.sysazo.appsupport.SmartpassLinks;
import com.sysazo.local.bus.au.gl.R;
import com.sysazo.local.bus.ui.activity.MapActivity;

public abstract class AbstractIntentAction {

    protected final MapActivity mActivity;

    final Intent mIntent;

    AbstractIntentAction(Intent intent, MapActivity activity) {
        mIntent = intent;
        mActivity = activity;
    }

    /**
     * アクションの実行
     */
    public abstract boolean execute();

    /**
     * Puts the built URI on the app's start intent; callers set the path and query first.
     */
    static Intent createIntent(Context context, Uri.Builder uriBuilder) {
        Intent intent = SmartpassLinks.INSTANCE.createStartIntent(context);
        intent.setData(uriBuilder.build());
        return intent;
    }

    /**
     * Scheme and host come from string resources, so these links follow the app's configured
     * scheme.
     */
    static Uri.Builder getUriBuilder(Context context) {
        return new Uri.Builder()
                .scheme(context.getString(R.string.app_scheme))
                .authority(context.getString(R.string.app_scheme_host));
    }
}
