/*
 * Content provider over the dashboard_timetable_t table, opened through TimetableDbHelper. Its Uri
 * arguments only address this provider: every operation runs on that one table with the caller's
 * selection and arguments. delete and update run inside a transaction, insert signals failure by
 * returning null, and getType returns null.
 */
package com.sysazo.initialize.task.database;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

public class DashboardTimetableProvider extends ContentProvider {

    private TimetableDbHelper dbHelper;

    @Override
    public int delete(final Uri uri, final String selection, final String[] selectionArgs) {
        int rowsAffected = 0;

        final SQLiteDatabase db = dbHelper.getWritableDatabase();

        db.beginTransaction();
        try {
            // A null selection deletes every row; the number of rows removed is returned.
            rowsAffected = db.delete("dashboard_timetable_t", selection, selectionArgs);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }

        return rowsAffected;
    }

    @Override
    public String getType(final Uri uri) {
        return null;
    }

    @Override
    public Uri insert(final Uri uri, final ContentValues values) {
        final SQLiteDatabase db = dbHelper.getWritableDatabase();

        try {
            db.insertOrThrow("dashboard_timetable_t", null, values);
        } catch (final SQLException e) {
            return null;
        }

        // The Uri passed in is returned unchanged, not one that names the inserted row.
        return uri;
    }

    @Override
    public boolean onCreate() {
        dbHelper = new TimetableDbHelper(getContext());
        return true;
    }

    @Override
    public Cursor query(final Uri uri, final String[] projection, final String selection, final String[] selectionArgs, final String sortOrder) {
        final SQLiteDatabase db = dbHelper.getReadableDatabase();
        final SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        builder.setTables("dashboard_timetable_t");
        return builder.query(db, projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public int update(final Uri uri, final ContentValues values, final String selection, final String[] selectionArgs) {
        final SQLiteDatabase db = dbHelper.getWritableDatabase();
        int rowsAffected = 0;

        db.beginTransaction();
        try {
            rowsAffected = db.update("dashboard_timetable_t", values, selection, selectionArgs);
            db.setTransactionSuccessful();
        } catch (final Exception e) {
            // Any exception returns 0, and the finally block ends the transaction without marking
            // it successful, so the update is rolled back.
            return 0;
        } finally {
            db.endTransaction();
        }

        return rowsAffected;
    }

}
