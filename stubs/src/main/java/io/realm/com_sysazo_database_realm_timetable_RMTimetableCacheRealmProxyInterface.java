// Stand-in for Realm's generated proxy interface of RMTimetableCache (io.realm.com_sysazo_database_realm_timetable_RMTimetableCacheRealmProxyInterface): its realmGet$/realmSet$ accessors, written from the model.
package io.realm;

import com.sysazo.database.realm.RMString;
import com.sysazo.database.realm.timetable.RMBusInformation;
import com.sysazo.database.realm.timetable.RMBusPhotosInfo;
import com.sysazo.database.realm.timetable.RMDiagram;
import com.sysazo.database.realm.timetable.RMDiagramRevision;
import com.sysazo.database.realm.timetable.RMLinkIdStatusData;
import com.sysazo.database.realm.timetable.RMPlatformNodeData;
import com.sysazo.database.realm.timetable.RMWeeklyTimetableCache;

public interface com_sysazo_database_realm_timetable_RMTimetableCacheRealmProxyInterface {
    RMPlatformNodeData realmGet$node();
    RMWeeklyTimetableCache realmGet$weeklyTimetable();
    RealmList<RMBusInformation> realmGet$informations();
    RealmList<RMBusPhotosInfo> realmGet$companyPhotos();
    RealmList<RMDiagram> realmGet$dailyTimetable();
    RealmList<RMDiagramRevision> realmGet$revisions();
    RealmList<RMLinkIdStatusData> realmGet$linkIdStatusData();
    RealmList<RMString> realmGet$busLocationFreeTrialIds();
    String realmGet$id();
    String realmGet$type();
    int realmGet$latestDiagramIndex();
    long realmGet$date();
    long realmGet$timestamp();
    void realmSet$date(long date);
    void realmSet$latestDiagramIndex(int latestDiagramIndex);
    void realmSet$node(RMPlatformNodeData node);
    void realmSet$timestamp(long timestamp);
    void realmSet$type(String type);
    void realmSet$weeklyTimetable(RMWeeklyTimetableCache weeklyTimetable);
}
