/*
 * Lock screen that lets the user in by a drawn pattern or, when a finger is enrolled and the
 * "fingerprint_on_off" preference is on, by fingerprint. A GestureLockView built with the stored
 * "gesture_password" checks the pattern. Its callback and the fingerprint callback end the same
 * way: they store "lock_method", broadcast "action_unlock_success" with the package name read in
 * onResume, set a result with status "success", and close with a scale transition. Back leaves to
 * the home screen, and Cancel answers a caller with "cancel". One CancellationSignal tracks the
 * live fingerprint request from onCreate until onDestroy.
 */
package com.dalvivex.hidephotovideo.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.hardware.fingerprint.FingerprintManagerCompat;
import androidx.core.os.CancellationSignal;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.dalvivex.hidephotovideo.R;
import com.dalvivex.hidephotovideo.util.PrefsHelper;
import com.dalvivex.hidephotovideo.views.WarningDialog;
import com.dalvivex.hidephotovideo.widget.gesture.GestureListeners;
import com.dalvivex.hidephotovideo.widget.gesture.GestureLockView;

import de.hdodenhof.circleimageview.CircleImageView;

public class UnlockPatternActivity extends AppCompatActivity implements View.OnClickListener {
    CircleImageView userImage;
    TextView userName;
    /**
     * Counts wrong patterns in a cycle of three: the first mismatch raises it to 1 and the second
     * to 2. The third sees 2 > 1, shows the dialog with 3 and resets the count to 0.
     */
    private int failedAttempts = 0;
    private Vibrator vibrator;
    private FrameLayout gestureContainer;
    private GestureLockView gestureView;
    private RelativeLayout topLayout;
    private TextView titleText;
    private TextView cancelText;
    private TextView phoneNumberText;
    private ImageView logoView;
    private TextView tipText;
    /**
     * Re-read in every onResume and sent with the unlock broadcast, so it carries the value stored
     * when the screen last came to the front.
     */
    private String packageName;
    /**
     * Handle of the one live fingerprint request; startFingerprintListening replaces it and
     * onDestroy cancels it.
     */
    private CancellationSignal cancellationSignal;
    /**
     * Built in the field initializer, once per instance; isFingerprintAvailable asks a fresh
     * instance instead.
     */
    private FingerprintManagerCompat fingerprintManager = FingerprintManagerCompat.from(this);

    public UnlockPatternActivity() {
        // handler is created but never receives messages
        new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                cancellationSignal = new CancellationSignal();
                fingerprintManager.authenticate(null, 0, cancellationSignal, new FingerprintCallback(), null);
            }
        };
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature must be requested before setContentView or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_unlock_by_gesture);
        // Also needed by onStop, which cancels vibration every time it runs, and by the
        // fingerprint success path.
        this.vibrator = (Vibrator) getApplication().getSystemService(Context.VIBRATOR_SERVICE);
        readIntentExtras();
        initViews();
        // setListeners uses cancelText, which initViews assigns, so these two calls must stay in
        // this order.
        setListeners();
        // Listening starts only when the manager's hasEnrolledFingerprints() check passes;
        // otherwise only the pattern can unlock.
        if (isFingerprintAvailable()) {
            startFingerprintListening();
        }
        // The name and avatar come from preferences; any exception here is printed, and the screen
        // stays usable without them.
        try {
            userName.setText(PrefsHelper.getString(this, "user_name"));
            RequestBuilder avatarRequest = Glide.with(getApplicationContext()).load(PrefsHelper.getString(this, "user_image"));
            // Glide first shows a half-size load of the same image, then the full one.
            avatarRequest.thumbnail(0.5F);
            ((RequestBuilder) avatarRequest.placeholder(R.drawable.ic_launcher)).into(userImage);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // retrieve package name from preferences
        this.packageName = PrefsHelper.getString(this, "package_name");

    }


    private void readIntentExtras() {
        getIntent().getStringExtra("PARAM_PHONE_NUMBER");
        getIntent().getIntExtra("PARAM_INTENT_CODE", 0);
    }

    private void setListeners() {
        cancelText.setOnClickListener(this);
    }

    private void initViews() {
        this.topLayout = findViewById(R.id.top_layout);
        this.titleText = findViewById(R.id.text_title);
        this.cancelText = findViewById(R.id.text_cancel);
        this.logoView = findViewById(R.id.user_logo);
        // The same view is kept in two fields; the cast throws ClassCastException unless the
        // user_logo view in the layout is a CircleImageView.
        this.userImage = (CircleImageView) logoView;
        this.userName = findViewById(R.id.text_user_name);
        this.phoneNumberText = findViewById(R.id.text_phone_number);
        this.tipText = findViewById(R.id.text_tip);
        this.gestureContainer = findViewById(R.id.gesture_container);
        // GestureLockView does the matching; it gets the stored "gesture_password" and reports
        // back through the three callbacks below.
        this.gestureView = new GestureLockView(this, true, PrefsHelper.getString(this, "gesture_password"), new GestureListeners.GestureLockCallback() {
            @Override
            public void onPatternMatched() {
                PrefsHelper.putString(UnlockPatternActivity.this, "lock_method", "gesture");
                gestureView.clearPattern(0L);
                Intent intent = new Intent();
                intent.setAction("action_unlock_success");
                intent.putExtra("package_name", packageName);
                sendBroadcast(intent);
                // Read by MainActivity only when it asked for a result (request 1).
                setResult(RESULT_CANCELED, new Intent().putExtra("status", "success"));
                UnlockPatternActivity.this.finish();
                // Called right after finish() so the scale animations replace the default closing
                // transition.
                UnlockPatternActivity.this.overridePendingTransition(R.anim.scale_in, R.anim.scale_out);
            }

            @Override
            public void onPatternMismatched() {
                gestureView.clearPattern(1300L);
                tipText.setVisibility(View.VISIBLE);
                // The fixed message is wrapped in a white font tag, rendered by Html.fromHtml,
                // then shaken.
                String html = "<font color='#ffffff'>" + "wrong Pattern" + "</font>";
                tipText.setText(Html.fromHtml(html));
                Animation shakeAnimation = AnimationUtils.loadAnimation(UnlockPatternActivity.this, R.anim.shake);
                tipText.startAnimation(shakeAnimation);
                // Both branches increment before showing the dialog, so it always gets the new
                // count (1, 2 or 3); only this branch then resets it.
                if (failedAttempts > 1) {
                    failedAttempts = failedAttempts + 1;
                    new WarningDialog(UnlockPatternActivity.this, failedAttempts, getString(R.string.attempt_warning_pattern_count), 1).show();
                    failedAttempts = 0;
                } else {
                    failedAttempts = failedAttempts + 1;
                    new WarningDialog(UnlockPatternActivity.this, failedAttempts, getString(R.string.attempt_warning_pattern_count), 1).show();
                }
            }

            @Override
            public void onPatternEntered(String pattern) {

            }
        });
        this.gestureView.setParentView(this.gestureContainer);
    }

    @Override
    public void onBackPressed() {
        // finishAffinity finishes this activity and those below it in the task that share its
        // affinity. Starting the launcher in a new task then leaves the app instead of going back
        // to a screen under the lock.
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        finishAffinity();
        startActivity(intent);
    }

    /**
     * Cancel answers a request from MainActivity with "cancel"; at start it leaves like Back, so
     * the vault behind stays hidden.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.text_cancel) {
            // getCallingActivity is null unless the screen was started with
            // startActivityForResult.
            if (getCallingActivity() == null) {
                onBackPressed();
                return;
            }
            setResult(RESULT_CANCELED, new Intent().putExtra("status", "cancel"));
            finish();
        }
    }

    private boolean isFingerprintAvailable() {
        // Queries a fresh FingerprintManagerCompat; the result equals hasEnrolledFingerprints().
        if (!FingerprintManagerCompat.from(this).hasEnrolledFingerprints()) {
            return false;
        }
        return true;
    }

    private void startFingerprintListening() {
        // Any earlier signal is cancelled before a new one replaces it, so only one
        // listening request stays live.
        if (cancellationSignal != null) {
            cancellationSignal.cancel();
        }
        cancellationSignal = new CancellationSignal();
        // No crypto object is passed, so a success shows only that an enrolled finger matched;
        // results arrive on FingerprintCallback.
        fingerprintManager.authenticate(null, 0, cancellationSignal, new FingerprintCallback(), null);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Vibration stops whenever the screen is hidden. With "dialog_done" true (default false),
        // the lock screen also finishes instead of waiting in the background.
        vibrator.cancel();
        if (PrefsHelper.getBoolean(this, "dialog_done", false)) {
            finish();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The fingerprint request ends with the screen, so its callback no longer holds it.
        if (cancellationSignal != null) {
            cancellationSignal.cancel();
        }
    }

    /**
     * Receives the fingerprint manager's results; only onAuthenticationSucceeded acts.
     */
    private class FingerprintCallback extends FingerprintManagerCompat.AuthenticationCallback {
        /**
         * Error, help and failure only defer to the base class, so none of them shows anything and
         * the pattern stays the way in.
         */
        @Override
        public void onAuthenticationError(int errMsgId, CharSequence errString) {
            super.onAuthenticationError(errMsgId, errString);
        }

        @Override
        public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
            super.onAuthenticationHelp(helpMsgId, helpString);
        }

        @Override
        public void onAuthenticationSucceeded(FingerprintManagerCompat.AuthenticationResult result) {
            super.onAuthenticationSucceeded(result);
            // With "fingerprint_on_off" off, a matched finger only shows a toast and the screen
            // stays locked.
            if (PrefsHelper.getBoolean(UnlockPatternActivity.this, "fingerprint_on_off")) {
                PrefsHelper.putString(UnlockPatternActivity.this, "lock_method", "gesture");
                // Fetched again in case the lookup in onCreate returned null.
                if (vibrator == null) {
                    vibrator = (Vibrator) getApplication().getSystemService(Context.VIBRATOR_SERVICE);
                }
                // The pattern alternates wait and buzz times: wait 0 ms, buzz 30 ms, then two
                // zero-length entries. Repeat index -1 plays it once.
                vibrator.vibrate(new long[]{0, 30, 0, 0}, -1);
                Intent intent = new Intent();
                intent.setAction("action_unlock_success");
                intent.putExtra("package_name", packageName);
                sendBroadcast(intent);
                setResult(RESULT_CANCELED, new Intent().putExtra("status", "success"));
                UnlockPatternActivity.this.finish();
                UnlockPatternActivity.this.overridePendingTransition(R.anim.scale_in, R.anim.scale_out);
            } else {
                Toast.makeText(UnlockPatternActivity.this, UnlockPatternActivity.this.getString(R.string.fingerprint_enable_toast_msg), Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onAuthenticationFailed() {
            super.onAuthenticationFailed();
        }
    }
}
