package com.dalvivex.hidephotovideo.util2;

import android.content.Context;
import android.os.Build;

public class DeviceUtils {
    /**
     * Checks the SDK level of the running device, not the target SDK; 28 is Pie.
     */
    public static boolean isPieOrLater() {
        return Build.VERSION.SDK_INT >= 28;
    }

    /**
     * Same check for level 23, Marshmallow.
     */
    public static boolean isMarshmallowOrLater() {
        return Build.VERSION.SDK_INT >= 23;
    }

    public static boolean hasFingerprintPermission(Context context) {
        return androidx.core.content.ContextCompat.checkSelfPermission(context, "android.permission.USE_FINGERPRINT") == 0;
    }

    public static boolean isFingerprintHardwareAvailable(Context context) {
        return androidx.core.hardware.fingerprint.FingerprintManagerCompat.from(context).isHardwareDetected();
    }

    public static boolean hasEnrolledFingerprints(Context context) {
        return androidx.core.hardware.fingerprint.FingerprintManagerCompat.from(context).hasEnrolledFingerprints();
    }
}
