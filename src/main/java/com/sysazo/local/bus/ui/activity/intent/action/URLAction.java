/*
 * Builds and handles deep links that open the URL passed in the url query parameter. The path
 * chooses the mode: an in-app web view with an optional title, the external browser, or the
 * digital ticket screen. execute first passes the URL through UrlUtils.appendAppParams. It does
 * nothing but return true when the intent has no URI or the result is empty.
 */
package com.sysazo.local.bus.ui.activity.intent.action;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.sysazo.local.bus.ui.activity.DigitalTicketActivity;
import com.sysazo.local.bus.ui.activity.MapActivity;
import com.sysazo.local.bus.ui.activity.handler.MapActivityActionHandler;
import com.sysazo.util.UrlUtils;

public class URLAction extends AbstractIntentAction {

    private static final String URL_ACTION_KEY_URL = "url";

    /**
     * Null for an unrecognized action type; construct only with a type that isAcceptable accepts,
     * since execute switches on it.
     */
    private final URLActionType mType;

    public enum URLActionType {
        WEB_VIEW("htmlview"),
        BROWSER("browser"),
        DIGITAL_TICKET("digitalticketview");

        private String path;

        URLActionType(String path) {
            this.path = path;
        }

        static URLActionType getType(String value) {
            for (URLActionType type : URLActionType.values()) {
                if (TextUtils.equals(type.path, value)) {
                    return type;
                }
            }
            return null;
        }
    }

    public URLAction(Intent intent, MapActivity activity, String actionType) {
        super(intent, activity);
        mType = URLAction.getActionType(actionType);
    }

    public static boolean isAcceptable(String actionType) {
        return URLActionType.getType(actionType) != null;
    }

    public static URLActionType getActionType(String actionType) {
        return URLActionType.getType(actionType);
    }

    /**
     * appendPath adds htmlview as a segment after the base builder's path, and the target URL goes
     * in the url parameter; createWebViewUri builds the same URI without wrapping it in an intent.
     */
    public static Intent createWebViewIntent(Context context, String url) {
        final Uri.Builder builder = getUriBuilder(context);
        builder.appendPath(URLActionType.WEB_VIEW.path);
        builder.appendQueryParameter(URL_ACTION_KEY_URL, url);
        return createIntent(context, builder);
    }

    public static Uri createWebViewUri(Context context, String url) {
        final Uri.Builder builder = getUriBuilder(context);
        builder.appendPath(URLActionType.WEB_VIEW.path);
        builder.appendQueryParameter(URL_ACTION_KEY_URL, url);
        return builder.build();
    }

    @Override
    public boolean execute() {
        final Uri uri = UrlUtils.getIntentUri(mIntent);
        if (uri == null) {
            return true;
        }

        // App parameters are appended before the empty check, so the check sees the processed URL.
        final String url = UrlUtils.appendAppParams(uri.getQueryParameter(URL_ACTION_KEY_URL), mActivity);
        if (TextUtils.isEmpty(url)) {
            return true;
        }

        final MapActivityActionHandler actionHandler = mActivity.getActionHandler();
        switch (mType) {
            case WEB_VIEW:
                // Without a title query parameter, the web view is opened with the URL alone.
                final String title = uri.getQueryParameter("title");
                if (TextUtils.isEmpty(title)) {
                    actionHandler.showWebViewPage(url);
                } else {
                    actionHandler.showWebViewPage(title, url);
                }
                break;
            case BROWSER:
                actionHandler.showBrowser(url);
                break;
            case DIGITAL_TICKET:
                // Digital tickets open in their own activity rather than through the action
                // handler.
                mActivity.startActivity(DigitalTicketActivity.createIntent(mActivity, url));
                break;
            default:
                actionHandler.showBrowser(url);
                break;
        }

        return true;
    }

}
