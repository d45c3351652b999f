/*
 * Moves widget settings from a legacy content provider table into Realm and reads them back.
 * hasOldData reports whether that table still has rows. convertData reads every row into SaveData
 * holders and rewrites the direction suffixes in the stored link list. In one Realm transaction it
 * then creates an RMWidgetTimeTableConvertData per row, deletes the provider rows and reports the
 * widget ids. getData later fetches those Realm rows by widget id, and both Realm paths depend on
 * the base class's mRealm.
 */
package com.sysazo.database.realm.widget;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;
import android.text.TextUtils;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.sysazo.database.realm.RealmBaseHandler;
import com.sysazo.local.bus.au.gl.R;

import io.realm.Realm;
import io.realm.RealmQuery;

import java.util.ArrayList;

public class RMWidgetApproachingDataHandler extends RealmBaseHandler {

    private static final String DB_APPROACHING_DATA = "db_approaching_data";

    /**
     * Column names of the legacy provider table read by convertData; the table name also forms the
     * last path segment of the content URI.
     */
    private static class OldRailroadColumns implements BaseColumns {
        final static String OLD_TABLE_NAME = "railroad";
        final static String OLD_WIDGET_ID = "widget_id";
        final static String OLD_BUS_STOP_CODE = "bus_stop_code";
        final static String OLD_BUS_STOP_NAME = "bus_stop_name";
        final static String OLD_BUS_QUERY = "bus_query";
        final static String OLD_RAILROAD_NAME = "railroad_name";
    }

    /**
     * Holder for one provider row, so the cursor can be closed before the Realm transaction
     * starts; layoutType is always null as built by convertData.
     */
    private class SaveData {

        final int widgetId;
        final String nodeId;
        final String linkId;
        final String busStopName;
        final String railRoadName;
        final String layoutType;

        SaveData(int widgetId, String nodeId, String linkId, String busStopName, String railRoadName, String layoutType) {
            this.widgetId = widgetId;
            this.nodeId = nodeId;
            this.linkId = linkId;
            this.busStopName = busStopName;
            this.railRoadName = railRoadName;
            this.layoutType = layoutType;
        }

    }

    /**
     * Receives one entry per requested widget id, in request order; an id with no Realm row yields
     * null at its position.
     */
    public interface RMWidgetTimeTableDataListener {
        void onComplete(ArrayList<RMWidgetTimeTableConvertData> convertedList);
    }

    /**
     * Receives the widget ids written to Realm, or null when the provider query returned no
     * cursor.
     */
    public interface RMWidgetTimeTableDataConvertListener {
        void onConvertFinish(ArrayList<Integer> convertedWidgetIdList);
    }

    @Override
    public String getDBName() {
        return DB_APPROACHING_DATA;
    }

    private static Uri getOldContentUri(Context context) {
        return Uri.parse("content://" + context.getString(R.string.wgt_authorities_realtime_railroad_select_provider))
            .buildUpon()
            .appendPath(OldRailroadColumns.OLD_TABLE_NAME)
            .build();
    }

    /**
     * 古いデータが残っているかを確認
     *
     * @return 設定している駅が1つでもあればtrue
     */
    public static boolean hasOldData(Context context) {
        // A query that returns no cursor counts as no old data.
        Cursor cursor = context.getContentResolver().query(getOldContentUri(context), null, null, null, null);
        boolean hasOldData = cursor != null && cursor.getCount() > 0;
        if (cursor != null) {
            cursor.close();
        }
        return hasOldData;
    }

    /**
     * 古いデータをRealmに転記
     * 転記完了後に既存のデータは削除する
     */
    public void convertData(Context context, RMWidgetTimeTableDataConvertListener listener) {
        try {
            final ContentResolver contentResolver = context.getContentResolver();
            Cursor cursor = contentResolver.query(getOldContentUri(context), null, null, null, null);
            if (cursor == null) {
                listener.onConvertFinish(null);
                return;
            }
            final ArrayList<SaveData> saveList = new ArrayList<>();
            // Rows are collected first so the cursor is closed before any Realm write.
            while (cursor.moveToNext()) {
                final int widgetId = cursor.getInt(cursor.getColumnIndex(OldRailroadColumns.OLD_WIDGET_ID));
                final String nodeId = cursor.getString(cursor.getColumnIndex(OldRailroadColumns.OLD_BUS_STOP_CODE));
                final String linkId;
                final String oldLinkId = cursor.getString(cursor.getColumnIndex(OldRailroadColumns.OLD_BUS_QUERY));
                if (!TextUtils.isEmpty(oldLinkId)) {
                    // 旧形式の "xxx_u" / "xxx_d" を "xxx_up" / "xxx_down" 形式に変換
                    StringBuilder builder = new StringBuilder();
                    // Example: "12_u,34_d" becomes "12_up,34_down". Only the parts before and
                    // after the first underscore are used, and any suffix other than "u" becomes
                    // "_down".
                    String[] splitBuses = oldLinkId.split(",");
                    for (String splitBus : splitBuses) {
                        String[] split = splitBus.split("_");
                        builder.append(split[0]);
                        if (TextUtils.equals(split[1], "u")) {
                            builder.append("_up");
                        } else {
                            builder.append("_down");
                        }
                        builder.append(',');
                    }
                    // Drops the comma appended after the last entry.
                    builder.deleteCharAt(builder.length() - 1);
                    linkId = builder.toString();
                } else {
                    // A null or empty column is stored as a null linkId.
                    linkId = null;
                }
                final String stopName = cursor.getString(cursor.getColumnIndex(OldRailroadColumns.OLD_BUS_STOP_NAME));
                final String roadName = cursor.getString(cursor.getColumnIndex(OldRailroadColumns.OLD_RAILROAD_NAME));
                saveList.add(new SaveData(widgetId, nodeId, linkId, stopName, roadName, null));
            }
            cursor.close();
            // Without a Realm nothing is written, the provider rows are left in place and the
            // listener is not called.
            if (mRealm == null) {
                return;
            }

            mRealm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    final ArrayList<Integer> widgetIdList = new ArrayList<>();
                    for (SaveData saveData : saveList) {
                        widgetIdList.add(saveData.widgetId);
                        realm.copyToRealm(RMWidgetTimeTableConvertData.create(realm, saveData.widgetId, saveData.nodeId, saveData.linkId, saveData.busStopName, saveData.railRoadName, saveData.layoutType));
                    }
                    // The delete runs after every row has been created in the transaction; if
                    // anything inside execute throws, Realm cancels the transaction and the outer
                    // catch records it.
                    contentResolver.delete(getOldContentUri(context), null, null);
                    // The listener is called inside the transaction, before it commits.
                    listener.onConvertFinish(widgetIdList);
                }
            });
        } catch (Exception e) {
            // Failures are only recorded; the listener is not called on this path.
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * RealmDBに残っているデータを取得する
     * 時刻表クラスのオブジェクトを返す
     */
    public void getData(ArrayList<Integer> widgetIdList, RMWidgetTimeTableDataListener listener) {
        // Returns without calling the listener when there is no Realm or no id to look up.
        if (mRealm == null || widgetIdList == null || widgetIdList.isEmpty()) {
            return;
        }
        mRealm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                final ArrayList<RMWidgetTimeTableConvertData> resultList = new ArrayList<>();
                for (int widgetId : widgetIdList) {
                    RealmQuery<RMWidgetTimeTableConvertData> query = realm.where(RMWidgetTimeTableConvertData.class);
                    query.equalTo("widgetId", widgetId);
                    // findFirst returns null when no row has this widgetId, and that null is added
                    // as is; with repeated widgetIds only the first match is returned.
                    resultList.add(query.findFirst());
                }
                listener.onComplete(resultList);
            }
        });
    }

    /**
     * destroy service.
     */
    public void onDestroyService() {
        close();
    }
}
