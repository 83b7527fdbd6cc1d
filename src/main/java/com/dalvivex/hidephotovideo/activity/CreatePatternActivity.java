/*
 * Lets the user draw a gesture pattern twice to store it under "gesture_password" and set
 * "lock_method" to "gesture". onCreate reads the mode, then initViews builds a GestureLockView
 * whose callback steps through the shared state isFirstPattern, firstPattern, errorCount and mode,
 * and previews the first drawing in lockIndicator. In mode 1 with a stored pattern, the old
 * pattern must be drawn first; a match drops mode to 0 so later drawings follow the creation path.
 * Both finishes set a result whose "status" extra is "success" or "cancel".
 */
package com.dalvivex.hidephotovideo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalvivex.hidephotovideo.R;
import com.dalvivex.hidephotovideo.util.PrefsHelper;
import com.dalvivex.hidephotovideo.views.WarningDialog;
import com.dalvivex.hidephotovideo.widget.gesture.GestureListeners;
import com.dalvivex.hidephotovideo.widget.gesture.GestureLockView;
import com.dalvivex.hidephotovideo.widget.gesture.LockIndicator;

public class CreatePatternActivity extends AppCompatActivity implements View.OnClickListener {
    @BindView(R.id.rl_banner)
    RelativeLayout rl_banner;
    /**
     * Receives the gesture view through setParentView in initViews.
     */
    private FrameLayout gestureContainer;
    private GestureLockView gestureView;
    /**
     * True while the first drawing is awaited; false while its confirmation is awaited.
     */
    private boolean isFirstPattern = true;
    private LockIndicator lockIndicator;
    /**
     * The first drawing kept for comparison; null at start and "" after the mismatch limit resets
     * creation.
     */
    private String firstPattern = null;
    /**
     * Mismatched confirmations since the last reset.
     */
    private int errorCount = 0;
    /**
     * Read from the "EXTRA_SESSION_ID" extra; 1 selects the change flow, and a matching old
     * pattern sets it to 0.
     */
    private int mode;
    private TextView titleText;
    private TextView tipText;



    /**
     * Runs after mode is read in onCreate. The title asks for the old pattern only in mode 1 with
     * a stored pattern.
     */
    private void initViews() {
        titleText = findViewById(R.id.text_title);
        lockIndicator = findViewById(R.id.lock_indicator);
        tipText = findViewById(R.id.text_tip);
        gestureContainer = findViewById(R.id.gesture_container);
        findViewById(R.id.text_cancel).setOnClickListener(this);
        findViewById(R.id.text_reset).setOnClickListener(this);
        if (mode == 1) {
            if (TextUtils.isEmpty(PrefsHelper.getString(this, "gesture_password"))) {
                titleText.setText(getString(R.string.set_gesture_pattern));
            } else {
                titleText.setText(Html.fromHtml("<font color='#ffffff'>Enter Old Pattern</font>"));
            }
        } else {
            titleText.setText(getString(R.string.set_gesture_pattern));
        }
        gestureView = new GestureLockView(this, false, "",
                                          new GestureListeners.GestureLockCallback() {
                                              public void onPatternComplete(String pattern) {
                                                  // Drawings shorter than four characters are cleared
                                                  // at once and change no other state.
                                                  if (!isValidPattern(pattern)) {
                                                      titleText.setText(Html.fromHtml(
                                                              "<font color='#f4333c'>Link at least 4 points, please re-enter</font>"));
                                                      gestureView.clearPattern(0);
                                                      return;
                                                  }
                                                  if (mode == 1) {
                                                      // Change flow. With a stored pattern, a match sets
                                                      // mode to 0, so the next drawing starts the
                                                      // new-pattern path; the stored one stays until the new
                                                      // one is confirmed. With no stored pattern, the pair is
                                                      // created here directly.
                                                      if (!TextUtils.isEmpty(
                                                              PrefsHelper.getString(CreatePatternActivity.this,
                                                                                    "gesture_password"))) {
                                                          if (TextUtils.equals(pattern, PrefsHelper.getString(
                                                                  CreatePatternActivity.this,
                                                                  "gesture_password"))) {
                                                              mode = 0;
                                                              gestureView.clearPattern(0);
                                                              titleText.setText(Html
                                                                                        .fromHtml("<font color='#ffffff'>Enter New Pattern</font>"));
                                                          } else {
                                                              titleText.setText(Html
                                                                                        .fromHtml("<font color='#ffffff'>Wrong Old Pattern!</font>"));
                                                              gestureView.clearPattern(0);
                                                          }
                                                      } else {
                                                          // With no stored pattern, mode 1 creates directly:
                                                          // the first drawing is kept and previewed.
                                                          if (isFirstPattern) {
                                                              firstPattern = pattern;
                                                              setLockPath(pattern);
                                                              gestureView.clearPattern(0);
                                                              isFirstPattern = false;
                                                              titleText.setText(
                                                                      Html.fromHtml("<font color='#ffffff'>Enter New Confirm Pattern</font>"));
                                                          } else {
                                                              // The confirmation matches, so the pattern is stored
                                                              // and the screen finishes.
                                                              if (pattern.equals(firstPattern)) {
                                                                  PrefsHelper.put(CreatePatternActivity.this,
                                                                                  "gesture_password", pattern);
                                                                  gestureView.clearPattern(0);
                                                                  PrefsHelper.put(CreatePatternActivity.this,
                                                                                  "lock_method", "gesture");
                                                                  Intent intent = new Intent();
                                                                  intent.putExtra("status", "success");
                                                                  // The result code is RESULT_CANCELED even on
                                                                  // success, so callers tell the outcomes apart by the
                                                                  // "status" extra.
                                                                  setResult(RESULT_CANCELED, intent);
                                                                  isFirstPattern = false;
                                                                  finish();
                                                              } else {
                                                                  // Trace: mismatches with errorCount 0 and 1 only
                                                                  // count up and shake the title; the third, at 2,
                                                                  // clears the first drawing so creation restarts.
                                                                  if (errorCount > 1) {
                                                                      isFirstPattern = true;
                                                                      firstPattern = "";
                                                                      setLockPath("");
                                                                      titleText.setText(
                                                                              getString(R.string.set_gesture_pattern));
                                                                      errorCount = 0;
                                                                      // errorCount was just reset, so the dialog receives
                                                                      // 0.
                                                                      new WarningDialog(
                                                                              CreatePatternActivity.this, errorCount,
                                                                              getString(R.string.attempt_warning_Pattern),
                                                                              1).show();
                                                                  } else {
                                                                      errorCount++;
                                                                      titleText.setText(Html
                                                                                                .fromHtml("<font color='#f4333c'>Pattern not match, please try again</font>"));
                                                                      Animation shake = AnimationUtils
                                                                              .loadAnimation(CreatePatternActivity.this,
                                                                                             R.anim.shake);
                                                                      titleText.startAnimation(shake);
                                                                  }
                                                                  // Every mismatch passes 1300 here, where the other
                                                                  // branches pass 0.
                                                                  gestureView.clearPattern(1300);
                                                              }
                                                          }
                                                      }
                                                  } else {
                                                      // Creation path for mode 0, including a mode 1
                                                      // session after the old pattern matched; it repeats
                                                      // the steps of the branch above.
                                                      if (isFirstPattern) {
                                                          firstPattern = pattern;
                                                          setLockPath(pattern);
                                                          gestureView.clearPattern(0);
                                                          isFirstPattern = false;
                                                          titleText.setText(Html
                                                                                    .fromHtml("<font color='#ffffff'>Enter New Confirm Pattern</font>"));
                                                      } else {
                                                          if (pattern.equals(firstPattern)) {
                                                              PrefsHelper.put(CreatePatternActivity.this,
                                                                              "gesture_password", pattern);
                                                              gestureView.clearPattern(0);
                                                              PrefsHelper.put(CreatePatternActivity.this,
                                                                              "lock_method", "gesture");
                                                              Intent intent = new Intent();
                                                              intent.putExtra("status", "success");
                                                              setResult(RESULT_CANCELED, intent);
                                                              isFirstPattern = false;
                                                              finish();
                                                          } else {
                                                              if (errorCount > 1) {
                                                                  isFirstPattern = true;
                                                                  firstPattern = "";
                                                                  setLockPath("");
                                                                  titleText.setText(
                                                                          getString(R.string.set_gesture_pattern));
                                                                  errorCount = 0;
                                                                  new WarningDialog(
                                                                          CreatePatternActivity.this, errorCount,
                                                                          getString(R.string.attempt_warning_Pattern),
                                                                          1).show();
                                                              } else {
                                                                  errorCount++;
                                                                  titleText.setText(Html
                                                                                            .fromHtml("<font color='#f4333c'>Pattern not match, please try again</font>"));
                                                                  Animation shake = AnimationUtils
                                                                          .loadAnimation(CreatePatternActivity.this,
                                                                                         R.anim.shake);
                                                                  titleText.startAnimation(shake);
                                                              }
                                                              gestureView.clearPattern(1300);
                                                          }
                                                      }
                                                  }
                                              }

                                              public void onPatternStart() {
                                              }

                                              public void onPatternCleared() {
                                              }
                                          });
        // The gesture view is attached to its container only after the callback is built.
        gestureView.setParentView(gestureContainer);
        // The indicator starts empty until a first drawing is previewed.
        setLockPath("");
    }

    @Override
    public void onBackPressed() {
        // Same rule as the number screen: in mode 1 only this screen closes, otherwise the home
        // screen opens and the task's activities finish.
        if (mode == 1) {
            finish();
        } else {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            finishAffinity();
            startActivity(intent);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Cancel returns the "cancel" status under the same RESULT_CANCELED code that success
            // uses.
            case R.id.text_cancel:
                Intent intent = new Intent();
                intent.putExtra("status", "cancel");
                setResult(RESULT_CANCELED, intent);
                finish();
                break;

            case R.id.text_reset:
                // Reset returns to awaiting a first drawing; firstPattern and errorCount are left
                // as they are, and the next drawing overwrites firstPattern.
                isFirstPattern = true;
                setLockPath("");
                titleText.setText(getString(R.string.set_gesture_pattern));
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_create_gesture);
        ButterKnife.bind(this);
        // Read before initViews, which chooses the title by mode.
        try {
            // An absent extra gives the default 0.
            mode = getIntent().getIntExtra("EXTRA_SESSION_ID", 0);
        } catch (Exception ex) {
            mode = 0;
            ex.printStackTrace();
        }
        initViews();
        setupExtras();
    }

    private void setupExtras() {

    }

    /**
     * Receives the first drawing to preview, or "" at start, on reset and after the mismatch
     * limit.
     */
    private void setLockPath(String lockPath) {
        lockIndicator.setPath(lockPath);
    }

    /**
     * Example: a 4-character pattern passes, a 3-character one fails, and null or empty fails.
     */
    private boolean isValidPattern(String pattern) {
        return !TextUtils.isEmpty(pattern) && pattern.length() >= 4;
    }

}
