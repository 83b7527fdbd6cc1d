/* Stand-in for the StartApp SDK (old com.startapp.android.publish package layout), written from the callers:
 * only the members the app calls. It reaches no network and shows nothing; an ad never loads. */
package com.startapp.android.publish.ads.nativead;

public class NativeAdPreferences {
    public NativeAdPreferences setAdsNumber(int adsNumber) {
        return this;
    }

    public NativeAdPreferences setAutoBitmapDownload(boolean autoBitmapDownload) {
        return this;
    }

    public NativeAdPreferences setPrimaryImageSize(int primaryImageSize) {
        return this;
    }
}
