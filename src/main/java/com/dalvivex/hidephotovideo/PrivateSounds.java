/*
 * Shows the app's hidden sound files in a two-column grid and lets the user select them all and
 * move the selected ones out to a restore folder. onCreate wires the buttons and starts the ad
 * load. onResume clears the list and calls loadSounds, which re-reads FileUtils.getAudioPaths,
 * fills sounds and builds a fresh SoundListAdapter, so every return to the screen and every
 * restore ends in a full reload. The select-all button switches between two rebuilds of the same
 * list and records which one it made in mode. The ad slot tries a native banner first, then an
 * AdMob rectangle, then a StartApp banner, each only after the one before it fails.
 */
package com.dalvivex.hidephotovideo;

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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.airbnb.lottie.LottieAnimationView;
import com.dalvivex.hidephotovideo.adapter.SoundListAdapter;
import com.dalvivex.hidephotovideo.model.FileItem;
import com.dalvivex.hidephotovideo.storage.FileUtils;
import com.dalvivex.hidephotovideo.util.Constants;
import com.dalvivex.hidephotovideo.util.DeviceUtils;
import com.dalvivex.hidephotovideo.util.PrefsHelper;
import com.dalvivex.hidephotovideo.views.LoadingDialog;
import com.dalvivex.hidephotovideo.views.RemoveAllProgressDialog;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.startapp.android.publish.ads.banner.Banner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Screen listing the sound files returned by FileUtils.getAudioPaths in a two-column grid, with
 * select-all toggling, moving the selected files out to the FileUtils.AUDIO restore folder, and a
 * banner ad slot.
 */
public class PrivateSounds extends AppCompatActivity {

    /**
     * Views bound by ButterKnife.bind in onCreate through PrivateSounds_ViewBinding; they are null
     * before that call and after unbind.
     */
    @BindView(R.id.flotbutton)
    ImageView flotbutton;
    @BindView(R.id.lotty)
    LottieAnimationView lotty;

    @BindView(R.id.img_remove_private)
    ImageView img_remove_private;

    @BindView(R.id.ll_private_button)
    LinearLayout ll_private_button;
    @BindView(R.id.img_back)
    ImageView img_back;
    @BindView(R.id.img_gift_add)
    ImageView img_gift_add;

    /**
     * Looked up with findViewById rather than bound, so it is set only once onCreate has run;
     * onResume uses it without a null check.
     */
    RecyclerView soundsGrid;
    /**
     * Replaced by a new dialog on every loadSounds call.
     */
    private LoadingDialog loadingDialog;
    /**
     * Null until a load finds at least one sound; each reload or select-all tap replaces it with a
     * new adapter over the same sounds list.
     */
    private SoundListAdapter soundAdapter;
    RelativeLayout bannerContainer;
    /**
     * Set only when the native banner has loaded, so onDestroy releases just a loaded ad.
     */
    private NativeBannerAd nativeBannerAd;
    private LinearLayout nativeAdContainer;
    /**
     * Created only after the native banner fails; destroyed in onDestroy.
     */
    public AdView adView;
    /**
     * Shared backing list: every rebuild clears it and refills it from the current paths before a
     * new adapter gets it.
     */
    List<FileItem> sounds = new ArrayList<>();
    /**
     * Written only by setPrivateButtonVisible; the other visibility changes in this class set the
     * view directly and leave this flag as it was.
     */
    boolean privateButtonVisible = false;
    // 1 while every sound is shown as selected, 0 otherwise
    int mode = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because window features cannot be requested once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);// hide the title bar
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);// activity fullscreen
        setContentView(R.layout.activity_private_sounds);
        // Has to follow setContentView so the ids exist in the inflated layout; the bound fields
        // are used right below.
        ButterKnife.bind(this);

        soundsGrid = findViewById(R.id.gv_sounds);
        // The animation JSON is read from the asset named lottiy; the view serves as the empty
        // state when no sounds exist.
        lotty.setAnimationFromJson(DeviceUtils.readAssetText(this, "lottiy"), "lottiy");
        lotty.playAnimation();

        // Opens MainSoundFolderActivity; when the user comes back, onResume reloads the grid.
        flotbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(PrivateSounds.this, MainSoundFolderActivity.class));
            }
        });

        bannerContainer = findViewById(R.id.banner_250);
        NativeAdLayout nativeAdLayout = findViewById(R.id.native_banner_ad_container);
        // Starts the ad chain; results arrive later through listeners, so the rest of onCreate
        // does not wait for them.
        loadBannerAd(bannerContainer, nativeAdLayout);

        // Select-all toggle: with mode 0 it rebuilds the grid with every sound marked selected and
        // sets mode to 1; with mode 1 it rebuilds with nothing selected and sets mode back to 0.
        // Both branches first clear the old selection and the list, and show the animation instead
        // if no paths are left.
        ll_private_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mode == 0) {
                    soundAdapter.clearSelectedFiles();
                    sounds.clear();
                    soundsGrid.setAdapter(null);

                    if (FileUtils.getAudioPaths(PrivateSounds.this).size() == 0) {
                        soundsGrid.setAdapter(null);
                        lotty.setVisibility(View.VISIBLE);
                        ll_private_button.setVisibility(View.GONE);
                    } else {
                        lotty.setVisibility(View.GONE);
                        ll_private_button.setVisibility(View.VISIBLE);

                        // getAudioPaths is called again for the bound and the path on every pass,
                        // so the list is re-read several times per item.
                        for (int i = 0; i < FileUtils.getAudioPaths(PrivateSounds.this).size(); i++) {
                            // The true flag marks the item as checked; with three paths this gives
                            // three checked items and, below, three selected paths in the adapter.
                            sounds.add(new FileItem(new File(FileUtils.getAudioPaths(PrivateSounds.this).get(i)), true));
                        }

                        // The adapter is created after the list is filled, so it starts with every
                        // item in sounds already present; each is recorded as selected, drawn or not.
                        soundAdapter = new SoundListAdapter(PrivateSounds.this, sounds);
                        for (FileItem sound : sounds) {
                            soundAdapter.addSelectedFile(sound.getFile().getAbsolutePath());
                        }
                        // Two columns: five sounds give three rows, the last holding one item.
                        GridLayoutManager layoutManager = new GridLayoutManager(PrivateSounds.this, 2);
                        soundsGrid.setLayoutManager(layoutManager);
                        soundsGrid.setItemAnimator(new DefaultItemAnimator());
                        soundsGrid.setAdapter(soundAdapter);

                    }
                    mode = 1;

                } else if (mode == 1) {
                    soundAdapter.clearSelectedFiles();
                    sounds.clear();
                    soundsGrid.setAdapter(null);

                    if (FileUtils.getAudioPaths(PrivateSounds.this).size() == 0) {
                        soundsGrid.setAdapter(null);
                        lotty.setVisibility(View.VISIBLE);
                        ll_private_button.setVisibility(View.GONE);
                    } else {
                        lotty.setVisibility(View.GONE);
                        ll_private_button.setVisibility(View.VISIBLE);

                        for (int i = 0; i < FileUtils.getAudioPaths(PrivateSounds.this).size(); i++) {
                            // Items start unchecked, and no paths are added to the new adapter's
                            // selection here.
                            sounds.add(new FileItem(new File(FileUtils.getAudioPaths(PrivateSounds.this).get(i)), false));

                        }

                        soundAdapter = new SoundListAdapter(PrivateSounds.this, sounds);
                        GridLayoutManager layoutManager = new GridLayoutManager(PrivateSounds.this, 2);
                        soundsGrid.setLayoutManager(layoutManager);
                        soundsGrid.setItemAnimator(new DefaultItemAnimator());
                        soundsGrid.setAdapter(soundAdapter);

                    }
                    mode = 0;
                }
            }
        });

        // Restore: moves every selected file to the AUDIO restore folder, asks the media scanner
        // to index it at its new path, then reloads through onResume. A null adapter means no load
        // has found sounds yet.
        img_remove_private.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (soundAdapter == null) {
                    Toast.makeText(PrivateSounds.this, "No Sound Found", Toast.LENGTH_SHORT).show();
                } else if (soundAdapter.getSelectedFiles().size() != 0) {
                    // The dialog is shown with the count taken before any file is moved.
                    new RemoveAllProgressDialog(PrivateSounds.this, soundAdapter.getSelectedFiles().size(), FileUtils.AUDIO + " Restored").show();

                    // Resolved once, so every file in this pass goes to the same folder.
                    String restorePath = FileUtils.getRestorePath(PrivateSounds.this, FileUtils.AUDIO);

                    String destFilename = null;
                    // Each step has its own try block, so a failure to name, move or scan one file
                    // is logged and the loop goes on.
                    for (int j = 0; j < soundAdapter.getSelectedFiles().size(); j++) {
                        try {
                            // Keeps the part after the last slash, e.g. /storage/x/song.mp3 gives
                            // song.mp3, so the file keeps its name in the restore folder.
                            destFilename = soundAdapter.getSelectedFiles().get(j).getAbsolutePath().substring(soundAdapter.getSelectedFiles().get(j).getAbsolutePath().lastIndexOf("/") + 1);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            FileUtils.moveFile(soundAdapter.getSelectedFiles().get(j).getAbsolutePath(), restorePath, destFilename);  // Move file to new destination
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            // Scans the path the file was moved to, built from the same
                            // restorePath and destFilename used by moveFile.
                            FileUtils.scanFile(PrivateSounds.this, restorePath + File.separator + destFilename );
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                    // Calls onResume directly to clear the selection and list and reload from the
                    // remaining paths; through loadSounds this also resets mode to 0.
                    onResume();
                } else {
                    Toast.makeText(PrivateSounds.this, "Select any Sound first", Toast.LENGTH_SHORT).show();
                }
            }
        });


        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the screen without touching any files.
                finish();
            }
        });

        img_gift_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // A failure to start the purchase screen is swallowed, so the tap then does
                    // nothing.
                    openActivity(InAppPurchese.class);
                } catch (Exception e) {
                }
            }
        });

    }

    @Override
    protected void onDestroy() {
        // Each ad object is set only after its own load succeeds or starts, so either may still be
        // null here.
        if (nativeBannerAd != null) {
            nativeBannerAd.destroy();
        }
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        // Runs on every return to the screen and after each restore; clearing before loadSounds
        // matters because it appends to sounds, and skipping it would list each path twice.
        super.onResume();
        if (soundAdapter != null) {
            soundAdapter.clearSelectedFiles();
        }
        sounds.clear();
        soundsGrid.setAdapter(null);
        loadSounds();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Once the dialog_done preference is true, leaving the screen ends this activity rather
        // than keeping it for a later return.
        if (PrefsHelper.getBoolean(this, "dialog_done", false)) {
            finish();
        }
    }

    private void loadSounds() {
        // Nothing is selected after a reload, so the next select-all tap selects everything.
        mode = 0;
        // The load below runs synchronously between show and dismissSafely in this same method.
        loadingDialog = new LoadingDialog(this, Constants.LOADING_SECONDS, "Loading Sounds...");
        loadingDialog.show();
        if (FileUtils.getAudioPaths(PrivateSounds.this).size() == 0) {
            soundsGrid.setAdapter(null);
            lotty.setVisibility(View.VISIBLE);
            ll_private_button.setVisibility(View.GONE);
        } else {
            lotty.setVisibility(View.GONE);
            ll_private_button.setVisibility(View.VISIBLE);
            // Items start unchecked, matching mode 0 set above.
            for (int i = 0; i < FileUtils.getAudioPaths(PrivateSounds.this).size(); i++) {
                sounds.add(new FileItem(new File(FileUtils.getAudioPaths(PrivateSounds.this).get(i)), false));
            }

            soundAdapter = new SoundListAdapter(this, sounds);
            GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
            soundsGrid.setLayoutManager(layoutManager);
            soundsGrid.setItemAnimator(new DefaultItemAnimator());
            soundsGrid.setAdapter(soundAdapter);
        }
        loadingDialog.dismissSafely();
    }

    public boolean getPrivateButtonVisible() {
        return privateButtonVisible;
    }

    /**
     * Keeps the flag and the button's visibility in step; it is public, so other classes can call
     * it.
     */
    public void setPrivateButtonVisible(boolean privateButtonVisible) {
        if (privateButtonVisible) {
            ll_private_button.setVisibility(View.VISIBLE);
        } else {
            ll_private_button.setVisibility(View.GONE);
        }
        this.privateButtonVisible = privateButtonVisible;
    }

    /**
     * Takes a raw Class so any activity can be passed; the intent carries no extras.
     */
    private void openActivity(Class activity) {
        Intent intent = new Intent(this, activity);
        startActivity(intent);
    }

    /**
     * Three-step fallback: a native banner in adLayout; if it errors, an AdMob medium rectangle in
     * container; if that fails as well, a StartApp banner in container. Ad unit ids are read from
     * PrefsHelper.
     */
    private void loadBannerAd(final RelativeLayout container, final NativeAdLayout adLayout) {
        NativeBannerAd bannerAd = new NativeBannerAd(this, PrefsHelper.getString(this, PrefsHelper.KEY_FB_NATIVE_BANNER));
        bannerAd.setAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
            }


            @Override
            public void onError(Ad ad, AdError adError) {
                Log.w("msg", "Fb 250 Failed To Load " + adError.getErrorMessage());
                // The AdMob view is added to container only once it has loaded, replacing whatever
                // the container held.
                adView = new AdView(PrivateSounds.this);
                adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
                adView.setAdUnitId(PrefsHelper.getString(PrivateSounds.this, PrefsHelper.KEY_ADMOB_BANNER));

                AdRequest adRequest = new AdRequest.Builder().build();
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
                            // Failures while swapping in the view are ignored, leaving the
                            // container as it was.
                            container.removeAllViews();
                            container.addView(adView);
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
                        // Last fallback, added straight away with no load callback or retry.
                        Banner startAppBanner = new Banner(PrivateSounds.this);
                        container.removeAllViews();
                        container.addView(startAppBanner);

                    }
                });

                adView.loadAd(adRequest);
            }


            @Override
            public void onAdLoaded(Ad ad) {
                // Ignores callbacks for any ad other than the one this call created.
                if (bannerAd == null || bannerAd != ad) {
                    return;
                }
                nativeBannerAd = bannerAd;
                showNativeBannerAd(bannerAd, adLayout);
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });


        // Request an ad
        bannerAd.loadAd();
    }

    private void showNativeBannerAd(NativeBannerAd bannerAd, NativeAdLayout adLayout) {
        // Clears any earlier view registration before the ad is attached to the new layout.
        bannerAd.unregisterView();


        // Inflated with attachToRoot false and added on the next line, so the layout params come
        // from adLayout and the view is added only once.
        nativeAdContainer = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.native_banner_ad_layout, adLayout, false);
        adLayout.addView(nativeAdContainer);

        RelativeLayout adChoicesContainer = nativeAdContainer.findViewById(R.id.ad_choices_container);
        // Index 0 puts the AdChoices view first in its container.
        AdOptionsView adOptionsView = new AdOptionsView(this, bannerAd, adLayout);
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        TextView nativeAdTitle = nativeAdContainer.findViewById(R.id.native_ad_title);
        TextView nativeAdSocialContext = nativeAdContainer.findViewById(R.id.native_ad_social_context);
        TextView sponsoredLabel = nativeAdContainer.findViewById(R.id.native_ad_sponsored_label);
        AdIconView nativeAdIconView = nativeAdContainer.findViewById(R.id.native_icon_view);
        Button nativeAdCallToAction = nativeAdContainer.findViewById(R.id.native_ad_call_to_action);


        nativeAdCallToAction.setText(bannerAd.getAdCallToAction());
        // INVISIBLE rather than GONE keeps the button's space, so the layout does not shift when
        // there is no call to action.
        nativeAdCallToAction.setVisibility(
                bannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(bannerAd.getAdvertiserName());
        nativeAdSocialContext.setText(bannerAd.getAdSocialContext());
        sponsoredLabel.setText(bannerAd.getSponsoredTranslation());

        // Only the title and the call-to-action button take clicks; the icon is passed separately
        // as the ad's icon view.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);

        bannerAd.registerViewForInteraction(
                nativeAdContainer,
                nativeAdIconView,
                clickableViews);
    }
}
