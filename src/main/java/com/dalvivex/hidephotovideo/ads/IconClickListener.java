package com.dalvivex.hidephotovideo.ads;

import android.view.View;

import com.startapp.android.publish.ads.nativead.NativeAdDetails;

/**
 * Reports a click on the ad icon to StartApp, the same way as the call-to-action button.
 */
class IconClickListener implements View.OnClickListener {
    final StartAppAdListener outer;
    final NativeAdDetails details;

    IconClickListener(StartAppAdListener outer, NativeAdDetails details) {
        this.outer = outer;
        this.details = details;
    }

    @Override
    public void onClick(View view) {
        details.sendClick(outer.context);
    }
}
