/*
 * Maps each constant to a path under NetworkConfig's base URL, returned either as a Uri.Builder or
 * as a concatenated string; for example, RAINFALL gives base + "rainfall".
 */
package com.sysazo.contents.url;

import android.content.Context;
import android.net.Uri;

import com.sysazo.net.NetworkConfig;

/**
 * 会員誘導Webページ。
 */
public enum MemberInductionUrl {

    RAINFALL("rainfall");

    private final String PATH;

    MemberInductionUrl(String path) {
        PATH = path;
    }

    /**
     * URIを生成。
     *
     * @param context コンテキスト
     * @return URI
     */
    public Uri.Builder getUriBuilder(Context context) {
        // Unlike the other URL enums, this builder adds no javascript=on parameter.
        return Uri.parse(NetworkConfig.getBaseUrl(context))
                .buildUpon()
                .appendEncodedPath(PATH);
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
