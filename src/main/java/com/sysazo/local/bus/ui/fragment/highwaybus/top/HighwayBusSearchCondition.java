/*
 * Holds one highway bus search condition (start spot, goal spot, date and time band) as a
 * Serializable value, and defines the time bands a search can be limited to. Each TimeZone band
 * pairs a numeric id and a display string resource with a start hour and an end hour.
 * createFromTimeDate and createToTimeDate turn a chosen day into the band's start and end
 * instants, and hours of 24 or more roll over to the next day. equals treats two conditions as
 * equal only when both have all four fields set and every field matches.
 */
package com.sysazo.local.bus.ui.fragment.highwaybus.top;

import android.content.res.Resources;

import com.sysazo.local.bus.au.gl.R;
import com.sysazo.net.entity.spot.SpotData;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;
import java.util.Objects;

public class HighwayBusSearchCondition implements Serializable {

    private static final long serialVersionUID = 1L;

    public SpotData start;
    public SpotData goal;
    public Date date;
    public TimeZone timeZone;

    /**
     * 時間帯を保持するenum.
     */
    public enum TimeZone {
        /**
         * ALL runs from 6 to 26, which is 6:00 on the given day to 2:00 the next day, so it covers
         * the span of every other band.
         */
        ALL(1, R.string.timezone_all, 6, 26),
        EARLY(2, R.string.timezone_early, 6, 8),
        MORNING(3, R.string.timezone_morning, 8, 12),
        DAYTIME(4, R.string.timezone_daytime, 12, 16),
        EVENING(5, R.string.timezone_evening, 16, 18),
        NIGHT(6, R.string.timezone_night, 18, 22),
        MIDNIGHT(7, R.string.timezone_midnight, 22, 26);

        /**
         * id is the key that getTimeZoneById matches on; from and to are hours of the day, where
         * 24 or more means the following day.
         */
        int id;
        int stringResId;
        int from;
        int to;

        TimeZone(final int id, final int stringResId, final int from, final int to) {
            this.id = id;
            this.stringResId = stringResId;
            this.from = from;
            this.to = to;
        }

        /**
         * Scans values() in declaration order, and an id that matches no band, such as 0 or 8,
         * gives ALL rather than null.
         */
        public static TimeZone getTimeZoneById(final int id) {
            for (final TimeZone timeZone : TimeZone.values()) {
                if (timeZone.id == id) {
                    return timeZone;
                }
            }
            return ALL;
        }

        @SuppressWarnings("MagicNumber")
        private Date createDate(final Date date, final int hour, final int minute) {
            final Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            // 24時を超えた場合は翌日の指定時間にする
            if (hour >= 24) {
                calendar.add(Calendar.DATE, 1);
                calendar.set(Calendar.HOUR_OF_DAY, hour - 24);
            } else {
                calendar.set(Calendar.HOUR_OF_DAY, hour);
            }
            calendar.set(Calendar.MINUTE, minute);
            return calendar.getTime();
        }

        /**
         * Start of the band on the given day with the minute zeroed, so MORNING gives 8:00.
         */
        public Date createFromTimeDate(final Date date) {
            return createDate(date, from, 0);
        }

        public Date createToTimeDate(final Date date) {
            return createDate(date, to, 0);
        }

        public int getId() {
            return id;
        }

        public String getString(final Resources resources) {
            return resources.getString(stringResId);
        }
    }

    @Override
    public boolean equals(final Object obj) {
        if (obj == null || !(obj instanceof HighwayBusSearchCondition)) {
            return false;
        }

        // 片方でも条件が設定されてない場合はイコールとみなさない
        if (start == null ||
                goal == null ||
                date == null ||
                timeZone == null) {
            return false;
        }

        final HighwayBusSearchCondition other = (HighwayBusSearchCondition) obj;
        if (other.start == null ||
                other.goal == null ||
                other.date == null ||
                other.timeZone == null) {
            return false;
        }

        // Date.equals compares to the millisecond, so two conditions for the same day at different
        // times are not equal.
        return start.equals(other.start) &&
                goal.equals(other.goal) &&
                date.equals(other.date) &&
                timeZone.equals(other.timeZone);
    }

    @Override
    public int hashCode() {
        // Hashes the same four fields that equals compares, and Objects.hash accepts null fields.
        return Objects.hash(start, goal, date, timeZone);
    }
}
