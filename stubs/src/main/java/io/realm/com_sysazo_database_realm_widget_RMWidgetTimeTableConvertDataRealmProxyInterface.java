// Stand-in for Realm's generated proxy interface of RMWidgetTimeTableConvertData (io.realm.com_sysazo_database_realm_widget_RMWidgetTimeTableConvertDataRealmProxyInterface): its realmGet$/realmSet$ accessors, written from the model.
package io.realm;

public interface com_sysazo_database_realm_widget_RMWidgetTimeTableConvertDataRealmProxyInterface {
    int realmGet$widgetId();
    void realmSet$widgetId(int widgetId);
    String realmGet$nodeId();
    void realmSet$nodeId(String nodeId);
    String realmGet$linkId();
    void realmSet$linkId(String linkId);
    String realmGet$stopName();
    void realmSet$stopName(String stopName);
    String realmGet$roadName();
    void realmSet$roadName(String roadName);
    String realmGet$layoutType();
    void realmSet$layoutType(String layoutType);
}
