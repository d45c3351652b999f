/*
 * Maps each app market to string resources for its base URL and, for two of the markets, an http
 * URL. The getters resolve those ids through the given Context at call time, so the text follows
 * the current resource configuration.
 */
package com.sysazo.link;

import android.content.Context;

import androidx.annotation.StringRes;

import com.sysazo.local.bus.au.gl.R;

public enum Market {
    GOOGLE_PLAY(R.string.url_market_google_play_url, R.string.url_market_google_play_http),
    AU_MARKET(R.string.url_market_au_market_url),
    DOCOMO_MARKET(R.string.url_market_docomo_market_url),
    BIGLOBE_MARKET(R.string.url_market_big_lobe_market_url, R.string.url_market_big_lobe_market_http),
    APPPASS_MARKET(R.string.url_market_app_pass_market_url),
    ;

    private final int mBaseUrlResId;
    private final int mBaseUrlHttpResId;

    // Markets without an http URL use -1 as the http resource id
    Market(@StringRes int baseUrlResId) {
        this(baseUrlResId, -1);
    }

    Market(@StringRes int baseUrlResId, @StringRes int baseUrlHttpResId) {
        mBaseUrlResId = baseUrlResId;
        mBaseUrlHttpResId = baseUrlHttpResId;
    }

    public String getBaseUrl(Context context) {
        return context.getString(mBaseUrlResId);
    }

    public String getBaseUrlHttp(Context context) {
        return context.getString(mBaseUrlHttpResId);
    }

    /**
     * Static form that only delegates to the instance getter of the given market. A null market
     * raises NullPointerException.
     */
    public static String getBaseUrlHttp(Context context, Market market) {
        return market.getBaseUrlHttp(context);
    }
}
