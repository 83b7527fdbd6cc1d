package com.dalvivex.hidephotovideo;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.airbnb.lottie.LottieAnimationView;
import com.dalvivex.hidephotovideo.adapter.AppLockListAdapter;
import com.dalvivex.hidephotovideo.model.AppInfo;
import com.dalvivex.hidephotovideo.util.Constants;
import com.dalvivex.hidephotovideo.util.DeviceUtils;
import com.dalvivex.hidephotovideo.util.PrefsHelper;
import com.dalvivex.hidephotovideo.views.LoadingDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import de.halfbit.pinnedsection.PinnedSectionListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the installed launchable apps under one pinned header, with a switch per app. Every toggle
 * is merged at once into the packages saved under "lock_list" (the list PrivateApps shows), so the
 * screen underneath sees it when it resumes.
 */
public class MainAppsActivity extends AppCompatActivity {

    @BindView(R.id.lv) PinnedSectionListView lv;
    @BindView(R.id.lotty) LottieAnimationView lotty;
    @BindView(R.id.img_back) ImageView img_back;
    @BindView(R.id.txt_title) TextView txt_title;

    private PackageManager packageManager;
    private AppLockListAdapter adapter;
    private List<AppInfo> apps = new ArrayList<>();
    private Gson gson = new Gson();
    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_main_apps);
        // This must follow setContentView, because the @BindView fields are looked up in the
        // inflated layout.
        ButterKnife.bind(this);

        // The second argument is Lottie's cache key for this JSON.
        lotty.setAnimationFromJson(DeviceUtils.readAssetText(this, "lottiy"), "lottiy");
        lotty.playAnimation();

        // Dismissed at the end of loadApps, which runs from onResume.
        loadingDialog = new LoadingDialog(this, Constants.LOADING_SECONDS, "Loading Apps...");
        loadingDialog.show();
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        // Rebuilt on every resume so the switches match what "lock_list" holds now.
        loadApps();
        super.onResume();
    }

    @Override
    protected void onStop() {
        // Once "dialog_done" is set, this screen finishes when it stops being visible instead of
        // staying in the back stack.
        if (PrefsHelper.getBoolean(MainAppsActivity.this, "dialog_done", false)) {
            finish();
        }
        super.onStop();
    }

    /**
     * One row per package that has a launcher activity, checked when the package is already
     * locked. The header row (type 1) comes first, as on the main screen.
     */
    private void loadApps() {
        packageManager = getPackageManager();
        List<String> lockedPackages = readLockList();
        // The old adapter shares this list, so it is detached while the list is refilled.
        apps.clear();
        lv.setAdapter(null);

        Intent launcherIntent = new Intent(Intent.ACTION_MAIN);
        launcherIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        List<String> seen = new ArrayList<>();
        // One entry per launcher activity, so one package can come back several times.
        for (ResolveInfo resolveInfo : packageManager.queryIntentActivities(launcherIntent, 0)) {
            ApplicationInfo applicationInfo = resolveInfo.activityInfo.applicationInfo;
            // An app with several launcher activities is listed once.
            if (seen.contains(applicationInfo.packageName)) {
                continue;
            }
            seen.add(applicationInfo.packageName);
            AppInfo appInfo = toAppItem(applicationInfo);
            // The checked state comes from the lock list read at the start of this load.
            appInfo.setChecked(lockedPackages.contains(applicationInfo.packageName));
            apps.add(appInfo);
        }

        // The animation is the empty-state view.
        if (apps.size() != 0) {
            AppInfo headerItem = new AppInfo();
            headerItem.setTitle("Installed apps");
            headerItem.setViewType(1);
            // The header is inserted after the scan so it is never taken for an app. An empty scan
            // gets no header.
            apps.add(0, headerItem);
            lotty.setVisibility(View.GONE);
            adapter = new AppLockListAdapter(MainAppsActivity.this, apps, new AppLockListAdapter.AppLockListener() {
                @Override
                public void onAppLockChanged(AppInfo appInfo) {
                    saveLockState(appInfo);
                }
            });
            lv.setAdapter(adapter);
        } else
            lotty.setVisibility(View.VISIBLE);
        // This runs on every resume. After the first load the dialog is already closed.
        if (loadingDialog != null) loadingDialog.dismissSafely();
    }

    /**
     * Reads "lock_list" again before each change, so packages locked or unlocked elsewhere since
     * this screen loaded are kept, then saves and broadcasts as PrivateApps does.
     */
    private void saveLockState(AppInfo appInfo) {
        List<String> lockedPackages = readLockList();
        // Removing and then re-adding keeps a package at most once and moves a newly checked one
        // to the end. For example, ["a","b"] with "a" checked gives ["b","a"], and unchecking "b"
        // gives ["a"].
        lockedPackages.remove(appInfo.getPackageName());
        if (appInfo.isChecked()) {
            lockedPackages.add(appInfo.getPackageName());
        }
        // The list is written before the broadcast goes out, so a receiver that rereads
        // "lock_list" gets the change.
        PrefsHelper.putString(MainAppsActivity.this, "lock_list", gson.toJson(lockedPackages));
        sendBroadcast(new Intent("action_update_unlock_list"));
    }

    private List<String> readLockList() {
        String lockData = PrefsHelper.getString(MainAppsActivity.this, "lock_list");
        // A missing or empty preference means nothing is locked. A new mutable list is returned so
        // callers can add to it.
        if (TextUtils.isEmpty(lockData)) {
            return new ArrayList<>();
        }
        // Gson builds an ArrayList for List<String>, so callers may remove from it and add to it.
        return gson.fromJson(lockData, new TypeToken<List<String>>(){}.getType());
    }

    private AppInfo toAppItem(ApplicationInfo info) {
        AppInfo appItem = new AppInfo();
        // loadLabel falls back to the package name when the app has no label.
        appItem.setTitle(info.loadLabel(packageManager).toString());
        appItem.setIcon(info.loadIcon(packageManager));
        appItem.setPackageName(info.packageName);
        // Type 0 is an app row, and type 1 is the header.
        appItem.setViewType(0);
        return appItem;
    }
}
