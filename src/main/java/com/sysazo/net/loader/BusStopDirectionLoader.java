/*
 * Asks BusStopApi for the directions served at a node's platforms and forwards the
 * BusStopDirectionDataList unchanged to a callback supplied with each call. The id parameter is
 * assembled from every platform's encoded links before the service is built.
 */
package com.sysazo.net.loader;

import android.content.Context;

import com.sysazo.net.api.BusStopApi;
import com.sysazo.net.entity.busstop.BusStopDirectionDataList;
import com.sysazo.net.entity.railroad.PlatformData;
import com.sysazo.net.client.RetrofitFactory;
import com.sysazo.util.RequestController.SuccessCallback;

import java.util.List;

public class BusStopDirectionLoader extends BaseLoader {

    public interface BusStopDirectionCallback {
        void onSuccess(BusStopDirectionDataList result);

        void onError();
    }

    public BusStopDirectionLoader(Context context, String baseUrl) {
        super(context, baseUrl);
    }

    public void loadBusStopDirections(String nodeId, List<PlatformData> platforms, final BusStopDirectionCallback callback) {
        // Joins each platform's encoded links with commas. For two platforms encoded as "a" and
        // "b", the result is "a,b". An empty platform list yields an empty string, and the request
        // is still sent.
        StringBuilder ids = new StringBuilder();
        for (PlatformData platform : platforms) {
            if (ids.length() > 0) {
                ids.append(',');
            }
            ids.append(RailRoadParamUtils.toRailRoadParam(platform.getLinks()));
        }

        final BusStopApi api = RetrofitFactory.createService(context, baseUrl, BusStopApi.class);
        requestManager.executeObservable(api.getDirectStops(nodeId, ids.toString()), new SuccessCallback<BusStopDirectionDataList>() {
            @Override
            public void onSuccess(BusStopDirectionDataList result) {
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
