/*
 * Static checks of the running Android version and of the fingerprint permission, sensor and
 * enrolment. Each check is answered fresh on every call.
 */
package com.dalvivex.hidephotovideo.util2;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

public class DeviceUtils {
    /**
     * Checks the SDK level of the running device, not the target SDK.
     */
    public static boolean isPieOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P;
    }

    /**
     * Same check for Marshmallow.
     */
    public static boolean isMarshmallowOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    public static boolean hasFingerprintPermission(Context context) {
        // Gives false for any result other than PERMISSION_GRANTED.
        return androidx.core.content.ContextCompat.checkSelfPermission(context, "android.permission.USE_FINGERPRINT") == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean isFingerprintHardwareAvailable(Context context) {
        return androidx.core.hardware.fingerprint.FingerprintManagerCompat.from(context).isHardwareDetected();
    }

    /**
     * Separate from the hardware check, because a sensor can be present with no fingerprint
     * enrolled.
     */
    public static boolean hasEnrolledFingerprints(Context context) {
        return androidx.core.hardware.fingerprint.FingerprintManagerCompat.from(context).hasEnrolledFingerprints();
    }
}
