/*
 * Keeps server cookies in private preferences as one "name=value; name=value" string and hands
 * that string back as a Cookie header. saveResponseHeaders merges each Set-Cookie of an answer
 * into the stored string. getRequestHeaders always returns the Cookie entry, with a null value
 * when nothing is stored. getHeaders copies the entry only when its value is non-null.
 */
package com.sysazo.net;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Headers;

/**
 * Keeps the cookies that the server sets in its answers and hands them back as request headers, to
 * the API client, the web views and the map's requests alike.
 */
public final class HeaderStore {

    private static final String PREF_NAME = "header_store";
    private static final String KEY_COOKIE = "cookie";

    private HeaderStore() {
    }

    /**
     * リクエストに付けるヘッダー。保存したクッキーがなければ値はnull。
     */
    public static Map<String, String> getRequestHeaders(Context context) {
        Map<String, String> headers = new HashMap<>();
        headers.put("Cookie", getPreferences(context).getString(KEY_COOKIE, null));
        return headers;
    }

    /**
     * WebViewと地図のリクエストに付けるヘッダー(値がnullのものは除く)
     */
    public static Map<String, String> getHeaders(Context context) {
        Map<String, String> headers = new HashMap<>();
        for (Map.Entry<String, String> entry : getRequestHeaders(context).entrySet()) {
            if (entry.getValue() != null) {
                headers.put(entry.getKey(), entry.getValue());
            }
        }
        return headers;
    }

    /**
     * レスポンスのSet-Cookieを保存する。同じ名前のクッキーは新しい値で置き換える。
     */
    public static void saveResponseHeaders(Context context, Headers headers) {
        // With no Set-Cookie header, the stored string is left as it is and is not rewritten.
        if (headers.values("Set-Cookie").isEmpty()) {
            return;
        }
        Map<String, String> cookies = new LinkedHashMap<>();
        String stored = getPreferences(context).getString(KEY_COOKIE, null);
        if (!TextUtils.isEmpty(stored)) {
            putCookies(cookies, stored.split("; "));
        }
        for (String setCookie : headers.values("Set-Cookie")) {
            // Only the name=value part before the first ';' is kept, so attributes such as Path or
            // Expires are dropped. For example, stored "a=1; b=2" plus "b=3; Path=/" saves "a=1;
            // b=3".
            putCookies(cookies, setCookie.split(";", 2)[0]);
        }
        getPreferences(context).edit().putString(KEY_COOKIE, TextUtils.join("; ", cookies.values())).apply();
    }

    private static void putCookies(Map<String, String> cookies, String... pairs) {
        for (String pair : pairs) {
            String cookie = pair.trim();
            int index = cookie.indexOf('=');
            // A piece with no '=' (-1) or an empty name (0) is ignored. The LinkedHashMap is keyed
            // by name, so a later value for a name replaces the earlier one but keeps the name's
            // first position.
            if (index > 0) {
                cookies.put(cookie.substring(0, index), cookie);
            }
        }
    }

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }
}
