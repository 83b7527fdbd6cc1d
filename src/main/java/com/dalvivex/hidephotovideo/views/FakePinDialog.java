/*
 * Lets the user create or change a four-digit fake PIN that must differ from the stored real PIN,
 * and shows a native ad under the form. onCreate prefills the first field with any stored fake
 * PIN, which switches the dialog into change mode. onClick checks the two fields against the
 * stored "number_password" and "fake_number_password" values, then passes the accepted PIN to
 * OtpPasswordDialog. Ads try a Facebook native ad first; its error starts an AdMob unified native
 * request, and an AdMob failure falls back to a StartApp native ad in the same AdMob container. Ad
 * unit ids are read from PrefsHelper.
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
import com.facebook.ads.NativeAd;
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

public class FakePinDialog extends Dialog implements android.view.View.OnClickListener {
    public Activity activity;
    /**
     * pinInput holds the first PIN, which in change mode is the current fake PIN; confirmPinInput
     * holds the confirmation or the new PIN.
     */
    OtpEditText pinInput, confirmPinInput;
    String message;
    TextView otpMessageView, titleView;
    TextView gotItView;
    LinearLayout optionsLayout;
    private LottieAnimationView animationView;
    /**
     * Kept so that onAdLoaded can check the callback's ad against the one this dialog requested.
     */
    private NativeAd facebookAd;
    private NativeAdLayout nativeAdContainer;
    private LinearLayout adLayout;
    RelativeLayout admobContainer;
    /**
     * The AdMob ad currently shown; it is destroyed when a newer one arrives.
     */
    UnifiedNativeAd admobAd;
    private String logTag = "msg";

    public FakePinDialog(Activity activity, String title, String message) {
        super(activity);
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void onClick(View v) {
        // Checks run in order: the first field needs exactly 4 characters, then it must differ
        // from the real PIN, then the confirm field is checked by mode. Example with real PIN 1234
        // and no fake PIN stored: 5678 and 5678 succeed with 5678; 1234 in the first field errors
        // "Fake pin and pin are same".
        int id = v.getId();
        if (id == R.id.txt_gotit) {
            if (pinInput.getText().length() == 4) {
                // The options layout is revealed as soon as four characters are entered, before
                // the remaining checks pass.
                optionsLayout.setVisibility(View.VISIBLE);
                if (!TextUtils.equals(pinInput.getText().toString(), PrefsHelper.getString(activity, "number_password"))) {
                    // Change mode, where a fake PIN is already stored. The first field holds the
                    // current fake PIN (prefilled in onCreate), and the confirm field holds the
                    // new one, which must have 4 characters and differ from the real PIN.
                    if (!TextUtils.isEmpty(PrefsHelper.getString(activity, "fake_number_password"))) {
                        if (confirmPinInput.getText().length() != 4) {
                            confirmPinInput.setError("enter 4 digit confirm pin");
                        } else if (TextUtils.equals(confirmPinInput.getText().toString(), PrefsHelper.getString(activity, "number_password"))) {
                            confirmPinInput.setError("Fake pin and pin are same");
                        } else {
                            dismiss();
                            new OtpPasswordDialog(activity, confirmPinInput.getText().toString(), "4 Digit Fake Pin Change Successfully!", 1).show();
                        }
                    } else {
                        // In create mode the confirm field must equal the first field. A mismatch
                        // such as 5678 against 5679 shows the 4-digit error even though both have
                        // four characters.
                        if (confirmPinInput.getText().toString().equals(pinInput.getText().toString())) {
                            dismiss();
                            new OtpPasswordDialog(activity, confirmPinInput.getText().toString(), "4 Digit Fake Pin Generated Successfully!", 1).show();
                        } else {
                            confirmPinInput.setError("enter 4 digit confirm pin");
                        }
                    }
                } else {
                    pinInput.setError("Fake pin and pin are same");
                }

            } else {
                pinInput.setError("Enter 4 digit Pin");
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.fake_pin_dialog);
        optionsLayout = findViewById(R.id.ll_opt_view1);
        pinInput = findViewById(R.id.et_otp);
        confirmPinInput = findViewById(R.id.et_conform_otp);
        otpMessageView = findViewById(R.id.txt_otp_msg);
        titleView = findViewById(R.id.txt_confirm_title);
        gotItView = findViewById(R.id.txt_gotit);
        animationView = findViewById(R.id.lotty);
        // The Lottie animation is built from asset text read by name, then started.
        animationView.setAnimationFromJson(DeviceUtils.readAssetText(activity, "ic_fake_pin"), "ic_fake_pin");
        animationView.playAnimation();
        otpMessageView.setText(message);
        setCancelable(true);
        gotItView.setOnClickListener(this);

        // A stored fake PIN switches the dialog to change mode: the options row shows, the title
        // reads "New Pin", and the first field holds the old fake PIN, which onClick's change
        // branch relies on.
        if (!TextUtils.isEmpty(PrefsHelper.getString(activity, "fake_number_password"))) {
            optionsLayout.setVisibility(View.VISIBLE);
            titleView.setText("New Pin");
            pinInput.setText(PrefsHelper.getString(activity, "fake_number_password"));
        }
        // Both containers must be found before loadNativeAd runs, because its callbacks add views
        // into them.
        nativeAdContainer = findViewById(R.id.native_ad_container);
        admobContainer = findViewById(R.id.native_ADmobAds_Layout);
        loadNativeAd();
    }

    /**
     * Facebook success binds into nativeAdContainer, while the AdMob and StartApp fallbacks fill
     * admobContainer. Each fallback starts only from the previous network's failure callback.
     */
    private void loadNativeAd() {
        facebookAd = new NativeAd(activity, PrefsHelper.getString(activity, PrefsHelper.KEY_FB_NATIVE));
        facebookAd.setAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
                // Native ad finished downloading all assets
            }

            @Override
            public void onError(Ad ad, AdError adError) {

                // On Facebook failure, an AdMob loader is built with the unit id stored under
                // KEY_ADMOB_NATIVE.
                AdLoader.Builder adLoaderBuilder = new AdLoader.Builder(activity,
                        PrefsHelper.getString(activity, PrefsHelper.KEY_ADMOB_NATIVE));
                adLoaderBuilder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd nativeAd) {
                        // Any ad already held is destroyed before the field takes the new one.
                        if (admobAd != null) {
                            admobAd.destroy();
                        }
                        admobAd = nativeAd;
                        UnifiedNativeAdView adView = (UnifiedNativeAdView) LayoutInflater.from(activity)
                                .inflate(R.layout.ad_unified, null);
                        populateAdmobAd(nativeAd, adView);
                        admobContainer.removeAllViews();
                        admobContainer.addView(adView);
                    }
                });
                // Video ads are set to start with sound on.
                VideoOptions.Builder videoOptionsBuilder = new VideoOptions.Builder();
                videoOptionsBuilder.setStartMuted(false);
                VideoOptions videoOptions = videoOptionsBuilder.build();
                NativeAdOptions.Builder adOptionsBuilder = new NativeAdOptions.Builder();
                adOptionsBuilder.setVideoOptions(videoOptions);
                adLoaderBuilder.withNativeAdOptions(adOptionsBuilder.build());
                adLoaderBuilder.withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        Log.e(logTag, "Admob Native AdFailedToLoad ad failed to load: " + errorCode);
                        loadStartAppAd(activity, admobContainer);
                    }

                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                    }
                });

                adLoaderBuilder.build().loadAd(new AdRequest.Builder().build());

            }

            @Override
            public void onAdLoaded(Ad ad) {
                // The callback is ignored unless it is for the ad this dialog currently holds.
                if (facebookAd == null || facebookAd != ad) {
                    return;
                }
                bindFacebookAd(facebookAd);
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });

        //loading fb ad
        facebookAd.loadAd();
    }

    /**
     * Detaches the ad from any view it was registered to, inflates native_ad_layout without
     * attaching it, and adds it to the container. It then fills the texts and registers the views
     * for interaction.
     */
    private void bindFacebookAd(NativeAd nativeAd) {

        nativeAd.unregisterView();
        adLayout = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.native_ad_layout, nativeAdContainer, false);
        nativeAdContainer.addView(adLayout);
        // This is looked up inside adLayout, not across the whole dialog.
        LinearLayout adChoicesContainer = adLayout.findViewById(R.id.ad_choices_container);
        // The ad options view is placed first in the ad-choices container after that container is
        // cleared.
        AdOptionsView adOptionsView = new AdOptionsView(activity, nativeAd, nativeAdContainer);
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        AdIconView nativeAdIcon = adLayout.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = adLayout.findViewById(R.id.native_ad_title);
        MediaView nativeAdMedia = adLayout.findViewById(R.id.native_ad_media);
        TextView nativeAdSocialContext = adLayout.findViewById(R.id.native_ad_social_context);
        TextView nativeAdBody = adLayout.findViewById(R.id.native_ad_body);
        TextView sponsoredLabel = adLayout.findViewById(R.id.native_ad_sponsored_label);
        Button nativeAdCallToAction = adLayout.findViewById(R.id.native_ad_call_to_action);

        nativeAdTitle.setText(nativeAd.getAdvertiserName());
        nativeAdBody.setText(nativeAd.getAdBodyText());
        nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
        // INVISIBLE rather than GONE keeps the button's space in the layout when there is no call
        // to action.
        nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());

        sponsoredLabel.setText(nativeAd.getSponsoredTranslation());

        // Create a list of clickable views
        List<View> clickableViews = new ArrayList<>();
        // Only the title and the call-to-action button are registered as clickable.
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);

        // Register the Title and CTA button to listen for clicks.
        nativeAd.registerViewForInteraction(
                adLayout,
                nativeAdMedia,
                nativeAdIcon,
                clickableViews);

    }

    /**
     * First registers each asset view on adView, then fills each from nativeAd, hiding any whose
     * asset is null. setNativeAd comes last, after every asset view is set. A missing icon uses
     * GONE and collapses, while other missing assets use INVISIBLE and keep their space.
     */
    public void populateAdmobAd(final UnifiedNativeAd nativeAd,
                                final UnifiedNativeAdView adView) {
        com.google.android.gms.ads.formats.MediaView mediaView = adView.findViewById(R.id.ad_media);
        adView.setMediaView(mediaView);

        // Set other ad assets.
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        Button button = adView.findViewById(R.id.ad_call_to_action);
        // Flashes the call-to-action button for 4000 ms per cycle, repeated 2000 times.
        YoYo.with(Techniques.Flash)
                .duration(4000)
                .repeat(2000)
                .playOn(button);
        adView.setCallToActionView(button);
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setPriceView(adView.findViewById(R.id.ad_price));
        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
        adView.setStoreView(adView.findViewById(R.id.ad_store));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));

        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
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

        adView.setNativeAd(nativeAd);


    }


    /**
     * Inflates the StartApp layout before requesting one ad. On receipt it sends an impression,
     * sets the icon bitmap, animates the call to action, and reports clicks from both the icon and
     * the button. Only then does it replace the container's contents. If the request fails,
     * nothing is done and the container is left as it was.
     */
    private void loadStartAppAd(Context context, final RelativeLayout container) {
        LayoutInflater inflater =
            LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.startapp_native_ads_layout,null,false);




        StartAppNativeAd startAppNativeAd = new StartAppNativeAd(context);
        startAppNativeAd.loadAd(
            new NativeAdPreferences()
                .setAdsNumber(1)
                .setAutoBitmapDownload(true)
                .setPrimaryImageSize(2),
            new AdEventListener() {
                @Override
                public void onReceiveAd(com.startapp.android.publish.adsCommon.Ad ad) {
                    try {
                        // An empty ad list makes get(0) throw; the catch below prints it and
                        // leaves the container unchanged.
                        NativeAdDetails nativeAd = startAppNativeAd.getNativeAds().get(0); // get NativeAds list
                        if(nativeAd != null) {
                            ImageView adIcon =  view.findViewById(R.id.adIconView);
                            TextView btnCTAView =  view.findViewById(R.id.btnCTA);
                            nativeAd.sendImpression(context);

                            adIcon.setImageBitmap(nativeAd.getImageBitmap());
                            YoYo.with(Techniques.Flash)
                                .duration(4000)
                                .repeat(2000)
                                .playOn(btnCTAView);
                            btnCTAView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    nativeAd.sendClick(context);
                                }
                            });


                            adIcon.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    nativeAd.sendClick(context);
                                }
                            });


                            container.removeAllViews();
                            container.addView(view);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onFailedToReceiveAd(com.startapp.android.publish.adsCommon.Ad ad) {}
            });
    }


}
