/*
 * Content provider over a single SQLite table, alarm_set, kept in the alarmset.db file;
 * AlarmSetConverter reads this table and empties it. The Uri argument does not choose a table:
 * query, insert, update and delete all act on alarm_set with the caller's selection. The nested
 * helper creates the table the first time the database is opened. With DATABASE_VERSION at 1 and
 * an empty onUpgrade, no schema change is defined.
 */
package com.sysazo.initialize.task.database;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

public class AlarmSetProvider extends ContentProvider {

    private class AlarmSetDbHelper extends SQLiteOpenHelper {

        AlarmSetDbHelper(Context context) {
            // SQLiteOpenHelper calls onCreate only when the alarmset.db file does not exist yet.
            super(context, "alarmset.db", null, DATABASE_VERSION);
        }

        /**
         * Runs one statement in its own transaction. If execSQL throws, setTransactionSuccessful
         * is skipped and endTransaction rolls the work back.
         */
        private void executeInTransaction(SQLiteDatabase db, String sql) {
            db.beginTransaction();
            try {
                db.execSQL(sql);
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            executeInTransaction(db, createTableSql());
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }

        /**
         * The column names here must match the ones AlarmSetConverter reads. The _id column is
         * autoincremented and is the value the converter reads as the alarm request id.
         */
        private String createTableSql() {
            StringBuilder sb = new StringBuilder();
            sb.append("CREATE TABLE alarm_set (")
                    .append("_id INTEGER PRIMARY KEY AUTOINCREMENT,")
                    .append("arrive_bus_stop_code TEXT,")
                    .append("bus_rail_road_code TEXT,")
                    .append("official_rail_road_code TEXT,")
                    .append("year TEXT,")
                    .append("month TEXT,")
                    .append("day TEXT,")
                    .append("hour TEXT,")
                    .append("min TEXT,")
                    .append("bus_road_name TEXT,")
                    .append("bus_direction_name TEXT,")
                    .append("has_title INTEGER,")
                    .append("rail_road_color_level INTEGER,")
                    .append("bus_stop_query TEXT,")
                    .append("real_time_supported INTEGER,")
                    .append("last INTEGER,")
                    .append("entrance TEXT,")
                    .append("payment TEXT,")
                    .append("bus_stop_code TEXT,")
                    .append("bus_stop_name TEXT,")
                    .append("is_alarm_set INTEGER,")
                    .append("day_of_week_index INTEGER,")
                    .append("service_code TEXT,")
                    .append("notification_minute INTEGER);");

            return sb.toString();
        }

    }

    private AlarmSetDbHelper dbHelper;
    private static final int DATABASE_VERSION = 1;

    /**
     * A null selection deletes every row, which is how the converter empties the table. The count
     * of removed rows is returned.
     */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int rowsAffected = 0;

        SQLiteDatabase database = dbHelper.getWritableDatabase();
        database.beginTransaction();
        try {
            rowsAffected = database.delete("alarm_set", selection, selectionArgs);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }

        return rowsAffected;
    }

    @Override
    public String getType(Uri uri) {
        // No MIME type is reported for any Uri.
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        try {
            // Returns the caller's Uri unchanged rather than a Uri for the new row, or null if
            // insertOrThrow raises SQLException.
            database.insertOrThrow("alarm_set", null, values);
        } catch (SQLException e) {
            return null;
        }
        return uri;
    }

    @Override
    public boolean onCreate() {
        // Only builds the helper here; the database file is opened on the first
        // getReadableDatabase or getWritableDatabase call.
        dbHelper = new AlarmSetDbHelper(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteDatabase database = dbHelper.getReadableDatabase();
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        builder.setTables("alarm_set");
        // No grouping or having clause is used. The returned cursor is left open for the caller to
        // close.
        return builder.query(database, projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        int rowsAffected = 0;
        database.beginTransaction();
        try {
            rowsAffected = database.update("alarm_set", values, selection, selectionArgs);
            database.setTransactionSuccessful();
        } catch (Exception e) {
            // Any exception returns 0. The finally block still ends the transaction, which rolls
            // back because it was never marked successful.
            return 0;
        } finally {
            database.endTransaction();
        }
        return rowsAffected;
    }

}
