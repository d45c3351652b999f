/*
 * Opens the local dashboard timetable SQLite database and creates its two tables, one for
 * timetable rows and one for setup rows. Table SQL is built from ColumnDef descriptions by
 * createSqlCreateTable, which maps each Java type to an SQLite type name through getDBType. Both
 * tables are created in one transaction when the database is first created. A version change runs
 * onUpgrade, which issues no statements.
 */
package com.sysazo.initialize.task.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

class TimetableDbHelper extends SQLiteOpenHelper {

    /**
     * Describes one column: its name, the Java type that is mapped to an SQLite type, an optional
     * constraint written as-is after the type, and whether the column joins a table-level primary
     * key clause.
     */
    private class ColumnDef {
        String name = null;
        Class<? extends Object> type = null;
        String constraint = null;
        boolean primaryKey = false;

        /**
         * The shorter constructors default to no constraint and to staying out of the primary key
         * clause.
         */
        ColumnDef(String name, Class<? extends Object> type) {
            this(name, type, null);
        }

        ColumnDef(String name, Class<? extends Object> type, String constraint) {
            this(name, type, constraint, false);
        }

        ColumnDef(String name, Class<? extends Object> type, String constraint, boolean primaryKey) {
            this.name = name;
            this.type = type;
            this.constraint = constraint;
            this.primaryKey = primaryKey;
        }
    }

    /**
     * Schema version passed to SQLiteOpenHelper. Raising it makes the framework call onUpgrade on
     * existing databases, and that method changes nothing.
     */
    static final private int  VERSION          = 30;
    static final private String DB_NAME = "dashboard_timetable.db";


    /**
     * コンストラクタ.
     */
    TimetableDbHelper(final Context context){
        super(context, DB_NAME, null, VERSION);
    }

    /* data types in SQLite db */

    final private String INT     = "INTEGER";
    /**
     * Type names written into the generated SQL. SQLite gives DOUBLE the same REAL affinity as
     * REAL.
     */
    final private String REAL    = "REAL";
    final private String DOUBLE  = "DOUBLE";
    final private String STRING  = "TEXT";
    final private String BLOB    = "BLOB";

    /**
     * Table names. MyTimeTableConverter repeats these names as literals in its queries, so a
     * rename must change both places.
     */
    final private String TABLE_NAME_TIMETABLE_DATA = "dashboard_timetable_t";
    final private String TABLE_NAME_TIMETABLE_SETUP_DATA = "dashboard_timetable_setup_t";

    /**
     * 対応する SQLite DB の型を取得する
     * @param javaType java型
     * @return SQLite型
     */
    private String getDBType(final Class<? extends Object> javaType) {

        // Wrapper and primitive forms are both matched, so Integer.class and int.class each give
        // INTEGER. Byte, short, int and long all map to INTEGER, and both Byte[] and byte[] map to
        // BLOB. Any other type, such as Boolean, throws IllegalArgumentException, which would
        // abort table creation.
        if(javaType.equals(String.class))  return STRING;

        if(javaType.equals(Byte.class) || javaType.equals(byte.class))          return INT;
        if(javaType.equals(Short.class) || javaType.equals(short.class))        return INT;
        if(javaType.equals(Integer.class) || javaType.equals(int.class))        return INT;
        if(javaType.equals(Long.class) || javaType.equals(long.class))          return INT;

        if(javaType.equals(Float.class) || javaType.equals(float.class))        return REAL;
        if(javaType.equals(Double.class) || javaType.equals(double.class))      return DOUBLE;

        if(javaType.equals(Byte[].class) || javaType.equals(byte[].class))      return BLOB;

        throw new IllegalArgumentException("type(" + javaType.getName() + ") doesn't exist.");
    }

    /**
     * テーブル作成のためのSQL文を生成します.
     *
     * @param tableName テーブル名
     * @param doesIfNotExists 「if not exists」をつけるか否か
     * @param columnDef カラム定義
     * @return SQL文
     */
    private String createSqlCreateTable(
            final String tableName,
            final boolean doesIfNotExists,
            final ColumnDef... columnDef) {

        // create table sqls
        StringBuilder sbBuf = null;

        // The "if not exists" form makes the statement do nothing when the table is already
        // present.
        if (doesIfNotExists) {
            sbBuf = new StringBuilder("create table if not exists " + tableName + " (");
        } else {
            sbBuf = new StringBuilder("create table " + tableName + " (");
        }

        // Columns are joined by commas with no spaces, and a constraint follows the type after one
        // space. For example, column a (Integer) and column b (String, "not null") give "create
        // table if not exists t (a INTEGER,b TEXT not null);".
        int self = 0;
        int max = columnDef.length;
        boolean hasPrimaryKey = false;

        for(ColumnDef def : columnDef){
            sbBuf.append(def.name);
            sbBuf.append(' ');
            sbBuf.append(getDBType(def.type));
            if (null != def.constraint) {
                sbBuf.append(' ');
                sbBuf.append(def.constraint);
            }
            // No comma is written after the last column, so the optional key clause or the closing
            // bracket follows directly.
            if(self < max-1){
                sbBuf.append(',');
            }
            if(def.primaryKey){
                hasPrimaryKey = true;
            }
            self++;
        }

        //プライマリキーが存在する場合は、ここで括る
        if(hasPrimaryKey){
            // Flagged columns are listed in declaration order in a trailing clause, so flags on a
            // and b append ", primary key(a,b)". onCreate sets its ids through the constraint
            // string instead, so it never emits this clause.
            sbBuf.append(", ");
            sbBuf.append("primary key(");
            int pkey = 0;
            for(ColumnDef def : columnDef){
                if(!def.primaryKey){
                    continue;
                }
                if(pkey > 0){
                    sbBuf.append(',');
                }
                sbBuf.append(def.name);
                pkey++;
            }
            sbBuf.append(')');
        }

        sbBuf.append(");");

        return sbBuf.toString();
    }


    /**
     * Runs when the database file is first created, and a failure inside the transaction leaves
     * neither table. The column order here fixes the cursor indices used by MyTimeTableConverter's
     * loaders, so inserting a column before existing ones would shift those indices.
     */
    @Override
    public void onCreate(final SQLiteDatabase db) {
        db.beginTransaction();
        try {
            db.execSQL(createSqlCreateTable(
                    TABLE_NAME_TIMETABLE_DATA,
                    true,
                    new ColumnDef("id", Integer.class, "primary key autoincrement"),
                    new ColumnDef("timetableId", Integer.class),
                    new ColumnDef("aCode", String.class),
                    new ColumnDef("aName", String.class),
                    new ColumnDef("date", String.class),
                    new ColumnDef("hour", String.class),
                    new ColumnDef("minute", String.class),
                    new ColumnDef("rCode", String.class),
                    new ColumnDef("rName", String.class),
                    new ColumnDef("hasRT", String.class),
                    new ColumnDef("busCode", String.class),
                    new ColumnDef("lastBus", String.class),
                    new ColumnDef("railroadColorkey", String.class),
                    new ColumnDef("companyCode", String.class)));

            db.execSQL(createSqlCreateTable(
                    TABLE_NAME_TIMETABLE_SETUP_DATA,
                    true,
                    new ColumnDef("id", Integer.class, "primary key autoincrement"),
                    new ColumnDef("timetableId", Integer.class),
                    new ColumnDef("rCode", String.class),
                    new ColumnDef("rName", String.class),
                    new ColumnDef("sCode", String.class),
                    new ColumnDef("sName", String.class),
                    new ColumnDef("widgetQuery", String.class),
                    new ColumnDef("busstopQuery", String.class),
                    new ColumnDef("nextSearchTime", String.class),
                    new ColumnDef("hasRT", String.class),
                    new ColumnDef("revisionTitle", String.class),
                    new ColumnDef("revisionStatus", String.class),
                    new ColumnDef("webviewUrl", String.class),
                    new ColumnDef("dayOfWeek", String.class)));

            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Empty, so after a version bump the existing tables and rows stay as they are and onCreate
     * does not run again.
     */
    @Override
    public void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
    }
}
