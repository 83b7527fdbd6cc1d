/*
 * Walks the user through granting storage, contacts, call-log and phone permissions before moving
 * on. Tapping a permission row ticks its checkbox. The accept row then checks that the required
 * boxes are ticked and asks the system for any permission not yet held. Once every permission is
 * granted, it stores "isPermission" in preferences and swaps the main panel for the next panel.
 * That panel's button routes to SecurityQuestionActivity or SplashActivity depending on a stored
 * question index, and the activity finishes itself on stop once "dialog_done" is set.
 */
package com.dalvivex.hidephotovideo;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.airbnb.lottie.LottieAnimationView;
import com.dalvivex.hidephotovideo.util.DeviceUtils;
import com.dalvivex.hidephotovideo.util.PrefsHelper;
import com.dalvivex.hidephotovideo.views.MontserratTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The view fields are package-private and are assigned only in onCreate through findViewById, so
 * they are null before onCreate runs.
 */
public class PermissionActivity extends AppCompatActivity {
    CheckBox callCheck, callLogCheck, storageWriteCheck, storageReadCheck, contactReadCheck,
            contactWriteCheck;
    LinearLayout startPermissionLayout, callLayout, callLogLayout, storageReadLayout,
            storageWriteLayout, contactReadLayout,
            contactWriteLayout;
    RelativeLayout nextLayout;
    LinearLayout acceptLayout, mainLayout;
    MontserratTextView permissionInstructionText, nextButton;
    LottieAnimationView lottieView;
    /**
     * The full set asked for by requestMissingPermissions. It includes WRITE_CONTACTS and
     * WRITE_EXTERNAL_STORAGE even though their checkboxes are not needed to pass the accept check.
     */
    private String[] permissions = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_CONTACTS", "android.permission.READ_CONTACTS", "android.permission.READ_CALL_LOG", "android.permission.CALL_PHONE"};

    /**
     * Returns true only when every entry of permissions is already granted. Otherwise it sends one
     * asynchronous system request for just the missing names and returns false, leaving the
     * outcome to onRequestPermissionsResult. Example: if only READ_CALL_LOG and CALL_PHONE are
     * denied, the request carries those two and the caller does nothing more on that tap.
     */
    private boolean requestMissingPermissions() {
        List<String> missingPermissions = new ArrayList<>();
        for (String permission : permissions) {
            int result = ContextCompat.checkSelfPermission(getApplicationContext(), permission);
            if (result != PackageManager.PERMISSION_GRANTED) {
                missingPermissions.add(permission);
            }
        }
        if (!missingPermissions.isEmpty()) {
            // request all missing permissions
            final String[] permissions = missingPermissions
                    .toArray(new String[missingPermissions.size()]);
            // The local array shadows the field, so only missing names go out. The request code
            // must match the case label in onRequestPermissionsResult, or the result is ignored.
            ActivityCompat.requestPermissions(this, permissions, permissionRequestCode);
            return false;
        }
        // all permissions are already granted
        return true;
    }

    /**
     * Read inside a method placed above it, which Java allows for instance fields. Field
     * initializers run before onCreate, so the value is set before any request is made.
     */
    private int permissionRequestCode = 1001;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, since Android rejects window feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_permission);
        nextButton = findViewById(R.id.btn_next);
        permissionInstructionText = findViewById(R.id.txt_permission_ins);
        lottieView = findViewById(R.id.lotty);
        mainLayout = findViewById(R.id.ll_main);
        acceptLayout = findViewById(R.id.ll_accept);
        callLayout = findViewById(R.id.ll_rcall);
        callLogLayout = findViewById(R.id.ll_rcalllog);
        storageReadLayout = findViewById(R.id.ll_rstorage);
        storageWriteLayout = findViewById(R.id.ll_wstorage);
        contactReadLayout = findViewById(R.id.ll_rcontact);
        contactWriteLayout = findViewById(R.id.ll_wcontact);
        startPermissionLayout = findViewById(R.id.ll_start_permisssion);
        nextLayout = findViewById(R.id.ll_next);
        callCheck = findViewById(R.id.chk_rcall);
        callLogCheck = findViewById(R.id.chk_rcalllog);
        storageReadCheck = findViewById(R.id.chk_rstorage);
        storageWriteCheck = findViewById(R.id.chk_wstorage);
        contactReadCheck = findViewById(R.id.chk_rcontact);
        contactWriteCheck = findViewById(R.id.chk_wcontact);
        // The second argument is Lottie's cache key for the parsed animation, so later loads with
        // the same key can reuse it.
        lottieView.setAnimationFromJson(DeviceUtils.readAssetText(PermissionActivity.this, "lottiy"), "lottiy");
        lottieView.playAnimation();

        // Row listeners only ever tick a box and never untick one, so a ticked box stays ticked
        // while the activity lives. The accept listener repeats its own checkbox test, so its
        // behaviour does not rest on the clickable flag set here.
        callLogLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callLogCheck.setChecked(true);
                // This row also tests callLogCheck, which was just ticked, so the outcome equals
                // the three-box test the other rows use.
                if (storageReadCheck.isChecked() && contactReadCheck.isChecked() && callLogCheck.isChecked() && callCheck.isChecked()) {
                    acceptLayout.setClickable(true);
                } else {
                    acceptLayout.setClickable(false);
                }

            }
        });
        callLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callCheck.setChecked(true);
                if (storageReadCheck.isChecked() && contactReadCheck.isChecked() && callCheck.isChecked()) {
                    acceptLayout.setClickable(true);
                } else {
                    acceptLayout.setClickable(false);
                }
            }
        });
        storageReadLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                storageReadCheck.setChecked(true);
                if (storageReadCheck.isChecked() && contactReadCheck.isChecked() && callCheck.isChecked()) {
                    acceptLayout.setClickable(true);
                } else {
                    acceptLayout.setClickable(false);
                }
            }
        });
        // The write-storage and write-contacts rows tick their boxes without touching the accept
        // row, since neither box is part of the required set.
        storageWriteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                storageWriteCheck.setChecked(true);
            }
        });
        contactReadLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                contactReadCheck.setChecked(true);
                if (storageReadCheck.isChecked() && contactReadCheck.isChecked() && callCheck.isChecked()) {
                    acceptLayout.setClickable(true);
                } else {
                    acceptLayout.setClickable(false);
                }
            }
        });
        contactWriteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                contactWriteCheck.setChecked(true);
            }
        });
        acceptLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Requires the read-storage, read-contacts and call boxes; call log is not tested
                // here. If everything is already granted the panel switch happens at once.
                // Otherwise it waits for onRequestPermissionsResult.
                if (storageReadCheck.isChecked() && contactReadCheck.isChecked() && callCheck.isChecked()) {
                    if (requestMissingPermissions()) {
                        PrefsHelper.putBoolean(PermissionActivity.this, "isPermission", true);
                        nextLayout.setVisibility(View.VISIBLE);
                        mainLayout.setVisibility(View.GONE);
                    }
                } else {
                    Toast.makeText(PermissionActivity.this, "Select All Permission First", Toast.LENGTH_SHORT).show();
                }

            }
        });
        startPermissionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openNextScreen();

            }
        });
    }

    /**
     * Called from the next panel's button. Whichever screen it opens, it finishes this activity so
     * back navigation does not return here.
     */
    private void openNextScreen() {
        try {
            // No stored sec_que_id sends the user to SecurityQuestionActivity first. Any stored
            // question index, 0 included, goes to SplashActivity.
            int questionId = PrefsHelper.getInt(PermissionActivity.this, "sec_que_id", -1);
            if (questionId ==-1){
                startActivity(new Intent(PermissionActivity.this,SecurityQuestionActivity.class));
                finish();
            }
            else{
                startActivity(new Intent(PermissionActivity.this,SplashActivity.class));
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
            startActivity(new Intent(PermissionActivity.this,SplashActivity.class));
            finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {
        switch (requestCode) {
            // Matches permissionRequestCode; any other request code falls through without action.
            case 1001: {
                // Every result must be granted. An empty result, which happens when the request
                // is interrupted, counts as not granted.
                boolean granted = grantResults.length > 0;
                for (int result : grantResults) {
                    granted &= result == PackageManager.PERMISSION_GRANTED;
                }
                if (granted) {
                    PrefsHelper.putBoolean(PermissionActivity.this, "isPermission", true);
                    nextLayout.setVisibility(View.VISIBLE);
                    mainLayout.setVisibility(View.GONE);
                } else {
                    String toLog = "";
                    for (String perm : permissions) {
                        toLog += "\n" + perm;
                    }
                    // The activity stays on the main panel, so tapping accept again re-requests
                    // only the permissions still missing.
                    Toast.makeText(PermissionActivity.this, "Allow All Permission First", Toast.LENGTH_SHORT).show();
                }
                return;
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The preference defaults to false when the key is absent. Until it is set, stopping
        // leaves this activity alive in the back stack.
        if (PrefsHelper.getBoolean(PermissionActivity.this, "dialog_done", false)) {
            finish();
        }
    }

}
