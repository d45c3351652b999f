// Stand-in for Realm's generated proxy interface of RMMyTimetable (io.realm.com_sysazo_database_realm_timetable_RMMyTimetableRealmProxyInterface): its realmGet$/realmSet$ accessors, written from the model.
package io.realm;

import com.sysazo.database.realm.RMString;
import com.sysazo.database.realm.busstop.RMBusStop;
import com.sysazo.database.realm.railroad.RMRailRoad;
import com.sysazo.database.realm.timetable.RMBusInformation;
import com.sysazo.database.realm.timetable.RMBusLocationNotification;
import com.sysazo.database.realm.timetable.RMDiagram;
import com.sysazo.database.realm.timetable.RMDiagramRevision;
import com.sysazo.database.realm.timetable.RMLinkIdStatusData;

public interface com_sysazo_database_realm_timetable_RMMyTimetableRealmProxyInterface {
    RealmList<RMString> realmGet$busLocationFreeTrialIds();
    RealmList<RMBusLocationNotification> realmGet$busLocationNotifications();
    RMBusStop realmGet$busStop();
    long realmGet$id();
    int realmGet$index();
    RealmList<RMBusInformation> realmGet$informations();
    boolean realmGet$isNullTimetable();
    boolean realmGet$isSimpleLayout();
    RealmList<RMLinkIdStatusData> realmGet$linkIdStatusData();
    String realmGet$nextDate();
    RealmList<RMDiagram> realmGet$nextDiagram();
    RealmList<RMRailRoad> realmGet$railRoadList();
    RealmList<RMDiagramRevision> realmGet$revisions();
    RealmList<RMDiagram> realmGet$timetable();
    String realmGet$timetableDate();
    void realmSet$busLocationFreeTrialIds(RealmList<RMString> busLocationFreeTrialIds);
    void realmSet$busLocationNotifications(RealmList<RMBusLocationNotification> busLocationNotifications);
    void realmSet$busStop(RMBusStop busStop);
    void realmSet$id(long id);
    void realmSet$index(int index);
    void realmSet$informations(RealmList<RMBusInformation> informations);
    void realmSet$isNullTimetable(boolean isNullTimetable);
    void realmSet$isSimpleLayout(boolean isSimpleLayout);
    void realmSet$linkIdStatusData(RealmList<RMLinkIdStatusData> linkIdStatusData);
    void realmSet$nextDate(String nextDate);
    void realmSet$nextDiagram(RealmList<RMDiagram> nextDiagram);
    void realmSet$railRoadList(RealmList<RMRailRoad> railRoadList);
    void realmSet$revisions(RealmList<RMDiagramRevision> revisions);
    void realmSet$timetable(RealmList<RMDiagram> timetable);
    void realmSet$timetableDate(String timetableDate);
}
