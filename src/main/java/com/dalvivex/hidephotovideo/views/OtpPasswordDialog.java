package com.dalvivex.hidephotovideo.views;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.dalvivex.hidephotovideo.R;
import com.dalvivex.hidephotovideo.util.DeviceUtils;
import com.dalvivex.hidephotovideo.util.PrefsHelper;

/**
 * Confirms a changed PIN: when shown it saves the PIN (kind 0 as "number_password", kind 1 as the
 * fake PIN "fake_number_password") and shows the message. The button closes it.
 */
public class OtpPasswordDialog extends Dialog implements android.view.View.OnClickListener {

    /**
     * PinResultDialog uses this field to set the result on the creating activity and finish it.
     */
    public Activity activity;
    TextView messageView;
    TextView gotItButton;
    private LottieAnimationView animationView;
    String pin;
    String message;
    int kind;

    public OtpPasswordDialog(Activity activity, String pin, String message, int kind) {
        super(activity);
        this.activity = activity;
        this.pin = pin;
        this.message = message;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.txt_gotit) {
            dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.in_app_purchase_success);
        messageView = findViewById(R.id.txt_otp_msg);
        gotItButton = findViewById(R.id.txt_gotit);
        animationView = findViewById(R.id.lotty);
        // The PIN is saved when the dialog is first shown, not when it is constructed. Every kind
        // other than 1 overwrites the real PIN.
        PrefsHelper.putString(activity, kind == 1 ? "fake_number_password" : "number_password", pin);
        // The JSON comes from otp_success_lotty.json; the second argument is Lottie's cache key.
        animationView.setAnimationFromJson(DeviceUtils.readAssetText(activity, "otp_success_lotty"), "otp_success_lotty");
        animationView.playAnimation();
        messageView.setText(message);
        // Back presses and outside taps do nothing, so the button is the only way to close the
        // dialog.
        setCancelable(false);
        gotItButton.setOnClickListener(this);
    }
}
