/* Stand-in for the Google Mobile Ads SDK (com.google.android.gms:play-services-ads, pre-20 API), written from the
 * callers: only the members the app calls. It reaches no network and shows nothing; an ad never loads. */
package com.google.android.gms.ads;

public final class AdSize {
    public static final AdSize MEDIUM_RECTANGLE = new AdSize(300, 250);

    public AdSize(int width, int height) {
    }
}
