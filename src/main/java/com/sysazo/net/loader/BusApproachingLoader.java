/*
 * Requests buses approaching a stop through BusLocationApi. The response is converted into a list
 * of BusApproachingData plus the free-trial id list, and both go to a callback supplied with each
 * call. One method takes an explicit stop node id; the other builds the stop parameter from
 * rail-road entries. The loader keeps no state between calls, and failures reach the callback only
 * as a bare onError.
 */
package com.sysazo.net.loader;

import android.content.Context;

import com.sysazo.net.api.BusLocationApi;
import com.sysazo.net.entity.buslocation.BusApproachingData;
import com.sysazo.net.entity.buslocation.BusApproachingListData;
import com.sysazo.net.entity.railroad.RailRoadData;
import com.sysazo.net.client.RetrofitFactory;
import com.sysazo.util.RequestController.SuccessCallback;

import java.util.ArrayList;
import java.util.List;

public class BusApproachingLoader extends BaseLoader {

    public interface BusApproachingCallback {
        void onSuccess(List<BusApproachingData> busApproachings, List<String> freeTrialIds);

        void onError();
    }

    public BusApproachingLoader(Context context, String baseUrl) {
        super(context, baseUrl);
    }

    /**
     * A null callback is allowed: the request still runs and its result is discarded.
     */
    public void loadBusApproaching(String nodeId, String stopNodeId, boolean isCallNow, final BusApproachingCallback callback) {
        final BusLocationApi api = RetrofitFactory.createService(context, baseUrl, BusLocationApi.class);
        requestManager.executeObservable(api.getApproachingBuses(nodeId, stopNodeId, isCallNow), new SuccessCallback<BusApproachingListData>() {
            @Override
            public void onSuccess(BusApproachingListData result) {
                if (callback != null) {
                    callback.onSuccess(BusApproachingData.convert(result), result.getBusLocationFreeTrialIds());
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

    /**
     * Only entries whose hasBusLocation() is true are encoded into the request parameter.
     * Conversion of the response, however, receives the whole parent list, so entries without bus
     * locations still reach BusApproachingData.convert.
     */
    public void loadBusApproachingByRailRoads(String nodeId, List<RailRoadData> parent, boolean isCallNow, final BusApproachingCallback callback) {
        List<RailRoadData> children = new ArrayList<>();
        // The loop uses parent directly, so a null list throws here before any request is made.
        for (RailRoadData data : parent) {
            if (data.hasBusLocation()) {
                children.add(data);
            }
        }

        final List<RailRoadData> finalRailRoads = parent;
        // If no entry has a bus location, an empty children list is encoded and the request is
        // still sent.
        String links = RailRoadParamUtils.toRailRoadParam(children);
        final BusLocationApi api = RetrofitFactory.createService(context, baseUrl, BusLocationApi.class);
        requestManager.executeObservable(api.getApproachingBuses(nodeId, links, isCallNow), new SuccessCallback<BusApproachingListData>() {
            @Override
            public void onSuccess(BusApproachingListData result) {
                if (callback != null) {
                    callback.onSuccess(BusApproachingData.convert(result, finalRailRoads), result.getBusLocationFreeTrialIds());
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
