/*
 * Tests of the calculator lock: setting its code from the calculator tile on the main screen,
 * unlocking with it at start, its arithmetic, the wrong-code count that leads to the recovery
 * offer, and switching back to the PIN lock from its tile. The static helpers drive the calculator
 * only by clicking its buttons and its hidden tap area. As in the other lock tests, each setup
 * activity's result is handed back to MainActivity by hand with receiveResult, and only then do
 * main's selection marks change.
 */
package com.dalvivex.hidephotovideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.dalvivex.hidephotovideo.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The calculator disguise, and switching the lock back to the PIN from its tile. */
@RunWith(RobolectricTestRunner.class)
public class LockCalculatorTest {
    /**
     * The calculator code set in these tests; "1111" and "1357" serve as wrong codes.
     */
    static final String CODE = "2468";

    /** Presses calculator keys: digits, + - * / and = ("C" clears). */
    static void press(Activity calc, String keys) {
        for (char key : keys.toCharArray()) {
            int id;
            switch (key) {
                case '+': id = R.id.buttonAdd; break;
                case '-': id = R.id.buttonSubtraction; break;
                case '*': id = R.id.buttonMultiply; break;
                case '/': id = R.id.buttonDivide; break;
                case '=': id = R.id.buttonEqual; break;
                case 'C': id = R.id.buttonClearText; break;
                default:
                    // Digits index this array by key - '0', so '0' picks buttonZero and '7' picks
                    // button7; any other character, such as '.', gives an index outside 0–9 and
                    // throws ArrayIndexOutOfBoundsException.
                    id = new int[]{R.id.buttonZero, R.id.button1, R.id.button2, R.id.button3, R.id.button4,
                            R.id.button5, R.id.button6, R.id.button7, R.id.button8, R.id.button9}[key - '0'];
            }
            calc.findViewById(id).performClick();
        }
    }

    /** Types a code and taps the hidden area, as the calculator's unlock entry. */
    static void enter(Activity calc, String code) {
        press(calc, code);
        calc.findViewById(R.id.view_hidden_click).performClick();
    }

    static String display(Activity calc) {
        return ((TextView) calc.findViewById(R.id.textView1)).getText().toString();
    }

    /** Chooses the calculator from its tile, sets its code twice, and hands back the result. */
    static void chooseCalculator(MainActivity main, String code) {
        Intent intent = LockPatternTest.chooseTile(main, R.id.rl_calculator_lock);
        Activity calc = AppHost.launch(intent);
        enter(calc, code);
        // Setup takes the code twice, and the second matching entry finishes the calculator with
        // the result handed to main.
        enter(calc, code);
        assertTrue(calc.isFinishing());
        shadowOf(main).receiveResult(intent, shadowOf(calc).getResultCode(), shadowOf(calc).getResultIntent());
    }

    @Test
    public void calculatorCodeSetFromItsTileUnlocksAtStartAndItCalculates() {
        MainActivity main = AppHost.unlockedMain();
        Intent intent = LockPatternTest.chooseTile(main, R.id.rl_calculator_lock);
        Activity setup = AppHost.launch(intent);
        assertTrue(setup instanceof CalculateUnlockActivity);
        enter(setup, CODE);
        // One entry is not enough; setup waits for the repeat.
        assertFalse(setup.isFinishing());
        // A tap on the hidden area with nothing typed, as on the hint shown over it, enters nothing.
        setup.findViewById(R.id.view_hidden_click).performClick();
        assertNull(AppHost.nextStarted());
        enter(setup, CODE);
        assertTrue(setup.isFinishing());
        shadowOf(main).receiveResult(intent, shadowOf(setup).getResultCode(), shadowOf(setup).getResultIntent());
        // Only after the result is handed back does main mark the calculator tile as chosen and
        // clear the PIN mark.
        assertEquals(View.VISIBLE, main.findViewById(R.id.img_calculator_select).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.img_pin_select).getVisibility());

        AppHost.launch(MainActivity.class);
        Activity calc = AppHost.next();
        // From now on, a start opens the calculator instead of the PIN lock.
        assertTrue(calc instanceof CalculateUnlockActivity);
        press(calc, "12+3=");
        // The display shows results as decimals: 12+3 gives "15.0".
        assertEquals("15.0", display(calc));
        press(calc, "C");
        enter(calc, "1111");
        // A wrong code shows a warning with the count "1 / 3" and keeps the lock open.
        assertEquals("1 / 3", LockPinTest.warningCount());
        assertFalse(calc.isFinishing());
        enter(calc, CODE);
        assertTrue(calc.isFinishing());
    }

    @Test
    public void wrongCodesCountToRecoveryMismatchedSetupIsRefusedAndChainsCalculate() {
        MainActivity main = AppHost.unlockedMain();
        Activity setup = AppHost.launch(LockPatternTest.chooseTile(main, R.id.rl_calculator_lock));
        enter(setup, CODE);
        enter(setup, "1357");
        // A mismatched repeat shows a toast. The following entry of CODE still finishes setup, so
        // the first entry survives the mismatch.
        assertEquals("Calculation Not Match", ShadowToast.getTextOfLatestToast());
        assertFalse(setup.isFinishing());
        enter(setup, CODE);
        assertTrue(setup.isFinishing());

        AppHost.launch(MainActivity.class);
        Activity calc = AppHost.next();
        press(calc, "1+2+3=");
        assertEquals("6.0", display(calc));
        press(calc, "C8-2*5=");
        // The operators apply left to right as pressed, so 8-2*5 gives (8−2)×5 = 30.0, not −2.
        assertEquals("30.0", display(calc));
        press(calc, "C");
        enter(calc, "1111");
        assertEquals("1 / 3", LockPinTest.warningCount());
        enter(calc, "1111");
        assertEquals("2 / 3", LockPinTest.warningCount());
        enter(calc, "1111");
        // The third wrong code replaces the warning with a dialog that offers PIN recovery.
        Dialog third = ShadowDialog.getLatestDialog();
        assertEquals("Get 4 digit pin?", ((TextView) third.findViewById(R.id.btn_yes)).getText().toString());
        third.findViewById(R.id.btn_yes).performClick();
        assertEquals(ForgetPasswordActivity.class.getName(), AppHost.nextStarted().getComponent().getClassName());
        // Accepting starts ForgetPasswordActivity while the calculator stays open.
        assertFalse(calc.isFinishing());
    }

    @Test
    public void pinTileSwitchesBackAfterThePinIsConfirmed() {
        MainActivity main = AppHost.unlockedMain();
        chooseCalculator(main, CODE);

        Intent intent = LockPatternTest.chooseTile(main, R.id.rl_pin_lock);
        Activity lock = AppHost.launch(intent);
        assertTrue(lock instanceof NumberUnlockActivity);
        // The PIN screen opened from the tile counts wrong entries like the unlock screen before
        // it finishes on the right PIN.
        AppHost.typePin(lock, "1111");
        assertEquals("1 / 3", LockPinTest.warningCount());
        AppHost.typePin(lock, AppHost.PIN);
        assertTrue(lock.isFinishing());
        shadowOf(main).receiveResult(intent, shadowOf(lock).getResultCode(), shadowOf(lock).getResultIntent());
        assertEquals(View.VISIBLE, main.findViewById(R.id.img_pin_select).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.img_calculator_select).getVisibility());

        AppHost.launch(MainActivity.class);
        // After switching back, a start opens the PIN lock again.
        assertTrue(AppHost.next() instanceof NumberUnlockActivity);
    }
}
