/* Stand-in for the Facebook Audience Network SDK (com.facebook.android:audience-network-sdk 5.x), written from
 * the callers: only the members the app calls. It reaches no network and shows nothing; an ad never loads. */
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class NativeAdView {
    /** Never reached here (no ad loads); gives an empty view. */
    public static View render(Context context, NativeAd nativeAd) {
        return new View(context);
    }
}
