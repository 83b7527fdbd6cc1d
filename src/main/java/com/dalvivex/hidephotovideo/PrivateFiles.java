/*
 * Shows the files returned by FileUtils.getFilePaths in a two-column grid, lets the user select
 * all or none of them, and moves the selected ones to a restore folder. onResume is the reload
 * point: it clears the selection and fileItems, resets mode and calls loadFiles, which reads paths
 * from storage and builds a FileListAdapter over fileItems. The select-all toggle and the remove
 * button both work through that same fileItems list and adapter field, and the remove button
 * finishes by calling onResume. A Facebook native banner is also requested at creation; if it
 * fails, an AdMob medium rectangle is tried, and if that fails a StartApp banner is shown.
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
import com.dalvivex.hidephotovideo.adapter.FileListAdapter;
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
 * Screen listing the files reported by FileUtils.getFilePaths. Items can be selected, and
 * the selected ones are moved back into the FileUtils.FILE restore folder. Tapping ll_private_button
 * flips every item between selected and unselected.
 */
public class PrivateFiles extends AppCompatActivity {
    /**
     * Created only on the Facebook native banner's error path, so it stays null when that ad
     * loads; onDestroy destroys it only if it was set.
     */
    public AdView adView;
    @BindView(R.id.img_remove_private)
    ImageView img_remove_private;
    @BindView(R.id.ll_private_button)
    LinearLayout ll_private_button;
    @BindView(R.id.flotbutton)
    ImageView flotbutton;
    @BindView(R.id.lotty)
    LottieAnimationView lotty;
    @BindView(R.id.img_back)
    ImageView img_back;
    @BindView(R.id.img_gift_add)
    ImageView img_gift_add;
    /**
     * Null until a load or a toggle finds at least one file. Later rebuilds replace it but never
     * set it back to null, so a reload that finds nothing keeps the previous adapter.
     */
    FileListAdapter adapter;
    /**
     * Backing list given to every FileListAdapter built here. loadFiles only appends to it, so
     * onResume and both toggle branches clear it first.
     */
    List<FileItem> fileItems = new ArrayList<>();
    RelativeLayout banner250Container;
    /**
     * Set only through setPrivateButtonVisible. loadFiles and the toggle change
     * ll_private_button's visibility directly without updating it, so it can differ from what is
     * on screen.
     */
    boolean privateButtonVisible = false;
    private RecyclerView recyclerView;
    private NativeBannerAd nativeBannerAd;
    private LinearLayout nativeAdContainer;
    private LoadingDialog loadingDialog;
    /**
     * Selection state of ll_private_button. At 0 the next tap selects every file; at 1 the next
     * tap clears them all. onResume reloads every file unselected and resets it to 0.
     */
    int mode = 0;

    /**
     * Appends one unselected FileItem per stored path, then shows either the grid or the
     * empty-state animation. Example: two paths give two items, ll_private_button becomes visible
     * and a 2-column grid binds them; zero paths show only lotty and hide the button. The adapter
     * is detached first so the grid holds no adapter while fileItems is refilled.
     */
    private void loadFiles() {
        recyclerView.setAdapter(null);
        loadingDialog = new LoadingDialog(this, Constants.LOADING_SECONDS, "Loading Files...");
        loadingDialog.show();


        List<String> privateFilePaths = FileUtils.getFilePaths(this);
        if (privateFilePaths.size() != 0) {
            for (int i = 0; i < privateFilePaths.size(); i++) {
                fileItems.add(new FileItem(new File(privateFilePaths.get(i)), false));
            }
        }

        // In the empty case recyclerView keeps no adapter, but the adapter field is left
        // unchanged.
        if (fileItems.size() == 0) {
            lotty.setVisibility(View.VISIBLE);
            ll_private_button.setVisibility(View.GONE);
        } else {
            lotty.setVisibility(View.GONE);
            ll_private_button.setVisibility(View.VISIBLE);
            adapter = new FileListAdapter(this, fileItems);
            GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
            recyclerView.setLayoutManager(gridLayoutManager);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }
        // The dialog is shown and dismissed within this single synchronous call on the calling
        // thread.
        loadingDialog.dismissSafely();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so these two calls stay ahead
        // of it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_private_files);
        // Fills the @BindView fields through PrivateFiles_ViewBinding. It must run after
        // setContentView so the views exist; recyclerView is not a bound field and is looked up by
        // hand.
        ButterKnife.bind(this);
        recyclerView = findViewById(R.id.recycler_view);
        // The asset text is passed to Lottie as JSON, and the same name is used as its cache key.
        String animationJson = DeviceUtils.readAssetText(this, "lottiy");
        lotty.setAnimationFromJson(animationJson, "lottiy");
        lotty.playAnimation();
        // Opens MainFileFolderActivity. When the user comes back, onResume reloads the list from
        // storage.
        flotbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(PrivateFiles.this, MainFileFolderActivity.class));
            }
        });
        banner250Container = findViewById(R.id.banner_250);
        NativeAdLayout nativeBannerAdContainer = findViewById(R.id.native_banner_ad_container);
        // The two containers have different roles: the Facebook ad goes into
        // nativeBannerAdContainer, and the AdMob or StartApp fallback goes into
        // banner250Container.
        loadBannerAd(banner250Container, nativeBannerAdContainer);
        // Toggles between selecting all files and selecting none
        ll_private_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Select-all branch: paths are read from storage again, and each item is built
                // with the selected flag set to true.
                if (mode == 0) {
                    if (adapter != null) {
                        adapter.clearSelectedFiles();
                    }
                    fileItems.clear();
                    recyclerView.setAdapter(null);
                    // getFilePaths is called again here and on every loop pass, so the grid
                    // reflects storage at tap time rather than what loadFiles saw.
                    if (FileUtils.getFilePaths(PrivateFiles.this).size() == 0) {
                        recyclerView.setAdapter(null);
                        lotty.setVisibility(View.VISIBLE);
                        ll_private_button.setVisibility(View.GONE);
                    } else {
                        lotty.setVisibility(View.GONE);
                        ll_private_button.setVisibility(View.VISIBLE);
                        for (int i = 0; i < FileUtils.getFilePaths(PrivateFiles.this).size(); i++) {
                            fileItems.add(new FileItem(new File(FileUtils.getFilePaths(PrivateFiles.this).get(i)), true));
                        }
                        // A fresh adapter is built over the rebuilt fileItems, and every file is
                        // recorded as selected in it, drawn or not.
                        adapter = new FileListAdapter(PrivateFiles.this, fileItems);
                        for (FileItem fileItem : fileItems) {
                            adapter.addSelectedFile(fileItem.getFile().getAbsolutePath());
                        }

                        GridLayoutManager gridLayoutManager = new GridLayoutManager(PrivateFiles.this, 2);
                        recyclerView.setLayoutManager(gridLayoutManager);
                        recyclerView.setItemAnimator(new DefaultItemAnimator());
                        recyclerView.setAdapter(adapter);
                    }
                    // mode becomes 1 even when no files were found. In that case the button is
                    // hidden, so no further tap reaches this code until onResume resets mode.
                    mode = 1;
                } else if (mode == 1) {
                    if (adapter != null) {
                        adapter.clearSelectedFiles();
                    }
                    fileItems.clear();
                    recyclerView.setAdapter(null);
                    if (FileUtils.getFilePaths(PrivateFiles.this).size() == 0) {
                        recyclerView.setAdapter(null);
                        lotty.setVisibility(View.VISIBLE);
                        ll_private_button.setVisibility(View.GONE);
                    } else {
                        lotty.setVisibility(View.GONE);
                        ll_private_button.setVisibility(View.VISIBLE);
                        for (int i = 0; i < FileUtils.getFilePaths(PrivateFiles.this).size(); i++) {
                            fileItems.add(new FileItem(new File(FileUtils.getFilePaths(PrivateFiles.this).get(i)), false));

                        }
                        // This adapter receives no addSelectedFile calls, so its selection starts
                        // empty, matching items built with false.
                        adapter = new FileListAdapter(PrivateFiles.this, fileItems);

                        GridLayoutManager gridLayoutManager = new GridLayoutManager(PrivateFiles.this, 2);
                        recyclerView.setLayoutManager(gridLayoutManager);
                        recyclerView.setItemAnimator(new DefaultItemAnimator());
                        recyclerView.setAdapter(adapter);
                    }
                    mode = 0;
                }
            }
        });
        img_remove_private.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Null only if no load or toggle has yet found any files.
                if (adapter == null) {
                    Toast.makeText(PrivateFiles.this, "No File Found", Toast.LENGTH_SHORT).show();

                } else {
                    if (adapter.getSelectedFiles().size() != 0) {
                        // The dialog is given the number of selected files and a label built from
                        // FileUtils.FILE.
                        RemoveAllProgressDialog dialog = new RemoveAllProgressDialog(PrivateFiles.this, adapter.getSelectedFiles().size(), FileUtils.FILE + " Restored");
                        dialog.show();

                        // The destination is resolved once and used for every move in the loop.
                        String toPath = FileUtils.getRestorePath(PrivateFiles.this, FileUtils.FILE);
                        String fileName = null;

                        for (int i = 0; i < adapter.getSelectedFiles().size(); i++) {
                            try {
                                // Takes the text after the last '/'. For "/storage/a/b.jpg" this
                                // gives "b.jpg"; a path with no '/' gives lastIndexOf −1 + 1 = 0,
                                // so the whole path is used.
                                fileName = adapter.getSelectedFiles().get(i).getAbsolutePath().substring(adapter.getSelectedFiles().get(i).getAbsolutePath().lastIndexOf("/") + 1);
                            } catch (Exception e) {
                                // If this step throws, fileName keeps the value from the previous
                                // pass, or null on the first pass, and the move below still runs
                                // with it.
                                e.printStackTrace();
                            }

                            // Each move has its own try block, so one failed file does not stop
                            // the rest. Each failure is printed and shown to the user.
                            try {
                                FileUtils.moveFile(adapter.getSelectedFiles().get(i).getAbsolutePath(), toPath, fileName);
                            } catch (Exception e) {
                                e.printStackTrace();
                                Toast.makeText(PrivateFiles.this, fileName + " could not be restored", Toast.LENGTH_SHORT).show();
                            }
                        }
                        // Calls onResume directly to reload the list from storage after the moves.
                        // This also resets the adapter and mode.
                        PrivateFiles.this.onResume();
                    } else {
                        Toast.makeText(PrivateFiles.this, "Select any file first", Toast.LENGTH_SHORT).show();
                    }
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
            public void onClick(View view) {
                try {
                    // Any exception while opening the purchase screen is caught and ignored.
                    openActivity(InAppPurchese.class);
                } catch (Exception e) {

                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // nativeBannerAd is assigned only when the Facebook ad loads, and adView only on its error
        // path, so either one can be null here.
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
        super.onResume();
        // Everything is cleared before loadFiles because loadFiles appends. Setting mode to 0
        // matches the unselected items it builds, so the next toggle tap selects all.
        if (adapter != null) {
            adapter.clearSelectedFiles();
        }
        fileItems.clear();
        mode = 0;
        loadFiles();
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Closes this screen whenever the stored "dialog_done" flag is true once the activity is
        // no longer visible.
        if (PrefsHelper.getBoolean(PrivateFiles.this, "dialog_done", false)) {
            finish();
        }

    }

    public boolean getPrivateButtonVisible() {
        return privateButtonVisible;
    }

    /**
     * Changes the visibility first, then records the flag that getPrivateButtonVisible returns.
     */
    public void setPrivateButtonVisible(boolean privateButtonVisible) {
        if (privateButtonVisible) {
            ll_private_button.setVisibility(View.VISIBLE);
        } else {
            ll_private_button.setVisibility(View.GONE);
        }
        this.privateButtonVisible = privateButtonVisible;
    }

    private void openActivity(Class activityClass) {
        startActivity(new Intent(PrivateFiles.this, activityClass));
    }

    //-----------------------------------------Native Ads Loading------------------------------------------------------
    private void loadBannerAd(RelativeLayout banner250Container, NativeAdLayout nativeBannerAdContainer) {

        // The placement id is read from preferences each time this method runs.
        final NativeBannerAd nativeAd = new NativeBannerAd(this, PrefsHelper.getString(PrivateFiles.this, PrefsHelper.KEY_FB_NATIVE_BANNER));

        nativeAd.setAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError error) {
                // The fallback AdMob ad goes into banner250Container, not the native banner
                // container.
                Log.w("msg", "Fb 250 Failed To Load " + error.getErrorMessage());

                // Fall back to AdMob, then to StartApp
                adView = new AdView(PrivateFiles.this);
                adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
                adView.setAdUnitId(PrefsHelper.getString(PrivateFiles.this, PrefsHelper.KEY_ADMOB_BANNER));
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
                            // Removing existing views first leaves the AdMob view as the only
                            // child. Any exception from swapping views is ignored.
                            banner250Container.removeAllViews();
                            banner250Container.addView(adView);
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
                        // Final fallback: a StartApp banner replaces whatever banner250Container
                        // held.
                        Banner startAppBanner = new Banner(PrivateFiles.this);
                        banner250Container.removeAllViews();
                        banner250Container.addView(startAppBanner);
                    }

                });
                adView.loadAd(adRequest);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Ignores load callbacks for any ad other than the one requested here.
                if (nativeAd == null || nativeAd != ad) {
                    return;
                }
                // Stored in the field so onDestroy can release it.
                PrivateFiles.this.nativeBannerAd = nativeAd;
                showNativeBannerAd(PrivateFiles.this.nativeBannerAd, nativeBannerAdContainer);
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });

        nativeAd.loadAd();
    }

    /**
     * Builds the native banner view from native_banner_ad_layout inside nativeAdLayout and
     * connects it to the ad for clicks and impressions.
     */
    private void showNativeBannerAd(NativeBannerAd nativeBannerAd, NativeAdLayout nativeAdLayout) {

        // Detaches the ad from any views it was registered with before new ones are inflated.
        nativeBannerAd.unregisterView();
        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflated without attaching to the parent, then added explicitly on the next line so the
        // layout's parameters still come from nativeAdLayout.
        nativeAdContainer = (LinearLayout) inflater.inflate(R.layout.native_banner_ad_layout, nativeAdLayout, false);
        nativeAdLayout.addView(nativeAdContainer);
        RelativeLayout adChoicesContainer = nativeAdContainer.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(this, nativeBannerAd, nativeAdLayout);
        adChoicesContainer.removeAllViews();
        // The ad-options view is inserted at index 0 of a container that has just been emptied, so
        // it is the only child.
        adChoicesContainer.addView(adOptionsView, 0);

        TextView nativeAdTitle = nativeAdContainer.findViewById(R.id.native_ad_title);
        TextView nativeAdSocialContext = nativeAdContainer.findViewById(R.id.native_ad_social_context);
        TextView nativeAdSponsoredLabel = nativeAdContainer.findViewById(R.id.native_ad_sponsored_label);
        AdIconView nativeAdIconView = nativeAdContainer.findViewById(R.id.native_icon_view);
        Button nativeAdCallToAction = nativeAdContainer.findViewById(R.id.native_ad_call_to_action);
        nativeAdCallToAction.setText(nativeBannerAd.getAdCallToAction());
        // INVISIBLE rather than GONE keeps the button's space in the layout when the ad has no
        // call to action.
        nativeAdCallToAction.setVisibility(
                nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
        nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
        nativeAdSponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());

        // Only the title and the call-to-action button are registered as click targets; the icon
        // is passed separately as the ad's icon view.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);

        nativeBannerAd.registerViewForInteraction(
                nativeAdContainer, nativeAdIconView, clickableViews);
    }
}
