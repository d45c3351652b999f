/*
 * Maps the terms and privacy pages to string resources for a title and a path. getUriBuilder
 * places the path under NetworkConfig's base URL with javascript=on, while getUrl places it under
 * NetworkConfig.getSpSiteBaseUrl.
 */
package com.sysazo.contents.url;

import android.content.Context;
import android.net.Uri;

import com.sysazo.local.bus.au.gl.R;
import com.sysazo.net.NetworkConfig;

/**
 * スマホサイトWebページURL。
 */
public enum SpSiteUrl {

    TERMS(R.string.help_terms, R.string.help_terms_path),
    PRIVACY(R.string.help_privacy, R.string.help_privacy_path);

    private final int TITLE;
    private final int PATH;

    SpSiteUrl(int title, int path) {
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
        Uri.Builder builder = new Uri.Builder();
        builder.path(NetworkConfig.getSpSiteBaseUrl(context));
        builder.appendPath(context.getString(PATH));
        return Uri.decode(builder.toString());
    }

}
