package com.dalvivex.hidephotovideo.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.dalvivex.hidephotovideo.R;
import com.dalvivex.hidephotovideo.util.DeviceUtils;
import com.dalvivex.hidephotovideo.util.PrefsHelper;

/**
 * Ends PIN creation: when shown it saves the new PIN as "number_password" and makes the PIN the
 * lock method, then shows the message. Its button closes the creating activity with result 2 and
 * status "success". The button is the only way to close it.
 */
public class PinResultDialog extends Dialog implements android.view.View.OnClickListener {

    public Activity activity;
    TextView messageView;
    TextView gotItButton;
    private LottieAnimationView animationView;
    String pin;
    String message;

    public PinResultDialog(Activity a, String pin, String message) {
        super(a);
        this.activity = a;
        this.pin = pin;
        this.message = message;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.txt_gotit) {
            dismiss();
            Intent intent = new Intent();
            intent.putExtra("status", "success");
            activity.setResult(2, intent);
            activity.finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.in_app_purchase_success);
        messageView = (TextView) findViewById(R.id.txt_otp_msg);
        gotItButton = (TextView) findViewById(R.id.txt_gotit);
        animationView = findViewById(R.id.lotty);
        PrefsHelper.putString(activity, "number_password", pin);
        PrefsHelper.putString(activity, "lock_method", "number");
        animationView.setAnimationFromJson(DeviceUtils.readAssetText(activity, "otp_success_lotty"), "otp_success_lotty");
        animationView.playAnimation();
        messageView.setText(message);
        setCancelable(false);
        gotItButton.setOnClickListener(this);
    }
}
