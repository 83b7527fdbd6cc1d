/*
 * Runs a non-cancelable fingerprint setup prompt. On "got it" it checks permission, hardware, OS
 * version and enrolled fingerprints in turn. When all pass, it switches on the stored fingerprint
 * flags and closes both the dialog and the host activity. Otherwise it shows a centered toast
 * naming which requirement failed. The checks come from util2.DeviceUtils, while the asset read in
 * onCreate uses util.DeviceUtils.
 */
package com.dalvivex.hidephotovideo.views;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.airbnb.lottie.LottieAnimationView;
import com.dalvivex.hidephotovideo.R;
import com.dalvivex.hidephotovideo.util2.DeviceUtils;
import com.dalvivex.hidephotovideo.util.PrefsHelper;

public class FingerprintDialog extends Dialog implements android.view.View.OnClickListener {

    public Activity activity;
    String message;
    TextView messageView;
    TextView gotItView;
    LinearLayout optionsLayout;
    private LottieAnimationView animationView;
    private RelativeLayout bannerLayout;

    public FingerprintDialog(Activity activity, String message) {
        super(activity);
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.txt_gotit) {
            // Without the permission the click does nothing and shows no toast.
            if (DeviceUtils.hasFingerprintPermission(activity)) {
                // Hardware and Marshmallow or later are required. Failing either shows the "Device
                // Not Support" toast.
                if (DeviceUtils.isFingerprintHardwareAvailable(activity) && DeviceUtils.isMarshmallowOrLater()) {
                    // Enrolled fingerprints and Pie or later are also required. Failing either shows
                    // the "setup fingerprint first" toast.
                    if (DeviceUtils.hasEnrolledFingerprints(activity) && DeviceUtils.isPieOrLater()) {

                        // Both flags are written only when fingerprint was off. If it was already
                        // on, nothing is stored, but the activity still finishes.
                        if (!PrefsHelper.getBoolean(activity, "fingerprint_on_off")) {
                            PrefsHelper.putBoolean(activity, "fingerprint_on_off", true);
                            PrefsHelper.putBoolean(activity, "temp_fingerprint_on_off", true);
                        }
                        // The transition is set before dismiss and finish, so it applies to the
                        // closing activity.
                        activity.overridePendingTransition(R.anim.scale_in, R.anim.scale_out);
                        dismiss();
                        activity.finish();

                    } else {
                        Toast toast = Toast.makeText(activity, "Sorry we can't help setup fingerprint first", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }
                } else {
                    Toast toast = Toast.makeText(activity, "Sorry we can't help Device Not Support Fingerprint", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
            }

        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.fingerprint_dialog);
        optionsLayout = findViewById(R.id.ll_opt_view);
        // The options row is hidden at start.
        optionsLayout.setVisibility(View.GONE);
        messageView = findViewById(R.id.txt_otp_msg);
        gotItView = findViewById(R.id.txt_gotit);
        animationView = findViewById(R.id.lotty);
        animationView.setAnimationFromJson(com.dalvivex.hidephotovideo.util.DeviceUtils.readAssetText(activity, "biometric_splash"), "biometric_splash");
        animationView.playAnimation();

        // If fingerprint is already on, the caller's message is shown; otherwise a fixed string
        // resource explains how to enable it.
        if (PrefsHelper.getBoolean(activity, "fingerprint_on_off")) {
            messageView.setText(message);
        } else {
            messageView.setText(activity.getString(R.string.fingerprint_enable_msg));
        }
        setCancelable(false);
        gotItView.setOnClickListener(this);
        bannerLayout = findViewById(R.id.banner_middium);
    }


}
