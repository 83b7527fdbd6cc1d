package com.dalvivex.hidephotovideo.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Asset, file type and address book helpers.
 */
public class DeviceUtils {
    /**
     * Entries must stay lower-case and without the dot, because extension() lower-cases what it
     * compares against these lists.
     */
    private static final List<String> IMAGE_TYPES = Arrays.asList("jpg", "jpeg", "png", "gif", "bmp", "webp", "heic");
    private static final List<String> VIDEO_TYPES = Arrays.asList("mp4", "3gp", "mkv", "avi", "mov", "webm", "m4v", "ts");

    /**
     * Text of the asset name + ".json" (the Lottie animations), or null if it cannot be read.
     */
    public static String readAssetText(Context context, String name) {
        try (InputStream in = context.getAssets().open(name + ".json")) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            // The bytes are decoded only after all of them are read, so a multi-byte character
            // split between two reads stays intact.
            return out.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static boolean isImageFile(String path) {
        return IMAGE_TYPES.contains(extension(path));
    }

    public static boolean isVideoFile(String path) {
        return VIDEO_TYPES.contains(extension(path));
    }

    /**
     * Lower-case text after the last dot, so a "file://" prefix makes no difference.
     */
    private static String extension(String path) {
        // With no dot, lastIndexOf gives -1 and the whole path is compared. For example, "a/b.JPG"
        // gives "jpg", and "dir.v2/file" gives "v2/file".
        return path.substring(path.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
    }

    /**
     * Deletes from the phone's address book the raw contacts with this display name and, when a
     * number is given, this phone number.
     */
    public static void deleteContactByName(Context context, String number, String name) {
        ContentResolver resolver = context.getContentResolver();
        // There is one row per phone number. A contact with several numbers gives several rows
        // with the same raw contact id, so a later delete of that id can remove nothing.
        Cursor cursor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID, ContactsContract.CommonDataKinds.Phone.NUMBER},
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " = ?", new String[]{name}, null);
        if (cursor == null) {
            return;
        }
        try {
            while (cursor.moveToNext()) {
                // A null or empty number deletes every raw contact with this name.
                // PhoneNumberUtils.compare also matches numbers written in different formats.
                if (TextUtils.isEmpty(number) || PhoneNumberUtils.compare(number, cursor.getString(1))) {
                    resolver.delete(ContactsContract.RawContacts.CONTENT_URI,
                            ContactsContract.RawContacts._ID + " = ?", new String[]{cursor.getString(0)});
                }
            }
        } finally {
            // The cursor is closed even if a delete throws.
            cursor.close();
        }
    }
}
