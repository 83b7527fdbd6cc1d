/*
 * Shows a sync on/off switch whose state is kept under the "sync_images" key and tied to Google
 * sign-in, and fills two ad slots through fallback chains. Turning the switch on launches the
 * Google sign-in screen. The result returns through onActivityResult with request code 7, and only
 * a successful sign-in opens the switch, sets the flag and stores the account's name, email and
 * photo URL. Turning it off clears the flag at once and signs out, and the sign-out callback wipes
 * the stored profile strings. The native slot tries Facebook, then AdMob unified native, then
 * StartApp; the banner slot tries a Facebook native banner, then an AdMob medium rectangle, then a
 * StartApp banner, and onDestroy releases whichever ad objects were created.
 */
package com.dalvivex.hidephotovideo;

import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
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
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.startapp.android.publish.ads.banner.Banner;
import com.startapp.android.publish.ads.nativead.NativeAdDetails;
import com.startapp.android.publish.ads.nativead.NativeAdPreferences;
import com.startapp.android.publish.ads.nativead.StartAppNativeAd;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity is its own GoogleApiClient connection callback and failure listener, so
 * enableAutoManage in onCreate can pass connection errors straight to onConnectionFailed.
 */
public class SyncONOFFActivity extends AppCompatActivity implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    /**
     * Holds the most recently inflated Facebook ad layout; renderBannerAd and renderNativeAd both
     * overwrite it, so it points at whichever of the two rendered last.
     */
    private LinearLayout nativeAdContainer;
    private NativeAdLayout nativeAdLayout;
    /**
     * Assigned before loading starts, so onDestroy can release it even when no Facebook native ad
     * ever arrives.
     */
    private NativeAd fbNativeAd;
    /**
     * Assigned only after the Facebook native banner has loaded; when the banner fails it stays
     * null and onDestroy skips it.
     */
    private NativeBannerAd fbBannerAd;

    /**
     * Created only when the Facebook banner fails, so it stays null on the Facebook path.
     */
    public AdView adMobBannerView;

    /**
     * Profile values copied from the signed-in account and written through PrefsHelper; empty
     * strings stand for no signed-in profile.
     */
    String userImage = "";
    String userEmail = "";
    String userName = "";

    private String logTag = "msg";

    private GoogleApiClient googleApiClient;
    /**
     * In-memory flag that starts false on every onCreate and is not read back from PrefsHelper;
     * toggleToOn reads it to decide whether to launch sign-in.
     */
    boolean signedIn = false;


    @BindView(R.id.swc_app_version_code)
    SwitchView swc_app_version_code;

    @BindView(R.id.img_back)
    ImageView img_back;

    /**
     * Shared target for the AdMob unified native ad and the StartApp native fallback; each of them
     * clears it before adding its own view.
     */
    RelativeLayout admobNativeLayout;
    RelativeLayout banner250Layout;
    /**
     * The AdMob native ad currently shown; an older one is destroyed when a new one arrives, and
     * the last one is destroyed in onDestroy.
     */
    UnifiedNativeAd unifiedNativeAd;

    /**
     * The view passed to toggleToOn, kept so handleSignInResult can open the switch once sign-in
     * succeeds; it is null until the user first toggles on.
     */
    View switchView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The window feature has to be requested before setContentView, which is why this runs
        // first; Android throws if it comes after the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_sync_onoff);

        // Fills swc_app_version_code and img_back, so it must run after setContentView and before
        // the listeners below touch those fields.
        ButterKnife.bind(this);

        // Email is requested on top of the default sign-in so that handleSignInResult can read
        // getEmail from the account.
        GoogleSignInOptions.Builder gsoBuilder = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN);
        gsoBuilder.requestEmail();
        GoogleSignInOptions gso = gsoBuilder.build();

        banner250Layout = findViewById(R.id.banner_250);
        NativeAdLayout bannerContainer = findViewById(R.id.native_banner_ad_container);
        // Starts the banner fallback chain; Facebook renders into bannerContainer, while the AdMob
        // and StartApp fallbacks go into banner250Layout.
        loadFacebookBanner(banner250Layout, bannerContainer);


        nativeAdLayout = findViewById(R.id.native_ad_container);
        admobNativeLayout = findViewById(R.id.native_ADmobAds_Layout);
        // Starts the native fallback chain; both layouts are looked up first because the load
        // callbacks write into them.
        loadFacebookNativeAd();

        GoogleApiClient.Builder builder = new GoogleApiClient.Builder(this);
        // Auto-management connects and disconnects the client along with this activity's lifecycle
        // and sends unresolved failures to onConnectionFailed.
        builder.enableAutoManage(this, this);
        builder.addApi(Auth.GOOGLE_SIGN_IN_API, gso);
        googleApiClient = builder.build();

        // The switch starts from the stored "sync_images" value, false by default, no matter what
        // signedIn holds.
        swc_app_version_code.setOpened(PrefsHelper.getBoolean(SyncONOFFActivity.this, "sync_images", false));
        swc_app_version_code.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOff(View view) {
                ((SwitchView) view).setOpened(false);
                PrefsHelper.putBoolean(SyncONOFFActivity.this, "sync_images", false);
                signOut();
            }

            @Override
            public void toggleToOn(View view) {
                // The switch is not opened here; only a successful result in handleSignInResult
                // opens it. When signedIn is already true, toggling on does nothing more than
                // remember the view.
                switchView = view;
                if (!signedIn) {
                    startSignIn();
                }
            }
        });

        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    @Override
    protected void onDestroy() {
        // Each ad object is null-checked because it exists only if its own step of a fallback
        // chain was reached.
        if (fbNativeAd != null) {
            fbNativeAd.destroy();
        }
        if (fbBannerAd != null) {
            fbBannerAd.destroy();
        }
        if (adMobBannerView != null) {
            adMobBannerView.destroy();
        }
        if (unifiedNativeAd != null)
            unifiedNativeAd.destroy();
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // When "dialog_done" is true, the activity closes itself every time it stops, not only
        // when the user backs out.
        if (PrefsHelper.getBoolean(this, "dialog_done", false)) {
            finish();
        }
    }

    /**
     * First step of the native chain. A Facebook error builds an AdMob loader, and an AdMob
     * failure falls through to StartApp, so each step starts only from the failure callback of the
     * one before.
     */
    private void loadFacebookNativeAd() {
        fbNativeAd = new NativeAd(this, PrefsHelper.getString(this, PrefsHelper.KEY_FB_NATIVE));
        fbNativeAd.setAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
            }

            @Override
            public void onError(Ad ad, AdError adError) {

                // The AdMob native unit id is read through PrefsHelper under KEY_ADMOB_NATIVE.
                final AdLoader.Builder builder = new AdLoader.Builder(SyncONOFFActivity.this, PrefsHelper.getString(SyncONOFFActivity.this, PrefsHelper.KEY_ADMOB_NATIVE));
                builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                        // Destroys the previously shown ad before replacing the reference, so it
                        // is released rather than dropped.
                        if (SyncONOFFActivity.this.unifiedNativeAd != null)
                            SyncONOFFActivity.this.unifiedNativeAd.destroy();
                        SyncONOFFActivity.this.unifiedNativeAd = unifiedNativeAd;
                        // Inflated without a parent and attached only after admobNativeLayout is
                        // cleared, so the slot holds one ad view at a time.
                        UnifiedNativeAdView adView = (UnifiedNativeAdView) LayoutInflater.from(SyncONOFFActivity.this).inflate(R.layout.ad_unified, null);
                        populateUnifiedAdView(unifiedNativeAd, adView);
                        admobNativeLayout.removeAllViews();
                        admobNativeLayout.addView(adView);
                    }
                });
                VideoOptions.Builder videoOptionsBuilder = new VideoOptions.Builder();
                // Video assets in the native ad start with sound on.
                videoOptionsBuilder.setStartMuted(false);
                VideoOptions videoOptions = videoOptionsBuilder.build();
                NativeAdOptions.Builder adOptionsBuilder = new NativeAdOptions.Builder();
                adOptionsBuilder.setVideoOptions(videoOptions);
                builder.withNativeAdOptions(adOptionsBuilder.build());
                AdLoader adLoader = builder.withAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        Log.e(logTag, "Admob Native AdFailedToLoad ad failed to load: " + errorCode);
                        // The StartApp fallback goes into the same admobNativeLayout that the
                        // AdMob ad would have used.
                        loadStartAppNativeAd(SyncONOFFActivity.this, admobNativeLayout);
                    }
                }).build();
                adLoader.loadAd(new AdRequest.Builder().build());

            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Ignores load callbacks for any ad object other than the current fbNativeAd
                // instance.
                if (fbNativeAd == null || fbNativeAd != ad) {
                    return;
                }
                renderNativeAd(fbNativeAd);

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
        fbNativeAd.loadAd();
    }

    private void startSignIn() {
        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(googleApiClient);
        // Request code 7 is the value onActivityResult matches to route the result to
        // handleSignInResult.
        startActivityForResult(signInIntent, 7);
    }

    private void signOut() {
        // The switch and the flag were already updated by toggleToOff; this callback only resets
        // signedIn and clears the stored profile strings through setSignedIn(false).
        Auth.GoogleSignInApi.signOut(googleApiClient).setResultCallback(new ResultCallback<Status>() {
            @Override
            public void onResult(Status status) {
                SyncONOFFActivity.this.setSignedIn(false);
            }
        });
    }


    @Override
    public void onConnected(Bundle bundle) {
        Log.i(logTag, "* API client connected !!!.");

    }

    @Override
    public void onConnectionSuspended(int cause) {
        Log.i(logTag, "GoogleApiClient connection suspended.");
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
        Log.i(logTag, "GoogleApiClient connection failed: " + result.toString());
        // Without a resolution, the Play services error dialog is shown with request code 0. With
        // one, the resolution screen starts with request code 3, a result that onActivityResult
        // does not act on, since it handles only 7.
        if (!result.hasResolution()) {
            GoogleApiAvailability.getInstance().getErrorDialog(this, result.getErrorCode(), 0).show();
            return;
        }
        try {
            result.startResolutionForResult(this, 3);
        } catch (IntentSender.SendIntentException e) {
            // A failure to start the resolution screen is only logged, and the client stays
            // unconnected.
            Log.e(logTag, "Exception while starting resolution activity. " + e.getMessage());
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only sign-in results are handled here; any other request code is passed to super and
        // otherwise ignored.
        if (requestCode == 7) {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            handleSignInResult(result);
        }
    }


    /**
     * On success, it opens the switch, sets "sync_images", stores the profile and marks signedIn;
     * on failure or cancel, it only clears the profile and signedIn.
     */
    private void handleSignInResult(GoogleSignInResult result) {
        Log.d(logTag, "handleSignInResult:" + result.isSuccess());
        if (result.isSuccess()) {
            ((SwitchView) switchView).setOpened(true);
            PrefsHelper.putBoolean(SyncONOFFActivity.this, "sync_images", true);
            GoogleSignInAccount acct = result.getSignInAccount();
            Log.e(logTag, "display name: " + acct.getDisplayName());

            // Name and email are assigned before the photo URL, so if getPhotoUrl returns null,
            // the toString throws and only userImage keeps its earlier value; for example, an
            // account with no photo on a first sign-in stores its name and email with userImage
            // still empty.
            try {
                userEmail = acct.getEmail();
                userName = acct.getDisplayName();
                userImage = acct.getPhotoUrl().toString();
            } catch (Exception e) {
                e.printStackTrace();

            }

            PrefsHelper.putString(this, "user_name", userName);
            PrefsHelper.putString(this, "user_email", userEmail);
            PrefsHelper.putString(this, "user_image", userImage);

            setSignedIn(true);
            Log.e(logTag, "Name: " + userName + ", email: " + userEmail + ", Image: " + userImage);
        } else {

            // The switch was never opened on this path, so clearing the profile is enough;
            // setSignedIn(false) below clears the same three keys again.
            PrefsHelper.putString(this, "user_name", "");
            PrefsHelper.putString(this, "user_email", "");
            PrefsHelper.putString(this, "user_image", "");


            setSignedIn(false);
        }
    }

    /**
     * The true branch only raises the flag, while the false branch also wipes the three stored
     * profile keys, which is how a sign-out or failed sign-in clears the profile.
     */
    private void setSignedIn(boolean isSignedIn) {
        if (isSignedIn) {
            signedIn = true;
        } else {
            signedIn = false;
            PrefsHelper.putString(this, "user_name", "");
            PrefsHelper.putString(this, "user_email", "");
            PrefsHelper.putString(this, "user_image", "");
        }
    }

    /**
     * Fallback chain for the banner slot: Facebook native banner, then AdMob banner, then a
     * StartApp banner; fallbacks go into bannerLayout, not nativeBannerAdLayout.
     */
    private void loadFacebookBanner(final RelativeLayout bannerLayout, final NativeAdLayout nativeBannerAdLayout) {
        // A final local, so the listener can compare callbacks against this exact instance;
        // fbBannerAd is set from it only after a successful load.
        final NativeBannerAd fbBanner = new NativeBannerAd(this, PrefsHelper.getString(this, PrefsHelper.KEY_FB_NATIVE_BANNER));
        fbBanner.setAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                Log.w("msg", "Fb 250 Failed To Load " + adError.getErrorMessage());

                // The AdMob fallback exists only after a Facebook error; MEDIUM_RECTANGLE is the
                // 300×250 size, matching the "250" in the log text.
                adMobBannerView = new AdView(SyncONOFFActivity.this);
                adMobBannerView.setAdSize(AdSize.MEDIUM_RECTANGLE);
                adMobBannerView.setAdUnitId(PrefsHelper.getString(SyncONOFFActivity.this, PrefsHelper.KEY_ADMOB_BANNER));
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
                        // Any exception while attaching the loaded banner is swallowed, and the
                        // slot is left as it was.
                        try {
                            bannerLayout.removeAllViews();
                            bannerLayout.addView(adMobBannerView);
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
                        Log.w("msg", "Admob 250 Failed To Load " + errorCode);
                        // The StartApp banner is the end of the chain; no further fallback follows
                        // it.
                        Banner startAppBanner;
                        startAppBanner = new Banner(SyncONOFFActivity.this);
                        bannerLayout.removeAllViews();
                        bannerLayout.addView(startAppBanner);
                    }
                });
                adMobBannerView.loadAd(adRequest);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Ignores load callbacks for any ad object other than this banner instance.
                if (fbBanner == null || fbBanner != ad) {
                    return;
                }
                // Inflate Native Banner Ad into Container
                fbBannerAd = fbBanner;
                renderBannerAd(fbBanner, nativeBannerAdLayout);
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });

        // load the ad
        fbBanner.loadAd();
    }

    private void renderBannerAd(NativeBannerAd nativeBannerAd, NativeAdLayout nativeAdLayout) {
        // Unregistering first drops any earlier click registration on this ad before new views are
        // bound to it.
        nativeBannerAd.unregisterView();
        // Inflate the Ad view.
        nativeAdContainer = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.native_banner_ad_layout, nativeAdLayout, false);
        nativeAdLayout.addView(nativeAdContainer);
        // Add the AdOptionsView
        RelativeLayout adChoicesContainer = nativeAdContainer.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(this, nativeBannerAd, nativeAdLayout);
        adChoicesContainer.removeAllViews();
        // The options view is inserted at index 0 after the container is cleared, so it is the
        // first and only child.
        adChoicesContainer.addView(adOptionsView, 0);
        // Create native UI using the ad metadata.
        TextView nativeAdTitle = nativeAdContainer.findViewById(R.id.native_ad_title);
        TextView nativeAdSocialContext = nativeAdContainer.findViewById(R.id.native_ad_social_context);

        TextView sponsoredLabel = nativeAdContainer.findViewById(R.id.native_ad_sponsored_label);
        AdIconView nativeAdIconView = nativeAdContainer.findViewById(R.id.native_icon_view);
        Button nativeAdCallToAction = nativeAdContainer.findViewById(R.id.native_ad_call_to_action);

        // Setting the Text.
        nativeAdCallToAction.setText(nativeBannerAd.getAdCallToAction());
        // INVISIBLE rather than GONE, so the button keeps its space when the ad has no call to
        // action.
        nativeAdCallToAction.setVisibility(nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
        nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
        sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());

        // Register the title and CTA button as the clickable areas.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        // Only the title and the call-to-action button react to clicks; the icon view is passed as
        // the ad's icon.
        nativeBannerAd.registerViewForInteraction(nativeAdContainer, nativeAdIconView, clickableViews);
    }

    private void renderNativeAd(NativeAd nativeAd) {
        // Same pattern as renderBannerAd, with a media view and body text added; unregistering
        // first clears earlier bindings.
        nativeAd.unregisterView();

        LayoutInflater inflater = LayoutInflater.from(this);

        nativeAdContainer = (LinearLayout) inflater.inflate(R.layout.native_ad_layout, nativeAdLayout, false);
        nativeAdLayout.addView(nativeAdContainer);

        // Add the AdChoices icon
        LinearLayout adChoicesContainer = nativeAdContainer.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(this, nativeAd, nativeAdLayout);
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        // Create native UI using the ad metadata.
        AdIconView nativeAdIcon = nativeAdContainer.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = nativeAdContainer.findViewById(R.id.native_ad_title);
        MediaView nativeAdMedia = nativeAdContainer.findViewById(R.id.native_ad_media);
        TextView nativeAdSocialContext = nativeAdContainer.findViewById(R.id.native_ad_social_context);
        TextView nativeAdBody = nativeAdContainer.findViewById(R.id.native_ad_body);
        TextView sponsoredLabel = nativeAdContainer.findViewById(R.id.native_ad_sponsored_label);
        Button nativeAdCallToAction = nativeAdContainer.findViewById(R.id.native_ad_call_to_action);

        // Setting the Text.
        nativeAdTitle.setText(nativeAd.getAdvertiserName());
        nativeAdBody.setText(nativeAd.getAdBodyText());
        nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
        nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        sponsoredLabel.setText(nativeAd.getSponsoredTranslation());

        // Register the Title and CTA button to listen for clicks.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        // Binds the media view and icon along with the clickable title and button.
        nativeAd.registerViewForInteraction(nativeAdContainer, nativeAdMedia, nativeAdIcon, clickableViews);
    }

    /**
     * Registers each asset view with the AdMob view, then fills or hides each one from the ad;
     * setNativeAd comes last, after all views are registered and filled.
     */
    public void populateUnifiedAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {

        adView.setMediaView(adView.findViewById(R.id.ad_media));
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        Button buttonView = adView.findViewById(R.id.ad_call_to_action);
        // Flashes the call-to-action button over 4000 ms per cycle, repeated 2000 times.
        YoYo.with(Techniques.Flash)
                .duration(4000)
                .repeat(2000)
                .playOn(buttonView);
        adView.setCallToActionView(buttonView);
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setPriceView(adView.findViewById(R.id.ad_price));
        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
        adView.setStoreView(adView.findViewById(R.id.ad_store));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));

        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());

        // Hide the views of assets the ad does not provide.
        if (nativeAd.getBody() == null) {
            // Missing text and rating assets use INVISIBLE so the layout keeps its spacing; only a
            // missing icon uses GONE and frees its space.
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
            ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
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
            ((RatingBar) adView.getStarRatingView()).setRating(nativeAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getAdvertiser() == null) {
            adView.getAdvertiserView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }


        // Attach the populated native ad to its view.
        adView.setNativeAd(nativeAd);

    }

    /**
     * Requests one StartApp native ad with automatic bitmap download and primary image size 2. On
     * receipt, it fills the icon and the call to action, sends an impression, wires clicks and
     * replaces the contents of nativeLayout. On failure nothing is added, and the slot keeps what
     * it had.
     */
    private void loadStartAppNativeAd(final Context context, final RelativeLayout nativeLayout) {

        // Inflated without a parent before the request, so the listener can fill it and attach it
        // only once an ad arrives.
        final View adLayout = LayoutInflater.from(context).inflate(R.layout.startapp_native_ads_layout, null, false);

        final StartAppNativeAd startAppNativeAd = new StartAppNativeAd(context);
        startAppNativeAd.loadAd(new NativeAdPreferences()
                        .setAdsNumber(1)
                        .setAutoBitmapDownload(true)
                        .setPrimaryImageSize(2)
                , new AdEventListener() {

                    @Override
                    public void onReceiveAd(com.startapp.android.publish.adsCommon.Ad ad) {
                        // Any exception here, such as get(0) on an empty list, is printed and the
                        // slot is left unchanged.
                        try {
                            final NativeAdDetails nativeAdDetails = startAppNativeAd.getNativeAds().get(0); // get NativeAdDetails object
                            if (nativeAdDetails != null) {
                                ImageView adIcon = adLayout.findViewById(R.id.adIconView);
                                TextView cta = adLayout.findViewById(R.id.btnCTA);
                                // The impression is reported as soon as the ad data arrives,
                                // before the view is attached.
                                nativeAdDetails.sendImpression(context);
                                adIcon.setImageBitmap(nativeAdDetails.getImageBitmap());
                                YoYo.with(Techniques.Flash)
                                        .duration(4000)
                                        .repeat(2000)
                                        .playOn(cta);

                                cta.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // The button and the icon both report a click for the same
                                        // ad.
                                        nativeAdDetails.sendClick(context);
                                    }
                                });

                                adIcon.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        nativeAdDetails.sendClick(context);
                                    }
                                });

                                nativeLayout.removeAllViews();
                                nativeLayout.addView(adLayout);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailedToReceiveAd(com.startapp.android.publish.adsCommon.Ad ad) {
                    }
                });

    }

}
