/*
 * Scripts one first run of the app under Robolectric and prints every screen, dialog and toast as
 * it appears, tagging each step as a user action or a host step. show prints an activity's visible
 * views and then calls dialogs. dialogs keeps two counters shared across the whole run, so each
 * dialog and toast is printed once. dump walks the view tree depth first. The test makes no
 * assertions of its own; it fails only when a step throws, and main runs it outside Maven with
 * exit code 0 or 1.
 */
package com.dalvivex.hidephotovideo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/**
 * Starts the app as Android does on a fresh install, under Robolectric, and prints each screen
 * that opens. The host only launches what the app starts, runs its looper and hands back answers;
 * the user's taps are printed as such. Run: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    /**
     * Counts of dialogs and toasts printed so far. They only grow, so each call of dialogs prints
     * only what came up after the previous call.
     */
    private int dialogsSeen, toastsSeen;

    @Test
    public void start() {
        SplashActivity splash = show(AppHost.launch(SplashActivity.class));
        // The looper runs until the splash calls finish, and only then is the activity it started
        // taken as the next screen.
        AppHost.idleUntil(splash::isFinishing);
        // Fixed narration; nothing in this test checks that the fetch actually failed.
        System.out.println("(host) the ad-key server could not be reached; the splash stored its bundled keys");
        Activity permission = show(AppHost.next());
        user("ticks storage, contacts and call, taps Accept");
        // performClick runs synchronously, so the three ticks are all in place before Accept is
        // clicked.
        for (int id : new int[]{R.id.ll_rstorage, R.id.ll_rcontact, R.id.ll_rcall, R.id.ll_accept}) {
            permission.findViewById(id).performClick();
        }
        // Accept should have started the system permission request. Activity.requestPermissions
        // puts the requested names in that intent under EXTRA_REQUEST_PERMISSIONS_NAMES.
        Intent request = AppHost.nextStarted();
        user("grants " + Arrays.toString(request.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES)));
        AppHost.answerPermissions(permission, request, true);
        // Only the ll_next subtree is printed, to show what the granted answers changed on the
        // same screen.
        dump(permission.findViewById(R.id.ll_next), "  ");
        user("taps Start");
        permission.findViewById(R.id.ll_start_permisssion).performClick();
        Activity question = show(AppHost.next());
        user("keeps the question shown, types the answer \"blue\", taps Confirm and Save");
        ((EditText) question.findViewById(R.id.edit_answer)).setText("blue");
        question.findViewById(R.id.txt_accept_permission).performClick();
        question.findViewById(R.id.txt_save).performClick();
        show(AppHost.next());
        // The looper runs for 3000 ms before the next started activity is taken.
        AppHost.idle(3000);
        Activity main = show(AppHost.next());
        // The intent main started for the PIN screen is kept, because receiveResult later matches
        // the result to that same request.
        Intent create = AppHost.nextStarted();
        Activity pin = show(AppHost.launch(create));
        // Two passes with the same PIN 1234: a first entry and a second entry. Each pass prints
        // whatever dialogs or toasts it brought up.
        for (String entry : new String[]{"first", "second"}) {
            user("types the PIN 1234 (" + entry + " entry) and taps the hidden key");
            AppHost.typePin(pin, "1234");
            dialogs();
        }
        user("taps OK");
        // Closes the newest dialog, the one left by the second entry, through its txt_gotit view.
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_gotit).performClick();
        System.out.println("(host) " + name(pin) + " finished with result " + shadowOf(pin).getResultCode()
                + ", status=" + shadowOf(pin).getResultIntent().getStringExtra("status") + "; handed back to "
                + name(main));
        // The PIN screen was launched on its own, so its result code and intent are handed to main
        // by hand.
        shadowOf(main).receiveResult(create, shadowOf(pin).getResultCode(), shadowOf(pin).getResultIntent());
        dialogs();
        System.out.println("\n(host) the next launch");
        // A second launch in the same test, so whatever the first run stored is still in place.
        show(AppHost.launch(SplashActivity.class));
        AppHost.idle(3000);
        show(AppHost.next());
        show(AppHost.next());
    }

    private <T extends Activity> T show(T activity) {
        System.out.println("\n== " + name(activity));
        dump(activity.getWindow().getDecorView(), "  ");
        dialogs();
        return activity;
    }

    /** Prints the dialogs and toasts that have come up since the last call. */
    private void dialogs() {
        // When several toasts came up since the last call, only the newest text is printed, but
        // the counter moves past all of them.
        if (toastsSeen < ShadowToast.shownToastCount()) {
            toastsSeen = ShadowToast.shownToastCount();
            System.out.println("  -- toast \"" + ShadowToast.getTextOfLatestToast() + "\"");
        }
        while (dialogsSeen < ShadowDialog.getShownDialogs().size()) {
            // The post-increment moves the counter past each dialog as it is printed, so the loop
            // ends at the current size.
            Dialog dialog = ShadowDialog.getShownDialogs().get(dialogsSeen++);
            System.out.println("  -- dialog " + dialog.getClass().getSimpleName());
            dump(dialog.getWindow().getDecorView(), "    ");
        }
    }

    private static void user(String action) {
        System.out.println("(user) " + action);
    }

    private static String name(Activity activity) {
        return activity.getClass().getSimpleName();
    }

    /** Prints the shown views that have an id of the app's or a text, indented by depth. */
    private static void dump(View v, String indent) {
        // INVISIBLE and GONE views are skipped together with their whole subtree.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        // The app's resource ids have 0x7f in their top byte, for example 0x7f0a0123 >>> 24 ==
        // 0x7f, so only those are resolved to entry names. Framework ids (0x01) are skipped, and
        // so is NO_ID, since -1 >>> 24 is 0xff.
        String id = (v.getId() >>> 24) == 0x7f ? " #" + v.getResources().getResourceEntryName(v.getId()) : "";
        CharSequence text = v instanceof TextView ? ((TextView) v).getText() : "";
        // A view with no id and no text prints nothing, but its children are still walked below.
        if (!id.isEmpty() || text.length() > 0) {
            System.out.println(indent + v.getClass().getSimpleName() + id
                    + (text.length() > 0 ? " \"" + text.toString().replace('\n', ' ') + "\"" : ""));
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                dump(((ViewGroup) v).getChildAt(i), indent + "  ");
            }
        }
    }

    public static void main(String[] args) {
        // Lets the scripted run start from a plain main method; failures print their stack traces,
        // and the exit code is 1 on any failure.
        Result r = JUnitCore.runClasses(StartApp.class);
        r.getFailures().forEach(f -> System.err.println(f.getTrace()));
        System.exit(r.wasSuccessful() ? 0 : 1);
    }
}
