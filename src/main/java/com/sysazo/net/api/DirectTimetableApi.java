package com.sysazo.net.api;

import com.sysazo.net.entity.directtimetable.DailyDirectTimetableData;
import com.sysazo.net.entity.directtimetable.WeeklyDirectTimetableData;

import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 直通時刻表の取得を行うAPIをまとめたインターフェース
 */
public interface DirectTimetableApi {

    /**
     * ２駅間に共通する時刻表の情報をjson形式で取得する
     *
     * @param startNodeId APIに送る出発地ノードIDパラメータ
     * @param goalNodeId APIに送る目的地ノードIDパラメータ
     * @return JSONオブジェクト内に含まれた情報を格納したWeeklyDirectTimetableDataインスタンスを含むObservable
     */
    @GET("timetable/direct")
    Observable<WeeklyDirectTimetableData> getWeeklyDirectTimetable(@Query("startNodeId") String startNodeId,
                                                                   @Query("goalNodeId") String goalNodeId);

    /**
     * ２駅間に共通する特定の日の時刻表をjson形式で取得する
     * @param startNodeId APIに送る出発地ノードIDパラメータ
     * @param goalNodeId APIに送る目的地ノードIDパラメータ
     * @param date APIに送る日付パラメータ
     * @return JSONオブジェクト内に含まれた情報を格納したDailyDirectTimetableDataインスタンスを含むObservable
     */
    @GET("timetable/direct/daily")
    Observable<DailyDirectTimetableData> getDailyDirectTimetable(@Query("startNodeId") String startNodeId,
                                                                 @Query("goalNodeId") String goalNodeId,
                                                                 @Query("date") String date);

}
