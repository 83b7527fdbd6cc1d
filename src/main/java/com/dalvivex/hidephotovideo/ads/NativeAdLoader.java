/*
 * Shows a Facebook native ad inside a given FrameLayout at a requested height in dp, and falls
 * back to a StartApp native ad when Facebook reports an error. A single shared instance holds the
 * container, context and current ad, so each load call replaces the previous target and ad.
 * Success runs load, onAdLoaded, renderAd and then adjustHeight. Failure runs load, onError and
 * loadStartAppAd, after which StartAppAdListener fills the container.
 */
package com.dalvivex.hidephotovideo.ads;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dalvivex.hidephotovideo.R;
import com.dalvivex.hidephotovideo.util.PrefsHelper;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeAdView;
import com.startapp.android.publish.ads.nativead.NativeAdPreferences;
import com.startapp.android.publish.ads.nativead.StartAppNativeAd;

public class NativeAdLoader implements NativeAdListener {
    private static NativeAdLoader instance;
    FrameLayout container;
    Context context;
    NativeAd nativeAd;
    private View adView;
    int adHeightDp = 180;

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static NativeAdLoader getInstance() {
        if (instance == null) instance = new NativeAdLoader();
        return instance;
    }

    private void renderAd() {
        if (context == null || nativeAd == null || !nativeAd.isAdLoaded()) return;

        container.removeAllViews();
        adView = NativeAdView.render(context, nativeAd);
        // The view is added with height 0 so that it already has layout params, which adjustHeight
        // then reads and resizes.
        container.addView(adView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        adjustHeight();
    }

    private void adjustHeight() {
        if (adView == null) return;
        ViewGroup.LayoutParams layoutParams = adView.getLayoutParams();
        // Converts dp to pixels with the system display density and truncates the result, so 180
        // dp at density 2.0 gives 360 px.
        int px = (int) (adHeightDp * Resources.getSystem().getDisplayMetrics().density);
        layoutParams.height = px;
        adView.setLayoutParams(layoutParams);
        adView.requestLayout();
    }

    @Override
    public void onAdLoaded(Ad ad) {
        // An identity check, so a late callback from an ad replaced by a newer load call does not
        // render.
        if (nativeAd != null && nativeAd == ad) {
            renderAd();
        }
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        // Falls back to a StartApp native ad in the same container when the Facebook ad fails,
        // ignoring errors from an ad that a newer load has replaced.
        if (nativeAd != ad) return;
        loadStartAppAd(context, container);
    }

    public void load(Context context, FrameLayout container, int heightDp) {
        this.adHeightDp = heightDp;
        this.container = container;
        this.context = context;
        // The placement id comes from the preferences under KEY_FB_NATIVE, and every call builds a
        // new ad.
        nativeAd = new NativeAd(context, PrefsHelper.getString(context, PrefsHelper.KEY_FB_NATIVE));
        nativeAd.setAdListener(this);
        nativeAd.loadAd();
    }

    @Override
    public void onAdClicked(Ad ad) {}

    @Override
    public void onLoggingImpression(Ad ad) {}

    @Override
    public void onMediaDownloaded(Ad ad) {}

    private void loadStartAppAd(Context context, FrameLayout container) {
        // Inflated without a parent, so it only appears once StartAppAdListener adds it to the
        // container on success.
        final View view = LayoutInflater.from(context).inflate(R.layout.startapp_native_ads_layout, null, false);
        final StartAppNativeAd startAppNativeAd = new StartAppNativeAd(context);
        // Requests a single ad and has its bitmap downloaded automatically, which lets the
        // listener call getImageBitmap straight away.
        startAppNativeAd.loadAd(new NativeAdPreferences()
                .setAdsNumber(1)
                .setAutoBitmapDownload(true)
                .setPrimaryImageSize(2), new StartAppAdListener(this, startAppNativeAd, view, context, container));
    }
}
