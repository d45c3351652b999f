/*
 * Loads the bus stops along a platform's route through BusStopApi and delivers them to one
 * registered BusStopListCallback. loadBusStopList first checks that some platform identifier is
 * present, then formats the search time and picks one of two endpoints depending on which
 * identifier was given.
 */
package com.sysazo.net.loader;

import android.content.Context;
import android.text.TextUtils;

import com.sysazo.net.api.BusStopApi;
import com.sysazo.net.entity.busstop.BusStopListData;
import com.sysazo.net.entity.railroad.RailRoadData;
import com.sysazo.net.client.RetrofitFactory;
import com.sysazo.util.DateUtils;
import com.sysazo.util.RequestController.SuccessCallback;

import java.util.Date;

public class BusStopListLoader extends BaseLoader {

    public interface BusStopListCallback {
        void onSuccess(BusStopListData result);

        void onError();
    }

    /**
     * Read at delivery time. The early validation failure also goes through this listener,
     * synchronously, before any request exists.
     */
    private BusStopListCallback listener;

    public BusStopListLoader(Context context, String baseUrl) {
        super(context, baseUrl);
    }

    /**
     * 指定された路線のバス停一覧を取得します
     *
     * @param nodeId            対象地点のノードID
     * @param platform          プラットフォーム情報
     * @param platformNodeId    プラットフォームノードID
     * @param searchDate        リクエストする時間
     */
    public void loadBusStopList(String nodeId,
                                RailRoadData platform,
                                String platformNodeId,
                                Date searchDate) {
        // When neither a platform node id nor the platform's unique key is present there is
        // nothing to query, so onError fires immediately and no request is sent.
        if (TextUtils.isEmpty(platformNodeId) && TextUtils.isEmpty(platform.getUniqueKey())) {
            if (listener != null) {
                listener.onError();
            }
            return;
        }
        // A null date is replaced by the current time.
        if (searchDate == null) searchDate = new Date();
        String targetDate = DateUtils.formatDate(searchDate, DateUtils.DateFormat.DATETIME_UNIT_MINUTE_SPLIT_HYPHEN);
        final BusStopApi api = RetrofitFactory.createService(context, baseUrl,
                BusStopApi.class);
        SuccessCallback<BusStopListData> callback = new SuccessCallback<BusStopListData>() {
            @Override
            public void onSuccess(BusStopListData result) {
                if (listener != null) {
                    listener.onSuccess(result);
                }
            }

            @Override
            public void onError(Throwable cause) {
                if (listener != null) {
                    listener.onError();
                }
            }
        };
        // A non-empty platformNodeId takes priority; the platform's unique key is used only when
        // the node id is empty.
        if (TextUtils.isEmpty(platformNodeId)) {
            requestManager.executeObservable(api.getStopsByLink(nodeId, platform.getUniqueKey(), targetDate), callback);
        } else {
            requestManager.executeObservable(api.getStops(nodeId, platformNodeId, targetDate), callback);
        }
    }

    public void setListener(BusStopListCallback listener) {
        this.listener = listener;
    }

}
