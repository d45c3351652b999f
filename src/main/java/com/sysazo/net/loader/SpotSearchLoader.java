/*
 * Runs keyword autocomplete for spots through PoiAutocompleteApi and passes the result to one
 * registered listener. The type given at construction and the presence of a location together
 * choose among four endpoints. Every endpoint receives the constant 20 and the downloadGenre flag,
 * and the chosen Observable is subscribed on RxJava's io scheduler before being handed to the
 * request manager.
 */
package com.sysazo.net.loader;

import android.content.Context;

import com.sysazo.consts.spot.SpotType;
import com.sysazo.net.api.PoiAutocompleteApi;
import com.sysazo.net.entity.spot.SpotInfoData;
import com.sysazo.net.client.RetrofitFactory;
import com.sysazo.util.RequestController.SuccessCallback;

public class SpotSearchLoader extends BaseLoader {

    public interface SpotSearchCallback {
        void onSuccess(SpotInfoData spotInfo);

        void onError();
    }

    private SpotSearchCallback listener;

    /**
     * Fixed for the loader's lifetime; null selects the endpoints that take no type.
     */
    private SpotType spotType;

    public SpotSearchLoader(Context context, String baseUrl, SpotType type) {
        super(context, baseUrl);

        spotType = type;
    }

    /**
     * 指定された情報でスポット検索をおこなう<br>
     * 現在地は両方とも-1で指定無しが判定する
     * @param word 検索文字列
     * @param lat 現在地緯度
     * @param lon 現在地経度
     * @param downloadGenre ダウンロードジャンルも対象にするか
     */
    public void searchSpots(String word, int lat, int lon, boolean downloadGenre) {
        final PoiAutocompleteApi api = RetrofitFactory.createService(context, baseUrl,
                PoiAutocompleteApi.class);

        io.reactivex.Observable<SpotInfoData> observable;
        if (spotType == null) {
            //  タイプ指定も位置も無い時
            if (lat == -1 && lon == -1) {
                observable = api.getAutocompleteLimited(word, 20, downloadGenre);
            }
            //  タイプ指定無し & 位置有りの時
            else {
                observable = api.getAutocomplete(word, lat, lon, 20, downloadGenre);
            }
        } else {
            //  位置指定無し & タイプ有り
            if (lat == -1 && lon == -1) {
                observable = api.getAutocompleteByType(word, spotType.get(), 20, downloadGenre);

            }
            //  位置指定有り & タイプ有り
            else {
                observable = api.getAutocompleteAtLocationByType(word, lat, lon, spotType.get(),
                        20, downloadGenre);

            }
        }
        // subscribeOn makes the upstream request subscribe on RxJava's io scheduler. No other
        // loader in this package applies it before calling executeObservable.
        requestManager.executeObservable(observable.subscribeOn(io.reactivex.schedulers.Schedulers.io()), new
                SuccessCallback<SpotInfoData>() {
            @Override
            public void onSuccess(SpotInfoData result) {
                if (listener != null) {
                    listener.onSuccess(result);
                }
            }

            @Override
            public void onError(Throwable cause) {
                if (listener != null) {
                    listener.onError();
                }
            }
        });

    }

    public void setListener(SpotSearchCallback listener) {
        this.listener = listener;
    }

}
