package com.dalvivex.hidephotovideo.views;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dalvivex.hidephotovideo.R;
import com.dalvivex.hidephotovideo.util.PrefsHelper;

/**
 * Ends PIN creation: when shown it saves the new PIN as "number_password" (as OtpPasswordDialog
 * kind 0) and makes the PIN the lock method, then shows the message. Its button closes the
 * creating activity with result 2 and status "success". The button is the only way to close it.
 */
public class PinResultDialog extends OtpPasswordDialog {

    public PinResultDialog(Activity activity, String pin, String message) {
        super(activity, pin, message, 0);
    }

    @Override
    public void onClick(View v) {
        // The dialog is dismissed before the activity finishes, so its window is not still
        // attached when the activity goes.
        super.onClick(v);
        if (v.getId() == R.id.txt_gotit) {
            Intent intent = new Intent();
            intent.putExtra("status", "success");
            // The result code is 2, not RESULT_OK (-1).
            activity.setResult(2, intent);
            activity.finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs after super.onCreate has stored the PIN, so the lock method switches to
        // "number" only once a PIN is saved.
        PrefsHelper.putString(activity, "lock_method", "number");
    }
}
