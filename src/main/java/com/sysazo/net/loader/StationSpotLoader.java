/*
 * Searches station spots by keyword, either near a coordinate or without one, and passes each page
 * of results to an optional listener. searchStationSpots picks the path: a -1 coordinate sends the
 * request through the private keyword-only loadStationSpots, and otherwise it calls the
 * location-aware API itself. Both paths request the STATION spot type with the caller's offset and
 * a fixed last argument of 20. Both hand the observable to the inherited request manager and
 * forward success or failure to the listener only when one is set.
 */
package com.sysazo.net.loader;

import android.content.Context;

import com.sysazo.consts.spot.SpotType;
import com.sysazo.net.api.PoiKeywordApi;
import com.sysazo.net.client.RetrofitFactory;
import com.sysazo.net.entity.spot.SpotInfoData;
import com.sysazo.util.RequestController.SuccessCallback;

import io.reactivex.Observable;

public class StationSpotLoader extends BaseLoader {

    public interface StationSpotListener {
        void onSuccess(SpotInfoData spotInfoData);

        void onError();
    }

    private StationSpotListener listener;

    public StationSpotLoader(Context context, String baseUrl) {
        super(context, baseUrl);
    }

    public void setListener(StationSpotListener listener) {
        this.listener = listener;
    }

    /**
     * 駅スポットを読み込む
     *
     * @param word キーワード
     * @param lat 緯度
     * @param lon 経度
     */
    public void searchStationSpots(String word, int lat, int lon, int offset) {
        // A value of -1 in either coordinate marks a missing location. With lat 35 and lon -1 the
        // OR sends the search down the keyword-only path, so a half-filled coordinate is never
        // sent.
        if (lat == -1 || lon == -1) {
            loadStationSpots(word, offset);
        } else {
            final PoiKeywordApi poiKeywordApi = RetrofitFactory
                    .createService(context, baseUrl, PoiKeywordApi.class);
            // Coordinates are sent as decimal strings from String.valueOf, so 35681236 becomes
            // "35681236", followed by the offset and the fixed 20.
            final Observable<SpotInfoData> observable = poiKeywordApi.getPoiByKeywordAtLocation(
                    word,
                    SpotType.STATION.get(),
                    String.valueOf(lat),
                    String.valueOf(lon),
                    offset,
                    20);

            requestManager.executeObservable(observable,
                    new SuccessCallback<SpotInfoData>() {
                        @Override
                        public void onSuccess(final SpotInfoData spotInfoData) {
                            // With a null listener the page is dropped instead of throwing; the
                            // keyword-only path below behaves the same way.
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
    private void loadStationSpots(final String word, final int offset) {
        final PoiKeywordApi poiKeywordApi = RetrofitFactory
                .createService(context, baseUrl, PoiKeywordApi.class);
        // This is the same request as the location path without the two coordinate arguments, so
        // the results are not tied to a position.
        final Observable<SpotInfoData> observable = poiKeywordApi.getPoiByKeyword(
                word,
                SpotType.STATION.get(),
                offset,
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
