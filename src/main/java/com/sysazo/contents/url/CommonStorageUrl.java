/*
 * Pairs each constant with a string resource for its title and a relative path, and turns the path
 * into an address in two ways: getUriBuilder adds it to NetworkConfig's base URL with
 * javascript=on, while getUrl joins it to the common storage base URL with no query.
 */
package com.sysazo.contents.url;

import android.content.Context;
import android.net.Uri;

import com.sysazo.net.NetworkConfig;

/**
 * 共通ストレージWebページURL。
 */
public enum CommonStorageUrl {

    ;

    private final int TITLE;
    private final String PATH;

    CommonStorageUrl(int title, String path) {
        TITLE = title;
        PATH = path;
    }

    /**
     * 表示に使用するタイトルを取得。
     *
     * @param context コンテキスト
     * @return タイトル
     */
    public String getTitle(Context context) {
        return context.getString(TITLE);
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
        // This is plain concatenation, so no '/' is inserted between the base URL and PATH.
        return NetworkConfig.getCommonStorageBaseUrl(context) + PATH;
    }

}
