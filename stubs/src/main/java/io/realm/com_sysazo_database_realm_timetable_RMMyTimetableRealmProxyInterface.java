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
    RMBusStop realmGet$busStop();
    RealmList<RMBusInformation> realmGet$informations();
    RealmList<RMBusLocationNotification> realmGet$busLocationNotifications();
    RealmList<RMDiagram> realmGet$nextDiagram();
    RealmList<RMDiagram> realmGet$timetable();
    RealmList<RMDiagramRevision> realmGet$revisions();
    RealmList<RMLinkIdStatusData> realmGet$linkIdStatusData();
    RealmList<RMRailRoad> realmGet$railRoadList();
    RealmList<RMString> realmGet$busLocationFreeTrialIds();
    String realmGet$nextDate();
    String realmGet$timetableDate();
    boolean realmGet$isNullTimetable();
    boolean realmGet$isSimpleLayout();
    int realmGet$index();
    long realmGet$id();
    void realmSet$busStop(RMBusStop busStop);
    void realmSet$index(int index);
    void realmSet$isNullTimetable(boolean isNullTimetable);
    void realmSet$isSimpleLayout(boolean isSimpleLayout);
    void realmSet$nextDate(String nextDate);
    void realmSet$timetableDate(String timetableDate);
}
