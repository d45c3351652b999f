/*
 * Searches general spots by keyword through PoiKeywordApi and passes each result to one registered
 * GeneralSpotCallback. searchGeneralSpots picks the location-aware endpoint when both coordinates
 * differ from -1, and otherwise hands off to the private keyword-only loadGeneralSpots. Both paths
 * build a new service on each call, send SpotType.SPOT with the caller's offset and the constant
 * 20, and report to the listener set at delivery time.
 */
package com.sysazo.net.loader;

import android.content.Context;

import com.sysazo.consts.spot.SpotType;
import com.sysazo.net.api.PoiKeywordApi;
import com.sysazo.net.entity.spot.SpotInfoData;
import com.sysazo.net.client.RetrofitFactory;
import com.sysazo.util.RequestController.SuccessCallback;

public class GeneralSpotLoader extends BaseLoader {

    public interface GeneralSpotCallback {
        void onSuccess(SpotInfoData spotInfo);

        void onError();
    }

    /**
     * Read when each response arrives, so swapping it during a request redirects that response.
     * While it is null, results and errors are silently dropped.
     */
    private GeneralSpotCallback listener;

    public GeneralSpotLoader(Context context, String baseUrl) {
        super(context, baseUrl);
    }

    /**
     * Called only from searchGeneralSpots, when at least one coordinate is -1.
     */
    private void loadGeneralSpots(String word, int offset) {
        final PoiKeywordApi api = RetrofitFactory.createService(context, baseUrl,
                PoiKeywordApi.class);
        requestManager.executeObservable(api.getPoiByKeyword(word, SpotType.SPOT.get(), offset, 20),
                new SuccessCallback<SpotInfoData>() {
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

    public void searchGeneralSpots(String word, int lat, int lon, int offset) {
        // A single -1 is enough to fall back. For example, lat -1 with lon 139 uses the
        // keyword-only path.
        if (lat != -1 && lon != -1) {
            final PoiKeywordApi api = RetrofitFactory.createService(context, baseUrl,
                    PoiKeywordApi.class);
            requestManager.executeObservable(api.getPoiByKeywordAtLocation(word, SpotType.SPOT.get(),
                    String.valueOf(lat), String.valueOf(lon), offset, 20),
                    new SuccessCallback<SpotInfoData>() {
                        @Override
                        public void onSuccess(SpotInfoData result) {
                            if (listener != null) {
                                listener.onSuccess(result);
                            }
                        }

                        @Override
                        public void onError(Throwable cause) {
                            // The failure cause is discarded before reaching the listener.
                            if (listener != null) {
                                listener.onError();
                            }
                        }
                    }
            );
            return;
        }
        loadGeneralSpots(word, offset);
    }

    public void setListener(GeneralSpotCallback listener) {
        this.listener = listener;
    }

}
