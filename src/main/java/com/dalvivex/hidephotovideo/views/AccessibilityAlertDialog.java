/*
 * Shows a non-cancelable alert carrying the caller's message and sends the user to the system
 * accessibility settings. The title shakes for as long as the dialog is up. The button is the only
 * way out: it launches the settings screen and then closes the dialog.
 */
package com.dalvivex.hidephotovideo.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.dalvivex.hidephotovideo.R;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

public class AccessibilityAlertDialog extends Dialog implements android.view.View.OnClickListener {

    public Activity activity;
    String message;

    TextView titleText;
    TextView messageText;
    TextView gotItButton;

    public AccessibilityAlertDialog(Activity activity, String message) {
        super(activity);
        this.activity = activity;
        this.message = message;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.service_on_dialod);
        titleText = findViewById(R.id.txt_alert_title);
        messageText = findViewById(R.id.txt_service_msg);
        gotItButton = findViewById(R.id.txt_gotit);
        messageText.setText(message);
        setCancelable(false);
        gotItButton.setOnClickListener(this);
        titleText.setText("Alert");

        // Each shake lasts 700 ms and repeats 1000 times, which keeps the title moving for roughly
        // 700 seconds, in practice the whole time the alert is shown.
        YoYo.with(Techniques.Shake)
                .duration(700)
                .repeat(1000)
                .playOn(titleText);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.txt_gotit:
                Intent settingsIntent = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
                activity.startActivity(settingsIntent);
                dismiss();
                // This is called right after startActivity so that the scale animations apply to
                // the settings screen as it opens.
                activity.overridePendingTransition(R.anim.scale_in, R.anim.scale_out);
                break;

        }
    }

}
