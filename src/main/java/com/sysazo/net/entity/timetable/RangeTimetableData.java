/*
 * Bundles one timetable with the company photos, notices, platform node and free-trial id list
 * that arrive with it. The constructor sets every field and the class offers only getters, though
 * timetable is also exposed as a public field.
 */
package com.sysazo.net.entity.timetable;

import java.io.Serializable;
import java.util.List;

public class RangeTimetableData implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Public as well as returned by getTimetable, so a write here is what getTimetable returns
     * afterwards.
     */
    public TimetableData timetable;

    private List<BusPhotosInfo> companyPhotos;

    private List<BusInformation> informations;

    private PlatformNodeData platformNode;

    /**
     * All lists are stored as passed, with no copy or null check, so the getters may return null.
     */
    private List<String> busLocationFreeTrialIds;

    public RangeTimetableData(TimetableData timetable, List<BusPhotosInfo> companyPhotos,
            List<BusInformation> informations, PlatformNodeData platformNode,
            List<String> busLocationFreeTrialIds) {
        this.timetable = timetable;
        this.companyPhotos = companyPhotos;
        this.informations = informations;
        this.platformNode = platformNode;
        this.busLocationFreeTrialIds = busLocationFreeTrialIds;
    }

    public List<String> getBusLocationFreeTrialIds() {
        return busLocationFreeTrialIds;
    }

    /**
     * Returns the companyPhotos field under a different name.
     */
    public List<BusPhotosInfo> getBusPhotosInfo() {
        return companyPhotos;
    }

    public List<BusInformation> getInformations() {
        return informations;
    }

    public PlatformNodeData getPlatformNode() {
        return platformNode;
    }

    public TimetableData getTimetable() {
        return timetable;
    }
}
