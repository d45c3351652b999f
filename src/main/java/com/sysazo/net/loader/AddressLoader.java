/*
 * Requests the address for a geographic location and reports the result to an optional listener,
 * tracking whether a request is in flight. fetchAddress raises the loading flag. The success and
 * error callbacks each lower it before notifying the listener.
 */
package com.sysazo.net.loader;

import android.content.Context;

import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.net.api.AddressApi;
import com.sysazo.net.client.RetrofitFactory;
import com.sysazo.net.entity.AddressDetail;
import com.sysazo.util.RequestController;

/**
 * 住所取得のローダー
 */
public class AddressLoader extends BaseLoader {

    public interface AddressListener {
        void onError();

        void onSuccess(AddressDetail data);
    }

    /**
     * True from the start of fetchAddress until its success or error callback runs.
     */
    private boolean loading;
    private AddressListener listener;

    public AddressLoader(Context context, String baseUrl) {
        super(context, baseUrl);
        loading = false;
    }

    public void fetchAddress(NTGeoLocation location) {
        final AddressApi api = RetrofitFactory.createService(context, baseUrl, AddressApi.class);
        loading = true;
        // Passes the location's two coordinate values exactly as getLatitudeMillSec and
        // getLongitudeMillSec return them.
        requestManager.executeObservable(api.getAddress(location.getLatitudeMillSec(), location.getLongitudeMillSec()),
                new RequestController.SuccessCallback<AddressDetail>() {
            @Override
            public void onSuccess(AddressDetail data) {
                // Cleared before the listener runs, so isLoading already reads false inside the
                // listener's callback.
                loading = false;
                // With no listener set the result is dropped, but the flag is still cleared.
                if (listener != null) {
                    listener.onSuccess(data);
                }
            }

            @Override
            public void onError(Throwable throwable) {
                loading = false;
                if (listener != null) {
                    listener.onError();
                }
            }
        });
    }

    public boolean isLoading() {
        return loading;
    }

    public void setListener(AddressListener listener) {
        this.listener = listener;
    }
}
