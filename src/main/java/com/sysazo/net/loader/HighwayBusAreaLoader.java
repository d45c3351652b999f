/*
 * Fetches the major highway bus areas for a coordinate and delivers their item list to an optional
 * listener. loadHighwayBusAreas builds the service and observable, then subscribeAreas registers
 * the callbacks with the inherited request manager. Both callbacks check the listener first, so a
 * response that arrives while no listener is set is dropped instead of causing an error.
 */
package com.sysazo.net.loader;

import android.content.Context;

import com.sysazo.net.api.HighwayBusApi;
import com.sysazo.net.client.RetrofitFactory;
import com.sysazo.net.entity.highway.HighwayBusAreaData;
import com.sysazo.net.entity.highway.HighwayBusMajorList;
import com.sysazo.util.RequestController.SuccessCallback;

import java.util.List;

import io.reactivex.Observable;

public class HighwayBusAreaLoader extends BaseLoader {

    public interface HighwayBusAreaListener {
        void onSuccess(List<HighwayBusAreaData> result);

        void onError();
    }

    private HighwayBusAreaListener listener;

    public HighwayBusAreaLoader(Context context, String baseUrl) {
        super(context, baseUrl);
    }

    public void setListener(HighwayBusAreaListener listener) {
        this.listener = listener;
    }

    /**
     * Latitude and longitude are ints and go to the API unchanged; this method adds no conversion
     * or range check.
     */
    public void loadHighwayBusAreas(final int latitude, final int longitude) {
        final HighwayBusApi highwayBusApi = RetrofitFactory.createService(context, baseUrl, HighwayBusApi.class);
        final Observable<HighwayBusMajorList> observable = highwayBusApi.getMajorHighwayBusAreas(latitude, longitude);
        subscribeAreas(observable);
    }

    private void subscribeAreas(final Observable<HighwayBusMajorList> observable) {
        requestManager.executeObservable(observable,
                new SuccessCallback<HighwayBusMajorList>() {
                    @Override
                    public void onSuccess(HighwayBusMajorList highwayBusAreas) {
                        // The listener field is read when the response arrives, so the listener
                        // set at that moment receives it, not necessarily the one set when the
                        // request started.
                        if (listener != null) {
                            listener.onSuccess(highwayBusAreas.getItems());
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
