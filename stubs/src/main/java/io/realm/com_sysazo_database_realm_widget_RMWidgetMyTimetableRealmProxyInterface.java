// Stand-in for Realm's generated proxy interface of RMWidgetMyTimetable (io.realm.com_sysazo_database_realm_widget_RMWidgetMyTimetableRealmProxyInterface): its realmGet$/realmSet$ accessors, written from the model.
package io.realm;

import com.sysazo.database.realm.timetable.RMMyTimetable;

public interface com_sysazo_database_realm_widget_RMWidgetMyTimetableRealmProxyInterface {
    boolean realmGet$isContentsError();
    boolean realmGet$isOldData();
    boolean realmGet$isSearching();
    int realmGet$layoutColor();
    int realmGet$layoutType();
    RMMyTimetable realmGet$timetableData();
    int realmGet$widgetId();
    void realmSet$isContentsError(boolean isContentsError);
    void realmSet$isOldData(boolean isOldData);
    void realmSet$isSearching(boolean isSearching);
    void realmSet$layoutColor(int layoutColor);
    void realmSet$layoutType(int layoutType);
    void realmSet$timetableData(RMMyTimetable timetableData);
    void realmSet$widgetId(int widgetId);
}
