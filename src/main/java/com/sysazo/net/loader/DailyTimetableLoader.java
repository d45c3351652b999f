/*
 * Fetches a day's timetable for a set of rail-road links through TimetableApi and returns it to a
 * callback supplied with each call. The convenience entries encode a RailRoadData list into the
 * links parameter and choose a date; loadDailyTimetable then formats that Date as a string.
 * loadDailyTimetableByDateString sends the request and writes the date string back onto the
 * result. Every entry point ends in that same request, so all of them share one error handling
 * path.
 */
package com.sysazo.net.loader;

import android.content.Context;

import com.sysazo.net.api.TimetableApi;
import com.sysazo.net.entity.railroad.RailRoadData;
import com.sysazo.net.entity.timetable.DailyTimetableData;
import com.sysazo.net.client.RetrofitFactory;
import com.sysazo.util.DateUtils;
import com.sysazo.util.RequestController.SuccessCallback;

import java.net.HttpURLConnection;
import java.util.Date;
import java.util.List;

import retrofit2.HttpException;

public class DailyTimetableLoader extends BaseLoader {

    public interface DailyTimetableCallback {
        void onSuccess(DailyTimetableData dailyTimetableData);

        void onError(boolean isApiLimitError);
    }

    public DailyTimetableLoader(Context context, String baseUrl) {
        super(context, baseUrl);
    }

    /**
     * 指定された路線と日付の時刻表情報を取得します
     *
     * @param nodeId        対象地点のノードID
     * @param links         鉄道路線情報
     * @param searchDate リクエストする時間
     */
    public void loadDailyTimetable(String nodeId,
                                   String links,
                                   Date searchDate,
                                   DailyTimetableCallback callback) {
        // Turns the caller's Date into the hyphenated string the API takes. The same string is
        // later written onto the result.
        String targetDate = DateUtils.formatDate(searchDate, DateUtils.DateFormat.DATE_SPLIT_HYPHEN);
        loadDailyTimetableByDateString(nodeId, links, targetDate, callback);
    }

    /**
     * 指定された路線と日付の時刻表情報を取得します
     */
    public void loadDailyTimetableByDateString(final String nodeId, final String links,
            final String dateString,
            final DailyTimetableCallback callback) {
        // Callers that already hold a formatted date string can enter here directly and skip the
        // Date conversion.
        final TimetableApi api = RetrofitFactory.createService(context, baseUrl,
                TimetableApi.class);
        requestManager.executeObservable(api.getDailyTimetable(nodeId, links, dateString),
                new SuccessCallback<DailyTimetableData>() {
            @Override
            public void onSuccess(DailyTimetableData result) {
                if (callback != null) {
                    // Records which date string produced the data, so the consumer can tell which
                    // day the result covers. This is done only when a callback exists.
                    result.setTargetDate(dateString);
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onError(Throwable cause) {
                if (callback != null) {
                    // Reports true only when the failure is an HttpException with status 400;
                    // every other failure reports false.
                    callback.onError(cause instanceof HttpException ?
                            ((HttpException) cause).code() == HttpURLConnection.HTTP_BAD_REQUEST : false);
                }
            }
        });
    }

    /**
     * 今日の時刻表情報を取得します
     */
    public void loadTodayDailyTimetable(String nodeId,
            List<RailRoadData> railRoads,
            DailyTimetableCallback callback) {
        // Always uses the current moment as the date.
        loadDailyTimetable(nodeId, RailRoadParamUtils.toRailRoadParam(railRoads),
                new Date(), callback);
    }

    /**
     * 指定した日付の時刻表情報を取得します
     */
    public void loadDailyTimetableOnDate(String nodeId,
            List<RailRoadData> railRoads,
            Date date,
            DailyTimetableCallback callback) {
        // Same path as the today variant, but with the caller's date.
        loadDailyTimetable(nodeId, RailRoadParamUtils.toRailRoadParam(railRoads),
                date, callback);
    }

}
