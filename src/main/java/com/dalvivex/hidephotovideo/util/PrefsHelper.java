package com.dalvivex.hidephotovideo.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Static access to the one preferences file, PREFS_NAME, that holds both the app's settings and
 * the ad unit ids AdConfigStore writes. Each ad key constant holds the name AdConfigStore stores
 * that id under.
 */
public class PrefsHelper {
    /**
     * Renaming this file means the settings and ad ids already stored under the old name are no
     * longer read.
     */
    public static final String PREFS_NAME = "ads_data";

    /**
     * These flags live only in memory and are not stored in the file, so every new process starts
     * with both false.
     */
    public static boolean debugMode = false;
    public static boolean testMode = false;

    /**
     * Written by SecurityQuestionActivity before it restarts the splash, so the second splash
     * skips the ad-key fetch (whose clear() would wipe the settings stored so far).
     */
    public static final String KEY_SECURITY_ANSWER = "sec_ans";

    public static final String KEY_FB_SPLASH_INTERSTITIAL = "FB_SPLASH_INTERSTITIAL_ID";
    public static final String KEY_ADMOB_SPLASH_INTERSTITIAL = "AM_SPLASH_INTERSTITIAL_ID";
    public static final String KEY_STARTAPP_ID = "STARTAPP_ID";
    public static final String KEY_ADMOB_INTERSTITIAL = "AM_INTERSTITIAL_ID";
    public static final String KEY_FB_INTERSTITIAL = "FB_INTERSTITIAL_ID";

    public static final String KEY_FB_NATIVE = "FB_NATIVE_ID";

    /**
     * Every Facebook banner slot is a NativeBannerAd, so it reads the native banner id.
     */
    public static final String KEY_FB_NATIVE_BANNER = "FB_NATIVE_BANNER_ID";

    public static final String KEY_ADMOB_BANNER = "AM_BANNER_ID";

    /**
     * Unlike the other ids, this name has no AM_ prefix or _ID suffix. It must stay exactly as
     * AdConfigStore writes it.
     */
    public static final String KEY_ADMOB_NATIVE = "ADMOB_NATIVE_ADVANCE";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /** Stored string, or "" when absent. */
    public static String getString(Context context, String key) {
        // A stored "" cannot be told apart from a missing key; readString returns null for a
        // missing one.
        return prefs(context).getString(key, "");
    }

    public static String getString(Context context, String key, String def) {
        return prefs(context).getString(key, def);
    }

    /** Stored string, or null when absent. */
    public static String readString(Context context, String key) {
        return prefs(context).getString(key, null);
    }

    public static boolean getBoolean(Context context, String key) {
        // A missing key reads as false.
        return prefs(context).getBoolean(key, false);
    }

    public static boolean getBoolean(Context context, String key, boolean def) {
        return prefs(context).getBoolean(key, def);
    }

    public static int getInt(Context context, String key, int def) {
        return prefs(context).getInt(key, def);
    }

    public static void putString(Context context, String key, String value) {
        // apply() writes to disk in the background. The new value can be read at once in this
        // process, because every prefs() call returns the same in-memory instance.
        prefs(context).edit().putString(key, value).apply();
    }

    /**
     * Each put overload picks the typed setter from the argument type. Reading a key with a getter
     * of another type throws ClassCastException.
     */
    public static void put(Context context, String key, String value) {
        putString(context, key, value);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static void put(Context context, String key, boolean value) {
        putBoolean(context, key, value);
    }

    public static void putInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    public static void put(Context context, String key, int value) {
        putInt(context, key, value);
    }
}
