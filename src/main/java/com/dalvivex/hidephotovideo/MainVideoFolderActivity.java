/*
 * Lists the device's video folders in a two-column grid, with an ad banner under it. onCreate sets
 * up the fullscreen window, the empty-state Lottie animation, the back button and a loading
 * dialog, then starts the ad chain. Each onResume calls loadFolders, which queries MediaStore for
 * video file paths, rebuilds videoItems and folderNames, and passes both to showFolderGrid; that
 * method creates a new VideoFolderAdapter and dismisses the loading dialog. Ads try a Facebook
 * native banner first, then an AdMob medium rectangle, then a StartApp banner, and onDestroy
 * releases whichever Facebook or AdMob ad was kept in a field.
 */
package com.dalvivex.hidephotovideo;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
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

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.airbnb.lottie.LottieAnimationView;
import com.dalvivex.hidephotovideo.adapter.VideoFolderAdapter;
import com.dalvivex.hidephotovideo.model.FileItem;
import com.dalvivex.hidephotovideo.util.Constants;
import com.dalvivex.hidephotovideo.util.PrefsHelper;
import com.dalvivex.hidephotovideo.util.DeviceUtils;
import com.dalvivex.hidephotovideo.views.LoadingDialog;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.startapp.android.publish.ads.banner.Banner;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class MainVideoFolderActivity extends AppCompatActivity {
    @BindView(R.id.lotty)
    LottieAnimationView lotty;
    @BindView(R.id.img_back)
    ImageView img_back;
    @BindView(R.id.txt_title)
    TextView txt_title;
    /**
     * Shared by loadFolders, showFolderGrid and the adapter built from it; it is cleared and
     * refilled on every load, so repeated onResume calls do not pile up duplicate entries.
     */
    List<FileItem> videoItems = new ArrayList();
    /**
     * Distinct parent-folder names of videoItems, in first-seen order; each load that finds videos
     * replaces the list rather than adding to it.
     */
    ArrayList<String> folderNames = new ArrayList<>();
    private VideoFolderAdapter folderAdapter;
    private RecyclerView recyclerView;
    /**
     * Assigned only after the Facebook ad reports a successful load, so onDestroy destroys it only
     * in that case.
     */
    private NativeBannerAd facebookBannerAd;
    private LinearLayout adContainerView;
    RelativeLayout bannerContainer;
    /**
     * Created only on the Facebook error path and null until then, which is why onDestroy checks
     * it before destroying.
     */
    public AdView adMobView;
    private LoadingDialog loadingDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView or Android throws; the flags below
        // hide the status bar.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main_video_folder);

        // Fills lotty, img_back and txt_title from the inflated layout; they are null before this
        // call, so nothing earlier may use them.
        ButterKnife.bind(this);

        String animationJson = DeviceUtils.readAssetText(MainVideoFolderActivity.this, "lottiy");
        // The second argument is Lottie's cache key for the parsed animation.
        lotty.setAnimationFromJson(animationJson, "lottiy");
        lotty.playAnimation();
        img_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                onBackPressed();

            }
        });

        recyclerView = findViewById(R.id.recycler_view);
        // Shown here but dismissed only by loadFolders or showFolderGrid, which first run from
        // onResume after onCreate returns.
        loadingDialog = new LoadingDialog(MainVideoFolderActivity.this, Constants.LOADING_SECONDS, "Loading Folders...");
        loadingDialog.show();

        bannerContainer = findViewById(R.id.banner_250);
        NativeAdLayout nativeBannerAdContainer = findViewById(R.id.native_banner_ad_container);

        // Ad loading is asynchronous; its callbacks fill the two containers later, independently
        // of the folder load.
        loadBannerAd(bannerContainer, nativeBannerAdContainer);
    }

    @Override
    protected void onDestroy() {
        // Ads are released before super.onDestroy; either field may still be null if its network
        // was never tried or never loaded.
        if (facebookBannerAd != null) {
            facebookBannerAd.destroy();
        }
        if (adMobView != null) {
            adMobView.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the foreground, so folders that gained or lost videos elsewhere
        // are picked up; the query runs on the main thread.
        loadFolders();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // When the "dialog_done" preference is true, stopping this screen also finishes it, so it
        // is not returned to later.
        if (PrefsHelper.getBoolean(MainVideoFolderActivity.this, "dialog_done", false)) {
            finish();
        }
    }

    public void loadFolders() {
        try {
            // The DATA column holds each video's file-system path, and that path is all the loop
            // below reads.
            String[] projection = {MediaStore.MediaColumns.DATA,
                    MediaStore.Video.Media.DISPLAY_NAME,
            };
            Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            // The set drops any path reported twice; its iteration order is unspecified, so the
            // grid order can differ from one load to the next.
            HashSet<String> uniquePaths = new HashSet<String>();
            Cursor cursor = getContentResolver().query(uri, projection, null, null, null);
            try {

                // On an empty result moveToFirst() is false, but the do-while still reads once and
                // throws; the catch swallows it, closes the cursor and leaves the set empty, so the
                // empty-state animation is shown.
                cursor.moveToFirst();
                do {
                    // getColumnIndexOrThrow throws if the column is absent, and the catch below
                    // absorbs that as well.
                    uniquePaths.add(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA)));
                } while (cursor.moveToNext());
                cursor.close();
            } catch (Exception e) {
                e.printStackTrace();
                if (cursor != null) {
                    cursor.close();
                }
            }


            ArrayList<String> videoPaths = new ArrayList<String>(uniquePaths);
            videoItems.clear();
            if (videoPaths.size() != 0) {
                for (int i = 0; i < videoPaths.size(); i++) {
                    videoItems.add(new FileItem(new File(videoPaths.get(i)), false));
                }

            }

            // With no videos the loading dialog still has to be dismissed here, because
            // showFolderGrid(), which normally dismisses it, is skipped; the grid of an earlier
            // load is dropped, as its adapter reads the videoItems just emptied.
            if (videoItems.size() != 0) {


                // Folder names must be collected before showFolderGrid, which hands them to the
                // adapter.
                folderNames = collectFolderNames(videoItems);
                showFolderGrid();
            } else {
                loadingDialog.dismissSafely();
                recyclerView.setAdapter(null);
                lotty.setVisibility(View.VISIBLE);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds a fresh adapter and a fresh two-column layout on every call instead of updating the
     * old ones; videoItems and folderNames must already be filled by loadFolders.
     */
    private void showFolderGrid() {
        try {
            if (videoItems.size() != 0) {
                // Hides the empty-state animation that an earlier empty load may have shown.
                lotty.setVisibility(View.GONE);
                folderAdapter = new VideoFolderAdapter(this, videoItems, folderNames);
                GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
                recyclerView.setLayoutManager(layoutManager);
                recyclerView.setItemAnimator(new DefaultItemAnimator());
                recyclerView.setAdapter(folderAdapter);
                loadingDialog.dismissSafely();
            } else {
                lotty.setVisibility(View.VISIBLE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Folders are keyed by the parent directory's name alone: /sdcard/DCIM/Camera/a.mp4 and
     * /sdcard/Movies/Camera/b.mp4 both give "Camera", so one entry is added. Each contains check
     * scans the whole list, so cost grows with items times folders.
     */
    private ArrayList<String> collectFolderNames(List<FileItem> mediaItems) {
        ArrayList<String> folderNames = new ArrayList();
        for (int i = 0; i < mediaItems.size(); i++) {
            String folderName = mediaItems.get(i).getFile().getParentFile().getName();
            if (!folderNames.contains(folderName)) {
                folderNames.add(folderName);
            }
        }
        return folderNames;
    }

    /**
     * Runs a three-step fallback: a Facebook native banner goes into nativeBannerAdContainer; on
     * its error an AdMob medium rectangle goes into bannerContainer; if AdMob fails too, a
     * StartApp Banner takes its place in that container. The placement and unit ids are read from
     * PrefsHelper.
     */
    private void loadBannerAd(final RelativeLayout bannerContainer, final NativeAdLayout nativeBannerAdContainer) {
        final NativeBannerAd bannerAd = new NativeBannerAd(MainVideoFolderActivity.this, PrefsHelper.getString(MainVideoFolderActivity.this, PrefsHelper.KEY_FB_NATIVE_BANNER));
        bannerAd.setAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                Log.w("msg", "Fb 250 Failed To Load " + adError.getErrorMessage());
                // Stored in the field before loading, so onDestroy can release it even if it never
                // finishes loading.
                adMobView = new AdView(MainVideoFolderActivity.this);
                adMobView.setAdSize(AdSize.MEDIUM_RECTANGLE);
                adMobView.setAdUnitId(PrefsHelper.getString(MainVideoFolderActivity.this, PrefsHelper.KEY_ADMOB_BANNER));
                AdRequest adRequest = new AdRequest.Builder().build();
                adMobView.setAdListener(new com.google.android.gms.ads.AdListener() {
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

                    // Shows the AdMob banner once it has loaded
                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                        try {
                            // Clearing first leaves the AdMob view as the container's only child;
                            // any exception here leaves the banner unshown.
                            bannerContainer.removeAllViews();
                            bannerContainer.addView(adMobView);
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void onAdClicked() {
                        super.onAdClicked();
                    }

                    // Falls back to a StartApp banner
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        super.onAdFailedToLoad(errorCode);
                        Log.w("msg", "Admob 250 Failed To Load " + errorCode);
                        Banner startAppAd = new Banner(MainVideoFolderActivity.this);
                        // Removes whatever the container held so the StartApp banner is its only
                        // child.
                        bannerContainer.removeAllViews();
                        bannerContainer.addView(startAppAd);
                    }
                });
                adMobView.loadAd(adRequest);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // The identity check ignores callbacks for any other ad object; only this loaded
                // ad is kept for onDestroy.
                if (bannerAd != null && bannerAd == ad) {
                    facebookBannerAd = bannerAd;
                    renderNativeAd(bannerAd, nativeBannerAdContainer);
                }
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });
        bannerAd.loadAd();
    }

    private void renderNativeAd(NativeBannerAd nativeBannerAd, NativeAdLayout nativeBannerAdContainer) {
        // Drops any earlier interaction registration before new views are bound to this ad.
        nativeBannerAd.unregisterView();
        // Inflated without attaching so the result can be cast and added explicitly on the next
        // line.
        adContainerView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.native_banner_ad_layout, nativeBannerAdContainer, false);
        nativeBannerAdContainer.addView(adContainerView);
        RelativeLayout adChoicesContainer = adContainerView.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(this, nativeBannerAd, nativeBannerAdContainer);
        adChoicesContainer.removeAllViews();
        // Index 0 places the ad options control first in its container.
        adChoicesContainer.addView(adOptionsView, 0);
        TextView nativeAdTitle = adContainerView.findViewById(R.id.native_ad_title);
        TextView nativeAdSocialContext = adContainerView.findViewById(R.id.native_ad_social_context);
        TextView sponsoredLabel = adContainerView.findViewById(R.id.native_ad_sponsored_label);
        AdIconView nativeAdIconView = adContainerView.findViewById(R.id.native_icon_view);
        Button nativeAdCallToAction = adContainerView.findViewById(R.id.native_ad_call_to_action);
        nativeAdCallToAction.setText(nativeBannerAd.getAdCallToAction());
        // INVISIBLE keeps the button's space in the layout.
        nativeAdCallToAction.setVisibility(nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
        nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
        sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());
        List<View> clickableViews = new ArrayList();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        // Only the title and call-to-action respond to clicks; the icon view is passed separately
        // for the ad to fill.
        nativeBannerAd.registerViewForInteraction(adContainerView, nativeAdIconView, clickableViews);
    }


}
