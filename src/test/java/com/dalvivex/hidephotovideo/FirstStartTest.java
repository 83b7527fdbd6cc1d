/*
 * Drives a fresh install through Robolectric: the splash, the permission screen, the security
 * question, PIN creation and the unlock screen on the next launch. Steps pass state through
 * PrefsHelper keys (isPermission, sec_que, sec_ans, number_password). Each intent a screen starts
 * is taken from AppHost and launched by the test, and results are handed back by hand with
 * receiveResult. The private helpers chain in order: splashHandsOver, grantAll, answer, then
 * afterSplash.
 */
package com.dalvivex.hidephotovideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.dalvivex.hidephotovideo.activity.CreateNumberPwdActivity;
import com.dalvivex.hidephotovideo.activity.MainActivity;
import com.dalvivex.hidephotovideo.util.PrefsHelper;
import com.dalvivex.hidephotovideo.views.PinRepeatDialog;
import com.dalvivex.hidephotovideo.views.PinResultDialog;
import com.dalvivex.hidephotovideo.views.WarningDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cz.msebera.android.httpclient.Header;

import java.util.Arrays;

/** A new user's first run, from the launcher to the PIN lock, and the branches it rests on. */
@RunWith(RobolectricTestRunner.class)
public class FirstStartTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void firstRunEndsWithThePinLockInForce() {
        SecurityQuestionActivity question = grantAll((PermissionActivity) splashHandsOver());
        // Saving the answer reopens the splash, and after its timed hand-over the splash opens the
        // main screen.
        MainActivity main = (MainActivity) afterSplash(answer(question, "blue"));

        // The intent the main screen started is launched by hand so that its result can be handed
        // back to main below.
        Intent createIntent = AppHost.nextStarted();
        CreateNumberPwdActivity create = AppHost.launch(createIntent);
        AppHost.typePin(create, "1234");
        assertTrue(ShadowDialog.getLatestDialog() instanceof PinRepeatDialog);
        // The second, matching entry replaces the repeat dialog with the result dialog.
        AppHost.typePin(create, "1234");
        Dialog result = ShadowDialog.getLatestDialog();
        assertTrue(result instanceof PinResultDialog);
        result.findViewById(R.id.txt_gotit).performClick();
        assertTrue(create.isFinishing());
        // The "Successful setup" toast is asserted only after this hand-back of the creation
        // result to main.
        shadowOf(main).receiveResult(createIntent, shadowOf(create).getResultCode(),
                shadowOf(create).getResultIntent());
        assertEquals("Successful setup", ShadowToast.getTextOfLatestToast());

        // A second cold start now goes from the splash to the main screen, with the PIN lock
        // opened over it.
        assertTrue(afterSplash(AppHost.launch(SplashActivity.class)) instanceof MainActivity);
        Activity lock = AppHost.next();
        assertTrue(lock instanceof NumberUnlockActivity);
        AppHost.typePin(lock, "1234");
        assertTrue(lock.isFinishing());
    }

    @Test
    public void permissionScreenGoesOnOnlyWhenTheRequiredPermissionsAreGranted() {
        PermissionActivity permission = (PermissionActivity) splashHandsOver();
        // Accept with no rows ticked only shows a toast and starts no permission request.
        permission.findViewById(R.id.ll_accept).performClick();
        assertEquals("Select All Permission First", ShadowToast.getTextOfLatestToast());
        assertNull(AppHost.nextStarted());

        // The required rows are ticked, but the request is answered with a refusal, so
        // isPermission stays false and ll_next stays hidden.
        AppHost.answerPermissions(permission, tickRequiredRowsAndAccept(permission), false);
        assertFalse(PrefsHelper.getBoolean(app, "isPermission"));
        assertEquals(View.GONE, permission.findViewById(R.id.ll_next).getVisibility());
        assertEquals("Allow All Permission First", ShadowToast.getTextOfLatestToast());

        // The first requested permission granted, contacts and call denied.
        Intent request = tickRequiredRowsAndAccept(permission);
        String[] names = request.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        shadowOf(app).grantPermissions(names[0]);
        int[] results = new int[names.length];
        // The fill starts at index 1, so results[0] keeps 0, which is PERMISSION_GRANTED; only
        // names[0] counts as granted.
        Arrays.fill(results, 1, names.length, PackageManager.PERMISSION_DENIED);
        shadowOf(permission).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results));
        // A partial grant is not enough to go on.
        assertFalse(PrefsHelper.getBoolean(app, "isPermission"));
        assertEquals(View.GONE, permission.findViewById(R.id.ll_next).getVisibility());

        // After two refusals, a full grant on the same screen still leads on and shows ll_next.
        assertTrue(grantAll(permission) instanceof SecurityQuestionActivity);
        assertEquals(View.VISIBLE, permission.findViewById(R.id.ll_next).getVisibility());
        assertTrue(PrefsHelper.getBoolean(app, "isPermission"));
    }

    /** An ad-key answer whose body is not the keys (an error page) hands over like a failed fetch. */
    @Test
    public void anUnreadableAdKeyAnswerStillHandsOver() {
        SplashActivity splash = AppHost.launch(SplashActivity.class);
        AppHost.idleUntil(splash::isFinishing);
        AppHost.nextStarted(); // the host's unreachable server answered first
        // AdConfigResponseHandler is an inner class, so it is built on the splash instance. Status
        // 200 with an HTML body must still lead to the next screen.
        splash.new AdConfigResponseHandler().onSuccess(200, new Header[0], "<html></html>".getBytes());
        // PermissionActivity is the same screen that the fresh-splash path reaches.
        assertTrue(AppHost.next() instanceof PermissionActivity);
    }

    @Test
    public void questionNeedsAnAnswerAndTheFirstQuestionCountsAsSet() {
        SecurityQuestionActivity question = grantAll((PermissionActivity) splashHandsOver());
        EditText answer = question.findViewById(R.id.edit_answer);
        question.findViewById(R.id.txt_accept_permission).performClick();
        // Accept with an empty answer puts an error on the field, and save stays disabled.
        assertEquals("Enter Your Answer First", answer.getError());
        assertFalse(question.findViewById(R.id.txt_save).isEnabled());
        answer.setText("blue");
        question.findViewById(R.id.txt_accept_permission).performClick();
        // An answer that was accepted and then cleared before save stores nothing, so sec_ans
        // stays null and no screen opens.
        answer.setText("");
        question.findViewById(R.id.txt_save).performClick();
        assertNull(PrefsHelper.readString(app, "sec_ans"));
        assertNull(AppHost.nextStarted());

        // After a tap on the wheel and a new answer, save goes on through the splash to the main
        // screen, and the stored question is checked below.
        tapTopRow(question.findViewById(R.id.loop_view));
        answer.setText("blue");
        question.findViewById(R.id.txt_save).performClick();
        assertTrue(afterSplash(AppHost.next()) instanceof MainActivity);
        assertEquals("Brand name of your first watch?", PrefsHelper.getString(app, "sec_que"));
    }

    @Test
    public void aDifferentRepeatKeepsThePinUnsetAndTheThirdStartsOver() {
        AppHost.launch(MainActivity.class);
        // Launching main on a fresh install opens PIN creation directly, with no splash in
        // between.
        CreateNumberPwdActivity create = AppHost.next();
        AppHost.typePin(create, "123");
        // Three digits only bring a toast; the repeat dialog opens once the fourth digit "4" has
        // been typed.
        assertEquals("Enter Valid Password", ShadowToast.getTextOfLatestToast());
        AppHost.typePin(create, "4");
        assertTrue(ShadowDialog.getLatestDialog() instanceof PinRepeatDialog);
        // The first two mismatched repeats each show "Pin Not Match" and keep the repeat dialog
        // up. The third opens WarningDialog and leaves number_password empty.
        for (int i = 0; i < 2; i++) {
            AppHost.typePin(create, "4321");
            assertEquals("Pin Not Match", ShadowToast.getTextOfLatestToast());
        }
        assertTrue(ShadowDialog.getLatestDialog() instanceof PinRepeatDialog);
        AppHost.typePin(create, "4321");
        assertTrue(ShadowDialog.getLatestDialog() instanceof WarningDialog);
        assertEquals("", PrefsHelper.getString(app, "number_password"));

        // After the warning, the next entry counts as a new first PIN, so entering 4321 twice now
        // stores it.
        AppHost.typePin(create, "4321");
        assertTrue(ShadowDialog.getLatestDialog() instanceof PinRepeatDialog);
        AppHost.typePin(create, "4321");
        assertTrue(ShadowDialog.getLatestDialog() instanceof PinResultDialog);
        assertEquals("4321", PrefsHelper.getString(app, "number_password"));
    }

    /** Fresh splash: the ad-key fetch fails, the bundled keys are stored, and it hands over. */
    private static Activity splashHandsOver() {
        SplashActivity splash = AppHost.launch(SplashActivity.class);
        // Waits for the splash to finish itself rather than for a fixed time.
        AppHost.idleUntil(splash::isFinishing);
        return AppHost.next();
    }

    /** The user ticks the required rows, accepts, grants what is asked for and goes on. */
    private static SecurityQuestionActivity grantAll(PermissionActivity permission) {
        AppHost.answerPermissions(permission, tickRequiredRowsAndAccept(permission), true);
        // The start button is pressed after the full grant, and it opens the question screen.
        permission.findViewById(R.id.ll_start_permisssion).performClick();
        return AppHost.next();
    }

    /** The user ticks the three required rows and accepts: the system's request dialog opens. */
    private static Intent tickRequiredRowsAndAccept(PermissionActivity permission) {
        permission.findViewById(R.id.ll_rstorage).performClick();
        permission.findViewById(R.id.ll_rcontact).performClick();
        permission.findViewById(R.id.ll_rcall).performClick();
        permission.findViewById(R.id.ll_accept).performClick();
        // The returned request carries the permission names that callers grant or refuse.
        Intent request = AppHost.nextStarted();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, request.getAction());
        return request;
    }

    /** A tap on the wheel's top row, two rows above the middle one. */
    private static void tapTopRow(View wheel) {
        long now = SystemClock.uptimeMillis();
        // Both events are at x = half the width and y = 1 (the top edge), with the up event 50 ms
        // after the down, at the same point.
        wheel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, wheel.getWidth() / 2f, 1, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, wheel.getWidth() / 2f, 1, 0));
    }

    /** The user types an answer under the question the wheel shows, confirms and saves. */
    private static Activity answer(SecurityQuestionActivity question, String text) {
        ((EditText) question.findViewById(R.id.edit_answer)).setText(text);
        question.findViewById(R.id.txt_accept_permission).performClick();
        // Accept comes before save, because save with an answer that was not accepted stores
        // nothing.
        question.findViewById(R.id.txt_save).performClick();
        return AppHost.next();
    }

    /** The screen the splash opens after its timed hand-over. */
    private static Activity afterSplash(Activity splash) {
        // Fails at once if the previous step did not reopen the splash; the idle covers the
        // splash's timed hand-over before the next screen is taken.
        assertTrue(splash instanceof SplashActivity);
        AppHost.idle(3000);
        return AppHost.next();
    }
}
