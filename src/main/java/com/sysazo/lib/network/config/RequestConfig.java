/*
 * Holds the HTTP method, GET unless changed, and the header map that NetworkRequest reads when it
 * builds a Volley request; setters return this so calls chain.
 */
package com.sysazo.lib.network.config;

import com.android.volley.Request;

import java.util.HashMap;
import java.util.Map;

/**
 * HTTP method and headers of a network request.
 */
public class RequestConfig {

    private int method = Request.Method.GET;

    private final Map<String, String> headers = new HashMap<>();

    public int getMethod() {
        return method;
    }

    public RequestConfig setMethod(int method) {
        this.method = method;
        return this;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    /**
     * Adding a name twice keeps only the later value.
     */
    public RequestConfig addHeader(String name, String value) {
        headers.put(name, value);
        return this;
    }
}
