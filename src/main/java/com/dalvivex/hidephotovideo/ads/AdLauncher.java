/*
 * Starts the requested activity and then, in the same call, tries to show one interstitial using
 * ad objects shared as static fields on SplashActivity. The providers are checked in the order
 * Facebook, AdMob, StartApp. Whichever provider is ready gets a fresh listener that forwards its
 * events to the caller's AdCallback. On close or failure the shared object is reloaded or
 * replaced, so a later call can find a ready ad. A Facebook error at show time tries the AdMob
 * object, and an AdMob load failure in turn may show StartApp. Both overloads run the same chain
 * and differ only in how the Intent is built.
 */
package com.dalvivex.hidephotovideo.ads;

import android.app.Activity;
import android.content.Intent;

import com.dalvivex.hidephotovideo.R;
import com.dalvivex.hidephotovideo.SplashActivity;
import com.dalvivex.hidephotovideo.util.PrefsHelper;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;

/**
 * Keeps no fields. Every call reads and replaces the same static ad objects on SplashActivity, so
 * separate instances share one set of ads.
 */
public class AdLauncher {
    /**
     * Single sink for events from all three providers. onAdsLoaded is sent for display and open
     * events as well as for load completions. onAdFailed carries an AdMob error code on that path
     * but an Ad object's hash code on the StartApp path.
     */
    public interface AdCallback {
        void onAdsLoaded();
        void onAdClicked();
        void onAdImpression();
        void onAdClosed();
        void onAdFailed(int error);
        void onAdUnavailable(); // Called when no ads are available to show
    }

    /**
     * Navigation does not depend on the ad: the target activity is started first and
     * unconditionally, and the callback only reports what the ad chain does afterwards. target is
     * a raw Class and is wrapped in a plain explicit Intent with no extras or flags.
     */
    public void startActivityWithAd(final Activity currentActivity, Class target, final AdCallback callback) {
        currentActivity.startActivity(new Intent(currentActivity, target));
        try {
            // If fbInterstitialAd is null, isAdLoaded() throws a NullPointerException, which the
            // catch below turns into onAdUnavailable without checking AdMob or StartApp.
            // isAdLoaded() is false while a replacement ad is still loading, so during that time
            // the AdMob branch is taken instead.
            if (SplashActivity.fbInterstitialAd.isAdLoaded()) {
                // Facebook ad is ready
                SplashActivity.fbInterstitialAd.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(com.facebook.ads.Ad ad) {
                        // Ad Displayed
                        callback.onAdsLoaded();
                    }

                    @Override
                    public void onInterstitialDismissed(com.facebook.ads.Ad ad) {
                        // Ad Dismissed
                        callback.onAdClosed();
                        // The shown object is captured before the static field is overwritten, so
                        // the instance that was just displayed is the one destroyed.
                        InterstitialAd shownAd = SplashActivity.fbInterstitialAd;

                        if (shownAd != null) {
                            shownAd.destroy();
                        }
                        // The replacement is created with the placement ID read from preferences
                        // under KEY_FB_INTERSTITIAL and starts loading at once. It carries no
                        // listener from this method until the next call attaches one, and until it
                        // finishes loading, later calls fall through to AdMob or StartApp.
                        SplashActivity.fbInterstitialAd = new InterstitialAd(currentActivity, PrefsHelper.getString(currentActivity, PrefsHelper.KEY_FB_INTERSTITIAL));
                        SplashActivity.fbInterstitialAd.loadAd();
                    }

                    // This handler is the only fallback from a Facebook failure. It calls
                    // onAdClosed first so the caller sees the Facebook attempt as ended. It then
                    // tries the AdMob object only if isLoaded() is true; otherwise nothing further is
                    // shown.
                    @Override
                    public void onError(com.facebook.ads.Ad ad, AdError adError) {
                        // Ad Error
                        callback.onAdClosed();
                        // The StartApp fallback inside the listener below runs only after AdMob
                        // reports an error through onAdFailedToLoad. If AdMob is not ready here, StartApp is
                        // never tried.
                        if (SplashActivity.admobInterstitialAd.isLoaded()) {
                            // The AdMob object is shared with the direct AdMob branch below. This
                            // listener replaces whatever listener was on it, so it keeps receiving
                            // the object's later events, including those from reloads.
                            SplashActivity.admobInterstitialAd.setAdListener(new AdListener() {
                                @Override
                                public void onAdLoaded() {
                                    // Also fires when the reload issued in onAdClosed below
                                    // completes, because this listener stays attached. The caller
                                    // can therefore get onAdsLoaded after the ad it saw has
                                    // already closed.
                                    callback.onAdsLoaded();
                                }

                                @Override
                                public void onAdFailedToLoad(int errorCode) {
                                    // Runs for a failed reload as well, since the showing itself
                                    // began from an ad that was already loaded. Example: the AdMob
                                    // ad is closed, onAdClosed requests a new ad, that request
                                    // fails, and a ready StartApp ad is then shown with this
                                    // call's callback.
                                    callback.onAdFailed(errorCode);
                                    if (SplashActivity.startAppAd.isReady()) {
                                        // StartApp Ad is ready
                                        SplashActivity.startAppAd.showAd(new AdDisplayListener() {
                                            @Override
                                            public void adDisplayed(Ad startAppAd) {
                                                // Ad Displayed
                                                callback.onAdsLoaded();
                                            }

                                            @Override
                                            public void adClicked(Ad ad) {
                                                // Ad Clicked
                                                callback.onAdClicked();
                                            }

                                            @Override
                                            public void adNotDisplayed(Ad ad) {
                                                // Ad Failed
                                                callback.onAdFailed(ad.hashCode());
                                                // The value passed to onAdFailed is the Ad object's
                                                // hash code, not a provider error code. A new
                                                // full-page ad is then requested so that isReady()
                                                // can become true again for a later call.
                                                SplashActivity.startAppAd.loadAd(StartAppAd.AdMode.FULLPAGE);
                                            }

                                            @Override
                                            public void adHidden(Ad ad) {
                                                // Ad Dismissed
                                                callback.onAdClosed();
                                                // Requesting the next full-page ad as soon as the
                                                // current one hides is what lets the next call's
                                                // StartApp branch find isReady() true.
                                                SplashActivity.startAppAd.loadAd(StartAppAd.AdMode.FULLPAGE);
                                            }
                                        });
                                    }
                                }

                                @Override
                                public void onAdOpened() {
                                    // On this path opening is reported as onAdsLoaded, unlike the
                                    // direct AdMob branch whose onAdOpened does nothing. Here the
                                    // caller may therefore see onAdsLoaded at display and again
                                    // after a reload.
                                    callback.onAdsLoaded();
                                }

                                @Override
                                public void onAdClosed() {
                                    // onAdClosed was already sent once from onError, so on this
                                    // path the caller receives it twice: once for the failed
                                    // Facebook ad and once for the closed AdMob ad.
                                    callback.onAdClosed();
                                    // Load the next AdMob interstitial
                                    if (PrefsHelper.testMode) {
                                        AdRequest.Builder requestBuilder = new AdRequest.Builder();
                                        // In test mode the device identifier comes from the
                                        // Admob_test string resource and is registered on the
                                        // builder before build().
                                        requestBuilder.addTestDevice(currentActivity.getString(R.string.Admob_test));
                                        SplashActivity.admobInterstitialAd.loadAd(requestBuilder.build());
                                    } else {
                                        SplashActivity.admobInterstitialAd.loadAd(new AdRequest.Builder().build());
                                    }
                                }

                                @Override
                                public void onAdClicked() {
                                    callback.onAdClicked();
                                }

                                @Override
                                public void onAdImpression() {
                                    // The base implementation runs before the caller is told about
                                    // the impression.
                                    super.onAdImpression();
                                    callback.onAdImpression();
                                }

                                // Leaving the application is not forwarded to the caller.
                                @Override
                                public void onAdLeftApplication() {
                                }
                            });
                            // show() is called only after the listener is attached, so that no events
                            // from this showing are missed.
                            SplashActivity.admobInterstitialAd.show();
                        }
                    }

                    // Forwards load events reported for the Facebook object this listener is
                    // attached to. The replacement created on dismiss is a different object and
                    // does not use this listener.
                    @Override
                    public void onAdLoaded(com.facebook.ads.Ad ad) {
                        // Ad Loaded, Not Shown
                        callback.onAdsLoaded();
                    }

                    @Override
                    public void onAdClicked(com.facebook.ads.Ad ad) {
                        // Ad Clicked
                        callback.onAdClicked();
                    }

                    // Facebook's impression log maps to onAdImpression, matching the AdMob
                    // onAdImpression handlers.
                    @Override
                    public void onLoggingImpression(com.facebook.ads.Ad ad) {
                        // Ad Impression Logged
                        callback.onAdImpression();
                    }
                });
                // show() comes after setAdListener so the displayed, dismissed and error events of
                // this showing go to the listener above. The Facebook error path only starts from
                // here.
                SplashActivity.fbInterstitialAd.show();

            } else if (SplashActivity.admobInterstitialAd.isLoaded()) {
                // Admob Ad is ready
                SplashActivity.admobInterstitialAd.setAdListener(new AdListener() {
                    // Direct AdMob branch, reached only when the Facebook ad is not loaded and the
                    // shared AdMob object is. onAdLoaded here fires for the reload requested in
                    // onAdClosed, not for the ad now being shown, which was already loaded.
                    @Override
                    public void onAdLoaded() {
                        callback.onAdsLoaded();
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        // StartApp is the only fallback from this failure. If it is not ready, the
                        // caller gets onAdFailed and nothing else is shown.
                        callback.onAdFailed(errorCode);
                        if (SplashActivity.startAppAd.isReady()) {
                            // StartApp Ad is ready
                            SplashActivity.startAppAd.showAd(new AdDisplayListener() {
                                @Override
                                public void adDisplayed(Ad startAppAd) {
                                    // Ad Displayed
                                    callback.onAdsLoaded();
                                }

                                @Override
                                public void adClicked(Ad ad) {
                                    // Ad Clicked
                                    callback.onAdClicked();
                                }

                                @Override
                                public void adNotDisplayed(Ad ad) {
                                    // Ad Failed
                                    callback.onAdFailed(ad.hashCode());
                                    // onAdFailed receives the Ad object's hash code. The full-page
                                    // reload that follows lets a later call find StartApp ready.
                                    SplashActivity.startAppAd.loadAd(StartAppAd.AdMode.FULLPAGE);
                                }

                                @Override
                                public void adHidden(Ad ad) {
                                    // Ad Dismissed
                                    callback.onAdClosed();
                                    // Reloading after the ad is hidden prepares the next StartApp
                                    // ad on the shared object.
                                    SplashActivity.startAppAd.loadAd(StartAppAd.AdMode.FULLPAGE);
                                }
                            });
                        }

                    }

                    @Override
                    public void onAdClicked() {
                        callback.onAdClicked();
                    }

                    @Override
                    public void onAdImpression() {
                        super.onAdImpression();
                        // The impression goes to the base class first, then to the caller.
                        callback.onAdImpression();
                    }

                    @Override
                    public void onAdLeftApplication() {
                    }

                    // Opening is not forwarded here. In this branch onAdsLoaded reaches the caller
                    // only when a later load of the shared object completes, not when this ad
                    // appears.
                    @Override
                    public void onAdOpened() {
                    }

                    // After an AdMob close, a new request is issued on the same shared object. In
                    // test mode, the R.string.Admob_test value is passed through addTestDevice() on the
                    // builder first.
                    @Override
                    public void onAdClosed() {
                        // The close is reported before the reload starts, so the caller can
                        // continue while the next ad loads.
                        callback.onAdClosed();
                        // Load the next AdMob interstitial
                        if (PrefsHelper.testMode) {
                            AdRequest.Builder requestBuilder = new AdRequest.Builder();
                            requestBuilder.addTestDevice(currentActivity.getString(R.string.Admob_test));
                            SplashActivity.admobInterstitialAd.loadAd(requestBuilder.build());
                        } else {
                            SplashActivity.admobInterstitialAd.loadAd(new AdRequest.Builder().build());
                        }
                    }
                });
                // This is the same ordering rule as in the Facebook path: the listener is attached
                // first, then show() is called.
                SplashActivity.admobInterstitialAd.show();
            } else if (SplashActivity.startAppAd.isReady()) {
                // StartApp Ad is ready
                SplashActivity.startAppAd.showAd(new AdDisplayListener() {
                    // StartApp takes its listener as an argument to showAd, so there is no
                    // separate attach step. This branch runs only when neither Facebook nor AdMob
                    // has a loaded ad.
                    @Override
                    public void adDisplayed(Ad startAppAd) {
                        // Ad Displayed
                        callback.onAdsLoaded();
                    }

                    // Clicks are not forwarded in this branch, unlike the StartApp fallbacks
                    // inside the AdMob listeners, which call onAdClicked.
                    @Override
                    public void adClicked(Ad ad) {

                    }

                    @Override
                    public void adNotDisplayed(Ad ad) {
                        // Ad Failed
                        callback.onAdFailed(ad.hashCode());
                        // onAdFailed gets the Ad object's hash code. The reload keeps the StartApp
                        // fallback available for later calls.
                        SplashActivity.startAppAd.loadAd(StartAppAd.AdMode.FULLPAGE);
                    }

                    @Override
                    public void adHidden(Ad ad) {
                        // Ad Dismissed
                        callback.onAdClosed();
                        // A full-page reload after the ad hides lets isReady() turn true for the
                        // next call.
                        SplashActivity.startAppAd.loadAd(StartAppAd.AdMode.FULLPAGE);
                    }
                });
            } else {
                // No Ads are available
                callback.onAdUnavailable();
                // When nothing is ready, only the Facebook ad is recreated, and the AdMob and
                // StartApp objects get no new request here. Example: with all three not ready, the
                // caller gets onAdUnavailable and a fresh Facebook ad starts loading, so a later
                // call may take the first branch.
                if (SplashActivity.fbInterstitialAd != null) {
                    SplashActivity.fbInterstitialAd.destroy();
                }
                SplashActivity.fbInterstitialAd = new InterstitialAd(currentActivity, PrefsHelper.getString(currentActivity, PrefsHelper.KEY_FB_INTERSTITIAL));
                SplashActivity.fbInterstitialAd.loadAd();
            }
        } catch (Exception ex) {
            // Any exception thrown while choosing or starting an ad, such as one from a null
            // shared ad object, ends as onAdUnavailable. The activity has already been started by
            // then, so navigation is unaffected.
            callback.onAdUnavailable();
        }
    }

    /**
     * Runs the same ad chain as the Class overload but starts the caller's own Intent, so its
     * extras and flags are kept. The two bodies are duplicated, so any change to the ad logic has
     * to be made in both.
     */
    public void startActivityWithAd(final Activity currentActivity, Intent intent, final AdCallback callback) {
        // The activity is started before any ad work, so it opens even when the try block below
        // throws.
        currentActivity.startActivity(intent);
        try {
            // A null Facebook object throws here and goes straight to onAdUnavailable. A Facebook
            // ad that is still loading sends the call on to AdMob.
            if (SplashActivity.fbInterstitialAd.isAdLoaded()) {
                // Facebook ad is ready
                SplashActivity.fbInterstitialAd.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(com.facebook.ads.Ad ad) {
                        // Ad Displayed
                        callback.onAdsLoaded();
                    }

                    @Override
                    public void onInterstitialDismissed(com.facebook.ads.Ad ad) {
                        // Ad Dismissed
                        callback.onAdClosed();
                        // The dismissed instance is destroyed and replaced, so the next call does
                        // not find the already shown ad in the shared field.
                        InterstitialAd shownAd = SplashActivity.fbInterstitialAd;

                        if (shownAd != null) {
                            shownAd.destroy();
                        }
                        // The new Facebook object starts loading immediately. Until it has loaded,
                        // callers fall through to AdMob or StartApp.
                        SplashActivity.fbInterstitialAd = new InterstitialAd(currentActivity, PrefsHelper.getString(currentActivity, PrefsHelper.KEY_FB_INTERSTITIAL));
                        SplashActivity.fbInterstitialAd.loadAd();
                    }

                    @Override
                    public void onError(com.facebook.ads.Ad ad, AdError adError) {
                        // Ad Error
                        callback.onAdClosed();
                        // On a Facebook error the caller is first told the attempt closed. The
                        // shared AdMob ad is then shown only if it is already loaded; otherwise
                        // the error ends the chain and StartApp is not checked.
                        if (SplashActivity.admobInterstitialAd.isLoaded()) {
                            SplashActivity.admobInterstitialAd.setAdListener(new AdListener() {
                                @Override
                                public void onAdLoaded() {
                                    callback.onAdsLoaded();
                                }

                                @Override
                                public void onAdFailedToLoad(int errorCode) {
                                    // This listener stays on the shared AdMob object, so a failed
                                    // reload after close also lands here and can bring up
                                    // StartApp.
                                    callback.onAdFailed(errorCode);
                                    if (SplashActivity.startAppAd.isReady()) {
                                        // StartApp Ad is ready
                                        SplashActivity.startAppAd.showAd(new AdDisplayListener() {
                                            @Override
                                            public void adDisplayed(Ad startAppAd) {
                                                // Ad Displayed
                                                callback.onAdsLoaded();
                                            }

                                            @Override
                                            public void adClicked(Ad ad) {
                                                // Ad Clicked
                                                callback.onAdClicked();
                                            }

                                            @Override
                                            public void adNotDisplayed(Ad ad) {
                                                // Ad Failed
                                                callback.onAdFailed(ad.hashCode());
                                                SplashActivity.startAppAd.loadAd(StartAppAd.AdMode.FULLPAGE);
                                            }

                                            @Override
                                            public void adHidden(Ad ad) {
                                                // Ad Dismissed
                                                callback.onAdClosed();
                                                SplashActivity.startAppAd.loadAd(StartAppAd.AdMode.FULLPAGE);
                                            }
                                        });
                                    }
                                }

                                @Override
                                public void onAdOpened() {
                                    // On this path opening counts as onAdsLoaded, while the direct
                                    // AdMob branch below ignores it.
                                    callback.onAdsLoaded();
                                }

                                @Override
                                public void onAdClosed() {
                                    // onAdClosed has already been sent once from onError, so the
                                    // caller sees a second close here for the AdMob ad.
                                    callback.onAdClosed();
                                    // Load the next AdMob interstitial
                                    if (PrefsHelper.testMode) {
                                        AdRequest.Builder requestBuilder = new AdRequest.Builder();
                                        // Test mode adds the Admob_test resource as a test device
                                        // before the request is built.
                                        requestBuilder.addTestDevice(currentActivity.getString(R.string.Admob_test));
                                        SplashActivity.admobInterstitialAd.loadAd(requestBuilder.build());
                                    } else {
                                        SplashActivity.admobInterstitialAd.loadAd(new AdRequest.Builder().build());
                                    }
                                }

                                @Override
                                public void onAdClicked() {
                                    callback.onAdClicked();
                                }

                                @Override
                                public void onAdImpression() {
                                    super.onAdImpression();
                                    callback.onAdImpression();
                                }

                                @Override
                                public void onAdLeftApplication() {
                                }
                            });
                            // The listener is attached before show() so that this showing's open,
                            // close and impression events are forwarded.
                            SplashActivity.admobInterstitialAd.show();
                        }
                    }

                    @Override
                    public void onAdLoaded(com.facebook.ads.Ad ad) {
                        // Ad Loaded, Not Shown
                        callback.onAdsLoaded();
                    }

                    @Override
                    public void onAdClicked(com.facebook.ads.Ad ad) {
                        // Ad Clicked
                        callback.onAdClicked();
                    }

                    @Override
                    public void onLoggingImpression(com.facebook.ads.Ad ad) {
                        // Ad Impression Logged
                        callback.onAdImpression();
                    }
                });
                // Facebook show() runs only after its listener is set. Its onError is the entry to
                // the AdMob fallback above.
                SplashActivity.fbInterstitialAd.show();

            } else if (SplashActivity.admobInterstitialAd.isLoaded()) {
                // Admob Ad is ready
                SplashActivity.admobInterstitialAd.setAdListener(new AdListener() {
                    // Direct AdMob branch: the ad was already loaded, so this onAdLoaded reports
                    // the reload started in onAdClosed, not the current ad.
                    @Override
                    public void onAdLoaded() {
                        callback.onAdsLoaded();
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        // A failed AdMob load falls back to StartApp only when StartApp is ready;
                        // otherwise only onAdFailed is sent.
                        callback.onAdFailed(errorCode);
                        if (SplashActivity.startAppAd.isReady()) {
                            // StartApp Ad is ready
                            SplashActivity.startAppAd.showAd(new AdDisplayListener() {
                                @Override
                                public void adDisplayed(Ad startAppAd) {
                                    // Ad Displayed
                                    callback.onAdsLoaded();
                                }

                                @Override
                                public void adClicked(Ad ad) {
                                    // Ad Clicked
                                    callback.onAdClicked();
                                }

                                @Override
                                public void adNotDisplayed(Ad ad) {
                                    // Ad Failed
                                    callback.onAdFailed(ad.hashCode());
                                    // onAdFailed receives the StartApp Ad hash code, and then a
                                    // full-page ad is requested again.
                                    SplashActivity.startAppAd.loadAd(StartAppAd.AdMode.FULLPAGE);
                                }

                                @Override
                                public void adHidden(Ad ad) {
                                    // Ad Dismissed
                                    callback.onAdClosed();
                                    SplashActivity.startAppAd.loadAd(StartAppAd.AdMode.FULLPAGE);
                                }
                            });
                        }

                    }

                    @Override
                    public void onAdClicked() {
                        callback.onAdClicked();
                    }

                    @Override
                    public void onAdImpression() {
                        super.onAdImpression();
                        callback.onAdImpression();
                    }

                    @Override
                    public void onAdLeftApplication() {
                    }

                    // Opening is ignored in this branch, so the caller gets no onAdsLoaded when
                    // this ad appears.
                    @Override
                    public void onAdOpened() {
                    }

                    @Override
                    public void onAdClosed() {
                        // After the close is reported, a new request reuses the same shared AdMob
                        // object, so this listener also sees its load result.
                        callback.onAdClosed();
                        // Load the next AdMob interstitial
                        if (PrefsHelper.testMode) {
                            AdRequest.Builder requestBuilder = new AdRequest.Builder();
                            requestBuilder.addTestDevice(currentActivity.getString(R.string.Admob_test));
                            SplashActivity.admobInterstitialAd.loadAd(requestBuilder.build());
                        } else {
                            SplashActivity.admobInterstitialAd.loadAd(new AdRequest.Builder().build());
                        }
                    }
                });
                // Same order as above: the listener is attached first, then show() is called.
                SplashActivity.admobInterstitialAd.show();
            } else if (SplashActivity.startAppAd.isReady()) {
                // StartApp Ad is ready
                SplashActivity.startAppAd.showAd(new AdDisplayListener() {
                    @Override
                    public void adDisplayed(Ad startAppAd) {
                        // Ad Displayed
                        callback.onAdsLoaded();
                    }

                    // Clicks are dropped in this direct StartApp branch.
                    @Override
                    public void adClicked(Ad ad) {

                    }

                    @Override
                    public void adNotDisplayed(Ad ad) {
                        // Ad Failed
                        callback.onAdFailed(ad.hashCode());
                        // A new full-page ad is requested after a failed display so that later
                        // calls can find StartApp ready.
                        SplashActivity.startAppAd.loadAd(StartAppAd.AdMode.FULLPAGE);
                    }

                    @Override
                    public void adHidden(Ad ad) {
                        // Ad Dismissed
                        callback.onAdClosed();
                        // Reloading after the ad hides prepares the next StartApp ad.
                        SplashActivity.startAppAd.loadAd(StartAppAd.AdMode.FULLPAGE);
                    }
                });
            } else {
                // No Ads are available
                callback.onAdUnavailable();
                // With nothing ready, only Facebook is recreated and reloaded; AdMob and StartApp
                // are left as they are.
                if (SplashActivity.fbInterstitialAd != null) {
                    SplashActivity.fbInterstitialAd.destroy();
                }
                SplashActivity.fbInterstitialAd = new InterstitialAd(currentActivity, PrefsHelper.getString(currentActivity, PrefsHelper.KEY_FB_INTERSTITIAL));
                SplashActivity.fbInterstitialAd.loadAd();
            }
        } catch (Exception ex) {
            // Exceptions raised while selecting or showing an ad end as onAdUnavailable, after the
            // Intent has already been started.
            callback.onAdUnavailable();
        }
    }
}
