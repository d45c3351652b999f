/*
 * Fetches one day's direct timetable for a platform through DirectTimetableApi and hands it to one
 * registered listener. The date is formatted to a hyphenated string, sent with the request and
 * written back onto the result. Failures are reduced to a single flag that says whether the server
 * answered with HTTP 400.
 */
package com.sysazo.net.loader;

import android.content.Context;

import com.sysazo.net.api.DirectTimetableApi;
import com.sysazo.net.entity.directtimetable.DailyDirectTimetableData;
import com.sysazo.net.client.RetrofitFactory;
import com.sysazo.util.DateUtils;
import com.sysazo.util.RequestController.SuccessCallback;

import java.net.HttpURLConnection;
import java.util.Date;

import retrofit2.HttpException;

public class DailyDirectTimetableLoader extends BaseLoader {

    public interface DailyDirectTimetableCallback {
        void onSuccess(DailyDirectTimetableData dailyTimetableData);

        void onError(boolean isApiLimitError);
    }

    /**
     * This field has package access, so classes in this package can assign it without calling
     * setListener.
     */
    DailyDirectTimetableCallback listener;

    public DailyDirectTimetableLoader(Context context, String baseUrl) {
        super(context, baseUrl);
    }

    /**
     * 指定された路線の任意日の時刻表を取得します
     * @param nodeId    ノードID
     * @param uniqueKey プラットフォームのuniqueKey
     * @param date 対象日
     */
    public void loadDailyDirectTimetable(String nodeId,
                                         String uniqueKey,
                                         Date date) {
        // Declared final so the success callback can write the same string onto the result.
        final String targetDate = DateUtils.formatDate(date, DateUtils.DateFormat.DATE_SPLIT_HYPHEN);
        final DirectTimetableApi api = RetrofitFactory.createService(context,
                baseUrl, DirectTimetableApi.class);
        requestManager.executeObservable(api.getDailyDirectTimetable(nodeId, uniqueKey, targetDate),
                new SuccessCallback<DailyDirectTimetableData>() {
            @Override
            public void onSuccess(DailyDirectTimetableData result) {
                if (listener != null) {
                    // The date is written onto the result only when a listener exists; otherwise
                    // the result is dropped.
                    result.setTargetDate(targetDate);
                    listener.onSuccess(result);
                }
            }

            @Override
            public void onError(Throwable cause) {
                if (listener != null) {
                    // The flag is true only for an HttpException with status 400. Any other status
                    // code, and any non-HTTP failure such as an I/O error, gives false.
                    listener.onError(cause instanceof HttpException ?
                            ((HttpException) cause).code() == HttpURLConnection.HTTP_BAD_REQUEST : false);
                }
            }
        });
    }
    public void setListener(DailyDirectTimetableCallback listener) {
        this.listener = listener;
    }

}
