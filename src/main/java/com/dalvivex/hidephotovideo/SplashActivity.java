/*
 * Launch screen that shows a logo or an animation chosen by the saved lock method, animates a
 * progress bar over the splash delay, and then routes the user onward. When no security answer is
 * saved, it first posts to an ad key service. AdConfigResponseHandler stores the returned keys, or
 * a set built from string resources when the request fails, and then calls proceedToNextScreen.
 * That method walks a fixed order of setup screens and, once setup is done, starts the
 * interstitial loads held in static fields before opening MainActivity. The static fields stay
 * reachable after this activity finishes.
 */
package com.dalvivex.hidephotovideo;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.airbnb.lottie.LottieAnimationView;
import com.dalvivex.hidephotovideo.activity.MainActivity;
import com.dalvivex.hidephotovideo.ads.AdConfigStore;
import com.dalvivex.hidephotovideo.ads.AdKeyConfig;
import com.dalvivex.hidephotovideo.ads.AdKeyEntry;
import com.dalvivex.hidephotovideo.util.DeviceUtils;
import com.dalvivex.hidephotovideo.util.PrefsHelper;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.internal.settings.AdInternalSettings;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.sasank.roundedhorizontalprogress.RoundedHorizontalProgressBar;
import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;
import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

public class SplashActivity extends AppCompatActivity {
    RoundedHorizontalProgressBar progressBar;
    TextView versionText;
    LottieAnimationView lottieView;
    ImageView logoImage;
    /**
     * This class assigns it only in AdConfigResponseHandler.onSuccess, so it stays null here until
     * a fetch succeeds in the current process.
     */
    public static SharedPreferences preferences;
    /**
     * The splash interstitials are loaded by this class but never shown by it.
     */
    private static InterstitialAd fbSplashInterstitialAd;
    private static com.google.android.gms.ads.InterstitialAd admobSplashInterstitialAd;


    /**
     * Base delay in milliseconds. onCreate triples it in every branch, so the progress bar and the
     * MainActivity handoff both use 1000 × 3 = 3000 ms.
     */
    private int splashDelayMillis = 1000;
    /**
     * Kept so that a repeated fetchAdConfig can cancel this activity's pending requests before it
     * sends a new one.
     */
    private AsyncHttpClient httpClient;

    // Stores the fetched ad keys, or the bundled ones when the request fails, then moves on.
    class AdConfigResponseHandler extends AsyncHttpResponseHandler {
        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            // The body is decoded with the platform default charset before Gson parses it into
            // AdKeyConfig.
            String json = new String(responseBody);
            try {
                // A parse or save failure is logged and handled as a failed request below, which
                // stores the bundled keys and moves on.
                AdKeyConfig config = new Gson().fromJson(json, AdKeyConfig.class);
                // The parsed config is passed on unchanged. Gson returns null for an empty body,
                // and that null is what AdConfigStore receives.
                new AdConfigStore().initWithConfig(SplashActivity.this, config);
                // The preferences are opened and also stored in the static field. StartApp is then
                // initialised with the STARTAPP_ID saved there, or an empty id if none is saved,
                // with false as its third argument; proceedToNextScreen passes true instead.
                SharedPreferences prefs = preferences = SplashActivity.this.getSharedPreferences(PrefsHelper.PREFS_NAME, Context.MODE_PRIVATE);
                StartAppSDK.init(SplashActivity.this, prefs.getString("STARTAPP_ID", ""), false);
                // Both splash interstitial ids come from string resources in both handlers, never
                // from the fetched config.
                PrefsHelper.putString(SplashActivity.this, PrefsHelper.KEY_FB_SPLASH_INTERSTITIAL, SplashActivity.this.getString(R.string.fb_app_Splash_Interstitial));
                PrefsHelper.putString(SplashActivity.this, PrefsHelper.KEY_ADMOB_SPLASH_INTERSTITIAL, SplashActivity.this.getString(R.string.admob_Splash_Interstitial));
                // StartApp's own splash and automatic interstitials are turned off on the success
                // path only.
                StartAppAd.disableSplash();
                StartAppAd.disableAutoInterstitial();
                // Routing continues from the response callback, so the splash waits for the
                // request to finish.
                SplashActivity.this.proceedToNextScreen();
            } catch (Exception ex) {
                Log.e("Error", "" + ex);
                // Calling onFailure directly reuses the fallback path: the bundled keys are stored
                // and routing runs from there.
                onFailure(statusCode, headers, responseBody, ex);
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            Log.e("msg", "Fail: " + error);
            // Each fallback entry holds a network name, an ad type, a key from string resources
            // and "0". Eleven entries cover the AdMob, Facebook and StartApp ids.
            ArrayList<AdKeyEntry> entries = new ArrayList<>();
            entries.add(new AdKeyEntry("AdMob", "Banner", SplashActivity.this.getResources().getString(R.string.admob_Banner), "0"));
            entries.add(new AdKeyEntry("AdMob", "Interstitial", SplashActivity.this.getResources().getString(R.string.admob_Interstitial), "0"));
            entries.add(new AdKeyEntry("AdMob", "Rewarded Video", SplashActivity.this.getResources().getString(R.string.admob_Rewarded_Video), "0"));
            entries.add(new AdKeyEntry("AdMob", "Native Banner", SplashActivity.this.getResources().getString(R.string.admob_Native_Banner), "0"));
            entries.add(new AdKeyEntry("AdMob", "App ID", SplashActivity.this.getResources().getString(R.string.admob_app_id), "0"));
            entries.add(new AdKeyEntry("FaceBook", "App ID", SplashActivity.this.getResources().getString(R.string.fb_app_id), "0"));
            entries.add(new AdKeyEntry("FaceBook", "Banner", SplashActivity.this.getResources().getString(R.string.fb_app_banner), "0"));
            entries.add(new AdKeyEntry("FaceBook", "Interstitial", SplashActivity.this.getResources().getString(R.string.fb_app_Interstitial), "0"));
            entries.add(new AdKeyEntry("FaceBook", "Native", SplashActivity.this.getResources().getString(R.string.fb_app_Native), "0"));
            entries.add(new AdKeyEntry("FaceBook", "Native Banner", SplashActivity.this.getResources().getString(R.string.fb_app_Native_Banner), "0"));
            entries.add(new AdKeyEntry("StartApp", "App ID", SplashActivity.this.getResources().getString(R.string.startapp_app_id), "0"));
            PrefsHelper.putString(SplashActivity.this, PrefsHelper.KEY_FB_SPLASH_INTERSTITIAL, SplashActivity.this.getString(R.string.fb_app_Splash_Interstitial));
            PrefsHelper.putString(SplashActivity.this, PrefsHelper.KEY_ADMOB_SPLASH_INTERSTITIAL, SplashActivity.this.getString(R.string.admob_Splash_Interstitial));
            // The entries are stored after the splash ids are saved, and routing then proceeds
            // exactly as it does on success.
            new AdConfigStore().initWithEntries(SplashActivity.this, entries);
            SplashActivity.this.proceedToNextScreen();
        }
    }

    /**
     * Public static ad objects filled by the load methods below. Each pass through the ad branch
     * of proceedToNextScreen replaces them with new instances.
     */
    public static InterstitialAd fbInterstitialAd;
    public static com.google.android.gms.ads.InterstitialAd admobInterstitialAd;

    public static StartAppAd startAppAd;

    /**
     * Creates a StartAppAd and asks it to show at once. The listener only logs whether the ad
     * appeared, was hidden or failed, and no routing waits on it.
     */
    private void loadStartAppAd() {
        startAppAd = new StartAppAd(this);
        startAppAd.showAd(new AdDisplayListener() {
            @Override
            public void adDisplayed(Ad ad) {
                Log.e("msg", "StartApp Interstitial ad displayed.");
            }

            @Override
            public void adHidden(Ad ad) {
                Log.e("msg", "StartApp Interstitial ad dismissed.");

            }

            @Override
            public void adNotDisplayed(Ad ad) {
                Log.e("msg", "StartApp Interstitial ad failed to load: " + ad.getErrorMessage());
            }

            @Override
            public void adClicked(Ad ad) {

            }
        });
    }

    /**
     * Routing order: without the isPermission flag the user goes to PermissionActivity; with the
     * flag but no saved sec_que_id, to SecurityQuestionActivity; otherwise ads start loading and
     * MainActivity opens after splashDelayMillis. Every branch finishes the splash, so Back does
     * not return to it.
     */
    private void proceedToNextScreen() {
        if (PrefsHelper.getBoolean(this, "isPermission", false)) {
            // No saved question id means no security question has been set; 0 is the first
            // question.
            if (PrefsHelper.getInt(this, "sec_que_id", -1) != -1) {
                // In debug mode the Facebook SDK is put into test mode and a test device hash is
                // registered before any ad request is made.
                if (PrefsHelper.debugMode) {
                    AdInternalSettings.setTestMode(true);
                    AdSettings.addTestDevice("YOUR_TEST_DEVICE_HASH");
                }
                // All four interstitials start loading here. The splash pair is kept in private
                // fields and is not shown, while the other two go into the public static fields.
                loadFacebookInterstitial();
                loadFacebookSplashInterstitial();
                loadAdmobInterstitial();
                loadAdmobSplashInterstitial();
                // StartApp is initialised from the stored id, falling back to the bundled id,
                // before the StartApp ad is requested.
                StartAppSDK.init(this, PrefsHelper.getString(this, PrefsHelper.KEY_STARTAPP_ID, getString(R.string.startapp_app_id)), true);
                loadStartAppAd();
                // MainActivity opens after the delay whether or not any ad has loaded or been
                // shown.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        Log.w("msg", "Call Activity.........");
                        SplashActivity.this.startActivity(new Intent(SplashActivity.this, MainActivity.class));
                        SplashActivity.this.finish();
                    }
                }, this.splashDelayMillis);
            } else {
                startActivity(new Intent(this, SecurityQuestionActivity.class));
                finish();
            }
        } else {
            startActivity(new Intent(this, PermissionActivity.class));
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        int logoStyle;
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);
        this.logoImage = findViewById(R.id.img_splash_logo);
        this.lottieView = findViewById(R.id.lotty);
        this.progressBar = findViewById(R.id.avi1);
        // The lock method selects the logo style: "gesture" gives 0, "number" gives 1,
        // "calculator" gives 2, and any other or missing value gives -1.
        String lockMethod = PrefsHelper.getString(this, "lock_method", "");
        switch (lockMethod) {
            case "calculator":
                logoStyle = 2;
                break;
            case "number":
                logoStyle = 1;
                break;
            case "gesture":
                logoStyle = 0;
                break;
            default:
                logoStyle = -1;
                break;
        }
        // Styles 0 and 1 show ic_launcher and style 2 shows ic_launcher2. Style -1 hides the image
        // and plays the biometric_splash Lottie asset instead. Every case triples the delay,
        // turning 1000 into 3000 ms.
        switch (logoStyle) {
            case 0:
                this.logoImage.setVisibility(View.VISIBLE);
                this.lottieView.setVisibility(View.GONE);
                this.splashDelayMillis *= 3;
                this.logoImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_launcher));
                break;
            case 1:
                this.logoImage.setVisibility(View.VISIBLE);
                this.lottieView.setVisibility(View.GONE);
                this.splashDelayMillis *= 3;
                this.logoImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_launcher));
                break;
            case 2:
                this.logoImage.setVisibility(View.VISIBLE);
                this.lottieView.setVisibility(View.GONE);
                this.splashDelayMillis *= 3;
                this.logoImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_launcher2));
                break;
            default:
                this.logoImage.setVisibility(View.GONE);
                this.lottieView.setVisibility(View.VISIBLE);
                this.splashDelayMillis *= 3;

                lottieView.setAnimationFromJson(DeviceUtils.readAssetText(this, "biometric_splash"), "biometric_splash");
                lottieView.playAnimation();

                break;
        }
        // The bar fills from 0 to 100 over the same delay that the MainActivity handoff waits.
        this.progressBar.animateProgress(this.splashDelayMillis, 0, 100);
        this.versionText = findViewById(R.id.txt_app_version);
        // The version label is fixed text appended to the app name; it is not read from the
        // package.
        this.versionText.setText(getString(R.string.app_name) + " 1.7");
        // A saved security answer skips the ad key request and routes immediately.
        if (PrefsHelper.readString(this, PrefsHelper.KEY_SECURITY_ANSWER) != null) {
            proceedToNextScreen();
        } else {
            fetchAdConfig();
        }
    }

    @Override
    protected void onStop() {
        // When the dialog_done flag is set, leaving the foreground also finishes the splash.
        super.onStop();
        if (PrefsHelper.getBoolean(this, "dialog_done", false)) {
            finish();
        }
    }

    /**
     * Reads the ad unit id saved under KEY_ADMOB_INTERSTITIAL, starts a load and then attaches the
     * listener. Closing the ad requests a new one at once, so the static instance is reloaded
     * after each showing.
     */
    public void loadAdmobInterstitial() {
        admobInterstitialAd = new com.google.android.gms.ads.InterstitialAd(this);
        admobInterstitialAd.setAdUnitId(PrefsHelper.readString(this, PrefsHelper.KEY_ADMOB_INTERSTITIAL));
        admobInterstitialAd.loadAd(new AdRequest.Builder().build());
        admobInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.e("msg", "AdmobInterstitial ad failed to load: " + errorCode);
            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();
                Log.d("msg", "AdmobInterstitial ad impression logged!");
            }

            @Override
            public void onAdLeftApplication() {

            }

            @Override
            public void onAdLoaded() {

            }

            @Override
            public void onAdOpened() {
                Log.e("msg", "AdmobInterstitial ad displayed.");

            }

            @Override
            public void onAdClosed() {
                admobInterstitialAd.loadAd(new AdRequest.Builder().build());
                Log.e("msg", "AdmobInterstitial ad dismissed.");

            }

            @Override
            public void onAdClicked() {

            }
        });
    }

    /**
     * Same flow as loadAdmobInterstitial, but it uses the splash unit id and the private static
     * field. Its log text is identical to the other ad's.
     */
    public void loadAdmobSplashInterstitial() {
        admobSplashInterstitialAd = new com.google.android.gms.ads.InterstitialAd(this);
        admobSplashInterstitialAd.setAdUnitId(PrefsHelper.readString(this, PrefsHelper.KEY_ADMOB_SPLASH_INTERSTITIAL));
        admobSplashInterstitialAd.loadAd(new AdRequest.Builder().build());
        admobSplashInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.e("msg", "AdmobInterstitial ad failed to load: " + errorCode);
            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();
                Log.d("msg", "AdmobInterstitial ad impression logged!");
            }

            @Override
            public void onAdLeftApplication() {

            }

            @Override
            public void onAdLoaded() {

            }

            @Override
            public void onAdOpened() {
                Log.e("msg", "AdmobInterstitial ad displayed.");

            }

            @Override
            public void onAdClosed() {
                admobSplashInterstitialAd.loadAd(new AdRequest.Builder().build());
                Log.e("msg", "AdmobInterstitial ad dismissed.");

            }

            @Override
            public void onAdClicked() {

            }
        });
    }

    /**
     * Builds a Facebook interstitial from the splash placement id that the response handler saved,
     * then starts loading it. The listener only logs, and nothing reloads the ad after it is
     * dismissed.
     */
    public void loadFacebookSplashInterstitial() {
        fbSplashInterstitialAd = new InterstitialAd(this, PrefsHelper.readString(this, PrefsHelper.KEY_FB_SPLASH_INTERSTITIAL));
        fbSplashInterstitialAd.loadAd();
        fbSplashInterstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDismissed(com.facebook.ads.Ad ad) {
                Log.e("msg", "Interstitial ad dismissed.");

            }

            @Override
            public void onError(com.facebook.ads.Ad ad, AdError adError) {
                Log.e("msg", "Interstitial ad failed to load: " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(com.facebook.ads.Ad ad) {
                Log.d("msg", "Interstitial ad is loaded and ready to be displayed!");
            }

            @Override
            public void onAdClicked(com.facebook.ads.Ad ad) {
                Log.d("msg", "Interstitial ad clicked!");

            }

            @Override
            public void onLoggingImpression(com.facebook.ads.Ad ad) {
                Log.d("msg", "Interstitial ad impression logged!");

            }

            @Override
            public void onInterstitialDisplayed(com.facebook.ads.Ad ad) {
                Log.e("msg", "Interstitial ad displayed.");
            }
        });
    }

    /**
     * Same flow as loadFacebookSplashInterstitial, but it reads KEY_FB_INTERSTITIAL and fills the
     * public static fbInterstitialAd.
     */
    public void loadFacebookInterstitial() {
        fbInterstitialAd = new InterstitialAd(this, PrefsHelper.readString(this, PrefsHelper.KEY_FB_INTERSTITIAL));
        fbInterstitialAd.loadAd();
        fbInterstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDismissed(com.facebook.ads.Ad ad) {
                Log.e("msg", "Interstitial ad dismissed.");

            }

            @Override
            public void onError(com.facebook.ads.Ad ad, AdError adError) {
                Log.e("msg", "Interstitial ad failed to load: " + adError.getErrorMessage());

            }

            @Override
            public void onAdLoaded(com.facebook.ads.Ad ad) {
                Log.d("msg", "Interstitial ad is loaded and ready to be displayed!");

            }

            @Override
            public void onAdClicked(com.facebook.ads.Ad ad) {
                Log.d("msg", "Interstitial ad clicked!");

            }

            @Override
            public void onLoggingImpression(com.facebook.ads.Ad ad) {
                Log.d("msg", "Interstitial ad impression logged!");

            }

            @Override
            public void onInterstitialDisplayed(com.facebook.ads.Ad ad) {
                Log.e("msg", "Interstitial ad displayed.");

            }
        });
    }

    /**
     * Cancels any pending requests this activity made through the previous client, then posts the
     * keyid form field taken from string resources. AdConfigResponseHandler ends in
     * proceedToNextScreen on both success and failure, so the splash stays up until a response or
     * an error arrives.
     */
    public void fetchAdConfig() {
        AsyncHttpClient client = this.httpClient;
        if (client != null) {
            client.cancelRequests(this, true);
        }
        this.httpClient = new AsyncHttpClient();
        RequestParams reqParams = new RequestParams();
        reqParams.put("keyid", getResources().getString(R.string.startapp_app_key_id));
        this.httpClient.post("https://www.adkeys.example/api_ad_key_data.php", reqParams, new AdConfigResponseHandler());
    }
}
