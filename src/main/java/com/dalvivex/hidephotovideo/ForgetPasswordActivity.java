package com.dalvivex.hidephotovideo;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dalvivex.hidephotovideo.activity.CreateNumberPwdActivity;
import com.dalvivex.hidephotovideo.util.PrefsHelper;
import com.dalvivex.hidephotovideo.util.ToastUtils;

/**
 * Opened by WarningDialog ("Get 4 digit pin?") after three wrong attempts. Asks the saved security
 * question; the right answer clears the PIN and opens CreateNumberPwdActivity to set a new one.
 */
public class ForgetPasswordActivity extends AppCompatActivity {

    TextView txt_question;
    EditText edit_answer;
    TextView txt_submit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_forget_password);
        txt_question = findViewById(R.id.txt_question);
        edit_answer = findViewById(R.id.edit_answer);
        txt_submit = findViewById(R.id.txt_submit);

        txt_question.setText(PrefsHelper.getString(this, "sec_que"));
        txt_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The question screens save the answer as typed, so it is compared trimmed and
                // ignoring case. No saved answer never matches.
                String answer = PrefsHelper.getString(ForgetPasswordActivity.this, "sec_ans").trim();
                if (!TextUtils.isEmpty(answer) && answer.equalsIgnoreCase(edit_answer.getText().toString().trim())) {
                    // With no stored PIN, mode 0 makes CreateNumberPwdActivity ask for a new one.
                    // WarningDialog sends the mode as "EXTRA_SESSION"; the create screen reads
                    // "EXTRA_SESSION_ID".
                    PrefsHelper.putString(ForgetPasswordActivity.this, "number_password", "");
                    Intent intent = new Intent(ForgetPasswordActivity.this, CreateNumberPwdActivity.class);
                    // The mode defaults to 0 when WarningDialog sent no "EXTRA_SESSION".
                    intent.putExtra("EXTRA_SESSION_ID", getIntent().getIntExtra("EXTRA_SESSION", 0));
                    startActivity(intent);
                    // Finishing here keeps back from the new PIN screen from returning to the
                    // question.
                    finish();
                } else {
                    // The PIN is only cleared on a match, so a wrong answer changes nothing
                    // stored.
                    ToastUtils.showToast(ForgetPasswordActivity.this, "Wrong answer");
                }
            }
        });
    }
}
