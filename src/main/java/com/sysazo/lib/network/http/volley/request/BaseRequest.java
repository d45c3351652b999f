package com.sysazo.lib.network.http.volley.request;

/**
 * Base of a request that can be tagged and cancelled.
 */
public abstract class BaseRequest<T> {

    private Object tag;

    private volatile boolean canceled;

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public void cancel() {
        canceled = true;
    }

    public boolean isCanceled() {
        return canceled;
    }
}
