/*
 * Shows the videos returned by FileUtils.getVideoPaths in a two-column grid, and rebuilds that
 * list and a new PrivateImageAdapter from the method on every resume. The select button toggles
 * the mode field between rebuilding with every item selected and rebuilding with every item
 * unselected. The restore button moves the adapter's selected paths into the video restore folder,
 * then calls onResume to rebuild the grid. videoAdapter is shared by all these handlers, and a
 * load that finds no videos leaves it pointing at the previous adapter. A bottom ad area tries a
 * Facebook native banner, then an AdMob medium rectangle, then a StartApp banner.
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
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.airbnb.lottie.LottieAnimationView;
import com.dalvivex.hidephotovideo.adapter.PrivateImageAdapter;
import com.dalvivex.hidephotovideo.storage.FileUtils;
import com.dalvivex.hidephotovideo.model.MediaItem;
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

public class PrivateVideos extends AppCompatActivity {

    /**
     * Written only by the select-button handler; loadVideos builds a local list of the same name,
     * so this field can hold an older list than the one on screen.
     */
    ArrayList<MediaItem> videos;
    RecyclerView videoGrid;

    /**
     * Null until a load finds at least one video; a load that finds none leaves it unchanged, so
     * the restore handler's null check only catches the case where no list was ever built.
     */
    PrivateImageAdapter videoAdapter;
    /**
     * Replaced with a new dialog on each loadVideos call.
     */
    private LoadingDialog loadingDialog;

    @BindView(R.id.lotty)
    LottieAnimationView lotty;

    @BindView(R.id.img_back)
    ImageView img_back;

    /**
     * Created only in the Facebook error path, and destroyed in onDestroy if set.
     */
    public AdView adView;
    RelativeLayout bannerLayout;
    /**
     * Set only once the Facebook ad has loaded, so onDestroy releases only a loaded ad.
     */
    private NativeBannerAd nativeAd;
    private LinearLayout adContainer;

    @BindView(R.id.img_gift_add)
    ImageView img_gift_add;
    @BindView(R.id.img_remove_private)
    ImageView img_remove_private;

    @BindView(R.id.ll_private_button)
    LinearLayout ll_private_button;


    @BindView(R.id.flotbutton)
    ImageView flotbutton;
    /**
     * 0 means the next tap of the select button selects every video, and 1 means it clears them.
     * loadVideos does not reset it, so after a resume the grid can show nothing selected while
     * mode is still 1; the next tap then rebuilds the grid unselected and sets 0.
     */
    int mode = 0;
    /**
     * Changed only through setSelectionMode and read through isSelectionMode; no code here reads
     * the field directly.
     */
    boolean selectionMode = false;

    /**
     * Rebuilds the grid from disk with a new list of unselected items, a new adapter and a new
     * two-column layout manager. getVideoPaths is called again for the size check, for every loop
     * test and for every element, so three videos cost 1 + 4 + 3 = 8 calls.
     */
    private void loadVideos() {
        loadingDialog = new LoadingDialog(this, Constants.LOADING_SECONDS, "Loading Videos...");
        loadingDialog.show();
        ArrayList<MediaItem> videos = new ArrayList<>();
        // Detaching the old adapter first means that when the folder is empty the grid is left
        // with no adapter and only the animation shows.
        videoGrid.setAdapter(null);

        // An empty folder shows the Lottie animation and hides the select button; the non-empty
        // branch does the reverse.
        if (FileUtils.getVideoPaths(PrivateVideos.this).size() == 0) {
            lotty.setVisibility(View.VISIBLE);
            ll_private_button.setVisibility(View.GONE);
        } else {
            lotty.setVisibility(View.GONE);
            ll_private_button.setVisibility(View.VISIBLE);
            for (int i = 0; i < FileUtils.getVideoPaths(PrivateVideos.this).size(); i++) {
                // false marks each item as not selected.
                videos.add(new MediaItem(FileUtils.getVideoPaths(PrivateVideos.this).get(i), false));
            }
            videoAdapter = new PrivateImageAdapter(this, videos);

            GridLayoutManager grid = new GridLayoutManager(PrivateVideos.this, 2);

            videoGrid.setLayoutManager(grid);
            videoGrid.setAdapter(videoAdapter);
        }
        // The whole load runs synchronously, so the dialog is dismissed in the same call that
        // showed it.
        loadingDialog.dismissSafely();
    }

    /**
     * Sets up a full-screen window, binds the views, wires the click handlers and starts the ad
     * request. The grid itself is first filled by onResume, which runs after this.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, because Android rejects window
        // features once content is added; ButterKnife.bind in turn needs the inflated layout.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_private_videos);
        ButterKnife.bind(this);


        // Not a @BindView field, so it is looked up by hand; it must be set here because onResume
        // uses it right after.
        videoGrid = findViewById(R.id.gv_images);

        // The asset text is handed to Lottie as the animation JSON, and the same string is used as
        // its cache key.
        String animationJson = DeviceUtils.readAssetText(this, "lottiy");

        lotty.setAnimationFromJson(animationJson, "lottiy");
        lotty.playAnimation();
        flotbutton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Whatever the folder holds when the user comes back is shown, because onResume
                // reloads the grid.
                startActivity(new Intent(PrivateVideos.this, MainVideoFolderActivity.class));
            }
        });
        bannerLayout = findViewById(R.id.banner_250);
        NativeAdLayout nativeAdLayout = findViewById(R.id.native_banner_ad_container);
        loadBannerAd(bannerLayout, nativeAdLayout);
        ll_private_button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Select-all branch: the grid is rebuilt from the folder rather than from the
                // current adapter, so videos added or removed since the last load are picked up
                // too.
                if (mode == 0) {
                    if (videoAdapter != null) {
                        videoAdapter.clearSelection();
                    }
                    // Items here are built with the selected flag true, and each path is added to
                    // the new adapter's selection set, drawn or not.
                    videos = new ArrayList<>();
                    videoGrid.setAdapter(null);

                    // Same empty-folder handling as loadVideos.
                    if (FileUtils.getVideoPaths(PrivateVideos.this).size() == 0) {
                        lotty.setVisibility(View.VISIBLE);
                        ll_private_button.setVisibility(View.GONE);
                    } else {
                        lotty.setVisibility(View.GONE);
                        ll_private_button.setVisibility(View.VISIBLE);
                        for (int i = 0; i < FileUtils.getVideoPaths(PrivateVideos.this).size(); i++) {
                            videos.add(new MediaItem(FileUtils.getVideoPaths(PrivateVideos.this).get(i), true));
                        }
                        videoAdapter = new PrivateImageAdapter(PrivateVideos.this, videos);
                        for (MediaItem video : videos) {
                            // Seeds the adapter's selection set with every item's key, so a
                            // restore right after this tap acts on each key added here.
                            videoAdapter.addSelectedPath(video.getKey());
                        }

                        GridLayoutManager grid = new GridLayoutManager(PrivateVideos.this, 2);

                        videoGrid.setLayoutManager(grid);
                        videoGrid.setAdapter(videoAdapter);
                    }
                    // Flipped after the rebuild, so the next tap takes the clear-all branch.
                    mode = 1;
                } else if (mode == 1) {
                    if (videoAdapter != null) {
                        videoAdapter.clearSelection();
                    }
                    videos = new ArrayList<>();
                    videoGrid.setAdapter(null);

                    if (FileUtils.getVideoPaths(PrivateVideos.this).size() == 0) {
                        lotty.setVisibility(View.VISIBLE);
                        ll_private_button.setVisibility(View.GONE);
                    } else {
                        lotty.setVisibility(View.GONE);
                        ll_private_button.setVisibility(View.VISIBLE);
                        for (int i = 0; i < FileUtils.getVideoPaths(PrivateVideos.this).size(); i++) {
                            videos.add(new MediaItem(FileUtils.getVideoPaths(PrivateVideos.this).get(i), false));

                        }
                        videoAdapter = new PrivateImageAdapter(PrivateVideos.this, videos);

                        GridLayoutManager grid = new GridLayoutManager(PrivateVideos.this, 2);

                        videoGrid.setLayoutManager(grid);
                        videoGrid.setAdapter(videoAdapter);
                        if (videoAdapter != null) {
                            videoAdapter.clearSelection();
                        }
                    }
                    // Back to 0, so the next tap selects all again.
                    mode = 0;
                }
            }
        });
        // Restores the selected videos by moving them into the videos restore folder, out of
        // the private folder.
        img_remove_private.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Three cases: no adapter yet gives one toast, an empty selection gives another,
                // and only a non-empty selection starts the restore.
                if (videoAdapter == null) {
                    Toast.makeText(PrivateVideos.this, "No Video Found", Toast.LENGTH_SHORT).show();
                } else if (videoAdapter.getSelectedPaths().size() == 0) {
                    Toast.makeText(PrivateVideos.this, "Select any Video first", Toast.LENGTH_SHORT).show();
                } else {

                    String message = FileUtils.VIDEO + " Restored";
                    // The dialog is given the number of selected paths as its count.
                    RemoveAllProgressDialog progressDialog = new RemoveAllProgressDialog(PrivateVideos.this, videoAdapter.getSelectedPaths().size(), message);
                    progressDialog.show();


                    // Computed once, so every selected file goes into this one folder.
                    String restorePath = FileUtils.getRestorePath(PrivateVideos.this, FileUtils.VIDEO);
                    String filename = null;
                    // Each step has its own try, so a failure while naming, moving or scanning
                    // one file does not stop the rest. The filename is the text after the last
                    // '/'.
                    for (int i = 0; i < videoAdapter.getSelectedPaths().size(); i++) {

                        try {
                            // For "/x/y/clip.mp4" the last '/' is at index 4, so substring(5)
                            // gives "clip.mp4"; a path with no '/' gives -1 + 1 = 0 and keeps the
                            // whole string.
                            filename = videoAdapter.getSelectedPaths().get(i).substring(videoAdapter.getSelectedPaths().get(i).lastIndexOf("/") + 1);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {

                            // The selected path is the source, and the file keeps its name in the
                            // restore folder.
                            FileUtils.moveFile(videoAdapter.getSelectedPaths().get(i), restorePath, filename);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            // Media scan of the moved file so it appears to the gallery apps.
                            FileUtils.scanFile(PrivateVideos.this, (restorePath + File.separator + filename));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                    }
                    // Calling onResume directly clears the selection and rebuilds the grid from
                    // the folder, so the moved videos drop out of the list; mode is left as it
                    // was.
                    onResume();
                }
            }
        });

        img_back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Ends this screen only; nothing is saved or cleared.
                finish();
            }
        });

        img_gift_add.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    // Any exception while starting the purchase screen is swallowed, so the tap
                    // then does nothing.
                    PrivateVideos.this.launchActivity(InAppPurchese.class);
                } catch (Exception ignored) {

                }
            }
        });

    }


    /**
     * Both ad objects are destroyed before super.onDestroy; either may be null if its network
     * never loaded or was never tried.
     */
    @Override
    protected void onDestroy() {
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        if (adView != null) {
            adView.destroy();
        }

        super.onDestroy();
    }

    /**
     * Runs after onCreate and on every return to this screen, so it both fills the grid the first
     * time and refreshes it later. Any exception from the reload is printed and the screen is left
     * as it was.
     */
    @Override
    public void onResume() {
        super.onResume();
        try {
            if (videoAdapter != null) {
                videoAdapter.clearSelection();
            }
            videoGrid.setAdapter(null);
            loadVideos();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Once the "dialog_done" preference is true, leaving this screen for any reason finishes it,
     * so it does not stay in the back stack.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (PrefsHelper.getBoolean(PrivateVideos.this, "dialog_done", false))
            finish();
    }

    public boolean isSelectionMode() {
        return selectionMode;
    }

    /**
     * Shows the select button only in selection mode; the flag is stored after the view is updated.
     */
    public void setSelectionMode(boolean selectionMode) {
        if (selectionMode) {
            ll_private_button.setVisibility(View.VISIBLE);
        } else {
            ll_private_button.setVisibility(View.GONE);
        }
        this.selectionMode = selectionMode;
    }

    /**
     * Starts the given activity with an intent that carries no extras.
     */
    private void launchActivity(Class activityClass) {
        Intent intent = new Intent(this, activityClass);
        startActivity(intent);
    }

    /**
     * Requests a Facebook native banner with the placement id taken from preferences; that ad is
     * drawn into nativeAdLayout, while both fallbacks use smallLayout. A Facebook error starts an
     * AdMob request, and an AdMob failure puts a StartApp banner in its place.
     */
    private void loadBannerAd(RelativeLayout smallLayout, NativeAdLayout nativeAdLayout) {
        // Instantiate a NativeBannerAd object.
        final com.facebook.ads.NativeBannerAd bannerAd = new com.facebook.ads.NativeBannerAd(PrivateVideos.this, PrefsHelper.getString(this, PrefsHelper.KEY_FB_NATIVE_BANNER));
        bannerAd.setAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError adError) {
                Log.w("msg", "Fb 250 Failed To Load " + adError.getErrorMessage());

                // MEDIUM_RECTANGLE is the 300x250 AdMob size; the ad unit id also comes from
                // preferences.
                adView = new AdView(PrivateVideos.this);
                adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
                adView.setAdUnitId(PrefsHelper.getString(PrivateVideos.this, PrefsHelper.KEY_ADMOB_BANNER));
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
                    public void onAdFailedToLoad(int errorCode) {
                        super.onAdFailedToLoad(errorCode);
                        Log.w("msg", "Admob 250 Failed To Load " + errorCode);
                        Banner banner = new Banner(PrivateVideos.this);
                        // Clearing the layout first leaves the StartApp banner as its only child.
                        smallLayout.removeAllViews();
                        smallLayout.addView(banner);
                    }

                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();

                        try {
                            smallLayout.removeAllViews();
                            // The AdMob view is added only once it has loaded, and any exception
                            // while adding it is ignored.
                            smallLayout.addView(adView);
                        } catch (Exception e) {

                        }
                    }

                    @Override
                    public void onAdClicked() {
                        super.onAdClicked();
                    }
                });
                adView.loadAd(adRequest);

            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Only the callback for this request's own ad object is handled.
                if (bannerAd == null || bannerAd != ad) {

                    return;
                }
                // Kept so onDestroy can release it.
                PrivateVideos.this.nativeAd = bannerAd;

                showNativeAd(bannerAd, nativeAdLayout);
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
        // load the ad
        bannerAd.loadAd();
    }

    /**
     * Builds the native banner from native_banner_ad_layout inside nativeAdLayout. It adds the
     * AdChoices view, fills the advertiser name, social context, sponsored label and
     * call-to-action text, then registers the views so that taps reach the ad SDK.
     */
    private void showNativeAd(NativeBannerAd nativeBannerAd, NativeAdLayout nativeAdLayout) {
        // Drops any earlier view registration for this ad before the new views are bound.
        nativeBannerAd.unregisterView();

        // With attachToRoot false, inflate returns the layout's own root, which is cast and then
        // added explicitly on the next line.
        adContainer = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.native_banner_ad_layout, nativeAdLayout, false);
        nativeAdLayout.addView(adContainer);

        // Add the AdChoices icon
        RelativeLayout adChoicesContainer = adContainer.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(this, nativeBannerAd, nativeAdLayout);
        adChoicesContainer.removeAllViews();
        // Index 0 puts the AdChoices view first in its container.
        adChoicesContainer.addView(adOptionsView, 0);

        // Create native UI using the ad metadata.
        TextView nativeAdTitle = adContainer.findViewById(R.id.native_ad_title);
        TextView nativeAdSocialContext = adContainer.findViewById(R.id.native_ad_social_context);
        TextView sponsoredLabel = adContainer.findViewById(R.id.native_ad_sponsored_label);
        AdIconView nativeAdIconView = adContainer.findViewById(R.id.native_icon_view);
        Button nativeAdCallToAction = adContainer.findViewById(R.id.native_ad_call_to_action);


        // Set the Text.
        nativeAdCallToAction.setText(nativeBannerAd.getAdCallToAction());
        // INVISIBLE rather than GONE keeps the button's space, so the layout does not shift when
        // an ad has no call to action.
        nativeAdCallToAction.setVisibility(
                nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
        nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
        sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());


        // Register the Title and CTA button to listen for clicks.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        // Only the title and the call-to-action button are clickable; the icon view is passed as
        // its own argument.
        nativeBannerAd.registerViewForInteraction(adContainer, nativeAdIconView, clickableViews);
    }


}
