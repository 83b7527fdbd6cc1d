/*
 * Shows a settings screen whose rows all share one click listener that switches on the clicked
 * view's id. Depending on the row, it opens a PIN dialog for the fake PIN or for the PIN stored
 * under "number_password", an email chooser, a share chooser or the app's store page. Four rows
 * open another screen through openWithInterstitial, which hands the launch to AdLauncher with
 * callbacks that only log.
 */
package com.dalvivex.hidephotovideo.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.dalvivex.hidephotovideo.ChangeSecurityQuestion;
import com.dalvivex.hidephotovideo.InAppPurchese;
import com.dalvivex.hidephotovideo.R;
import com.dalvivex.hidephotovideo.TermsConditionsActivity;
import com.dalvivex.hidephotovideo.UninstallProtectionActivity;
import com.dalvivex.hidephotovideo.ads.AdLauncher;
import com.dalvivex.hidephotovideo.util.PrefsHelper;
import com.dalvivex.hidephotovideo.views.ChangePinDialog;
import com.dalvivex.hidephotovideo.views.FakePinDialog;

public class Setting_Activity extends AppCompatActivity implements View.OnClickListener {

    ImageView backButton;
    /**
     * Replaced by a new AdLauncher on every openWithInterstitial call, so it refers only to the
     * most recent launch.
     */
    private AdLauncher interstitialManager;

    LinearLayout rateUsLayout, aboutUsLayout, shareLayout, removeAdsLayout, securityLayout, lockScreenLayout, trashLayout, breakLayout, fakePinLayout, uninstallLayout, helpLayout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.setting_activity);

        bindViews();
    }

    /**
     * startActivityWithAd receives this activity and the target class. The callbacks below only
     * write to the log, so starting the target screen is left entirely to AdLauncher.
     */
    private void openWithInterstitial(Class targetClass) {
        interstitialManager = new AdLauncher();
        interstitialManager.startActivityWithAd(this, targetClass, new AdLauncher.AdCallback() {
            @Override
            public void onAdsLoaded() {
                // Interstitial ad is visible
                Log.w("msg", "Interstitial ad displayed.");
            }
            @Override
            public void onAdFailed(int errorCode) {
                // Interstitial ad failed to load
                Log.e("msg", "Interstitial ad failed to load: " + errorCode);
            }
            @Override
            public void onAdClosed() {
                // Interstitial ad is closed
                Log.w("msg", "Interstitial ad dismissed.");
            }
            @Override
            public void onAdImpression() {
                // Log an impression
                Log.w("msg","Interstitial ad impression logged!");
            }
            @Override
            public void onAdClicked() {
                // Log a click event
                Log.w("msg", "Interstitial ad clicked!");
            }
            @Override
            public void onAdUnavailable() {
                Log.e("msg", "Interstitial ad failed to load!");
            }
        });
    }
    /**
     * Must run after setContentView, because each findViewById searches the inflated
     * setting_activity layout. This activity is the listener for every view found, including the
     * back button.
     */
    private void bindViews() {
        rateUsLayout = findViewById(R.id.rateus);
        aboutUsLayout = findViewById(R.id.aboutus);
        shareLayout = findViewById(R.id.share);
        removeAdsLayout = findViewById(R.id.remove);
        securityLayout = findViewById(R.id.security);
        lockScreenLayout = findViewById(R.id.lockscreen);
        trashLayout = findViewById(R.id.trash);
        breakLayout = findViewById(R.id.break1);
        fakePinLayout = findViewById(R.id.fake);
        uninstallLayout = findViewById(R.id.uninstall);
        helpLayout = findViewById(R.id.help);
        backButton = findViewById(R.id.backmate);

        // All twelve views share this one listener, so a new row needs both a registration here
        // and a case in onClick.
        helpLayout.setOnClickListener(this);
        breakLayout.setOnClickListener(this);
        fakePinLayout.setOnClickListener(this);
        uninstallLayout.setOnClickListener(this);
        trashLayout.setOnClickListener(this);
        lockScreenLayout.setOnClickListener(this);
        securityLayout.setOnClickListener(this);
        removeAdsLayout.setOnClickListener(this);
        rateUsLayout.setOnClickListener(this);
        shareLayout.setOnClickListener(this);
        aboutUsLayout.setOnClickListener(this);
        backButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Dispatches on the view id. Case labels on R.id values compile only while resource ids
        // are constants, as they are in an application module.
        switch (view.getId()) {
            case R.id.backmate:
                onBackPressed();
                break;
            case R.id.fake:
                // TextUtils.isEmpty treats both null and "" as empty, so with no stored fake PIN
                // the dialog is titled for adding one. Otherwise the same dialog opens with the
                // stored value and a change title.
                if (TextUtils.isEmpty(PrefsHelper.getString(this, "fake_number_password"))) {
                    new FakePinDialog(this, PrefsHelper.getString(this, "fake_number_password"), "Add Fake Pin").show();
                } else {
                    new FakePinDialog(this, PrefsHelper.getString(this, "fake_number_password"), "Change Fake Pin").show();
                }
                break;
            case R.id.help:
                String to = "support@vault-app.example";
                // The second setType call replaces "text/plain", so the chooser offers apps that
                // handle "message/rfc822". EXTRA_EMAIL must be an array even for a single address.
                Intent email = new Intent(Intent.ACTION_SEND);
                email.setType("text/plain");
                email.putExtra(Intent.EXTRA_EMAIL, new String[]{to});
                email.putExtra(Intent.EXTRA_SUBJECT, "Feedback of " + getResources().getString(R.string.app_name) + " app");
                email.setType("message/rfc822");
                try {
                    startActivityForResult(Intent.createChooser(email, "Send email using..."), 153);
                } catch (ActivityNotFoundException ex) {
                    Toast.makeText(Setting_Activity.this, "No email clients installed.", Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.lockscreen:
                new ChangePinDialog(this, PrefsHelper.getString(this, "number_password"), "Change Pin").show();
            break;

            case R.id.share:
                Intent share = null;
                try {
                    share = new Intent(Intent.ACTION_SEND);
                    share.setType("text/plain");
                    share.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                    // The store link is built from this app's package name at runtime, so it
                    // always matches the installed package.
                    share.putExtra(Intent.EXTRA_TEXT, "\nLet me recommend you this application\n\nhttps://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName() + "\n\n");
                    startActivity(Intent.createChooser(share, "choose one"));
                } catch (Exception ex) {
                }
                break;

            case R.id.aboutus:
                openWithInterstitial(TermsConditionsActivity.class);
                break;

            case R.id.remove:
                openWithInterstitial(InAppPurchese.class);
                break;

            case R.id.rateus:
                // The same package-based store link as in the share text, opened with ACTION_VIEW.
                String storeUrl = "https://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName();
                Log.e("TESTCHECK", storeUrl);
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(storeUrl)));
                break;


            case R.id.security:
                openWithInterstitial(ChangeSecurityQuestion.class);
                break;

            case R.id.uninstall:
                openWithInterstitial(UninstallProtectionActivity.class);
                break;


        }
    }
}
