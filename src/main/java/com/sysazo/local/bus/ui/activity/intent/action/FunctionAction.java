/*
 * Turns "function" links into screen changes on the map activity, and builds those links for other
 * code to send. Each static create…Intent method starts from a URI whose path is "function" and
 * whose "function" query parameter holds a FunctionActionType name, then adds its own query
 * parameters before createIntent wraps it. When such an intent arrives, the constructor resolves
 * the type once, and execute switches on it, reading extra parameters back through
 * createBusStopData, createRailRoadList and createCoordinate. The keys written by setData and
 * createInductionIntent are the keys those readers and execute look up, so renaming one side
 * breaks the round trip. Some branches also log an analytics event chosen by the "from" parameter.
 */
package com.sysazo.local.bus.ui.activity.intent.action;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sysazo.analytics.AnalyticsLogger;
import com.sysazo.analytics.EventSet;
import com.sysazo.consts.ResultReturnType;
import com.sysazo.consts.app.InductionType;
import com.sysazo.contents.internaldata.busstop.BusStopData;
import com.sysazo.contents.internaldata.spot.SpotSearchOptions;
import com.sysazo.database.realm.timetable.RMMyTimetableHandler;
import com.sysazo.local.bus.ui.activity.MapActivity;
import com.sysazo.local.bus.ui.activity.handler.MapActivityTopPageActionHandler;
import com.sysazo.local.bus.ui.activity.intent.IntentHandler;
import com.sysazo.net.entity.CoordinateData;
import com.sysazo.net.entity.railroad.RailRoadData;
import com.sysazo.util.PremiumStatus;
import com.sysazo.util.UrlUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * function パスの呼び出し制御
 */
public class FunctionAction extends AbstractIntentAction {
    /**
     * Query key recording where the link was opened from; execute compares its value with
     * "resident_notification", and for bus location with "notification", to choose analytics
     * events.
     */
    public static final String KEY_FROM = "from";

    /**
     * Resolved once in the constructor and null when getType finds no type, which makes execute
     * return false.
     */
    private final FunctionActionType mType;

    public FunctionAction(Intent intent, MapActivity activity) {
        super(intent, activity);
        mType = FunctionActionType.getType(intent);
    }

    public static Intent createAccountIntent(Context context) {
        return createIntent(context, getUriBuilder(context, FunctionActionType.ACCOUNT));
    }

    /**
     * The stop and routes written here are read back by the BUS_LOCATION branch of execute, which
     * builds the routes with createRailRoadList(true).
     */
    public static Intent createBusLocationIntent(Context context, String busStopCode, String busStopName, List<RailRoadData> railRoadDataList, String from) {
        Uri.Builder builder = getUriBuilder(context, FunctionActionType.BUS_LOCATION);
        setData(builder, busStopCode, busStopName, railRoadDataList, from);
        return createIntent(context, builder);
    }

    /**
     * Both busStopCode and name must be non-empty, otherwise null is returned; a link with
     * busStopCode=123 but no name yields null, which sends TIMETABLE to the search top page
     * instead of a timetable.
     */
    private BusStopData createBusStopData() {
        Uri uri = UrlUtils.getIntentUri(mIntent);
        if (uri == null) return null;

        String busStopCode = uri.getQueryParameter("busStopCode");
        if (TextUtils.isEmpty(busStopCode)) return null;

        String busStopName = uri.getQueryParameter("name");
        if (TextUtils.isEmpty(busStopName)) return null;

        return new BusStopData(busStopCode, busStopName, null);
    }

    public static Intent createCheckInBadgeIntent(Context context) {
        return createIntent(context, getUriBuilder(context, FunctionActionType.CHECK_IN_BADGE));
    }

    /**
     * Both lat and lon must parse as int; a decimal value such as lat=35.68 throws
     * NumberFormatException and the method returns null, as it does for a missing parameter.
     */
    private CoordinateData createCoordinate() {
        Uri uri = UrlUtils.getIntentUri(mIntent);
        if (uri == null) return null;
        String lat = uri.getQueryParameter("lat");
        String lon = uri.getQueryParameter("lon");
        if (TextUtils.isEmpty(lat) || TextUtils.isEmpty(lon)) return null;
        try {
            int latitude = Integer.parseInt(lat);
            int longitude = Integer.parseInt(lon);
            return new CoordinateData(latitude, longitude);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * The same from value is written as both label and sourcePageName; the INDUCTION branch of
     * execute reads only sourcePageName.
     */
    public static Intent createInductionIntent(Context context, InductionType inductionType, String from) {
        Uri.Builder builder = getUriBuilder(context, FunctionActionType.INDUCTION);
        builder.appendQueryParameter("type", inductionType.PAGE_NAME);
        builder.appendQueryParameter("label", from);
        builder.appendQueryParameter("sourcePageName", from);
        return createIntent(context, builder);
    }

    public static Intent createMyTimetableEditIntent(Context context) {
        return createIntent(context, getUriBuilder(context, FunctionActionType.My_TIMETABLE_EDIT));
    }

    /**
     * An empty or null from adds no parameter, so execute then logs no resident notification event
     * for this link.
     */
    public static Intent createMyTimetableIntent(Context context, String from) {
        Uri.Builder builder = getUriBuilder(context, FunctionActionType.MY_TIMETABLE);
        if (!TextUtils.isEmpty(from)) builder.appendQueryParameter(KEY_FROM, from);
        return createIntent(context, builder);
    }

    public static Intent createNewsIntent(Context context) {
        return createIntent(context, getUriBuilder(context, FunctionActionType.NEWS));
    }

    /**
     * Returns an empty list, never null, when the URI is missing or the parameters are unusable.
     * canCreateCourse is copied into every entry: false for the timetable and true for bus
     * location. The JSON written by setData under "railLoadList" takes priority over the older
     * railRoadCode and direction pair whenever it is present.
     */
    private List<RailRoadData> createRailRoadList(boolean canCreateCourse) {
        List<RailRoadData> railRoadDataList = new ArrayList<>();
        Uri uri = UrlUtils.getIntentUri(mIntent);
        if (uri == null) return railRoadDataList;

        // 新しいデータフォーマット (JSONでのシリアライズ)
        if (!TextUtils.isEmpty(uri.getQueryParameter("railLoadList"))) {
            Gson gson = new Gson();
            // The anonymous TypeToken subclass keeps the generic element type so Gson builds
            // RailRoadData objects rather than maps.
            List<RailRoadData> railRoads = gson.fromJson(uri.getQueryParameter("railLoadList"), new TypeToken<List<RailRoadData>>() {
            }.getType());

            if (railRoads == null || railRoads.isEmpty()) {
                return railRoadDataList;
            }

            for (RailRoadData railRoadData : railRoads) {
                String direction = railRoadData.getDirectionKeyString();
                String convertedDirection = direction;
                // Short direction keys are widened: "u" becomes "up", "d" becomes "down", and any
                // other value, including null, passes through unchanged.
                if (TextUtils.equals("u", direction)) {
                    convertedDirection = "up";
                } else if (TextUtils.equals("d", direction)) {
                    convertedDirection = "down";
                }

                // A new instance is built so that the converted direction and the caller's
                // canCreateCourse replace the serialized values; every other field is copied from
                // the parsed entry.
                RailRoadData data = new RailRoadData(
                        railRoadData.getId(),
                        railRoadData.getName(),
                        railRoadData.getShortName(),
                        railRoadData.getCompanies(),
                        convertedDirection,
                        railRoadData.getDirectionName(),
                        canCreateCourse,
                        railRoadData.getCompanyName(),
                        railRoadData.getCourses());
                railRoadDataList.add(data);
            }
        } else {
            // 旧データフォーマット (_でのシリアライズ)
            String railRoadCodeString = uri.getQueryParameter("railRoadCode");
            String directionString = uri.getQueryParameter("direction");

            if (TextUtils.isEmpty(railRoadCodeString) || TextUtils.isEmpty(directionString)) {
                return railRoadDataList;
            }

            // Codes and directions are parallel lists joined by "_": railRoadCode=A_B with
            // direction=u_d gives two entries, A/up and B/down, with only id, direction and
            // canCreateCourse set.
            String[] railRoadCodes = railRoadCodeString.split("_");
            String[] directions = directionString.split("_");
            // A count mismatch, such as A_B with only u, discards everything rather than pairing
            // part of it.
            if (railRoadCodes.length != directions.length) {
                return railRoadDataList;
            }
            for (int i = 0; i < railRoadCodes.length; i++) {
                String direction = directions[i];
                if (TextUtils.equals("u", direction)) {
                    direction = "up";
                } else if (TextUtils.equals("d", direction)) {
                    direction = "down";
                }
                RailRoadData railRoadData = new RailRoadData(railRoadCodes[i], null, null, null,
                        direction, null, canCreateCourse, null, null);
                railRoadDataList.add(railRoadData);
            }
        }
        return railRoadDataList;
    }

    /**
     * As with the other from-taking builders, an empty from leaves out the parameter and with it
     * the resident notification analytics event.
     */
    public static Intent createRouteSearchTopIntent(Context context, String from) {
        Uri.Builder builder = getUriBuilder(context, FunctionActionType.ROUTE);
        if (!TextUtils.isEmpty(from)) builder.appendQueryParameter(KEY_FROM, from);
        return createIntent(context, builder);
    }

    public static Intent createSettingNotificationIntent(Context context, String from) {
        Uri.Builder builder = getUriBuilder(context, FunctionActionType.SETTING_NOTIFICATION);
        if (!TextUtils.isEmpty(from)) builder.appendQueryParameter(KEY_FROM, from);
        return createIntent(context, builder);
    }

    public static Intent createTimetableIntent(Context context, String busStopCode, String busStopName, List<RailRoadData> railRoadDataList, String from) {
        Uri.Builder builder = getUriBuilder(context, FunctionActionType.TIMETABLE);
        setData(builder, busStopCode, busStopName, railRoadDataList, from);
        return createIntent(context, builder);
    }

    /**
     * Adds the "function" path and the type's name as the "function" query value on top of the
     * base builder; getType later matches this value.
     */
    private static Uri.Builder getUriBuilder(Context context, FunctionActionType functionActionType) {
        Uri.Builder builder = getUriBuilder(context);
        builder.path("function");
        builder.appendQueryParameter("function", functionActionType.name);
        return builder;
    }

    /**
     * Selects this action for targets named "function".
     */
    public static boolean isAcceptable(String targetName) {
        return TextUtils.equals(targetName, "function");
    }

    /**
     * Empty or null values are skipped, so a link missing either stop field is later rejected by
     * createBusStopData.
     */
    private static void setData(Uri.Builder builder, String busStopCode, String busStopName, List<RailRoadData> railRoadDataList, String from) {
        if (!TextUtils.isEmpty(busStopCode)) builder.appendQueryParameter("busStopCode", busStopCode);
        if (!TextUtils.isEmpty(busStopName))
            builder.appendQueryParameter("name", busStopName);

        // 路線データはGsonを使って保存する
        if (railRoadDataList != null && !railRoadDataList.isEmpty()) {
            Gson gson = new Gson();
            String json = gson.toJson(railRoadDataList);
            // The JSON travels as one query parameter, which Uri.Builder percent-encodes;
            // createRailRoadList parses it back with the same element type.
            builder.appendQueryParameter("railLoadList", json);
        }

        if (!TextUtils.isEmpty(from)) builder.appendQueryParameter(KEY_FROM, from);
    }

    @Override
    public boolean execute() {
        // An unresolved type does nothing and reports false.
        if (mType == null) return false;

        switch (mType) {
            case MY_TIMETABLE: {
                mActivity.getTopActionHandler().setTopPage(MapActivityTopPageActionHandler.TopPageType.MY_TIMETABLE);
                mActivity.getOptionActionHandler().showMyTimetable();

                Uri uri = UrlUtils.getIntentUri(mIntent);
                // The event is logged only after the screen is shown and only when from equals
                // "resident_notification" exactly.
                if (uri != null && TextUtils.equals(uri.getQueryParameter(KEY_FROM), "resident_notification")) {
                    AnalyticsLogger.logEvent(new EventSet.ResidentNotification2("tap_my_timetable", null));
                }

                return true;
            }
            case My_TIMETABLE_EDIT: {
                mActivity.getOptionActionHandler().showMyTimetableEdit();
                return true;
            }
            case MY_TIMETABLE_ADD: {
                mActivity.getTopActionHandler().setTopPage(MapActivityTopPageActionHandler.TopPageType.MY_TIMETABLE);
                // Registration limit of 20 for premium users and 5 otherwise; with 5 registered
                // and no premium, 5 <= 5 holds and the my timetable list opens instead of the
                // search.
                int maxMyTimetableCount = PremiumStatus.isPremium(mActivity) ? 20 : 5;

                // 最大値以上ならマイ時刻表画面を開く
                if (maxMyTimetableCount <= RMMyTimetableHandler.getRegisterCount()) {
                    mActivity.getOptionActionHandler().showMyTimetable();
                } else {
                    // The free-word search is set up to return its chosen spot to the my timetable
                    // flow and to hide the register button.
                    SpotSearchOptions option = new SpotSearchOptions();
                    option.resultReturnSearchData.type = ResultReturnType.MY_TIMETABLE;
                    option.isShowMyRegisterButton = false;
                    mActivity.getSpotActionHandler().showFreewordSearch(option);
                }
                return true;
            }
            case MAP: {
                mActivity.getTopActionHandler().setTopPage(MapActivityTopPageActionHandler.TopPageType.MAP);
                mActivity.getActionHandler().showMap(true);
                return true;
            }
            case TIMETABLE: {
                // With no stop in the link the timetable search page becomes the top page; with
                // one, its timetable opens for the listed routes, built with canCreateCourse
                // false. The analytics check below runs in both cases.
                BusStopData busStopData = createBusStopData();
                if (busStopData == null) {
                    mActivity.getTopActionHandler().setTopPage(MapActivityTopPageActionHandler.TopPageType.TIMETABLE_SEARCH);
                    mActivity.getSpotActionHandler().showTimetableSearchTop();
                } else {
                    mActivity.getSpotActionHandler().showTimetable(busStopData, createRailRoadList(false), false);
                }
                Uri uri = UrlUtils.getIntentUri(mIntent);
                if (uri != null && TextUtils.equals(uri.getQueryParameter(KEY_FROM), "resident_notification")) {
                    AnalyticsLogger.logEvent(new EventSet.ResidentNotification2("tap_timetable_search", null));
                }
                return true;
            }
            case DIRECT_TIMETABLE: {
                mActivity.getSpotActionHandler().showDirectTimetableSearch();
                return true;
            }
            case BUS_LOCATION: {
                Uri uri = UrlUtils.getIntentUri(mIntent);
                if (uri != null) {
                    // The literal "from" key equals KEY_FROM; any value other than "notification",
                    // including none, is logged as a widget open, and nothing is logged when the
                    // intent has no URI.
                    if (TextUtils.equals("notification", uri.getQueryParameter("from"))) {
                        AnalyticsLogger.logEvent(new EventSet.BusLocationNotification("open"));
                    } else {
                        AnalyticsLogger.logEvent(new EventSet.ShowBusLocationFromWidget());
                    }
                }

                // Unlike TIMETABLE, a missing stop is passed on as null, and the routes are built
                // with canCreateCourse true.
                mActivity.getOptionActionHandler().showBusLocation(createBusStopData(), createRailRoadList(true));
                return true;
            }
            case AROUND_MAP: {
                mActivity.getTopActionHandler().setTopPage(MapActivityTopPageActionHandler.TopPageType.MAP);
                // A null coordinate from createCoordinate is passed on as is.
                mActivity.getActionHandler().showMap(createCoordinate(), false);
                return true;
            }
            case ROUTE: {
                mActivity.getTopActionHandler().setTopPage(MapActivityTopPageActionHandler.TopPageType.ROUTE);
                mActivity.getRouteActionHandler().showRouteSearchTop();
                Uri uri = UrlUtils.getIntentUri(mIntent);
                if (uri != null && TextUtils.equals(uri.getQueryParameter(KEY_FROM), "resident_notification")) {
                    AnalyticsLogger.logEvent(new EventSet.ResidentNotification2("tap_route_search", null));
                }
                return true;
            }
            case HIGHWAY_BUS: {
                mActivity.getRouteActionHandler().showSearchHighwayBusTop();
                return true;
            }
            case NFC: {
                mActivity.showIcCardReader();
                return true;
            }
            case SETTING: {
                mActivity.getOptionActionHandler().showSettingPage();
                return true;
            }
            case SETTING_NOTIFICATION: {
                mActivity.getProductActionHandler().showSettingNotificationPage();

                Uri uri = UrlUtils.getIntentUri(mIntent);
                if (uri != null && TextUtils.equals(uri.getQueryParameter(KEY_FROM), "resident_notification")) {
                    AnalyticsLogger.logEvent(new EventSet.ResidentNotification2("tap_setting", null));
                }
                return true;
            }
            case NEWS: {
                mActivity.showInfoNewsPage();
                return true;
            }
            case HELP: {
                mActivity.getOptionActionHandler().showHelp();
                return true;
            }
            case INDUCTION: {
                Uri uri = UrlUtils.getIntentUri(mIntent);
                // A missing URI still counts as handled even though no page is shown.
                if (uri == null) {
                    return true;
                }

                String type = uri.getQueryParameter("type");
                // The label comes from sourcePageName, not from the label parameter that
                // createInductionIntent also writes.
                String label = uri.getQueryParameter("sourcePageName");
                mActivity.getActionHandler().showInductionPage(type, label);
                return true;
            }
            case ACCOUNT: {
                mActivity.showMemberPage("Intent\u9023\u643a");
                return true;
            }
            case CHECK_IN_BADGE: {
                mActivity.getCheckInHandler().showBadge(true);
                return true;
            }
            default:
                return false;
        }
    }

    /**
     * Each constant's string is the exact value carried in the "function" query parameter;
     * matching is case-sensitive.
     */
    private enum FunctionActionType {
        MY_TIMETABLE("my_timetable"),
        My_TIMETABLE_EDIT("my_timetable_edit"),
        MY_TIMETABLE_ADD("my_timetable_add"),
        MAP("map"),
        TIMETABLE("timetable"),
        DIRECT_TIMETABLE("direct_timetable"),
        BUS_LOCATION("bus_location"),
        AROUND_MAP("around_map"),
        ROUTE("route"),
        HIGHWAY_BUS("highway_bus"),
        NFC("nfc"),
        SETTING("setting"),
        SETTING_NOTIFICATION("setting_notification"),
        HELP("help"),
        NEWS("news"),
        INDUCTION("induction"),
        ACCOUNT("account"),
        CHECK_IN_BADGE("check_in_badge");


        private String name;

        FunctionActionType(String name) {
            this.name = name;
        }

        /**
         * Compares the "function" parameter with every constant in declaration order. If nothing
         * matches, including when the parameter is absent, an intent that IntentHandler reports as
         * coming from a notification falls back to NEWS; otherwise the result is null.
         */
        static FunctionActionType getType(Intent intent) {
            Uri uri = UrlUtils.getIntentUri(intent);
            if (uri == null) return null;

            String name = uri.getQueryParameter("function");
            for (FunctionActionType type : FunctionActionType.values()) {
                if (TextUtils.equals(name, type.name)) return type;
            }

            if (IntentHandler.isFromNotification(intent))
                return FunctionActionType.NEWS;

            return null;
        }
    }
}
