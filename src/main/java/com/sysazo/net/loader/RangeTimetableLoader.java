/*
 * Requests a timetable span that starts at a given moment through TimetableApi, for rail-road
 * links encoded from a RailRoadData list. The result goes to a callback supplied with each call.
 */
package com.sysazo.net.loader;

import android.content.Context;

import com.sysazo.net.api.TimetableApi;
import com.sysazo.net.entity.railroad.RailRoadData;
import com.sysazo.net.entity.timetable.RangeTimetableData;
import com.sysazo.net.client.RetrofitFactory;
import com.sysazo.util.DateUtils;
import com.sysazo.util.RequestController.SuccessCallback;

import java.util.Date;
import java.util.List;

public class RangeTimetableLoader extends BaseLoader {

    /**
     * Each callback method receives the loader that issued the request, so one callback object can
     * serve several loaders and tell their results apart.
     */
    public interface RangeTimetableCallback {
        void onSuccess(RangeTimetableLoader loader, RangeTimetableData data);

        void onError(RangeTimetableLoader loader);
    }

    public RangeTimetableLoader(Context context, String baseUrl) {
        super(context, baseUrl);
    }

    public void loadRangeTimetable(String nodeId, List<RailRoadData> parent, Date startDate, final RangeTimetableCallback callback) {
        final TimetableApi api = RetrofitFactory.createService(context, baseUrl, TimetableApi.class);
        // The start is formatted as an ISO 8601 date-time, and the request carries the fixed value
        // 720 as its last argument.
        requestManager.executeObservable(
                api.getRangeTimetable(nodeId, RailRoadParamUtils.toRailRoadParam(parent),
                        DateUtils.formatDate(startDate, DateUtils.DateFormat.DATETIME_ISO8601), 720), new SuccessCallback<RangeTimetableData>() {
            @Override
            public void onSuccess(RangeTimetableData result) {
                if (callback != null) {
                    // RangeTimetableLoader.this refers to the enclosing loader, not to the
                    // anonymous callback.
                    callback.onSuccess(RangeTimetableLoader.this, result);
                }
            }

            @Override
            public void onError(Throwable cause) {
                if (callback != null) {
                    callback.onError(RangeTimetableLoader.this);
                }
            }
        });
    }

}
