/*
 * Fetches the addresses reachable from a route point through the highway bus API and hands the
 * item list to a single registered listener. A caller sets the listener, then calls
 * loadAddressList. Each call builds a fresh service from the inherited context and base URL, and
 * passes the resulting observable to the inherited request manager, whose success or error
 * callback is forwarded to the listener.
 */
package com.sysazo.net.loader;

import android.content.Context;

import com.sysazo.consts.route.RoutePointType;
import com.sysazo.net.api.HighwayBusApi;
import com.sysazo.net.client.RetrofitFactory;
import com.sysazo.net.entity.AddressData;
import com.sysazo.net.entity.highway.AddressListData;
import com.sysazo.util.RequestController.SuccessCallback;

import java.util.List;

import io.reactivex.Observable;

public class AddressLoader2 extends BaseLoader {

    public interface AddressListListener {
        void onSuccess(List<AddressData> addresses);

        void onError();
    }

    private AddressListListener listener;

    public AddressLoader2(Context context, String baseUrl) {
        super(context, baseUrl);
    }

    public void setListener(final AddressListListener listener) {
        this.listener = listener;
    }

    /**
     * Expects setListener to have been called before a response arrives, because both callbacks
     * call the listener without a null check.
     */
    public void loadAddressList(final String id, final RoutePointType type) {
        final HighwayBusApi highwayBusApi =
                RetrofitFactory.createService(context, baseUrl, HighwayBusApi.class);

        // Only START maps to "departure"; every other point type, including null, is sent as
        // "arrival".
        final String direction = type == RoutePointType.START ? "departure" : "arrival";

        final Observable<AddressListData> observable =
                highwayBusApi.getReachableAddresses(id, direction);
        requestManager.executeObservable(observable,
                new SuccessCallback<AddressListData>() {
                    @Override
                    public void onSuccess(final AddressListData addressListData) {
                        listener.onSuccess(addressListData.getItems());
                    }

                    @Override
                    public void onError(final Throwable error) {
                        listener.onError();
                    }
                });
    }
}
