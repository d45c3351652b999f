/*
 * Searches for bus stops within a radius around a point and passes the result to an optional
 * listener. The page size is stored on the loader and read by every later fetch.
 */
package com.sysazo.net.loader;

import android.content.Context;

import com.sysazo.net.api.BusStopAroundApi;
import com.sysazo.net.client.RetrofitFactory;
import com.sysazo.net.entity.spot.SpotInfoData;
import com.sysazo.util.RequestController;

/**
 * スポット検索APIを実行
 */
public class SpotInfoLoader extends BaseLoader {

    public interface SpotInfoListener {
        void onError();

        void onSuccess(SpotInfoData spotInfo);
    }

    private SpotInfoListener listener;
    /**
     * Starts at 50. setPageSize affects only fetches made afterwards, since each fetch reads the
     * field when it builds the call.
     */
    private int pageSize;

    public SpotInfoLoader(Context context, String baseUrl) {
        super(context, baseUrl);
        pageSize = 50;
    }

    public void fetchSpotInfo(int lat, int lon, int radius, boolean railRoadInfo) {
        final BusStopAroundApi api = RetrofitFactory.createService(context, baseUrl, BusStopAroundApi.class);
        // lat, lon and radius go to the API unchanged, with no range check here.
        requestManager.executeObservable(api.getBusStopsAround(lat, lon, radius, pageSize, railRoadInfo),
                new RequestController.SuccessCallback<SpotInfoData>() {
            @Override
            public void onSuccess(SpotInfoData data) {
                // With no listener set, both the result and any error are discarded.
                if (listener != null) {
                    listener.onSuccess(data);
                }
            }

            @Override
            public void onError(Throwable throwable) {
                if (listener != null) {
                    listener.onError();
                }
            }
        });
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setListener(SpotInfoListener listener) {
        this.listener = listener;
    }
}
