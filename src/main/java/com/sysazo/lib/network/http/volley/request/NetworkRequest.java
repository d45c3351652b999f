/*
 * Wraps a Volley request so that its method and headers come from an optional RequestConfig and
 * its outcome goes to optional success and error listeners. deliverResponse and deliverError each
 * wrap their callback in a Runnable and pass it to end. end either runs the task at once or hands
 * it to the EndRequestListener, which then decides when and on which thread delivery happens.
 * Subclasses still supply parseNetworkResponse.
 */
package com.sysazo.lib.network.http.volley.request;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.sysazo.lib.network.config.RequestConfig;

import java.util.Map;

/**
 * A Volley request that hands its result to a success or an error listener. With an end-request
 * listener set, the delivery is handed to that listener as a task to run instead of running at
 * once.
 */
public abstract class NetworkRequest<T> extends Request<T> {

    public interface SuccessListener<T> {
        void onSuccess(T response);
    }

    public interface ErrorListener {
        void onError(VolleyError error);
    }

    public interface EndRequestListener {
        /**
         * @param task the delivery of the request's result
         */
        void onEndRequest(Runnable task);
    }

    private final RequestConfig config;
    private final SuccessListener<T> successListener;
    private final ErrorListener errorListener;
    private EndRequestListener endRequestListener;

    public NetworkRequest(String url, RequestConfig config, SuccessListener<T> successListener, ErrorListener errorListener) {
        // Without a config the method falls back to GET. Volley's own error listener is null
        // because deliverError is overridden below.
        super(config != null ? config.getMethod() : Method.GET, url, null);
        this.config = config;
        this.successListener = successListener;
        this.errorListener = errorListener;
    }

    public void setEndRequestListener(EndRequestListener listener) {
        endRequestListener = listener;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        if (config == null) {
            return super.getHeaders();
        }
        // The config's own map is returned, not a copy, so later addHeader calls on that config
        // show up here.
        return config.getHeaders();
    }

    @Override
    protected void deliverResponse(final T response) {
        end(new Runnable() {
            @Override
            public void run() {
                if (successListener != null) {
                    successListener.onSuccess(response);
                }
            }
        });
    }

    @Override
    public void deliverError(final VolleyError error) {
        end(new Runnable() {
            @Override
            public void run() {
                if (errorListener != null) {
                    errorListener.onError(error);
                }
            }
        });
    }

    /**
     * With no end-request listener the task runs during Volley's delivery call. A listener that
     * never runs the task means neither callback fires.
     */
    private void end(Runnable task) {
        if (endRequestListener != null) {
            endRequestListener.onEndRequest(task);
        } else {
            task.run();
        }
    }
}
