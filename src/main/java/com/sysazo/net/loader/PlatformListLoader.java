/*
 * Fetches the platform list for a platform id and passes it to a listener that must be set
 * beforehand.
 */
package com.sysazo.net.loader;

import android.content.Context;

import com.sysazo.net.api.PlatformApi;
import com.sysazo.net.client.RetrofitFactory;
import com.sysazo.net.entity.railroad.PlatformListData;
import com.sysazo.util.RequestController;

/**
 * 乗り場一覧を取得し、PlatformListData型で返却
 */
public class PlatformListLoader extends BaseLoader {

    public interface PlatformListListener {
        void onError();

        void onSuccess(PlatformListData data);
    }

    /**
     * The callbacks call this without a null check, so setListener must come before fetchPlatforms
     * can return a result.
     */
    private PlatformListListener listener;

    public PlatformListLoader(Context context, String baseUrl) {
        super(context, baseUrl);
    }

    public void fetchPlatforms(String platformId) {
        final PlatformApi api = RetrofitFactory.createService(context, baseUrl, PlatformApi.class);
        requestManager.executeObservable(api.getPlatform(platformId),
                new RequestController.SuccessCallback<PlatformListData>() {
            @Override
            public void onSuccess(PlatformListData data) {
                listener.onSuccess(data);
            }

            @Override
            public void onError(Throwable throwable) {
                // The error detail is not passed on; the listener gets only the failure signal.
                listener.onError();
            }
        });
    }

    public void setListener(PlatformListListener listener) {
        this.listener = listener;
    }
}
