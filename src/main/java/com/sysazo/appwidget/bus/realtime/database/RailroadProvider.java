/*
 * Exposes the railroad table to other components through the ContentResolver, backed by the
 * database that RailroadDatabaseHelper opens on demand. onCreate only builds the helper; each
 * query, insert, update and delete then asks it for a readable or writable database and works on
 * the railroad table whatever the Uri. Selection, arguments and sort order pass straight through
 * to SQLite.
 */
package com.sysazo.appwidget.bus.realtime.database;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

public class RailroadProvider extends ContentProvider {

    private RailroadDatabaseHelper databaseHelper;

    static {
        buildUriMatcher();
    }

    /**
     * Maps the given authority with path railroad to code 0; any other Uri yields NO_MATCH.
     */
    private static UriMatcher buildUriMatcher() {
        UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);
        matcher.addURI("com.sysazo.local.bus.provider.realtime_railroad_select", "railroad", 0);
        return matcher;
    }

    @Override
    public boolean onCreate() {
        databaseHelper = new RailroadDatabaseHelper(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteDatabase sqLiteDatabase = databaseHelper.getReadableDatabase();

        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        builder.setTables("railroad");

        // Passes null for groupBy and having, so rows come back ungrouped; a null projection
        // returns every column.
        return builder.query(sqLiteDatabase, projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        SQLiteDatabase sqLiteDatabase = databaseHelper.getWritableDatabase();

        try {
            // insertOrThrow throws SQLException on a failed insert, so the change notification
            // fires only after a row was written.
            sqLiteDatabase.insertOrThrow("railroad", null, values);

            getContext().getContentResolver().notifyChange(uri, null);
        } catch (SQLException e) {
            return null;
        }

        // Returns the request Uri itself, not one carrying the new row id; null signals a failed
        // insert.
        return uri;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int deletedCount = 0;
        SQLiteDatabase sqLiteDatabase = databaseHelper.getWritableDatabase();
        sqLiteDatabase.beginTransaction();
        try {
            // Holds the number of rows removed; a null selection deletes every row.
            deletedCount = sqLiteDatabase.delete("railroad", selection, selectionArgs);
            sqLiteDatabase.setTransactionSuccessful();
        } finally {
            sqLiteDatabase.endTransaction();
        }
        return deletedCount;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int updatedCount = 0;
        SQLiteDatabase sqLiteDatabase = databaseHelper.getWritableDatabase();
        sqLiteDatabase.beginTransaction();
        try {
            updatedCount = sqLiteDatabase.update("railroad", values, selection, selectionArgs);
            sqLiteDatabase.setTransactionSuccessful();
        } catch (SQLException e) {
            // The finally block still runs, ending the transaction without the success mark so it
            // rolls back, and 0 is reported.
            return 0;
        } finally {
            sqLiteDatabase.endTransaction();
        }
        return updatedCount;
    }

}
