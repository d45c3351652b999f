/*
 * Groups the weekday, Saturday and holiday timetables for one stop with revisions, photos,
 * notices, message titles and the service day text. The two lookup methods switch on DayType to
 * pick one of the three timetables. getDayType turns the stored service day text into a DayType,
 * so a caller can go from the service day to its timetable and its diagram date. All fields come
 * from the constructor, and there are no setters.
 */
package com.sysazo.net.entity.timetable;

import com.sysazo.consts.DayType;
import com.sysazo.util.DateUtils;

import java.io.Serializable;
import java.util.List;

public class WeeklyTimetableData implements Serializable {

    private static final long serialVersionUID = 1L;

    private TimetableData weekdayTimetable;

    private TimetableData saturdayTimetable;

    private TimetableData holidayTimetable;

    private List<DiagramRevision> diagramRevisions;

    private List<BusPhotosInfo> companyPhotos;

    /**
     * Stored as text; getDayType converts it through DayType.getDayType on each call.
     */
    private String serviceDayOfWeek;

    private PlatformNodeData platformNode;

    /**
     * Set only through the constructor and read only through the deprecated getter.
     */
    @Deprecated
    private List<BusInformation> informations;

    private String specialMessageTitle;

    private String ordinaryMessageTitle;

    private List<String> busLocationFreeTrialIds;

    public WeeklyTimetableData(TimetableData weekdayTimetable, TimetableData saturdayTimetable,
            TimetableData holidayTimetable, List<DiagramRevision> diagramRevisions,
            List<BusPhotosInfo> companyPhotos, String serviceDayOfWeek, PlatformNodeData platformNode,
            List<BusInformation> informations, String specialMessageTitle, String ordinaryMessageTitle,
            List<String> busLocationFreeTrialIds) {
        this.weekdayTimetable = weekdayTimetable;
        this.saturdayTimetable = saturdayTimetable;
        this.holidayTimetable = holidayTimetable;
        this.diagramRevisions = diagramRevisions;
        this.companyPhotos = companyPhotos;
        this.serviceDayOfWeek = serviceDayOfWeek;
        this.platformNode = platformNode;
        this.informations = informations;
        this.specialMessageTitle = specialMessageTitle;
        this.ordinaryMessageTitle = ordinaryMessageTitle;
        this.busLocationFreeTrialIds = busLocationFreeTrialIds;
    }

    public String getDateFromDayType(DayType dayType,
            DateUtils.DateFormat format) {
        // A null day type returns null here, because a switch on null would throw.
        if (dayType == null) {
            return null;
        }
        switch (dayType) {
            case WEEKDAY:
                // The selected timetable is dereferenced directly, so it must be non-null for the
                // day type asked for.
                return weekdayTimetable.getDiagramDate(format);
            case SATURDAY:
                return saturdayTimetable.getDiagramDate(format);
            case HOLIDAY:
                return holidayTimetable.getDiagramDate(format);
            // Any DayType value other than the three handled here yields null.
            default:
                return null;
        }
    }

    public DayType getDayType() {
        return DayType.getDayType(serviceDayOfWeek);
    }

    public List<String> getBusLocationFreeTrialIds() {
        return busLocationFreeTrialIds;
    }

    public List<BusPhotosInfo> getBusPhotosInfo() {
        return companyPhotos;
    }

    public List<DiagramRevision> getDiagramRevisions() {
        return diagramRevisions;
    }

    public TimetableData getHolidayTimetable() {
        return holidayTimetable;
    }

    @Deprecated
    public List<BusInformation> getInformations() {
        return informations;
    }

    public String getOrdinaryMessageTitle() {
        return ordinaryMessageTitle;
    }

    public PlatformNodeData getPlatformNode() {
        return platformNode;
    }

    public TimetableData getSaturdayTimetable() {
        return saturdayTimetable;
    }

    public String getServiceDayOfWeek() {
        return serviceDayOfWeek;
    }

    public String getSpecialMessageTitle() {
        return specialMessageTitle;
    }

    /**
     * Makes the same selection as getDateFromDayType but returns the timetable itself. A null
     * timetable for that day comes back as null instead of being dereferenced.
     */
    public TimetableData getTimetableData(DayType dayType) {
        if (dayType == null) {
            return null;
        }
        switch (dayType) {
            case WEEKDAY:
                return getWeekdayTimetable();
            case SATURDAY:
                return getSaturdayTimetable();
            case HOLIDAY:
                return getHolidayTimetable();
            default:
                return null;
        }
    }

    public TimetableData getWeekdayTimetable() {
        return weekdayTimetable;
    }
}
