// Stand-in for Realm's generated proxy interface of RMDiagramRevision (io.realm.com_sysazo_database_realm_timetable_RMDiagramRevisionRealmProxyInterface): its realmGet$/realmSet$ accessors, written from the model.
package io.realm;

public interface com_sysazo_database_realm_timetable_RMDiagramRevisionRealmProxyInterface {
    String realmGet$diagramRevisionDataUpdateDate();
    String realmGet$diagramRevisionDate();
    RealmList realmGet$relatedLinkIds();
    String realmGet$status();
    String realmGet$title();
    void realmSet$diagramRevisionDataUpdateDate(String diagramRevisionDataUpdateDate);
    void realmSet$diagramRevisionDate(String diagramRevisionDate);
    void realmSet$relatedLinkIds(RealmList relatedLinkIds);
    void realmSet$status(String status);
    void realmSet$title(String title);
}
