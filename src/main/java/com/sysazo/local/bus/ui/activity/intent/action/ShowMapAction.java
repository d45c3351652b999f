/*
 * Builds and handles the "map" deep link, which opens the map in one of three modes chosen by its
 * type query parameter. createIntent encodes the type, an optional location and a from tag as
 * query parameters. The constructor resolves the mode once, and execute reads the coordinate and
 * from tag back from the same URI. Around-bus-stop mode shows the map, pin mode opens spot
 * details, and rainfall mode turns on the rainfall layer; execute always returns true.
 */
package com.sysazo.local.bus.ui.activity.intent.action;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.sysazo.analytics.AnalyticsLogger;
import com.sysazo.analytics.EventSet;
import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.local.bus.ui.activity.MapActivity;
import com.sysazo.local.bus.ui.activity.handler.MapActivityTopPageActionHandler;
import com.sysazo.map.helper.MapHelper;
import com.sysazo.net.entity.CoordinateData;
import com.sysazo.util.LocationUtils;
import com.sysazo.util.UrlUtils;

public class ShowMapAction extends AbstractIntentAction {

    private static final String PATH_MAP = "map";
    private static String PARAM_TYPE = "type";
    private static String PARAM_LAT = "lat";
    private static String PARAM_LON = "lon";
    private static String PARAM_FROM = "from";

    /**
     * Public so callers can pass it as the from tag; execute logs the alert-open event only for
     * this value.
     */
    public static String VALUE_RAINFALL_ALERT = "rainfall_forecast";

    /**
     * Never null, because getType falls back to AROUND_BUS_STOP.
     */
    private final ShowMapType mType;

    /**
     * 地図表示種別.
     */
    public enum ShowMapType {
        AROUND_BUS_STOP("around_bus_stop"),
        PIN("pin"),
        RAIN_FALL("rain_fall");

        String string;

        ShowMapType(String string) {
            this.string = string;
        }

        /**
         * A missing URI, a missing type parameter or an unknown value all map to AROUND_BUS_STOP;
         * matching is exact, so "pin" matches PIN but "PIN" does not.
         */
        static ShowMapType getType(Intent intent) {
            final Uri uri = UrlUtils.getIntentUri(intent);
            if (uri == null) {
                return AROUND_BUS_STOP;
            }

            final String value = uri.getQueryParameter(PARAM_TYPE);
            for (final ShowMapType actionType : ShowMapType.values()) {
                if (TextUtils.equals(actionType.string, value)) {
                    return actionType;
                }
            }
            return AROUND_BUS_STOP;
        }
    }

    public ShowMapAction(final Intent intent, final MapActivity activity) {
        super(intent, activity);
        mType = ShowMapType.getType(intent);
    }

    public static boolean isAcceptable(String path) {
        return TextUtils.equals(PATH_MAP, path);
    }

    /**
     * Writes no type parameter, so the launched action falls back to AROUND_BUS_STOP with no
     * coordinate.
     */
    public static Intent createIntent(final Context context) {
        final Uri.Builder builder = getUriBuilder(context);
        builder.path(PATH_MAP);
        return createIntent(context, builder);
    }

    public static Intent createIntent(final Context context, final ShowMapType type, final NTGeoLocation geoLocation, final String from) {
        final Uri.Builder builder = getUriBuilder(context).path(PATH_MAP)
                .appendQueryParameter(PARAM_TYPE, type.string)
                .appendQueryParameter(PARAM_FROM, from);
        // Without a location no lat or lon is written, and createCoordinate on the receiving side
        // returns null.
        if (geoLocation != null) {
            // Written as the string form of the millisecond getters; createCoordinate reads them
            // back with Integer.parseInt.
            builder.appendQueryParameter(PARAM_LAT, String.valueOf(geoLocation.getLatitudeMillSec()));
            builder.appendQueryParameter(PARAM_LON, String.valueOf(geoLocation.getLongitudeMillSec()));
        }
        return new Intent(Intent.ACTION_VIEW, builder.build());
    }

    /**
     * Returns null when the URI is missing, either parameter is empty, or either fails to parse as
     * an int; execute treats null as no location.
     */
    private CoordinateData createCoordinate() {
        final Uri uri = UrlUtils.getIntentUri(mIntent);
        if (uri == null) {
            return null;
        }

        final String latValue = uri.getQueryParameter(PARAM_LAT);
        final String lonValue = uri.getQueryParameter(PARAM_LON);
        if (TextUtils.isEmpty(latValue) || TextUtils.isEmpty(lonValue)) {
            return null;
        }

        try {
            final int lat = Integer.parseInt(latValue);
            final int lon = Integer.parseInt(lonValue);
            return new CoordinateData(lat, lon);
        } catch (final NumberFormatException e) {
            return null;
        }
    }

    /**
     * Re-reads the intent URI on each call and returns null when there is no URI or no from
     * parameter.
     */
    private String getFromParam() {
        final Uri uri = UrlUtils.getIntentUri(mIntent);
        if (uri == null) {
            return null;
        }
        return uri.getQueryParameter(PARAM_FROM);
    }

    @Override
    public boolean execute() {
        final CoordinateData coord = createCoordinate();
        switch (mType) {
            case AROUND_BUS_STOP:
                mActivity.getTopActionHandler().setTopPage(MapActivityTopPageActionHandler.TopPageType.MAP);
                mActivity.getActionHandler().showMap(coord, false);
                // The two from values log distinct events, "tap_map" and "tap_auth"; any other
                // value logs nothing.
                if (TextUtils.equals(getFromParam(), "resident_notification")) {
                    // 常駐通知からのタップのログをとります
                    AnalyticsLogger.logEvent(new EventSet.ResidentNotification2("tap_map", null));
                }
                if (TextUtils.equals(getFromParam(), "resident_notification_auth")) {
                    // 常駐通知からのタップのログをとります
                    AnalyticsLogger.logEvent(new EventSet.ResidentNotification2("tap_auth", null));
                }
                break;
            case PIN:
                // Without a coordinate, pin mode falls back to the plain map.
                if (coord != null) {
                    mActivity.getSpotActionHandler().showSpotDetail(LocationUtils.toGeoLocation(coord), null, false);
                } else {
                    mActivity.getTopActionHandler().setTopPage(MapActivityTopPageActionHandler.TopPageType.MAP);
                    mActivity.getActionHandler().showMap(null, false);
                }
                break;
            case RAIN_FALL:
                final MapHelper map = MapHelper.from(mActivity);
                // Rainfall mode needs both a coordinate and a MapHelper for this activity; if
                // either is missing nothing is shown, though execute still returns true.
                if (coord != null && map != null) {
                    mActivity.getTopActionHandler().setTopPage(MapActivityTopPageActionHandler.TopPageType.MAP);
                    mActivity.getActionHandler().showMap(coord, false);
                    mActivity.getActionHandler().setRainfallMenuEnabled(true);
                    map.setRainfallVisible(true);
                    if (TextUtils.equals(getFromParam(), VALUE_RAINFALL_ALERT)) {
                        AnalyticsLogger.logEvent(new EventSet.RainfallAlert("open"));
                    }
                }
                break;
            default:
                break;
        }
        return true;
    }
}
