// Stand-in for Realm's generated proxy interface of RMBusProperty (io.realm.com_sysazo_database_realm_timetable_RMBusPropertyRealmProxyInterface): its realmGet$/realmSet$ accessors, written from the model.
package io.realm;

public interface com_sysazo_database_realm_timetable_RMBusPropertyRealmProxyInterface {
    String realmGet$entrance();
    boolean realmGet$isLastBus();
    boolean realmGet$isMidnightBus();
    String realmGet$payment();
    boolean realmGet$startingNode();
    void realmSet$entrance(String entrance);
    void realmSet$isLastBus(boolean isLastBus);
    void realmSet$isMidnightBus(boolean isMidnightBus);
    void realmSet$payment(String payment);
    void realmSet$startingNode(boolean startingNode);
}
