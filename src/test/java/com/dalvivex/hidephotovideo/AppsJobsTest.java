/*
 * Drives the app's lock-apps jobs through its own screens and its accessibility service under
 * Robolectric, with three fake installed apps registered before each test. The lock list is stored
 * as a JSON array of package names under "lock_list"; `locked` writes it and `lockList` reads it
 * back, so tests can start from a state and check the result. `serviceOn` binds LockService, and
 * `toFront` feeds it window events as Android would. The assertions then check which lock screen,
 * if any, each event starts, using `AppHost.nextStarted`.
 */
package com.dalvivex.hidephotovideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Typeface;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.widget.ListView;

import com.dalvivex.hidephotovideo.activity.MainActivity;
import com.dalvivex.hidephotovideo.activity.UnlockPatternActivity;
import com.dalvivex.hidephotovideo.service.LockService;
import com.dalvivex.hidephotovideo.util.PrefsHelper;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppsJobsTest {
    /**
     * Package names of the fake apps; the list rows show their labels "Chat", "Bank" and "Game"
     * instead.
     */
    private static final String CHAT = "com.example.chat", BANK = "com.example.bank", GAME = "com.example.game";
    private final Application app = RuntimeEnvironment.getApplication();

    /** The phone's installed apps, each with a launcher activity. */
    @Before
    public void phone() {
        // Runs before each test, so every test starts with these three apps installed.
        install(CHAT, "Chat");
        install(BANK, "Bank");
        install(GAME, "Game");
    }

    /**
     * Registers the package and a launcher activity for the MAIN/LAUNCHER intent, so a query for
     * launchable apps finds it; the row label comes from `nonLocalizedLabel`.
     */
    private void install(String pkg, CharSequence label) {
        ApplicationInfo info = new ApplicationInfo();
        info.packageName = pkg;
        // Takes a CharSequence so a test can pass a styled label, as
        // `lockedAppWithAStyledLabelIsListed` does.
        info.nonLocalizedLabel = label;
        PackageInfo pkgInfo = new PackageInfo();
        pkgInfo.packageName = pkg;
        pkgInfo.applicationInfo = info;
        shadowOf(app.getPackageManager()).installPackage(pkgInfo);
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = pkg;
        launcher.activityInfo.name = pkg + ".Main";
        launcher.activityInfo.applicationInfo = info;
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), launcher);
    }

    /** Leaves apps locked as a finished "lock apps" does. */
    private void locked(String... packages) {
        // Gson writes the packages in call order, so `locked(CHAT, BANK)` stores
        // ["com.example.chat","com.example.bank"].
        PrefsHelper.putString(app, "lock_list", new Gson().toJson(Arrays.asList(packages)));
    }

    private List<String> lockList() {
        // Parses the stored JSON as a String array; the returned list keeps the stored order,
        // which the equality checks depend on.
        return Arrays.asList(new Gson().fromJson(PrefsHelper.getString(app, "lock_list"), String[].class));
    }

    /** LockService as Android runs it once the user has turned it on in the accessibility settings. */
    private LockService serviceOn() {
        // Lists the service as enabled in secure settings before building it, so any check of that
        // setting sees it turned on.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                new ComponentName(app, LockService.class).flattenToString());
        return Robolectric.buildService(LockService.class).create().bind().get();
    }

    /** What Android sends the service when an app's window comes to the front. */
    private static void toFront(LockService service, String pkg) {
        // Only the event type and package name are set; nothing else about the window is filled
        // in.
        AccessibilityEvent event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
        event.setPackageName(pkg);
        service.onAccessibilityEvent(event);
        // Lets the main looper run whatever the service posted, so the next `nextStarted` sees any
        // lock screen it opened.
        AppHost.idle(100);
    }

    private static View switchOf(ListView list, String label) {
        // Finds the row by its label, then its `lock_status` toggle, which is the view a user
        // taps.
        return AppHost.row(list, label).findViewById(R.id.lock_status);
    }

    /** Whether a list shows a row for the label, scrolling through it. */
    private static boolean lists(ListView list, String label) {
        // `row` throws AssertionError after 20 half-page scrolls without a match; that is turned
        // into false here, so a label missing from the list is a normal answer.
        try {
            AppHost.row(list, label);
            return true;
        } catch (AssertionError e) {
            return false;
        }
    }

    @Test
    public void locksTwoChosenApps() {
        MainActivity main = AppHost.unlockedMain();
        main.findViewById(R.id.rl_main_app).performClick();
        // Clicking the tile only asks for an activity; `next` builds the one the app started.
        MainAppsActivity chooser = AppHost.next();
        ListView all = chooser.findViewById(R.id.lv);
        switchOf(all, "Chat").performClick();
        switchOf(all, "Bank").performClick();
        // The order matches the taps, so the test expects each toggle to append to the stored
        // list.
        assertEquals(Arrays.asList(CHAT, BANK), lockList());

        chooser.findViewById(R.id.img_back).performClick();
        main.findViewById(R.id.appsall).performClick();
        PrivateApps lockedScreen = AppHost.next();
        ListView locked = lockedScreen.findViewById(R.id.lv);
        assertTrue(lists(locked, "Chat") && lists(locked, "Bank"));
        // Game was never toggled, so it must not appear among the locked apps.
        assertFalse(lists(locked, "Game"));
    }

    @Test
    public void lockedAppWithAStyledLabelIsListed() {
        SpannableString label = new SpannableString("Notes");
        label.setSpan(new StyleSpan(Typeface.BOLD), 0, label.length(), 0);
        install("com.example.notes", label);
        locked("com.example.notes");
        AppHost.unlockedMain().findViewById(R.id.appsall).performClick();
        PrivateApps screen = AppHost.next();
        assertTrue(lists(screen.findViewById(R.id.lv), "Notes"));
    }

    @Test
    public void lockedAppNeedsThePinAndOthersPass() {
        locked(CHAT);
        LockService service = serviceOn();
        AppHost.unlockedMain();
        // Opening the main screen is expected to start LockService.
        assertEquals(LockService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        toFront(service, GAME);
        // Game is not locked, so its window coming to the front must start nothing.
        assertNull(AppHost.nextStarted());
        toFront(service, CHAT);
        // The app's package name is recorded in "package_name" before its lock screen opens.
        assertEquals(CHAT, PrefsHelper.getString(app, "package_name"));
        NumberUnlockActivity lock = AppHost.next();
        AppHost.typePin(lock, AppHost.PIN);
        // A finishing lock screen is the sign the PIN was accepted.
        assertTrue(lock.isFinishing());
        AppHost.idle(100);
        toFront(service, CHAT);
        // Once unlocked, the same app coming to the front again while still in use must not bring
        // the lock back.
        assertNull(AppHost.nextStarted());
    }

    @Test
    public void unlocksAnAppFromTheLockedList() {
        locked(CHAT, BANK);
        LockService service = serviceOn();
        MainActivity main = AppHost.unlockedMain();
        main.findViewById(R.id.appsall).performClick();
        PrivateApps screen = AppHost.next();
        switchOf(screen.findViewById(R.id.lv), "Chat").performClick();
        // Tapping the toggle asks for confirmation first; the positive button agrees to the
        // unlock.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.idle(100);
        screen.findViewById(R.id.img_back).performClick();
        // The list is checked only after the screen has gone through pause and stop, so anything
        // it saves up to then counts.
        AppHost.leave(screen);
        AppHost.idle(100);

        assertEquals(Collections.singletonList(BANK), lockList());
        toFront(service, CHAT);
        assertNull(AppHost.nextStarted());
        toFront(service, BANK);
        // Bank is still locked, so it still gets the PIN screen.
        assertEquals(NumberUnlockActivity.class.getName(), AppHost.nextStarted().getComponent().getClassName());
    }

    /**
     * The lock screen is the one for "lock_method": the pattern lets the app through only when it
     * is right, and only until another app comes to the front; the calculator is used when chosen.
     */
    @Test
    public void lockScreenFollowsTheLockMethod() {
        AppHost.afterFirstRun();
        // Under the '1'-'9' node naming that LockIndicator reads, "123" is the top row: pad nodes
        // 0, 1 and 2.
        PrefsHelper.putString(app, "gesture_password", "123");
        PrefsHelper.putString(app, "lock_method", "gesture");
        locked(CHAT);
        LockService service = serviceOn();

        toFront(service, CHAT);
        UnlockPatternActivity pattern = AppHost.next();
        // Nodes 0, 3 and 6 are the left column, which spells "147" and is expected to be refused.
        draw(pattern, 0, 3, 6);
        assertFalse(pattern.isFinishing());
        draw(pattern, 0, 1, 2);
        assertTrue(pattern.isFinishing());
        AppHost.idle(100);
        toFront(service, CHAT);
        // After a right pattern, Chat in front again passes without a new lock screen.
        assertNull(AppHost.nextStarted());
        toFront(service, GAME);
        toFront(service, CHAT);
        // A different app coming to the front in between ends that pass, so Chat is locked again.
        assertEquals(UnlockPatternActivity.class.getName(), AppHost.nextStarted().getComponent().getClassName());

        // The method is changed while the service runs, so the test expects it to be read at each
        // lock and not once at start.
        PrefsHelper.putString(app, "lock_method", "calculator");
        toFront(service, GAME);
        toFront(service, CHAT);
        assertEquals(CalculateUnlockActivity.class.getName(), AppHost.nextStarted().getComponent().getClassName());
    }

    /** Drags a finger over the pattern pad's nodes (0-8, row by row). */
    private static void draw(UnlockPatternActivity screen, int... nodes) {
        // The pad is the first child of `gesture_container`; the first idle lets the layout give
        // it a size before any coordinates are worked out.
        View pad = ((ViewGroup) screen.findViewById(R.id.gesture_container)).getChildAt(0);
        AppHost.idle(100);
        long now = SystemClock.uptimeMillis();
        for (int i = 0; i < nodes.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            // Node centres sit at 1/6, 3/6 and 5/6 of each side: node 4 is (width/2, height/2) and
            // node 2 is (5/6 width, 1/6 height).
            float x = pad.getWidth() * (2 * (nodes[i] % 3) + 1) / 6f;
            float y = pad.getHeight() * (2 * (nodes[i] / 3) + 1) / 6f;
            // All events share one down time; the first is DOWN and the rest are MOVE, so it reads
            // as one drag.
            pad.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
            if (i == nodes.length - 1) {
                // UP is sent at the last node, ending the gesture so the pattern is checked.
                pad.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
            }
        }
        AppHost.idle(100);
    }

    /** "Restore all" of apps from the main screen unlocks them for good, past the main screen's stop. */
    @Test
    public void restoreAllAppsLasts() {
        locked(CHAT, BANK);
        LockService service = serviceOn();
        MainActivity main = AppHost.unlockedMain();
        main.findViewById(R.id.img_all_app).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_main_restore_ok).performClick();
        // A long idle leaves time for the restore work and its result dialog.
        AppHost.idle(3000);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_finish).performClick();
        // Android sends this when the dialog closes and the screen gets focus back; the test has
        // to call it itself.
        main.onWindowFocusChanged(true);
        AppHost.idle(600);
        // The main screen is paused and stopped afterwards, to show that its stop does not lock
        // the apps again.
        AppHost.leave(main);
        AppHost.idle(100);

        assertTrue(lockList().isEmpty());
        toFront(service, CHAT);
        toFront(service, BANK);
        assertNull(AppHost.nextStarted());
    }

    /**
     * An app uninstalled since it was locked is left out of the locked list, and cancelling the
     * unlock question keeps an app locked.
     */
    @Test
    public void uninstalledAppIsLeftOutAndCancelKeepsTheLock() {
        locked(CHAT, GAME);
        // Game is removed after being locked, so it is still in the stored list but no longer
        // installed.
        shadowOf(app.getPackageManager()).removePackage(GAME);
        LockService service = serviceOn();
        MainActivity main = AppHost.unlockedMain();
        main.findViewById(R.id.appsall).performClick();
        PrivateApps screen = AppHost.next();
        ListView list = screen.findViewById(R.id.lv);
        // Only Chat is listed: the uninstalled Game gets no row.
        assertEquals(1, list.getAdapter().getCount());
        switchOf(list, "Chat").performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AppHost.idle(100);
        AppHost.leave(screen);

        // Cancelling changes nothing stored; even the uninstalled Game stays in the list.
        assertEquals(Arrays.asList(CHAT, GAME), lockList());
        toFront(service, CHAT);
        // Chat is still locked, so it still gets the PIN screen.
        assertEquals(NumberUnlockActivity.class.getName(), AppHost.nextStarted().getComponent().getClassName());
    }
}
