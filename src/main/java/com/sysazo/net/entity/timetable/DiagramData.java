/*
 * Represents one departure in a timetable: time and date-time strings, the RailRoadData link it
 * runs on, operation and destination details, BusProperty flags and optional line naming. The
 * strings are parsed into Calendars on demand. The display helpers use the departure's own names
 * first and fall back to the link's names. Equality and hashing both use only time and
 * operationId. getSharedData builds a copy from fresh link, company, course and property objects.
 */
package com.sysazo.net.entity.timetable;

import android.content.res.Resources;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.sysazo.local.bus.au.gl.R;
import com.sysazo.net.entity.railroad.CompanyData;
import com.sysazo.net.entity.railroad.CourseData;
import com.sysazo.net.entity.railroad.RailRoadData;
import com.sysazo.util.DateUtils;
import com.sysazo.util.DateUtils.DateFormat;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Objects;

public class DiagramData implements Serializable, Diagram {
    private static final long serialVersionUID = 1L;

    /**
     * Gson fills this from the JSON field departureTime.
     */
    @SerializedName("departureTime")
    private String time;
    /**
     * Gson fills this from the JSON field departureDateTime.
     */
    @SerializedName("departureDateTime")
    private String date;
    private RailRoadData link;
    private String operationId;
    private String destinationId;
    private String destinationName;
    private BusProperty property;
    private String lineName;
    private String lineCompanyName;

    public DiagramData(String time, String date, RailRoadData link, String operationId, String destinationId,
                       String destinationName, BusProperty property, String lineName, String lineCompanyName) {
        this.time = time;
        this.date = date;
        this.link = link;
        this.operationId = operationId;
        this.destinationId = destinationId;
        this.destinationName = destinationName;
        this.property = property;
        this.lineName = lineName;
        this.lineCompanyName = lineCompanyName;
    }

    /**
     * The date is ignored, so the same operation at the same clock time on different days counts
     * as equal.
     */
    @Override
    public boolean equals(Object obj) {
        return (obj instanceof DiagramData)
                && TextUtils.equals(this.time, ((DiagramData) obj).time)
                && TextUtils.equals(this.operationId, ((DiagramData) obj).operationId);
    }

    /**
     * Gives today's date with the departure's hour and minute; seconds are zeroed and milliseconds
     * keep the current value. Requires a two-digit hour at positions 0-1 and minutes at 3-4, e.g.
     * "07:45" gives 7 and 45; a shorter string throws.
     */
    public Calendar getCalendar() {
        Calendar calendar = Calendar.getInstance();
        int hours = Integer.parseInt(time.substring(0, 2));
        int mins = Integer.parseInt(time.substring(3, 5));
        calendar.set(Calendar.HOUR_OF_DAY, hours);
        calendar.set(Calendar.MINUTE, mins);
        calendar.set(Calendar.SECOND, 0);
        return calendar;
    }

    public String getDate() {
        return date;
    }

    public String getDestinationId() {
        return destinationId;
    }

    public String getDestinationName() {
        return destinationName;
    }

    /**
     * Uses the full date-time when present. Otherwise it copies the time's hour and minute onto
     * today's date, leaving seconds from now. Returns null when both strings are empty.
     */
    public Calendar getDetailCalendar() {
        if (!TextUtils.isEmpty(date)) {
            Calendar diaDate = Calendar.getInstance();
            diaDate.setTime(DateUtils.parseDate(date, DateFormat.DATETIME_UNIT_MINUTE_SPLIT_HYPHEN));
            return diaDate;
        } else if (!TextUtils.isEmpty(time)) {
            Calendar calendar = Calendar.getInstance();
            Calendar diaTime = Calendar.getInstance();
            diaTime.setTime(DateUtils.parseDate(time, DateFormat.TIME_SPLIT_COLON));
            calendar.set(Calendar.HOUR_OF_DAY, diaTime.get(Calendar.HOUR_OF_DAY));
            calendar.set(Calendar.MINUTE, diaTime.get(Calendar.MINUTE));
            return calendar;
        } else {
            return null;
        }
    }

    /**
     * Uses the destination name in the destination format, else the link's direction name in the
     * direction format, else returns an empty string.
     */
    public String getDisplayDestinationName(Resources resources) {
        if (!TextUtils.isEmpty(destinationName)) {
            return resources.getString(R.string.common_destination_name, destinationName);
        } else if (link != null && !TextUtils.isEmpty(link.getDirectionName())) {
            return resources.getString(R.string.common_direction_name, link.getDirectionName());
        }
        return "";
    }

    /**
     * Starts with the line company name, else the link's company name, then a space, then the line
     * name or else the link's short name in the bracket format. With no company name the result
     * begins with a space. The link must be non-null whenever either line field is empty.
     */
    public String getDisplayLineInfo(Resources resources) {
        String ret = "";
        if (!TextUtils.isEmpty(getLineCompanyName())) {
            ret += getLineCompanyName();
        } else if (!TextUtils.isEmpty(getLink().getCompanyName())) {
            ret += getLink().getCompanyName();
        }
        ret += " ";
        if (!TextUtils.isEmpty(getLineName())) {
            ret += getLineName();
        } else {
            ret += resources.getString(R.string.common_brackets, getLink().getShortName());
        }
        return ret;
    }

    public String getLineCompanyName() {
        // The literal text "null" is treated like an empty value.
        return !TextUtils.isEmpty(lineCompanyName) && !TextUtils.equals(lineCompanyName, "null") ? lineCompanyName : "";
    }

    public String getLineName() {
        return !TextUtils.isEmpty(lineName) && !TextUtils.equals(lineName, "null") ? lineName : "";
    }

    public RailRoadData getLink() {
        return link;
    }

    /**
     * Returns midnight of the date-time's day; date must be parseable, and milliseconds are not
     * reset.
     */
    @Override
    public Calendar getOnlyDate() {
        Calendar diaDate = Calendar.getInstance();
        diaDate.setTime(DateUtils.parseDate(date, DateFormat.DATETIME_UNIT_MINUTE_SPLIT_HYPHEN));
        diaDate.set(Calendar.HOUR_OF_DAY, 0);
        diaDate.set(Calendar.MINUTE, 0);
        diaDate.set(Calendar.SECOND, 0);
        return diaDate;
    }

    public String getOperationId() {
        return operationId;
    }

    public BusProperty getProperty() {
        return property;
    }

    /**
     * Requires link, its company list and property to be non-null. Companies are copied with only
     * id and name, and courses with only id. A null or empty course list gives an empty one.
     * Payment and entrance are passed on as their enum name() strings.
     */
    public DiagramData getSharedData() {
        ArrayList<CompanyData> companies = new ArrayList<>();
        for (com.sysazo.net.entity.railroad.CompanyData company : link.getCompanies()) {
            companies.add(new CompanyData(company.getId(), company.getName()));
        }
        ArrayList<CourseData> courses = new ArrayList<>();
        List<com.sysazo.net.entity.railroad.CourseData> tempCourses = link.getCourses();
        if (tempCourses != null && !tempCourses.isEmpty()) {
            for (com.sysazo.net.entity.railroad.CourseData tempCourse : tempCourses) {
                courses.add(new CourseData(tempCourse.getId()));
            }
        }
        RailRoadData railRoadData = new RailRoadData(
                link.getId(),
                link.getName(),
                link.getShortName(),
                companies,
                link.getDirectionKeyString(),
                link.getDirectionName(),
                link.hasBusLocation(),
                link.getCompanyName(),
                courses
        );
        BusProperty busProperty = new BusProperty(
                property.isMidnightBus(),
                property.isLastBus(),
                property.getPayment().name(),
                property.getEntrance().name(),
                property.isStartingNode()
        );
        return new DiagramData(
                time,
                date,
                railRoadData,
                operationId,
                destinationId,
                destinationName,
                busProperty,
                lineName,
                lineCompanyName
        );
    }

    @Override
    public String getTime() {
        return time;
    }

    @Override
    public int hashCode() {
        // Uses the same two fields as equals.
        return Objects.hash(time, operationId);
    }

    public void setDate(String date) {
        this.date = date;
    }
}
