/*
 * Serves contact queries from one in-memory SQLite table shaped like the contacts data table,
 * returning rows that tests seed with add. onCreate must run first, because it creates the static
 * database that add, query and insert all share. query picks an extra filter from the URI path and
 * appends it to the caller's selection, while insert copies the contact id and name of an existing
 * raw contact onto the new row.
 */
package net.sylevo.whocalls;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.ContactsContract;

import java.util.List;

/** Test stand-in for the device's contacts provider: one SQLite "data" table. */
public class FakeContactsProvider extends ContentProvider {
    static SQLiteDatabase db;

    @Override public boolean onCreate() {
        // A null path gives an in-memory database, which is replaced each time onCreate runs.
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE data (_id INTEGER PRIMARY KEY AUTOINCREMENT, raw_contact_id INTEGER, contact_id INTEGER,"
                + " display_name TEXT, mimetype TEXT, data1 TEXT, data2 INTEGER, is_super_primary INTEGER, data15 BLOB)");
        return true;
    }

    public static void add(long rawId, long contactId, String name, String mime, String value) {
        ContentValues v = new ContentValues();
        v.put("raw_contact_id", rawId); v.put("contact_id", contactId); v.put("display_name", name);
        v.put("mimetype", mime); v.put("data1", value);
        db.insert("data", null, v);
    }

    @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
        List<String> seg = uri.getPathSegments();
        // The constant "1" lets the AND clauses always be appended, and the parentheses keep an OR
        // in the caller's selection from binding to them.
        String where = selection == null ? "1" : "(" + selection + ")";
        if (seg.get(0).equals("phone_lookup")) {
            // The clone leaves the caller's array unchanged when NUMBER is renamed to the data1
            // alias.
            projection = projection == null ? null : projection.clone();
            for (int i = 0; projection != null && i < projection.length; i++)
                if (projection[i].equals(ContactsContract.PhoneLookup.NUMBER))
                    projection[i] = "data1 AS number";
            // Spaces and plus signs are stripped, then the stored number must end with the last
            // nine digits of the looked-up number: "+1 202 555 0177" gives "12025550177", then
            // "025550177", matched as LIKE "%025550177".
            return db.query("data", projection, where + " AND mimetype=? AND replace(replace(data1,' ',''),'+','') LIKE ?",
                    concat(args, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE, "%" + last9(seg.get(1))), null, null, sort);
        }
        // Paths whose fourth segment follows "lookup" match an email row whose data1 equals that
        // segment exactly.
        if (seg.size() >= 4 && seg.get(2).equals("lookup")) {
            return db.query("data", projection, where + " AND mimetype=? AND data1=?",
                    concat(args, ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE, seg.get(3)), null, null, sort);
        }
        if (seg.size() >= 2 && seg.get(1).equals("phones"))
            return db.query("data", projection, where + " AND mimetype=?", concat(args, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE), null, null, sort);
        if (seg.size() >= 2 && seg.get(1).equals("emails"))
            return db.query("data", projection, where + " AND mimetype=?", concat(args, ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE), null, null, sort);
        // Any other path is filtered only by the caller's selection and arguments.
        return db.query("data", projection, where, args, null, null, sort);
    }

    static String last9(String n) {
        String d = n.replaceAll("[^0-9]", "");
        return d.length() > 9 ? d.substring(d.length() - 9) : d;
    }

    /**
     * The caller's arguments come first, then the extra ones, matching the order of the
     * placeholders added after the selection; a null array counts as empty.
     */
    static String[] concat(String[] a, String... b) {
        int n = a == null ? 0 : a.length;
        String[] r = new String[n + b.length];
        for (int i = 0; i < n; i++) r[i] = a[i];
        for (int i = 0; i < b.length; i++) r[n + i] = b[i];
        return r;
    }

    @Override public Uri insert(Uri uri, ContentValues values) {
        ContentValues v = new ContentValues(values);
        // Finds any row of the same raw contact; if none exists, the values are stored as given.
        Cursor c = db.rawQuery("SELECT contact_id, display_name FROM data WHERE raw_contact_id=?", new String[]{values.getAsString("raw_contact_id")});
        if (c.moveToFirst()) { v.put("contact_id", c.getLong(0)); v.put("display_name", c.getString(1)); }
        c.close();
        // The returned URI ends with the new row id, which SQLite gives as -1 if the insert fails.
        return Uri.withAppendedPath(uri, String.valueOf(db.insert("data", null, v)));
    }

    @Override public String getType(Uri uri) { return null; }
    /**
     * Deletes and updates change nothing and report zero rows.
     */
    @Override public int delete(Uri uri, String s, String[] a) { return 0; }
    @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
}
