/*
 * Holds one highway bus search result (operation, stops, times, fare and route link) and derives
 * its travel time from them. getNecessaryMinute combines the operation date with a day offset read
 * from the over-24-hour times and the clock hour and minute from the plain times. getNecessaryTime
 * splits that count into hours and minutes through a string resource. Identity rests on
 * operationId alone, so equals and hashCode ignore the bookmark flag, the only field with a
 * setter.
 */
package com.sysazo.net.entity.highway;

import android.content.res.Resources;

import com.sysazo.local.bus.au.gl.R;
import com.sysazo.net.entity.railroad.RailRoadData;
import com.sysazo.net.entity.spot.SpotData;
import com.sysazo.util.DateUtils;
import com.sysazo.util.FlavorType;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;

public class HighwayBusRouteResultData implements Serializable {

    private static final long serialVersionUID = 1L;

    private RailRoadData link;
    private String operationId;
    private String operationName;
    private String operationDate;
    private SpotData start;
    private SpotData goal;
    private String startTime;
    private String goalTime;
    private HighwayBusFareData fare;
    private String goalTimeOver24Hour;
    private String startTimeOver24Hour;
    private boolean hasReserveUrl;

    private boolean bookmarked = false;

    /**
     * コンストラクタ.
     *
     * @param operationId
     * @param operationName
     * @param operationDate
     * @param startTime
     * @param goalTime
     * @param start
     * @param goal
     * @param link
     * @param fare
     * @param bookmarked
     */
    public HighwayBusRouteResultData(String operationId, String operationName, String operationDate,
            String startTime, String goalTime, SpotData start, SpotData goal, RailRoadData link,
            HighwayBusFareData fare, boolean bookmarked) {
        this.operationId = operationId;
        this.operationName = operationName;
        this.operationDate = operationDate;
        this.startTime = startTime;
        this.goalTime = goalTime;
        this.start = start;
        this.goal = goal;
        this.link = link;
        this.fare = fare;
        this.bookmarked = bookmarked;
    }

    @Override
    public boolean equals(Object o) {
        // Two results are equal when their operationId strings match; every other field,
        // bookmarked included, is ignored, as in hashCode.
        return o instanceof HighwayBusRouteResultData && operationId.equals(((HighwayBusRouteResultData) o).getOperationId());
    }

    public HighwayBusFareData getFare() {
        return fare;
    }

    public SpotData getGoal() {
        return goal;
    }

    public String getGoalTime() {
        return goalTime;
    }

    public RailRoadData getLink() {
        return link;
    }

    /**
     * 所要時間（分表記）.
     *
     * @return 所要時間（分表記）
     */
    public int getNecessaryMinute() {
        // Both calendars below start from this same parsed date, so the seconds and milliseconds
        // it carries cancel out in the final subtraction.
        Date operationDate = DateUtils.parseDate(this.operationDate, DateUtils.DateFormat.DATE_SPLIT_HYPHEN);
        // Reads the over-24-hour start as hours at chars 0-1 and minutes at 3-4, packs them as
        // hhmm and divides by 2400 to get whole days past the operation date: 23:30 gives
        // 2330/2400 = 0, and 25:10 gives 2510/2400 = 1.
        int startLagDay = (Integer.parseInt(startTimeOver24Hour.substring(0, 2)) * 100 + Integer.parseInt(startTimeOver24Hour.substring(3, 5))) / 2400;
        Calendar startCalendar = Calendar.getInstance();
        startCalendar.setTime(operationDate);
        startCalendar.add(Calendar.DAY_OF_YEAR, startLagDay);
        // Hour and minute come from the plain startTime, so for an after-midnight departure the
        // day shift added above supplies the extra day.
        startCalendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(startTime.substring(0, 2)));
        startCalendar.set(Calendar.MINUTE, Integer.parseInt(startTime.substring(3, 5)));
        int goalLagDay = (Integer.parseInt(goalTimeOver24Hour.substring(0, 2)) * 100 + Integer.parseInt(goalTimeOver24Hour.substring(3, 5))) / 2400;
        Calendar goalCalendar = Calendar.getInstance();
        goalCalendar.setTime(operationDate);
        goalCalendar.add(Calendar.DAY_OF_YEAR, goalLagDay);
        goalCalendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(goalTime.substring(0, 2)));
        goalCalendar.set(Calendar.MINUTE, Integer.parseInt(goalTime.substring(3, 5)));
        // Example: start 23:30 with over-24 value 23:30, and goal 01:10 with over-24 value 25:10,
        // puts the goal on the next day and gives 100 minutes; integer division drops leftover
        // milliseconds.
        return (int) ((goalCalendar.getTimeInMillis() - startCalendar.getTimeInMillis()) / 60000);
    }

    /**
     * 所要時間（文字構成）.
     *
     * @param res
     *
     * @return 所要時間（文字構成）
     */
    public String getNecessaryTime(Resources res) {
        int necessaryMinute = getNecessaryMinute();
        // 100 minutes splits into hour 1 and minute 40, passed in that order as the resource's
        // format arguments.
        int hour = necessaryMinute / 60;
        int minute = necessaryMinute % 60;
        return res.getString(R.string.route_search_summary_total_time_over_hour, hour, minute);
    }

    public String getOperationDate() {
        return operationDate;
    }

    public String getOperationId() {
        return operationId;
    }

    public String getOperationName() {
        return operationName;
    }

    public SpotData getStart() {
        return start;
    }

    public String getStartTime() {
        return startTime;
    }

    /**
     * 予約サイトURLが存在するか.
     *
     * @return 予約サイトURLが存在する場合：true 予約サイトURLが存在しない場合：false
     */
    public boolean hasReserveUrl() {
        // When FlavorType.isSugotoku() holds, a reservation link is reported absent whatever the
        // stored flag says.
        if (FlavorType.isSugotoku()) {
            return false;
        }
        return hasReserveUrl;
    }

    @Override
    public int hashCode() {
        return operationId.hashCode();
    }

    public boolean isBookmarked() {
        return bookmarked;
    }

    public void setBookmarked(boolean bookmarked) {
        this.bookmarked = bookmarked;
    }

}
