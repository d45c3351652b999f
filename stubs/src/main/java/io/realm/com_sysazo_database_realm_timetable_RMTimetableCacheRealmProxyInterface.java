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
    RealmList<RMString> realmGet$busLocationFreeTrialIds();
    RealmList<RMBusPhotosInfo> realmGet$companyPhotos();
    RealmList<RMDiagram> realmGet$dailyTimetable();
    long realmGet$date();
    String realmGet$id();
    RealmList<RMBusInformation> realmGet$informations();
    int realmGet$latestDiagramIndex();
    RealmList<RMLinkIdStatusData> realmGet$linkIdStatusData();
    RMPlatformNodeData realmGet$node();
    RealmList<RMDiagramRevision> realmGet$revisions();
    long realmGet$timestamp();
    String realmGet$type();
    RMWeeklyTimetableCache realmGet$weeklyTimetable();
    void realmSet$busLocationFreeTrialIds(RealmList<RMString> busLocationFreeTrialIds);
    void realmSet$companyPhotos(RealmList<RMBusPhotosInfo> companyPhotos);
    void realmSet$dailyTimetable(RealmList<RMDiagram> dailyTimetable);
    void realmSet$date(long date);
    void realmSet$id(String id);
    void realmSet$informations(RealmList<RMBusInformation> informations);
    void realmSet$latestDiagramIndex(int latestDiagramIndex);
    void realmSet$linkIdStatusData(RealmList<RMLinkIdStatusData> linkIdStatusData);
    void realmSet$node(RMPlatformNodeData node);
    void realmSet$revisions(RealmList<RMDiagramRevision> revisions);
    void realmSet$timestamp(long timestamp);
    void realmSet$type(String type);
    void realmSet$weeklyTimetable(RMWeeklyTimetableCache weeklyTimetable);
}
