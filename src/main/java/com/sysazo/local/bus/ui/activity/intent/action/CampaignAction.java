/*
 * Intent action chosen only when the path equals the campaign constant exactly. execute returns
 * false, leaving the intent unhandled, unless the intent URI and its URL query are both present
 * and non-empty.
 */
package com.sysazo.local.bus.ui.activity.intent.action;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.sysazo.local.bus.ui.activity.MapActivity;
import com.sysazo.util.UrlUtils;

/**
 * Handles the "campaign" path: the "url" query is the campaign page, opened through
 * MapActivityActionHandler.showCampaignDetail.
 */
public class CampaignAction extends AbstractIntentAction {

    private static final String PATH = "campaign";
    private static final String QUERY_URL = "url";

    public CampaignAction(Intent intent, MapActivity activity) {
        super(intent, activity);
    }

    public static boolean isAcceptable(String path) {
        // TextUtils.equals matches null only to null, so a null path is never accepted.
        return TextUtils.equals(path, PATH);
    }

    @Override
    public boolean execute() {
        final Uri uri = UrlUtils.getIntentUri(mIntent);
        if (uri == null) {
            return false;
        }
        final String url = uri.getQueryParameter(QUERY_URL);
        // isEmpty rejects a missing query and an empty one alike.
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        mActivity.getActionHandler().showCampaignDetail(url);
        return true;
    }
}
