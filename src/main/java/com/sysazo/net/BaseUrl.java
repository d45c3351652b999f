package com.sysazo.net;

import android.content.Context;

/**
 * Bases of the contents and web-page addresses, all under the server base of {@link NetworkConfig}.
 */
public final class BaseUrl {

    private BaseUrl() {
    }

    /**
     * コンテンツのベースURL(APIと同じ)
     */
    public static String getContentsUrl(Context context) {
        return NetworkConfig.getBaseUrl(context);
    }

    public static String getPassStorageBaseUrl(Context context) {
        return NetworkConfig.getPagesBaseUrl(context);
    }

    public static String getSmartStorageBaseUrl(Context context) {
        return NetworkConfig.getPagesBaseUrl(context);
    }

    public static String getSpSysazoSiteBaseUrl(Context context) {
        return NetworkConfig.getPagesBaseUrl(context);
    }
}
