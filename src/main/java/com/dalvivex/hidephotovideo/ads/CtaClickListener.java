/*
 * Forwards a tap on the StartApp call-to-action button to the ad's sendClick, passing the context
 * held by the listener that created it.
 */
package com.dalvivex.hidephotovideo.ads;

import android.view.View;

import com.startapp.android.publish.ads.nativead.NativeAdDetails;

class CtaClickListener implements View.OnClickListener {
    final StartAppAdListener adListener;
    final NativeAdDetails details;

    CtaClickListener(StartAppAdListener adListener, NativeAdDetails details) {
        this.adListener = adListener;
        this.details = details;
    }

    @Override
    public void onClick(View view) {
        details.sendClick(adListener.context);
    }
}
