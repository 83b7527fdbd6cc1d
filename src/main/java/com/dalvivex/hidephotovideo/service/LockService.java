package com.dalvivex.hidephotovideo.service;

import android.accessibilityservice.AccessibilityService;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;
import android.view.accessibility.AccessibilityEvent;

import com.dalvivex.hidephotovideo.CalculateUnlockActivity;
import com.dalvivex.hidephotovideo.NumberUnlockActivity;
import com.dalvivex.hidephotovideo.activity.UnlockPatternActivity;
import com.dalvivex.hidephotovideo.util.PrefsHelper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * Accessibility service that puts the app's lock screen in front of every app listed in
 * "lock_list". The package is stored in "package_name" for the lock screen, which sends it back
 * with "action_unlock_success"; that app is then let through until another app comes to the front.
 */
public class LockService extends AccessibilityService {

    private List<String> lockList = new ArrayList<>();
    /**
     * Empty means no app is let through. Holds the package last unlocked until another package's
     * window comes up.
     */
    private String unlockedPackage = "";

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("action_unlock_success".equals(intent.getAction())) {
                // The package comes from the lock screen, which got it from "package_name".
                unlockedPackage = intent.getStringExtra("package_name");
            } else {
                // The only other action in the filter is "action_update_unlock_list", so the list
                // is reloaded from preferences.
                loadLockList();
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        loadLockList();
        IntentFilter filter = new IntentFilter("action_unlock_success");
        filter.addAction("action_update_unlock_list");
        // On API 33+ a runtime receiver must state whether it is exported. Not exported means only
        // this app's own broadcasts reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
        }
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    /**
     * "lock_list" is the Gson JSON array of package names that PrivateApps and MainActivity save.
     */
    private void loadLockList() {
        String lockData = PrefsHelper.getString(this, "lock_list");
        // A missing or empty preference gives an empty list. So does JSON that Gson parses to
        // null.
        List<String> list = TextUtils.isEmpty(lockData) ? null
                : new Gson().<List<String>>fromJson(lockData, new TypeToken<List<String>>() {
                }.getType());
        lockList = list != null ? list : new ArrayList<String>();
    }

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
        // Only window state changes count as another app coming to the front.
        if (event.getEventType() != AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED || event.getPackageName() == null) {
            return;
        }
        String pkg = event.getPackageName().toString();
        if (pkg.equals(unlockedPackage)) {
            return;
        }
        // Any other window ends the pass, including this app's own windows.
        unlockedPackage = "";
        // This app is never locked, otherwise its own lock screen would trigger itself.
        if (pkg.equals(getPackageName()) || !lockList.contains(pkg)) {
            return;
        }
        PrefsHelper.putString(this, "package_name", pkg);
        Intent intent = new Intent();
        // "gesture" and "calculator" pick those screens. Any other value, including an empty one,
        // falls back to the PIN dialer.
        switch (PrefsHelper.getString(this, "lock_method")) {
            case "gesture":
                intent.setClass(this, UnlockPatternActivity.class);
                break;
            case "calculator":
                intent.setClass(this, CalculateUnlockActivity.class);
                break;
            default:
                intent.setClass(this, NumberUnlockActivity.class);
                break;
        }
        // A task of its own, so that finishing the lock screen shows the locked app again rather
        // than this app's own screens.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        startActivity(intent);
    }

    @Override
    public void onInterrupt() {
    }
}
