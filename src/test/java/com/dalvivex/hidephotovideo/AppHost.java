package com.dalvivex.hidephotovideo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.dalvivex.hidephotovideo.activity.MainActivity;
import com.dalvivex.hidephotovideo.util.PrefsHelper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

/**
 * The host's part of a run: Android's launching of the activities that the app asks for, and its
 * main looper. The app's own classes make every decision.
 */
public final class AppHost {
    /** The PIN and the security answer that {@link #afterFirstRun} leaves. */
    public static final String PIN = "1234", ANSWER = "blue";

    private AppHost() {
    }

    /**
     * The settings a finished first run leaves (permissions granted, a security question, the PIN
     * lock), for tests of the jobs that come after it.
     */
    public static void afterFirstRun() {
        Context ctx = RuntimeEnvironment.getApplication();
        PrefsHelper.putBoolean(ctx, "isPermission", true);
        PrefsHelper.putInt(ctx, "sec_que_id", 1);
        PrefsHelper.putString(ctx, "sec_que", "Your favourite sport game?");
        PrefsHelper.putString(ctx, "sec_ans", ANSWER);
        PrefsHelper.putString(ctx, "number_password", PIN);
        // "number" makes the lock the PIN dialer that typePin drives.
        PrefsHelper.putString(ctx, "lock_method", "number");
        PrefsHelper.putBoolean(ctx, "isFirst", false);
    }

    /** Opens the vault as a user does: the main screen, then the PIN on the lock it brings up. */
    public static MainActivity unlockedMain() {
        afterFirstRun();
        MainActivity main = launch(MainActivity.class);
        Activity lock = next();
        typePin(lock, PIN);
        // The lock screen finishes itself once the PIN is taken, so a lock still open means the
        // PIN was refused.
        if (!lock.isFinishing()) {
            throw new AssertionError("the PIN did not unlock");
        }
        return main;
    }

    /** Types the digits on a dialer-look PIN screen and submits them with its hidden key. */
    public static void typePin(Activity dialer, String pin) {
        int[] keys = {R.id.ll_numpad0, R.id.ll_numpad1, R.id.ll_numpad2, R.id.ll_numpad3, R.id.ll_numpad4,
                R.id.ll_numpad5, R.id.ll_numpad6, R.id.ll_numpad7, R.id.ll_numpad8, R.id.ll_numpad9};
        for (char digit : pin.toCharArray()) {
            // digit - '0' turns '0' to '9' into 0 to 9; any other character indexes out of the
            // array and throws.
            dialer.findViewById(keys[digit - '0']).performClick();
        }
        // The digits alone submit nothing; this key sends them.
        dialer.findViewById(R.id.view_hidden_click).performClick();
    }

    /** Builds an activity as Android launches it: created, started, resumed and shown. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T launch(Intent intent) {
        try {
            // The class comes from the intent's component, so the intent must name one; T must
            // match that class, or the caller gets a ClassCastException.
            Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
            // setup() runs create, start, post-create, resume and makes the window visible.
            return Robolectric.buildActivity(cls, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    public static <T extends Activity> T launch(Class<T> cls) {
        return launch(new Intent(RuntimeEnvironment.getApplication(), cls));
    }

    /** The intent of the next activity the app started, or null when it started none. */
    public static Intent nextStarted() {
        // Robolectric removes the intent it returns, so each started activity is seen once;
        // calling this before next() leaves next() nothing to launch.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Launches the next activity the app started; fails when it started none. */
    public static <T extends Activity> T next() {
        Intent intent = nextStarted();
        if (intent == null) {
            throw new AssertionError("the app started no activity");
        }
        return launch(intent);
    }

    /** Android's part when the user leaves a screen (Back, Home, or a screen over it): paused, then stopped. */
    public static void leave(Activity activity) {
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        // Pause comes before stop, in Android's own order.
        instrumentation.callActivityOnPause(activity);
        instrumentation.callActivityOnStop(activity);
    }

    /**
     * The user's answer in the system's permission dialog, the request intent the activity started
     * (from {@link #nextStarted}), handed back to the activity as Android does.
     */
    public static void answerPermissions(Activity activity, Intent request, boolean grant) {
        String[] names = request.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        // A new int array holds zeros, and PERMISSION_GRANTED is 0, so a grant needs no fill; a
        // denial is marked -1 in every slot.
        int[] results = new int[names.length];
        if (grant) {
            // Recorded on the application too, so later permission checks see the grant.
            shadowOf(activity.getApplication()).grantPermissions(names);
        } else {
            Arrays.fill(results, PackageManager.PERMISSION_DENIED);
        }
        // RESULT_OK either way; the outcome is only in the results array.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results));
    }

    /** Runs the main looper's work that is due within the given time. */
    public static void idle(long millis) {
        // Advances the looper clock, so posts delayed up to millis run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs the main looper until the condition holds, for work that other threads post to it. */
    public static void idleUntil(BooleanSupplier condition) {
        // Real time, not looper time, since the awaited work runs on other threads; 20 seconds
        // before failing.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                // Lets the other threads post before the looper is drained again.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The row of a list that shows the given text, scrolling down to it as a user does. */
    public static View row(ViewGroup list, String text) {
        // Gives up after 20 half-page steps and fails.
        for (int page = 0; page < 20; page++) {
            // Lets the list lay out the rows the last scroll brought in before they are read.
            AppHost.idle(100);
            for (int i = 0; i < list.getChildCount(); i++) {
                if (shows(list.getChildAt(i), text)) {
                    return list.getChildAt(i);
                }
            }
            // ListView and GridView move through their rows with scrollListBy; other lists, such
            // as RecyclerView, with scrollBy. Half a height per step lets no row pass between two
            // looks.
            if (list instanceof AbsListView) {
                ((AbsListView) list).scrollListBy(list.getHeight() / 2);
            } else {
                list.scrollBy(0, list.getHeight() / 2);
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView) {
            // Compares characters only, so a styled label matches its plain text; a row must show
            // exactly the text, not contain it.
            return text.contentEquals(((TextView) view).getText());
        }
        // Depth-first through the row's children; the first match wins.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Leaves a file of the kind ("Images", "Sounds"...) in the vault, as a finished hide does. */
    public static File hidden(String kind, String name) {
        // One folder per kind under the app's external files folder.
        File dir = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), kind);
        // The result is not checked; an existing folder is fine.
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(("content of " + name).getBytes());
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        return file;
    }
}
