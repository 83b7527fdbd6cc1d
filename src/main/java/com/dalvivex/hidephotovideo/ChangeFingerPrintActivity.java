/*
 * Loads the saved "fingerprint_on_off" flag into the switch when the screen opens and writes each
 * toggle straight back to preferences, so leaving the screen needs no save step. A toggle to on
 * writes true only after the device checks pass. Otherwise the switch is put back to off and a
 * toast is shown. The back text just finishes the activity.
 */
package com.dalvivex.hidephotovideo;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dalvivex.hidephotovideo.util.PrefsHelper;
import com.dalvivex.hidephotovideo.util.ToastUtils;
import com.dalvivex.hidephotovideo.util2.DeviceUtils;
import com.dalvivex.hidephotovideo.widget.SwitchView;

/**
 * Screen with one switch for fingerprint unlock ("fingerprint_on_off", read by the pattern and
 * calculator lock screens). It only turns on where the device has the hardware, the permission and
 * an enrolled finger.
 */
public class ChangeFingerPrintActivity extends AppCompatActivity {

    SwitchView swc_app_version_code;
    TextView txt_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, or Android throws when the
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_change_fingerprint);
        swc_app_version_code = findViewById(R.id.swc_app_version_code);
        txt_back = findViewById(R.id.txt_back);

        // With no saved flag the default is false, so on first open the switch starts off.
        swc_app_version_code.setOpened(PrefsHelper.getBoolean(this, "fingerprint_on_off", false));
        swc_app_version_code.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            // Each callback sets the switch's shown state itself, so the view always ends up
            // matching what was written, or kept, in preferences.
            @Override
            public void toggleToOff(View view) {
                ((SwitchView) view).setOpened(false);
                PrefsHelper.putBoolean(ChangeFingerPrintActivity.this, "fingerprint_on_off", false);
            }

            @Override
            public void toggleToOn(View view) {
                // The && chain short-circuits: without hardware, enrollment and permission are
                // never queried, and any failing check sends control to the else branch.
                if (DeviceUtils.isFingerprintHardwareAvailable(ChangeFingerPrintActivity.this)
                        && DeviceUtils.hasEnrolledFingerprints(ChangeFingerPrintActivity.this)
                        && DeviceUtils.hasFingerprintPermission(ChangeFingerPrintActivity.this)) {
                    ((SwitchView) view).setOpened(true);
                    PrefsHelper.putBoolean(ChangeFingerPrintActivity.this, "fingerprint_on_off", true);
                } else {
                    ((SwitchView) view).setOpened(false);
                    ToastUtils.showToast(ChangeFingerPrintActivity.this, "Set up a fingerprint on this device first");
                }
            }
        });

        txt_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
