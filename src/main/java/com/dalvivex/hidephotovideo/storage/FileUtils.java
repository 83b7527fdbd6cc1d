package com.dalvivex.hidephotovideo.storage;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Where hidden files of each kind live and how they get there and back. A kind's hidden folder is
 * a folder of that name in the app's own external files dir; its restore folder is a folder of
 * that name under "Restored" in the shared storage. The kind names are also the words shown to
 * the user.
 */
public class FileUtils {
    public static final String PHOTO = "Images";
    public static final String VIDEO = "Videos";
    public static final String AUDIO = "Sounds";
    public static final String CONTACT = "Contacts";
    public static final String APP = "Apps";
    public static final String FILE = "Files";

    /**
     * Hidden folder of a kind, created on demand; returns its absolute path.
     */
    public static String getHiddenFolder(Context context, String kind) {
        // Lies in the app's own external files dir, which is removed with the app on uninstall.
        File dir = new File(context.getExternalFilesDir(null), kind);
        // The mkdirs result is ignored. It is also false when the folder already exists.
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    /**
     * Visible folder that restored files of a kind go to, created on demand.
     */
    public static String getRestorePath(Context context, String kind) {
        // For PHOTO this is "<shared storage>/Restored/Images".
        File dir = new File(Environment.getExternalStorageDirectory(), "Restored" + File.separator + kind);
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    /**
     * Moves src into dir under name: a rename, or a copy and delete where renaming fails.
     */
    public static void moveFile(String src, String dir, String name) throws IOException {
        File from = new File(src);
        // renameTo fails, for example, across storage volumes. Then the bytes are copied instead.
        if (!from.renameTo(new File(dir, name))) {
            copyFile(src, dir, name);
            // Reached only after the copy finished. If copyFile throws, src is kept.
            from.delete();
        }
    }

    /**
     * Copies src into dir under name; src stays.
     */
    public static void copyFile(String src, String dir, String name) throws IOException {
        try (InputStream in = new FileInputStream(src);
             OutputStream out = new FileOutputStream(new File(dir, name))) {
            byte[] buffer = new byte[8192];
            int read;
            // read returns -1 at end of file; only the bytes read are written.
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        }
    }

    /**
     * Deletes the file at path, if still there, and removes its row from the media store.
     */
    public static void deleteOriginal(Context context, String path) {
        new File(path).delete();
        // The row is matched by exact path string.
        context.getContentResolver().delete(MediaStore.Files.getContentUri("external"),
                MediaStore.MediaColumns.DATA + "=?", new String[]{path});
    }

    /**
     * Asks the media scanner to index the file at path, so it shows in gallery and music apps.
     */
    public static void scanFile(Context context, String path) {
        // Asynchronous, with no callback, so the file may not be indexed yet when this returns.
        MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
    }

    public static ArrayList<String> getPhotoPaths(Context context) {
        return listHidden(context, PHOTO);
    }

    public static ArrayList<String> getVideoPaths(Context context) {
        return listHidden(context, VIDEO);
    }

    public static ArrayList<String> getAudioPaths(Context context) {
        return listHidden(context, AUDIO);
    }

    public static ArrayList<String> getFilePaths(Context context) {
        return listHidden(context, FILE);
    }

    /**
     * Absolute paths of the files in a kind's hidden folder, sorted.
     */
    private static ArrayList<String> listHidden(Context context, String kind) {
        ArrayList<String> paths = new ArrayList<>();
        File[] files = new File(getHiddenFolder(context, kind)).listFiles();
        // listFiles gives null when the folder cannot be read, which yields an empty list.
        if (files != null) {
            for (File file : files) {
                // Subfolders are skipped.
                if (file.isFile()) {
                    paths.add(file.getAbsolutePath());
                }
            }
        }
        // Sorted by full path as plain strings, so within one folder by file name, with "B.jpg"
        // before "a.jpg".
        Collections.sort(paths);
        return paths;
    }
}
