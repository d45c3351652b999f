/*
 * Searches address-type points of interest by keyword through PoiKeywordApi and passes each result
 * to one registered AddressSpotCallback. searchAddressSpots is the public entry: when both
 * coordinates differ from -1 it sends a location-aware request, and otherwise it delegates to the
 * private keyword-only loadAddressSpots. Both paths build a new service on each call, ask for
 * SpotType.ADDRESS with the caller's offset and the constant 20, and report to whichever listener
 * is set when the response arrives.
 */
package com.sysazo.net.loader;

import android.content.Context;

import com.sysazo.consts.spot.SpotType;
import com.sysazo.net.api.PoiKeywordApi;
import com.sysazo.net.entity.spot.SpotInfoData;
import com.sysazo.net.client.RetrofitFactory;
import com.sysazo.util.RequestController.SuccessCallback;

public class AddressSpotLoader extends BaseLoader {

    public interface AddressSpotCallback {
        void onSuccess(SpotInfoData spotInfo);

        void onError();
    }

    /**
     * The callbacks read this field when a response is delivered, not when the request starts.
     * Replacing it while a request is in flight sends that response to the new listener, and while
     * it is null results are dropped.
     */
    private AddressSpotCallback listener;

    public AddressSpotLoader(Context context, String baseUrl) {
        super(context, baseUrl);
    }

    /**
     * Reached only when at least one coordinate is -1.
     */
    private void loadAddressSpots(String word, int offset) {
        final PoiKeywordApi api = RetrofitFactory.createService(context, baseUrl,
                PoiKeywordApi.class);
        requestManager.executeObservable(api.getPoiByKeyword(word, SpotType.ADDRESS.get(),
                offset, 20), new SuccessCallback<SpotInfoData>() {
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

    public void searchAddressSpots(String word, int lat, int lon, int offset) {
        // Both coordinates must differ from -1. For example, lat 35 with lon -1 skips this branch
        // and falls back to the keyword-only search.
        if (lat != -1 && lon != -1) {
            final PoiKeywordApi api = RetrofitFactory.createService(context, baseUrl,
                    PoiKeywordApi.class);
            requestManager.executeObservable(api.getPoiByKeywordAtLocation(word, SpotType.ADDRESS.get(),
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
                            // The Throwable is not passed on, so listeners learn only that the
                            // request failed.
                            if (listener != null) {
                                listener.onError();
                            }
                        }
                    }
            );
            return;
        }
        loadAddressSpots(word, offset);
    }

    public void setListener(AddressSpotCallback listener) {
        this.listener = listener;
    }

}
