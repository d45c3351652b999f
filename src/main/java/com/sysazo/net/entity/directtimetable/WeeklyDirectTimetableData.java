/*
 * Holds three direct timetables for weekday, Saturday and holiday service, plus the photos,
 * platform node, notices and free-trial ids shared by all three. getTimetableData and
 * getDateFromDayType pick a timetable by DayType. The date lookup formats the base date that
 * TimetableUtils.getBaseDate derives from the chosen timetable's diagrams. getDayType converts the
 * stored service-day string through DayType.getDayType on each call. All fields are set only in
 * the constructor.
 */
package com.sysazo.net.entity.directtimetable;

import com.sysazo.consts.DayType;
import com.sysazo.net.entity.timetable.BusInformation;
import com.sysazo.net.entity.timetable.BusPhotosInfo;
import com.sysazo.net.entity.timetable.PlatformNodeData;
import com.sysazo.util.DateUtils;
import com.sysazo.util.TimetableUtils;

import java.io.Serializable;
import java.util.Calendar;
import java.util.List;

public class WeeklyDirectTimetableData implements Serializable {

    private static final long serialVersionUID = 1L;

    private DirectTimetableData weekdayTimetable;
    private DirectTimetableData saturdayTimetable;
    private DirectTimetableData holidayTimetable;
    private List<BusPhotosInfo> companyPhotos;
    private String serviceDayOfWeek;
    private PlatformNodeData platformNode;
    private List<BusInformation> informations;
    private List<String> busLocationFreeTrialIds;

    public WeeklyDirectTimetableData(DirectTimetableData weekdayTimetable, DirectTimetableData saturdayTimetable, DirectTimetableData holidayTimetable, List<BusPhotosInfo> busPhotosInfos, String serviceDayOfWeek, PlatformNodeData platformNode, List<BusInformation> informations, List<String> busLocationFreeTrialIds) {
        this.weekdayTimetable = weekdayTimetable;
        this.saturdayTimetable = saturdayTimetable;
        this.holidayTimetable = holidayTimetable;
        this.companyPhotos = busPhotosInfos;
        this.serviceDayOfWeek = serviceDayOfWeek;
        this.platformNode = platformNode;
        this.informations = informations;
        this.busLocationFreeTrialIds = busLocationFreeTrialIds;
    }

    /**
     * Returns null when the chosen timetable is absent or getBaseDate yields null. Otherwise it
     * formats the base date in the requested format.
     */
    private String getDiagramDate(DirectTimetableData timetableData
            , DateUtils.DateFormat dateFormat) {
        if (timetableData == null) {
            return null;
        }

        Calendar firstCalendar = TimetableUtils.getBaseDate(timetableData.getDiagrams());
        if (firstCalendar == null) {
            return null;
        }

        return DateUtils.formatDate(firstCalendar.getTime(), dateFormat);
    }

    public List<String> getBusLocationFreeTrialIds() {
        return busLocationFreeTrialIds;
    }

    public List<BusPhotosInfo> getBusPhotosInfo() {
        return companyPhotos;
    }

    /**
     * Picks the timetable that matches the day type and formats its base date. A null day type
     * gives null without touching any timetable.
     */
    public String getDateFromDayType(DayType dayType, DateUtils.DateFormat dateFormat) {
        if (dayType == null) {
            return null;
        }

        switch (dayType) {
            case WEEKDAY:
                return getDiagramDate(weekdayTimetable, dateFormat);
            case SATURDAY:
                return getDiagramDate(saturdayTimetable, dateFormat);
            case HOLIDAY:
                return getDiagramDate(holidayTimetable, dateFormat);
            // Any DayType constant other than the three handled here also gives null.
            default:
                return null;
        }
    }

    public DayType getDayType() {
        // The string is converted again on each call rather than once and stored.
        return DayType.getDayType(serviceDayOfWeek);
    }

    public DirectTimetableData getHolidayTimetable() {
        return holidayTimetable;
    }

    public List<BusInformation> getInformations() {
        return informations;
    }

    public PlatformNodeData getPlatformNode() {
        return platformNode;
    }

    public DirectTimetableData getSaturdayTimetable() {
        return saturdayTimetable;
    }

    public String getServiceDayOfWeek() {
        return serviceDayOfWeek;
    }

    /**
     * Uses the same mapping as getDateFromDayType. A day type whose timetable was passed as null
     * also returns null.
     */
    public DirectTimetableData getTimetableData(DayType dayType) {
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

    public DirectTimetableData getWeekdayTimetable() {
        return weekdayTimetable;
    }
}
