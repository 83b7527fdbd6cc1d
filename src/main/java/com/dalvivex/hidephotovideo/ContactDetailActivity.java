/*
 * Shows the name, number and email taken from the launching intent's extras and offers two actions
 * on the number: a direct call and an SMS composer. The number is kept in a field so both click
 * listeners can read it after onCreate. Each action first checks that the number is neither null
 * nor empty and otherwise shows "No Number Found!".
 */
package com.dalvivex.hidephotovideo;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

/**
 * One phone contact from the dialer's contact list (DialpadContactAdapter passes "name",
 * "number" and "email"), with call and message actions.
 */
public class ContactDetailActivity extends AppCompatActivity {

    String number;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_contact_detail);
        // A missing extra yields null, which TextUtils.isEmpty treats like an empty string, so
        // both buttons then fall through to the toast.
        number = getIntent().getStringExtra("number");
        ((TextView) findViewById(R.id.txt_name)).setText(getIntent().getStringExtra("name"));
        ((TextView) findViewById(R.id.txt_number)).setText(number);
        ((TextView) findViewById(R.id.txt_email)).setText(getIntent().getStringExtra("email"));

        findViewById(R.id.txt_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        findViewById(R.id.txt_call).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(number)) {
                    // ACTION_CALL places the call immediately, without a dialer confirmation step,
                    // which is why the CALL_PHONE permission is checked before starting it.
                    Intent callIntent = new Intent("android.intent.action.CALL");
                    callIntent.setData(Uri.parse("tel: " + number));
                    // Without the CALL_PHONE permission the tap does nothing.
                    if (ContextCompat.checkSelfPermission(ContactDetailActivity.this, android.Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                        return;
                    }
                    startActivity(callIntent);
                } else {
                    Toast.makeText(ContactDetailActivity.this, "No Number Found!", Toast.LENGTH_SHORT).show();
                }
            }
        });

        findViewById(R.id.txt_message).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(number)) {
                    // Uri.fromParts builds an "sms:" URI with the number as its scheme-specific
                    // part; VIEW on it opens a messaging app addressed to that number.
                    startActivity(new Intent("android.intent.action.VIEW", Uri.fromParts("sms", number, null)));
                } else {
                    Toast.makeText(ContactDetailActivity.this, "No Number Found!", Toast.LENGTH_LONG).show();
                }
            }
        });
    }
}
