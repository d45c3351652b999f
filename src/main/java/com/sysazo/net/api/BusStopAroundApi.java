package com.sysazo.net.api;

import com.sysazo.net.entity.spot.SpotInfoData;

import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 周辺バス停の取得APIをまとめたインターフェース
 */
public interface BusStopAroundApi {

    /**
     * 周辺バス停をjson形式で取得する
     *
     * @param lat APIに送る緯度パラメータ
     * @param lon APIに送る経度パラメータ
     * @param offset APIに送る検索オフセットパラメータ
     * @param limit APIに送る取得件数パラメータ
     * @param highwaybusOnly 高速バスのみにするか否か
     * @return JSONオブジェクト内に含まれた情報を格納したSpotInfoDataインスタンスを含むObservable
     */
    @GET("busstop/around")
    Observable<SpotInfoData> getBusStopsAround(@Query("lat") int lat,
                                               @Query("lon") int lon,
                                               @Query("offset") int offset,
                                               @Query("limit") int limit,
                                               @Query("highwaybusOnly") boolean highwaybusOnly);

}
