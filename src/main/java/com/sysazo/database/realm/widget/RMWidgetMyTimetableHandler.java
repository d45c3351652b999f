/*
 * Static access layer for the widget layout Realm. Each method opens its own Realm through
 * getRealm and returns a neutral value when that yields null. It then runs its query or write and
 * closes the Realm before returning, converting any rows to WidgetMyTimetableData first, so
 * callers never hold managed objects. Rows are keyed by widgetId: save creates or updates, and
 * delete removes by id. The list and count readers select rows by layoutType, using three
 * approaching layouts and two timetable layouts.
 */
package com.sysazo.database.realm.widget;

import com.sysazo.contents.internaldata.mytimetable.WidgetMyTimetableData;
import com.sysazo.database.realm.RealmBaseHandler;

import io.realm.Realm;
import io.realm.RealmQuery;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 時刻表ウィジェットのレイアウト情報ハンドラ
 */
public class RMWidgetMyTimetableHandler extends RealmBaseHandler {

    /**
     * Realm file for these rows, used by both getDBName and getRealm.
     */
    private static final String DB_NAME = "db_widget_my_timetable";
    /**
     * Field names in RMWidgetMyTimetable used in queries.
     */
    private static final String COLUMN_WIDGET_ID = "widgetId";
    private static final String COLUMN_LAYOUT_TYPE = "layoutType";

    @Override
    public String getDBName() {
        return DB_NAME;
    }

    /**
     * Every caller checks the result for null and closes the instance it got.
     */
    private static Realm getRealm() {
        return RMWidgetMyTimetableHandler.getInstance(DB_NAME);
    }

    /**
     * 保存
     */
    public static void save(WidgetMyTimetableData widgetMyTimetableData) {
        final Realm realm = getRealm();
        if (realm == null) {
            return;
        }
        realm.beginTransaction();
        RealmQuery<RMWidgetMyTimetable> query = realm.where(RMWidgetMyTimetable.class);
        query.equalTo(COLUMN_WIDGET_ID, widgetMyTimetableData.getWidgetId());
        // An existing row for this widgetId is updated in place, otherwise a new one is created,
        // so each widget keeps a single row.
        RMWidgetMyTimetable target = query.findFirst();
        if (target == null) {
            RMWidgetMyTimetable.create(realm, widgetMyTimetableData);
        } else {
            target.update(realm, widgetMyTimetableData);
        }
        // The written row is not returned, since a managed object cannot be read once its Realm is
        // closed.
        realm.commitTransaction();
        realm.close();
    }

    /**
     * 保存
     */
    public static List<WidgetMyTimetableData> save(List<WidgetMyTimetableData> newTimetables) {
        // Runs on the calling thread. Returns an empty list when no Realm is
        // available; otherwise one converted entry per input, in input order.
        final Realm realm = getRealm();
        if (realm == null) {
            return Collections.emptyList();
        }
        List<WidgetMyTimetableData> result = new ArrayList<>();
        // An empty input still opens and commits an empty transaction and returns an empty list.
        realm.beginTransaction();
        RealmQuery<RMWidgetMyTimetable> query;
        for (WidgetMyTimetableData newTimetable : newTimetables) {
            // A fresh query per entry, since each RealmQuery keeps the conditions added to it.
            query = realm.where(RMWidgetMyTimetable.class);
            query.equalTo(COLUMN_WIDGET_ID, newTimetable.getWidgetId());
            RMWidgetMyTimetable realmData = query.findFirst();
            if (realmData == null) {
                realmData = RMWidgetMyTimetable.create(realm, newTimetable);
            } else {
                realmData.update(realm, newTimetable);
            }
            // Converted inside the transaction, while the managed row is open, so the result
            // reflects what was just written.
            result.add(realmData.convert());
        }
        realm.commitTransaction();
        realm.close();
        return result;
    }

    /**
     * 取得
     */
    public static WidgetMyTimetableData get(int widgetId) {
        final Realm realm = getRealm();
        if (realm == null) {
            return null;
        }
        // Stays null when no row has this widgetId, so null means either no Realm or no saved
        // widget.
        WidgetMyTimetableData result = null;
        RealmQuery<RMWidgetMyTimetable> query = realm.where(RMWidgetMyTimetable.class);
        query.equalTo(COLUMN_WIDGET_ID, widgetId);
        RMWidgetMyTimetable realmData = query.findFirst();
        if (realmData != null) {
            // Converted before close, since the managed row cannot be read after the Realm closes.
            result = realmData.convert();
        }
        realm.close();
        return result;
    }

    public static List<WidgetMyTimetableData> getApproachingList() {
        final Realm realm = getRealm();
        if (realm == null) {
            return Collections.emptyList();
        }
        List<WidgetMyTimetableData> result = new ArrayList<>();
        RealmQuery<RMWidgetMyTimetable> query = realm.where(RMWidgetMyTimetable.class);
        // Matches any of the three approaching layout ids; or() joins the equalTo conditions.
        query.equalTo(COLUMN_LAYOUT_TYPE, WidgetMyTimetableData.WidgetLayoutType.ApproachingLayout2_1.getLayoutTypeId());
        query.or();
        query.equalTo(COLUMN_LAYOUT_TYPE, WidgetMyTimetableData.WidgetLayoutType.ApproachingLayout4_1.getLayoutTypeId());
        query.or();
        query.equalTo(COLUMN_LAYOUT_TYPE, WidgetMyTimetableData.WidgetLayoutType.ApproachingLayout4_2.getLayoutTypeId());
        for (RMWidgetMyTimetable realmData : query.findAll()) {
            WidgetMyTimetableData internalData = realmData.convert();
            if (internalData != null) {
                result.add(internalData);
            }
        }
        realm.close();
        return result;
    }

    public static int getApproachingWidgetCount() {
        final Realm realm = getRealm();
        if (realm == null) {
            return 0;
        }
        int result;
        RealmQuery<RMWidgetMyTimetable> query = realm.where(RMWidgetMyTimetable.class);
        query.equalTo(COLUMN_LAYOUT_TYPE, WidgetMyTimetableData.WidgetLayoutType.ApproachingLayout2_1.getLayoutTypeId());
        query.or();
        query.equalTo(COLUMN_LAYOUT_TYPE, WidgetMyTimetableData.WidgetLayoutType.ApproachingLayout4_1.getLayoutTypeId());
        query.or();
        query.equalTo(COLUMN_LAYOUT_TYPE, WidgetMyTimetableData.WidgetLayoutType.ApproachingLayout4_2.getLayoutTypeId());
        // Counts the same three approaching layouts as getApproachingList without converting rows;
        // 0 also results when there is no Realm.
        result = query.findAll().size();
        realm.close();
        return result;
    }

    public static int getMyTimetableWidgetCount() {
        final Realm realm = getRealm();
        if (realm == null) {
            return 0;
        }
        int result;
        RealmQuery<RMWidgetMyTimetable> query = realm.where(RMWidgetMyTimetable.class);
        // Timetable widgets are the two TimetableLayout ids.
        query.equalTo(COLUMN_LAYOUT_TYPE, WidgetMyTimetableData.WidgetLayoutType.TimetableLayout4_1.getLayoutTypeId());
        query.or();
        query.equalTo(COLUMN_LAYOUT_TYPE, WidgetMyTimetableData.WidgetLayoutType.TimetableLayout4_2.getLayoutTypeId());
        result = query.findAll().size();
        realm.close();
        return result;
    }

    public static List<WidgetMyTimetableData> getTimetableList() {
        final Realm realm = getRealm();
        if (realm == null) {
            // Unlike getApproachingList, this returns null rather than an empty list when there is
            // no Realm, so callers must check for it.
            return null;
        }
        List<WidgetMyTimetableData> result = new ArrayList<>();
        RealmQuery<RMWidgetMyTimetable> query = realm.where(RMWidgetMyTimetable.class);
        query.equalTo(COLUMN_LAYOUT_TYPE, WidgetMyTimetableData.WidgetLayoutType.TimetableLayout4_1.getLayoutTypeId());
        query.or();
        query.equalTo(COLUMN_LAYOUT_TYPE, WidgetMyTimetableData.WidgetLayoutType.TimetableLayout4_2.getLayoutTypeId());
        for (RMWidgetMyTimetable realmData : query.findAll()) {
            WidgetMyTimetableData internalData = realmData.convert();
            if (internalData != null) {
                result.add(internalData);
            }
        }
        realm.close();
        return result;
    }

    /**
     * 削除
     */
    public static void delete(int widgetId) {
        final Realm realm = getRealm();
        if (realm == null) {
            return;
        }
        realm.beginTransaction();
        RealmQuery<RMWidgetMyTimetable> query = realm.where(RMWidgetMyTimetable.class);
        query.equalTo(COLUMN_WIDGET_ID, widgetId);
        // An unknown widgetId leaves the data unchanged; the transaction is still committed.
        RMWidgetMyTimetable target = query.findFirst();
        if (target != null) {
            target.deleteFromRealm();
        }
        realm.commitTransaction();
        realm.close();
    }

    public static void delete(List<Integer> targets) {
        // Null or empty input returns before a Realm is opened.
        if (targets == null || targets.isEmpty()) {
            return;
        }
        final Realm realm = getRealm();
        if (realm == null) {
            return;
        }
        realm.beginTransaction();
        RealmQuery<RMWidgetMyTimetable> query;
        for (int target : targets) {
            query = realm.where(RMWidgetMyTimetable.class);
            query.equalTo(COLUMN_WIDGET_ID, target);
            // Repeated ids do no harm: after the first delete the later lookup finds nothing.
            RMWidgetMyTimetable realmData = query.findFirst();
            if (realmData != null) {
                realmData.deleteFromRealm();
            }
        }
        realm.commitTransaction();
        realm.close();
    }

    public static void delete(int[] targets) {
        // Same steps as the List overload, for callers holding an int array.
        if (targets == null || targets.length < 1) {
            return;
        }
        final Realm realm = getRealm();
        if (realm == null) {
            return;
        }
        realm.beginTransaction();
        RealmQuery<RMWidgetMyTimetable> query;
        for (int target : targets) {
            query = realm.where(RMWidgetMyTimetable.class);
            query.equalTo(COLUMN_WIDGET_ID, target);
            RMWidgetMyTimetable realmData = query.findFirst();
            if (realmData != null) {
                realmData.deleteFromRealm();
            }
        }
        realm.commitTransaction();
        realm.close();
    }

    /**
     * すべて削除
     */
    public static void deleteAll() {
        final Realm realm = getRealm();
        if (realm == null) {
            return;
        }
        realm.beginTransaction();
        RealmQuery<RMWidgetMyTimetable> query = realm.where(RMWidgetMyTimetable.class);
        // Removes every row regardless of layout type.
        query.findAll().deleteAllFromRealm();
        realm.commitTransaction();
        realm.close();
    }

}
