/*
 * Reads and writes rows of the CallLogsFragment SQLite table through CallLogDbHelper. open must
 * run before insert or getAll, because both use the db field that open sets. close releases the
 * helper's connection. getAll returns every row with the highest id first, and fromCursor turns
 * each one into a CallLog.
 */
package net.sylevo.whocalls.calllog;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class CallLogDao {
    private CallLogDbHelper helper;
    private SQLiteDatabase db;

    public CallLogDao(Context context){
        // The database file and its table share the name CallLogsFragment. Because of version 2,
        // an existing database with a lower version is rebuilt by onUpgrade and loses its rows.
        helper = new CallLogDbHelper(context, "CallLogsFragment", null, 2);
    }

    public void open(){
        db = helper.getWritableDatabase();
    }

    public void close(){
        helper.close();
    }

    public void insert(String name, String number, String email, String imageUrl, long date){

        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("number", number);
        values.put("email", email);
        values.put("imageUrl", imageUrl);
        values.put("date", date);

        // id is left out so SQLite assigns the next rowid from the INTEGER PRIMARY KEY column.
        db.insert("CallLogsFragment", null, values);
    }

    public List<CallLog> getAll(){
        List<CallLog> callLogs = new ArrayList<>();

        // fromCursor reads columns by position, so it relies on this column order.
        Cursor cur = db.query("CallLogsFragment", new String[] {
                "id", "name", "number", "email", "imageUrl", "date" }, null, null, null,
                null, "id desc");

        // On an empty table moveToFirst fails and isAfterLast is already true, so the loop is
        // skipped and an empty list is returned.
        cur.moveToFirst();
        while (!cur.isAfterLast()) {
            CallLog callLog = fromCursor(cur);
            callLogs.add(callLog);
            cur.moveToNext();
        }
        // make sure to close the cursor
        cur.close();
        return callLogs;
    }

    /**
     * Reads by position, so the cursor must list id, name, number, email, imageUrl and date in
     * that order, as getAll's query does.
     */
    public CallLog fromCursor(Cursor cursor){
        CallLog callLog = new CallLog();
        callLog.id = cursor.getInt(0);
        callLog.name = cursor.getString(1);
        callLog.number = cursor.getString(2);
        callLog.email = cursor.getString(3);
        callLog.imageUrl = cursor.getString(4);
        callLog.date = cursor.getLong(5);
        return callLog;
    }

}
