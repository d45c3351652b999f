/*
 * Represents one departure in a direct timetable: departure and arrival times as strings, the
 * route link, operation id, destination and bus property. As a Diagram, it supplies the departure
 * time as its time key and the departure day at midnight. Other methods parse the stored strings
 * into Date or Calendar values, and build display text from destination and line fields with
 * fallbacks to the link. getSharedData converts the departure into the timetable package's
 * DiagramData.
 */
package com.sysazo.net.entity.directtimetable;

import android.content.res.Resources;
import android.text.TextUtils;

import com.sysazo.local.bus.au.gl.R;
import com.sysazo.net.entity.railroad.CompanyData;
import com.sysazo.net.entity.railroad.CourseData;
import com.sysazo.net.entity.railroad.RailRoadData;
import com.sysazo.net.entity.timetable.BusProperty;
import com.sysazo.net.entity.timetable.Diagram;
import com.sysazo.net.entity.timetable.DiagramData;
import com.sysazo.util.DateUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Objects;

public class DirectDiagramData implements Serializable, Diagram {

    private static final long serialVersionUID = 1L;

    private BusProperty property;
    private RailRoadData link;
    private String time;
    private String departureTime;
    private String departureDateTime;
    private String departureHour;
    private String arrivalTime;
    private String arrivalDateTime;
    private String operationId;
    private String destinationId;
    private String destinationName;
    private String lineCompanyName;
    private String lineName;

    /**
     * timeTaken is stored in the field named time and is read back through getTakingTime.
     */
    public DirectDiagramData(String departureTime, String departureDateTime, String departureHour, String arrivalTime, String arrivalDateTime, String timeTaken, RailRoadData railRoadData, String operationId, String destinationId, String destinationName, BusProperty property, String lineName, String lineCompanyName) {
        this.departureTime = departureTime;
        this.departureDateTime = departureDateTime;
        this.departureHour = departureHour;
        this.arrivalTime = arrivalTime;
        this.arrivalDateTime = arrivalDateTime;
        this.link = railRoadData;
        this.time = timeTaken;
        this.operationId = operationId;
        this.destinationId = destinationId;
        this.destinationName = destinationName;
        this.property = property;
        this.lineName = lineName;
        this.lineCompanyName = lineCompanyName;
    }

    @Override
    public boolean equals(Object other) {
        // Two diagrams are equal when departure time and operation id match. TextUtils.equals
        // treats two nulls as equal. The other fields do not take part.
        if (other instanceof DirectDiagramData)
            return TextUtils.equals(this.departureTime, ((DirectDiagramData) other).departureTime)
                    && TextUtils.equals(this.operationId, ((DirectDiagramData) other).operationId);
        return false;
    }

    public String getArrivalDateTime() {
        return arrivalDateTime;
    }

    public Date getArrivalDateTimeChangedToDate() {
        // The arrival string must follow the DATETIME_UNIT_MINUTE_SPLIT_HYPHEN layout. Parsing is
        // left to DateUtils.parseDate.
        return DateUtils.parseDate(arrivalDateTime, DateUtils.DateFormat.DATETIME_UNIT_MINUTE_SPLIT_HYPHEN);
    }

    public String getArrivalTime() {
        return arrivalTime;
    }

    /**
     * Uses today's date with the hour at characters 0–1 and the minute at 3–4 of departureTime.
     * For example, "07:45" gives 7 and 45. Milliseconds keep the current clock value. A null,
     * shorter or non-numeric string throws.
     */
    public Calendar getCalendar() {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, Integer.parseInt(departureTime.substring(0, 2)));
        cal.set(Calendar.MINUTE, Integer.parseInt(departureTime.substring(3, 5)));
        cal.set(Calendar.SECOND, 0);
        return cal;
    }

    public String getDepartureDateTime() {
        return departureDateTime;
    }

    public Date getDepartureDateTimeChangedToDate() {
        return DateUtils.parseDate(departureDateTime, DateUtils.DateFormat.DATETIME_UNIT_MINUTE_SPLIT_HYPHEN);
    }

    public String getDepartureHour() {
        return departureHour;
    }

    public String getDestinationId() {
        return destinationId;
    }

    public String getDestinationName() {
        return destinationName;
    }

    /**
     * Prefers the full departure date-time. Otherwise it falls back to today's date with the
     * departure's hour and minute. Otherwise it returns null.
     */
    public Calendar getDetailCalendar() {
        if (!TextUtils.isEmpty(departureDateTime)){
            Calendar cal = Calendar.getInstance();
            cal.setTime(DateUtils.parseDate(departureDateTime, DateUtils.DateFormat.DATETIME_UNIT_MINUTE_SPLIT_HYPHEN));
            return cal;
        } else if (!TextUtils.isEmpty(departureTime)) {
            Calendar cal = Calendar.getInstance();
            Calendar timeCal = Calendar.getInstance();
            // Only the hour and minute are taken from the parsed time. The date, seconds and
            // milliseconds stay those of the current moment held in cal.
            timeCal.setTime(DateUtils.parseDate(departureTime, DateUtils.DateFormat.TIME_SPLIT_COLON));
            cal.set(Calendar.HOUR_OF_DAY, timeCal.get(Calendar.HOUR_OF_DAY));
            cal.set(Calendar.MINUTE, timeCal.get(Calendar.MINUTE));
            return cal;
        }
        return null;
    }

    /**
     * Uses the destination name first, then the link's direction name, then an empty string. link
     * must be non-null whenever destinationName is empty.
     */
    public String getDisplayDestinationName(Resources resources) {
        if (!TextUtils.isEmpty(destinationName)) {
            return resources.getString(R.string.common_destination_name, destinationName);
        }
        if (!TextUtils.isEmpty(link.getDirectionName())) {
            return resources.getString(R.string.common_direction_name, link.getDirectionName());
        }
        return "";
    }

    /**
     * Joins a company part and a line part with a space. For example, company "A" and line "B"
     * give "A B". With no line name, the link's short name is wrapped by the common_brackets
     * resource. If neither company source has text, the result starts with the space.
     */
    public String getDisplayLineInfo(Resources resources) {
        String lineInfo = "";
        if (!TextUtils.isEmpty(getLineCompanyName())) {
            lineInfo += getLineCompanyName();
        } else if (!TextUtils.isEmpty(getLink().getCompanyName())) {
            lineInfo += getLink().getCompanyName();
        }

        lineInfo += " ";
        if (!TextUtils.isEmpty(getLineName())) {
            lineInfo += getLineName();
        } else {
            lineInfo += resources.getString(R.string.common_brackets, getLink().getShortName());
        }
        return lineInfo;
    }

    public String getLineCompanyName() {
        return lineCompanyName;
    }

    public String getLineName() {
        // Never returns null: a null or empty lineName becomes "".
        return TextUtils.isEmpty(lineName) ? "" : lineName;
    }

    public RailRoadData getLink() {
        return link;
    }

    /**
     * Returns the departure's date with hour, minute and second set to zero. Milliseconds are not
     * reset. departureDateTime must be present, unlike in getDetailCalendar.
     */
    @Override
    public Calendar getOnlyDate() {
        Calendar cal = Calendar.getInstance();
        cal.setTime(DateUtils.parseDate(departureDateTime, DateUtils.DateFormat.DATETIME_UNIT_MINUTE_SPLIT_HYPHEN));
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        return cal;
    }

    public String getOperationId() {
        return operationId;
    }

    public BusProperty getProperty() {
        return property;
    }

    /**
     * Copies this diagram into a timetable DiagramData. Courses may be null or empty. The companies
     * list and property must be non-null. Payment and entrance are passed by enum name. lineName
     * is passed raw, so it may be null, unlike getLineName().
     */
    public DiagramData getSharedData() {
        ArrayList<CompanyData> companyData = new ArrayList<CompanyData>();
        // Each company is rebuilt from its id and name only.
        for (com.sysazo.net.entity.railroad.CompanyData data : link.getCompanies()) {
            companyData.add(new CompanyData(data.getId(), data.getName()));
        }
        ArrayList<CourseData> courseData = new ArrayList<>();
        List<com.sysazo.net.entity.railroad.CourseData> curaseDataTag =
                link.getCourses();
        if (curaseDataTag != null && !curaseDataTag.isEmpty()) {
            for (com.sysazo.net.entity.railroad.CourseData data : curaseDataTag) {
                courseData.add(new CourseData(data.getId()));
            }
        }
        // Builds a fresh RailRoadData from the link's fields plus the rebuilt company and course
        // lists.
        RailRoadData railRoadData = new RailRoadData(
                link.getId(), link.getName(), link.getShortName(), companyData,
                link.getDirectionKeyString(), link.getDirectionName(), link.hasBusLocation()
                , link.getCompanyName(), courseData);
        // Payment and entrance are converted with name(), so both getters must return non-null
        // values.
        BusProperty busProperty = new BusProperty(
                property.isMidnightBus(), property.isLastBus(), property.getPayment().name()
                , property.getEntrance().name(), property.isStartingNode());

        // Arrival times, departureHour and the taking time are not passed into DiagramData.
        return new DiagramData(departureTime, departureDateTime, railRoadData, operationId, destinationId,
                destinationName, busProperty, lineName, lineCompanyName);

    }

    public String getTakingTime() {
        return time;
    }

    @Override
    public String getTime() {
        // The Diagram time key is the departure time, the same field equals and hashCode use.
        return departureTime;
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields equals compares.
        return Objects.hash(departureTime, operationId);
    }

    /**
     * The only setter here. It changes neither equals nor hashCode.
     */
    public void setDepartureDateTime(String departureDateTime) {
        this.departureDateTime = departureDateTime;
    }
}
