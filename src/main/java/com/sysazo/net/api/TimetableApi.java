/*
 * Declares the Retrofit endpoints that fetch timetables for one node and link pair. The four calls
 * differ only in the span they ask for: the latest departures, a weekly table, a range starting at
 * a given date and time, or a single date.
 */
package com.sysazo.net.api;

import com.sysazo.net.entity.timetable.DailyTimetableData;
import com.sysazo.net.entity.timetable.LatestTimetableListData;
import com.sysazo.net.entity.timetable.RangeTimetableData;
import com.sysazo.net.entity.timetable.WeeklyTimetableData;

import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 時刻表の取得APIをまとめたインターフェース
 */
public interface TimetableApi {

    /**
     * Takes only the node and link pair, with no date or time parameter.
     */
    @GET("timetable/latest")
    Observable<LatestTimetableListData> getLatestTimetableList(@Query("nodeId") String nodeId,
                                                               @Query("linkId") String linkId);

    /**
     * Also takes only the node and link pair, but returns the weekly timetable entity.
     */
    @GET("timetable")
    Observable<WeeklyTimetableData> getWeeklyTimetable(@Query("nodeId") String nodeId,
                                                       @Query("linkId") String linkId);

    /**
     * Sends dateTime as a string and range as an integer, both in whatever format the server
     * expects.
     */
    @GET("timetable/range")
    Observable<RangeTimetableData> getRangeTimetable(@Query("nodeId") String nodeId,
                                                     @Query("linkId") String linkId,
                                                     @Query("dateTime") String dateTime,
                                                     @Query("range") int range);

    /**
     * The date is sent as a caller-formatted string.
     */
    @GET("timetable/daily")
    Observable<DailyTimetableData> getDailyTimetable(@Query("nodeId") String nodeId,
                                                     @Query("linkId") String linkId,
                                                     @Query("date") String date);

}
