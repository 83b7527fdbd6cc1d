/*
 * Shows a non-cancelable instruction dialog from the important_instruction layout. Its only
 * action, the understand button, closes it.
 */
package com.dalvivex.hidephotovideo.views;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.dalvivex.hidephotovideo.R;

public class PinRepeatDialog extends Dialog implements android.view.View.OnClickListener {
    public Activity activity;

    TextView titleView;
    TextView understandButton;

    public PinRepeatDialog(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.txt_understand) {
            dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.important_instruction);
        titleView = findViewById(R.id.txt_instruction_title);

        understandButton = findViewById(R.id.txt_understand);
        understandButton.setOnClickListener(this);
        // Back presses and outside taps cannot close the dialog, so the understand button is the
        // only way out.
        setCancelable(false);

    }

}
