/*
 * Holds one route search's start spot, goal spot, time basis and query time, and defines equality
 * and hashing over those four values. The constructor cuts the query time down to the minute, so
 * searches with the same spots and basis made within the same minute compare equal and hash alike.
 */
package com.sysazo.contents.internaldata.route.data;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.sysazo.net.entity.spot.SpotData;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;
import java.util.Objects;

public class RouteData implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String basis;
    private final SpotData start;
    private final SpotData goal;
    private final Date timeQuery;

    public RouteData(@NonNull SpotData start, @NonNull SpotData goal, @NonNull String basis, @NonNull Date time) {
        this.start = start;
        this.goal = goal;
        this.basis = basis;
        // Seconds and milliseconds are cleared on a copy in a Calendar, so 10:15:42.318 becomes
        // 10:15:00.000; without this, equals and hashCode would separate queries a few seconds
        // apart.
        final Calendar timeQueryCal = Calendar.getInstance();
        timeQueryCal.setTime(time);
        timeQueryCal.set(Calendar.SECOND, 0);
        timeQueryCal.set(Calendar.MILLISECOND, 0);
        this.timeQuery = timeQueryCal.getTime();
    }

    public String getBasis() {
        return basis;
    }

    public SpotData getGoal() {
        return goal;
    }

    public SpotData getStart() {
        return start;
    }

    public Date getTimeQuery() {
        return timeQuery;
    }

    @Override
    public int hashCode() {
        return Objects.hash(start, goal, basis, timeQuery);
    }

    @Override
    public boolean equals(Object object) {
        if (object == null) {
            return false;
        }

        if (!(object instanceof RouteData)) {
            return false;
        }

        if (start == null || goal == null) {
            return false;
        }

        RouteData tmp = (RouteData) object;
        if (tmp.getStart() == null || tmp.getGoal() == null) {
            return false;
        }

        if (!start.equals(tmp.getStart())) {
            return false;
        }

        if (!goal.equals(tmp.getGoal())) {
            return false;
        }

        // TextUtils.equals counts two null basis values as equal, unlike calling basis.equals
        // directly.
        if (!TextUtils.equals(basis, tmp.getBasis())) {
            return false;
        }

        // Both times were truncated in their constructors, so this comparison works at minute
        // precision.
        if (!timeQuery.equals(tmp.getTimeQuery())) {
            return false;
        }
        return true;
    }

}
