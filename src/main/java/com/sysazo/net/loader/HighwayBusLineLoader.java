/*
 * Fetches the major highway bus lines near a coordinate and delivers their item list to an
 * optional listener. loadHighwayBusLines builds the service and observable, and subscribeLines
 * registers success and error callbacks with the inherited request manager. Each callback checks
 * the listener first, so results that arrive with no listener set are dropped.
 */
package com.sysazo.net.loader;

import android.content.Context;

import com.sysazo.net.api.HighwayBusApi;
import com.sysazo.net.client.RetrofitFactory;
import com.sysazo.net.entity.highway.HighwayBusLineData;
import com.sysazo.net.entity.highway.HighwayBusLineListData;
import com.sysazo.util.RequestController.SuccessCallback;

import java.util.List;

import io.reactivex.Observable;

public class HighwayBusLineLoader extends BaseLoader {

    public interface HighwayBusLineListener {
        void onSuccess(List<HighwayBusLineData> result);

        void onError();
    }

    private HighwayBusLineListener listener;

    public HighwayBusLineLoader(Context context, String baseUrl) {
        super(context, baseUrl);
    }

    public void setListener(HighwayBusLineListener listener) {
        this.listener = listener;
    }

    public void loadHighwayBusLines(final int latitude, final int longitude) {
        final HighwayBusApi highwayBusApi = RetrofitFactory.createService(context, baseUrl, HighwayBusApi.class);
        // The third argument is a fixed 5 on every call; callers cannot change it through this
        // method.
        final Observable<HighwayBusLineListData> observable = highwayBusApi.getNearestMajorHighwayBusLines(latitude, longitude, 5);
        subscribeLines(observable);
    }

    private void subscribeLines(final Observable<HighwayBusLineListData> observable) {
        requestManager.executeObservable(observable,
                new SuccessCallback<HighwayBusLineListData>() {
                    @Override
                    public void onSuccess(HighwayBusLineListData highwayBusLineListData) {
                        // The listener field is read at delivery time, so replacing it after the
                        // request began sends the result to the new listener, and setting it to
                        // null discards the result.
                        if (listener != null) {
                            listener.onSuccess(highwayBusLineListData.getItems());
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
