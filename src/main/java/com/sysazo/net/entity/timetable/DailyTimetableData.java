/*
 * Bundles what is loaded for one day of a timetable: the timetable, diagram revisions,
 * BusInformation entries, per-company photo groups, link status entries, the platform node and the
 * busLocationFreeTrialIds list. Every collection is stored and returned as the reference passed
 * in, with no copying. targetDate is not a constructor argument and stays null until setTargetDate
 * is called, so code that needs the day must set it after construction.
 */
package com.sysazo.net.entity.timetable;

import java.io.Serializable;
import java.util.List;

public class DailyTimetableData implements Serializable {
    private static final long serialVersionUID = 1L;

    private TimetableData timetable;
    private List<DiagramRevision> diagramRevisions;
    private List<BusInformation> informations;
    private List<BusPhotosInfo> companyPhotos;
    private List<LinkIdStatusData> linkIdStatuses;
    private PlatformNodeData platformNode;
    /**
     * Null until setTargetDate is called.
     */
    private String targetDate;
    private List<String> busLocationFreeTrialIds;

    public DailyTimetableData(TimetableData timetable, List<DiagramRevision> diagramRevisions, List<BusInformation> informations,
                              List<BusPhotosInfo> companyPhotos, List<LinkIdStatusData> linkIdStatuses, PlatformNodeData platformNode, List<String> busLocationFreeTrialIds) {
        this.timetable = timetable;
        this.diagramRevisions = diagramRevisions;
        this.informations = informations;
        this.companyPhotos = companyPhotos;
        this.linkIdStatuses = linkIdStatuses;
        this.platformNode = platformNode;
        this.busLocationFreeTrialIds = busLocationFreeTrialIds;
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

    public List<BusInformation> getInformations() {
        return informations;
    }

    public List<LinkIdStatusData> getLinkIdStatuses() {
        return linkIdStatuses;
    }

    public PlatformNodeData getPlatformNode() {
        return platformNode;
    }

    public String getTargetDate() {
        return targetDate;
    }

    public TimetableData getTimetable() {
        return timetable;
    }

    public void setTargetDate(String targetDate) {
        this.targetDate = targetDate;
    }

}
