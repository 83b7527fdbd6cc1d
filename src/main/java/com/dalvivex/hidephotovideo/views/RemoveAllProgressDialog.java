/*
 * Shows a paced countdown after a restore-all. One progress bar drains from the item total while a
 * second one fills, and a label reads remaining/total followed by the type name. A CountDownTimer
 * ticks once a second to drive all three, and when it finishes it reveals the button that closes
 * the dialog. The timer is kept in a field so that detaching the window can cancel it. A native ad
 * fills the banner area unless the purchase flag is stored.
 */
package com.dalvivex.hidephotovideo.views;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.daasuu.ahp.AnimateHorizontalProgressBar;
import com.dalvivex.hidephotovideo.R;
import com.dalvivex.hidephotovideo.ads.NativeAdLoader;
import com.dalvivex.hidephotovideo.util.DeviceUtils;
import com.dalvivex.hidephotovideo.util.PrefsHelper;
import com.sasank.roundedhorizontalprogress.RoundedHorizontalProgressBar;

public class RemoveAllProgressDialog extends Dialog {

    public Activity activity;
    String type;
    FrameLayout bannerContainer;
    RoundedHorizontalProgressBar progressBar;
    LottieAnimationView animView;
    TextView countText;
    TextView finishText;
    AnimateHorizontalProgressBar animProgressBar;
    /**
     * remaining and tickCount always add up to total, because each tick moves one down and the
     * other up by one.
     */
    int remaining = 0;
    int total = 0;
    int tickCount = 0;
    CountDownTimer timer;

    public RemoveAllProgressDialog(Activity activity, int total, String type) {
        super(activity);
        this.activity = activity;
        this.type = type;
        this.remaining = total;
        this.total = total;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.remove_all_effect_dialog);
        animProgressBar = findViewById(R.id.animate_progress_bar);
        animView = findViewById(R.id.lotty);

        animView.setAnimationFromJson(DeviceUtils.readAssetText(activity,"lottiy"), "lottiy");
        animView.playAnimation();

        bannerContainer = findViewById(R.id.banner_middium);
        countText  = findViewById(R.id.txt_main_remove_all_effect);
        finishText  = findViewById(R.id.btn_finish);
        progressBar = findViewById(R.id.avi);
        // Both bars get max = total. This bar starts full and drains with remaining, while the
        // animated bar fills with tickCount.
        progressBar.setMax(remaining);
        progressBar.setProgress(remaining);
        animProgressBar.setMax(remaining);
        countText.setText(remaining + "/" +total + " " + type);
        // The ad load is skipped only when the stored purchased flag is true; a missing key counts
        // as not purchased.
        boolean isPurchased = PrefsHelper.getBoolean(activity,"purchased",false);

        if (!isPurchased){
            NativeAdLoader.getInstance().load(activity, bannerContainer, 350);
        }

        // One tick per item, counting down once a second, until the dialog's window goes away
        timer = new CountDownTimer(total * 1000, 1000){

            @Override
            public void onTick(long millisUntilFinished) {
                remaining--;
                tickCount++;
                animProgressBar.setProgress(tickCount);
                progressBar.setProgress(remaining);
                countText.setText(remaining + "/" +total + " " + type);

            }

            @Override
            public void onFinish() {
                // Showing the finish button here gives the dialog its exit, since the dialog is
                // not cancelable.
                finishText.setVisibility(View.VISIBLE );
                activity.overridePendingTransition(R.anim.scale_in, R.anim.scale_out);


            }
        }.start();

        setCancelable(false);
        finishText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                activity.overridePendingTransition(R.anim.scale_in, R.anim.scale_out);
            }
        });

    }

    /**
     * The window goes on dismiss and when the activity ends with the dialog still up.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        timer.cancel();
    }

}
