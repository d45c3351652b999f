// Stand-in for Realm's generated proxy interface of RMBusPhotosInfo (io.realm.com_sysazo_database_realm_timetable_RMBusPhotosInfoRealmProxyInterface): its realmGet$/realmSet$ accessors, written from the model.
package io.realm;

public interface com_sysazo_database_realm_timetable_RMBusPhotosInfoRealmProxyInterface {
    String realmGet$companyId();
    String realmGet$companyName();
    RealmList realmGet$photoInfo();
    void realmSet$companyId(String companyId);
    void realmSet$companyName(String companyName);
    void realmSet$photoInfo(RealmList photoInfo);
}
