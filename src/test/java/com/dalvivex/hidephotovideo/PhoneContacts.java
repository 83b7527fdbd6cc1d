package com.dalvivex.hidephotovideo;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.ContactsContract;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/**
 * The phone's side of the address book, as Android supplies it to the app: raw contacts and their
 * data rows (a structured name, phone numbers), served under the contacts authority. Phones and
 * e-mails are read through views that join each data row to its contact's display name. Writes
 * need the app to hold WRITE_CONTACTS, as on a phone.
 */
public class PhoneContacts extends ContentProvider {
    private static final String NAME = ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE;
    private static final String PHONE = ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE;
    private static final String EMAIL = ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE;
    /**
     * One in-memory database shared by the provider and the static helpers. Each install()
     * replaces it, so every install starts empty.
     */
    private static SQLiteDatabase db;

    /** Registers the provider; call before the app reads the phone's contacts. */
    public static void install() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE raw_contacts (_id INTEGER PRIMARY KEY AUTOINCREMENT, account_type TEXT,"
                + " account_name TEXT, starred INTEGER NOT NULL DEFAULT 0)");
        db.execSQL("CREATE TABLE data (_id INTEGER PRIMARY KEY AUTOINCREMENT, raw_contact_id INTEGER,"
                + " mimetype TEXT, data1 TEXT, data2 TEXT)");
        // Both views have the same shape and differ only in mimetype. contact_id is the raw
        // contact's id, so each raw contact counts as its own contact. display_name comes from
        // that contact's structured-name row and is null if it has none.
        for (String[] view : new String[][]{{"phones", PHONE}, {"emails", EMAIL}}) {
            db.execSQL("CREATE VIEW " + view[0] + " AS SELECT d._id AS _id, d.raw_contact_id AS raw_contact_id,"
                    + " d.raw_contact_id AS contact_id, d.data1 AS data1, d.data2 AS data2, r.starred AS starred,"
                    + " (SELECT n.data1 FROM data n WHERE n.raw_contact_id = d.raw_contact_id AND n.mimetype = '"
                    + NAME + "') AS display_name FROM data d JOIN raw_contacts r ON r._id = d.raw_contact_id"
                    + " WHERE d.mimetype = '" + view[1] + "'");
        }
        // Registered only after the tables and views exist, so the first query through the
        // resolver finds them.
        Robolectric.setupContentProvider(PhoneContacts.class, ContactsContract.AUTHORITY);
    }

    /** Adds a contact with this name and mobile number, as the phone's own contacts app does. */
    public static void add(String name, String number) {
        ContentValues raw = new ContentValues();
        // An empty ContentValues cannot be inserted without a null-column hack. One explicit null
        // column gives the row something to insert.
        raw.putNull("account_type");
        long id = db.insert("raw_contacts", null, raw);
        // Writes the name row, then the phone row, both tied to the new raw contact's id.
        for (String[] row : new String[][]{{NAME, name}, {PHONE, number}}) {
            ContentValues data = new ContentValues();
            data.put("raw_contact_id", id);
            data.put("mimetype", row[0]);
            data.put("data1", row[1]);
            db.insert("data", null, data);
        }
    }

    /** The phone's contacts as "name: number", one per phone row, by name. */
    public static List<String> all() {
        List<String> all = new ArrayList<>();
        // SQLite sorts a null display_name first, and Java prints it as "null: 555…".
        try (Cursor c = db.rawQuery("SELECT display_name, data1 FROM phones ORDER BY display_name", null)) {
            while (c.moveToNext()) {
                all.add(c.getString(0) + ": " + c.getString(1));
            }
        }
        return all;
    }

    /** The table or view a content URI stands for. */
    private static String table(Uri uri) {
        List<String> path = uri.getPathSegments();
        if (path.get(0).equals("raw_contacts")) {
            return "raw_contacts";
        }
        return path.size() > 1 && path.get(0).equals("data") ? path.get(1) : path.get(0);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        return db.query(table(uri), projection, selection, args, null, null, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Writes through the resolver throw SecurityException unless WRITE_CONTACTS is granted.
        // The static add() writes directly and skips this check.
        getContext().enforceCallingOrSelfPermission(Manifest.permission.WRITE_CONTACTS, null);
        // The new row id is appended to the URI, e.g. .../raw_contacts becomes .../raw_contacts/3.
        return Uri.withAppendedPath(uri, String.valueOf(db.insert(table(uri), null, values)));
    }

    /** Deleting a raw contact deletes its data rows too. */
    @Override
    public int delete(Uri uri, String selection, String[] args) {
        getContext().enforceCallingOrSelfPermission(Manifest.permission.WRITE_CONTACTS, null);
        String table = table(uri);
        if (table.equals("raw_contacts")) {
            // The data rows must go first, because the subquery has to find the raw contacts
            // before they are deleted. The caller's selection and args are reused inside the
            // subquery.
            db.delete("data", "raw_contact_id IN (SELECT _id FROM raw_contacts WHERE " + selection + ")", args);
        }
        return db.delete(table, selection, args);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return db.update(table(uri), values, selection, args);
    }
}
