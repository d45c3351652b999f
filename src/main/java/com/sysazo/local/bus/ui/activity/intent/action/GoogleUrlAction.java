/*
 * Handles "http" links carrying map-style queries by turning them into a route search or a spot
 * search. execute first looks for a "daddr" value of the form name@lat,lon and tries quickGo,
 * which routes from the current location to those coordinates, searching for the name when that is
 * impossible. Without daddr it takes "q", or else "hq", unwraps a "lat,lon(name)" form and
 * URL-decodes the inner name before searching.
 */
package com.sysazo.local.bus.ui.activity.intent.action;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.sysazo.consts.route.RoutePointType;
import com.sysazo.consts.spot.SpotType;
import com.sysazo.contents.internaldata.spot.SpotSearchOptions;
import com.sysazo.local.bus.ui.activity.MapActivity;
import com.sysazo.net.entity.CoordinateData;
import com.sysazo.net.entity.spot.SpotData;
import com.sysazo.util.CurrentLocationSpots;
import com.sysazo.util.LocationUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Googleから連携される文字列からの呼び出し制御<br>
 * 現状はググナビ・食べログ・Google Nowからの呼び出しに対応<br>
 */
public class GoogleUrlAction extends AbstractIntentAction {
    //ググナビ・食べログ対応にて、「緯度,経度(スポット名)」といった形の文字列が入るため
    private static final Pattern GURUNAVI_TABEROGU_KEYWORD_PATTERN = Pattern.compile("^[0-9]{2,}\\.[0-9]{1,},[0-9]{2,}\\.[0-9 ]{1,}\\((.*)\\)");
    private static final Pattern GOOGLE_NOW_KEYWORD_PATTERN = Pattern.compile("(.*)@([0-9]{2,}\\.[0-9]{1,}),([0-9]{2,}\\.[0-9 ]{1,})");

    public GoogleUrlAction(Intent intent, MapActivity activity) {
        super(intent, activity);
    }

    /**
     * Selects this action for targets named "http".
     */
    public static boolean isAcceptable(String targetName) {
        return TextUtils.equals(targetName, "http");
    }

    /**
     * 条件が揃っていれば即座にルート検索を行う
     */
    private boolean quickGo(String address, CoordinateData position) {
        // Without a current location spot no route can start, so false tells execute to fall back
        // to a spot search.
        SpotData startSpot = CurrentLocationSpots.createCurrentLocationSpot(mActivity);
        if (startSpot == null) {
            return false;
        }

        //目的地作成
        final SpotData goalSpot = new SpotData(address, null, null, position, SpotType.SPOT);

        // The start and goal are stored on the shared route point parameter before the quick route
        // search screen is opened.
        mActivity.getDataManager().getRoutePointParameter().setRoutePoint(new HashMap<RoutePointType, SpotData>() {
            {
                put(RoutePointType.START, startSpot);
                put(RoutePointType.GOAL, goalSpot);
            }
        });
        mActivity.getRouteActionHandler().showRouteSearchQuickGo("Intent\u9023\u643a");
        return true;
    }

    private void showSpotSearch(String keyword) {
        mActivity.getSpotActionHandler().showFreewordSearchResult(keyword, new SpotSearchOptions());
    }

    @Override
    public boolean execute() {
        Uri uri;
        try {
            // Any exception while parsing the data string ends handling with false.
            uri = Uri.parse(mIntent.getDataString());
        } catch (Exception e) {
            return false;
        }
        String keyword;
         /*
         Google Now対応
         「daddr」でパラメータに地点が付く。
         「名称@緯度,経度」の形式であれば、その座標を目的地として即座にルート検索し、
         できなければスポット検索を行う
          */
        keyword = uri.getQueryParameter("daddr");
        if (!TextUtils.isEmpty(keyword)) {
            Matcher matcher = GOOGLE_NOW_KEYWORD_PATTERN.matcher(keyword);
            // A daddr value that does not match the pattern is searched as given.
            if (matcher.matches()) {
                try {
                    String spotName = matcher.group(1);
                    if (!TextUtils.isEmpty(spotName)) {
                        spotName = spotName.replaceAll("\"", "");
                    }
                    // A coordinate group that does not parse as a double throws, and the catch
                    // below returns false without any search.
                    double lat = Double.parseDouble(matcher.group(2));
                    double lon = Double.parseDouble(matcher.group(3));
                    // The spot name before the coordinates is used both as the goal name
                    // and as the fallback search keyword.
                    if (!quickGo(spotName, LocationUtils.fromLatLon(lat, lon))) {
                        showSpotSearch(spotName);
                    }
                } catch (Exception e) {
                    return false;
                }
            } else {
                showSpotSearch(keyword);
            }
        } else {
        /*
            "q"、なければ"hq"というキーワードでワードを取得
        */
            try {
                keyword = uri.getQueryParameter("q");
                if (TextUtils.isEmpty(keyword)) {
                    keyword = uri.getQueryParameter("hq");
                }
            } catch (Exception e) {
                return false;
            }
        /*
        取得できた文字列が有効であれば、スポット検索を行う。
        ググナビや食べログ連携であれば、「緯度,経度(スポット名)」といった形で文字列が入っているため、
        正規表現でスポット名だけ取得し、URLデコードを行う。
         */
            if (!TextUtils.isEmpty(keyword)) {
                Matcher matcher = GURUNAVI_TABEROGU_KEYWORD_PATTERN.matcher(keyword);
                // A keyword that does not match is searched unchanged.
                if (matcher.matches()) {
                    // For "35.68,139.76(Some%20Shop)" group 1 is "Some%20Shop"; quotes are removed
                    // and decoding below gives "Some Shop".
                    keyword = matcher.group(1).replaceAll("\"", "");
                    try {
                        // A malformed percent sequence makes decode throw
                        // IllegalArgumentException, which abandons the search with false.
                        keyword = URLDecoder.decode(keyword, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        return false;
                    } catch (IllegalArgumentException e) {
                        return false;
                    }
                }
                showSpotSearch(keyword);
            }
        }
        // Also reached when neither q nor hq held a keyword, so a link with nothing to search
        // still counts as handled.
        return true;
    }
}
