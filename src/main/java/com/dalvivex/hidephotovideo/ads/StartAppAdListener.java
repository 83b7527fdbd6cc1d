/*
 * Handles the result of a StartApp native ad request. On success it fills the pre-inflated view
 * with the first ad's icon, animates the call-to-action button, wires both icon and button to
 * report clicks, and swaps the view into the container. A failed request leaves the container
 * unchanged.
 */
package com.dalvivex.hidephotovideo.ads;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvivex.hidephotovideo.R;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.startapp.android.publish.ads.nativead.NativeAdDetails;
import com.startapp.android.publish.ads.nativead.StartAppNativeAd;
import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

class StartAppAdListener implements AdEventListener {
    final StartAppNativeAd nativeAd;
    final View view;
    final Context context;
    final FrameLayout container;

    StartAppAdListener(NativeAdLoader loader, StartAppNativeAd nativeAd, View view, Context context, FrameLayout container) {
        this.nativeAd = nativeAd;
        this.view = view;
        this.context = context;
        this.container = container;
    }

    @Override
    public void onReceiveAd(Ad ad) {
        try {
            // get(0) throws on an empty list, and the catch below then swallows the error, so
            // nothing is shown.
            NativeAdDetails details = nativeAd.getNativeAds().get(0);
            if (details != null) {
                ImageView icon = view.findViewById(R.id.adIconView);
                TextView btnCTA = view.findViewById(R.id.btnCTA);
                details.sendImpression(context);
                icon.setImageBitmap(details.getImageBitmap());
                // Flashes the button in 4000 ms cycles repeated 2000 times.
                YoYo.with(Techniques.Flash).duration(4000L).repeat(2000).playOn(btnCTA);
                btnCTA.setOnClickListener(new CtaClickListener(this, details));
                icon.setOnClickListener(new IconClickListener(this, details));
                // Clears the container before adding the view, so it holds only this ad.
                container.removeAllViews();
                container.addView(view);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailedToReceiveAd(Ad ad) {}
}
