/*
 * Same cancellable, prioritised request as CancellableRequest, built on TypedNetworkRequest
 * instead. It has the same 20 s timeout with one retry, a listener notified after the superclass
 * cancel, and NORMAL as the starting priority.
 */
package com.sysazo.components.map3.net;

import com.android.volley.DefaultRetryPolicy;
import com.sysazo.lib.network.config.RequestConfig;
import com.sysazo.lib.network.http.volley.request.NetworkRequest;
import com.sysazo.lib.network.http.volley.request.TypedNetworkRequest;

/**
 * キャンセル可能リクエスト(Type)
 */
public abstract class CancellableTypedRequest<T> extends TypedNetworkRequest<T> implements MapRequest {

    // 優先度
    private NTMapRequestPriority mPriority = NTMapRequestPriority.NORMAL;

    // キャンセルリスナ
    private MapRequest.CancelListener mOnCancelListener;

    public CancellableTypedRequest(final String url, final RequestConfig config, final NetworkRequest.SuccessListener<T> successListener, final NetworkRequest.ErrorListener errorListener, final MapRequest.CancelListener cancelListener) {
        super(url, config, successListener, errorListener);
        mOnCancelListener = cancelListener;
        // As in CancellableRequest, the first attempt times out at 20000 ms and the retry at 40000
        // ms.
        setRetryPolicy(new DefaultRetryPolicy(20 * 1000, 1, 1.0f));
    }

    @Override
    public void cancel() {
        super.cancel();
        if (mOnCancelListener != null) {
            mOnCancelListener.onCancel();
        }
    }

    @Override
    public NTMapRequestPriority getMapRequestPriority() {
        return mPriority;
    }

    /**
     * Set this before MapRequestQueue.add, which reads the priority to order and trim its pending
     * list.
     */
    public void setMapRequestPriority(NTMapRequestPriority priority) {
        mPriority = priority;
    }
}
