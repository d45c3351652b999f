/*
 * Fetches a week's direct timetable for one platform key at a node through DirectTimetableApi and
 * forwards the data unchanged to one registered listener. No date is sent, and the error callback
 * carries no flag.
 */
package com.sysazo.net.loader;

import android.content.Context;

import com.sysazo.net.api.DirectTimetableApi;
import com.sysazo.net.entity.directtimetable.WeeklyDirectTimetableData;
import com.sysazo.net.client.RetrofitFactory;
import com.sysazo.util.RequestController.SuccessCallback;

public class WeeklyDirectTimetableLoader extends BaseLoader {

    public interface WeeklyDirectTimetableCallback {
        void onSuccess(WeeklyDirectTimetableData weeklyTimetableData);

        void onError();
    }

    /**
     * Read at delivery time, so setListener may follow loadWeeklyDirectTimetable provided it runs
     * before the response arrives. A null listener discards the result.
     */
    private WeeklyDirectTimetableCallback listener;

    public WeeklyDirectTimetableLoader(Context context, String baseUrl) {
        super(context, baseUrl);
    }

    /**
     * 指定された路線の週間直通時刻表情報を取得します
     * @param nodeId        対象地点のノードID
     * @param uniqueKey 路線のキー
     */
    public void loadWeeklyDirectTimetable(String nodeId,
                                          String uniqueKey) {
        final DirectTimetableApi api = RetrofitFactory.createService(context, baseUrl,
                DirectTimetableApi.class);
        requestManager.executeObservable(api.getWeeklyDirectTimetable(nodeId, uniqueKey),
                new SuccessCallback<WeeklyDirectTimetableData>() {

            @Override
            public void onSuccess(WeeklyDirectTimetableData result) {
                if (listener != null) {
                    listener.onSuccess(result);
                }
            }

            // Every kind of failure, HTTP or otherwise, ends in the same argument-less onError.
            @Override
            public void onError(Throwable cause) {
                if (listener != null) {
                    listener.onError();
                }
            }
        });
    }

    public void setListener(WeeklyDirectTimetableCallback listener) {
        this.listener = listener;
    }
}
