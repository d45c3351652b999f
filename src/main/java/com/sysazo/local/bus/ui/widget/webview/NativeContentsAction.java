/*
 * Opens a native screen chosen by the "page" query parameter of its URI, by calling the matching
 * bridge method and returning that method's result.
 */
package com.sysazo.local.bus.ui.widget.webview;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.sysazo.local.bus.ui.activity.ActionHandlerBridge;

public class NativeContentsAction implements ActionHandlerBridge.IActionRequest {

    /**
     * Page ids accepted in the "page" parameter; each one maps to one bridge call in onAction.
     */
    private enum Page {
        MEMBER("member"),
        NEWS("news"),
        MY_TIMETABLE("my_timetable");

        private final String mId;
        Page(String id) {
            mId = id;
        }
    }

    /**
     * Query parameter names; only PAGE is read in this class.
     */
    private enum QueryKey {
        PAGE("page"),
        EDIT("edit"),
        KEYWORD("keyword"),
        ID("id"),
        LAT("lat"),
        LON("lon"),
        CODE("code"),
        PROVIDER_ID("provId"),
        SPOT_ID("spotId");

        private final String mQueryKey;
        QueryKey(String queryKey) {
            mQueryKey = queryKey;
        }
    }

    static final String HOST = "nativecontents";

    private final Context mContext;
    private final Uri mUri;

    NativeContentsAction(Uri uri, Context context) {
        mContext = context;
        mUri = uri;
    }

    @Override
    public boolean onAction(ActionHandlerBridge actionHandlerBridge) {
        if (mUri == null) {
            return false;
        }

        final String pageId = mUri.getQueryParameter(QueryKey.PAGE.mQueryKey);
        if (pageId == null) {
            return false;
        }

        if (TextUtils.equals(pageId, Page.MEMBER.mId)) {
            return actionHandlerBridge.execMemberInfoAction();
        } else if (TextUtils.equals(pageId, Page.NEWS.mId)) {
            return actionHandlerBridge.execNewsArticleAction();
        } else if (TextUtils.equals(pageId, Page.MY_TIMETABLE.mId)) {
            return actionHandlerBridge.execMyTimetableAction();
        }

        // Unknown page ids, compared case-sensitively, are reported as not handled.
        return false;
    }
}
