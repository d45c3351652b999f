package com.sysazo.net.api;

import com.sysazo.net.entity.busstop.BusStopListData;
import com.sysazo.net.entity.highway.AddressListData;
import com.sysazo.net.entity.highway.HighwayBusLineListData;
import com.sysazo.net.entity.highway.HighwayBusMajorList;
import com.sysazo.net.entity.highway.HighwayBusRouteResultListData;

import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 高速バスに関連するAPIをまとめたインターフェース
 */
public interface HighwayBusApi {

    /**
     * 時刻表を呼び出すAPI
     *
     * @param startAddressCode APIに送る出発地点住所コードパラメータ
     * @param goalAddressCode APIに送る目的地点住所コードパラメータ
     * @param fromTime APIに送る取得開始日時パラメータ
     * @param toTime APIに送る取得終了日時パラメータ
     * @return JSONオブジェクト内に含まれた情報を格納したHighwayBusRouteResultListDataインスタンスを含むObservable
     */
    @GET("highwaybus/timetable")
    Observable<HighwayBusRouteResultListData> getHighwayBusTimetable(@Query("startAddressCode") String startAddressCode,
                                                                     @Query("goalAddressCode") String goalAddressCode,
                                                                     @Query("fromDateTime") String fromTime,
                                                                     @Query("toDateTime") String toTime);

    /**
     * 高速バスの停車駅を取得するAPI
     *
     * @param linkId APIに送るリンクIDパラメータ
     * @param companyId APIに送る企業IDパラメータ
     * @param startDate APIに送る出発日パラメータ
     * @param operationId APIに送るオペレーションIDパラメータ
     * @param nodeId APIに送るノードIDパラメータ
     * @return JSONオブジェクト内に含まれた情報を格納したBusStopListDataインスタンスを含むObservable
     */
    @GET("highwaybus/stops")
    Observable<BusStopListData> getHighwayBusStops(@Query("linkId") String linkId,
                                                   @Query("companyId") String companyId,
                                                   @Query("startDate") String startDate,
                                                   @Query("operationId") String operationId,
                                                   @Query("nodeId") String nodeId);

    /**
     * 最寄りの高速バス路線を取得するAPI
     *
     * @param lat APIに送る緯度パラメータ
     * @param lon APIに送る経度パラメータ
     * @param limit APIに送る取得件数パラメータ
     * @return JSONオブジェクト内に含まれた情報を格納したHighwayBusLineListDataインスタンスを含むObservable
     */
    @GET("highwaybus/address/major/nearest")
    Observable<HighwayBusLineListData> getNearestMajorHighwayBusLines(@Query("lat") int lat,
                                                                      @Query("lon") int lon,
                                                                      @Query("limit") int limit);

    /**
     * 住所コードから高速バスで到着可能な住所情報を取得するAPI
     *
     * @param addressCode APIに送る住所コードパラメータ
     * @param routeType APIに送る種別パラメータ
     * @return JSONオブジェクト内に含まれた情報を格納したAddressListDataインスタンスを含むObservable
     */
    @GET("highwaybus/address/reachable")
    Observable<AddressListData> getReachableAddresses(@Query("addressCode") String addressCode,
                                                      @Query("type") String routeType);

    /**
     * 座標から高速バスのエリア情報をjson形式で取得するAPI
     *
     * @param lat APIに送る緯度パラメータ
     * @param lon APIに送る経度パラメータ
     * @return JSONオブジェクト内に含まれた情報を格納したHighwayBusMajorListインスタンスを含むObservable
     */
    @GET("highwaybus/address/major/area")
    Observable<HighwayBusMajorList> getMajorHighwayBusAreas(@Query("lat") int lat,
                                                            @Query("lon") int lon);

}
