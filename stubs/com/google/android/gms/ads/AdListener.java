/* Stand-in for the Google Mobile Ads SDK (com.google.android.gms:play-services-ads, pre-20 API), written from the
 * callers: only the members the app calls. It reaches no network and shows nothing; an ad never loads. */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdImpression() {
    }

    public void onAdLeftApplication() {
    }

    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }

    public void onAdClicked() {
    }
}
