/*
 * Turns a raw response body into T through the subclass's parse and returns success or error to
 * Volley, which then calls NetworkRequest's delivery methods.
 */
package com.sysazo.lib.network.http.volley.request;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.sysazo.lib.network.config.RequestConfig;

/**
 * A network request whose answer body is turned into a T by {@link #parse(byte[])}.
 */
public abstract class TypedNetworkRequest<T> extends NetworkRequest<T> {

    public TypedNetworkRequest(String url, RequestConfig config, SuccessListener<T> successListener, ErrorListener errorListener) {
        super(url, config, successListener, errorListener);
    }

    /**
     * 受信したデータを変換する
     */
    protected abstract T parse(byte[] data) throws Exception;

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            // The cache headers parsed from the response travel with the value so Volley can cache
            // the entry.
            return Response.success(parse(response.data), HttpHeaderParser.parseCacheHeaders(response));
        } catch (Exception e) {
            // Any exception from parse, checked or not, becomes a ParseError, which reaches the
            // error listener through deliverError.
            return Response.error(new ParseError(e));
        }
    }
}
