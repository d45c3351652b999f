/*
 * Caches one timetable lookup as a Realm object, keyed by a bus stop, an ordered list of routes
 * and a lookup kind (daily, weekly or range), and rebuilds the network entity objects from it.
 * Each kind has a static factory that creates the managed object under a key from
 * createPrimaryKey. The factory fills the fields that kind uses and sets the others to null or -1.
 * The matching convert method returns null once the entry is more than a day old; otherwise it
 * copies every child list into plain lists and builds the entity with the latest-diagram index
 * fitted to the caller's calendar. checkSameData and isSameSearchDate let callers decide whether a
 * stored entry answers a new request. The factories call createObject, so they need an open Realm
 * write transaction, and convertRangeTimetable can also write a field.
 */
package com.sysazo.database.realm.timetable;

import android.text.TextUtils;

import com.sysazo.contents.internaldata.busstop.BusStopData;
import com.sysazo.database.realm.RMString;
import com.sysazo.net.entity.railroad.RailRoadData;
import com.sysazo.net.entity.timetable.BusInformation;
import com.sysazo.net.entity.timetable.BusPhotosInfo;
import com.sysazo.net.entity.timetable.DailyTimetableData;
import com.sysazo.net.entity.timetable.DiagramData;
import com.sysazo.net.entity.timetable.DiagramRevision;
import com.sysazo.net.entity.timetable.LinkIdStatusData;
import com.sysazo.net.entity.timetable.PlatformNodeData;
import com.sysazo.net.entity.timetable.RangeTimetableData;
import com.sysazo.net.entity.timetable.TimetableData;
import com.sysazo.net.entity.timetable.WeeklyTimetableData;
import com.sysazo.util.TimetableUtils;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.com_sysazo_database_realm_timetable_RMTimetableCacheRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class RMTimetableCache extends RealmObject
        implements com_sysazo_database_realm_timetable_RMTimetableCacheRealmProxyInterface {

    /**
     * Built by createPrimaryKey from stop id, route ids with direction keys, and kind name, so at
     * most one entry exists per stop, route list and kind.
     */
    @PrimaryKey
    private String id;
    /**
     * Search time in epoch milliseconds, taken from the calendar given to the factory;
     * isSameSearchDate compares against it.
     */
    private long date;
    /**
     * Diagrams for DAILY and RANGE entries; createWeekly sets it to null.
     */
    private RealmList<RMDiagram> dailyTimetable;
    /**
     * Set only by createWeekly; the other factories set it to null.
     */
    private RMWeeklyTimetableCache weeklyTimetable;
    /**
     * Filled by the daily and weekly factories; createRangeTimetable sets it to null.
     */
    private RealmList<RMDiagramRevision> revisions;
    private RealmList<RMBusPhotosInfo> companyPhotos;
    private RealmList<RMBusInformation> informations;
    /**
     * Only createDaily fills this; range and weekly entries store null.
     */
    private RealmList<RMLinkIdStatusData> linkIdStatusData;
    /**
     * Name of an RMTimetableCacheType constant, parsed back by getType.
     */
    private String type;
    /**
     * Wall-clock time the entry was written, not the search time; isExpired measures age from it.
     */
    private long timestamp;
    /**
     * -1 for daily and weekly entries; range entries take the server's value, and
     * convertRangeTimetable may overwrite it.
     */
    private int latestDiagramIndex;
    private RMPlatformNodeData node;
    private RealmList<RMString> busLocationFreeTrialIds;

    /**
     * On a Realm proxy instance, the object context is injected before any accessor is used; a
     * plain instance skips this step.
     */
    public RMTimetableCache() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * The constant names are stored in the type field and appended to primary keys, so renaming a
     * constant makes existing rows stop matching getType and checkSameData.
     */
    enum RMTimetableCacheType {
        DAILY,
        WEEKLY,
        RANGE;

        /**
         * Exact, case-sensitive match against name(); a null or unknown string returns null, and
         * isSameSearchDate treats that as no match.
         */
        static RMTimetableCacheType getType(String typeName) {
            for (RMTimetableCacheType type : values()) {
                if (TextUtils.equals(type.name(), typeName)) {
                    return type;
                }
            }
            return null;
        }
    }

    /**
     * Each string equals the name of the field it labels (COLUMN_LAST_DIAGRAM_INDEX labels
     * latestDiagramIndex), so renaming a field means changing its constant too.
     */
    public static final String COLUMN_LINK_ID_STATUS_DATA = "linkIdStatusData";
    public static final String COLUMN_LAST_DIAGRAM_INDEX = "latestDiagramIndex";
    public static final String COLUMN_NODE = "node";
    public static final String COLUMN_BUS_PHOTOS_NAME = "companyPhotos";
    public static final String COLUMN_BUS_LOCATION_FREE_TRIAL_IDS = "busLocationFreeTrialIds";

    /**
     * Stores a DAILY lookup; every child list is converted into managed child objects in the same
     * realm.
     */
    static RMTimetableCache createDaily(Realm realm, BusStopData busStopData,
                                        List<RailRoadData> railRoadDataList,
                                        Calendar calendar,
                                        DailyTimetableData dailyTimetableData) {
        RMTimetableCacheType type = RMTimetableCacheType.DAILY;
        // Realm rejects a second object with an existing primary key, so any older entry for the
        // same stop, routes and kind must be gone before this runs.
        RMTimetableCache cache = realm.createObject(RMTimetableCache.class, createPrimaryKey(busStopData, railRoadDataList, type));
        cache.realmSet$date(calendar.getTime().getTime());
        cache.realmSet$dailyTimetable(RMDiagram.create(realm, dailyTimetableData.getTimetable().getDiagrams()));
        cache.realmSet$weeklyTimetable(null);
        cache.realmSet$revisions(RMDiagramRevision.create(realm, dailyTimetableData.getDiagramRevisions()));
        cache.realmSet$companyPhotos(RMBusPhotosInfo.create(realm, dailyTimetableData.getBusPhotosInfo()));
        cache.realmSet$informations(RMBusInformation.create(realm, dailyTimetableData.getInformations()));
        cache.realmSet$linkIdStatusData(RMLinkIdStatusData.create(realm, dailyTimetableData.getLinkIdStatuses()));
        cache.realmSet$type(type.name());
        // Expiry counts from this write time, independent of the searched date.
        cache.realmSet$timestamp(Calendar.getInstance().getTimeInMillis());
        // -1 because convertDaily does not read the stored index; it recomputes it with
        // updateLatestDiagramIndex.
        cache.realmSet$latestDiagramIndex(-1);
        cache.realmSet$node(RMPlatformNodeData.create(realm, dailyTimetableData.getPlatformNode()));
        cache.realmSet$busLocationFreeTrialIds(RMString.create(realm, dailyTimetableData.getBusLocationFreeTrialIds()));
        return cache;
    }

    /**
     * Key layout is stopId_routeEntries_KIND, with each route entry being its id directly followed
     * by its direction key and entries joined by dots. Example: stop "S1", routes ("R1","0") then
     * ("R2","1"), DAILY gives "S1_R10.R21_DAILY". An empty route list gives "S1__DAILY". Route
     * order matters, so the same routes in another order give a different key. A null stop id
     * makes the StringBuilder constructor throw.
     */
    static String createPrimaryKey(BusStopData busStopData,
                                   List<RailRoadData> railRoadDataList, RMTimetableCacheType type) {
        StringBuilder builder = new StringBuilder(busStopData.getId());
        builder.append('_');
        for (int i = 0; i < railRoadDataList.size(); i++) {
            RailRoadData railRoadData = railRoadDataList.get(i);
            builder.append(railRoadData.getId());
            builder.append(railRoadData.getDirectionKeyString());
            // The dot is added only between entries, never after the last one.
            if (i < railRoadDataList.size() - 1) {
                builder.append('.');
            }
        }
        builder.append('_');
        builder.append(type.name());
        return builder.toString();
    }

    /**
     * Stores a RANGE lookup; it keeps diagrams, information, photos, node and trial ids, and
     * stores revisions and link statuses as null.
     */
    static RMTimetableCache createRangeTimetable(Realm realm, BusStopData busStopData,
                                                 List<RailRoadData> railRoadDataList,
                                                 Calendar calendar,
                                                 RangeTimetableData rangeTimetableData) {
        RMTimetableCacheType type = RMTimetableCacheType.RANGE;
        RMTimetableCache cache = realm.createObject(RMTimetableCache.class, createPrimaryKey(busStopData, railRoadDataList, type));
        cache.realmSet$date(calendar.getTime().getTime());
        cache.realmSet$dailyTimetable(RMDiagram.create(realm, rangeTimetableData.timetable.getDiagrams()));
        cache.realmSet$weeklyTimetable(null);
        cache.realmSet$revisions(null);
        cache.realmSet$informations(RMBusInformation.create(realm, rangeTimetableData.getInformations()));
        cache.realmSet$companyPhotos(RMBusPhotosInfo.create(realm, rangeTimetableData.getBusPhotosInfo()));
        cache.realmSet$linkIdStatusData(null);
        cache.realmSet$type(type.name());
        cache.realmSet$timestamp(Calendar.getInstance().getTimeInMillis());
        // Unlike the other kinds, the server-computed latest index is kept here;
        // convertRangeTimetable recomputes it only when it is below 1.
        cache.realmSet$latestDiagramIndex(rangeTimetableData.timetable.getLatestDiagramIndex());
        cache.realmSet$node(RMPlatformNodeData.create(realm, rangeTimetableData.getPlatformNode()));
        cache.realmSet$busLocationFreeTrialIds(RMString.create(realm, rangeTimetableData.getBusLocationFreeTrialIds()));
        return cache;
    }

    /**
     * Stores a WEEKLY lookup; the weekday, Saturday and holiday timetables live in the
     * RMWeeklyTimetableCache child, so dailyTimetable stays null.
     */
    static RMTimetableCache createWeekly(Realm realm, BusStopData busStopData,
                                         List<RailRoadData> railRoadDataList,
                                         Calendar calendar,
                                         WeeklyTimetableData weeklyTimetableData) {
        RMTimetableCacheType type = RMTimetableCacheType.WEEKLY;
        RMTimetableCache cache = realm.createObject(RMTimetableCache.class, createPrimaryKey(busStopData, railRoadDataList, type));
        cache.realmSet$date(calendar.getTime().getTime());
        cache.realmSet$dailyTimetable(null);
        cache.realmSet$weeklyTimetable(RMWeeklyTimetableCache.create(realm, weeklyTimetableData));
        cache.realmSet$revisions(RMDiagramRevision.create(realm, weeklyTimetableData.getDiagramRevisions()));
        cache.realmSet$companyPhotos(RMBusPhotosInfo.create(realm, weeklyTimetableData.getBusPhotosInfo()));
        cache.realmSet$informations(RMBusInformation.create(realm, weeklyTimetableData.getInformations()));
        cache.realmSet$linkIdStatusData(null);
        cache.realmSet$type(type.name());
        cache.realmSet$timestamp(Calendar.getInstance().getTimeInMillis());
        cache.realmSet$latestDiagramIndex(-1);
        cache.realmSet$node(RMPlatformNodeData.create(realm, weeklyTimetableData.getPlatformNode()));
        cache.realmSet$busLocationFreeTrialIds(RMString.create(realm, weeklyTimetableData.getBusLocationFreeTrialIds()));
        return cache;
    }

    /**
     * Returns null for an expired entry; otherwise returns a DailyTimetableData whose latest index
     * is computed fresh for the given calendar.
     */
    DailyTimetableData convertDaily(Calendar calendar) {
        if (isExpired()) {
            // 有効期限切れ.
            return null;
        }
        ArrayList<DiagramData> diagramList = new ArrayList<>();
        // Diagrams are read without a null check, unlike the optional lists below, so this expects
        // an entry made by createDaily.
        for (RMDiagram diagram : realmGet$dailyTimetable()) {
            diagramList.add(diagram.convert());
        }
        ArrayList<DiagramRevision> revisionList = new ArrayList<>();
        if (realmGet$revisions() != null) {
            for (RMDiagramRevision revision : realmGet$revisions()) {
                revisionList.add(revision.convert());
            }
        }
        ArrayList<BusPhotosInfo> photosList = new ArrayList<>();
        if (realmGet$companyPhotos() != null) {
            for (RMBusPhotosInfo busPhotosInfo : realmGet$companyPhotos()) {
                photosList.add(busPhotosInfo.convert());
            }
        }
        ArrayList<BusInformation> infoList = new ArrayList<>();
        if (realmGet$informations() != null) {
            for (RMBusInformation busInformation : realmGet$informations()) {
                infoList.add(busInformation.convert());
            }
        }
        ArrayList<LinkIdStatusData> linkIdStatusData = new ArrayList<>();
        if (realmGet$linkIdStatusData() != null) {
            for (RMLinkIdStatusData statusData : realmGet$linkIdStatusData()) {
                linkIdStatusData.add(statusData.convert());
            }
        }

        // A missing node gives a null PlatformNodeData, not an empty one.
        PlatformNodeData platformNodeData = (realmGet$node() != null) ? realmGet$node().convert() : null;

        ArrayList<String> busLocationFreeTrialIds = new ArrayList<>();
        if (realmGet$busLocationFreeTrialIds() != null) {
            for (RMString busLocationFreeTrialId : realmGet$busLocationFreeTrialIds()) {
                busLocationFreeTrialIds.add(busLocationFreeTrialId.convert());
            }
        }

        DailyTimetableData dailyTimetableData = new DailyTimetableData(new TimetableData(diagramList),
                revisionList, infoList, photosList, linkIdStatusData, platformNodeData, busLocationFreeTrialIds);
        // Recomputed from the caller's calendar because createDaily stored -1, so a cached result
        // follows the current time of day.
        dailyTimetableData.getTimetable().updateLatestDiagramIndex(calendar);

        return dailyTimetableData;
    }

    /**
     * Returns null for an expired entry; otherwise the weekly child builds the entity from the
     * revision, photo and trial-id lists assembled here.
     */
    WeeklyTimetableData convertWeekly(Calendar calendar) {
        if (isExpired()) {
            // 有効期限切れ.
            return null;
        }

        ArrayList<DiagramRevision> revisionList = new ArrayList<>();
        if (realmGet$revisions() != null) {
            for (RMDiagramRevision revision : realmGet$revisions()) {
                revisionList.add(revision.convert());
            }
        }

        ArrayList<BusPhotosInfo> photosList = new ArrayList<>();
        if (realmGet$companyPhotos() != null) {
            for (RMBusPhotosInfo busPhotosInfo : realmGet$companyPhotos()) {
                photosList.add(busPhotosInfo.convert());
            }
        }

        ArrayList<String> busLocationFreeTrialIds = new ArrayList<>();
        if (realmGet$busLocationFreeTrialIds() != null) {
            for (RMString busLocationFreeTrialId : realmGet$busLocationFreeTrialIds()) {
                busLocationFreeTrialIds.add(busLocationFreeTrialId.convert());
            }
        }

        // Dereferences the weekly child directly, so this expects an entry made by createWeekly;
        // for other kinds the child is null.
        WeeklyTimetableData weeklyTimetableData =
                realmGet$weeklyTimetable().convert(revisionList, photosList, busLocationFreeTrialIds);
        // Each of the three day-type timetables gets its own latest index for the same calendar.
        weeklyTimetableData.getWeekdayTimetable().updateLatestDiagramIndex(calendar);
        weeklyTimetableData.getSaturdayTimetable().updateLatestDiagramIndex(calendar);
        weeklyTimetableData.getHolidayTimetable().updateLatestDiagramIndex(calendar);
        return weeklyTimetableData;
    }

    /**
     * Returns null for an expired entry; otherwise rebuilds a RangeTimetableData, reusing the
     * stored latest index when it is 1 or more.
     */
    RangeTimetableData convertRangeTimetable(Calendar calendar) {
        if (isExpired()) {
            // 有効期限切れ.
            return null;
        }
        ArrayList<DiagramData> diagramList = new ArrayList<>();
        for (RMDiagram diagram : realmGet$dailyTimetable()) {
            diagramList.add(diagram.convert());
        }
        ArrayList<BusPhotosInfo> photosList = new ArrayList<>();
        if (realmGet$companyPhotos() != null) {
            for (RMBusPhotosInfo busPhotosInfo : realmGet$companyPhotos()) {
                photosList.add(busPhotosInfo.convert());
            }
        }

        ArrayList<BusInformation> infoList = new ArrayList<>();
        if (realmGet$informations() != null) {
            for (RMBusInformation busInformation : realmGet$informations()) {
                infoList.add(busInformation.convert());
            }
        }
        final TimetableData timetableData = new TimetableData(diagramList);

        // Values below 1, including -1 and 0, are recomputed with TimetableUtils.getIndexFrom
        // starting at 0 and written back into the object. Example: a stored -1 is replaced by the
        // computed index, and later calls on the same entry reuse that value as long as it is 1 or
        // more. On a managed object this write needs an open transaction.
        if (realmGet$latestDiagramIndex() < 1) {
            realmSet$latestDiagramIndex(TimetableUtils.getIndexFrom(diagramList, calendar, 0));
        }
        PlatformNodeData platformNodeData = (realmGet$node() != null) ? realmGet$node().convert() : null;

        ArrayList<String> busLocationFreeTrialIds = new ArrayList<>();
        if (realmGet$busLocationFreeTrialIds() != null) {
            for (RMString busLocationFreeTrialId : realmGet$busLocationFreeTrialIds()) {
                busLocationFreeTrialIds.add(busLocationFreeTrialId.convert());
            }
        }

        // Applied after the possible recompute, so the returned timetable always carries the
        // stored value.
        timetableData.setLatestDiagramIndex(realmGet$latestDiagramIndex());
        return new RangeTimetableData(timetableData, photosList, infoList, platformNodeData, busLocationFreeTrialIds);
    }

    /**
     * 有効期限が切れたデータか検証.
     *
     * @return 期限切れの場合 true
     */
    private boolean isExpired() {
        // The round trip through Calendar yields the stored timestamp unchanged; only the
        // difference to now matters.
        Calendar tmpCalendar = Calendar.getInstance();
        tmpCalendar.setTime(new Date(realmGet$timestamp()));
        // 1日以上経っていたら有効期限切れとする.
        return (Math.abs(tmpCalendar.getTimeInMillis() - Calendar.getInstance().getTimeInMillis())) > 1000 * 60 * 60 * 24;
    }

    /**
     * 同じデータか検証.
     *
     * @param busStopData  比較対象バス停情報.
     * @param railRoadData 比較対象路線情報.
     * @return true : 対象と同じ情報
     */
    boolean checkSameData(BusStopData busStopData, List<RailRoadData> railRoadData, RMTimetableCacheType type) {
        // Rebuilds the key from the request and compares strings, so a match needs the same stop,
        // the same routes with the same directions in the same order, and the same kind.
        String tmpData = createPrimaryKey(busStopData, railRoadData, type);
        return TextUtils.equals(realmGet$id(), tmpData);
    }

    /**
     * 同じ検索日か検証.
     *
     * @param calendar 比較対象.
     * @return true : 同じ.
     */
    boolean isSameSearchDate(Calendar calendar) {
        // The stored date is read in the default time zone, while the caller's calendar is read in
        // its own zone.
        Date searchedDate = new Date();
        searchedDate.setTime(realmGet$date());
        Calendar searchedCalendar = Calendar.getInstance();
        searchedCalendar.setTime(searchedDate);
        RMTimetableCacheType type = RMTimetableCacheType.getType(realmGet$type());
        // An unreadable type string never matches, which makes the caller treat the entry as a
        // different search.
        if (type == null) {
            return false;
        }
        switch (type) {
            // A range search matches down to the minute and ignores seconds. Example: stored
            // 08:15:30 and query 08:15:59 on the same day match, but a query at 08:16:00 does not.
            case RANGE:
                return calendar.get(Calendar.YEAR) == searchedCalendar.get(Calendar.YEAR)
                        && calendar.get(Calendar.MONTH) == searchedCalendar.get(Calendar.MONTH)
                        && calendar.get(Calendar.DAY_OF_MONTH) == searchedCalendar.get(Calendar.DAY_OF_MONTH)
                        && calendar.get(Calendar.HOUR_OF_DAY) == searchedCalendar.get(Calendar.HOUR_OF_DAY)
                        && calendar.get(Calendar.MINUTE) == searchedCalendar.get(Calendar.MINUTE);
            case DAILY:
            case WEEKLY:
            // Daily and weekly searches match on year, month and day of month only, so any time on
            // the same calendar day reuses the entry.
            default:
                return calendar.get(Calendar.YEAR) == searchedCalendar.get(Calendar.YEAR)
                        && calendar.get(Calendar.MONTH) == searchedCalendar.get(Calendar.MONTH)
                        && calendar.get(Calendar.DAY_OF_MONTH) == searchedCalendar.get(Calendar.DAY_OF_MONTH);
        }
    }

    /**
     * The realmGet$ and realmSet$ pairs implement the Realm proxy interface; on a managed object
     * Realm's proxy overrides them to read and write the database, so these field-based bodies
     * only act on unmanaged instances.
     */
    @Override
    public RealmList<RMString> realmGet$busLocationFreeTrialIds() {
        return busLocationFreeTrialIds;
    }

    @Override
    public RealmList<RMBusPhotosInfo> realmGet$companyPhotos() {
        return companyPhotos;
    }

    @Override
    public RealmList<RMDiagram> realmGet$dailyTimetable() {
        return dailyTimetable;
    }

    @Override
    public long realmGet$date() {
        return date;
    }

    @Override
    public String realmGet$id() {
        return id;
    }

    @Override
    public RealmList<RMBusInformation> realmGet$informations() {
        return informations;
    }

    @Override
    public int realmGet$latestDiagramIndex() {
        return latestDiagramIndex;
    }

    @Override
    public RealmList<RMLinkIdStatusData> realmGet$linkIdStatusData() {
        return linkIdStatusData;
    }

    @Override
    public RMPlatformNodeData realmGet$node() {
        return node;
    }

    @Override
    public RealmList<RMDiagramRevision> realmGet$revisions() {
        return revisions;
    }

    @Override
    public long realmGet$timestamp() {
        return timestamp;
    }

    @Override
    public String realmGet$type() {
        return type;
    }

    @Override
    public RMWeeklyTimetableCache realmGet$weeklyTimetable() {
        return weeklyTimetable;
    }

    public void realmSet$busLocationFreeTrialIds(RealmList<RMString> busLocationFreeTrialIds) {
        this.busLocationFreeTrialIds = busLocationFreeTrialIds;
    }

    public void realmSet$companyPhotos(RealmList<RMBusPhotosInfo> companyPhotos) {
        this.companyPhotos = companyPhotos;
    }

    public void realmSet$dailyTimetable(RealmList<RMDiagram> dailyTimetable) {
        this.dailyTimetable = dailyTimetable;
    }

    @Override
    public void realmSet$date(long date) {
        this.date = date;
    }

    public void realmSet$id(String id) {
        this.id = id;
    }

    public void realmSet$informations(RealmList<RMBusInformation> informations) {
        this.informations = informations;
    }

    @Override
    public void realmSet$latestDiagramIndex(int latestDiagramIndex) {
        this.latestDiagramIndex = latestDiagramIndex;
    }

    public void realmSet$linkIdStatusData(RealmList<RMLinkIdStatusData> linkIdStatusData) {
        this.linkIdStatusData = linkIdStatusData;
    }

    @Override
    public void realmSet$node(RMPlatformNodeData node) {
        this.node = node;
    }

    public void realmSet$revisions(RealmList<RMDiagramRevision> revisions) {
        this.revisions = revisions;
    }

    @Override
    public void realmSet$timestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public void realmSet$type(String type) {
        this.type = type;
    }

    @Override
    public void realmSet$weeklyTimetable(RMWeeklyTimetableCache weeklyTimetable) {
        this.weeklyTimetable = weeklyTimetable;
    }
}
