/*
 * Forwards a tap on the StartApp ad icon to the ad's sendClick, passing the context held by the
 * listener that created it.
 */
package com.dalvivex.hidephotovideo.ads;

import android.view.View;

import com.startapp.android.publish.ads.nativead.NativeAdDetails;

class IconClickListener implements View.OnClickListener {
    final StartAppAdListener adListener;
    final NativeAdDetails details;

    IconClickListener(StartAppAdListener adListener, NativeAdDetails details) {
        this.adListener = adListener;
        this.details = details;
    }

    @Override
    public void onClick(View view) {
        details.sendClick(adListener.context);
    }
}
