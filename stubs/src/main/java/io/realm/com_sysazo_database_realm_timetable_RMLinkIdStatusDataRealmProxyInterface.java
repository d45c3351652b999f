// Stand-in for Realm's generated proxy interface of RMLinkIdStatusData (io.realm.com_sysazo_database_realm_timetable_RMLinkIdStatusDataRealmProxyInterface): its realmGet$/realmSet$ accessors, written from the model.
package io.realm;

public interface com_sysazo_database_realm_timetable_RMLinkIdStatusDataRealmProxyInterface {
    String realmGet$linkId();
    String realmGet$status();
    void realmSet$linkId(String linkId);
    void realmSet$status(String status);
}
