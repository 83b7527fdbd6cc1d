/*
 * Opens launchClass from the held activity once an AdMob interstitial closes. If the ad failed to
 * load, it falls back to the Facebook interstitial in SplashActivity and then to a StartApp ad.
 * Each path first asks AdMob to load a fresh interstitial for the next launch. When the Facebook
 * ad is shown, InterstitialListener takes over and reads activity and launchClass from this
 * object.
 */
package com.dalvivex.hidephotovideo;

import android.content.Intent;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.startapp.android.publish.adsCommon.StartAppAd;

class AdLaunchListener extends AdListener {
final PrivateApps activity;
final Class launchClass;

AdLaunchListener(PrivateApps activity, Class launchClass) {
        this.activity = activity;
        this.launchClass = launchClass;
        }

@Override
public void onAdClosed() {
        SplashActivity.admobInterstitialAd.loadAd(new AdRequest.Builder().build());
        Intent intent = new Intent(activity, launchClass);
        activity.startActivity(intent);
        }

@Override
public void onAdFailedToLoad(int errorCode) {
        SplashActivity.admobInterstitialAd.loadAd(new AdRequest.Builder().build());
        try {
        if (SplashActivity.fbInterstitialAd.isAdLoaded()) {
        SplashActivity.fbInterstitialAd.show();
        SplashActivity.fbInterstitialAd.setAdListener(new InterstitialListener(this));

        } else {
        StartAppAd.showAd(activity);
        SplashActivity.fbInterstitialAd.loadAd();
        Intent intent = new Intent(activity, launchClass);
        activity.startActivity(intent);

        }
        } catch (Exception e) {
        // Any exception from the Facebook ad object ends here, and the user still gets a StartApp
        // ad and reaches launchClass.
        e.printStackTrace();
        StartAppAd.showAd(activity);
        Intent intent = new Intent(activity, launchClass);
        activity.startActivity(intent);
        }


        }

@Override
public void onAdLeftApplication() {
        }

@Override
public void onAdLoaded() {
        }

@Override
public void onAdOpened() {
        }

@Override
public void onAdClicked() {
        }

}
