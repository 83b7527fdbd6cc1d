/*
 * Tests the PIN lock that MainActivity brings up on a later start, and the PIN settings on the
 * main screen. Tests start either from AppHost.afterFirstRun() and then lockAtStart(), or from
 * AppHost.unlockedMain() to change settings before the restart. Each wrong PIN raises a
 * WarningDialog whose count runs 1 / 3 to 3 / 3; warningCount reads that count and closes the
 * dialog, and the pattern tests reuse it. The tests also cover recovery by security answer,
 * changing the real PIN, a fake PIN that opens a decoy screen, the rule that the real and fake PIN
 * differ, and the dialer's contact headers.
 */
package com.dalvivex.hidephotovideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dalvivex.hidephotovideo.activity.CreateNumberPwdActivity;
import com.dalvivex.hidephotovideo.activity.MainActivity;
import com.dalvivex.hidephotovideo.views.ChangePinDialog;
import com.dalvivex.hidephotovideo.views.FakePinDialog;
import com.dalvivex.hidephotovideo.views.OtpPasswordDialog;
import com.dalvivex.hidephotovideo.views.PinResultDialog;
import com.dalvivex.hidephotovideo.views.WarningDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The PIN lock at start, changing the PIN, the fake PIN and the forgotten PIN. */
@RunWith(RobolectricTestRunner.class)
public class LockPinTest {

    /** The lock MainActivity brings up on a later start. */
    private static Activity lockAtStart() {
        // Relaunching MainActivity is expected to start the lock in front of it, and
        // AppHost.next() returns that started activity, so callers get the lock and not
        // MainActivity.
        AppHost.launch(MainActivity.class);
        return AppHost.next();
    }

    /** Clicks the warning dialog's button and returns its count text. */
    static String warningCount() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The failure message is the dialog itself, so a failed check shows what appeared in place
        // of the warning.
        assertTrue(String.valueOf(dialog), dialog instanceof WarningDialog);
        String count = ((TextView) dialog.findViewById(R.id.txt_attempt_count)).getText().toString();
        // The count is read before the click, so it is the text shown for this attempt.
        dialog.findViewById(R.id.btn_yes).performClick();
        return count;
    }

    @Test
    public void pinAtStartOpensTheVaultAndAWrongOneIsCounted() {
        AppHost.afterFirstRun();
        Activity lock = lockAtStart();
        // With the default setup the lock at start is the PIN pad.
        assertTrue(lock instanceof NumberUnlockActivity);

        AppHost.typePin(lock, "1111");
        assertEquals("1 / 3", warningCount());
        assertFalse(lock.isFinishing());

        AppHost.typePin(lock, AppHost.PIN);
        assertTrue(lock.isFinishing());
    }

    /** The letter headers of the dialer's contact rows, top to bottom ("-" for a row without one). */
    private static String headers(Activity lock) {
        // Lets queued work run so the rows are laid out before they are read.
        AppHost.idle(100);
        ViewGroup list = lock.findViewById(R.id.list_contact);
        StringBuilder headers = new StringBuilder();
        // Reads the child views, the rows laid out on screen, not the adapter's data.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.txt_title_name);
            // A row adds its header text only when the header is visible, otherwise "-". With two
            // A names and one B name the result is "A-B": the second A row shows no header.
            headers.append(title.getVisibility() == View.VISIBLE ? title.getText() : "-");
        }
        return headers.toString();
    }

    @Test
    public void dialerContactsShowEachLetterOverItsFirstRowOnly() {
        PhoneContacts.install();
        PhoneContacts.add("Amy", "555 0101");
        PhoneContacts.add("Ann", "555 0102");
        PhoneContacts.add("Bob", "555 0103");
        AppHost.afterFirstRun();
        Activity lock = lockAtStart();
        lock.findViewById(R.id.ll_contacts).performClick();
        assertEquals("A-B", headers(lock));
        ((EditText) lock.findViewById(R.id.search_contact)).setText("b");
        // Filtering to "b" leaves one row, which heads its own letter; clearing the search brings
        // back the full list and its headers.
        assertEquals("B", headers(lock));
        ((EditText) lock.findViewById(R.id.search_contact)).setText("");
        assertEquals("A-B", headers(lock));
    }

    @Test
    public void thirdWrongPinOffersRecoveryAndOnlyFourDigitsAreChecked() {
        AppHost.afterFirstRun();
        Activity lock = lockAtStart();

        AppHost.typePin(lock, "123");
        // Three digits are refused with a toast and do not count as a wrong attempt, so no warning
        // is raised.
        assertEquals("Enter Valid Password", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog() instanceof WarningDialog);
        // Three back presses clear the three digits before the next PIN is typed.
        for (int i = 0; i < 3; i++) {
            lock.findViewById(R.id.ll_numpad_back).performClick();
        }

        AppHost.typePin(lock, "1111");
        assertEquals("1 / 3", warningCount());
        AppHost.typePin(lock, "2222");
        assertEquals("2 / 3", warningCount());
        AppHost.typePin(lock, "3333");
        // The third warning is read without warningCount, so it stays open while its count and its
        // recovery button are checked.
        WarningDialog third = (WarningDialog) ShadowDialog.getLatestDialog();
        assertEquals("3 / 3", ((TextView) third.findViewById(R.id.txt_attempt_count)).getText().toString());
        assertEquals("Get 4 digit pin?", ((TextView) third.findViewById(R.id.btn_yes)).getText().toString());
        // The count starts over after the third warning.
        AppHost.typePin(lock, "4444");
        assertEquals("1 / 3", warningCount());
        assertFalse(lock.isFinishing());
    }

    @Test
    public void forgottenPinIsResetWithTheSecurityAnswer() {
        AppHost.afterFirstRun();
        Activity lock = lockAtStart();
        AppHost.typePin(lock, "1111");
        // Three wrong PINs reach the third warning, whose Yes starts ForgetPasswordActivity.
        warningCount();
        AppHost.typePin(lock, "1111");
        warningCount();
        AppHost.typePin(lock, "1111");
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();

        ForgetPasswordActivity forget = AppHost.next();
        assertEquals("Your favourite sport game?",
                ((TextView) forget.findViewById(R.id.txt_question)).getText().toString());
        ((EditText) forget.findViewById(R.id.edit_answer)).setText("red");
        forget.findViewById(R.id.txt_submit).performClick();
        assertEquals("Wrong answer", ShadowToast.getTextOfLatestToast());
        // A wrong answer only shows a toast and starts nothing.
        assertNull(AppHost.nextStarted());

        ((EditText) forget.findViewById(R.id.edit_answer)).setText(AppHost.ANSWER);
        forget.findViewById(R.id.txt_submit).performClick();
        CreateNumberPwdActivity create = AppHost.next();
        // The right answer opens the create-PIN screen, where the new PIN is typed twice, first to
        // enter it and then to confirm it.
        AppHost.typePin(create, "5678");
        AppHost.typePin(create, "5678");
        Dialog result = ShadowDialog.getLatestDialog();
        assertTrue(result instanceof PinResultDialog);
        result.findViewById(R.id.txt_gotit).performClick();
        // Got it on the result dialog finishes the create screen, leaving the original lock, which
        // is still open.
        assertTrue(create.isFinishing());

        // The old PIN now counts as wrong, and only the new one unlocks.
        AppHost.typePin(lock, AppHost.PIN);
        assertEquals("1 / 3", warningCount());
        AppHost.typePin(lock, "5678");
        assertTrue(lock.isFinishing());
    }

    @Test
    public void changedPinUnlocksAndTheOldOneNoLongerDoes() {
        MainActivity main = AppHost.unlockedMain();
        main.findViewById(R.id.lockscreen).performClick();
        Dialog change = ShadowDialog.getLatestDialog();
        assertTrue(change instanceof ChangePinDialog);
        EditText pin = change.findViewById(R.id.et_otp);
        // ChangePinDialog takes both steps in one field: the first tap takes the new PIN, and the
        // second takes the same text typed again as the confirmation.
        pin.setText("5678");
        change.findViewById(R.id.txt_gotit).performClick();
        pin.setText("5678");
        change.findViewById(R.id.txt_gotit).performClick();
        Dialog done = ShadowDialog.getLatestDialog();
        // A matching pair ends with OtpPasswordDialog as the success notice, which is closed
        // before the restart.
        assertTrue(done instanceof OtpPasswordDialog);
        done.findViewById(R.id.txt_gotit).performClick();

        Activity lock = lockAtStart();
        AppHost.typePin(lock, AppHost.PIN);
        assertEquals("1 / 3", warningCount());
        AppHost.typePin(lock, "5678");
        assertTrue(lock.isFinishing());
    }

    @Test
    public void fakePinOpensTheDecoyNotTheVault() {
        MainActivity main = AppHost.unlockedMain();
        main.findViewById(R.id.fakepin).performClick();
        Dialog fake = ShadowDialog.getLatestDialog();
        assertTrue(fake instanceof FakePinDialog);
        ((EditText) fake.findViewById(R.id.et_otp)).setText("9999");
        ((EditText) fake.findViewById(R.id.et_conform_otp)).setText("9999");
        fake.findViewById(R.id.txt_gotit).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof OtpPasswordDialog);

        Activity lock = lockAtStart();
        AppHost.typePin(lock, "9999");
        Intent decoy = AppHost.nextStarted();
        // The fake PIN starts FakeDataScreenActivity and finishes the lock; nothing else is
        // started after it, so the vault stays closed.
        assertEquals(FakeDataScreenActivity.class.getName(), decoy.getComponent().getClassName());
        assertTrue(lock.isFinishing());
        assertNull(AppHost.nextStarted());
    }

    @Test
    public void fakePinCanNeverEqualTheRealPin() {
        MainActivity main = AppHost.unlockedMain();
        main.findViewById(R.id.fakepin).performClick();
        Dialog add = ShadowDialog.getLatestDialog();
        EditText first = add.findViewById(R.id.et_otp);
        EditText confirm = add.findViewById(R.id.et_conform_otp);
        first.setText(AppHost.PIN);
        confirm.setText(AppHost.PIN);
        add.findViewById(R.id.txt_gotit).performClick();
        // Using the real PIN as the fake PIN puts an error on the first field and keeps the dialog
        // open.
        assertEquals("Fake pin and pin are same", first.getError().toString());
        assertTrue(add.isShowing());
        first.setText("9999");
        confirm.setText("9999");
        add.findViewById(R.id.txt_gotit).performClick();
        // Closes the success notice shown after the fake PIN is saved.
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_gotit).performClick();

        // Changing it: the new fake PIN is the one checked against the real PIN.
        main.findViewById(R.id.fakepin).performClick();
        Dialog change = ShadowDialog.getLatestDialog();
        // When a fake PIN already exists, the check falls on et_conform_otp, the new value, not on
        // et_otp.
        EditText newFake = change.findViewById(R.id.et_conform_otp);
        newFake.setText(AppHost.PIN);
        change.findViewById(R.id.txt_gotit).performClick();
        assertEquals("Fake pin and pin are same", newFake.getError().toString());
        assertTrue(change.isShowing());

        // Nor can the real PIN be changed to the fake one.
        main.findViewById(R.id.lockscreen).performClick();
        Dialog changePin = ShadowDialog.getLatestDialog();
        EditText pin = changePin.findViewById(R.id.et_otp);
        pin.setText("9999");
        changePin.findViewById(R.id.txt_gotit).performClick();
        // The real-PIN dialog refuses the fake PIN with its own message on its own field.
        assertEquals("Pin and fake pin same", pin.getError().toString());

        Activity lock = lockAtStart();
        AppHost.typePin(lock, AppHost.PIN);
        // After both refused changes the real PIN still opens the vault, and neither the decoy nor
        // anything else is started.
        assertTrue(lock.isFinishing());
        assertNull(AppHost.nextStarted());
    }
}
