/*
 * Volley request base that can be cancelled and carries a map priority for MapRequestQueue. The
 * constructor sets the retry policy, and cancel() cancels through the superclass before telling
 * the optional cancel listener. The priority starts at NORMAL and can be changed before the
 * request is queued.
 */
package com.sysazo.components.map3.net;

import com.android.volley.DefaultRetryPolicy;
import com.sysazo.lib.network.config.RequestConfig;
import com.sysazo.lib.network.http.volley.request.NetworkRequest;

/**
 * キャンセル可能リクエスト
 */
public abstract class CancellableRequest<T> extends NetworkRequest<T> implements MapRequest {

    // 優先度
    private NTMapRequestPriority mPriority = NTMapRequestPriority.NORMAL;

    // キャンセルリスナ
    private MapRequest.CancelListener mOnCancelListener;

    /**
     * コンストラクタ
     *
     * @param url             URL
     * @param config          configインスタンス
     * @param successListener 成功リスナ
     * @param errorListener   エラーリスナ
     * @param cancelListener  キャンセルリスナ
     */
    public CancellableRequest(final String url, final RequestConfig config, final NetworkRequest.SuccessListener<T> successListener, final NetworkRequest.ErrorListener errorListener, final MapRequest.CancelListener cancelListener) {
        super(url, config, successListener, errorListener);
        mOnCancelListener = cancelListener;
        // DefaultRetryPolicy takes the initial timeout in ms, the maximum retries and the backoff
        // multiplier. Volley adds timeout times multiplier on each retry, so the first attempt
        // waits 20000 ms and the single retry waits 40000 ms.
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

    public void setMapRequestPriority(NTMapRequestPriority priority) {
        mPriority = priority;
    }

}
