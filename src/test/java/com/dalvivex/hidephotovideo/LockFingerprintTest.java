/*
 * Fakes an enrolled fingerprint reader in Robolectric, turns fingerprint unlock on from the
 * drawer, and checks that an accepted finger finishes the pattern lock and then the calculator
 * lock, but not once the switch is flipped back. While a lock screen is waiting,
 * ShadowFingerprintManager holds its request. After the lock is finished and destroyed,
 * authenticationSucceeds throws IllegalStateException, which is how the test shows the request was
 * cancelled. The steps share one shadowed manager and the app's saved settings, so their order
 * matters.
 */
package com.dalvivex.hidephotovideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;

import androidx.test.platform.app.InstrumentationRegistry;

import com.dalvivex.hidephotovideo.activity.MainActivity;
import com.dalvivex.hidephotovideo.activity.UnlockPatternActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowToast;

/** Fingerprint unlock turned on and off, on the pattern and calculator locks. */
@RunWith(RobolectricTestRunner.class)
public class LockFingerprintTest {

    /** Flips the drawer's fingerprint switch (ChangeFingerPrintActivity) and leaves the screen. */
    private static void toggleFingerprint(MainActivity main) {
        // The drawer item is expected to start ChangeFingerPrintActivity, which AppHost.next()
        // hands back for the switch and back clicks.
        main.findViewById(R.id.fingerprint).performClick();
        ChangeFingerPrintActivity screen = AppHost.next();
        // The switch is clicked rather than set, so each call flips the current state; the test
        // calls this twice, to turn fingerprint unlock on and later off again.
        screen.findViewById(R.id.swc_app_version_code).performClick();
        screen.findViewById(R.id.txt_back).performClick();
    }

    /** Android's part once a finished lock screen goes: paused, stopped and destroyed. */
    private static void gone(Activity lock) {
        AppHost.leave(lock);
        // Destroying the lock matters, since the test then checks that no fingerprint request is
        // still pending.
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(lock);
    }

    @Test
    public void acceptedFingerUnlocksPatternAndCalculatorOnlyWhileTurnedOn() {
        Application app = RuntimeEnvironment.getApplication();
        // Gives the device the fingerprint feature, detected hardware, one enrolled print and the
        // permission, so the lock screens have a reader to listen on.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true);
        ShadowFingerprintManager device = Shadow.extract(app.getSystemService(FingerprintManager.class));
        device.setIsHardwareDetected(true);
        device.setDefaultFingerprints(1);
        shadowOf(app).grantPermissions(Manifest.permission.USE_FINGERPRINT);

        MainActivity main = AppHost.unlockedMain();
        // Fingerprint is turned on before any lock is chosen, so both the pattern lock and later
        // the calculator lock start with it enabled.
        toggleFingerprint(main);
        LockPatternTest.choosePattern(main, LockPatternTest.PATTERN);
        MainActivity vault = AppHost.launch(MainActivity.class);
        Activity pattern = AppHost.next();
        assertTrue(pattern instanceof UnlockPatternActivity);
        // A lock opened with its pattern leaves no fingerprint request behind.
        LockPatternTest.draw(pattern, LockPatternTest.PATTERN);
        gone(pattern);
        // authenticationSucceeds throws IllegalStateException when nothing is listening, which
        // proves the pattern unlock cancelled the fingerprint request.
        assertThrows(IllegalStateException.class, device::authenticationSucceeds);
        vault = AppHost.launch(MainActivity.class);
        pattern = AppHost.next();
        device.authenticationSucceeds();
        assertTrue(pattern.isFinishing());

        LockCalculatorTest.chooseCalculator(vault, LockCalculatorTest.CODE);
        vault = AppHost.launch(MainActivity.class);
        Activity calc = AppHost.next();
        assertTrue(calc instanceof CalculateUnlockActivity);
        device.authenticationSucceeds();
        assertTrue(calc.isFinishing());

        // The second flip turns fingerprint unlock off; an accepted finger then only shows the
        // enable-fingerprint toast, and the calculator stays open until its code is typed.
        toggleFingerprint(vault);
        AppHost.launch(MainActivity.class);
        calc = AppHost.next();
        device.authenticationSucceeds();
        assertEquals(app.getString(R.string.fingerprint_enable_toast_msg), ShadowToast.getTextOfLatestToast());
        assertFalse(calc.isFinishing());
        LockCalculatorTest.enter(calc, LockCalculatorTest.CODE);
        assertTrue(calc.isFinishing());
        gone(calc);
        assertThrows(IllegalStateException.class, device::authenticationSucceeds);
    }
}
