package com.sysazo.net.api;

import com.sysazo.net.entity.AddressDetail;

import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 住所に関連するAPIをまとめたインターフェース
 */
public interface AddressApi {

    /**
     * 座標に基づく地点の住所情報をjson形式で取得する
     *
     * @param lat APIに送る緯度パラメータ
     * @param lon APIに送る経度パラメータ
     * @return JSONオブジェクト内に含まれた情報を格納したAddressDetailインスタンスを含むObservable
     */
    @GET("address")
    Observable<AddressDetail> getAddress(@Query("lat") int lat, @Query("lon") int lon);

}
