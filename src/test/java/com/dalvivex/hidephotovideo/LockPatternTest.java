/*
 * Tests the pattern lock: it is chosen from the main screen's tile and drawn on the create screen,
 * then MainActivity is restarted and the pattern is drawn on the unlock screen that comes up. The
 * static helpers draw, chooseTile and choosePattern are shared with the fingerprint test, which
 * sets up its pattern lock through them. draw turns a digit string into one touch gesture over a
 * 3x3 grid. The tests follow the create screen's state by reading its title text. Each test starts
 * from AppHost.unlockedMain(), and the After method clears the signed-in account that one test
 * sets.
 */
package com.dalvivex.hidephotovideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalvivex.hidephotovideo.activity.CreatePatternActivity;
import com.dalvivex.hidephotovideo.activity.MainActivity;
import com.dalvivex.hidephotovideo.activity.UnlockPatternActivity;
import com.dalvivex.hidephotovideo.views.WarningDialog;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Creating a pattern from the main screen's tile, and unlocking with it at start. */
@RunWith(RobolectricTestRunner.class)
public class LockPatternTest {
    /**
     * The top row, then the middle of the right column: four nodes, the shortest length the create
     * screen accepts, as the refused "123" in a later test shows.
     */
    static final String PATTERN = "1236";

    @After
    public void signOut() {
        // Clears the account after each test so the name shown on the unlock screen does not carry
        // into the next test.
        Auth.setSignedInAccountForTest(null);
    }

    /** Drags a finger over the pad's nodes ('1'..'9', row by row) and lifts it. */
    static void draw(Activity screen, String pattern) {
        // Touches go straight to the pad, the container's first child, not through the activity's
        // window.
        View pad = ((ViewGroup) screen.findViewById(R.id.gesture_container)).getChildAt(0);
        // All events share one down time so they form a single gesture, and each point is stamped
        // one millisecond after the last.
        long down = SystemClock.uptimeMillis();
        for (int i = 0; i < pattern.length(); i++) {
            // Each cell is a third of the pad and (2c+1)/6 is its centre; '6' gives node 5, column
            // 5 % 3 = 2 and row 5 / 3 = 1, so x = width * 5/6 and y = height * 3/6, the centre of
            // the right-middle cell.
            int node = pattern.charAt(i) - '1';
            float x = pad.getWidth() * (2 * (node % 3) + 1) / 6f;
            float y = pad.getHeight() * (2 * (node / 3) + 1) / 6f;
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            pad.dispatchTouchEvent(MotionEvent.obtain(down, down + i, action, x, y, 0));
            // The up at the last point ends the gesture; a one-node pattern gets its down and up
            // at the same point.
            if (i == pattern.length() - 1) {
                pad.dispatchTouchEvent(MotionEvent.obtain(down, down + i, MotionEvent.ACTION_UP, x, y, 0));
            }
        }
    }

    /** Taps a lock-method tile on the main screen and answers "Yes" to its Security Alert. */
    static Intent chooseTile(MainActivity main, int tile) {
        main.findViewById(tile).performClick();
        // The tile first raises a Security Alert, and its positive button confirms it; queued work
        // is then run before the started intent is taken.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppHost.idle(0);
        return AppHost.nextStarted();
    }

    /** Sets the pattern lock from its tile, drawing the pattern twice, and hands back the result. */
    static void choosePattern(MainActivity main, String pattern) {
        Intent intent = chooseTile(main, R.id.rl_pattern_lock);
        CreatePatternActivity create = AppHost.launch(intent);
        draw(create, pattern);
        // The first pass sets the pattern and the second confirms it; a match finishes the create
        // screen.
        draw(create, pattern);
        assertTrue(create.isFinishing());
        // Robolectric does not pass results between activities by itself, so the create screen's
        // result is handed to MainActivity here.
        shadowOf(main).receiveResult(intent, shadowOf(create).getResultCode(), shadowOf(create).getResultIntent());
    }

    private static String title(Activity screen) {
        return ((TextView) screen.findViewById(R.id.text_title)).getText().toString();
    }

    @Test
    public void patternCreatedFromItsTileUnlocksAtStart() {
        // A signed-in account supplies the name the unlock screen shows.
        Auth.setSignedInAccountForTest(new GoogleSignInAccount("Ann", "ann@example.com", null));
        MainActivity main = AppHost.unlockedMain();
        Intent intent = chooseTile(main, R.id.rl_pattern_lock);
        CreatePatternActivity create = AppHost.launch(intent);
        assertEquals("Draw your unlock pattern", title(create));
        draw(create, PATTERN);
        assertEquals("Enter New Confirm Pattern", title(create));
        draw(create, PATTERN);
        assertTrue(create.isFinishing());
        shadowOf(main).receiveResult(intent, shadowOf(create).getResultCode(), shadowOf(create).getResultIntent());
        // The pattern tile is marked selected and the PIN tile unmarked, showing that the
        // delivered result switched the lock method.
        assertEquals(View.VISIBLE, main.findViewById(R.id.img_pattern_select).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.img_pin_select).getVisibility());

        AppHost.launch(MainActivity.class);
        Activity lock = AppHost.next();
        assertTrue(lock instanceof UnlockPatternActivity);
        assertEquals("Ann", ((TextView) lock.findViewById(R.id.text_user_name)).getText().toString());
        // The left column down, then bottom-middle: a valid length but the wrong pattern, so it
        // counts one warning.
        draw(lock, "1478");
        assertEquals("1 / 3", LockPinTest.warningCount());
        assertFalse(lock.isFinishing());
        draw(lock, PATTERN);
        assertTrue(lock.isFinishing());
    }

    @Test
    public void shortOrMismatchedPatternsAreRefusedAndResetAndCancelWork() {
        MainActivity main = AppHost.unlockedMain();
        CreatePatternActivity cancelled = AppHost.launch(chooseTile(main, R.id.rl_pattern_lock));
        draw(cancelled, PATTERN);
        // Cancel after only the first drawing still finishes the screen, without any confirm step.
        cancelled.findViewById(R.id.text_cancel).performClick();
        assertTrue(cancelled.isFinishing());

        CreatePatternActivity create = AppHost.launch(chooseTile(main, R.id.rl_pattern_lock));
        // Three nodes are refused and the screen stays on its first step, so the next drawing is
        // again the first one.
        draw(create, "123");
        assertEquals("Link at least 4 points, please re-enter", title(create));
        draw(create, PATTERN);
        draw(create, "1478");
        assertEquals("Pattern not match, please try again", title(create));
        draw(create, "1478");
        draw(create, "1478");
        // The third mismatch drops the first drawing: the next one starts over.
        assertTrue(ShadowDialog.getLatestDialog() instanceof WarningDialog);
        assertEquals("Draw your unlock pattern", title(create));
        assertFalse(create.isFinishing());
        // Reset also makes the next drawing the first one.
        draw(create, "1478");
        create.findViewById(R.id.text_reset).performClick();
        assertEquals("Draw your unlock pattern", title(create));
        draw(create, "2589");
        draw(create, "2589");
        assertTrue(create.isFinishing());

        AppHost.launch(MainActivity.class);
        Activity lock = AppHost.next();
        // The saved pattern is the last confirmed one, 2589, not any earlier drawing.
        draw(lock, "2589");
        assertTrue(lock.isFinishing());
    }

    @Test
    public void wrongPatternsAtStartCountToRecoveryAndCancelKeepsTheVaultHidden() {
        MainActivity main = AppHost.unlockedMain();
        choosePattern(main, PATTERN);
        AppHost.launch(MainActivity.class);
        Activity lock = AppHost.next();
        // warningCount reads the warning and closes it, so consecutive wrong drawings show 1 / 3
        // and then 2 / 3.
        draw(lock, "1478");
        assertEquals("1 / 3", LockPinTest.warningCount());
        draw(lock, "1478");
        assertEquals("2 / 3", LockPinTest.warningCount());
        draw(lock, "1478");
        // The third warning is not closed through warningCount, because its button is read as the
        // recovery offer.
        Dialog third = ShadowDialog.getLatestDialog();
        assertEquals("Get 4 digit pin?", ((TextView) third.findViewById(R.id.btn_yes)).getText().toString());
        third.findViewById(R.id.btn_yes).performClick();
        assertEquals(ForgetPasswordActivity.class.getName(), AppHost.nextStarted().getComponent().getClassName());

        // Cancel on the lock starts the home screen and finishes the lock, so the vault behind it
        // stays hidden.
        lock.findViewById(R.id.text_cancel).performClick();
        Intent home = AppHost.nextStarted();
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        assertTrue(lock.isFinishing());
    }
}
