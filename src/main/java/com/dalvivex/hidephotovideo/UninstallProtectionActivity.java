/*
 * Shows a screen whose switch turns uninstall protection on and off. It does this by asking
 * Android to make the DeviceManager receiver an active device admin, or by removing that admin,
 * and it keeps the choice in a stored "uninstall_protection" flag that onCreate reads and
 * onActivityResult updates. Around the switch the activity fills two ad slots, each through a
 * chain of providers. A Facebook native ad falls back to an AdMob unified native ad, then to a
 * StartApp native ad in the same AdMob container; a Facebook native banner falls back to an AdMob
 * medium rectangle, then to a StartApp banner. Every ad object kept in a field is destroyed in
 * onDestroy.
 */
package com.dalvivex.hidephotovideo;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalvivex.hidephotovideo.service.DeviceManager;
import com.dalvivex.hidephotovideo.util.PrefsHelper;
import com.dalvivex.hidephotovideo.widget.SwitchView;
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
import com.facebook.ads.NativeBannerAd;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.startapp.android.publish.ads.banner.Banner;
import com.startapp.android.publish.ads.nativead.NativeAdDetails;
import com.startapp.android.publish.ads.nativead.NativeAdPreferences;
import com.startapp.android.publish.ads.nativead.StartAppNativeAd;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

import java.util.ArrayList;
import java.util.List;

public class UninstallProtectionActivity extends AppCompatActivity {

    @BindView(R.id.swc_app_version_code)
    SwitchView swc_app_version_code;



    @BindView(R.id.img_back)
    ImageView img_back;

    /**
     * Component of the DeviceManager receiver, set in onCreate and used to check admin status, to
     * remove it, and in the add-admin request.
     */
    private ComponentName adminComponent;
    private DevicePolicyManager devicePolicyManager;

    private String logTag = "msg";

    // Fb Native Code


    private NativeAd nativeAd;
    /**
     * Container for the Facebook native ad only; its AdMob and StartApp fallbacks go into
     * admobContainer instead.
     */
    private NativeAdLayout nativeAdContainer;
    /**
     * Shared by populateNativeAd and populateNativeBannerAd, so it holds whichever layout was
     * inflated last.
     */
    private LinearLayout nativeAdLayoutView;

    // Admob Native Code


    private RelativeLayout admobContainer;
    /**
     * The AdMob native ad now shown, kept so that the next load and onDestroy can destroy it.
     */
    UnifiedNativeAd unifiedNativeAd;

    /**
     * Starts the first ad chain. A Facebook native ad is requested and, on success, drawn into
     * nativeAdContainer by populateNativeAd. On error an AdMob unified native ad is requested for
     * admobContainer, and if that fails too, loadStartAppNativeAd fills the same container. Both
     * containers must be set before this call, as onCreate does.
     */
    private void loadNativeAd() {
        nativeAd = new NativeAd(this, PrefsHelper.getString(this , PrefsHelper.KEY_FB_NATIVE));
        NativeAdListener nativeAdListener = new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError adError) {


                // Built only after the Facebook request fails, using the AdMob native unit id
                // stored in PrefsHelper.
                AdLoader.Builder builder = new AdLoader.Builder(UninstallProtectionActivity.this, PrefsHelper.getString(UninstallProtectionActivity.this , PrefsHelper.KEY_ADMOB_NATIVE));

                builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                        // Release the previously shown ad before replacing it.
                        if (UninstallProtectionActivity.this.unifiedNativeAd != null) {
                            UninstallProtectionActivity.this.unifiedNativeAd.destroy();
                        }
                        UninstallProtectionActivity.this.unifiedNativeAd = unifiedNativeAd;

                        // Inflated without a parent; it is attached only after
                        // populateUnifiedAdView has filled it.
                        UnifiedNativeAdView adView = (UnifiedNativeAdView) LayoutInflater.from(UninstallProtectionActivity.this).inflate(R.layout.ad_unified, null);

                        populateUnifiedAdView(unifiedNativeAd, adView);
                        // Clearing first keeps a single ad in the container when a later ad
                        // replaces an earlier one.
                        admobContainer.removeAllViews();
                        admobContainer.addView(adView);

                    }
                });
                // Video ads in this slot start with sound on.
                VideoOptions videoOptions = new VideoOptions.Builder().setStartMuted(false).build();
                NativeAdOptions adOptions = new NativeAdOptions.Builder().setVideoOptions(videoOptions).build();

                builder.withNativeAdOptions(adOptions);

                AdListener adListener = new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        Log.e(logTag , "Admob Native AdFailedToLoad ad failed to load: " + errorCode);
                        // Last step of the chain; if StartApp fails as well, admobContainer stays
                        // as it was.
                        loadStartAppNativeAd(UninstallProtectionActivity.this,admobContainer);
                    }

                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                    }
                };

                // Failures go to the listener above; a successful load goes to the listener given
                // to forUnifiedNativeAd.
                AdLoader adLoader = builder.withAdListener(adListener).build();
                AdRequest adRequest = new AdRequest.Builder().build();
                adLoader.loadAd(adRequest);


            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Ignores callbacks for any ad other than the one held in nativeAd, for example
                // after the field was replaced.
                if (nativeAd == null || nativeAd != ad) {
                    return;
                }
                // Inflate Native Ad into Container
                populateNativeAd(nativeAd);
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Native ad impression
            }
        };

        // Request an ad
        nativeAd.setAdListener(nativeAdListener);
        // Loading is asynchronous; the outcome arrives in the listener set just above.
        nativeAd.loadAd();
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Request 100 is Android's answer to the admin request; the switch and the flag show it.
        if (requestCode == 100) {
            swc_app_version_code.setOpened(resultCode == RESULT_OK);
            PrefsHelper.putBoolean(this, "uninstall_protection", resultCode == RESULT_OK);
        } else
            super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, since Android throws if a window feature is requested
        // after content has been added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_uninstall_protection);
        // Names the DeviceManager receiver as the admin that the switch asks for or removes.
        this.adminComponent = new ComponentName(this, DeviceManager.class);
        this.devicePolicyManager = (DevicePolicyManager) getSystemService(Context.DEVICE_POLICY_SERVICE);
        // Runs after setContentView so the bound views exist; the switch and back button are used
        // just below.
        ButterKnife.bind(this);



        // The switch starts from the stored "uninstall_protection" flag, not from isAdminActive.
        swc_app_version_code.setOpened(PrefsHelper.getBoolean(this, "uninstall_protection", false));
        swc_app_version_code.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOff(View view) {
                // Admin is removed only when it is active; the switch and flag are set off either
                // way.
                if (UninstallProtectionActivity.this.devicePolicyManager.isAdminActive(adminComponent)) {
                    devicePolicyManager.removeActiveAdmin(adminComponent);
                }
                ((SwitchView) view).setOpened(false);
                PrefsHelper.putBoolean(UninstallProtectionActivity.this, "uninstall_protection", false);

            }

            @Override
            public void toggleToOn(View view) {
                // The admin prompt is only launched when admin is not already active; the switch
                // and flag are set to on straight away, and onActivityResult sets them to the
                // prompt's answer.
                if (!devicePolicyManager.isAdminActive(adminComponent)) {
                    Intent intent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
                    intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, adminComponent);
                    intent.putExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION, "After activating admin, you will be able to block application uninstallation.");
                    // Request code 100 is the one onActivityResult matches to read the user's
                    // answer.
                    startActivityForResult(intent, 100);
                }
                ((SwitchView) view).setOpened(true);
                PrefsHelper.putBoolean(UninstallProtectionActivity.this, "uninstall_protection", true);
            }
        });

        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UninstallProtectionActivity.this.finish();
            }
        });


        nativeAdContainer = findViewById(R.id.native_ad_container);
        admobContainer = findViewById(R.id.native_ADmobAds_Layout);
        // Both containers must be found before this call, because the fallbacks add views to them.
        loadNativeAd();

        banner250Layout =findViewById(R.id.banner_250);
        NativeAdLayout nativeBannerAdContainer = findViewById(R.id.native_banner_ad_container);
        // Starts the second, independent ad chain for the banner slot.
        loadBannerAd(banner250Layout,nativeBannerAdContainer);

    }




    /**
     * Holds the AdMob and StartApp banner fallbacks; the Facebook banner goes into
     * native_banner_ad_container instead.
     */
    RelativeLayout banner250Layout;
    /**
     * Set only when the Facebook banner fails, and destroyed in onDestroy.
     */
    public AdView adView;
    /**
     * Assigned only once the Facebook banner has loaded.
     */
    private NativeBannerAd nativeBannerAd;

    /**
     * Each ad held in a field is destroyed before the activity goes away; fields still null, from
     * ads that never started or never loaded, are skipped.
     */
    @Override
    protected void onDestroy() {
        // Nativ Ad
        if (nativeAd != null) {
            nativeAd.destroy();
        }

        // Admob Native Ad
        if (unifiedNativeAd != null) {
            unifiedNativeAd.destroy();
        }

        //Admob Banner Ads
        if (adView != null) {
            adView.destroy();
        }


        if (nativeBannerAd != null) {
            nativeBannerAd.destroy();
        }


        super.onDestroy();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // When the stored "dialog_done" flag is true, leaving this screen also finishes it, so it
        // is not kept in the back stack.
        if (PrefsHelper.getBoolean(this, "dialog_done" , false)){
            finish();
        }
    }

    /**
     * Tries a Facebook native banner first, shown in nativeBannerAdContainer. On error it loads an
     * AdMob medium rectangle into bannerRelativeLayout on success, or puts a StartApp Banner there
     * if AdMob fails.
     */
    private void loadBannerAd(RelativeLayout bannerRelativeLayout , NativeAdLayout nativeBannerAdContainer) {

        // Instantiate a NativeBannerAd object.
        NativeBannerAd nativeBannerAd = new NativeBannerAd(this, PrefsHelper.getString(this , PrefsHelper.KEY_FB_NATIVE_BANNER));

        NativeAdListener nativeAdListener = new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError adError) {
                Log.w("msg", "Fb 250 Failed To Load " + adError.getErrorMessage());

                // A new AdView is made on each Facebook failure and stored in the field, so
                // onDestroy destroys the latest one.
                adView = new AdView(UninstallProtectionActivity.this);
                adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
                adView.setAdUnitId(PrefsHelper.getString(UninstallProtectionActivity.this , PrefsHelper.KEY_ADMOB_BANNER));

                AdRequest adRequestBanner = new AdRequest.Builder().build();

                adView.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                    }

                    @Override
                    public void onAdImpression() {
                        super.onAdImpression();
                    }

                    @Override
                    public void onAdLeftApplication() {
                        super.onAdLeftApplication();
                    }

                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                        try {

                            // Any exception while swapping the views is caught and ignored.
                            bannerRelativeLayout.removeAllViews();
                            bannerRelativeLayout.addView(adView);
                        } catch (Exception ignored) {

                        }
                    }

                    @Override
                    public void onAdClicked() {
                        super.onAdClicked();

                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        super.onAdFailedToLoad(errorCode);
                        Log.w("msg", "Admob 250 Failed To Load " + errorCode);
                        // Last fallback, added to the layout at once without waiting for any load
                        // callback.
                        Banner banner = new Banner(UninstallProtectionActivity.this);
                        bannerRelativeLayout.removeAllViews();
                        bannerRelativeLayout.addView(banner);
                    }

                });

                adView.loadAd(adRequestBanner);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Same check as in loadNativeAd: only the ad this call created is shown.
                if (nativeBannerAd == null || nativeBannerAd != ad) {
                    return;
                }
                // Inflate Native Banner Ad into Container
                UninstallProtectionActivity.this.nativeBannerAd = nativeBannerAd;
                populateNativeBannerAd(nativeBannerAd, nativeBannerAdContainer);
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        };

        // Load ad into Native Banner Ad View.
        nativeBannerAd.setAdListener(nativeAdListener);
        nativeBannerAd.loadAd();
    }

    /**
     * Inflates native_banner_ad_layout into the container, fills its AdChoices and text views from
     * the ad, and registers the layout with the ad, with the icon view and the title and
     * call-to-action views for interaction.
     */
    private void populateNativeBannerAd(NativeBannerAd nativeBannerAd, NativeAdLayout nativeBannerAdContainer) {

        // Drops any earlier view registration before this ad is registered again below.
        nativeBannerAd.unregisterView();

        // Add the Native Banner Ad View to your ad container.
        nativeAdLayoutView = (LinearLayout) LayoutInflater.from(this)
                .inflate(R.layout.native_banner_ad_layout, nativeBannerAdContainer, false);
        // Inflated with attachToRoot false so the cast gets the LinearLayout itself; it is then
        // added by hand.
        nativeBannerAdContainer.addView(nativeAdLayoutView);

        // Set up the AdChoices view.
        RelativeLayout adChoicesContainer = nativeAdLayoutView.findViewById(R.id.ad_choices_container);
        AdOptionsView adChoicesViewBanner = new AdOptionsView(this, nativeBannerAd, nativeBannerAdContainer);
        adChoicesContainer.removeAllViews();
        // Index 0 puts the AdChoices view first in its container.
        adChoicesContainer.addView(adChoicesViewBanner, 0);

        // Create native ad ui components from the inflated native ad view
        TextView nativeAdTitle = nativeAdLayoutView.findViewById(R.id.native_ad_title);
        TextView nativeAdSocialContext = nativeAdLayoutView.findViewById(R.id.native_ad_social_context);
        TextView sponsoredLabel = nativeAdLayoutView.findViewById(R.id.native_ad_sponsored_label);
        AdIconView nativeAdIconView = nativeAdLayoutView.findViewById(R.id.native_icon_view);
        Button nativeAdCallToAction = nativeAdLayoutView.findViewById(R.id.native_ad_call_to_action);

        // Set the Text.
        nativeAdCallToAction.setText(nativeBannerAd.getAdCallToAction());
        // INVISIBLE rather than GONE keeps the button's space, so the layout does not shift.
        nativeAdCallToAction.setVisibility(nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
        nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
        sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());

        // Register the Title and CTA button to listen for clicks.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);

        // Register the Native Banner Ad View and its children views to be clickable.
        nativeBannerAd.registerViewForInteraction(nativeAdLayoutView, nativeAdIconView, clickableViews);
    }





    /**
     * Follows the same steps as populateNativeBannerAd for the full native ad, adding a MediaView
     * and body text; the result goes into nativeAdContainer.
     */
    private void populateNativeAd(NativeAd nativeAd) {
        nativeAd.unregisterView();

        // Add the Ad view into the ad container.
        nativeAdLayoutView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.native_ad_layout, nativeAdContainer, false);
        nativeAdContainer.addView(nativeAdLayoutView);

        // Add the AdOptionsView
        LinearLayout adChoicesContainer = nativeAdLayoutView.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(this, nativeAd, nativeAdContainer);
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        // Create native UI using the ad metadata.
        AdIconView nativeAdIcon = nativeAdLayoutView.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = nativeAdLayoutView.findViewById(R.id.native_ad_title);
        MediaView nativeAdMedia = nativeAdLayoutView.findViewById(R.id.native_ad_media);
        TextView nativeAdSocialContext = nativeAdLayoutView.findViewById(R.id.native_ad_social_context);
        TextView nativeAdBody = nativeAdLayoutView.findViewById(R.id.native_ad_body);
        TextView sponsoredLabel = nativeAdLayoutView.findViewById(R.id.native_ad_sponsored_label);
        Button nativeAdCallToAction = nativeAdLayoutView.findViewById(R.id.native_ad_call_to_action);

        // Set the Text.
        nativeAdTitle.setText(nativeAd.getAdvertiserName());
        nativeAdBody.setText(nativeAd.getAdBodyText());
        nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
        nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        sponsoredLabel.setText(nativeAd.getSponsoredTranslation());

        // Create a list of clickable views
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        // Of the text views, only the title and the call to action are in the clickable list.
        clickableViews.add(nativeAdCallToAction);

        // Register the Title and CTA button to listen for clicks.
        nativeAd.registerViewForInteraction(
                nativeAdLayoutView,
                nativeAdMedia,
                nativeAdIcon,
                clickableViews);
    }


    // Admob Native Ads Code


    public void populateUnifiedAdView(UnifiedNativeAd nativeAd,
                                      UnifiedNativeAdView adView) {
        // Set the media view.
        com.google.android.gms.ads.formats.MediaView mediaView = adView.findViewById(R.id.ad_media);

        // Each asset view is registered on adView first; setNativeAd at the end binds the ad to
        // the views registered by then.
        adView.setMediaView(mediaView);

        // Set other ad assets.
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));

        Button button = adView.findViewById(R.id.ad_call_to_action);
        // Flashes the call-to-action button in 4000 ms cycles repeated 2000 times, about 8000
        // seconds in all.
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

        // Hide the optional assets that the ad does not provide.
        if (nativeAd.getBody() == null) {
            // Missing assets are hidden with INVISIBLE so the layout keeps its shape; only the
            // icon below uses GONE and gives up its space.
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

        // Called last, after every asset view has been set and filled.
        adView.setNativeAd(nativeAd);
    }





    // Start App Native Ads



    private void loadStartAppNativeAd(Context context, RelativeLayout container) {
        // Inflated up front and attached to the container only once an ad has arrived.
        View adLayout = LayoutInflater.from(context).inflate(R.layout.startapp_native_ads_layout , null , false);


        StartAppNativeAd startAppNativeAd = new StartAppNativeAd(context);
        // Exactly one ad is requested, which is why the callback reads index 0, and its bitmaps
        // are set to download automatically.
        startAppNativeAd.loadAd(new NativeAdPreferences().setAdsNumber(1).setAutoBitmapDownload(true).setPrimaryImageSize(2), new AdEventListener() {
            @Override
            public void onReceiveAd(com.startapp.android.publish.adsCommon.Ad ad) {
                try {
                    NativeAdDetails nativeAdDetails = startAppNativeAd.getNativeAds().get(0);
                    if (nativeAdDetails != null){

                        ImageView imgAdIcon = adLayout.findViewById(R.id.adIconView);
                        TextView btnCTA = adLayout.findViewById(R.id.btnCTA);

                        // The impression is reported when the ad is bound, before the layout is
                        // added to the container.
                        nativeAdDetails.sendImpression(context);

                        imgAdIcon.setImageBitmap(nativeAdDetails.getImageBitmap());
                        YoYo.with(Techniques.Flash)
                                .duration(4000)
                                .repeat(2000)
                                .playOn(btnCTA);

                        // The button and the icon both report a click through sendClick.
                        btnCTA.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                nativeAdDetails.sendClick(context);
                            }
                        });

                        imgAdIcon.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                nativeAdDetails.sendClick(context);
                            }
                        });

                        container.removeAllViews();
                        container.addView(adLayout);

                    }

                }catch (Exception e){
                    // Any failure, such as an empty ad list at index 0, is printed instead of
                    // thrown.
                    e.printStackTrace();
                }
            }

            // A failed StartApp load changes nothing, so the slot keeps whatever it showed before.
            @Override
            public void onFailedToReceiveAd(com.startapp.android.publish.adsCommon.Ad ad) {

            }
        });
    }


}
