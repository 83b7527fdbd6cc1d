/*
 * Lists the apps the user has locked, kept in preferences as a JSON list of package names, and
 * puts ads in front of navigation. onCreate binds views, shows a loading dialog and, for users
 * without the purchased flag, starts the banner chain. onResume rebuilds the list and closes the
 * dialog, and onStop saves any edits and broadcasts that the list changed. Edits live in
 * lockedPackages and the changed flag, which the adapter callback and onStop share. launchWithAd
 * and loadBannerAd each try Facebook, AdMob and StartApp ads in turn, and launchWithAd uses the
 * interstitials held statically by SplashActivity.
 */
package com.dalvivex.hidephotovideo;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.airbnb.lottie.LottieAnimationView;
import com.dalvivex.hidephotovideo.adapter.AppLockListAdapter;
import com.dalvivex.hidephotovideo.model.AppInfo;
import com.dalvivex.hidephotovideo.util.AppUtils;
import com.dalvivex.hidephotovideo.util.Constants;
import com.dalvivex.hidephotovideo.util.DeviceUtils;
import com.dalvivex.hidephotovideo.util.PrefsHelper;
import com.dalvivex.hidephotovideo.views.LoadingDialog;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.startapp.android.publish.ads.banner.Banner;
import com.startapp.android.publish.adsCommon.StartAppAd;

import de.halfbit.pinnedsection.PinnedSectionListView;

import java.util.ArrayList;
import java.util.List;

/**
 * The list gets this activity as its item-click listener, but onItemClick does nothing, so lock
 * changes arrive through the adapter's AppLockListener instead.
 */
public class PrivateApps extends AppCompatActivity implements AdapterView.OnItemClickListener{

    @BindView(R.id.lv) PinnedSectionListView lv;
    @BindView(R.id.lotty) LottieAnimationView lotty;
    @BindView(R.id.img_back) ImageView img_back;
    @BindView(R.id.img_gift_add) ImageView img_gift_add;
    @BindView(R.id.flotbutton) ImageView flotbutton;

    /**
     * Package-visible so AdLaunchListener and InterstitialListener log under the same tag.
     */
    String logTag="msg";
    private PackageManager packageManager;
    private AppLockListAdapter adapter;
    /**
     * Rebuilt on each loadLockedApps and holds only the packages that resolved to an
     * ApplicationInfo.
     */
    private List<AppInfo> lockedApps = null;
    /**
     * What onStop saves: it starts empty, is replaced by the parsed preference list, and is then
     * edited by the adapter callback.
     */
    private List<String> lockedPackages = new ArrayList<>();
    /**
     * Set by any checkbox toggle; onStop reads it to decide whether to write preferences.
     */
    private boolean changed = false;
    private Gson gson;
    private RelativeLayout bannerContainer;
    private LinearLayout nativeAdContainer;
    private NativeBannerAd nativeBannerAd;
    private AdView adView;
    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android throws unless the no-title feature is requested before setContentView adds
        // content.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_private_apps);
        // Binding must come after setContentView so the five annotated fields can find their views
        // in the inflated layout.
        ButterKnife.bind(this);

        lotty.setAnimationFromJson(DeviceUtils.readAssetText(this,"lottiy"),"lottiy");
        lotty.playAnimation();

        // Shown here and dismissed at the end of loadLockedApps, which runs from onResume.
        loadingDialog=new LoadingDialog(this,Constants.LOADING_SECONDS,"Loading Apps...");
        loadingDialog.show();
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        img_gift_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Anything thrown while launching the purchase screen is discarded, so a failed
                // tap leaves the user on this screen.
                try {
                    launchWithAd(InAppPurchese.class);
                }catch (Exception e){}
            }
        });

        flotbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(PrivateApps.this,MainAppsActivity.class));
            }
        });


        // Users with the purchased flag get no banner request at all.
        boolean purchased=PrefsHelper.getBoolean(PrivateApps.this,"purchased",false);
        if (!purchased) {
            bannerContainer = findViewById(R.id.banner_250);
            final NativeAdLayout nativeAdLayout = findViewById(R.id.native_banner_ad_container);
            loadBannerAd(bannerContainer,nativeAdLayout);
        }

    }



    @Override
    protected void onDestroy() {
        // Each ad object exists only if loading got far enough to assign it: nativeBannerAd after
        // a Facebook load, adView after a Facebook error.
        if(nativeBannerAd!=null)
            nativeBannerAd.destroy();
        if(adView!=null)
            adView.destroy();
        super.onDestroy();
    }

    /**
     * Rebuilds the list from the lock_list preference. Example: if ["p1","p2"] is stored and only
     * p1 resolves, the screen shows one checked row and hides the animation, while lockedPackages
     * still holds both, so a later save keeps p2.
     */
    private void loadLockedApps() {
        // onStop uses gson only when changed is true, and changed can become true only through the
        // adapter built below, after this assignment.
        gson = new Gson();
        packageManager = getPackageManager();
        lockedApps = new ArrayList<>();
        lockedPackages.clear();
        // Detaching the old adapter first means an empty result leaves no stale rows behind the
        // animation.
        lv.setAdapter(null);
        String lockData = PrefsHelper.getString(PrivateApps.this, "lock_list");
        // A missing or empty preference skips parsing, so lockedPackages and the list stay empty.
        if (!TextUtils.isEmpty(lockData)) {
            lockedPackages = gson.fromJson(lockData, new TypeToken<List<String>>(){}.getType());
            if (!lockedPackages.isEmpty()) {
                lockedApps.clear();
                for (int i = 0; i < lockedPackages.size(); i++) {
                    ApplicationInfo applicationInfo = AppUtils.getApplicationInfo(PrivateApps.this, lockedPackages.get(i));
                    // Packages that AppUtils cannot resolve are left off the screen but stay in
                    // lockedPackages.
                    if (applicationInfo != null) {
                        AppInfo appInfo = toAppItem(applicationInfo);
                        // Every row starts checked because it came from the lock list.
                        appInfo.setChecked(true);
                        lockedApps.add(appInfo);
                    }
                }
            } else {
                lockedApps.clear();
            }
        }
        // With no rows, the Lottie animation is the empty-state view; otherwise it is hidden and
        // the adapter is installed.
        if(lockedApps.size()!=0) {
            lotty.setVisibility(View.GONE);
            adapter = new AppLockListAdapter(PrivateApps.this, lockedApps, new AppLockListAdapter.AppLockListener() {
                @Override
                public void onAppLockChanged(AppInfo appInfo) {
                    // Checking adds the package and unchecking removes its first matching entry;
                    // both mark the list for saving.
                    if (appInfo.isChecked()) {
                        changed = true;
                        lockedPackages.add(appInfo.getPackageName());
                    } else {
                        changed = true;
                        lockedPackages.remove(appInfo.getPackageName());
                    }
                }
            });
            lv.setAdapter(adapter);
            lv.setOnItemClickListener(this);
        } else
            lotty.setVisibility(View.VISIBLE);
        if(loadingDialog!=null)loadingDialog.dismissSafely();
    }

    @Override
    protected void onResume() {
        // Rereading lock_list on every resume makes the list match whatever is stored when the
        // user returns.
        loadLockedApps();
        super.onResume();
    }

    @Override
    protected void onStop() {
        // Writes only after a toggle, then announces the new list with the
        // action_update_unlock_list broadcast.
        if (changed) {
            String newLockedApps = gson.toJson(lockedPackages);
            if (!TextUtils.isEmpty(newLockedApps)) {
                PrefsHelper.putString(PrivateApps.this, "lock_list", newLockedApps);
                sendBroadcast(new Intent("action_update_unlock_list"));
            }
        }
        // When dialog_done is set, leaving the foreground also closes this screen.
        if (PrefsHelper.getBoolean(PrivateApps.this, "dialog_done", false)) {
            finish();
        }
        super.onStop();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

    }

    /**
     * Builds a row from an installed app, using the PackageManager fetched in loadLockedApps for
     * its label and icon.
     */
    private AppInfo toAppItem(ApplicationInfo info) {
        AppInfo appItem = new AppInfo();
        appItem.setTitle(info.loadLabel(packageManager).toString());
        appItem.setIcon(info.loadIcon(packageManager));
        appItem.setPackageName(info.packageName);
        // All items share type 0.
        appItem.setViewType(0);
        return appItem;
    }

    /**
     * Shows an interstitial before opening launchClass, trying the AdMob and Facebook ads in
     * SplashActivity and then StartApp. When an AdMob or Facebook ad is shown, navigation waits
     * for its listener; otherwise the target opens right away.
     */
    private void launchWithAd(Class<?> launchClass) {
        // Purchased users skip every ad and go straight to the target, though the Facebook
        // interstitial is still asked to load.
        boolean ifpurched = PrefsHelper.getBoolean(this, "purchased", false);
        if (!ifpurched) {
            try {
                if (SplashActivity.admobInterstitialAd.isLoaded()) {
                    SplashActivity.admobInterstitialAd.show();
                    // AdLaunchListener opens launchClass when the ad closes, or runs the Facebook
                    // and StartApp fallback if the ad reports a load failure.
                    SplashActivity.admobInterstitialAd.setAdListener(new AdLaunchListener(this,launchClass));
                } else {
                    // No AdMob ad is ready, so one is requested for next time and control falls
                    // through to Facebook.
                    AdRequest adRequest = new AdRequest.Builder().build();
                    SplashActivity.admobInterstitialAd.loadAd(adRequest);
                    try {
                        if (SplashActivity.fbInterstitialAd.isAdLoaded()) {
                            SplashActivity.fbInterstitialAd.show();
                            // Mirrors InterstitialListener, which needs an AdLaunchListener that
                            // this path lacks: dismissal reloads the Facebook ad and opens the
                            // target, and an error also shows a StartApp ad.
                            SplashActivity.fbInterstitialAd.setAdListener(new InterstitialAdListener() {
                                @Override
                                public void onInterstitialDisplayed(Ad ad) {
                                    Log.e(logTag, "Interstitial ad displayed.");
                                }

                                @Override
                                public void onInterstitialDismissed(Ad ad) {
                                    Log.e(logTag, "Interstitial ad dismissed.");
                                    SplashActivity.fbInterstitialAd.loadAd();
                                    PrivateApps.this.startActivity(new Intent(PrivateApps.this, launchClass));
                                }

                                @Override
                                public void onError(Ad ad, AdError adError) {
                                    Log.e(logTag, "Interstitial ad failed to load: " + adError.getErrorMessage());
                                    SplashActivity.fbInterstitialAd.loadAd();
                                    StartAppAd.showAd(PrivateApps.this);
                                    PrivateApps.this.startActivity(new Intent(PrivateApps.this, launchClass));

                                }

                                @Override
                                public void onAdLoaded(Ad ad) {

                                }

                                @Override
                                public void onAdClicked(Ad ad) {
                                    Log.d(logTag, "Interstitial ad clicked!");
                                }

                                @Override
                                public void onLoggingImpression(Ad ad) {
                                    Log.d(logTag, "Interstitial ad impression logged!");
                                }
                            });

                        } else {
                            // Neither interstitial is ready, so StartApp shows its ad, the
                            // Facebook ad starts loading, and the target opens without waiting.
                            StartAppAd.showAd(this);
                            SplashActivity.fbInterstitialAd.loadAd();
                            startActivity(new Intent(this, launchClass));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        StartAppAd.showAd(this);
                        startActivity(new Intent(this, launchClass));
                    }
                }
            } catch (Exception e) {
                // Reached when calls on the AdMob ad throw, such as a NullPointerException if the
                // static field is null; the user still reaches the target after a StartApp ad.
                e.printStackTrace();
                StartAppAd.showAd(this);
                startActivity(new Intent(this, launchClass));
            }

        } else {
            SplashActivity.fbInterstitialAd.loadAd();
            startActivity(new Intent(this, launchClass));
        }
    }

    /**
     * Fills the ad slots with the first banner that loads: a Facebook native banner in
     * nativeAdLayout, otherwise an AdMob medium rectangle in bannerContainer, otherwise a StartApp
     * banner there. Each step starts only from the previous step's error callback.
     */
    private void loadBannerAd(RelativeLayout bannerContainer,NativeAdLayout nativeAdLayout) {
        // Instantiate a NativeBannerAd object.
        final NativeBannerAd fbBanner =
                new NativeBannerAd(PrivateApps.this, PrefsHelper.getString(PrivateApps.this,PrefsHelper.KEY_FB_NATIVE_BANNER));
        fbBanner.setAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Native ad failed to load, fall back to an AdMob banner
                Log.w("msg","Fb 250 Failed To Load "+ adError.getErrorMessage());
                // Kept in the field so onDestroy can destroy it.
                adView = new AdView(PrivateApps.this);
                adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
                adView.setAdUnitId(PrefsHelper.getString(PrivateApps.this,PrefsHelper.KEY_ADMOB_BANNER));
                AdRequest adRequest = new AdRequest.Builder()
                        .build();
                adView.setAdListener(new AdListener(){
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
                            // Replaces whatever the container holds with the loaded AdView; any
                            // exception from the swap is ignored.
                            bannerContainer.removeAllViews();
                            bannerContainer.addView(adView);
                        }catch (Exception e){}
                    }

                    @Override
                    public void onAdClicked() {
                        super.onAdClicked();
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        super.onAdFailedToLoad(errorCode);
                        Log.w("msg","Admob 250 Failed To Load "+ errorCode);
                        // A StartApp banner takes the container as the last step, with no further
                        // fallback.
                        Banner startAppBanner=new Banner(PrivateApps.this);
                        bannerContainer.removeAllViews();
                        bannerContainer.addView(startAppBanner);
                    }
                });
                adView.loadAd(adRequest);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Native ad is loaded and ready to be displayed
                if(fbBanner!=null && fbBanner!=ad){
                    // Callbacks for another ad object are ignored; since fbBanner is final and
                    // non-null, only its own load gets past this check.
                    return;
                }
                // Inflate Native Banner Ad into Container
                nativeBannerAd=fbBanner;
                // The field assignment just above lets onDestroy release this ad.
                showNativeAd(fbBanner,nativeAdLayout);
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });

// Request an ad
        fbBanner.loadAd();
    }
    /**
     * Inflates the native banner layout into nativeAdLayout, fills it from the ad's metadata and
     * registers it for clicks.
     */
    private void showNativeAd(NativeBannerAd nativeBannerAd, NativeAdLayout nativeAdLayout) {

        // Clears any earlier view registration before the ad is bound to the newly inflated
        // layout.
        nativeBannerAd.unregisterView();

// Add the Ad view into the ad container.
        nativeAdContainer = (LinearLayout)
                LayoutInflater.from(PrivateApps.this).inflate(R.layout.native_banner_ad_layout, nativeAdLayout, false);
        // Because the layout is inflated with attachToRoot false, nativeAdContainer is the
        // LinearLayout itself, and it must be added here explicitly.
        nativeAdLayout.addView(nativeAdContainer);

// Add the AdOptionsView
        RelativeLayout adChoicesContainer = nativeAdContainer.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(PrivateApps.this, nativeBannerAd, nativeAdLayout);
        adChoicesContainer.removeAllViews();
        // Index 0 puts the options view first in its container.
        adChoicesContainer.addView(adOptionsView, 0);

// Create native UI using the ad metadata.
        TextView nativeAdTitle = nativeAdContainer.findViewById(R.id.native_ad_title);
        TextView nativeAdSocialContext = nativeAdContainer.findViewById(R.id.native_ad_social_context);
        TextView sponsoredLabel = nativeAdContainer.findViewById(R.id.native_ad_sponsored_label);
        AdIconView nativeAdIconView = nativeAdContainer.findViewById(R.id.native_icon_view);
        Button nativeAdCallToAction = nativeAdContainer.findViewById(R.id.native_ad_call_to_action);

// Setting the Text.
        nativeAdCallToAction.setText(nativeBannerAd.getAdCallToAction());
        // INVISIBLE rather than GONE keeps the button's space when the ad has no call to action.
        nativeAdCallToAction.setVisibility(
                nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
        nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
        sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());

// The title and the call to action button are the clickable areas.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        // The icon view goes in as the ad's icon, separate from the two tappable views.
        nativeBannerAd.registerViewForInteraction(
                nativeAdContainer, nativeAdIconView, clickableViews);
    }
}
