package com.dalvivex.hidephotovideo.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.text.TextUtils;

/**
 * Installed app and accessibility service lookups.
 */
public class AppUtils {
    /**
     * Info of an installed app, or null when the package is not installed.
     */
    public static ApplicationInfo getApplicationInfo(Context context, String packageName) {
        try {
            return context.getPackageManager().getApplicationInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * Whether the user has enabled this app's accessibility service in the system settings.
     */
    public static boolean isAccessibilityServiceEnabled(Context context, Class<?> service) {
        // The setting is a colon-separated list of flattened component names. It is null when no
        // accessibility service has ever been enabled.
        String enabled = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
        if (enabled == null) {
            return false;
        }
        ComponentName component = new ComponentName(context, service);
        TextUtils.SimpleStringSplitter splitter = new TextUtils.SimpleStringSplitter(':');
        splitter.setString(enabled);
        for (String name : splitter) {
            // Entries are parsed before comparing, so an entry in the short ".ClassName" form
            // still matches. An entry that does not parse gives null, and equals then returns
            // false.
            if (component.equals(ComponentName.unflattenFromString(name))) {
                return true;
            }
        }
        return false;
    }
}
