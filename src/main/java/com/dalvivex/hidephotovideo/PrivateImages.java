/*
 * Shows the hidden photos in a two-column grid, lets the user select all of them or clear the
 * selection, and moves the selected files into a restore folder. onResume drives loading. It
 * checks the storage permissions and either requests them or calls loadImages directly; after a
 * request, onRequestPermissionsResult does the loading. loadImages and the select-all toggle both
 * rebuild the images list and a new PrivateImagesAdapter from FileUtils.getPhotoPaths, so the
 * adapter field is replaced on every load. One ad slot is filled by a chain that falls back from a
 * Facebook native banner to an AdMob rectangle and then to a StartApp banner.
 */
package com.dalvivex.hidephotovideo;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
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
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.airbnb.lottie.LottieAnimationView;
import com.dalvivex.hidephotovideo.adapter.PrivateImagesAdapter;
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

public class PrivateImages extends AppCompatActivity {

    /**
     * Backing list for the current adapter; it is replaced by a new list on every load or toggle,
     * never edited in place.
     */
    private ArrayList<MediaItem> images;
    @BindView(R.id.img_back)
    ImageView img_back;

    @BindView(R.id.img_remove_private)
    ImageView img_remove_private;

    @BindView(R.id.img_gift_add)
    ImageView img_gift_add;

    @BindView(R.id.ll_private_button)
    LinearLayout ll_private_button;

    @BindView(R.id.lotty)
    LottieAnimationView lotty;


    @BindView(R.id.flotbutton)
    ImageView flotbutton;
    /**
     * Not bound by ButterKnife; onCreate looks it up with findViewById.
     */
    RecyclerView imagesGrid;
    /**
     * Changed only through setSelectionMode, which also shows or hides ll_private_button.
     */
    boolean selectionMode = false;
    // 0: the next tap selects all images, 1: the next tap clears the selection
    int selectState = 0;
    RelativeLayout bannerContainer;
    public AdView adView;
    /**
     * Stays null until a load finds at least one photo; the remove handler relies on this to
     * report that no image exists.
     */
    private PrivateImagesAdapter adapter;
    private LoadingDialog loadingDialog;
    /**
     * Set only once a Facebook ad has loaded, so onDestroy can release it.
     */
    private NativeBannerAd nativeBannerAd;
    private LinearLayout nativeAdView;

    /**
     * Called from onResume and onRequestPermissionsResult, so it runs again on every return to the
     * screen and rebuilds the grid from disk each time.
     */
    private void loadImages() {
        images = new ArrayList<>();
        // Detaches the old adapter before images is replaced, so the grid never draws from a list
        // that is being rebuilt.
        imagesGrid.setAdapter(null);
        loadingDialog = new LoadingDialog(this, Constants.LOADING_SECONDS, "Loading Images...");
        loadingDialog.show();
        // With no photo paths the Lottie empty-state animation is shown and the select-all button
        // hidden; the grid then stays without an adapter.
        if (FileUtils.getPhotoPaths(this).size() == 0) {
            lotty.setVisibility(View.VISIBLE);
            ll_private_button.setVisibility(View.GONE);
        } else {
            lotty.setVisibility(View.GONE);
            ll_private_button.setVisibility(View.VISIBLE);
            for (int i = 0; i < FileUtils.getPhotoPaths(PrivateImages.this).size(); i++) {
                // Items get the flag false, as in the clear branch of the toggle, where select-all
                // uses true.
                images.add(new MediaItem(FileUtils.getPhotoPaths(PrivateImages.this).get(i), false));
            }

            adapter = new PrivateImagesAdapter(PrivateImages.this, images);
            GridLayoutManager manager = new GridLayoutManager(this, 2);
            imagesGrid.setLayoutManager(manager);
            imagesGrid.setAdapter(adapter);

        }
        // The dialog is dismissed in the same call that showed it, once the grid is built.
        loadingDialog.dismissSafely();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, or the platform rejects it once
        // content exists.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_private_images);
        // Binding must follow setContentView so the annotated views exist;
        // PrivateImages_ViewBinding fills those fields.
        ButterKnife.bind(this);
        imagesGrid = findViewById(R.id.gv_images);

        // The animation JSON is read from the asset as text, and the second argument is its cache
        // key.
        lotty.setAnimationFromJson(DeviceUtils.readAssetText(this, "lottiy"), "lottiy");
        lotty.playAnimation();

        flotbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(PrivateImages.this, MainImagesActivity.class));
            }
        });

        bannerContainer = findViewById(R.id.banner_250);
        final NativeAdLayout nativeBannerAdContainer = findViewById(R.id.native_banner_ad_container);

        // Fills bannerContainer or the native container, depending on which ad network delivers.
        loadBannerAd(bannerContainer, nativeBannerAdContainer);


        ll_private_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap rebuilds the grid from disk and flips selectState. The state flips even
                // when no photos exist, so the next tap takes the other branch.
                if (selectState == 0) {



                    images = new ArrayList<>();
                    imagesGrid.setAdapter(null);
                    if (FileUtils.getPhotoPaths(PrivateImages.this).size() == 0) {
                        lotty.setVisibility(View.VISIBLE);
                    } else {
                        lotty.setVisibility(View.GONE);

                        for (int i = 0; i < FileUtils.getPhotoPaths(PrivateImages.this).size(); i++) {
                            // Unlike loadImages, the select-all branch leaves ll_private_button
                            // visible when the folder is empty.
                            images.add(new MediaItem(FileUtils.getPhotoPaths(PrivateImages.this).get(i), true));

                        }


                        // Every path is recorded as selected in the new adapter, drawn or not.
                        adapter = new PrivateImagesAdapter(PrivateImages.this, images);
                        for (MediaItem image : images) {
                            adapter.addSelectedPath(image.getKey());
                        }
                        GridLayoutManager manager = new GridLayoutManager(PrivateImages.this, 2);
                        imagesGrid.setLayoutManager(manager);
                        imagesGrid.setAdapter(adapter);

                    }
                    selectState = 1;
                } else if (selectState == 1) {
                    images = new ArrayList<>();
                    imagesGrid.setAdapter(null);
                    if (FileUtils.getPhotoPaths(PrivateImages.this).size() == 0) {
                        lotty.setVisibility(View.VISIBLE);
                    } else {
                        lotty.setVisibility(View.GONE);
                        for (int i = 0; i < FileUtils.getPhotoPaths(PrivateImages.this).size(); i++) {
                            images.add(new MediaItem(FileUtils.getPhotoPaths(PrivateImages.this).get(i), false));
                        }

                        adapter = new PrivateImagesAdapter(PrivateImages.this, images);
                        GridLayoutManager manager = new GridLayoutManager(PrivateImages.this, 2);
                        imagesGrid.setLayoutManager(manager);
                        imagesGrid.setAdapter(adapter);
                        // Runs after the adapter is attached, so the new adapter starts with an
                        // empty selected-path set.
                        adapter.clearSelection();
                    }
                    selectState = 0;
                }
            }
        });

        img_remove_private.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // adapter is null only before the first non-empty load.
                if (adapter == null) {
                    Toast.makeText(PrivateImages.this, "No Image Found", Toast.LENGTH_SHORT).show();

                } else if (adapter.getSelectedPaths().size() == 0) {
                    Toast.makeText(PrivateImages.this, "Select any Image first", Toast.LENGTH_SHORT).show();

                } else {
                    // The dialog is sized by the number of selected paths, for example 3 for three
                    // selected photos.
                    RemoveAllProgressDialog progressDialog = new RemoveAllProgressDialog(PrivateImages.this, adapter.getSelectedPaths().size(), FileUtils.PHOTO + " Restored");
                    progressDialog.show();
                    // Computed once, so every selected file lands in the same photo restore
                    // folder.
                    String targetPath = FileUtils.getRestorePath(PrivateImages.this, FileUtils.PHOTO);
                    String fileName = null;

                    // Each step sits in its own try, so a failure in one file or one step does not
                    // stop the rest. For example, with "/x/a.jpg" and "/x/b.jpg" selected and
                    // restore folder T, the loop moves them to T/a.jpg and T/b.jpg and passes each
                    // new path to scanFile.
                    for (int i = 0; i < adapter.getSelectedPaths().size(); i++) {

                        try {
                            // The file name is the part after the last "/"; "/a/b/c.jpg" gives
                            // "c.jpg". If this step fails, fileName keeps the value from the
                            // previous pass.
                            fileName = adapter.getSelectedPaths().get(i).substring(adapter.getSelectedPaths().get(i).lastIndexOf("/") + 1);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            FileUtils.moveFile(adapter.getSelectedPaths().get(i), targetPath, fileName);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            FileUtils.scanFile(PrivateImages.this, targetPath + File.separator + fileName);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                    // Calling onResume directly clears the selection and reloads the grid, so
                    // moved files vanish from the list.
                    onResume();
                }


            }
        });
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        img_gift_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Any exception while opening the purchase screen is swallowed and the tap
                    // does nothing.
                    openActivity(InAppPurchese.class);
                } catch (Exception e) {
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Both ad objects are created only inside ad callbacks, so either may still be null here.
        if (nativeBannerAd != null) {
            nativeBannerAd.destroy();
        }
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // 100 is the request code used by both requestPermissions calls in onResume.
        if (requestCode == 100) {


            // Runs once per result entry: loadImages runs for each granted permission, and the
            // toast is shown for each denied one. Two grants therefore load the grid twice.
            for (int i = 0; i < grantResults.length; i++) {

                if (grantResults.length > 0 && grantResults[i] == PackageManager.PERMISSION_GRANTED) {

                    loadImages();

                } else {

                    Toast.makeText(this, "The app was not allowed to read or write to your storage. Hence, it cannot function properly. Please consider granting it this permission", Toast.LENGTH_LONG).show();
                }

            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Clears the old adapter's selection before any reload. This matters when the load path
        // below is not reached.
        if(adapter!=null){
            adapter.clearSelection();
        }

        // A request is made only when neither permission is granted. If either one is granted, the
        // else branch loads the images directly.
        if ((ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) && (ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)) {
            // When a rationale should be shown for both permissions, the reason is shown first
            // and the request is made again.
            if (!(ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) || !(ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.READ_EXTERNAL_STORAGE))) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 100);
            } else {
                Toast.makeText(this, "The app was not allowed to read or write to your storage. Hence, it cannot function properly. Please consider granting it this permission", Toast.LENGTH_LONG).show();
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 100);
            }


        } else {
            Log.e("Else", "Else");
            // Also reached after the remove handler calls onResume, which is how the grid
            // refreshes.
            loadImages();

        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Once the "dialog_done" preference is true, leaving this screen closes it instead of
        // keeping it on the back stack.
        if (PrefsHelper.getBoolean(this, "dialog_done", false)) {
            finish();

        }
    }

    public boolean getSelectionMode() {
        return selectionMode;
    }

    /**
     * Only toggles the select-all button and records the flag; it does not change the adapter.
     */
    public void setSelectionMode(boolean selectionMode) {
        if (selectionMode) {
            ll_private_button.setVisibility(View.VISIBLE);
        } else {
            ll_private_button.setVisibility(View.GONE);
        }
        this.selectionMode = selectionMode;
    }

    private void openActivity(Class<?> activity) {
        startActivity(new Intent(this, activity));
    }

    /**
     * Starts the chain at a Facebook native banner whose placement id is read from preferences. A
     * failure there moves to the next network.
     */
    private void loadBannerAd(RelativeLayout bannerContainer, NativeAdLayout nativeBannerAdContainer) {
        final NativeBannerAd bannerAd = new NativeBannerAd(this, PrefsHelper.getString(this, PrefsHelper.KEY_FB_NATIVE_BANNER));
        bannerAd.setAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError adError) {
                Log.w("msg","Fb 250 Failed To Load "+adError.getErrorMessage());
                // The fallback AdView is stored in the field so onDestroy can destroy it; it is
                // attached only once it has loaded.
                adView = new AdView(PrivateImages.this);
                adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
                adView.setAdUnitId(PrefsHelper.getString(PrivateImages.this, PrefsHelper.KEY_ADMOB_BANNER));
                final AdRequest adRequest = new AdRequest.Builder().build();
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
                            // Clears whatever the container held so only the loaded AdMob view
                            // remains. Any exception while attaching is ignored.
                            bannerContainer.removeAllViews();
                            bannerContainer.addView(adView);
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
                        Log.w("msg","Admob 250 Failed To Load "+errorCode);
                        // Last step of the chain: a StartApp banner replaces the container's
                        // contents, with no further fallback.
                        Banner banner = new Banner(PrivateImages.this);
                        bannerContainer.removeAllViews();
                        bannerContainer.addView(banner);


                    }
                });
                adView.loadAd(adRequest);

            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Ignores callbacks for any ad other than the one this method created.
                if (bannerAd == null || bannerAd != ad) {
                    return;
                }
                nativeBannerAd = bannerAd;
                showNativeAd(bannerAd, nativeBannerAdContainer);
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

    private void showNativeAd(NativeBannerAd bannerAd, NativeAdLayout nativeBannerAdContainer) {
        // Detaches any previous registration before the ad is bound to the newly inflated view.
        bannerAd.unregisterView();
        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflated without attaching (false) and then added explicitly, so the container's layout
        // params apply without adding the view twice.
        nativeAdView = (LinearLayout) inflater.inflate(R.layout.native_banner_ad_layout, nativeBannerAdContainer, false);
        nativeBannerAdContainer.addView(nativeAdView);

        RelativeLayout adChoicesContainer = nativeAdView.findViewById(R.id.ad_choices_container);
        // The ad-options view is placed at index 0 of its container after old children are
        // removed.
        AdOptionsView adOptionsView = new AdOptionsView(this, bannerAd, nativeBannerAdContainer);
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);
        TextView nativeAdTitle = nativeAdView.findViewById(R.id.native_ad_title);
        TextView nativeAdSocialContext = nativeAdView.findViewById(R.id.native_ad_social_context);
        TextView sponsoredLabel = nativeAdView.findViewById(R.id.native_ad_sponsored_label);
        AdIconView nativeAdIconView = nativeAdView.findViewById(R.id.native_icon_view);
        Button nativeAdCallToAction = nativeAdView.findViewById(R.id.native_ad_call_to_action);
        nativeAdCallToAction.setText(bannerAd.getAdCallToAction());
        // INVISIBLE rather than GONE keeps the button's space, so the layout does not shift when
        // an ad has no call to action.
        nativeAdCallToAction.setVisibility(bannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(bannerAd.getAdvertiserName());
        nativeAdSocialContext.setText(bannerAd.getAdSocialContext());
        sponsoredLabel.setText(bannerAd.getSponsoredTranslation());

        // Only the title and the call-to-action button react to clicks; the icon is passed
        // separately to registerViewForInteraction.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);

        bannerAd.registerViewForInteraction(nativeAdView, nativeAdIconView, clickableViews);
    }
}
