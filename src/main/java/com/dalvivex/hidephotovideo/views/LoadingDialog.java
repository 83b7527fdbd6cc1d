/*
 * Shows a non-cancelable progress dialog driven by a one-second CountDownTimer that runs for total
 * seconds. Each tick moves the two bars in opposite directions: the rounded bar counts remaining
 * down from full, and the animated bar counts progress up from zero. The timer starts in onCreate
 * and is cancelled in onStop.
 */
package com.dalvivex.hidephotovideo.views;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.daasuu.ahp.AnimateHorizontalProgressBar;
import com.dalvivex.hidephotovideo.R;
import com.dalvivex.hidephotovideo.util.DeviceUtils;
import com.sasank.roundedhorizontalprogress.RoundedHorizontalProgressBar;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

public class LoadingDialog extends Dialog{

    public Activity activity;
    String statusText;
    RelativeLayout bannerLayout;
    RoundedHorizontalProgressBar roundedProgressBar;
    TextView statusView;
    SmoothProgressBar smoothProgressBar;
    AnimateHorizontalProgressBar animateProgressBar;
    LottieAnimationView animationView;
    int remaining, total;
    int progress = 0;
    CountDownTimer timer;

    /**
     * The status text is fixed rather than taken from msg, and remaining and total both start at
     * total.
     */
    public LoadingDialog(Activity activity, int total, String msg) {
        super(activity);
        this.activity = activity;
        this.statusText = "Scaning Your Data...";
        this.remaining = total;
        this.total = total;
    }
    /**
     * If the first dismiss throws, it is retried once; a second exception propagates to the
     * caller.
     */
    public void dismissSafely(){
        try {
            dismiss();
        } catch (Exception e) {
            e.printStackTrace();
            dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.loading_media_dialog);
        smoothProgressBar = findViewById(R.id.smoothprogressbar);
        animateProgressBar = findViewById(R.id.animate_progress_bar);
        animationView = findViewById(R.id.lotty);
        animationView.setAnimationFromJson(DeviceUtils.readAssetText(activity, "search_popup"), "search_popup");
        animationView.playAnimation();
        bannerLayout = findViewById(R.id.banner_middium);
        statusView = findViewById(R.id.txt_main_remove_all_effect);
        roundedProgressBar = findViewById(R.id.avi);
        // Example with total 5: the rounded bar starts at 5 of 5, and the animated bar has max 5
        // with progress 0.
        roundedProgressBar.setMax(remaining);
        roundedProgressBar.setProgress(remaining);
        animateProgressBar.setMax(remaining);
        statusView.setText("  " + statusText);

        // Duration is total * 1000 ms computed as int, ticking every 1000 ms. Example with total
        // 3: after the first tick remaining is 2 and progress is 1, so the rounded bar shows 2/3
        // and the animated bar 1/3.
        timer = new CountDownTimer(total * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // An exception in a tick dismisses the dialog, which also cancels the timer.
                try {
                    remaining--;
                    progress++;
                    animateProgressBar.setProgress(progress);
                    roundedProgressBar.setProgress(remaining);
                    statusView.setText("  " + statusText);
                } catch (Exception e) {
                    e.printStackTrace();
                    LoadingDialog.this.dismiss();
                }
            }
            @Override
            public void onFinish() {

            }
        }.start();

        setCancelable(false);
    }

    /**
     * Runs on dismiss, also one made before the first tick; the timer stops with the dialog.
     */
    @Override
    protected void onStop() {
        super.onStop();
        timer.cancel();
    }

}
