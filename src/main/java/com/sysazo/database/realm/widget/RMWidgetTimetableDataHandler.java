/*
 * Migrates home-screen widget setups from a legacy SQLite database into Realm records, and later
 * reads those records back by widget id. execConvert reads every legacy row and turns each widget
 * query into a comma-separated link id. It then creates the Realm objects in one transaction,
 * empties the SQLite table and passes the resulting WidgetMyTimetableData list to a listener.
 * hasOldData reports whether legacy rows remain. Both Realm methods depend on mRealm from
 * RealmBaseHandler and do nothing when it is null. close() closes the SQLite helper before the
 * base handler.
 */
package com.sysazo.database.realm.widget;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.sysazo.contents.internaldata.mytimetable.WidgetMyTimetableData;
import com.sysazo.database.realm.RealmBaseHandler;

import io.realm.Realm;
import io.realm.RealmQuery;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RMWidgetTimetableDataHandler extends RealmBaseHandler {
    private static final String DB_NAME = "db_widget_timetable_data";

    private static final String TABLE = "setup";
    /**
     * Column order matters: execConvert reads the cursor by position, 0 for widgetId through 8 for
     * wSize.
     */
    private static final String COMMAND_CREATE_TABLE = "create table " + TABLE + " ( widgetId integer primary key, rCode text, rName text, sCode text, sName text, widgetQuery text, busStopQuery text, nextSearchTime text, wSize text )";
    private static final String COMMAND_SELECT_ALL = "SELECT * FROM " + TABLE;
    private static final String COMMAND_DELETE_ALL = "DELETE FROM " + TABLE;

    /**
     * Compared with the stored wSize to choose the widget layout.
     */
    private static final String LAYOUT_TYPE_4_1 = "4_1";

    private SQLiteOpenHelper mHelper;

    private Context mContext;

    /**
     * onDataReaded is called once per requested id, with null when no record matches; onComplete
     * follows after the last id. Both run inside the Realm transaction.
     */
    public interface WidgetTimeTableDataListener {
        void onDataReaded(int widgetId, RMWidgetTimeTableConvertData data);
        void onComplete();
    }

    public interface WidgetTimeTableDataConvertListener {
        void onConvertFinish(ArrayList<WidgetMyTimetableData> convertMyTimetableList);
    }

    public RMWidgetTimetableDataHandler(Context context) {
        mContext = context;
        mHelper = new WidgetDatabaseHelper(mContext);
    }

    private void deleteData() {
        execute(new Invocation<Void>() {
            @Override
            public Void invoke(SQLiteDatabase db) {
                db.execSQL(COMMAND_DELETE_ALL);
                return null;
            }
        });
    }

    /**
     * Obtains the database from the helper on each call. The first open creates the table through
     * onCreate. The helper stays open until close().
     */
    private <T> T execute(Invocation<T> invocation) {
        SQLiteDatabase db = mHelper.getReadableDatabase();
        return invocation.invoke(db);
    }

    @Override
    public void close() {
        mHelper.close();
        super.close();
    }

    @Override
    public String getDBName() {
        return DB_NAME;
    }

    /**
     * Only the first nine fields are filled from the cursor; the remaining ones stay null in the
     * shown code.
     */
    private static class WidgetSetUpData implements Serializable {
        private static final long serialVersionUID = -8008951327410419465L;
        private int mWidgetId;
        private String mRCode;
        private String mRName;
        private String mSCode;
        private String mSName;
        private String mWidgetQuery;
        private String mBusStopQuery;

        private String mNextSearchTime;
        private String mWidgetSize;
        private String mDayOfWeek;
        private String mCompanyName;
        private String mCompanyCode;
        private String mRevisionTitle;
        private String mRevisionUrl;
        private String mRevisionStatus;
    }

    /**
     * The listener gets the converted list on success and an empty list if the Realm transaction
     * fails. It is not called at all when mRealm is null.
     */
    public void execConvert(WidgetTimeTableDataConvertListener listener) {
        List<WidgetSetUpData> setupList = execute(new Invocation<List<WidgetSetUpData>>() {
            @Override
            public List<WidgetSetUpData> invoke(SQLiteDatabase db) {
                ArrayList<WidgetSetUpData> setupList = new ArrayList<>();

                Cursor c = db.rawQuery(COMMAND_SELECT_ALL, null);
                while (c.moveToNext()) {
                    WidgetSetUpData data = new WidgetSetUpData();
                    data.mWidgetId = c.getInt(0);
                    data.mRCode = c.getString(1);
                    data.mRName = c.getString(2);
                    data.mSCode = c.getString(3);
                    data.mSName = c.getString(4);
                    data.mWidgetQuery = c.getString(5);
                    data.mBusStopQuery = c.getString(6);
                    data.mNextSearchTime = c.getString(7);
                    data.mWidgetSize = c.getString(8);
                    setupList.add(data);
                }
                c.close();
                return setupList;
            }
        });

        final ArrayList<SaveData> saveList = new ArrayList<>();
        for (WidgetSetUpData data : setupList) {
            String linkId = null;
            if (!TextUtils.isEmpty(data.mWidgetQuery)) {
                StringBuilder linkBuilder = new StringBuilder();
                ArrayList<String> query = new ArrayList<>();
                // For example, the query "X_101_u_1_202_d_0" splits into seven tokens. Dropping
                // the first leaves 101,u,1,202,d,0. These are read as the groups (101,u,1) and
                // (202,d,0), giving "101_up,202_down".
                Collections.addAll(query, data.mWidgetQuery.split("_"));
                // The first token is discarded. Splitting a non-empty string always yields at
                // least one element.
                query.remove(0);

                // The bound size-2 only admits complete groups of three. A trailing group of one
                // or two tokens is ignored.
                for (int index = 0; index < query.size() - 2; index = index + 3) {
                    String nodeId = query.get(index);
                    String direction = query.get(index + 1);
                    String isRealtime = query.get(index + 2);
                    linkBuilder.append(nodeId);
                    // Any direction other than exactly "u", including null, maps to "_down".
                    if (TextUtils.equals(direction, "u")) {
                        linkBuilder.append("_up");
                    } else {
                        linkBuilder.append("_down");
                    }
                    linkBuilder.append(',');
                }
                // Drops the trailing comma. With no complete group, linkId ends up as "" rather
                // than null.
                if (linkBuilder.length() > 0) {
                    linkBuilder.deleteCharAt(linkBuilder.length() - 1);
                }
                linkId = linkBuilder.toString();
            }

            // sCode becomes the node id and wSize becomes the layout type.
            saveList.add(new SaveData(data.mWidgetId, data.mSCode, linkId, data.mSName, data.mRName, data.mWidgetSize));
        }
        // Without Realm the legacy rows are left in place, so hasOldData stays true.
        if (mRealm == null) {
            return;
        }
        try {
        mRealm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                ArrayList<RMWidgetTimeTableConvertData> convertDataList = new ArrayList<>();
                ArrayList<WidgetMyTimetableData> convertMyTimetableList = new ArrayList<>();
                // An exception here is recorded and rethrown, which cancels the Realm transaction
                // and reaches the outer catch.
                try {
                    for (SaveData saveData : saveList) {
                        RMWidgetTimeTableConvertData convertData =
                                RMWidgetTimeTableConvertData.create(realm, saveData.widgetId, saveData.nodeId, saveData.linkId, saveData.busStopName, saveData.railRoadName, saveData.layoutType);
                        realm.copyToRealm(convertData);
                        convertDataList.add(convertData);
                    }
                    for (RMWidgetTimeTableConvertData convertData : convertDataList) {
                        WidgetMyTimetableData timetableData = new WidgetMyTimetableData(convertData, false);
                        // "4_1" selects the 4x1 layout; any other value, including null, selects
                        // 4x2.
                        timetableData.setLayoutType(TextUtils.equals(convertData.getLayoutType(), LAYOUT_TYPE_4_1) ? WidgetMyTimetableData.WidgetLayoutType.TimetableLayout4_1 : WidgetMyTimetableData.WidgetLayoutType.TimetableLayout4_2);
                        convertMyTimetableList.add(timetableData);
                    }
                    // The legacy rows are cleared only after every Realm object has been built. A
                    // failure earlier in the loop keeps them for another attempt.
                    deleteData();
                    listener.onConvertFinish(convertMyTimetableList);
                } catch (Exception e) {
                    FirebaseCrashlytics.getInstance().recordException(e);
                    // The failure cancels the transaction, so no partial records are kept.
                    throw new RuntimeException(e);
                }
            }
        });
        } catch (RuntimeException e) {
            // Failure is reported as an empty list, not as an exception.
            listener.onConvertFinish(new ArrayList<>());
        }
    }

    /**
     * Plain copies of the cursor values, so the Realm transaction works on in-memory data only.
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
     * Looks up the first record whose widgetId equals each requested id, in list order. With an
     * empty list only onComplete is called.
     */
    public void getTimetableData(final ArrayList<Integer> widgetIdList, final WidgetTimeTableDataListener listener) {
        if (mRealm == null) return;
        mRealm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                for (int widgetId : widgetIdList) {
                    RealmQuery<RMWidgetTimeTableConvertData> query = realm.where(RMWidgetTimeTableConvertData.class);
                    query.equalTo("widgetId", widgetId);
                    RMWidgetTimeTableConvertData convertData = query.findFirst();
                    listener.onDataReaded(widgetId, convertData);
                }
                listener.onComplete();
            }
        });
    }

    /**
     * True when the setup table holds at least one row. A successful execConvert empties the
     * table, so this then returns false.
     */
    public boolean hasOldData() {
        return execute(new Invocation<Boolean>() {
            @Override
            public Boolean invoke(SQLiteDatabase db) {
                Cursor c = db.rawQuery(COMMAND_SELECT_ALL, null);
                boolean hasData = c.moveToNext();
                c.close();
                return hasData;
            }
        });
    }

    /**
     * Callback run against the database returned by the helper; execute returns its result.
     */
    interface Invocation<T> {
        T invoke(SQLiteDatabase db);
    }

    /**
     * Version 2 with an empty onUpgrade: an existing database from version 1 keeps its table
     * unchanged.
     */
    private class WidgetDatabaseHelper extends SQLiteOpenHelper {
        private static final String DB_NAME = "widgetDB";

        private static final int DB_VERSION = 2;

        WidgetDatabaseHelper(Context context) {
            super(context, DB_NAME, null, DB_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL(COMMAND_CREATE_TABLE);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
