/*
 * Creates the local SQLite database holding one table of per-widget bus stop and railroad entries.
 * The framework calls onCreate on first open, which builds the table from a SQL string inside a
 * transaction.
 */
package com.sysazo.appwidget.bus.realtime.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

class RailroadDatabaseHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "realtime_bus.db";
    /**
     * Raising this number makes the framework call onUpgrade on an existing database instead of
     * onCreate.
     */
    private static final int DATABASE_VERSION = 2;

    RailroadDatabaseHelper(final Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Runs one statement in its own transaction; if execSQL throws, setTransactionSuccessful is
     * skipped, so endTransaction rolls the statement back and no exception reaches the caller.
     */
    private static void execSqlInTransaction(final SQLiteDatabase db, final String sql) {
        db.beginTransaction();
        try {
            db.execSQL(sql);
            db.setTransactionSuccessful();
        } catch (final Exception e) {
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public void onCreate(final SQLiteDatabase db) {
        execSqlInTransaction(db, getCreateTableSql());
    }

    private static String getCreateTableSql() {

        StringBuilder builder = new StringBuilder();
        builder.append("CREATE TABLE ").append("railroad").append(" (");
        builder.append("_id").append(" INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,");
        builder.append("widget_id").append(" INTEGER,");
        builder.append("bus_stop_code").append(" TEXT,");
        builder.append("bus_stop_name").append(" TEXT,");
        builder.append("railroad_name").append(" TEXT,");
        builder.append("bus_query").append(" TEXT");
        builder.append(" );");
        return builder.toString();
    }

    @Override
    public void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
    }

}
