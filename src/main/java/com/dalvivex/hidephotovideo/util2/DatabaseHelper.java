/*
 * Stores name and number pairs in one SQLite table, which SQLiteOpenHelper creates on first use.
 * The other methods insert rows, list them and delete them by ID.
 */
package com.dalvivex.hidephotovideo.util2;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {
    public DatabaseHelper(Context context) {
        super(context, "Contacts.db", null, 1);
    }

    public boolean insertContact(String name, String number) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("NAME", name);
        contentValues.put("NUMBER", number);
        // insert returns -1 on error, which is reported as false.
        if (db.insert("contact_table", null, contentValues) == -1) {
            return false;
        }
        return true;
    }

    public Cursor getAllContacts() {
        // The caller must close the returned cursor.
        return getWritableDatabase().rawQuery("select * from contact_table", null);
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        database.execSQL("CREATE TABLE contact_table(ID INTEGER PRIMARY KEY AUTOINCREMENT,NAME TEXT,NUMBER TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        // Any version change drops the table, losing every stored row.
        database.execSQL("DROP TABLE IF EXISTS contact_table");
        onCreate(database);
    }

    public Integer deleteContact(String id) {
        // The id is bound as an argument. The result is the number of rows removed, or 0 if none
        // matched.
        return Integer.valueOf(getWritableDatabase().delete("contact_table", "ID = ?", new String[]{id}));
    }
}
