package com.sysazo.net.api;

import com.sysazo.net.entity.spot.SpotInfoData;

import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 地点の自動補完取得APIをまとめたインターフェース
 */
public interface PoiAutocompleteApi {

    /**
     * 地点の自動補完をjson形式で取得する
     *
     * @param word APIに送る検索キーワードパラメータ
     * @param lat APIに送る緯度パラメータ
     * @param lon APIに送る経度パラメータ
     * @param limit APIに送る取得件数パラメータ
     * @param around APIに送る周辺検索するか否かのパラメータ
     * @return JSONオブジェクト内に含まれた情報を格納したSpotInfoDataインスタンスを含むObservable
     */
    @GET("poi/autocomplete")
    Observable<SpotInfoData> getAutocomplete(@Query("word") String word,
                                             @Query("lat") int lat,
                                             @Query("lon") int lon,
                                             @Query("limit") int limit,
                                             @Query("around") boolean around);

    /**
     * 地点の自動補完をjson形式で取得する
     *
     * @param word APIに送る検索キーワードパラメータ
     * @param limit APIに送る取得件数パラメータ
     * @param around APIに送る周辺検索するか否かのパラメータ
     * @return JSONオブジェクト内に含まれた情報を格納したSpotInfoDataインスタンスを含むObservable
     */
    @GET("poi/autocomplete")
    Observable<SpotInfoData> getAutocompleteLimited(@Query("word") String word, @Query("limit") int limit, @Query("around") boolean around);

    /**
     * 地点の自動補完をjson形式で取得する
     *
     * @param word APIに送る検索キーワードパラメータ
     * @param lat APIに送る緯度パラメータ
     * @param lon APIに送る経度パラメータ
     * @param type APIに送る検索種別パラメータ
     * @param limit APIに送る取得件数パラメータ
     * @param around APIに送る周辺検索するか否かのパラメータ
     * @return JSONオブジェクト内に含まれた情報を格納したSpotInfoDataインスタンスを含むObservable
     */
    @GET("poi/autocomplete")
    Observable<SpotInfoData> getAutocompleteAtLocationByType(@Query("word") String word,
                                                             @Query("lat") int lat,
                                                             @Query("lon") int lon,
                                                             @Query("type") String type,
                                                             @Query("limit") int limit,
                                                             @Query("around") boolean around);

    /**
     * 地点の自動補完をjson形式で取得する
     *
     * @param word APIに送る検索キーワードパラメータ
     * @param type APIに送る検索種別パラメータ
     * @param limit APIに送る取得件数パラメータ
     * @param around APIに送る周辺検索するか否かのパラメータ
     * @return JSONオブジェクト内に含まれた情報を格納したSpotInfoDataインスタンスを含むObservable
     */
    @GET("poi/autocomplete")
    Observable<SpotInfoData> getAutocompleteByType(@Query("word") String word,
                                                   @Query("type") String type,
                                                   @Query("limit") int limit,
                                                   @Query("around") boolean around);

}
