/*
 * Shows the terms page in a WebView with a progress view when mApp.isNetworkConnected reports a
 * connection; otherwise it hides the WebView and plays a Lottie animation built from the asset
 * text "lottiy". A delayed task hides the progress view after 6000 ms, whether or not the page has
 * finished loading.
 */
package com.dalvivex.hidephotovideo;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.airbnb.lottie.LottieAnimationView;
import com.dalvivex.hidephotovideo.util.DeviceUtils;
import com.dalvivex.hidephotovideo.util.PrefsHelper;
import com.sasank.roundedhorizontalprogress.RoundedHorizontalProgressBar;

public class TermsConditionsActivity extends AppCompatActivity {

    LottieAnimationView lottieView;
    RoundedHorizontalProgressBar progressBar;
    LinearLayout progressView;
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms_conditions);
        lottieView = findViewById(R.id.lotty);
        progressBar = findViewById(R.id.avi1);
        progressView = findViewById(R.id.ll_progress_view);
        webView = findViewById(R.id.webview);

        try {
            if (mApp.isNetworkConnected(TermsConditionsActivity.this)) {
                progressView.setVisibility(View.VISIBLE);
                // Starts the bar's animation with the arguments 5000, 0 and 100; the 6000 ms task
                // below is what hides the progress view.
                progressBar.animateProgress(5000, 0, 100);
                webView.loadUrl(getString(R.string.termsconditions));

            } else {
                webView.setVisibility(View.GONE);
                lottieView.setVisibility(View.VISIBLE);
                lottieView.setAnimationFromJson( DeviceUtils.readAssetText(TermsConditionsActivity.this,"lottiy" ), "lottiy");
                lottieView.playAnimation();
            }
        } catch (Exception e) {
            // On any exception during setup, the progress view is hidden at once instead of
            // waiting for the delayed task.
            e.printStackTrace();
            if (progressView.getVisibility() == View.VISIBLE){
                progressView.setVisibility(View.GONE);
            }
        }

        // Runs 6000 ms after onCreate and hides the progress view only if it is still visible.
        new Handler().postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                if (progressView.getVisibility() == View.VISIBLE){
                    progressView.setVisibility(View.GONE);
                }
            }
        }, 6000);

    }
    @Override
    protected void onStop() {
        super.onStop();
        // When "dialog_done" is true, the screen closes itself every time it stops.
        if (PrefsHelper.getBoolean(this,"dialog_done", false)){
            finish();
        }
    }
}
