package com.sysazo.net.api;

import com.sysazo.net.entity.busstop.BusStopDirectionDataList;
import com.sysazo.net.entity.busstop.BusStopListData;

import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * バス路線駅情報の取得APIをまとめたインターフェース
 */
public interface BusStopApi {

    /**
     * リンクの始点路線、接続路線、終点路線の情報をjson形式で取得する
     *
     * @param nodeId APIに送る始点ノードID
     * @param linkId APIに送るリンクID
     * @return JSONオブジェクト内に含まれた情報を格納したBusStopDirectionDataListインスタンスを含むObservable
     */
    @GET("stops/direct")
    Observable<BusStopDirectionDataList> getDirectStops(@Query("nodeId") String nodeId,
                                                        @Query("linkId") String linkId);

    /**
     * Linkを乗車駅として路線情報および駅情報をjson形式で取得する
     *
     * @param nodeId APIに送る始点ノードID
     * @param linkId APIに送るリンクID
     * @param time APIに送る時刻パラメータ
     * @return JSONオブジェクト内に含まれた情報を格納したBusStopListDataインスタンスを含むObservable
     */
    @GET("stops/by-link")
    Observable<BusStopListData> getStopsByLink(@Query("nodeId") String nodeId,
                                               @Query("linkId") String linkId,
                                               @Query("time") String time);

    /**
     * 駅を乗車駅として路線情報および駅情報をjson形式で取得する
     *
     * @param nodeId APIに送る始点ノードID
     * @param operationId APIに送るOperationIDパラメータ
     * @param time APIに送る時刻パラメータ
     * @return JSONオブジェクト内に含まれた情報を格納したBusStopListDataインスタンスを含むObservable
     */
    @GET("stops")
    Observable<BusStopListData> getStops(@Query("nodeId") String nodeId,
                                         @Query("operationId") String operationId,
                                         @Query("time") String time);

}
