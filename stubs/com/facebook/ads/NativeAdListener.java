/* Stand-in for the Facebook Audience Network SDK (com.facebook.android:audience-network-sdk 5.x), written from
 * the callers: only the members the app calls. It reaches no network and shows nothing; an ad never loads. */
package com.facebook.ads;

public interface NativeAdListener {
    void onMediaDownloaded(Ad ad);

    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
