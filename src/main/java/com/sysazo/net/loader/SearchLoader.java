/*
 * Calls the account API for the latest auth token and reports only that the call finished, not its
 * outcome. search runs it without a listener, and searchWithListener lets the caller be told when
 * it ends.
 */
package com.sysazo.net.loader;

import android.content.Context;

import com.sysazo.net.api.AccountApi;
import com.sysazo.net.client.RetrofitFactory;
import com.sysazo.util.RequestController;

/**
 * リクエストを行うローダー
 */
public class SearchLoader extends BaseLoader {

    public interface SearchFinishListener {
        void onSearchFinish();
    }

    public SearchLoader(Context context, String baseUrl) {
        super(context, baseUrl);
    }

    public void search() {
        searchWithListener(null);
    }

    public void searchWithListener(final SearchFinishListener listener) {
        final AccountApi api = RetrofitFactory.createService(context, baseUrl, AccountApi.class);
        // The response body is ignored. Success and error notify the listener the same way, then
        // call cancelRequests on the loader's shared controller.
        requestManager.executeObservable(api.getLatestAuthToken(), new RequestController.SuccessCallback<Object>() {
            @Override
            public void onSuccess(Object data) {
                if (listener != null) {
                    listener.onSearchFinish();
                }
                cancelRequests();
            }

            @Override
            public void onError(Throwable throwable) {
                if (listener != null) {
                    listener.onSearchFinish();
                }
                cancelRequests();
            }
        });
    }
}
