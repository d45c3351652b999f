/*
 * Fetches the position of one bus through BusLocationApi for a node, a bus-location id and a
 * section number. The BusLocationData is forwarded unmodified to the callback passed with the
 * call. No state is kept between calls, and a failure reaches the callback as onError without its
 * cause.
 */
package com.sysazo.net.loader;

import android.content.Context;

import com.sysazo.net.api.BusLocationApi;
import com.sysazo.net.entity.buslocation.BusLocationData;
import com.sysazo.net.client.RetrofitFactory;
import com.sysazo.util.RequestController.SuccessCallback;

public class BusLocationLoader extends BaseLoader {

    public interface BusLocationCallback {
        void onSuccess(BusLocationData busLocation);

        void onError();
    }

    public BusLocationLoader(Context context, String baseUrl) {
        super(context, baseUrl);
    }

    /**
     * A null callback is allowed: the request still runs and its result is ignored.
     */
    public void loadBusLocation(String nodeId, String busLocationId, String sectionNo, final BusLocationCallback callback) {
        final BusLocationApi api = RetrofitFactory.createService(context, baseUrl, BusLocationApi.class);
        requestManager.executeObservable(api.getBusLocation(nodeId, busLocationId, sectionNo), new SuccessCallback<BusLocationData>() {
            @Override
            public void onSuccess(BusLocationData result) {
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onError(Throwable cause) {
                if (callback != null) {
                    callback.onError();
                }
            }
        });
    }

}
