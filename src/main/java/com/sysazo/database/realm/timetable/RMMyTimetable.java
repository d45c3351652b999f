/*
 * Stores one saved timetable entry as a Realm object: a bus stop, its rail roads, the current and
 * next diagrams with their dates, revisions, informations, link statuses, free-trial ids and
 * bus-location notifications. Three factory methods write rows through createObject, so they must
 * run inside the caller's write transaction. One builds a row from MyTimetableData under a fresh
 * time key, one updates or inserts under the data's own id, and one starts an empty entry for a
 * bus stop. convert reads a row back into MyTimetableData. The isNullTimetable flag and nextDate
 * decide whether the two diagram lists come back as lists or as null.
 */
package com.sysazo.database.realm.timetable;

import com.sysazo.contents.internaldata.busstop.BusStopData;
import com.sysazo.contents.internaldata.mytimetable.BusLocationNotificationData;
import com.sysazo.contents.internaldata.mytimetable.MyTimetableData;
import com.sysazo.database.realm.RMString;
import com.sysazo.database.realm.busstop.RMBusStop;
import com.sysazo.database.realm.railroad.RMRailRoad;
import com.sysazo.net.entity.railroad.RailRoadData;
import com.sysazo.net.entity.timetable.BusInformation;
import com.sysazo.net.entity.timetable.DiagramData;
import com.sysazo.net.entity.timetable.DiagramRevision;
import com.sysazo.net.entity.timetable.LinkIdStatusData;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;
import io.realm.com_sysazo_database_realm_timetable_RMMyTimetableRealmProxyInterface;
import io.realm.Realm;
import io.realm.RealmList;

import java.util.ArrayList;
import java.util.List;

public class RMMyTimetable extends RealmObject
        implements com_sysazo_database_realm_timetable_RMMyTimetableRealmProxyInterface {

    /**
     * Text names of three of the fields below, spelled exactly as declared, for code that must
     * refer to those fields by name.
     */
    public static final String COLUMN_BUS_LOCATION_FREE_TRIAL_IDS = "busLocationFreeTrialIds";
    public static final String COLUMN_BUS_LOCATION_NOTIFICATIONS = "busLocationNotifications";
    public static final String COLUMN_LINK_ID_STATUS_DATA = "linkIdStatusData";

    /**
     * Primary key. It is the creation time in milliseconds for new entries, moved past the largest
     * key by the three-argument create. When copy writes the row, it is the id carried in
     * MyTimetableData.
     */
    @PrimaryKey
    private long id;
    /**
     * Ordinal that the three-argument create sets to one past the largest stored index; the other
     * two factories take it from the data.
     */
    private int index;
    private RMBusStop busStop;
    private RealmList<RMRailRoad> railRoadList;
    private RealmList<RMDiagram> timetable;
    private String timetableDate;
    private RealmList<RMDiagram> nextDiagram;
    private String nextDate;
    private RealmList<RMDiagramRevision> revisions;
    private RealmList<RMBusInformation> informations;
    private RealmList<RMLinkIdStatusData> linkIdStatusData;
    private boolean isSimpleLayout;
    /**
     * True when there is no timetable at all, as opposed to an empty one; convert then returns a
     * null timetable instead of reading the timetable list.
     */
    private boolean isNullTimetable;
    private RealmList<RMString> busLocationFreeTrialIds;
    private RealmList<RMBusLocationNotification> busLocationNotifications;

    /**
     * Both flags default to true, so a fresh instance counts as a simple layout with no timetable.
     * The injection call runs only when the instance is Realm's proxy subclass.
     */
    public RMMyTimetable() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        realmSet$isNullTimetable(true);
        realmSet$isSimpleLayout(true);
    }

    /**
     * Makes a new row from the data, keyed by the current time in milliseconds rather than by the
     * data's own id. Realm rejects a primary key that is already taken, so that millisecond must
     * be free.
     */
    public static RMMyTimetable create(Realm realm, MyTimetableData timetable) {
        RMMyTimetable rmMyTimetable = realm.createObject(RMMyTimetable.class, System.currentTimeMillis());
        rmMyTimetable.setBusStop(RMBusStop.create(realm, timetable.getBusStopData()));
        rmMyTimetable.setRailRoadList(RMRailRoad.create(realm, timetable.getRailRoadList()));
        rmMyTimetable.setIndex(timetable.getIndex());
        rmMyTimetable.realmSet$timetable(RMDiagram.create(realm, timetable.getDiagram()));
        rmMyTimetable.realmSet$timetableDate(timetable.getDiagramDate());
        // The flag follows the source diagram, whatever RMDiagram.create stores for it: with
        // getDiagram() null the flag is true, and convert later returns a null timetable.
        rmMyTimetable.realmSet$isNullTimetable(timetable.getDiagram() == null);
        rmMyTimetable.setNextDiagram(RMDiagram.create(realm, timetable.getNextDiagram()));
        rmMyTimetable.setNextDate(timetable.getNextDate());
        rmMyTimetable.setDiagramRevisions(RMDiagramRevision.create(realm, timetable.getDiagramRevisions()));
        rmMyTimetable.setInformations(RMBusInformation.create(realm, timetable.getInformations()));
        rmMyTimetable.setLinkIdStatusData(RMLinkIdStatusData.create(realm, timetable.getLinkIdStatuses()));
        rmMyTimetable.setSimpleLayout(timetable.isSimpleLayout());
        rmMyTimetable.setBusLocationFreeTrialIds(RMString.create(realm, timetable.getBusLocationFreeTrialIds()));
        rmMyTimetable.setBusLocationNotifications(RMBusLocationNotification.createList(realm,
                timetable.getBusLocationNotifications()));

        return rmMyTimetable;
    }

    /**
     * Update-or-insert by the data's id: finds the row with that key, or creates one under it when
     * none exists. It then overwrites every field with the same steps as create, so two calls with
     * the same id leave one row holding the later data.
     */
    public static RMMyTimetable copy(Realm realm, MyTimetableData timetable) {
        RMMyTimetable rmMyTimetable = realm.where(RMMyTimetable.class).equalTo("id",
                timetable.getId()).findFirst();
        if (rmMyTimetable == null) {
            rmMyTimetable = realm.createObject(RMMyTimetable.class, timetable.getId());
        }

        // Every reference is replaced by whatever the create methods return for the data; nothing
        // from the row's earlier values is kept.
        rmMyTimetable.setBusStop(RMBusStop.create(realm, timetable.getBusStopData()));
        rmMyTimetable.setRailRoadList(RMRailRoad.create(realm, timetable.getRailRoadList()));
        rmMyTimetable.setIndex(timetable.getIndex());
        rmMyTimetable.realmSet$timetable(RMDiagram.create(realm, timetable.getDiagram()));
        rmMyTimetable.realmSet$timetableDate(timetable.getDiagramDate());
        rmMyTimetable.realmSet$isNullTimetable(timetable.getDiagram() == null);
        rmMyTimetable.setNextDiagram(RMDiagram.create(realm, timetable.getNextDiagram()));
        rmMyTimetable.setNextDate(timetable.getNextDate());
        rmMyTimetable.setDiagramRevisions(RMDiagramRevision.create(realm, timetable.getDiagramRevisions()));
        rmMyTimetable.setInformations(RMBusInformation.create(realm, timetable.getInformations()));
        rmMyTimetable.setLinkIdStatusData(RMLinkIdStatusData.create(realm, timetable.getLinkIdStatuses()));
        rmMyTimetable.setSimpleLayout(timetable.isSimpleLayout());
        rmMyTimetable.setBusLocationFreeTrialIds(RMString.create(realm, timetable.getBusLocationFreeTrialIds()));
        rmMyTimetable.setBusLocationNotifications(RMBusLocationNotification.createList(realm, timetable.getBusLocationNotifications()));

        return rmMyTimetable;
    }

    /**
     * Starts an entry for a bus stop with no timetable yet. Example key: if now is 1000 ms and the
     * largest id is 1000, the key is max(1000, 1001) = 1001. With no rows, max returns null and
     * the key is simply the current time.
     */
    public static RMMyTimetable create(Realm realm, BusStopData busStopData, List<RailRoadData> railRoadList) {
        // The key is the creation time, or the next free one when an entry already holds that
        // millisecond, as when several entries are added one after another.
        Number lastId = realm.where(RMMyTimetable.class).max("id");
        RMMyTimetable rmMyTimetable = realm.createObject(RMMyTimetable.class,
                Math.max(System.currentTimeMillis(), lastId == null ? 0 : lastId.longValue() + 1));
        rmMyTimetable.setBusStop(RMBusStop.create(realm, busStopData));
        rmMyTimetable.setRailRoadList(RMRailRoad.create(realm, railRoadList));
        // The new row already exists with index 0 when this query runs, so it is counted in the
        // max. With no other rows the result is therefore 1; with others at 0 and 3 it is 4.
        rmMyTimetable.setIndex(getNextMyTimetableIndex(realm));
        // These lists convert back as empty lists. timetable, nextDiagram and both dates stay
        // unset, which convert tolerates because the flag is true and nextDate is null.
        rmMyTimetable.setDiagramRevisions(new RealmList<>());
        rmMyTimetable.setInformations(new RealmList<>());
        rmMyTimetable.setLinkIdStatusData(new RealmList<>());
        rmMyTimetable.setBusLocationFreeTrialIds(new RealmList<>());
        rmMyTimetable.realmSet$isNullTimetable(true);
        rmMyTimetable.setSimpleLayout(true);
        rmMyTimetable.setBusLocationNotifications(new RealmList<>());

        return rmMyTimetable;
    }

    /**
     * Returns one past the largest stored index, or 0 when there are no rows and max yields null.
     * Gaps are not reused, so indexes 0, 1 and 4 give 5.
     */
    private static int getNextMyTimetableIndex(Realm realm) {
        Number maxIndex = realm.where(RMMyTimetable.class).max("index");
        if (maxIndex == null) {
            return 0;
        } else {
            return maxIndex.intValue() + 1;
        }
    }

    /**
     * Copies the row into a plain MyTimetableData. Lists that are null in the row come back empty,
     * except the two diagram lists, which follow their own rules below.
     */
    public MyTimetableData convert() {
        ArrayList<RailRoadData> railRoadList = new ArrayList<>();
        if (realmGet$railRoadList() != null) {
            for (RMRailRoad item : realmGet$railRoadList()) {
                railRoadList.add(item.convert());
            }
        }

        ArrayList<DiagramData> timetable = null;
        // The flag decides, not the list. A false flag has the timetable read into a list, even an
        // empty one, while a true flag gives null.
        if (!realmGet$isNullTimetable()) {
            timetable = new ArrayList<>();
            for (RMDiagram item : realmGet$timetable()) {
                timetable.add(item.convert());
            }
        }

        ArrayList<DiagramData> nextDiagram = null;
        // The next diagram is read only when a next date is stored; a row from the three-argument
        // create has no next date, so it gets null here.
        if (realmGet$nextDate() != null) {
            nextDiagram = new ArrayList<>();
            for (RMDiagram item : realmGet$nextDiagram()) {
                nextDiagram.add(item.convert());
            }
        }

        ArrayList<DiagramRevision> revisions = new ArrayList<>();
        if (realmGet$revisions() != null) {
            for (RMDiagramRevision item : realmGet$revisions()) {
                revisions.add(item.convert());
            }
        }

        ArrayList<BusInformation> informations = new ArrayList<>();
        if (realmGet$informations() != null) {
            for (RMBusInformation item : realmGet$informations()) {
                informations.add(item.convert());
            }
        }

        ArrayList<LinkIdStatusData> linkIdStatusDataList = new ArrayList<>();
        if (realmGet$linkIdStatusData() != null) {
            for (RMLinkIdStatusData item : realmGet$linkIdStatusData()) {
                linkIdStatusDataList.add(item.convert());
            }
        }

        ArrayList<String> busLocationFreeTrialIds = new ArrayList<>();
        if (realmGet$busLocationFreeTrialIds() != null) {
            for (RMString item : realmGet$busLocationFreeTrialIds()) {
                busLocationFreeTrialIds.add(item.convert());
            }
        }

        ArrayList<BusLocationNotificationData> busLocationNotifications = new ArrayList<>();
        if (realmGet$busLocationNotifications() != null) {
            for (RMBusLocationNotification item : realmGet$busLocationNotifications()) {
                busLocationNotifications.add(item.convert());
            }
        }

        // busStop is converted without a null check, so the row must hold a bus stop.
        // isSimpleLayout is not a constructor argument, so it is set on the result afterwards.
        MyTimetableData data = new MyTimetableData(
                realmGet$id(), realmGet$index(), realmGet$busStop().convert(), railRoadList, timetable,
                realmGet$timetableDate(), nextDiagram, realmGet$nextDate(), revisions, informations, linkIdStatusDataList, busLocationFreeTrialIds,
                busLocationNotifications);
        data.setSimpleLayout(realmGet$isSimpleLayout());

        return data;
    }

    public RealmList<RMString> getBusLocationFreeTrialIds() {
        return realmGet$busLocationFreeTrialIds();
    }

    public RealmList<RMBusLocationNotification> getBusLocationNotifications() {
        return realmGet$busLocationNotifications();
    }

    public RMBusStop getBusStop() {
        return realmGet$busStop();
    }

    public RealmList<RMDiagramRevision> getDiagramRevisions() {
        return realmGet$revisions();
    }

    public long getId() {
        return realmGet$id();
    }

    public int getIndex() {
        return realmGet$index();
    }

    public RealmList<RMBusInformation> getInformations() {
        return realmGet$informations();
    }

    public RealmList<RMRailRoad> getRailRoadList() {
        return realmGet$railRoadList();
    }

    /**
     * Linear scan over revisions that returns the first one whose isRelated accepts the rail road,
     * or null when none does; order in the list decides ties.
     */
    public RMDiagramRevision getRelatedDiagramRevision(RMRailRoad railRoad) {
        for (RMDiagramRevision item : realmGet$revisions()) {
            if (item.isRelated(railRoad)) {
                return item;
            }
        }
        return null;
    }

    /**
     * True as soon as any linked rail road reports bus location; false for an empty list.
     */
    public boolean hasBusLocation() {
        RealmList<RMRailRoad> list = realmGet$railRoadList();
        for (RMRailRoad railRoad : list) {
            if (railRoad.isHasBusLocation()) {
                return true;
            }
        }
        return false;
    }

    public void setBusLocationFreeTrialIds(RealmList<RMString> busLocationFreeTrialIds) {
        realmSet$busLocationFreeTrialIds(busLocationFreeTrialIds);
    }

    public void setBusLocationNotifications(RealmList<RMBusLocationNotification> busLocationNotifications) {
        realmSet$busLocationNotifications(busLocationNotifications);
    }

    public void setBusStop(RMBusStop busStop) {
        realmSet$busStop(busStop);
    }

    public void setDiagramRevisions(RealmList<RMDiagramRevision> diagramRevisions) {
        realmSet$revisions(diagramRevisions);
    }

    public void setIndex(int index) {
        realmSet$index(index);
    }

    public void setInformations(RealmList<RMBusInformation> informations) {
        realmSet$informations(informations);
    }

    public void setLinkIdStatusData(RealmList<RMLinkIdStatusData> linkIdStatusData) {
        realmSet$linkIdStatusData(linkIdStatusData);
    }

    public void setNextDate(String nextDate) {
        realmSet$nextDate(nextDate);
    }

    public void setNextDiagram(RealmList<RMDiagram> nextDiagram) {
        realmSet$nextDiagram(nextDiagram);
    }

    public void setRailRoadList(RealmList<RMRailRoad> railRoadList) {
        realmSet$railRoadList(railRoadList);
    }

    public void setSimpleLayout(boolean simpleLayout) {
        realmSet$isSimpleLayout(simpleLayout);
    }

    /**
     * Sets the timetable, its date and the flag together so convert stays consistent. Passing null
     * marks the entry as having no timetable, even though the date is still stored.
     */
    public void setTimetable(RealmList<RMDiagram> timetable, String date) {
        realmSet$timetable(timetable);
        realmSet$timetableDate(date);
        realmSet$isNullTimetable(timetable == null);
    }

    /**
     * On a managed object, Realm's proxy subclass overrides these accessors to read and write the
     * database; on an unmanaged instance they only touch the fields. Every public getter and
     * setter above goes through them.
     */
    @Override
    public RealmList<RMString> realmGet$busLocationFreeTrialIds() {
        return busLocationFreeTrialIds;
    }

    @Override
    public RealmList<RMBusLocationNotification> realmGet$busLocationNotifications() {
        return busLocationNotifications;
    }

    @Override
    public RMBusStop realmGet$busStop() {
        return busStop;
    }

    @Override
    public long realmGet$id() {
        return id;
    }

    @Override
    public int realmGet$index() {
        return index;
    }

    @Override
    public RealmList<RMBusInformation> realmGet$informations() {
        return informations;
    }

    @Override
    public boolean realmGet$isNullTimetable() {
        return isNullTimetable;
    }

    @Override
    public boolean realmGet$isSimpleLayout() {
        return isSimpleLayout;
    }

    @Override
    public RealmList<RMLinkIdStatusData> realmGet$linkIdStatusData() {
        return linkIdStatusData;
    }

    @Override
    public String realmGet$nextDate() {
        return nextDate;
    }

    @Override
    public RealmList<RMDiagram> realmGet$nextDiagram() {
        return nextDiagram;
    }

    @Override
    public RealmList<RMRailRoad> realmGet$railRoadList() {
        return railRoadList;
    }

    @Override
    public RealmList<RMDiagramRevision> realmGet$revisions() {
        return revisions;
    }

    @Override
    public RealmList<RMDiagram> realmGet$timetable() {
        return timetable;
    }

    @Override
    public String realmGet$timetableDate() {
        return timetableDate;
    }

    public void realmSet$busLocationFreeTrialIds(RealmList<RMString> busLocationFreeTrialIds) {
        this.busLocationFreeTrialIds = busLocationFreeTrialIds;
    }

    public void realmSet$busLocationNotifications(RealmList<RMBusLocationNotification> busLocationNotifications) {
        this.busLocationNotifications = busLocationNotifications;
    }

    @Override
    public void realmSet$busStop(RMBusStop busStop) {
        this.busStop = busStop;
    }

    public void realmSet$id(long id) {
        this.id = id;
    }

    @Override
    public void realmSet$index(int index) {
        this.index = index;
    }

    public void realmSet$informations(RealmList<RMBusInformation> informations) {
        this.informations = informations;
    }

    @Override
    public void realmSet$isNullTimetable(boolean isNullTimetable) {
        this.isNullTimetable = isNullTimetable;
    }

    @Override
    public void realmSet$isSimpleLayout(boolean isSimpleLayout) {
        this.isSimpleLayout = isSimpleLayout;
    }

    public void realmSet$linkIdStatusData(RealmList<RMLinkIdStatusData> linkIdStatusData) {
        this.linkIdStatusData = linkIdStatusData;
    }

    @Override
    public void realmSet$nextDate(String nextDate) {
        this.nextDate = nextDate;
    }

    public void realmSet$nextDiagram(RealmList<RMDiagram> nextDiagram) {
        this.nextDiagram = nextDiagram;
    }

    public void realmSet$railRoadList(RealmList<RMRailRoad> railRoadList) {
        this.railRoadList = railRoadList;
    }

    public void realmSet$revisions(RealmList<RMDiagramRevision> revisions) {
        this.revisions = revisions;
    }

    /**
     * Writing the timetable alone leaves timetableDate and isNullTimetable as they were. create
     * and copy set all three, and setTimetable does it in one call.
     */
    public void realmSet$timetable(RealmList<RMDiagram> timetable) {
        this.timetable = timetable;
    }

    @Override
    public void realmSet$timetableDate(String timetableDate) {
        this.timetableDate = timetableDate;
    }
}
