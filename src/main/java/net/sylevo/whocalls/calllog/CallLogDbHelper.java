/*
 * Creates the single CallLogsFragment table that CallLogDao uses, and drops and recreates it empty
 * on a version upgrade.
 */
package net.sylevo.whocalls.calllog;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class CallLogDbHelper extends SQLiteOpenHelper {

    public CallLogDbHelper(Context context, String name,
                           SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // id INTEGER PRIMARY KEY aliases SQLite's rowid, so an insert without an id gets one
        // automatically.
        db.execSQL("CREATE TABLE CallLogsFragment" +
                "(id INTEGER PRIMARY KEY," +
                "name TEXT," +
                "number TEXT," +
                "email TEXT," +
                "imageUrl TEXT," +
                "date INTEGER)" );
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drops the old table and creates it again
        db.execSQL("DROP TABLE IF EXISTS CallLogsFragment");

        // Recreating through onCreate keeps the schema defined in one place, but every earlier row
        // is lost.
        onCreate(db);
    }

}
