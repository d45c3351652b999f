/*
 * Searches highway bus timetable results between the start and goal of a search condition within a
 * time window, and passes the result items to the registered listener. loadRouteResults turns the
 * condition's date into a from-time and a to-time through its time zone object and formats both
 * the same way. It then sends them, with the two point ids, through the API, and the inherited
 * request manager's callbacks forward the outcome to the listener.
 */
package com.sysazo.net.loader;

import android.content.Context;

import com.sysazo.local.bus.ui.fragment.highwaybus.top.HighwayBusSearchCondition;
import com.sysazo.net.api.HighwayBusApi;
import com.sysazo.net.client.RetrofitFactory;
import com.sysazo.net.entity.highway.HighwayBusRouteResultData;
import com.sysazo.net.entity.highway.HighwayBusRouteResultListData;
import com.sysazo.util.DateUtils;
import com.sysazo.util.RequestController.SuccessCallback;

import java.util.Date;
import java.util.List;

import io.reactivex.Observable;

public class HighwayBusRouteLoader extends BaseLoader {

    public interface HighwayBusRouteListener {
        void onSuccess(List<HighwayBusRouteResultData> routeResults);

        void onError();
    }

    private HighwayBusRouteListener listener;

    public HighwayBusRouteLoader(Context context, String baseUrl) {
        super(context, baseUrl);
    }

    public void setListener(final HighwayBusRouteListener listener) {
        this.listener = listener;
    }

    public void loadRouteResults(final HighwayBusSearchCondition condition) {
        final HighwayBusApi highwayBusApi = RetrofitFactory.createService(context, baseUrl, HighwayBusApi.class);

        // Both ends of the window are derived from the same condition.date. The condition's
        // timeZone decides where each end falls, and both are formatted with the same DateUtils
        // format, so the API receives strings of matching shape.
        final Date startDate = condition.timeZone.createFromTimeDate(condition.date);
        final String startTimeCondition = DateUtils.formatDate(startDate, DateUtils.DateFormat.DATETIME_UNIT_MINUTE_SPLIT_HYPHEN);

        final Date goalDate = condition.timeZone.createToTimeDate(condition.date);
        final String goalTimeCondition = DateUtils.formatDate(goalDate, DateUtils.DateFormat.DATETIME_UNIT_MINUTE_SPLIT_HYPHEN);

        // condition.start and condition.goal must both be non-null, because their ids are read
        // here before any request is made.
        final Observable<HighwayBusRouteResultListData> observable =
                highwayBusApi.getHighwayBusTimetable(condition.start.getId(),
                                                     condition.goal.getId(),
                                                     startTimeCondition,
                                                     goalTimeCondition);
        requestManager.executeObservable(observable,
                new SuccessCallback<HighwayBusRouteResultListData>() {
                    @Override
                    public void onSuccess(HighwayBusRouteResultListData highwayBusRouteResultListData) {
                        // This is called without a null check, so setListener must have been
                        // called before the response is delivered.
                        listener.onSuccess(highwayBusRouteResultListData.getItems());
                    }

                    @Override
                    public void onError(final Throwable error) {
                        listener.onError();
                    }
                });
    }
}
