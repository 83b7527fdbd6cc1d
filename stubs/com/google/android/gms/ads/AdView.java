/* Stand-in for the Google Mobile Ads SDK (com.google.android.gms:play-services-ads, pre-20 API), written from the
 * callers: only the members the app calls. It reaches no network and shows nothing; an ad never loads. */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /** Reports no fill to the listener set by then (posted, so a later setAdListener still hears it). */
    public void loadAd(AdRequest adRequest) {
        // Unlike the real AdView, this runs without an ad size or unit ID set.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (adListener != null) {
                    adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
                }
            }
        });
    }

    public void destroy() {
        adListener = null;
    }
}
