/*
 * Bundles one day's direct timetable with its company photos, platform node, bus notices and
 * free-trial ids. Everything except targetDate is fixed by the constructor, with lists stored as
 * given rather than copied. targetDate stays null until setTargetDate is called. The photo list is
 * kept in companyPhotos but read through getBusPhotosInfo.
 */
package com.sysazo.net.entity.directtimetable;

import com.sysazo.net.entity.timetable.BusInformation;
import com.sysazo.net.entity.timetable.BusPhotosInfo;
import com.sysazo.net.entity.timetable.PlatformNodeData;

import java.io.Serializable;
import java.util.List;

public class DailyDirectTimetableData implements Serializable {

    private static final long serialVersionUID = 1L;
    private List<BusInformation> informations;
    private List<String> busLocationFreeTrialIds;
    private List<BusPhotosInfo> companyPhotos;
    private DirectTimetableData timetable;
    private PlatformNodeData platformNode;
    /**
     * Not set by the constructor, so it is null until setTargetDate runs.
     */
    private String targetDate;

    /**
     * Each argument is stored by reference, so later changes to the passed lists show up through
     * the getters.
     */
    public DailyDirectTimetableData(DirectTimetableData directTimetableData, List<BusPhotosInfo> busPhotosInfos, PlatformNodeData platformNode, List<BusInformation> informations, List<String> busLocationFreeTrialIds) {
        this.timetable = directTimetableData;
        this.companyPhotos = busPhotosInfos;
        this.platformNode = platformNode;
        this.informations = informations;
        this.busLocationFreeTrialIds = busLocationFreeTrialIds;
    }

    public List<String> getBusLocationFreeTrialIds() {
        return busLocationFreeTrialIds;
    }

    public List<BusPhotosInfo> getBusPhotosInfo() {
        return companyPhotos;
    }

    public List<BusInformation> getInformations() {
        return informations;
    }

    public PlatformNodeData getPlatformNode() {
        return platformNode;
    }

    public String getTargetDate() {
        return targetDate;
    }

    public DirectTimetableData getTimetable() {
        return timetable;
    }

    public void setTargetDate(String targetDate) {
        this.targetDate = targetDate;
    }
}
