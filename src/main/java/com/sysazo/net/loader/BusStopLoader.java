/*
 * Requests the stop list of one highway bus between a start and a goal stop for a day type and
 * time, and passes the whole response object, not just its items, to the registered listener. Each
 * loadBusStops call creates the API service, builds the observable and hands it to the inherited
 * request manager, whose callbacks forward to the listener.
 */
package com.sysazo.net.loader;

import android.content.Context;

import com.sysazo.net.api.HighwayBusApi;
import com.sysazo.net.client.RetrofitFactory;
import com.sysazo.net.entity.busstop.BusStopListData;
import com.sysazo.util.RequestController.SuccessCallback;

import io.reactivex.Observable;

public class BusStopLoader extends BaseLoader {

    public interface BusStopListener {
        void onSuccess(BusStopListData result);

        void onError();
    }

    private BusStopListener listener;

    public BusStopLoader(Context context, String baseUrl) {
        super(context, baseUrl);
    }

    public void setListener(BusStopListener listener) {
        this.listener = listener;
    }

    public void loadBusStops(String providerId, String busId, String startId, String goalId, String dayType, String time) {
        final HighwayBusApi highwayBusStopApi = RetrofitFactory.createService(context, baseUrl, HighwayBusApi.class);

        // The API takes provider and bus as one field joined by an underscore, so provider "p1"
        // and bus "42" give "p1_42".
        final String busIdField = providerId + "_" + busId;
        final Observable<BusStopListData> observable =
                highwayBusStopApi.getHighwayBusStops(busIdField, startId, goalId, dayType, time);
        requestManager.executeObservable(observable,
                new SuccessCallback<BusStopListData>() {
                    @Override
                    public void onSuccess(BusStopListData busStopListData) {
                        // There is no null check here, so setListener must come before the
                        // response is delivered.
                        listener.onSuccess(busStopListData);
                    }

                    @Override
                    public void onError(final Throwable error) {
                        listener.onError();
                    }
                });
    }
}
