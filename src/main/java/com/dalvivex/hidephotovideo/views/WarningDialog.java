/*
 * Non-cancelable warning dialog that shows an animation, a message and, when attemptCount is
 * nonzero, an attempt count out of 3. From a count of 3 upward its button reads "Get 4 digit pin?"
 * and opens ForgetPasswordActivity. Otherwise the button closes the dialog, first showing a PIN
 * instruction video dialog when source is 0.
 */
package com.dalvivex.hidephotovideo.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.dalvivex.hidephotovideo.ForgetPasswordActivity;
import com.dalvivex.hidephotovideo.R;
import com.dalvivex.hidephotovideo.util.DeviceUtils;

public class WarningDialog extends Dialog implements android.view.View.OnClickListener {

    public Activity activity;
    public TextView yesButton;
    TextView attemptText;
    TextView attemptCountText;
    LottieAnimationView lottieView;
    int attemptCount;
    String message;
    int source;


    public WarningDialog(Activity activity, int attemptCount, String message, int source) {
        super(activity);
        this.activity = activity;
        this.attemptCount = attemptCount;
        this.message = message;
        this.source = source;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_yes) {
            // The branch is chosen by the button's current label, which onCreate sets only when
            // attemptCount exceeds 2, so this string must match that label exactly.
            if (yesButton.getText().equals("Get 4 digit pin?")) {
                dismiss();
                Intent intent = new Intent(activity, ForgetPasswordActivity.class);
                intent.putExtra("EXTRA_SESSION", 0);
                activity.startActivity(intent);
                // Applies the scale animations to the switch into the new activity.
                activity.overridePendingTransition(R.anim.scale_in, R.anim.scale_out);
            } else {
                if (source == 0) {
                    // Builds an android.resource URI pointing at the raw choose_pin video.
                    new InstructionVideoDialog(activity, "android.resource://" + activity.getPackageName() + "/" + R.raw.choose_pin, "Set 4 Digit Pin").show();
                }
                dismiss();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.attempt_warning_dialog);
        lottieView = findViewById(R.id.lotty);
        attemptText = findViewById(R.id.txt_attempt);
        attemptCountText = findViewById(R.id.txt_attempt_count);
        yesButton = findViewById(R.id.btn_yes);
        yesButton.setOnClickListener(this);

        // Not cancelable, so the button is the only way to close the dialog.
        setCancelable(false);
        // Example: attemptCount 3 shows "3 / 3" and the forgot-pin label; 1 shows "1 / 3" with the
        // layout's default label; 0 shows only the message.
        if (attemptCount > 2) {
            attemptCountText.setText(attemptCount + " / 3");
            attemptText.setText(" " + message);
            yesButton.setText("Get 4 digit pin?");
        } else if (attemptCount != 0) {
            attemptCountText.setText(attemptCount + " / 3");
            attemptText.setText(" " + message);
        } else {
            attemptText.setText(" " + message);
        }
        lottieView.setVisibility(View.VISIBLE);
        lottieView.setAnimationFromJson(DeviceUtils.readAssetText(activity,"elephant_lotty"), "elephant_lotty");
        lottieView.playAnimation();
    }



}
