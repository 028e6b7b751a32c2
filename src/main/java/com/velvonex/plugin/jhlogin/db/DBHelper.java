/*
 * Opens a local SQLite database holding one table of recorded events. Each row has an
 * auto-numbered id, a click time and an event tag. The table is created on first open, and version
 * 1 has no migration steps.
 */
package com.velvonex.plugin.jhlogin.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.velvonex.base.utils.Log;

public class DBHelper extends SQLiteOpenHelper {

    /**
     * Public so that EventDao names the same table that CREATE_TABLE builds.
     */
    public static final String EVENT_TABLE = "event";

    private static final String DB_NAME = "jh_oversea_sdk_db";
    private static final int VERSION = 1;

    /**
     * "if not exists" lets the statement run against a database file that already holds the table
     * without failing.
     */
    private static final String CREATE_TABLE = "create table if not exists "
            + EVENT_TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, click_time varchar(128), " +
            "event_tag varchar(128));";

    public DBHelper(Context context){
        super(context, DB_NAME, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        Log.d("DbHelper onCreate");
        sqLiteDatabase.execSQL(CREATE_TABLE);
    }

    /**
     * Only logs the version change; no schema statement runs, so raising VERSION alone leaves the
     * table as first created.
     */
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int fromVersion, int toVersion) {
        Log.d("DbHelper onUpgrade " + fromVersion + " to " + toVersion);
        if (fromVersion == toVersion) {
            Log.e("the database is already update");
        }
    }
}
