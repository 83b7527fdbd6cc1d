/*
 * Writes ad unit ids into the app's private preferences file, one key per network and ad format.
 * The two entry points differ only in their source: initWithConfig reads a config object's adKeys
 * list and initWithEntries reads a list of entries. Each one opens the preferences file and wipes
 * every key in it, commits the wipe, and then writes the matching entries and commits again.
 * Entries whose network or short name match no case are skipped without error.
 */
package com.dalvivex.hidephotovideo.ads;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;

import com.dalvivex.hidephotovideo.util.PrefsHelper;

public class AdConfigStore {
    /**
     * Set only by the two init methods and null until then, so calling saveEntries or saveConfig
     * first throws a NullPointerException on the editor.
     */
    SharedPreferences prefs;
    SharedPreferences.Editor editor;
    /**
     * Read only by saveConfig; initWithConfig must receive a non-null config whose adKeys list is
     * non-null.
     */
    AdKeyConfig config;
    /**
     * Starts empty and is replaced by the caller's own list in initWithEntries, so later changes
     * to that list show up on the next saveEntries call.
     */
    ArrayList<AdKeyEntry> entries = new ArrayList<>();

    public void initWithConfig(Context context, AdKeyConfig config) {
        this.prefs = context.getSharedPreferences(PrefsHelper.PREFS_NAME, Context.MODE_PRIVATE);
        this.editor = prefs.edit();
        this.config = config;
        // clear removes every key in the PREFS_NAME file, not only the ad keys written below, and
        // committing it here makes the wipe durable before any new value is written.
        editor.clear();
        editor.commit();
        saveConfig();
    }

    // Stores the ad unit ids of each network under its preference key.
    public void saveEntries() {
        // Entries are written in list order, so duplicates overwrite each other: with two AdMob
        // "Banner" entries, the second one's keyData ends up under AM_BANNER_ID.
        for (AdKeyEntry entry : entries) {
            // A String switch throws a NullPointerException on a null network name, and matching
            // is case-sensitive, so "Facebook" falls to default and stores nothing.
            switch (entry.getNetworkName()) {
                case "AdMob":
                    switch (entry.getShortName()) {
                        case "Banner":
                            editor.putString("AM_BANNER_ID", entry.getKeyData());
                            break;
                        case "Interstitial":
                            editor.putString("AM_INTERSTITIAL_ID", entry.getKeyData());
                            break;
                        case "Rewarded Video":
                            editor.putString("ADMOB_REVERDED_VIDEO", entry.getKeyData());
                            break;
                        case "Native Banner":
                            editor.putString("ADMOB_NATIVE_ADVANCE", entry.getKeyData());
                            break;
                        default:
                            break;
                    }
                    break;
                case "FaceBook":
                    switch (entry.getShortName()) {
                        case "Banner":
                            editor.putString("FB_BANNER_ID", entry.getKeyData());
                            break;
                        case "Interstitial":
                            editor.putString("FB_INTERSTITIAL_ID", entry.getKeyData());
                            break;
                        case "Native":
                            editor.putString("FB_NATIVE_ID", entry.getKeyData());
                            break;
                        case "Native Banner":
                            editor.putString("FB_NATIVE_BANNER_ID", entry.getKeyData());
                            break;
                        default:
                            break;
                    }
                    break;
                case "StartApp":
                    // Only the "App ID" entry is stored for StartApp, and that same entry also
                    // supplies the value saved under rating_status.
                    if (entry.getShortName().equals("App ID")) {
                        editor.putString("STARTAPP_ID", entry.getKeyData());
                        editor.putString("rating_status", entry.getRevStatus());
                    }
                    break;
                default:
                    break;
            }
        }
        // commit writes synchronously and returns a success flag, which is ignored here.
        editor.commit();
    }


    public void initWithEntries(Context context, ArrayList<AdKeyEntry> entries) {
        this.prefs = context.getSharedPreferences(PrefsHelper.PREFS_NAME, Context.MODE_PRIVATE);
        this.editor = prefs.edit();
        this.entries = entries;
        editor.clear();
        editor.commit();
        saveEntries();
    }

    /**
     * Mirrors saveEntries, reading the public fields of AdKeyEntry instead of its getters; both
     * switches must be kept in step.
     */
    public void saveConfig() {
        // Iterates the config's list directly, so a null adKeys throws before anything is written,
        // leaving the file already cleared.
        for (AdKeyEntry entry : config.adKeys) {
            switch (entry.networkName) {
                case "AdMob":
                    switch (entry.shortName) {
                        case "Banner":
                            editor.putString("AM_BANNER_ID", entry.keyData);
                            break;
                        case "Interstitial":
                            editor.putString("AM_INTERSTITIAL_ID", entry.keyData);
                            break;
                        case "Rewarded Video":
                            editor.putString("ADMOB_REVERDED_VIDEO", entry.keyData);
                            break;
                        case "Native Banner":
                            editor.putString("ADMOB_NATIVE_ADVANCE", entry.keyData);
                            break;
                        default:
                            break;
                    }
                    break;
                case "FaceBook":
                    switch (entry.shortName) {
                        case "Banner":
                            editor.putString("FB_BANNER_ID", entry.keyData);
                            break;
                        case "Interstitial":
                            editor.putString("FB_INTERSTITIAL_ID", entry.keyData);
                            break;
                        case "Native":
                            editor.putString("FB_NATIVE_ID", entry.keyData);
                            break;
                        case "Native Banner":
                            editor.putString("FB_NATIVE_BANNER_ID", entry.keyData);
                            break;
                        default:
                            break;
                    }
                    break;
                case "StartApp":
                    // Unlike the switches above, equals is called on shortName, so a null short
                    // name throws here as well.
                    if (entry.shortName.equals("App ID")) {
                        editor.putString("STARTAPP_ID", entry.keyData);
                        editor.putString("rating_status", entry.revStatus);
                    }
                    break;
                default:
                    break;
            }
        }
        editor.commit();
    }
}
