/*
 * Fakes the phone's media store for tests, backed by one in-memory SQLite table named files.
 * install must run first: it creates the static database that add, has and the provider methods
 * all use, and registers the provider under the media authority. add writes a real file and then
 * its row. query, update and delete narrow every statement through where, using the media kind and
 * any trailing numeric id in the URI, while insert stores the values as given.
 */
package com.dalvivex.hidephotovideo;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

/**
 * The phone's side of the media store, as Android supplies it to the app: files on external
 * storage and the MediaStore rows that describe them, served under the "media" authority.
 */
public class PhoneMedia extends ContentProvider {
    /**
     * These are the values add stores in media_type and the literals where compares against; only
     * AUDIO rows get is_music 1.
     */
    public static final int IMAGE = 1, AUDIO = 2, VIDEO = 3, DOCUMENT = 0;
    /**
     * Columns the table really has; query uses them as the default projection and answers any
     * other requested column with NULL.
     */
    private static final List<String> COLUMNS = Arrays.asList("_id", "_data", "_display_name", "title",
            "bucket_display_name", "mime_type", "media_type", "is_music", "_size", "date_added",
            "date_modified", "duration");
    /**
     * Shared by every instance and static helper; each install replaces it with a fresh empty
     * database.
     */
    private static SQLiteDatabase db;

    /** Registers the provider; call before the app queries MediaStore. */
    public static void install() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT, _display_name TEXT,"
                + " title TEXT, bucket_display_name TEXT, mime_type TEXT, media_type INTEGER, is_music INTEGER,"
                + " _size INTEGER, date_added INTEGER, date_modified INTEGER, duration INTEGER)");
        Robolectric.setupContentProvider(PhoneMedia.class, "media");
    }

    /** Writes a small file at dir/name and its MediaStore row; returns the file. */
    public static File add(int mediaType, File dir, String name) {
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(("content of " + name).getBytes());
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        ContentValues row = new ContentValues();
        row.put("_data", file.getAbsolutePath());
        row.put("_display_name", name);
        // Drops everything from the first dot on: "a.mp3" gives "a" and "x.tar.gz" gives "x",
        // while a name without a dot is kept whole.
        row.put("title", name.replaceAll("\\..*$", ""));
        // Folder screens group by this, so a file in .../Music gets the bucket "Music".
        row.put("bucket_display_name", dir.getName());
        row.put("media_type", mediaType);
        row.put("is_music", mediaType == AUDIO ? 1 : 0);
        row.put("_size", file.length());
        row.put("date_added", 1L);
        row.put("date_modified", 1L);
        db.insert("files", null, row);
        return file;
    }

    /** Whether the media store still has a row for this path. */
    public static boolean has(String path) {
        try (Cursor c = db.rawQuery("SELECT _id FROM files WHERE _data = ?", new String[]{path})) {
            return c.getCount() > 0;
        }
    }

    /**
     * Builds the WHERE clause, so the path audio/media/7 gives "media_type = 2 AND _id = 7". A
     * path naming no kind starts from "1", which matches every row.
     */
    private static String where(Uri uri, String selection) {
        List<String> path = uri.getPathSegments();
        String kind = path.contains("images") ? "media_type = 1" : path.contains("video") ? "media_type = 3"
                : path.contains("audio") ? "media_type = 2" : "1";
        String last = uri.getLastPathSegment();
        // Only an all-digit last segment counts as an id; "media" does not.
        if (last != null && last.matches("\\d+")) {
            kind += " AND _id = " + last;
        }
        // The parentheses keep an OR in the caller's selection from escaping the kind filter.
        return selection == null || selection.isEmpty() ? kind : kind + " AND (" + selection + ")";
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        StringBuilder columns = new StringBuilder();
        for (String column : projection == null ? COLUMNS.toArray(new String[0]) : projection) {
            columns.append(columns.length() == 0 ? "" : ", ")
                    .append(COLUMNS.contains(column) ? column : "NULL AS " + column);
        }
        // args bind to the placeholders of the selection; sortOrder is appended as written.
        return db.rawQuery("SELECT " + columns + " FROM files WHERE " + where(uri, selection)
                + (sortOrder == null ? "" : " ORDER BY " + sortOrder), args);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Stores the values unchanged, so the row's media_type comes from them and not from the
        // URI. The returned URI ends in the new row id.
        return Uri.withAppendedPath(uri, String.valueOf(db.insert("files", null, values)));
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return db.delete("files", where(uri, selection), args);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return db.update("files", values, where(uri, selection), args);
    }
}
