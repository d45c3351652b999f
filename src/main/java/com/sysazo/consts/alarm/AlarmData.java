/*
 * Serializable alarm for one bus departure at one stop. Its id is built by createKey from the
 * stop, route link, direction, day type and departure time. Equality and hash use only that id.
 * The notification id comes from the clock unless a caller supplies one. The lead time in minutes
 * is the only value that can be changed after construction.
 */
package com.sysazo.consts.alarm;

import android.text.TextUtils;

import com.sysazo.consts.DayType;
import com.sysazo.contents.internaldata.busstop.BusStopData;
import com.sysazo.net.entity.timetable.DiagramData;

import java.io.Serializable;
import java.util.List;

public class AlarmData implements Serializable {
    private static final long serialVersionUID = 1L;

    public static final int DEFAULT_NOTIFICATION_TIME = 15;

    public static enum AlarmType {
        CONTINUOUS, // 継続的（次の運行へ繰り越す）
        ONLY_TODAY, // その日だけ
        ONLY_TOMORROW; // 次の日だけ
    }

    private int notificationId;
    /**
     * No setter exists here, so every instance reports CONTINUOUS.
     */
    private AlarmType mAlarmType = AlarmType.CONTINUOUS;
    private String mId;
    private DiagramData mDiagram;
    private BusStopData mBusStop;
    private DayType mDayType;
    private int mPreMinute;
    private int mNotificationId;
    private List<String> busLocationFreeTrialIds;

    public AlarmData(DiagramData diagram, BusStopData busStop, DayType dayType,
            int preMinute, List<String> busLocationFreeTrialId) {
        // Delegates with a notification id taken from the current time.
        this(diagram, busStop, dayType, preMinute, createNotificationId(), busLocationFreeTrialId);
    }

    public AlarmData(DiagramData diagram, BusStopData busStop, DayType dayType,
            int preMinute, int notificationId, List<String> busLocationFreeTrialId) {
        mId = createKey(diagram, busStop, dayType);
        mDiagram = diagram;
        mBusStop = busStop;
        mDayType = dayType;
        mPreMinute = preMinute;
        mNotificationId = notificationId;
        busLocationFreeTrialIds = busLocationFreeTrialId;
    }

    /**
     * Example: stop "12", link "L3", direction "1", SATURDAY (ordinal 1) and time "07:05" give
     * "12_L3_1_1-0705". The time must contain a colon, or time[1] throws. Reordering DayType
     * changes the ordinals and with them every stored key.
     */
    public static String createKey(DiagramData diagram, BusStopData busStop, DayType dayType) {
        String[] time = diagram.getTime().split(":");
        return busStop.getId() + "_" + diagram.getLink().getId()
                + "_" + diagram.getLink().getDirectionKeyString()
                + "_" + dayType.ordinal() + "-" + time[0] + time[1];
    }

    private static int createNotificationId() {
        // Milliseconds modulo 2147483647 always fit in a non-negative int. Two alarms created in
        // the same millisecond get the same id.
        long time = System.currentTimeMillis() % Integer.MAX_VALUE;
        return (int) time;
    }

    public void setPreMinute(int preMinute) {
        mPreMinute = preMinute;

    }

    public DiagramData getDiagram() {
        return mDiagram;

    }

    public String getId() {
        return mId;

    }

    public BusStopData getBusStop() {
        return mBusStop;
    }

    public DayType getDayType() {
        return mDayType;
    }

    public int getPreMinute() {
        return mPreMinute;
    }

    public AlarmType getAlarmType() {
        return mAlarmType;
    }

    public int getNotificationId() {
        return mNotificationId;
    }

    public List<String> getBusLocationFreeTrialIds() {
        return busLocationFreeTrialIds;
    }

    @Override
    public boolean equals(Object o) {
        // Compares only ids, so alarms for the same stop, link, direction, day and time are equal
        // even when their lead minutes differ.
        if (o instanceof AlarmData) {
            return TextUtils.equals(((AlarmData) o).getId(), mId);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return mId.hashCode();
    }

}
