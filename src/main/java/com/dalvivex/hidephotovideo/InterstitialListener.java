/*
 * Handles Facebook interstitial events for a launch begun through AdLaunchListener, and takes the
 * activity, its logTag and the target class from that listener. Dismissal and error both reload
 * the shared Facebook ad in SplashActivity and start launchClass, and an error also shows a
 * StartApp ad first. The other callbacks only log or do nothing.
 */
package com.dalvivex.hidephotovideo;

import android.content.Intent;
import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.startapp.android.publish.adsCommon.StartAppAd;

class InterstitialListener implements InterstitialAdListener {
final AdLaunchListener listener;

InterstitialListener(AdLaunchListener listener) {
        this.listener = listener;
        }

@Override
public void onInterstitialDisplayed(Ad ad) {
        Log.e(listener.activity.logTag, "Interstitial ad displayed.");
        }

@Override
public void onInterstitialDismissed(Ad ad) {
        Log.e(listener.activity.logTag, "Interstitial ad dismissed.");
        // Reloading before navigating keeps the static ad ready for the next interstitial launch.
        SplashActivity.fbInterstitialAd.loadAd();
        Intent intent = new Intent(listener.activity, listener.launchClass);
        listener.activity.startActivity(intent);
        }

@Override
public void onError(Ad ad, AdError adError) {
        Log.e(listener.activity.logTag, "Interstitial ad failed to load: " + adError.getErrorMessage());
        SplashActivity.fbInterstitialAd.loadAd();
        StartAppAd.showAd(listener.activity);
        Intent intent = new Intent(listener.activity, listener.launchClass);
        listener.activity.startActivity(intent);
        }

@Override
public void onAdLoaded(Ad ad) {

        }

@Override
public void onAdClicked(Ad ad) {
        Log.d(listener.activity.logTag, "Interstitial ad clicked!");
        }

@Override
public void onLoggingImpression(Ad ad) {
        Log.d(listener.activity.logTag, "Interstitial ad impression logged!");
        }
        }
