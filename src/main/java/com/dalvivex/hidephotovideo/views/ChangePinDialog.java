/*
 * Shows a two-step dialog for choosing a new 4-digit PIN, with a native ad underneath. The dialog
 * also shows the four characters of the given pin and a message. A click on the got-it view checks
 * the entry. The first valid entry becomes candidatePin and the prompt changes to a confirmation
 * request. Typing the same value again closes this dialog and opens OtpPasswordDialog with it. Ads
 * load as a fallback chain: onCreate starts a Facebook native ad, its error callback requests an
 * AdMob native ad, and an AdMob failure requests a StartApp native ad.
 */
package com.dalvivex.hidephotovideo.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.dalvivex.hidephotovideo.R;
import com.dalvivex.hidephotovideo.util.DeviceUtils;
import com.dalvivex.hidephotovideo.util.PrefsHelper;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.startapp.android.publish.ads.nativead.NativeAdDetails;
import com.startapp.android.publish.ads.nativead.NativeAdPreferences;
import com.startapp.android.publish.ads.nativead.StartAppNativeAd;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

import java.util.ArrayList;
import java.util.List;

public class ChangePinDialog extends Dialog implements android.view.View.OnClickListener {

    /**
     * Used for inflating layouts, reading preferences and constructing the follow-up dialog.
     */
    public Activity activity;
    TextView txtOne;
    TextView txtTwo;
    TextView txtThree;
    TextView txtFour;
    TextView txtGotIt;
    TextView txtPinMsg;
    TextView txtOtpMsg;
    OtpEditText otpInput;
    private LottieAnimationView lottieView;
    /**
     * Never cleared by this class, so a mismatching confirmation simply becomes the new candidate.
     */
    String candidatePin = "";
    RelativeLayout admobContainer;
    private NativeAdLayout nativeAdContainer;
    private LinearLayout nativeAdView;
    /**
     * The current Facebook ad; onAdLoaded ignores callbacks for any other ad object.
     */
    private com.facebook.ads.NativeAd nativeAd;
    /**
     * Kept so a later AdMob load can destroy the previous ad before replacing it.
     */
    UnifiedNativeAd admobAd;
    private String logTag = "msg";
    /**
     * Must have at least four characters, because onCreate reads charAt(0) through charAt(3) and
     * throws on a shorter string.
     */
    String pin;
    String message;

    public ChangePinDialog(Activity activity, String pin, String message) {
        super(activity);
        this.activity = activity;
        this.pin = pin;
        this.message = message;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.txt_gotit) {
            // Exactly 4 characters is the only accepted length; any other length shows an error
            // and leaves candidatePin unchanged.
            if(otpInput.getText().length()==4){
                // The new pin may not equal the stored fake pin; TextUtils.equals returns false
                // when the stored value is null, so a missing preference never blocks an entry.
                if(TextUtils.equals(otpInput.getText().toString(), PrefsHelper.getString(activity,"fake_number_password"))){
                    otpInput.setError("Pin and fake pin same");
                }else {
                    // On the first pass candidatePin is empty, so a 4-digit entry never matches and is
                    // stored as the candidate instead.
                    if (candidatePin.equals(otpInput.getText().toString())) {
                        // The dialog is dismissed before the next one is shown, so the two never
                        // stack.
                        dismiss();
                        new OtpPasswordDialog(activity, candidatePin, "4 Digit Pin Generated Successfully!", 0).show();
                    } else {
                        txtPinMsg.setText("Confirm Pin");
                        // Example: entering 1234 stores candidate 1234; confirming with 1243 does
                        // not match, so this branch runs again and the candidate becomes 1243,
                        // which must then be typed once more.
                        candidatePin = otpInput.getText().toString();
                        // Clearing the field forces the confirmation to be typed fresh rather than
                        // just resubmitted.
                        otpInput.setText("");
                    }
                }
            }else{
                otpInput.setError("Enter 4 digit Pin");
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, otherwise the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.change_pin_dialog);
        otpInput = findViewById(R.id.et_otp);
        txtPinMsg = findViewById(R.id.txt_pin_msg);
        txtOtpMsg = findViewById(R.id.txt_otp_msg);
        txtOne = findViewById(R.id.txt_one);
        txtTwo = findViewById(R.id.txt_two);
        txtThree = findViewById(R.id.txt_three);
        txtFour = findViewById(R.id.txt_four);
        txtGotIt = findViewById(R.id.txt_gotit);
        lottieView = findViewById(R.id.lotty);
        txtPinMsg.setText("New Pin");
        // Reads the animation JSON from an asset as text; the second argument serves as the cache
        // key.
        lottieView.setAnimationFromJson(DeviceUtils.readAssetText(activity,"otp_success_lotty"), "otp_success_lotty");
        lottieView.playAnimation();
        txtOne.setText(""+pin.charAt(0));
        txtTwo.setText(""+pin.charAt(1));
        txtThree.setText(""+pin.charAt(2));
        txtFour.setText(""+pin.charAt(3));
        txtOtpMsg.setText(message);

        // The back key can close the dialog, which discards any candidate already entered.
        setCancelable(true);
        txtGotIt.setOnClickListener(this);
        nativeAdContainer = findViewById(R.id.native_ad_container);
        admobContainer = findViewById(R.id.native_ADmobAds_Layout);
        // Both containers are looked up before loading starts, because every ad callback adds its
        // view to one of them.
        loadNativeAd();
    }


    private void loadNativeAd() {
        // The placement id comes from preferences under KEY_FB_NATIVE; loading is asynchronous and
        // reports back through the listener below.
        nativeAd = new com.facebook.ads.NativeAd(activity, PrefsHelper.getString(activity,PrefsHelper.KEY_FB_NATIVE));
        nativeAd.setAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Fall back to an AdMob native ad
                AdLoader.Builder builder = new AdLoader.Builder(activity,PrefsHelper.getString(activity,PrefsHelper.KEY_ADMOB_NATIVE));
                // This second source is requested only when the Facebook ad reports an error; its
                // unit id also comes from preferences.
                builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {

                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd loadedAd) {
                        // The previous AdMob ad is destroyed before the new one is kept, so only
                        // one stays alive; this is why the reference is stored in a field.
                        if (admobAd != null) {
                            admobAd.destroy();
                        }
                        admobAd = loadedAd;
                        // Inflated with no parent, so it is attached only by the addView below.
                        UnifiedNativeAdView adView = (UnifiedNativeAdView) LayoutInflater.from(activity)
                                .inflate(R.layout.ad_unified, null);
                        populateAdmobView(loadedAd, adView);
                        // Clearing first keeps at most one ad view in the container.
                        admobContainer.removeAllViews();
                        admobContainer.addView(adView);
                    }
                });
                // Video in this ad starts with sound on.
                VideoOptions videoOptions = new VideoOptions.Builder().setStartMuted(false).build();
                NativeAdOptions adOptions = new NativeAdOptions.Builder().setVideoOptions(videoOptions).build();
                builder.withNativeAdOptions(adOptions);
                builder.withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        Log.e(logTag, "Admob Native AdFailedToLoad ad failed to load: " + errorCode);
                        // Third fallback: a StartApp ad fills the same container the AdMob ad
                        // would have used.
                        loadStartAppAd(activity, admobContainer);
                    }

                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                    }
                });
                AdLoader adLoader = builder.build();
                adLoader.loadAd(new AdRequest.Builder().build());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Drops callbacks for an ad object other than the current one.
                if (nativeAd == null || nativeAd != ad) {
                    return;
                }

                // Inflate Native Ad into Container
                bindNativeAd(nativeAd);

            }

            @Override
            public void onAdClicked(Ad ad) {
            }


            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });
        nativeAd.loadAd();
    }

    /**
     * Inflates the Facebook native layout into nativeAdContainer and fills its texts from the ad.
     * It then ties the inflated view, media view and icon view to the ad, with only the title and
     * call-to-action as click targets.
     */
    private void bindNativeAd(com.facebook.ads.NativeAd nativeAd) {
        // Unregister last ad
        nativeAd.unregisterView();

        // Add the Ad view into the ad container.
        LayoutInflater inflater = LayoutInflater.from(activity);
        // Inflated against the container for layout parameters, but attached by the explicit
        // addView that follows.
        nativeAdView = (LinearLayout) inflater.inflate(R.layout.native_ad_layout, nativeAdContainer, false);
        nativeAdContainer.addView(nativeAdView);
        // The choices container comes from the inflated ad layout.
        LinearLayout adChoicesContainer = nativeAdView.findViewById(R.id.ad_choices_container);
        // The ad choices control is placed first in its container after that container is cleared.
        AdOptionsView adOptionsView = new AdOptionsView(activity, nativeAd, nativeAdContainer);
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);
        AdIconView nativeAdIcon = nativeAdView.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = nativeAdView.findViewById(R.id.native_ad_title);
        MediaView nativeAdMedia = nativeAdView.findViewById(R.id.native_ad_media);
        TextView nativeAdSocialContext = nativeAdView.findViewById(R.id.native_ad_social_context);
        TextView nativeAdBody = nativeAdView.findViewById(R.id.native_ad_body);
        TextView sponsoredLabel = nativeAdView.findViewById(R.id.native_ad_sponsored_label);
        Button nativeAdCallToAction = nativeAdView.findViewById(R.id.native_ad_call_to_action);

        nativeAdTitle.setText(nativeAd.getAdvertiserName());
        nativeAdBody.setText(nativeAd.getAdBodyText());
        nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
        // INVISIBLE rather than GONE keeps the button's space in the layout when the ad has no
        // call to action.
        nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        sponsoredLabel.setText(nativeAd.getSponsoredTranslation());


        // Register the Title and CTA button to listen for clicks.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        // Registration comes after all texts are set; the media and icon views are passed for the
        // library to render into.
        nativeAd.registerViewForInteraction(nativeAdView, nativeAdMedia, nativeAdIcon, clickableViews);
    }

    /**
     * Registers each asset view with the UnifiedNativeAdView and fills those whose asset exists.
     * Views whose asset is null are hidden. setNativeAd runs last, once every view is registered.
     */
    public void populateAdmobView(UnifiedNativeAd nativeAd,
                                  UnifiedNativeAdView adView) {
        // Set the media view.
        com.google.android.gms.ads.formats.MediaView mediaView = adView.findViewById(R.id.ad_media);
        adView.setMediaView(mediaView);

        // Set other ad assets.
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        Button adViewButton = adView.findViewById(R.id.ad_call_to_action);
        // Flash animation on the call-to-action: 4000 ms per cycle, repeated 2000 times.
        YoYo.with(Techniques.Flash).duration(4000).repeat(2000).playOn(adViewButton);
        adView.setCallToActionView(adViewButton);
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setPriceView(adView.findViewById(R.id.ad_price));
        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
        adView.setStoreView(adView.findViewById(R.id.ad_store));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));

        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());

        // Hide the views whose assets are missing.
        if (nativeAd.getBody() == null) {
            adView.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            adView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        }

        if (nativeAd.getCallToAction() == null) {
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        }

        // The icon is the one asset collapsed with GONE; the other missing assets use INVISIBLE
        // and keep their space.
        if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(
                    nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getPrice() == null) {
            adView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(nativeAd.getPrice());
        }

        if (nativeAd.getStore() == null) {
            adView.getStoreView().setVisibility(View.INVISIBLE);
        } else {
            adView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) adView.getStoreView()).setText(nativeAd.getStore());
        }

        if (nativeAd.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adView.getStarRatingView())
                    .setRating(nativeAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getAdvertiser() == null) {
            adView.getAdvertiserView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }

        // Called only after every asset view is registered and filled.
        adView.setNativeAd(nativeAd);
    }

    /**
     * Loads one StartApp native ad and, on success, shows its image and call-to-action in
     * rootView, replacing the container's children; a failed load leaves the container as it was.
     */
    private void loadStartAppAd(final Context context, final RelativeLayout rootView) {
        // Inflated without a parent and added to rootView only once an ad arrives.
        final View adView = LayoutInflater.from(context).inflate(R.layout.startapp_native_ads_layout, null, false);
        final StartAppNativeAd startAppAd = new StartAppNativeAd(context);
        startAppAd.loadAd(new NativeAdPreferences()
                .setAdsNumber(1)                // Load # ads
                .setAutoBitmapDownload(true)    // Retrieve images bitmaps
                .setPrimaryImageSize(2), new AdEventListener() {

            @Override
            public void onFailedToReceiveAd(com.startapp.android.publish.adsCommon.Ad ad) {
            }

            @Override
            public void onReceiveAd(com.startapp.android.publish.adsCommon.Ad receivedAd) {
                try {
                    // get(0) throws when the list is empty; the catch below turns that into a
                    // printed stack trace, and nothing is shown.
                    final NativeAdDetails ad = startAppAd.getNativeAds().get(0);  // Take the first loaded ad
                    if (ad != null) {
                        ImageView adIcon = adView.findViewById(R.id.adIconView);
                        TextView cta = adView.findViewById(R.id.btnCTA);
                        // The impression is reported as the ad is bound, before its view is added
                        // to the container.
                        ad.sendImpression(context);

                        adIcon.setImageBitmap(ad.getImageBitmap());  // Use Image Bitmap that was downloaded automatically  .
                        YoYo.with(Techniques.Flash).duration(4000).repeat(2000).playOn(cta);
                        cta.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Set view as clicked
                                ad.sendClick(context);
                            }
                        });

                        // Both the icon and the call-to-action report a click for the same ad.
                        adIcon.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ad.sendClick(context);
                            }
                        });

                        // Replaces whatever the container held before with the StartApp view.
                        rootView.removeAllViews();
                        rootView.addView(adView);

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }


}
