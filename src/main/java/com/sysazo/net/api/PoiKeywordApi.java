package com.sysazo.net.api;

import com.sysazo.net.entity.spot.SpotInfoData;

import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * キーワードによる地点の取得を行うAPIをまとめたインターフェース
 */
public interface PoiKeywordApi {

    /**
     * キーワードから地点の情報をjson形式で取得する
     *
     * @param word APIに送る検索キーワードパラメータ
     * @param type APIに送る検索種別パラメータ
     * @param offset APIに送る検索開始オフセットパラメータ
     * @param limit APIに送る取得件数パラメータ
     * @return JSONオブジェクト内に含まれた情報を格納したSpotInfoDataインスタンスを含むObservable
     */
    @GET("poi/keyword")
    Observable<SpotInfoData> getPoiByKeyword(@Query("word") String word,
                                                 @Query("type") String type,
                                                 @Query("offset") int offset,
                                                 @Query("limit") int limit);

    /**
     * キーワードから地点の情報をjson形式で取得する
     *
     * @param word APIに送る検索キーワードパラメータ
     * @param type APIに送る検索種別パラメータ
     * @param lat APIに送る検索中心座標の緯度パラメータ
     * @param lon APIに送る検索中心座標の経度パラメータ
     * @param offset APIに送る検索開始オフセットパラメータ
     * @param limit APIに送る取得件数パラメータ
     * @return JSONオブジェクト内に含まれた情報を格納したSpotInfoDataインスタンスを含むObservable
     */
    @GET("poi/keyword")
    Observable<SpotInfoData> getPoiByKeywordAtLocation(@Query("word") String word,
                                                           @Query("type") String type,
                                                           @Query("lat") String lat,
                                                           @Query("lon") String lon,
                                                           @Query("offset") int offset,
                                                           @Query("limit") int limit);

}
