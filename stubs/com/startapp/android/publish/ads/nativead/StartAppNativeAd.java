/* Stand-in for the StartApp SDK (old com.startapp.android.publish package layout), written from the callers:
 * only the members the app calls. It reaches no network and shows nothing; an ad never loads. */
package com.startapp.android.publish.ads.nativead;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

import java.util.ArrayList;

public class StartAppNativeAd extends Ad {
    public StartAppNativeAd(Context context) {
    }

    /** Reports a failed load to the listener (posted, like the real callback). */
    public boolean loadAd(NativeAdPreferences preferences, final AdEventListener listener) {
        errorMessage = "No fill";
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onFailedToReceiveAd(StartAppNativeAd.this);
                }
            }
        });
        return true;
    }

    public ArrayList<NativeAdDetails> getNativeAds() {
        return new ArrayList<>();
    }
}
