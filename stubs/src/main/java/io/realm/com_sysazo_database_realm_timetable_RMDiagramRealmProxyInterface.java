// Stand-in for Realm's generated proxy interface of RMDiagram (io.realm.com_sysazo_database_realm_timetable_RMDiagramRealmProxyInterface): its realmGet$/realmSet$ accessors, written from the model.
package io.realm;

import com.sysazo.database.realm.railroad.RMRailRoad;
import com.sysazo.database.realm.timetable.RMBusProperty;

public interface com_sysazo_database_realm_timetable_RMDiagramRealmProxyInterface {
    String realmGet$date();
    String realmGet$destinationId();
    String realmGet$destinationName();
    String realmGet$lineCompanyName();
    String realmGet$lineName();
    RMRailRoad realmGet$link();
    String realmGet$operationId();
    RMBusProperty realmGet$property();
    String realmGet$time();
    void realmSet$date(String date);
    void realmSet$destinationId(String destinationId);
    void realmSet$destinationName(String destinationName);
    void realmSet$lineCompanyName(String lineCompanyName);
    void realmSet$lineName(String lineName);
    void realmSet$link(RMRailRoad link);
    void realmSet$operationId(String operationId);
    void realmSet$property(RMBusProperty property);
    void realmSet$time(String time);
}
