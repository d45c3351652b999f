package com.sysazo.net;

import android.content.Context;

/**
 * Bases of the contents and page addresses, all under the server base of {@link NetworkConfig}.
 */
public final class BaseUrl {

    private BaseUrl() {
    }

    public static String getContentsUrl(Context context) {
        return NetworkConfig.getContentsUrl(context);
    }

    public static String getPassStorageBaseUrl(Context context) {
        return NetworkConfig.getStorageBaseUrl(context);
    }

    public static String getSmartStorageBaseUrl(Context context) {
        return NetworkConfig.getStorageBaseUrl(context);
    }

    public static String getSpSysazoSiteBaseUrl(Context context) {
        return NetworkConfig.getSpSiteBaseUrl(context);
    }
}
