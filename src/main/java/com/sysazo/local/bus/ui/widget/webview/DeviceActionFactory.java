/*
 * Turns a "device:" action string from a page into a request for the action bridge. The request
 * type is chosen by the name found in the URI authority.
 */
package com.sysazo.local.bus.ui.widget.webview;

import android.net.Uri;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.sysazo.local.bus.ui.activity.ActionHandlerBridge;

final class DeviceActionFactory {

    private static class Authority {
        private static final String BACK_TO_TOP = "backToTop";
        private static final String SHOW_MAP = "showmap";
        private static final String EXIT = "exit";
        private static final String BACK_SCREEN = "backscreen";
        private static final String NEW_WEBVIEW = "newwebview";
        private static final String OPEN_BROWSER = "openbrowser";
        private static final String NATIVE_CONTENTS = "nativeContents";
        private static final String BILLING = "billing";
        private static final String INDUCTION_GOOGLE_PLAY = "induction_google_play";
    }

    static public ActionHandlerBridge.IActionRequest create(String action, FragmentActivity activity) {
        final Uri uri = Uri.parse(action.replaceFirst("device:", "device://"));
        if (TextUtils.isEmpty(uri.getAuthority())) {
            return new ActionHandlerBridge.NoAction();
        }

        final String authority = uri.getAuthority();
        // Checks use contains rather than equality and run in this order, so the first matching
        // name wins. An authority matching none of them yields NoAction.
        if (authority.contains(Authority.NEW_WEBVIEW)) {
            return new NewWebViewAction(uri);
        }
        if (authority.contains(Authority.OPEN_BROWSER)) {
            return new OpenBrowserAction(uri, activity);
        }
        if (authority.contains(Authority.NATIVE_CONTENTS)) {
            return new NativeContentsAction(uri, activity);
        }
        if (authority.contains(Authority.INDUCTION_GOOGLE_PLAY)) {
            return new InductionGooglePlayAction();
        }
        return new ActionHandlerBridge.NoAction();
    }

}
