/*
 * Stores a weekly timetable as a Realm object and rebuilds a WeeklyTimetableData from it. create
 * copies the weekday, Saturday and holiday diagram lists, the day type, platform node, bus
 * information and message titles into managed objects in the given realm. convert turns them back
 * into entity objects and combines them with the revisions, photo info and origin info that the
 * caller passes in, none of which this object stores. Field access in both directions goes through
 * the realmGet$ and realmSet$ accessors.
 */
package com.sysazo.database.realm.timetable;

import com.sysazo.net.entity.timetable.BusInformation;
import com.sysazo.net.entity.timetable.BusPhotosInfo;
import com.sysazo.net.entity.timetable.DiagramData;
import com.sysazo.net.entity.timetable.DiagramRevision;
import com.sysazo.net.entity.timetable.PlatformNodeData;
import com.sysazo.net.entity.timetable.TimetableData;
import com.sysazo.net.entity.timetable.WeeklyTimetableData;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmObject;

import java.util.ArrayList;
import java.util.List;

public class RMWeeklyTimetableCache extends RealmObject {

    private RealmList<RMDiagram> weekdayTimetable;
    private RealmList<RMDiagram> saturdayTimetable;
    private RealmList<RMDiagram> holidayTimetable;
    /**
     * Holds the day type as its toString text, and convert passes this string back unchanged.
     */
    private String serviceDayOfWeek;
    private RMPlatformNodeData node;
    private RealmList<RMBusInformation> informations;
    /**
     * These constants match the names of the fields they sit beside.
     */
    public static final String COLUMN_INFORMATIONS = "informations";
    public static final String COLUMN_NODE = "node";

    private String specialMessageTitle;
    private String ordinaryMessageTitle;
    public static final String COLUMN_SPECIAL_MESSAGE_TITLE = "specialMessageTitle";
    public static final String COLUMN_ORDINARY_MESSAGE_TITLE = "ordinaryMessageTitle";

    /**
     * Converts each stored item in list order, so an empty list yields an empty list.
     */
    private List<BusInformation> convertInformations(final RealmList<RMBusInformation> realmNetBusInformations) {
        final List<BusInformation> busInformations = new ArrayList<>();
        for (RMBusInformation busInformation : realmNetBusInformations) {
            busInformations.add(busInformation.convert());
        }
        return busInformations;
    }

    private PlatformNodeData convertPlatformNodeData(final RMPlatformNodeData realmPlatformNodeData) {
        return realmPlatformNodeData.convert();
    }

    /**
     * Wraps the converted diagrams, in stored order, in a new TimetableData; an empty list gives a
     * timetable with no diagrams.
     */
    private TimetableData convertTimetableData(final RealmList<RMDiagram> realmDiagrams) {
        final List<DiagramData> diagramDataList = new ArrayList<>();
        for (RMDiagram diagram : realmDiagrams) {
            diagramDataList.add(diagram.convert());
        }
        return new TimetableData(diagramDataList);
    }

    /**
     * Creates managed objects, so it has to run inside a write transaction on realm. Each nested
     * part is created in the same realm, which keeps the whole timetable in one store.
     */
    public static RMWeeklyTimetableCache create(Realm realm, WeeklyTimetableData weeklyTimetableData) {
        RMWeeklyTimetableCache newTimetable = realm.createObject(RMWeeklyTimetableCache.class);
        newTimetable.realmSet$weekdayTimetable(RMDiagram.create(realm, weeklyTimetableData.getWeekdayTimetable().getDiagrams()));
        newTimetable.realmSet$saturdayTimetable(RMDiagram.create(realm, weeklyTimetableData.getSaturdayTimetable().getDiagrams()));
        newTimetable.realmSet$holidayTimetable(RMDiagram.create(realm, weeklyTimetableData.getHolidayTimetable().getDiagrams()));
        newTimetable.realmSet$serviceDayOfWeek(weeklyTimetableData.getDayType().toString());
        newTimetable.realmSet$node(RMPlatformNodeData.create(realm, weeklyTimetableData.getPlatformNode()));
        newTimetable.realmSet$informations(RMBusInformation.create(realm, weeklyTimetableData.getInformations()));
        newTimetable.realmSet$specialMessageTitle(weeklyTimetableData.getSpecialMessageTitle());
        newTimetable.realmSet$ordinaryMessageTitle(weeklyTimetableData.getOrdinaryMessageTitle());
        return newTimetable;
    }

    /**
     * Returns null rather than an empty list when no list is stored, so WeeklyTimetableData
     * receives null in that case.
     */
    private List<BusInformation> getInformations() {
        if (realmGet$informations() == null) {
            return null;
        }

        return convertInformations(realmGet$informations());
    }

    /**
     * Returns null when no node was stored, and that null is passed on as the platform node in
     * convert.
     */
    private PlatformNodeData getNode() {
        // TODO データがなかった場合にnullになるので要確認
        if (realmGet$node() == null) {
            return null;
        }

        return convertPlatformNodeData(realmGet$node());
    }

    /**
     * The three diagram lists are converted without a null check, while node and informations go
     * through getters that return null when the value is absent.
     */
    WeeklyTimetableData convert(List<DiagramRevision> diagramRevisions, List<BusPhotosInfo> busPhotosInfo, List<String> originInfo) {
        final TimetableData weekdayTimetable = convertTimetableData(realmGet$weekdayTimetable());
        final TimetableData saturdayTimetable = convertTimetableData(realmGet$saturdayTimetable());
        final TimetableData holidayTimetable = convertTimetableData(realmGet$holidayTimetable());
        return new WeeklyTimetableData(weekdayTimetable, saturdayTimetable, holidayTimetable, diagramRevisions, busPhotosInfo,
                realmGet$serviceDayOfWeek(), getNode(), getInformations(), realmGet$specialMessageTitle(),
                realmGet$ordinaryMessageTitle(), originInfo);
    }


    /**
     * Plain field accessors, which create and convert use instead of reading or writing the fields
     * directly.
     */
    public RealmList realmGet$holidayTimetable() {
        return this.holidayTimetable;
    }

    public RealmList realmGet$informations() {
        return this.informations;
    }

    public RMPlatformNodeData realmGet$node() {
        return this.node;
    }

    public String realmGet$ordinaryMessageTitle() {
        return this.ordinaryMessageTitle;
    }

    public RealmList realmGet$saturdayTimetable() {
        return this.saturdayTimetable;
    }

    public String realmGet$serviceDayOfWeek() {
        return this.serviceDayOfWeek;
    }

    public String realmGet$specialMessageTitle() {
        return this.specialMessageTitle;
    }

    public RealmList realmGet$weekdayTimetable() {
        return this.weekdayTimetable;
    }

    public void realmSet$holidayTimetable(RealmList realmList) {
        this.holidayTimetable = realmList;
    }

    public void realmSet$informations(RealmList realmList) {
        this.informations = realmList;
    }

    public void realmSet$node(RMPlatformNodeData rMPlatformNodeData) {
        this.node = rMPlatformNodeData;
    }

    public void realmSet$ordinaryMessageTitle(String str) {
        this.ordinaryMessageTitle = str;
    }

    public void realmSet$saturdayTimetable(RealmList realmList) {
        this.saturdayTimetable = realmList;
    }

    public void realmSet$serviceDayOfWeek(String str) {
        this.serviceDayOfWeek = str;
    }

    public void realmSet$specialMessageTitle(String str) {
        this.specialMessageTitle = str;
    }

    public void realmSet$weekdayTimetable(RealmList realmList) {
        this.weekdayTimetable = realmList;
    }
}
