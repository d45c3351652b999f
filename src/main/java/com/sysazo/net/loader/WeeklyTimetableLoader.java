/*
 * Requests a week's timetable through TimetableApi for rail-road links encoded from a RailRoadData
 * list, and forwards it to one registered listener.
 */
package com.sysazo.net.loader;

import android.content.Context;

import com.sysazo.net.api.TimetableApi;
import com.sysazo.net.entity.railroad.RailRoadData;
import com.sysazo.net.entity.timetable.WeeklyTimetableData;
import com.sysazo.net.client.RetrofitFactory;
import com.sysazo.util.RequestController.SuccessCallback;

import java.util.List;

public class WeeklyTimetableLoader extends BaseLoader {

    public interface WeeklyTimetableCallback {
        void onSuccess(WeeklyTimetableData weeklyTimetableData);

        void onError();
    }

    /**
     * Both callbacks call this listener without checking it, so it must be set before the response
     * or error is delivered; setListener has to come before that delivery.
     */
    private WeeklyTimetableCallback listener;

    public WeeklyTimetableLoader(Context context, String baseUrl) {
        super(context, baseUrl);
    }

    /**
     * 指定された鉄道路線の週間時刻表情報を取得します
     *
     * @param nodeId  対象地点のノードID
     * @param parents 鉄道路線情報
     */
    public void loadWeeklyTimetable(String nodeId,
                                    List<RailRoadData> parents) {
        final TimetableApi api = RetrofitFactory.createService(context, baseUrl,
                TimetableApi.class);
        // The list is encoded into a single links parameter by RailRoadParamUtils, the same
        // encoding the daily and range timetable loaders use.
        requestManager.executeObservable(api.getWeeklyTimetable(nodeId,
                RailRoadParamUtils.toRailRoadParam(parents)),
                new SuccessCallback<WeeklyTimetableData>() {
                    @Override
                    public void onSuccess(WeeklyTimetableData result) {
                        listener.onSuccess(result);
                    }

                    @Override
                    public void onError(Throwable cause) {
                        listener.onError();
                    }
                });
    }

    public void setListener(WeeklyTimetableCallback listener) {
        this.listener = listener;
    }

}
