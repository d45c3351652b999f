/*
 * Builds and handles timetable deep links for three paths: a bus-stop timetable lookup, the
 * timetable search top page, and a bus-stop list for a diagram. The constructor maps the
 * caller-supplied path to a mode, and execute reads the intent URI's query parameters for that
 * mode. createBusStopsIntent writes the bus stop, diagram and free-trial IDs into the URI as JSON,
 * which the STOPS branch rebuilds with Gson. It can also add a notification ID for that branch to
 * cancel. execute returns true in every branch.
 */
package com.sysazo.local.bus.ui.activity.intent.action;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sysazo.consts.ResultReturnType;
import com.sysazo.contents.internaldata.busstop.BusStopData;
import com.sysazo.contents.internaldata.spot.SpotSearchOptions;
import com.sysazo.local.bus.ui.activity.MapActivity;
import com.sysazo.local.bus.ui.activity.handler.MapActivitySpotActionHandler;
import com.sysazo.local.bus.ui.activity.handler.MapActivityTopPageActionHandler;
import com.sysazo.net.entity.CoordinateData;
import com.sysazo.net.entity.timetable.DiagramData;
import com.sysazo.util.UrlUtils;

import alarm.notification.manager.util.common.AlarmNotificationHelper;

import java.lang.reflect.Type;
import java.util.Collection;
import java.util.List;

public class TimeTableAction extends AbstractIntentAction {

    private static final String QUERY_LAT = "lat";

    private static final String QUERY_LON = "lon";

    private static final String QUERY_BUS_STOP_CODE = "sCode";

    private static final String QUERY_BUS_STOP_NAME = "name";

    private static final String QUERY_DIAGRAM_DATA = "diagramData";

    private static final String QUERY_BUS_STOP_DATA = "busStopData";

    private static final String QUERY_NOTIFICATION_ID = "notificationId";

    private static final String QUERY_BUS_LOCATION_FREE_TRIAL_IDS = "busLocationFreeTrialIds";

    /**
     * Null when the constructor gets an action type that no mode matches; isAcceptable reports
     * that case, so only accepted types should reach execute, whose switch needs a non-null value.
     */
    private final TimeTableActionType mType;

    private enum TimeTableActionType {
        DEFAULT("timetable"),
        SEARCH("timetableSearchTop"),
        STOPS("busStops");

        private String path;

        TimeTableActionType(String path) {
            this.path = path;
        }

        /**
         * Exact, case-sensitive match on the path; a null or unknown value returns null.
         */
        static TimeTableActionType getType(String value) {
            for (TimeTableActionType type : TimeTableActionType.values()) {
                if (TextUtils.equals(type.path, value)) {
                    return type;
                }
            }
            return null;
        }
    }

    public TimeTableAction(Intent intent, MapActivity activity, String actionType) {
        super(intent, activity);
        mType = TimeTableActionType.getType(actionType);
    }

    public static boolean isAcceptable(String actionType) {
        return TimeTableActionType.getType(actionType) != null;
    }

    /**
     * Passes notificationId 0, which the full overload treats as no notification.
     */
    public static Intent createBusStopsIntent(Context context, BusStopData busStop, DiagramData diagram, List<String> freeTrialIds) {
        return createBusStopsIntent(context, busStop, diagram, 0, freeTrialIds);
    }

    public static Intent createBusStopsIntent(Context context, BusStopData busStop, DiagramData diagram, int notificationId, List<String> freeTrialIds) {
        final Uri.Builder builder = getUriBuilder(context);
        builder.path(TimeTableActionType.STOPS.path);
        // Each object is serialized to JSON and carried as a query parameter; the STOPS branch of
        // execute deserializes them into the same types.
        builder.appendQueryParameter(QUERY_BUS_STOP_DATA, new Gson().toJson(busStop));
        builder.appendQueryParameter(QUERY_DIAGRAM_DATA, new Gson().toJson(diagram));
        builder.appendQueryParameter(QUERY_BUS_LOCATION_FREE_TRIAL_IDS, new Gson().toJson(freeTrialIds));
        // Only positive IDs are written, so 0 or a negative value means execute cancels nothing.
        if (notificationId > 0) {
            builder.appendQueryParameter(QUERY_NOTIFICATION_ID, String.valueOf(notificationId));
        }
        return createIntent(context, builder);
    }

    /**
     * Returns a coordinate only when lat and lon are both present and both parse as ints,
     * otherwise null.
     */
    private CoordinateData createCoordinate(Uri uri) {
        final String latValue = uri.getQueryParameter(QUERY_LAT);
        final String lonValue = uri.getQueryParameter(QUERY_LON);
        if (!TextUtils.isEmpty(latValue) && !TextUtils.isEmpty(lonValue)) {
            try {
                return new CoordinateData(Integer.parseInt(latValue), Integer.parseInt(lonValue));
            } catch (NumberFormatException e) {
                return null;
            }
        } else {
            return null;
        }
    }

    @Override
    public boolean execute() {
        final MapActivitySpotActionHandler spotActionHandler = mActivity.getSpotActionHandler();
        switch (mType) {
            case DEFAULT:
                final Uri uri = UrlUtils.getIntentUri(mIntent);
                if (uri == null) {
                    return true;
                }

                final String sCode = uri.getQueryParameter(QUERY_BUS_STOP_CODE);
                final String nameValue = uri.getQueryParameter(QUERY_BUS_STOP_NAME);
                final CoordinateData coordinate = createCoordinate(uri);
                // Three outcomes: code, name and a valid coordinate open the bus-stop detail. A
                // name alone, for example with sCode missing or lat unparseable, starts a
                // free-word stop search. No name does nothing.
                if (!TextUtils.isEmpty(sCode) && !TextUtils.isEmpty(nameValue) && coordinate != null) {
                    // バス停詳細を表示
                    spotActionHandler.showDetail(new BusStopData(sCode, nameValue, coordinate), new SpotSearchOptions(), false);
                } else if (!TextUtils.isEmpty(nameValue)) {
                    // バス停名フリーワード検索
                    SpotSearchOptions spotSearchOptions = new SpotSearchOptions();
                    spotSearchOptions.resultReturnSearchData.type = ResultReturnType.TIMETABLE_SEARCH;
                    spotActionHandler.showFreewordSearchResult(nameValue, spotSearchOptions);
                }
                break;
            case SEARCH:
                // The top page is switched to timetable search before the search top is shown.
                mActivity.getTopActionHandler().setTopPage(MapActivityTopPageActionHandler.TopPageType.TIMETABLE_SEARCH);
                spotActionHandler.showTimetableSearchTop();
                break;
            case STOPS:
                final Uri uri2 = UrlUtils.getIntentUri(mIntent);
                if (uri2 == null) {
                    return true;
                }

                // The diagram parameter must be present and valid, since its operation ID is read
                // unconditionally when the list is shown.
                final BusStopData busStopData = new Gson().fromJson(uri2.getQueryParameter(QUERY_BUS_STOP_DATA), BusStopData.class);
                final DiagramData diagramData = new Gson().fromJson(uri2.getQueryParameter(QUERY_DIAGRAM_DATA), DiagramData.class);
                final String notificationId = uri2.getQueryParameter(QUERY_NOTIFICATION_ID);
                // A TypeToken keeps the generic element type of the ID list, which a plain class
                // literal cannot express.
                final Type listType = new TypeToken<Collection<String>>() {
                }.getType();
                final List<String> freeTrialIds = new Gson().fromJson(uri2.getQueryParameter(QUERY_BUS_LOCATION_FREE_TRIAL_IDS), listType);
                // A present notificationId must parse as an int; the matching alarm notification
                // is cancelled before the list is shown.
                if (!TextUtils.isEmpty(notificationId)) {
                    AlarmNotificationHelper.cancelNotification(mActivity, Integer.parseInt(notificationId));
                }
                spotActionHandler.showBusStopList(busStopData, diagramData.getOperationId(), diagramData, "Intent連携", true, freeTrialIds);
                break;
            default:
                break;
        }
        return true;
    }

}
