// Stand-in for Realm's generated proxy interface of RMBusPhotos (io.realm.com_sysazo_database_realm_timetable_RMBusPhotosRealmProxyInterface): its realmGet$/realmSet$ accessors, written from the model.
package io.realm;

public interface com_sysazo_database_realm_timetable_RMBusPhotosRealmProxyInterface {
    String realmGet$note();
    String realmGet$url();
    void realmSet$note(String note);
    void realmSet$url(String url);
}
