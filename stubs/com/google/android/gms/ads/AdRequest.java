/* Stand-in for the Google Mobile Ads SDK (com.google.android.gms:play-services-ads, pre-20 API), written from the
 * callers: only the members the app calls. It reaches no network and shows nothing; an ad never loads. */
package com.google.android.gms.ads;

public class AdRequest {
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    public static final class Builder {
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
