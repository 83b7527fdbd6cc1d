/*
 * Shows a non-cancelable warning with a failed-attempt count out of three and a message from the
 * caller. From three attempts on, its button becomes an unlock offer that hands off to
 * FingerprintDialog. onCreate sets the texts and the button label from the count, and onClick
 * reads that label back to choose what happens.
 */
package com.dalvivex.hidephotovideo.views;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.dalvivex.hidephotovideo.R;

public class AttemptWarningDialog extends Dialog implements android.view.View.OnClickListener {

    public Activity activity;
    public TextView yesButton;
    TextView attemptLabel;
    TextView attemptCountView;
    String message;
    int attemptCount;

    public AttemptWarningDialog(Activity activity, int attemptCount, String message) {
        super(activity);
        this.activity = activity;
        this.attemptCount = attemptCount;
        this.message = message;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_yes) {
            // The path is chosen by the button's displayed text, so this literal must match the
            // one set in onCreate. For example, attemptCount 3 sets "Unlock?", and a click then
            // opens the fingerprint dialog; any other label just closes the dialog.
            if (yesButton.getText().equals("Unlock?")) {
                dismiss();
                new FingerprintDialog(activity, "Use fingerprint to unlock").show();
            } else {
                dismiss();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.attempt_warning_dialog);
        attemptLabel = findViewById(R.id.txt_attempt);
        attemptCountView = findViewById(R.id.txt_attempt_count);
        yesButton = findViewById(R.id.btn_yes);
        yesButton.setOnClickListener(this);
        setCancelable(false);
        // With count 0 only the message shows. With 1 or 2 the counter reads "1/3" or "2/3". With
        // anything above 2, such as 5, it reads "5/3" and the button is relabelled to offer
        // unlocking.
        if (attemptCount > 2) {
            attemptCountView.setText(attemptCount + "/3");
            attemptLabel.setText(" " + message);
            yesButton.setText("Unlock?");
        } else if (attemptCount != 0) {
            attemptCountView.setText(attemptCount + "/3");
            attemptLabel.setText(" " + message);
        } else {
            attemptLabel.setText(" " + message);

        }
    }

}
