/*
 * Fetches the latest timetables for a platform and a set of rail roads and hands the result to a
 * listener. Before the call, RailRoadParamUtils flattens the rail roads into one query value.
 */
package com.sysazo.net.loader;

import android.content.Context;

import com.sysazo.net.api.TimetableApi;
import com.sysazo.net.client.RetrofitFactory;
import com.sysazo.net.entity.railroad.RailRoadData;
import com.sysazo.net.entity.timetable.LatestTimetableListData;
import com.sysazo.util.RequestController;

import java.util.List;

/**
 * 最新時刻表を返却するローダー
 */
public class LatestTimetableLoader extends BaseLoader {

    public interface LatestTimetableListener {
        void onError();

        void onSuccess(LatestTimetableListData data);
    }

    /**
     * The callbacks call this without a null check, so setListener must be called before a fetch
     * can finish.
     */
    private LatestTimetableListener listener;

    public LatestTimetableLoader(Context context, String baseUrl) {
        super(context, baseUrl);
    }

    public void fetchLatestTimetables(String platformId,
            List<RailRoadData> railRoadList) {
        final TimetableApi api = RetrofitFactory.createService(context, baseUrl, TimetableApi.class);
        // A null rail-road list throws inside toRailRoadParam before any request is made.
        requestManager.executeObservable(
                api.getLatestTimetableList(platformId, RailRoadParamUtils.toRailRoadParam(railRoadList)),
                new RequestController.SuccessCallback<LatestTimetableListData>() {
            @Override
            public void onSuccess(LatestTimetableListData data) {
                listener.onSuccess(data);
            }

            @Override
            public void onError(Throwable throwable) {
                // The Throwable is dropped, so the listener learns only that the request failed.
                listener.onError();
            }
        });
    }

    public void setListener(LatestTimetableListener listener) {
        this.listener = listener;
    }
}
