/*
 * Fetches the current typhoon list through TyphoonApi, with no parameters, and passes it unchanged
 * to one registered listener. Each call builds a new service. Repeated calls run independently,
 * and each reports to the listener set when its response arrives.
 */
package com.sysazo.net.loader;

import android.content.Context;

import com.sysazo.net.api.TyphoonApi;
import com.sysazo.net.entity.typhoon.TyphoonList;
import com.sysazo.net.client.RetrofitFactory;
import com.sysazo.util.RequestController.SuccessCallback;

public class TyphoonListLoader extends BaseLoader {

    public interface TyphoonListCallback {
        void onSuccess(TyphoonList result);

        void onError();
    }

    /**
     * Read at delivery time; while it is null the list is fetched and then dropped.
     */
    private TyphoonListCallback listener;

    public TyphoonListLoader(Context context, String baseUrl) {
        super(context, baseUrl);
    }

    /**
     * 台風情報一覧を取得します。
     */
    public void loadTyphoonList() {
        final TyphoonApi api = RetrofitFactory.createService(context, baseUrl,
                TyphoonApi.class);
        requestManager.executeObservable(api.getTyphoonList(), new SuccessCallback<TyphoonList>() {
            @Override
            public void onSuccess(TyphoonList result) {
                if (listener != null) {
                    listener.onSuccess(result);
                }
            }

            @Override
            public void onError(Throwable cause) {
                // The Throwable is not passed on, so listeners cannot tell network failures from
                // server failures.
                if (listener != null) {
                    listener.onError();
                }
            }
        });
    }

    public void setListener(TyphoonListCallback listener) {
        this.listener = listener;
    }

}
