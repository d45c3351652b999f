package com.sysazo.net;

import android.content.Context;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.sysazo.contents.url.SpSysazoSiteUrl;
import com.sysazo.local.bus.au.gl.R;
import com.sysazo.net.entity.railroad.RailRoadData;
import com.sysazo.net.loader.RailRoadParamUtils;

import java.util.List;

/**
 * The app's server addresses. Every address hangs off one server base: the string resource
 * server_base_url, overridden by a value stored under the same key in the default preferences.
 * The API base is the server base plus "api/", the contents base plus "contents/", stored pages lie
 * under "storage/" and site pages under "site/". Each base ends with "/", so a path can be appended
 * to it as it is.
 */
public final class NetworkConfig {

    /** Key of the server base in the default preferences (and name of its string resource). */
    public static final String PREF_KEY_SERVER_BASE_URL = "server_base_url";

    private static final String API_PATH = "api/";
    private static final String CONTENTS_PATH = "contents/";
    private static final String STORAGE_PATH = "storage/";
    private static final String SITE_PATH = "site/";

    private NetworkConfig() {
    }

    /**
     * サーバーのベースURL
     */
    public static String getServerBaseUrl(Context context) {
        String url = PreferenceManager.getDefaultSharedPreferences(context)
                .getString(PREF_KEY_SERVER_BASE_URL, null);
        if (TextUtils.isEmpty(url)) {
            url = context.getString(R.string.server_base_url);
        }
        return url.endsWith("/") ? url : url + "/";
    }

    /**
     * APIのベースURL。ローダーとRetrofitのサービスはこのURLを基点にする。
     */
    public static String getBaseUrl(Context context) {
        return getServerBaseUrl(context) + API_PATH;
    }


    // The names below all hand a loader or a service its API base.

    public static String createBaseUrl(Context context) {
        return getBaseUrl(context);
    }

    public static String getApiBaseUrl(Context context) {
        return getBaseUrl(context);
    }

    /**
     * コンテンツのベースURL
     */
    public static String getContentsUrl(Context context) {
        return getServerBaseUrl(context) + CONTENTS_PATH;
    }

    public static String getAccountUrl(Context context) {
        return getBaseUrl(context);
    }

    public static String getUserStatusUrl(Context context) {
        return getBaseUrl(context);
    }

    public static String getOpinionUrl(Context context) {
        return getBaseUrl(context);
    }

    public static String getLogAnalysisUrl(Context context) {
        return getBaseUrl(context);
    }

    // Web pages.

    /**
     * ストレージのページのベースURL
     */
    public static String getStorageBaseUrl(Context context) {
        return getServerBaseUrl(context) + STORAGE_PATH;
    }

    public static String getCommonStorageBaseUrl(Context context) {
        return getStorageBaseUrl(context);
    }

    /**
     * サイトのページのベースURL
     */
    public static String getSpSiteBaseUrl(Context context) {
        return getServerBaseUrl(context) + SITE_PATH;
    }

    /**
     * バス会社一覧ページのURL
     */
    public static String getBusCompanyListUrl(Context context) {
        return SpSysazoSiteUrl.BUS_COMPANY_LIST.getUrl(context);
    }

    /**
     * 会社ごとの時刻表改正ページのURL。会社IDはカンマ区切りで渡す。
     */
    public static String getTimetableRevisionUrl(Context context, List<String> companyIds) {
        return getSpSiteBaseUrl(context) + "information/diagram-revision?companyIds="
                + TextUtils.join(",", companyIds);
    }

    public static String buildRevisionDetailUrl(Context context, List<String> companyIds) {
        return getTimetableRevisionUrl(context, companyIds);
    }

    /**
     * 路線ごとの運行情報ページのURL。路線がなければ空文字。
     */
    public static String getTransportInformationUrl(Context context, List<RailRoadData> railRoadList) {
        if (railRoadList == null || railRoadList.isEmpty()) {
            return "";
        }
        return getSpSiteBaseUrl(context) + "information/transport?links="
                + RailRoadParamUtils.toRailRoadParam(railRoadList);
    }

    public static String buildRailRoadUrl(Context context, List<RailRoadData> railRoadList) {
        return getTransportInformationUrl(context, railRoadList);
    }

    public static String buildInformationUrl(Context context, List<RailRoadData> railRoadList) {
        return getTransportInformationUrl(context, railRoadList);
    }

    /**
     * 接続先サーバーの表示名
     */
    public static String getServerName(Context context) {
        return getServerBaseUrl(context);
    }
}
