/*
 * Realm model holding one widget's layout settings: its widget id as primary key, layout type and
 * color as integer ids, an RMMyTimetable and three flags. create builds a managed row from
 * WidgetMyTimetableData. update overwrites only the timetable and the searching and error flags.
 * convert turns the row back into WidgetMyTimetableData. create and update write to Realm, so they
 * must run inside a write transaction, as RMWidgetMyTimetableHandler arranges.
 */
package com.sysazo.database.realm.widget;

import com.sysazo.contents.internaldata.mytimetable.WidgetMyTimetableData;
import com.sysazo.database.realm.timetable.RMMyTimetable;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;
import io.realm.com_sysazo_database_realm_widget_RMWidgetMyTimetableRealmProxyInterface;

/**
 * 時刻表ウィジェットのレイアウト情報
 */
public class RMWidgetMyTimetable extends RealmObject implements com_sysazo_database_realm_widget_RMWidgetMyTimetableRealmProxyInterface {

    /**
     * Field names for Realm queries; they must match the field names below.
     */
    public static String COLUMN_IS_CONTENTS_ERROR = "isContentsError";
    public static String COLUMN_IS_SEARCHING = "isSearching";

    /**
     * One row per widget; create passes it to createObject, and the handler looks rows up by it.
     */
    @PrimaryKey
    private int widgetId;

    /**
     * Stored from WidgetLayoutType.getLayoutTypeId; the handler tells approaching and timetable
     * widgets apart by this value.
     */
    private int layoutType;

    private int layoutColor;

    /**
     * Replaced by a fresh RMMyTimetable.copy on every create and update; convert dereferences it,
     * so it must be set.
     */
    private RMMyTimetable timetableData;

    /**
     * Set only by create; update leaves it unchanged.
     */
    private boolean isOldData;

    private boolean isSearching;

    private boolean isContentsError;

    public RMWidgetMyTimetable() {
        // Realm's generated proxy subclass needs its object context injected when constructed;
        // plain instances skip this.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * widgetId is handed to createObject together with the class and is not set through realmSet$widgetId
     * here. Layout type and color are stored as integer ids, and convert maps them back with
     * getValueFromKey.
     */
    public static RMWidgetMyTimetable create(Realm realm, WidgetMyTimetableData widgetMyTimetableData) {
        final RMWidgetMyTimetable timetable = realm.createObject(RMWidgetMyTimetable.class, widgetMyTimetableData.getWidgetId());
        timetable.realmSet$layoutType(widgetMyTimetableData.getLayoutType().getLayoutTypeId());
        timetable.realmSet$layoutColor(widgetMyTimetableData.getLayoutColor().getId());
        timetable.realmSet$timetableData(RMMyTimetable.copy(realm, widgetMyTimetableData.getMyTimetableData()));
        timetable.realmSet$isOldData(widgetMyTimetableData.isOldData());
        timetable.realmSet$isSearching(widgetMyTimetableData.isSearching());
        timetable.realmSet$isContentsError(widgetMyTimetableData.isContentsError());
        return timetable;
    }

    /**
     * 値を変更
     */
    public void update(Realm realm, WidgetMyTimetableData widgetMyTimetableData) {
        // Layout type, color and isOldData are not touched, so a widget keeps its layout across
        // updates.
        realmSet$timetableData(RMMyTimetable.copy(realm, widgetMyTimetableData.getMyTimetableData()));
        realmSet$isSearching(widgetMyTimetableData.isSearching());
        realmSet$isContentsError(widgetMyTimetableData.isContentsError());
    }

    /**
     * RealmData -> InternalData
     */
    public WidgetMyTimetableData convert() {
        // Integer ids are mapped back to enums with getValueFromKey; the searching and error flags
        // go through setters because the constructor does not take them.
        WidgetMyTimetableData result = new WidgetMyTimetableData(
                realmGet$widgetId(),
                WidgetMyTimetableData.WidgetLayoutType.getValueFromKey(realmGet$layoutType()),
                WidgetMyTimetableData.WidgetLayoutColor.getValueFromKey(realmGet$layoutColor()),
                realmGet$timetableData().convert(),
                realmGet$isOldData()
        );
        result.setSearching(realmGet$isSearching());
        result.setContentsError(realmGet$isContentsError());
        return result;
    }

    /**
     * Reads through realmGet$ so a managed proxy returns the stored value rather than the plain
     * field.
     */
    public int getLayoutType() {
        return realmGet$layoutType();
    }

    @Override
    public boolean realmGet$isContentsError() {
        return isContentsError;
    }

    @Override
    public boolean realmGet$isOldData() {
        return isOldData;
    }

    @Override
    public boolean realmGet$isSearching() {
        return isSearching;
    }

    @Override
    public int realmGet$layoutColor() {
        return layoutColor;
    }

    @Override
    public int realmGet$layoutType() {
        return layoutType;
    }

    @Override
    public RMMyTimetable realmGet$timetableData() {
        return timetableData;
    }

    @Override
    public int realmGet$widgetId() {
        return widgetId;
    }

    @Override
    public void realmSet$isContentsError(boolean isContentsError) {
        this.isContentsError = isContentsError;
    }

    @Override
    public void realmSet$isOldData(boolean isOldData) {
        this.isOldData = isOldData;
    }

    @Override
    public void realmSet$isSearching(boolean isSearching) {
        this.isSearching = isSearching;
    }

    @Override
    public void realmSet$layoutColor(int layoutColor) {
        this.layoutColor = layoutColor;
    }

    @Override
    public void realmSet$layoutType(int layoutType) {
        this.layoutType = layoutType;
    }

    @Override
    public void realmSet$timetableData(RMMyTimetable timetableData) {
        this.timetableData = timetableData;
    }

    public void realmSet$widgetId(int widgetId) {
        this.widgetId = widgetId;
    }

}
