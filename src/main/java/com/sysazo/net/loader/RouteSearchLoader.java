/*
 * Runs a route search through RouteApi from a RouteSearchParameter and gives the RouteResultData
 * to one registered listener. Before the request is sent, searchRoute converts the start and goal
 * spots to JSON and uses RouteSearchUtils to derive the basis, date, walk-speed and priority
 * values.
 */
package com.sysazo.net.loader;

import android.content.Context;

import com.sysazo.contents.internaldata.route.RouteSearchParameter;
import com.sysazo.contents.internaldata.route.search.RouteSearchUtils;
import com.sysazo.net.api.RouteApi;
import com.sysazo.net.entity.route.RouteResultData;
import com.sysazo.net.client.RetrofitFactory;
import com.sysazo.util.RequestController.SuccessCallback;

/**
 * ルート検索を行うためのLoader
 */
public class RouteSearchLoader extends BaseLoader {

    public interface RouteSearchCallback {
        void onSuccess(RouteResultData result);

        void onError();
    }

    /**
     * Read at response time, so it may be set after searchRoute as long as that happens before
     * delivery. A null listener drops the result.
     */
    private RouteSearchCallback listener;

    public RouteSearchLoader(Context context, String baseUrl) {
        super(context, baseUrl);
    }

    public void searchRoute(RouteSearchParameter parameter) {
        final RouteApi api = RetrofitFactory.createService(context, baseUrl, RouteApi.class);
        // Both true flags are fixed for every search; only the highway flag comes from the
        // parameter.
        requestManager.executeObservable(api.getRoute(
                RouteSearchUtils.spotToJson(parameter.getStartSpot()),
                RouteSearchUtils.spotToJson(parameter.getGoalSpot()),
                RouteSearchUtils.getBasisValue(parameter),
                RouteSearchUtils.getDateString(parameter),
                RouteSearchUtils.getWalkSpeedValue(parameter),
                RouteSearchUtils.getPriorityKey(parameter),
                true,
                true,
                parameter.isUseHighway()), new SuccessCallback<RouteResultData>() {
            @Override
            public void onSuccess(RouteResultData result) {
                if (listener != null) {
                    listener.onSuccess(result);
                }
            }

            @Override
            public void onError(Throwable cause) {
                // The error cause is not forwarded.
                if (listener != null) {
                    listener.onError();
                }
            }
        });
    }

    public void setListener(RouteSearchCallback listener) {
        this.listener = listener;
    }

}
