/*
 * Maps customer support pages to paths under NetworkConfig's base URL. getUriBuilder returns a
 * builder with javascript=on for callers to extend, and getUrl returns the bare concatenation; for
 * example, FAQ gives base + "customer-support/faq".
 */
package com.sysazo.contents.url;

import android.content.Context;
import android.net.Uri;

import com.sysazo.net.NetworkConfig;

/**
 * カスタマーサポートWebページURL。
 */
public enum CustomerSupportUrl {

    FAQ("customer-support/faq"),
    SUPPORT_NUMBER("customer-support/faq/support-number");

    private final String PATH;

    CustomerSupportUrl(String path) {
        PATH = path;
    }

    /**
     * URIを生成。
     *
     * @param context コンテキスト
     * @return URI
     */
    public Uri.Builder getUriBuilder(Context context) {
        // appendEncodedPath adds PATH without escaping it, so the paths here must already be
        // URL-safe.
        return Uri.parse(NetworkConfig.getBaseUrl(context))
                .buildUpon()
                .appendEncodedPath(PATH)
                .appendQueryParameter("javascript", "on");
    }

    /**
     * URLを取得。
     *
     * @param context コンテキスト
     * @return URL
     */
    public String getUrl(Context context) {
        return NetworkConfig.getBaseUrl(context) + PATH;
    }

}
