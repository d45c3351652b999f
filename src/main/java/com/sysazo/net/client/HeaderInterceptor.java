/*
 * Adds the headers kept in HeaderStore to each outgoing request, then saves the reply's headers
 * back to HeaderStore unless the path contains an excluded fragment. Each non-empty reply body is
 * read once as a string and parsed with Gson as ServerStopInfo; when that object reports an error
 * code, ServerErrorReceiver is sent the stop notice. The same string is then wrapped in a new body
 * so later readers of the response still get the content.
 */
package com.sysazo.net.client;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.sysazo.local.bus.receiver.ServerErrorReceiver;
import com.sysazo.net.HeaderStore;
import com.sysazo.net.entity.ServerStopInfo;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class HeaderInterceptor implements Interceptor {
    /**
     * Matched as substrings, not exact paths: any encoded path containing one of these fragments,
     * such as "/v1/course/shape/1", skips header saving.
     */
    private static final List<String> EXCLUDED_PATHS = Arrays.asList(
            "course/shape"
    );

    private Context context;

    public HeaderInterceptor(Context context) {
        this.context = context;
    }

    private boolean shouldStoreHeaders(String path) {
        for (String excluded: EXCLUDED_PATHS) {
            if (path.contains(excluded)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Map<String, String> headers = HeaderStore.getRequestHeaders(context);
        Request.Builder newRequest = request.newBuilder();
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            // OkHttp's addHeader does not accept a null value, so such entries are skipped.
            if (entry.getValue() != null) {
                // addHeader appends, so a header already on the request with the same name ends up
                // with both values.
                newRequest.addHeader(entry.getKey(), entry.getValue());
            }
        }
        request = newRequest.build();

        Response response = chain.proceed(request);
        // Headers are stored only after proceed returns, so the next request sends the values from
        // this reply.
        if (shouldStoreHeaders(request.url().encodedPath())) {
            HeaderStore.saveResponseHeaders(context, response.headers());
        }

        // string() reads the whole body into memory and closes it, and a body can be read only
        // once.
        String responseBody = response.body().string();

        if (!TextUtils.isEmpty(responseBody)) {
            Gson mGson = new Gson();
            ServerStopInfo serverStopInfo = null;
            try {
                serverStopInfo = mGson.fromJson(responseBody, ServerStopInfo.class);
            } catch (JsonParseException e) {
                // Not a JSON object, so it carries no stop notice.
            }
            // A JSON body without the stop fields still yields an object, so hasErrorCode decides
            // whether a notice is sent.
            if (serverStopInfo != null && serverStopInfo.hasErrorCode()) {
                ServerErrorReceiver.sendStopServerErrorRequest(context, serverStopInfo);
            }
        }
        // The body was consumed above, so it is rebuilt from the read string
        Response.Builder settingResponse = response.newBuilder();
        if (!TextUtils.isEmpty(responseBody)) {
            // The original content type is kept, and the text is encoded back to bytes as UTF-8.
            ResponseBody body = ResponseBody.create(response.body().contentType(),
                    responseBody.getBytes("UTF-8"));
            settingResponse.body(body);
        }
        return settingResponse.build();
    }
}
