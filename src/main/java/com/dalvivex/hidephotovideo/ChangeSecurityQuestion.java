/*
 * Lets the user pick one of five fixed security questions on a wheel and type an answer, then
 * saves the question index, question text and answer through PrefsHelper and closes. The wheel
 * opens at the question whose stored text matches, and the answer field is prefilled with the
 * stored answer. Tapping the accept row, once an answer is typed, hides that row and enables the
 * save button. Two ad slots are filled through fallback chains: a Facebook native ad falls back to
 * an AdMob unified native ad and then to a StartApp native ad, and a Facebook native banner falls
 * back to an AdMob medium rectangle and then to a StartApp banner. Ads kept in fields are
 * destroyed in onDestroy.
 */
package com.dalvivex.hidephotovideo;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalvivex.hidephotovideo.util.PrefsHelper;
import com.dalvivex.hidephotovideo.wheelview.view.WheelView;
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
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.startapp.android.publish.ads.banner.Banner;
import com.startapp.android.publish.ads.nativead.NativeAdDetails;
import com.startapp.android.publish.ads.nativead.NativeAdPreferences;
import com.startapp.android.publish.ads.nativead.StartAppNativeAd;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

import java.util.ArrayList;
import java.util.List;

public class ChangeSecurityQuestion extends AppCompatActivity {

    @BindView(R.id.loop_view)
    WheelView wheelView;

    @BindView(R.id.txt_accept_permission)
    LinearLayout txt_accept_permission;

    @BindView(R.id.txt_save)
    TextView txt_save;

    @BindView(R.id.edit_answer)
    EditText edit_answer;

    /**
     * Filled in onCreate; a question's position here is the index saved under "sec_que_id" and
     * reported by the wheel.
     */
    List<String> questions = new ArrayList<>();
    /**
     * Replaced by the wheel's report of the question it opens at, and then by each selection.
     */
    int selectedIndex = 2;

    @BindView(R.id.img_back)
    ImageView img_back;

    //------FB 300x250 Banner Ads---------//
    RelativeLayout bannerContainer;
    /**
     * Created only after the Facebook banner errors, so it stays null while that banner loads.
     */
    public AdView adMobBannerView;
    /**
     * Assigned only in the Facebook banner's onAdLoaded, so onDestroy releases only a banner that
     * actually loaded.
     */
    private NativeBannerAd nativeBannerAd;
    //------FB 300x250 Banner Ads---------//




    //-----FB Simple Native Ads------//
    private NativeAd nativeAd;

    private NativeAdLayout nativeAdContainer;
    /**
     * Shared by populateNativeAd and populateNativeBannerAd, so it holds whichever ad layout was
     * inflated most recently.
     */
    private LinearLayout nativeAdView;
    //-----FB Simple Native Ads------//

    //---------------Admob Native------------------//
    RelativeLayout adMobNativeContainer;
    /**
     * Replaced on each AdMob native load; the previous ad is destroyed first in the load callback
     * and the last one in onDestroy.
     */
    private com.google.android.gms.ads.formats.UnifiedNativeAd unifiedNativeAd;
    /**
     * Tag for every ad-failure log line in this activity.
     */
    private String logTag = "msg";
    //---------------Admob Native------------------//



    private void loadNativeAd() {

            //----------Facebook Native-------------//
            nativeAd = new NativeAd(this, PrefsHelper.getString(this, PrefsHelper.KEY_FB_NATIVE));
            // The listener drives the native fallback chain: success shows the Facebook ad in
            // nativeAdContainer, while an error starts an AdMob request whose results, or a later
            // StartApp ad, go into adMobNativeContainer.
            nativeAd.setAdListener(new NativeAdListener() {

                @Override
                public void onAdClicked(Ad ad) {
                }

                @Override
                public void onAdLoaded(Ad ad) {

                    // Ignores callbacks for any ad object other than the one currently held in the
                    // field.
                    if (nativeAd == null || nativeAd != ad) {
                        return;
                    }

                    populateNativeAd(nativeAd);
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    //load admob native ad

                    AdLoader.Builder builder = new AdLoader.Builder(ChangeSecurityQuestion.this, PrefsHelper.getString(ChangeSecurityQuestion.this, PrefsHelper.KEY_ADMOB_NATIVE));
                    // The AdMob ad's layout is inflated only once the ad has arrived, so nothing
                    // is added to the container if the request fails.
                    builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                        @Override
                        public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {

                            // Releases the previously shown AdMob ad before the field is
                            // overwritten and the reference to it is lost.
                            if (ChangeSecurityQuestion.this.unifiedNativeAd != null) {
                                ChangeSecurityQuestion.this.unifiedNativeAd.destroy();
                            }
                            ChangeSecurityQuestion.this.unifiedNativeAd = unifiedNativeAd;

                            // Inflated without a parent; addView below gives it its layout params
                            // in the container.
                            UnifiedNativeAdView adView = (UnifiedNativeAdView) LayoutInflater.from(ChangeSecurityQuestion.this).inflate(R.layout.ad_unified, null);
                            populateUnifiedAd(unifiedNativeAd, adView);
                            // Clearing first keeps repeated loads from stacking ad views in the
                            // container.
                            adMobNativeContainer.removeAllViews();
                            adMobNativeContainer.addView(adView);


                        }

                    });
                    // Native video creatives start with sound rather than muted.
                    final VideoOptions videoOptions = new VideoOptions.Builder().setStartMuted(false).build();
                    NativeAdOptions adOptions = new NativeAdOptions.Builder().setVideoOptions(videoOptions).build();
                    builder.withNativeAdOptions(adOptions);
                    AdListener adListener = new AdListener() {
                        @Override
                        public void onAdFailedToLoad(int errorCode) {
                            Log.e(logTag, "Admob Native AdFailedToLoad ad failed to load: " + errorCode);
                            // Last fallback: a StartApp native ad, shown in the same container as
                            // the AdMob ad.
                            loadStartAppAd(ChangeSecurityQuestion.this,adMobNativeContainer);
                        }


                        @Override
                        public void onAdLoaded() {
                            super.onAdLoaded();

                        }
                    };
                    builder.withAdListener(adListener);
                    com.google.android.gms.ads.AdLoader adLoader = builder.build();
                    AdRequest adRequest = new AdRequest.Builder().build();
                    adLoader.loadAd(adRequest);


                }

                @Override
                public void onLoggingImpression(Ad ad) {
                }

                @Override
                public void onMediaDownloaded(Ad ad) {
                }
            });
            // Asynchronous; the outcome arrives only through the listener set above.
            nativeAd.loadAd();

            //----------Facebook Native-------------//




    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window features must be requested before setContentView, or the call throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_change_security_question);
        // Must follow setContentView so the ids bound by ChangeSecurityQuestion_ViewBinding exist
        // in the layout.
        ButterKnife.bind(this);

        // The wheel's start position is found by matching the stored text, so rewording an entry
        // makes a previously saved question fall back to index 0.
        questions.add("Brand name of your first watch?");
        questions.add("Your favourite sport game?");
        questions.add("Your favourite hill station?");
        questions.add("Your favourite city in world?");
        questions.add("Your nick name?");


        // Shows the previously saved answer, so saving again without edits keeps it.
        edit_answer.setText(PrefsHelper.getString(ChangeSecurityQuestion.this, "sec_ans"));

        txt_accept_permission.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the length is checked, so an answer made of spaces passes.
                if (edit_answer.getText().length() != 0) {
                    hideKeyboard(ChangeSecurityQuestion.this);
                    // Hiding the accept row and enabling save happen together, so save becomes
                    // usable only after one accepted non-empty answer.
                    txt_accept_permission.setVisibility(View.GONE);
                    txt_save.setEnabled(true);
                    txt_save.setBackground(getResources().getDrawable(R.drawable.btn_back));
                } else {
                    edit_answer.setError("Enter Your Answer First");
                }
            }
        });


        Animation animation = AnimationUtils.loadAnimation(this, R.anim.slide_up);
        txt_save.startAnimation(animation);

        txt_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Checked again because the answer can be cleared after the accept row was tapped.
                if (edit_answer.getText().length() != 0) {


                    // The index, the text at that index and the answer are written together, so
                    // "sec_que_id" and "sec_que" describe the same question; e.g. position 4
                    // stores 4 and "Your nick name?".
                    PrefsHelper.putInt(ChangeSecurityQuestion.this, "sec_que_id", selectedIndex);
                    PrefsHelper.putString(ChangeSecurityQuestion.this, "sec_que", questions.get(selectedIndex));
                    PrefsHelper.putString(ChangeSecurityQuestion.this, "sec_ans", edit_answer.getText().toString());
                    // Closes only after a successful save; an empty answer keeps the screen open
                    // with an error on the field.
                    finish();
                } else {
                    edit_answer.setError("Enter Your Answer First");
                }


            }
        });


        // Reassigns the same view that ButterKnife.bind already stored in this field.
        wheelView = findViewById(R.id.loop_view);

        // With no stored question yet, indexOfQuestion finds no match and returns 0, so the wheel
        // opens at the first question.
        wheelView.setInitialPosition(indexOfQuestion(PrefsHelper.getString(ChangeSecurityQuestion.this, "sec_que")));

        wheelView.setOnItemSelectedListener(new WheelView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(Object item, int position) {
                // This position later indexes questions on save, so it must stay within the list's
                // five entries.
                selectedIndex = position;
            }
        });

        wheelView.setTextSize(20);
        wheelView.setItems(questions);


        // Back closes the screen without writing anything.
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        //-----FB Simple Native Ads------//
        nativeAdContainer = findViewById(R.id.native_ad_container);
        //-----FB Simple Native Ads------//

        //---------Admob Native-------------//
        adMobNativeContainer = findViewById(R.id.native_ADmobAds_Layout);
        //---------Admob Native-------------//

        loadNativeAd();



        // This container receives the AdMob or StartApp banner; the Facebook native banner goes
        // into native_banner_ad_container.
        bannerContainer = findViewById(R.id.banner_250);

        NativeAdLayout nativeBannerAdContainer = findViewById(R.id.native_banner_ad_container);

        loadBannerAd(bannerContainer,nativeBannerAdContainer);


    }

    @Override
    protected void onDestroy() {
        // Each ad held in a field is destroyed only if it was created or loaded.
        if (nativeAd != null) {
            nativeAd.destroy();
        }

        if (unifiedNativeAd != null) {
            unifiedNativeAd.destroy();
        }
        if (nativeBannerAd != null) {
            nativeBannerAd.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        super.onStop();

        // When the "dialog_done" flag is set (default false), leaving the screen closes it instead
        // of letting the user return to it.
        if(PrefsHelper.getBoolean(ChangeSecurityQuestion.this, "dialog_done", false)) {
            finish();
        }
    }


    /**
     * Static so any Activity can use it.
     */
    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        //Find the currently focused view, so we can grab the correct window token from it.
        View view = activity.getCurrentFocus();
        //If no view currently has focus, create a new one, just so we can grab a window token from it
        if (view == null) {
            view = new View(activity);
        }
        // Flags of 0 hide the keyboard unconditionally rather than only when it was shown
        // implicitly.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Linear search by exact text; TextUtils.equals treats a null query as matching nothing, so
     * null or unknown text yields 0, while "Your favourite city in world?" yields 3.
     */
    private int indexOfQuestion(String query) {
        for (int i = 0; i < questions.size(); i++) {
            if (TextUtils.equals(questions.get(i), query)) {
                return i;
            }
        }
        return 0;
    }


    private void loadBannerAd(final RelativeLayout container, final NativeAdLayout layout) {

            // Held in a final local so the listener can compare incoming callbacks against this
            // exact object.
            final NativeBannerAd bannerAd = new NativeBannerAd(ChangeSecurityQuestion.this, PrefsHelper.getString(ChangeSecurityQuestion.this, PrefsHelper.KEY_FB_NATIVE_BANNER));
            bannerAd.setAdListener(new NativeAdListener() {
                @Override
                public void onMediaDownloaded(Ad ad) {

                }

                // Facebook failure falls back to an AdMob medium rectangle (300x250), shown in the
                // banner container once it loads.
                @Override
                public void onError(Ad ad, AdError adError) {
                    // Ad failed to load
                    Log.w(logTag, "Fb 250 Failed To Load " + adError.getErrorMessage());

                    //show admob banner
                    adMobBannerView = new AdView(ChangeSecurityQuestion.this);
                    adMobBannerView.setAdSize(AdSize.MEDIUM_RECTANGLE);
                    adMobBannerView.setAdUnitId(PrefsHelper.getString(ChangeSecurityQuestion.this, PrefsHelper.KEY_ADMOB_BANNER));
                    final AdRequest adRequest = new AdRequest.Builder().build();

                    adMobBannerView.setAdListener(new AdListener() {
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

                            // An exception while swapping the banner into the container is caught
                            // and ignored, leaving the container as it was.
                            try {
                                container.removeAllViews();
                                container.addView(adMobBannerView);
                            } catch (Exception e) {

                            }
                        }

                        @Override
                        public void onAdClicked() {
                            super.onAdClicked();
                        }

                        @Override
                        public void onAdFailedToLoad(int errorCode) {
                            super.onAdFailedToLoad(errorCode);
                            //load startapp banner
                            Log.w(logTag, "Admob 250 Failed To Load " + errorCode);

                            // Last fallback: a StartApp banner replaces whatever the container
                            // held.
                            Banner startAppBanner = new Banner(ChangeSecurityQuestion.this);

                            container.removeAllViews();
                            container.addView(startAppBanner);
                        }
                    });
                    // Asynchronous; the container changes only in onAdLoaded or onAdFailedToLoad
                    // above.
                    adMobBannerView.loadAd(adRequest);


                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // Ignores callbacks that do not belong to this request's ad object.
                    if (bannerAd == null || bannerAd != ad) {
                        return;
                    }

                    // Stored only on success, so that onDestroy destroys it.
                    nativeBannerAd = bannerAd;
                    populateNativeBannerAd(bannerAd, layout);
                }

                @Override
                public void onAdClicked(Ad ad) {
                    // Ad clicked callback
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                }
            });
            // Initiate a request to load an ad.
            bannerAd.loadAd();


    }

    /**
     * Unregistering drops any earlier view registration before the ad is bound to a freshly
     * inflated layout.
     */
    private void populateNativeBannerAd(NativeBannerAd ad, NativeAdLayout nativeBannerAdContainer) {
        ad.unregisterView();
        // Inflated against the container for its layout params but attached by addView; the
        // container is not cleared first.
        nativeAdView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.native_banner_ad_layout, nativeBannerAdContainer, false);
        nativeBannerAdContainer.addView(nativeAdView);

        RelativeLayout adChoicesLayout = nativeAdView.findViewById(R.id.ad_choices_container);
        // The AdChoices view is inserted at index 0 of its holder, after the holder has been
        // emptied.
        AdOptionsView adOptionsView = new AdOptionsView(this, ad, nativeBannerAdContainer);
        adChoicesLayout.removeAllViews();
        adChoicesLayout.addView(adOptionsView, 0);


        // Create native UI using the ad metadata.
        TextView nativeAdTitle = nativeAdView.findViewById(R.id.native_ad_title);
        TextView nativeAdSocialContext = nativeAdView.findViewById(R.id.native_ad_social_context);
        TextView sponsoredLabel = nativeAdView.findViewById(R.id.native_ad_sponsored_label);

        AdIconView nativeIconView = nativeAdView.findViewById(R.id.native_icon_view);
        Button nativeAdCallToAction = nativeAdView.findViewById(R.id.native_ad_call_to_action);
        nativeAdCallToAction.setText(ad.getAdCallToAction());
        // INVISIBLE rather than GONE, so the row's layout keeps its size when the ad has no call
        // to action.
        nativeAdCallToAction.setVisibility(ad.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(ad.getAdvertiserName());
        nativeAdSocialContext.setText(ad.getAdSocialContext());
        sponsoredLabel.setText(ad.getSponsoredTranslation());

        // Register the Title and CTA button to listen for clicks.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        // Only the title and call-to-action button react to clicks; the icon view is passed
        // separately for the SDK to fill.
        ad.registerViewForInteraction(nativeAdView, nativeIconView, clickableViews);
    }

    private void populateNativeAd(NativeAd ad) {
        // Unregistering drops any earlier registration before the ad is bound to the new layout.
        ad.unregisterView();

        // Add the Ad view into the ad container.
        LayoutInflater inflater = LayoutInflater.from(this);
        nativeAdView = (LinearLayout) inflater.inflate(R.layout.native_ad_layout, nativeAdContainer, false);
        // Added without clearing the container, same as the banner path.
        nativeAdContainer.addView(nativeAdView);

        // Add the AdChoices icon
        LinearLayout adChoicesContainer = nativeAdView.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(this, ad, nativeAdContainer);
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        // Create native UI using the ad metadata.
        AdIconView nativeAdIcon = nativeAdView.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = nativeAdView.findViewById(R.id.native_ad_title);
        // The media view is handed to the SDK below, which fills it with the ad's image or video.
        MediaView nativeAdMedia = nativeAdView.findViewById(R.id.native_ad_media);
        TextView nativeAdSocialContext = nativeAdView.findViewById(R.id.native_ad_social_context);
        TextView nativeAdBody = nativeAdView.findViewById(R.id.native_ad_body);
        TextView sponsoredLabel = nativeAdView.findViewById(R.id.native_ad_sponsored_label);
        Button nativeAdCallToAction = nativeAdView.findViewById(R.id.native_ad_call_to_action);

        // Set the Text.
        nativeAdTitle.setText(ad.getAdvertiserName());
        nativeAdBody.setText(ad.getAdBodyText());
        nativeAdSocialContext.setText(ad.getAdSocialContext());
        nativeAdCallToAction.setVisibility(ad.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(ad.getAdCallToAction());
        sponsoredLabel.setText(ad.getSponsoredTranslation());

        // Create a list of clickable views
        List<View> clickableViews = new ArrayList<>();
        // As in the banner path, only the title and call-to-action button respond to clicks, not
        // the media or the body text.
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);

        // Register the Title and CTA button to listen for clicks.
        ad.registerViewForInteraction(
                nativeAdView, nativeAdMedia, nativeAdIcon, clickableViews);
    }


    //-----------------Admob Native Loading-----------------//
    public void populateUnifiedAd(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {

        // Every asset view is registered on the ad view before setNativeAd at the end, which binds
        // the ad to the views set here.
        com.google.android.gms.ads.formats.MediaView mediaView = adView.findViewById(R.id.ad_media);
        adView.setMediaView(mediaView);


        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));

        Button callBtn = adView.findViewById(R.id.ad_call_to_action);
        // Flashes the call-to-action for 4000 ms per cycle, repeated 2000 times.
        YoYo.with(Techniques.Flash).duration(4000).repeat(2000).playOn(callBtn);

        adView.setCallToActionView(callBtn);
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setPriceView(adView.findViewById(R.id.ad_price));
        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
        adView.setStoreView(adView.findViewById(R.id.ad_store));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));


        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());

        // Each optional asset is hidden when the ad lacks it; most use INVISIBLE to keep layout
        // space, while the icon uses GONE and collapses.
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

        // getStarRating returns a Double, so the null check guards the unboxing in floatValue.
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

        // Called last, after all asset views are registered and filled.
        adView.setNativeAd(nativeAd);

    }

    //-----------------Admob Native Loading----------------//

    private void loadStartAppAd(final Context context, final RelativeLayout container) {

        // Inflated before the request so the listener can fill and attach it when an ad arrives.
        final View adLayout = LayoutInflater.from(context).inflate(R.layout.startapp_native_ads_layout, null, false);
        final StartAppNativeAd startAppNativeAd = new StartAppNativeAd(context);

        // Asks for a single ad with its image downloaded automatically, so getImageBitmap has a
        // bitmap to show.
        startAppNativeAd.loadAd(new NativeAdPreferences()
                .setAdsNumber(1)
                .setAutoBitmapDownload(true)
                .setPrimaryImageSize(2), new AdEventListener() {
            @Override
            public void onReceiveAd(com.startapp.android.publish.adsCommon.Ad ad) {
                try {
                    // Get Native Ads list
                    ArrayList<NativeAdDetails> adsList = startAppNativeAd.getNativeAds();

                    // Only the first ad is used; an empty list throws here and is caught below,
                    // leaving the container unchanged.
                    final NativeAdDetails adDetails = adsList.get(0);

                    if (adDetails != null) {

                        ImageView adIcon = adLayout.findViewById(R.id.adIconView);
                        TextView cta = adLayout.findViewById(R.id.btnCTA);

                        // Send impression
                        adDetails.sendImpression(context);

                        // Set image
                        adIcon.setImageBitmap(adDetails.getImageBitmap());

                        // Same flash effect as the AdMob call-to-action: 4000 ms per cycle, 2000
                        // repeats.
                        YoYo.with(Techniques.Flash).duration(4000).repeat(2000).playOn(cta);
                        // Set click listener
                        cta.setOnClickListener(new View.OnClickListener() {
                            // Both the button and the icon report the click to StartApp through
                            // sendClick.
                            @Override
                            public void onClick(View view) {
                                adDetails.sendClick(context);
                            }
                        });

                        adIcon.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                adDetails.sendClick(context);
                            }
                        });

                        // The layout replaces the container's content only after it has been
                        // filled and the impression has been sent.
                        container.removeAllViews();
                        container.addView(adLayout);
                    }
                } catch (Exception exc) {
                    // Any failure while reading or showing the ad is only printed; the container
                    // keeps its previous content.
                    exc.printStackTrace();
                }
            }

            // On failure nothing more is tried, so this slot stays as it was.
            @Override
            public void onFailedToReceiveAd(com.startapp.android.publish.adsCommon.Ad ad) {

            }
        });

    }

}
