/*
 * Splits a query URL into a parameter map, requests a route shape from RouteApi with those
 * parameters, and returns the JSON object to one registered listener. Each callback is tagged with
 * the original URL.
 */
package com.sysazo.net.loader;

import android.content.Context;

import com.google.gson.JsonObject;
import com.sysazo.net.api.RouteApi;
import com.sysazo.net.client.RetrofitFactory;
import com.sysazo.util.UrlUtils;
import com.sysazo.util.RequestController.SuccessCallback;

import java.util.Map;

public class JsonObjectLoader extends BaseLoader {

    public interface JsonObjectCallback {
        void onSuccess(String uri, JsonObject object);

        void onError(String uri);
    }

    /**
     * Read when the response arrives. Because every callback carries the query URL, one listener
     * can tell several outstanding loads apart.
     */
    private JsonObjectCallback listener;

    public JsonObjectLoader(Context context, String baseUrl) {
        super(context, baseUrl);
    }

    public void loadJsonObject(String queryUrl) {
        final RouteApi api = RetrofitFactory.createService(context, baseUrl, RouteApi.class);
        // The second argument, true, is forwarded to UrlUtils.parseQuery, which decides how the
        // URL is split.
        Map<String, String> query = UrlUtils.parseQuery(queryUrl, true);
        requestManager.executeObservable(api.getRouteShape(query), new SuccessCallback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject result) {
                if (listener != null) {
                    // The untouched queryUrl, not the parsed map, identifies the response to the
                    // listener.
                    listener.onSuccess(queryUrl, result);
                }
            }

            @Override
            public void onError(Throwable cause) {
                if (listener != null) {
                    listener.onError(queryUrl);
                }
            }
        });
    }

    public void setListener(JsonObjectCallback listener) {
        this.listener = listener;
    }

}
