package com.sysazo.net.api;

import com.sysazo.net.entity.typhoon.TyphoonList;

import io.reactivex.Observable;
import retrofit2.http.GET;

/**
 * 台風情報の取得APIをまとめたインターフェース
 */
public interface TyphoonApi {

    /**
     * 台風のデータをjson形式で取得する
     *
     * @return JSONオブジェクト内に含まれた情報を格納したTyphoonListインスタンスを含むObservable
     */
    @GET("weather/typhoon")
    Observable<TyphoonList> getTyphoonList();

}
