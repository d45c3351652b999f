/*
 * Pairs each constant with a string resource holding a relative path, resolved at call time.
 * getUriBuilder places it under NetworkConfig's base URL with javascript=on, and getUrl
 * concatenates it to the storage base URL.
 */
package com.sysazo.contents.url;

import android.content.Context;
import android.net.Uri;

import com.sysazo.net.NetworkConfig;

/**
 * ストレージWebページURL。
 *
 */
public enum StorageUrl {

    ;

    private final int PATH;

    StorageUrl(int path) {
        PATH = path;
    }

    /**
     * URIを生成。
     *
     * @param context コンテキスト
     * @return URI
     */
    public Uri.Builder getUriBuilder(Context context) {
        return Uri.parse(NetworkConfig.getBaseUrl(context))
                .buildUpon()
                .appendEncodedPath(context.getString(PATH))
                .appendQueryParameter("javascript", "on");
    }

    /**
     * URLを取得。
     *
     * @param context コンテキスト
     * @return URL
     */
    public String getUrl(Context context) {
        // No separator is added between the storage base URL and the resolved path.
        return NetworkConfig.getStorageBaseUrl(context) + context.getString(PATH);
    }

}
