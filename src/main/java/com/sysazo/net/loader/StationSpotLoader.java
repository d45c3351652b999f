package com.sysazo.net.loader;

import android.content.Context;

import com.sysazo.consts.spot.SpotType;
import com.sysazo.net.api.PoiKeywordApi;
import com.sysazo.net.client.RetrofitFactory;
import com.sysazo.net.entity.spot.SpotInfoData;
import com.sysazo.util.RequestController.SuccessCallback;

import io.reactivex.Observable;

/**
 * Loads station spots by keyword and reports the result to the listener set with setListener.
 * Every request asks for twenty results per page.
 */
public class StationSpotLoader extends BaseLoader {

    public interface StationSpotListener {
        void onSuccess(SpotInfoData spotInfoData);

        void onError();
    }

    private StationSpotListener listener;

    public StationSpotLoader(Context context, String urlPrefix) {
        super(context, urlPrefix);
    }

    public void setListener(StationSpotListener listener) {
        this.listener = listener;
    }

    /**
     * 駅スポットを読み込む
     *
     * @param word キーワード
     * @param date 日付
     * @param time 時間
     */
    public void loadSpotsNearby(String word, int date, int time, int pagenation) {
        if (date == -1 || time == -1) {
            loadStationSpots(word, pagenation);
        } else {
            final PoiKeywordApi poiKeywordApi = RetrofitFactory
                    .createService(context, serviceName, PoiKeywordApi.class);
            final Observable<SpotInfoData> observable = poiKeywordApi.getPoiByKeywordAtLocation(
                    word,
                    SpotType.STATION.get(),
                    String.valueOf(date),
                    String.valueOf(time),
                    pagenation,
                    20);

            requestManager.executeObservable(observable,
                    new SuccessCallback<SpotInfoData>() {
                        @Override
                        public void onSuccess(final SpotInfoData spotInfoData) {
                            // The listener may be unset while the request runs. In that case the
                            // result is dropped.
                            if (listener != null) {
                                listener.onSuccess(spotInfoData);
                            }
                        }

                        @Override
                        public void onError(final Throwable error) {
                            if (listener != null) {
                                listener.onError();
                            }
                        }
                    });
        }
    }

    /**
     * 駅スポットを読み込む
     */
    private void loadStationSpots(final String word, final int pagenation) {
        final PoiKeywordApi poiKeywordApi = RetrofitFactory
                .createService(context, serviceName, PoiKeywordApi.class);
        final Observable<SpotInfoData> observable = poiKeywordApi.getPoiByKeyword(
                word,
                SpotType.STATION.get(),
                pagenation,
                20);

        requestManager.executeObservable(observable,
                new SuccessCallback<SpotInfoData>() {
                    @Override
                    public void onSuccess(final SpotInfoData spotInfoData) {
                        if (listener != null) {
                            listener.onSuccess(spotInfoData);
                        }
                    }

                    @Override
                    public void onError(final Throwable error) {
                        if (listener != null) {
                            listener.onError();
                        }
                    }
                });
    }
}
