package com.sysazo.net.api;

import com.sysazo.net.entity.buslocation.ArrivalPredictionData;
import com.sysazo.net.entity.buslocation.BusApproachingListData;
import com.sysazo.net.entity.buslocation.BusLocationData;

import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * バスロケーション情報の取得APIをまとめたインターフェース
 */
public interface BusLocationApi {

    /**
     * 特定のバスの現在の位置をjson形式で取得する
     *
     * @param fromNodeId APIに送る出発地NodeIDパラメータ
     * @param toNodeId APIに送る目的地NodeIDパラメータ
     * @param linkId APIに送るLinkIDパラメータ
     * @return JSONオブジェクト内に含まれた情報を格納したBusLocationDataインスタンスを含むObservable
     */
    @GET("buslocation")
    Observable<BusLocationData> getBusLocation(@Query("fromNodeId") String fromNodeId,
                                               @Query("toNodeId") String toNodeId,
                                               @Query("linkId") String linkId);

    /**
     * 特定のバス停に接近しているバスの現在位置をjson形式で取得
     *
     * @param nodeId APIに送るNodeIDパラメータ
     * @param linkId APIに送るLinkIDパラメータ
     * @param nearestOnly APIに送る最も近いバスのみにするか否かのパラメータ
     * @return JSONオブジェクト内に含まれた情報を格納したBusApproachingListDataインスタンスを含むObservable
     */
    @GET("buslocation/approaching")
    Observable<BusApproachingListData> getApproachingBuses(@Query("nodeId") String nodeId,
                                                           @Query("linkId") String linkId,
                                                           @Query("nearestOnly") boolean nearestOnly);

    /**
     * 特定のバス停に特定のバスが到着する時間の取得
     *
     * @param linkId APIに送るLinkIDパラメータ
     * @param busVehicleId APIに送るbusVehicleIDパラメータ
     * @param fromNodeId APIに送る出発地NodeIDパラメータ
     * @param toNodeId APIに送る目的地NodeIDパラメータ
     * @return JSONオブジェクト内に含まれた情報を格納したArrivalPredictionDataインスタンスを含むObservable
     */
    @GET("buslocation/arrival-prediction-time")
    Observable<ArrivalPredictionData> getArrivalPredictionTime(@Query("linkId") String linkId,
                                                               @Query("busVehicleId") String busVehicleId,
                                                               @Query("fromNodeId") String fromNodeId,
                                                               @Query("toNodeId") String toNodeId);

}
