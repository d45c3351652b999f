/*
 * Builds and reads URL query strings and pulls a URI from an Intent. It appends the app's
 * parameters to a URL, splits a query into a key/value map with optional percent-decoding, and
 * takes a URI from an Intent's data or its url extra.
 */
package com.sysazo.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class UrlUtils {

    public static String appendAppParams(final String url, final Context context) {
        // A null or empty URL is returned unchanged. Otherwise '&' is used when '?' already
        // appears: page?x=1 becomes page?x=1&v=…&i=false, where i is the text true or false from
        // PremiumStatus.
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        final StringBuilder builder = new StringBuilder();
        builder.append(url);
        if (url.contains("?")) {
            builder.append('&');
        } else {
            builder.append('?');
        }
        builder.append("v")
                .append('=')
                .append("5.1.4")
                .append('&')
                .append("i")
                .append('=')
                .append(String.valueOf(PremiumStatus.isPremium(context)));
        try {
            final String operator = AppUtils.getSimOperatorName(context);
            // The operator is added only when non-empty, encoded as UTF-8, so a space becomes '+'.
            if (!TextUtils.isEmpty(operator)) {
                builder.append('&')
                        .append("c")
                        .append('=')
                        .append(URLEncoder.encode(operator, "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
        }

        return builder.toString();
    }

    public static Map<String, String> parseQuery(final String query, final boolean decoding) {
        final Map<String, String> queries = new HashMap<>();
        if (query == null) {
            return queries;
        }
        // Each segment is split on '='. "a=1&b&c=2=3&=x" gives a→"1", b→"", c→"" (three parts, so
        // the value is dropped) and ""→"x". Empty segments are skipped, and a later duplicate key
        // overwrites an earlier one.
        final String[] params = query.split("&");
        for (String param : params) {
            final String[] values = param.split("=");
            if (values.length == 2) {
                if (decoding) {
                    queries.put(urlDecode(values[0]), urlDecode(values[1]));
                } else {
                    queries.put(values[0], values[1]);
                }
            } else if (!TextUtils.isEmpty(values[0])) {
                if (decoding) {
                    queries.put(urlDecode(values[0]), "");
                } else {
                    queries.put(values[0], "");
                }
            }
        }

        return queries;
    }

    public static Uri getIntentUri(final Intent intent) {
        if (intent == null) {
            return null;
        }
        // The Intent's data URI takes priority over the url extra, and an empty extra gives null.
        final Uri intentUri = intent.getData();
        if (intentUri != null) {
            return intentUri;
        }
        if (intent.getExtras() == null) {
            return null;
        }
        final String uriPath = intent.getExtras().getString("url");
        if (TextUtils.isEmpty(uriPath)) {
            return null;
        }
        return Uri.parse(uriPath);
    }

    private static String urlDecode(final String str) {
        // Returns an empty string for null or for a malformed escape such as %zz, so a bad key or
        // value becomes empty instead of throwing. '+' decodes to a space.
        if (str == null) {
            return "";
        }
        try {
            return URLDecoder.decode(str, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return "";
        }
    }

}
